/*
 * Supplies the app name used in screen titles. A registered OnResourceListener decides the name;
 * otherwise the sdk_name string is used. The listener is a single static reference, and
 * setResourceListener(null) restores the default.
 */
package k2.sdk.view;

import android.content.Context;

public class Resource {

	public interface OnResourceListener {
		public String getAppName(Context context);
	}

	private static OnResourceListener mResourceListener = null;
	
	public static String getAppName(Context context) {
		return mResourceListener != null ? mResourceListener.getAppName(context) : context.getString(R.string.sdk_name);
	}
	
	public static void setResourceListener(OnResourceListener listener) {
		mResourceListener = listener;
	}
	
}
