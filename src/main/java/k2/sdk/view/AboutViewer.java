/*
 * Shows the about page in a WebView that fills the viewer_about layout. It prefers a
 * locale-specific copy of the about asset and falls back to the default asset when that copy
 * cannot be opened. The title uses the activity's own title as a format pattern, filled with the
 * app name and viewerActivity's version name.
 */
package k2.sdk.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class AboutViewer extends Activity 
{
	private ViewGroup mLayoutAbout; 
	private WebView mWebView = null; 

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		// The existing title is the pattern, so its placeholder receives "name version" as one
		// string.
		setTitle(String.format(getTitle().toString(), Resource.getAppName(this) + " " + viewerActivity.mAppVersionName));
		setContentView(R.layout.viewer_about);
	    
		mLayoutAbout = (ViewGroup) findViewById(R.id.layout_about);

		// Create a WebView and add it to the layout.
		mWebView = new WebView(this);
		mWebView.getSettings().setJavaScriptEnabled(true); //Android 컨텐츠 자바스크립트 사용허가
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // disable cache
        mLayoutAbout.addView(mWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		registerForContextMenu(mWebView);
        mWebView.setInitialScale(k2types.ABOUT_INITIAL_SCALE); // Zoom scale 

        String refAssetUrl = k2types.ASSET_ABOUT_FILE;
		String syslang = Locale.getDefault().toString();
        // For example, default locale "ko_KR" gives "-ko.", so a name such as about.html becomes
        // about-ko.html, because replaceFirst swaps only the first dot.
        String langcode = "-" + syslang.substring(0, 2) + ".";
        refAssetUrl = refAssetUrl.replaceFirst("\\.", langcode);
		try 
		{
			// Check that the localized page exists; otherwise fall back to the default one
			InputStream nis = getAssets().open(refAssetUrl);
			// The open only tests whether the asset exists; the stream is closed at once and the
			// page is loaded later by URL.
			nis.close();
		}
		catch (IOException e) 
		{
			e.printStackTrace();
	        refAssetUrl = k2types.ASSET_ABOUT_FILE;
		}

        String refUrl = "file:///android_asset/" + refAssetUrl;
        mWebView.loadUrl(refUrl);
	}
}
