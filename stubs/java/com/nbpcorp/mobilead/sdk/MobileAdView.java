/*
 * Stand-in for the ad service's ad view (not the real SDK). It can be placed in layouts, serves no
 * ad, and tells its listener so when started.
 */
package com.nbpcorp.mobilead.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MobileAdView extends View {

	/** The code the listener gets: no ad was served. */
	public static final int NO_AD = -1;

	private MobileAdListener mListener;

	public MobileAdView(Context context) {
		super(context);
	}

	public MobileAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListener(MobileAdListener listener) {
		mListener = listener;
	}

	public void start() {
		if (mListener != null) mListener.onReceive(NO_AD);
	}

	public void destroy() {
		mListener = null;
	}
}
