/*
 * Edits document-viewing settings from doc_preferences and passes each recognised change to a
 * k2reg. Each change maps the key to its resource id, reads the value with its default into bValue
 * or iValue, and calls Save(id, 0, null). It handles the same nine keys as AppPreferences plus the
 * double-tap action list. That list's summary shows the chosen action, set once when the screen is
 * built and again after each change of that key. The listener is active only between onResume and
 * onPause, and Commit is called before pausing.
 */
package k2.sdk.view;

import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

public class DocPreferences extends PreferenceActivity implements OnSharedPreferenceChangeListener 
{
	private PreferenceScreen mDocPreferences;
	private k2reg mk2reg;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.doc_preferences);

		mDocPreferences = getPreferenceScreen();
		mk2reg = new k2reg(this, -1);
		
		// word: double tap action
		ListPreference listPref = (ListPreference) mDocPreferences.findPreference(getString(R.string.double_tap_action_doc));
	    // The list may be absent from the XML, so the summary is touched only when it is found.
	    if (listPref != null)
	    {
		    SharedPreferences prefs = getPreferenceScreen().getSharedPreferences();
		    // The stored index is a string; a missing key counts as "1", and a negative parse
		    // result becomes 0.
		    int index = Math.max(k2util.StrToInt(prefs.getString(getString(R.string.double_tap_action_doc), "1")), 0);
	    	int summaryid;
	    	
			switch(index) 
			{
				case 0: summaryid = R.string.double_tap_action_0; break;
				case 1: summaryid = R.string.double_tap_action_1; break;
				case 2: summaryid = R.string.double_tap_action_2; break;
				case 3: summaryid = R.string.double_tap_action_3; break;
				case 4: summaryid = R.string.double_tap_action_4; break;
				// An index above 4 gives 0, and the summary then stays as the XML defines it.
				default: summaryid = 0;
			}
			
			if (summaryid > 0)
			{
	    		listPref.setSummary(summaryid);
			}
	    }
	}

	@Override
	protected void onResume() 
	{
	    super.onResume();
	    getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onPause() 
	{
		// Commit runs before the superclass pause and before the listener is removed.
		mk2reg.Commit();
	    super.onPause();
	    getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) 
	{
		// An unmatched key leaves id at 0; summaryid stays 0 unless the double-tap list is updated
		// below.
		int id = 0;
		int summaryid = 0;
		
		// The key order and the defaults below are the same as in AppPreferences, so both screens
		// save the same values for a shared key.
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
		else
		if (key.equals(getString(R.string.double_tap_action_doc))) 
		{
			id = R.string.double_tap_action_doc;
		}
		
		// get preference value
		if (id == R.string.start_from_latest_file) 
		{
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
		else
		if (id == R.string.double_tap_action_doc) 
	    {
		    // The default "1" matches the one used in onCreate, so the summary and the saved value
		    // agree when the key is missing.
		    mk2reg.iValue = Math.max(k2util.StrToInt(sharedPreferences.getString(key, "1")), 0);
		}
		
		// save registry records
		if (id > 0)
		{
			// Save comes before the summary update, and the switch below reads the same iValue.
			mk2reg.Save(id, 0, null);
			
			// word: double tap action
			if (id == R.string.double_tap_action_doc)
			{
				ListPreference listPref = (ListPreference) mDocPreferences.findPreference(getString(id));
				if (listPref != null)
				{
					// The summary follows the value just saved; choosing entry "3" saves 3 and
					// shows double_tap_action_3.
					switch(mk2reg.iValue) 
					{
						case 0: summaryid = R.string.double_tap_action_0; break;
						case 1: summaryid = R.string.double_tap_action_1; break;
						case 2: summaryid = R.string.double_tap_action_2; break;
						case 3: summaryid = R.string.double_tap_action_3; break;
						case 4: summaryid = R.string.double_tap_action_4; break;
						default: summaryid = 0;
					}
	    			if (summaryid > 0)
	    			{
		    			listPref.setSummary(summaryid);
	    			}
				}
			}
		}
	}
	
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, final Preference preference) 
	{
		// Only delegates; no preference here needs special click handling.
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}
}
