/*
 * Displays the bundled HTML help in a WebView, titled with the app name and version substituted
 * into the activity's own title. It tries a locale-specific copy of the help asset first and falls
 * back to the plain asset name if that copy cannot be opened.
 */
package k2.sdk.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Gallery;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class HelpViewer extends Activity
{
	private ViewGroup mLayoutHelp = null;
	private WebView mWebView = null;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        
        // The current title acts as the format string, so it must contain one placeholder for the
        // name and version text.
        setTitle(String.format(getTitle().toString(), Resource.getAppName(this) + " " + viewerActivity.mAppVersionName));
        
        setContentView(R.layout.viewer_help);
		mLayoutHelp = (ViewGroup) findViewById(R.id.layout_help);

	    mWebView = new WebView(this);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mLayoutHelp.addView(mWebView, new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT));
		registerForContextMenu(mWebView);
		
		mWebView.setInitialScale(k2types.HELP_INITIAL_SCALE);

		String strURL = k2types.ASSET_HELP_FILE;
		
		// try the localized help file first, e.g. help-en.html
		String langcode = Locale.getDefault().toString();
		langcode = "-" + langcode.substring(0, 2) + ".";
		// The regex escapes the dot, and only the first dot is replaced. For example, "help.html"
		// with locale "de_DE" becomes "help-de.html".
		String refAssetUrl = strURL.replaceFirst("\\.", langcode);
		
		try
        {
            // Opening the asset only tests that it exists, so the stream is closed straight away.
            // An IOException falls back to the unlocalized name.
            final InputStream is = getAssets().open(refAssetUrl);
            is.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
            refAssetUrl = strURL;
        }
		
		mWebView.loadUrl("file:///android_asset/" + refAssetUrl);
	}
}
