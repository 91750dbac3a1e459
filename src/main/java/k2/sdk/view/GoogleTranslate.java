/*
 * Shows a translation web page for a query string in an embedded WebView. The query comes from the
 * launching intent's extras on a fresh start, or from the system search dialog, which opens when
 * there is no query and returns its text through onNewIntent. actionSearch builds the request URL.
 * The source language is detected from the query text, and the target language comes from the
 * device locale. onCancel closes the screen if the dialog is dismissed before any query exists.
 */
package k2.sdk.view;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Gallery;

import java.util.Locale;

public class GoogleTranslate extends Activity implements SearchManager.OnCancelListener
{
	/**
	 * Static, so the last query outlives a recreated instance. onCreate reloads it from the intent
	 * only when savedInstanceState is null.
	 */
	private static String mQueryString = "";

	private ViewGroup mLayoutWeb = null;
	private WebView mWebView = null;

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setTitle(String.format(getString(R.string.google_translate), Resource.getAppName(this)));
        
        if ( savedInstanceState == null)
    	{
			Bundle bundle = getIntent().getExtras();
			mQueryString = bundle.getString(k2types.INTENT_EXTRA_KEY_WEBVIEW_DATA);
    	}

    	setContentView(R.layout.viewer_web);
		mLayoutWeb = (ViewGroup) findViewById(R.id.layout_web);

	    mWebView = new WebView(this);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mLayoutWeb.addView(mWebView, new Gallery.LayoutParams(Gallery.LayoutParams.FILL_PARENT, Gallery.LayoutParams.FILL_PARENT));
		registerForContextMenu(mWebView);
		
		mWebView.setInitialScale(k2types.WEB_INITIAL_SCALE);

    	// A known query is loaded at once. Without one, the search dialog opens only on a fresh
    	// start, so a recreated activity with an empty query does not reopen it.
    	if ( mQueryString.length() > 0 )
		{
    		actionSearch();
		}
		else if ( savedInstanceState == null )
		{
			startSearch("", false, null, false);
			((SearchManager) getSystemService(Context.SEARCH_SERVICE)).setOnCancelListener(this);
		}
    }
    

    @Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// The search dialog delivers its submission as a new intent with ACTION_SEARCH, carrying
		// the typed text under SearchManager.QUERY.
		if ( intent.getAction().equals(Intent.ACTION_SEARCH))
		{
			mQueryString = intent.getStringExtra(SearchManager.QUERY);
			actionSearch();
		}
	}

	private void actionSearch()
	{
		String syslang = Locale.getDefault().toString();
		String datalang = k2util.GetStringLocale(mQueryString);

		String url = k2types.GOOGLE_TRANSLATE_URL;
		// hl and tl take the first two characters of the default locale, so "fr_CA" gives "fr". sl
		// is whatever GetStringLocale reports for the query, and q is URI-encoded.
		url += "?hl=" + syslang.substring(0, 2);
		url += "&sl=" + datalang;
		url += "&tl=" + syslang.substring(0, 2);
		url += "&twu=1";
		url += "&q=" + Uri.encode(mQueryString);
		
		mWebView.loadUrl(url);
	}

	@Override
	public void onCancel()
	{
		// With no query there is nothing to show, so cancelling the dialog ends the activity.
		// Otherwise the current page stays.
		if ( mQueryString.length() <= 0 )
		{
			finish();
		}
	}

}
