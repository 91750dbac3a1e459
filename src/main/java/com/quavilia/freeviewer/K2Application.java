/*
 * The application object registers itself with the shared library's Resource class so the library
 * can ask it for the app name.
 */
package com.quavilia.freeviewer;

import android.app.Application;
import android.content.Context;

import k2.sdk.view.Resource;

public class K2Application extends Application implements
		Resource.OnResourceListener {

	static final boolean show_ads = false;
	static final boolean show_register = false;

    @Override
    public String getAppName(Context context)
	{
    	return context.getString(R.string.app_name);
	}
    
    @Override
    public void onCreate() {
        super.onCreate();

        // After this registration, library code that calls getAppName receives the string from
        // R.string.app_name.
        Resource.setResourceListener(this);
    }
}
