/*
 * Runs a web search for a query and shows the results in a WebView. On first creation the query is
 * read from the launching intent's extra. If that query is empty, the system search dialog opens,
 * and its result arrives as an ACTION_SEARCH intent in onNewIntent. The static mQueryString
 * carries the query across re-creation, since a restored instance skips the intent. Cancelling the
 * dialog with no query finishes the activity.
 */
package k2.sdk.view;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Gallery;

import java.util.Locale;

public class GoogleSearch extends Activity implements SearchManager.OnCancelListener
{
	private ViewGroup mLayoutWeb; 
	private WebView mWebView = null; 
	private static String mQueryString = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		
		setTitle(String.format(getString(R.string.google_search), Resource.getAppName(this)));
		
        // Only a fresh start reads the intent; a re-created activity keeps the static query.
        if (savedInstanceState == null) 
        {
        	mQueryString = getIntent().getExtras().getString(k2types.INTENT_EXTRA_KEY_WEBVIEW_DATA);
        }
		
		setContentView(R.layout.viewer_web);
	    
		mLayoutWeb = (ViewGroup) findViewById(R.id.layout_web);

		// Create a WebView and add it to the layout.
		mWebView = new WebView(this);
		mWebView.getSettings().setJavaScriptEnabled(true); //Android 컨텐츠 자바스크립트 사용허가
		mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE); // disable cache
        mLayoutWeb.addView(mWebView, new Gallery.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
		registerForContextMenu(mWebView);
        mWebView.setInitialScale(k2types.WEB_INITIAL_SCALE); // Zoom scale 
        
        // On a restored instance with an empty query, neither a page load nor the dialog happens.
        if (mQueryString.length() <= 0)
        {
			if (savedInstanceState == null) 
			{
				// Starts the app's local search dialog with no initial text or extra data.
				startSearch("", false, null, false);
	
		        // set cancel listener for dialog
				((SearchManager)this.getSystemService(SEARCH_SERVICE)).setOnCancelListener(this);
			}
			
		}
        else
        {
      	  actionSearch();
        }
	}
	
	@Override
	protected void onNewIntent(Intent intent) 
	{
	    super.onNewIntent(intent);

	    // Only search intents change the query; other actions leave the page as it is.
	    if (intent.getAction().equals(Intent.ACTION_SEARCH)) 
	    {
	      mQueryString = intent.getStringExtra(SearchManager.QUERY);
	      actionSearch();
	    }
	}

	private void actionSearch() 
	{
		String syslang;
		String url;
			
		syslang = Locale.getDefault().toString();

		url = k2types.GOOGLE_SEARCH_URL;
		// The interface language is the first two characters of the locale, so "ko_KR" gives "ko".
		url = url + "?hl=" + syslang.substring(0, 2);
		// The country part, so "ko_KR" gives "KR"; a locale without a country gives "".
		url = url + "&gl=" + Locale.getDefault().getCountry();
		// The client and source parameters are fixed strings sent with every search.
		url = url + "&client=ms-android-samsung";
		url = url + "&source=android-launcher-search";
		// The query is percent-encoded, so "a&b" becomes "a%26b" and cannot break the parameter
		// list.
		url = url + "&q=" + Uri.encode(mQueryString);
		mWebView.loadUrl(url);
	}
	
    @Override
    public void onCancel() 
    {
        // A query that already arrived keeps the activity open when the dialog is cancelled.
        if (mQueryString.length() <= 0)
        {
        	this.finish();
        }
    }
}
