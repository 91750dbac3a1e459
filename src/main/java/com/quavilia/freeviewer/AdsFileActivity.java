/*
 * A file list screen from the shared viewer library, with a hidden ad banner and a lifecycle that
 * releases it. When the user picks a file, the base class calls doOpenFile with a field string,
 * and this class hands it to AdsViewActivity as the intent action. The ad view is looked up in the
 * layout set by onSetContentView, gets this activity as its listener, and is then hidden.
 * onDestroy tears the banner down before the base class cleans up.
 */
package com.quavilia.freeviewer;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.nbpcorp.mobilead.sdk.MobileAdListener;
import com.nbpcorp.mobilead.sdk.MobileAdView;

import k2.sdk.view.filesActivity;

public class AdsFileActivity extends filesActivity implements
		MobileAdListener {

	// ads view
	private MobileAdView mAdView = null;

	@Override
	protected void onDestroy() {
		if (mAdView != null) {
			mAdView.destroy();
			mAdView = null;
		}
		super.onDestroy();
	}

	@Override
	protected void doOpenFile(String field) {
		Log.i("AdsFileActivity",
				"startfilesActivity - viewerActivity file = " + field);
		// The field string travels as the intent action, not as an extra. Unlike the register
		// screen, this screen stays on the back stack under the viewer.
		Intent viewerIntent = new Intent(this, AdsViewActivity.class);
		viewerIntent.setAction(field);
		startActivity(viewerIntent);
	}

	protected void onSetContentView() {
		setContentView(R.layout.ads_file_activity);
	}

	@Override
	protected void createAdsView() {
		// 1. create ads view
		mAdView = (MobileAdView) findViewById(R.id.admob_adview);
		if (mAdView != null) {
			mAdView.setListener(this);
			mAdView.start();
		}

		// 2. hide ads view
		mAdView.setVisibility(View.GONE);
		Log.i("AdView", "mAdView = " + mAdView);
	}

	public void onReceive(int error_code) {
	}

}
