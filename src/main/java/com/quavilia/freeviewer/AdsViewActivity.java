/*
 * A document viewer screen from the shared library, with a hidden ad banner and its own temp
 * directory. getTempDir returns a fixed folder under external storage and creates it on demand.
 * The banner is found in the layout set by onSetContentView and reports its error codes to the log
 * through onReceive. onDestroy releases the banner before the base class runs.
 */
package com.quavilia.freeviewer;

import android.os.Environment;
import android.util.Log;
import android.view.View;

import com.nbpcorp.mobilead.sdk.MobileAdListener;
import com.nbpcorp.mobilead.sdk.MobileAdView;

import java.io.File;

import k2.sdk.view.viewerActivity;

public class AdsViewActivity extends viewerActivity implements MobileAdListener {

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
	protected void onSetContentView() {
		setContentView(R.layout.ads_viewer_activity);
	}

	@Override
	protected String getTempDir() {
		// The same path is always returned, even when creating the folder fails; a failure is only
		// logged. The folder is created, with any missing parents, when it is absent or exists as
		// a non-directory, and first marked for deletion when the VM exits.
		String m_tempdir = Environment.getExternalStorageDirectory().getPath()
				+ "/k2freeViewer/temp";
		try {
			File fileDIR = new File(m_tempdir);
			if (!fileDIR.exists() || !fileDIR.isDirectory()) {
				fileDIR.deleteOnExit();
				fileDIR.mkdirs();
			}
		} catch (Exception ex) {
			Log.e(getString(R.string.sdk_name), " Exception in getTempDir ? "
					+ ex);
		}
		return m_tempdir;
	}
	
	protected void createAdsView(){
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
		// Ad error codes are only logged; the viewer carries on whether or not an ad loads.
		Log.i("AdView", "Error code = " + error_code);
	}

}
