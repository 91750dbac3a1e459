/*
 * A registration screen from the shared library, with a hidden ad banner. Its routing hooks send
 * the user either to AdsViewActivity, passing the inherited mFileField as the intent action, or to
 * AdsFileActivity. Both routes finish this activity, so Back does not return to it. The build
 * number gets a free-edition suffix, and onDestroy releases the banner before the base class runs.
 */
package com.quavilia.freeviewer;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.nbpcorp.mobilead.sdk.MobileAdListener;
import com.nbpcorp.mobilead.sdk.MobileAdView;

import k2.sdk.view.registerActivity;

public class AdsRegActivity extends registerActivity implements MobileAdListener {

	// ads view
	private MobileAdView mAdView = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// This runs after the base setup, so the next control starts out disabled.
		mNextView.setEnabled(false);
	}

	@Override
	protected void onDestroy() {
		if (mAdView != null) {
			mAdView.destroy();
			mAdView = null;
		}
		super.onDestroy();
	}

	@Override
	protected void startviewerActivity() {
		Intent viewerIntent = new Intent(this, AdsViewActivity.class);
		viewerIntent.setAction(mFileField);
		startActivity(viewerIntent);
		// Finishing here takes the registration screen off the back stack once the viewer opens.
		finish();
	}

	@Override
	protected void startfilesActivity() {
		Intent browseIntent = new Intent(this, AdsFileActivity.class);
		startActivity(browseIntent);
		finish();
	}

	@Override
	protected String getbuildNumber() {
		// For example, a base number of "123" is returned as "123-free".
		return super.getbuildNumber() + "-free";
	}

	@Override
	protected void onSetContentView() {
		setContentView(R.layout.ads_reg_activity);
	}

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
