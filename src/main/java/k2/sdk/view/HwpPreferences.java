/*
 * Hosts the HWP viewer's preference screen, built from XML, and mirrors each changed setting into
 * a k2reg object. The change listener is registered in onResume and removed in onPause, so
 * settings are mirrored only while the screen is in the foreground. onPause also calls Commit
 * before leaving. onSharedPreferenceChanged maps the changed key to its string resource id, reads
 * the value with a per-key default into bValue or iValue, and passes the id to Save. The
 * double-tap list summary is set in onCreate and refreshed whenever that value changes.
 */
package k2.sdk.view;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

public class HwpPreferences extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener
{
	/**
	 * Used to find the double-tap ListPreference both at creation and after a change.
	 */
	private PreferenceScreen mHwpPreferences;

	/**
	 * Receives every changed value through its bValue or iValue field followed by Save. Commit
	 * runs in onPause.
	 */
	private k2reg mk2reg;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.hwp_preferences);

        mHwpPreferences = this.getPreferenceScreen();
		mk2reg = new k2reg(this, -1);

        // update summary of double tap action
    	ListPreference listPref = (ListPreference)mHwpPreferences.findPreference(getString(R.string.double_tap_action_hwp));
    	if ( listPref != null )
    	{
    		int summaryid = 0;
    		// List values are stored as strings. They are parsed with StrToInt and floored at 0,
    		// with "1" used when the key is absent. Values 0 to 4 pick a summary string. Anything
    		// above 4 leaves summaryid at 0, so the XML summary stays.
    		switch( Math.max(k2util.StrToInt(mHwpPreferences.getSharedPreferences().getString(getString(R.string.double_tap_action_hwp), "1")), 0))
    		{
    		case 0: summaryid = R.string.double_tap_action_0; break;
    		case 1: summaryid = R.string.double_tap_action_1; break;
    		case 2: summaryid = R.string.double_tap_action_2; break;
    		case 3: summaryid = R.string.double_tap_action_3; break;
    		case 4: summaryid = R.string.double_tap_action_4; break;
    		}
    		// Zero means no case matched. Android resource ids are never zero, so this test cannot
    		// hide a valid match.
    		if ( summaryid > 0 )
    		{
    			listPref.setSummary(summaryid);
    		}
    	}
        
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		// Set up a listener whenever a key changes
		getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}
	@Override
	protected void onPause()
	{
		// Commit runs on every pause, so values passed to Save while the screen was open are
		// committed before another activity takes over.
		mk2reg.Commit();
		super.onPause();

		// Unregister the key change listener
		getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}

	/**
	 * The key is compared with each resource string in turn. Keys not listed leave id at 0 and are
	 * ignored entirely.
	 */
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
	{
		int id = 0;
		       if ( key.equals(getString(R.string.start_from_latest_file)))            id = R.string.start_from_latest_file;
		else if ( key.equals(getString(R.string.maintain_latest_state)))               id = R.string.maintain_latest_state;       
		else if ( key.equals(getString(R.string.show_doc_background)))                 id = R.string.show_doc_background;
		else if ( key.equals(getString(R.string.show_xls_sheetview)))                  id = R.string.show_xls_sheetview;
		else if ( key.equals(getString(R.string.show_xls_lcheader)))                   id = R.string.show_xls_lcheader;
		else if ( key.equals(getString(R.string.show_xls_gridline)))                   id = R.string.show_xls_gridline;
		else if ( key.equals(getString(R.string.presentation_from_current)))           id = R.string.presentation_from_current;
		else if ( key.equals(getString(R.string.view_txt_reflowering)))                id = R.string.view_txt_reflowering;
		else if ( key.equals(getString(R.string.default_codepage)))                    id = R.string.default_codepage;
		else if ( key.equals(getString(R.string.double_tap_action_hwp)))               id = R.string.double_tap_action_hwp;
		
		// Checkbox keys set bValue. List keys set iValue by parsing a string floored at 0. The
		// defaults are "2" for header and gridline, "0" for codepage and "1" for double tap, and
		// they apply only when the key is missing. Each branch sets one field, so the other keeps
		// its earlier value.
		if ( id == R.string.start_from_latest_file )
			mk2reg.bValue = sharedPreferences.getBoolean(key, true);
		else if ( id == R.string.maintain_latest_state )
			mk2reg.bValue = sharedPreferences.getBoolean(key, true);
		else if ( id == R.string.show_doc_background )
			mk2reg.bValue = sharedPreferences.getBoolean(key, false);
		else if ( id == R.string.show_xls_sheetview )
			mk2reg.bValue = sharedPreferences.getBoolean(key, true);
		else if ( id == R.string.show_xls_lcheader )
			mk2reg.iValue = Math.max(k2util.StrToInt(sharedPreferences.getString(key, "2")), 0);
		else if ( id == R.string.show_xls_gridline )
			mk2reg.iValue = Math.max(k2util.StrToInt(sharedPreferences.getString(key, "2")), 0);
		else if ( id == R.string.presentation_from_current )
			mk2reg.bValue = sharedPreferences.getBoolean(key, true);
		else if ( id == R.string.view_txt_reflowering )
			mk2reg.bValue = sharedPreferences.getBoolean(key, false);
		else if ( id == R.string.default_codepage )
			mk2reg.iValue = Math.max(k2util.StrToInt(sharedPreferences.getString(key, "0")), 0);
		else if ( id == R.string.double_tap_action_hwp )
			mk2reg.iValue = Math.max(k2util.StrToInt(sharedPreferences.getString(key, "1")), 0);
	
		if ( id > 0 )
		{
			// The resource id identifies the setting. Save picks up the value just written to
			// bValue or iValue.
			mk2reg.Save(id, 0, null);
			
			// The summary follows the freshly parsed iValue. For example, choosing "3" shows
			// double_tap_action_3, while values above 4 leave the previous summary.
			if ( id == R.string.double_tap_action_hwp )
			{
		    	ListPreference listPref = (ListPreference)mHwpPreferences.findPreference(getString(id));
		    	if ( listPref != null )
		    	{
		    		int summaryid = 0;
		    		switch( mk2reg.iValue )
		    		{
		    		case 0: summaryid = R.string.double_tap_action_0; break;
		    		case 1: summaryid = R.string.double_tap_action_1; break;
		    		case 2: summaryid = R.string.double_tap_action_2; break;
		    		case 3: summaryid = R.string.double_tap_action_3; break;
		    		case 4: summaryid = R.string.double_tap_action_4; break;
		    		}
		    		if ( summaryid > 0 )
		    		{
		    			listPref.setSummary(summaryid);
		    		}
		    	}
			}
		}
	}

	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) 
	{
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}

}
