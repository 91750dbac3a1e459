/*
 * Edits the application-wide settings from app_preferences and copies each recognised change into
 * a k2reg. onSharedPreferenceChanged maps the changed key to its string resource id. It reads the
 * value with a per-key default into bValue or iValue, then calls Save with that id. The listener
 * is registered in onResume and removed in onPause, and Commit is called on every pause. The
 * build-number row shows, as its summary, the string passed in the launching intent.
 */
package k2.sdk.view;

import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.util.Log;

public class AppPreferences extends PreferenceActivity implements OnSharedPreferenceChangeListener 
{
	private String mBuildNumberStr = "";
	private PreferenceScreen mBuildNumber;
	private k2reg mk2reg;

	/**
	 * Derives a face name from a font path. If the path contains APP_FONT, the name runs from one
	 * character past APP_FONT up to the last dot; if APP_FONT were "fonts", "/x/fonts/Nanum.ttf"
	 * gives "Nanum". Otherwise the name runs from after the last slash to the last dot, so
	 * "/a/b/Gothic.ttf" gives "Gothic". The path needs a dot after that start point, or substring
	 * throws StringIndexOutOfBoundsException.
	 */
	public String getFontFaceName(String strFile) 
	{
		String strFontFace;
		int nFontIdx, nExtIdx;

		nFontIdx = strFile.indexOf(k2types.APP_FONT);

		if (nFontIdx >= 0) 
		{
			nExtIdx = strFile.lastIndexOf('.');
			strFontFace = strFile.substring(
					nFontIdx + k2types.APP_FONT.length() + 1, nExtIdx);
		} 
		else 
		{
			nFontIdx = strFile.lastIndexOf('/');
			nExtIdx = strFile.lastIndexOf('.');
			strFontFace = strFile.substring(nFontIdx + 1, nExtIdx);
		}

		return strFontFace;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		this.addPreferencesFromResource(R.xml.app_preferences);

		mBuildNumber = (PreferenceScreen) getPreferenceScreen().findPreference(getString(R.string.build_number));
		
		// Read on every creation: a re-created screen keeps its intent, but not this field.
		{
		    mBuildNumberStr = getIntent().getStringExtra(k2types.INTENT_EXTRA_KEY_BUILD_NUMBER);
		    Log.i("== build number ==", "" + mBuildNumberStr);	    
		}
		
		mk2reg = new k2reg(this, -1);
	}

	@Override
	protected void onResume() 
	{
	    super.onResume();
		// If the intent had no build-number extra, mBuildNumberStr is null here, and the row is
		// given a null summary.
		mBuildNumber.setSummary(mBuildNumberStr);
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onPause() 
	{
		// Commit runs first, while the listener is still registered and before the superclass
		// pause.
		mk2reg.Commit();
	    super.onPause();
	    getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) 
	{
		// Keys other than the nine below leave id at 0, so nothing is read or saved for them;
		// Android resource ids are positive, which keeps 0 free as the "no match" marker.
		int id = 0;
		if (key.equals(getString(R.string.start_from_latest_file))) 
		{
			id = R.string.start_from_latest_file;
		}
		else
		if (key.equals(getString(R.string.maintain_latest_state))) 
		{
			id = R.string.maintain_latest_state;
		}
		else
		if (key.equals(getString(R.string.show_doc_background))) 
		{
			id = R.string.show_doc_background;
		}
		else
		if (key.equals(getString(R.string.show_xls_sheetview))) 
		{
			id = R.string.show_xls_sheetview;
		}
		else
		if (key.equals(getString(R.string.show_xls_lcheader))) 
		{
			id = R.string.show_xls_lcheader;
		}
		else
		if (key.equals(getString(R.string.show_xls_gridline))) 
		{
			id = R.string.show_xls_gridline;
		}
		else
		if (key.equals(getString(R.string.presentation_from_current))) 
		{
			id = R.string.presentation_from_current;
		}
		else
		if (key.equals(getString(R.string.view_txt_reflowering))) 
		{
			id = R.string.view_txt_reflowering;
		}
		else
		if (key.equals(getString(R.string.default_codepage))) 
		{
			id = R.string.default_codepage;
		}
		
		// get preference values
		if (id == R.string.start_from_latest_file) 
		{
			// Boolean defaults apply only when the key is absent: true here and for most switches,
			// false for background and text reflow.
			mk2reg.bValue = sharedPreferences.getBoolean(key, true);
		}
		else
		if (id == R.string.maintain_latest_state) 
		{
			mk2reg.bValue = sharedPreferences.getBoolean(key, true);
		}
		else
		if (id == R.string.show_doc_background) 
		{
			mk2reg.bValue = sharedPreferences.getBoolean(key, false);
		}
		else
		if (id == R.string.show_xls_sheetview) 
		{
			mk2reg.bValue = sharedPreferences.getBoolean(key, true);
		}
		else
		if (id == R.string.show_xls_lcheader) 
		{
			// List preferences store strings; the parsed number is clamped so a negative result
			// becomes 0, and a missing key counts as "2".
			mk2reg.iValue = Math.max(k2util.StrToInt(sharedPreferences.getString(key, "2")), 0);
		}
		else
		if (id == R.string.show_xls_gridline) 
		{
			mk2reg.iValue = Math.max(k2util.StrToInt(sharedPreferences.getString(key, "2")), 0);
		}
		else
		if (id == R.string.presentation_from_current) 
		{
			mk2reg.bValue = sharedPreferences.getBoolean(key, true);
		}
		else
		if (id == R.string.view_txt_reflowering) 
		{
			mk2reg.bValue = sharedPreferences.getBoolean(key, false);
		}
		else
		if (id == R.string.default_codepage) 
		{
			mk2reg.iValue = Math.max(k2util.StrToInt(sharedPreferences.getString(key, "0")), 0);
		}
		
		// save registry records
		if (id > 0)
		{
			// Only the value field set above is fresh; the other of bValue and iValue still holds
			// whatever an earlier change left in it.
			mk2reg.Save(id, 0, null);
		}
	}
	
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, final Preference preference) 
	{
		if (preference.getKey().equals(getString(R.string.change_font)))
		{
		}
		
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}
}
