/*
 * Edits search options from find_preferences and packs them all into one integer flag set saved
 * under find_flags. Each change to any key rebuilds the whole set from every find setting, so the
 * saved value reflects all current choices, not only the changed one. Three lists show the text of
 * their chosen entry as a summary: Word direction, sheet direction and sheet range. These
 * summaries are set in onCreate and refreshed for whichever list changed. The opened file type
 * from the intent enables only the matching option group.
 */
package k2.sdk.view;

import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

public class FindPreferences extends PreferenceActivity implements OnSharedPreferenceChangeListener 
{
	private PreferenceScreen mFindPreferences;
	private k2reg mk2reg;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.find_preferences);
		
		mFindPreferences = getPreferenceScreen();
		mk2reg = new k2reg(this, -1);
		
		// word: direction
		ListPreference listPref = (ListPreference) mFindPreferences.findPreference(getString(R.string.find_direction_doc));
	    if (listPref != null)
	    {
		    SharedPreferences prefs = getPreferenceScreen().getSharedPreferences();
		    // For example, a stored "1" shows find_direction_doc_1; a missing key shows entry 2.
		    int index = Math.max(k2util.StrToInt(prefs.getString(getString(R.string.find_direction_doc), "2")), 0);
	    	int summaryid;
	    	
			switch(index) 
			{
				case 0: summaryid = R.string.find_direction_doc_0; break;
				case 1: summaryid = R.string.find_direction_doc_1; break;
				case 2: summaryid = R.string.find_direction_doc_2; break;
				default: summaryid = 0;
			}
			
			if (summaryid > 0)
			{
		    	listPref.setSummary(summaryid);
			}
	    }
	    
		// xls: direction
		listPref = (ListPreference) mFindPreferences.findPreference(getString(R.string.find_direction_xls));
	    if (listPref != null)
	    {
		    SharedPreferences prefs = getPreferenceScreen().getSharedPreferences();
		    int index = Math.max(k2util.StrToInt(prefs.getString(getString(R.string.find_direction_xls), "1")), 0);
	    	int summaryid;
	    	
			switch(index) 
			{
				case 0: summaryid = R.string.find_direction_xls_0; break;
				case 1: summaryid = R.string.find_direction_xls_1; break;
				default: summaryid = 0;
			}

			if (summaryid > 0)
			{
		    	listPref.setSummary(summaryid);
			}
	    }
	    
		// xls: range
		listPref = (ListPreference) mFindPreferences.findPreference(getString(R.string.find_range_xls));
	    if (listPref != null)
	    {
		    SharedPreferences prefs = getPreferenceScreen().getSharedPreferences();
		    int index = Math.max(k2util.StrToInt(prefs.getString(getString(R.string.find_range_xls), "1")), 0);
	    	int summaryid;
	    	
			switch(index) 
			{
				case 0: summaryid = R.string.find_range_xls_0; break;
				case 1: summaryid = R.string.find_range_xls_1; break;
				default: summaryid = 0;
			}
			
			if (summaryid > 0)
			{
		    	listPref.setSummary(summaryid);
			}
	    }
	    
	    // activate / deactivate Preference Category options
	    int nOpenedFileType = getIntent().getIntExtra(k2types.INTENT_EXTRA_KEY_OPENEDFILETYPE, k2types.FILE_TYPE_NONE);
		// Word files enable the doc options and sheets the xls options; the default
		// FILE_TYPE_NONE disables both groups.
		mFindPreferences.findPreference(getString(R.string.find_options_doc)).setEnabled(nOpenedFileType == k2types.FILE_TYPE_DOC || nOpenedFileType == k2types.FILE_TYPE_DOCX);
		// Unlike the lists above, the two categories have no null check, so find_preferences must
		// define both keys.
		mFindPreferences.findPreference(getString(R.string.find_options_xls)).setEnabled(nOpenedFileType == k2types.FILE_TYPE_XLS || nOpenedFileType == k2types.FILE_TYPE_XLSX);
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
		mk2reg.Commit();
	    super.onPause();
	    getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}
	
	// Combines all find options into one flag set and saves it.
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) 
	{
		// Each id records the summary for its list while the flags are built; it stays 0 if the
		// index is out of range.
		int summaryid_direction_doc = 0;
		int summaryid_direction_xls = 0;
		int summaryid_range_xls = 0;
		
		// Reset to 0 so bits from an earlier change cannot linger; only the bits for current
		// values are ORed in.
		mk2reg.iValue = 0;
		
		// Each checkbox adds its flag only when checked; with default false, a missing key adds
		// nothing.
		if (sharedPreferences.getBoolean(getString(R.string.find_matchcase), false) == true) 
		{
			mk2reg.iValue |= k2types.FIND_FLAG_MATCHCASE;
		}
		
		if (sharedPreferences.getBoolean(getString(R.string.find_matchcase_dbcs), false) == true) 
		{
			mk2reg.iValue |= k2types.FIND_FLAG_MATCH_DBCS;
		}
		
		if (sharedPreferences.getBoolean(getString(R.string.find_matchcase_word), false) == true) 
		{
			mk2reg.iValue |= k2types.FIND_FLAG_MATCH_WORD;
		}
		
		if (sharedPreferences.getBoolean(getString(R.string.find_use_wild_card), false) == true) 
		{
			mk2reg.iValue |= k2types.FIND_FLAG_WILD_CARD;
		}
		
		// word: direction
		{
			// A missing key counts as "2", which selects FIND_FLAG_DOC_SIDE.
			int index = Math.max(k2util.StrToInt(sharedPreferences.getString(getString(R.string.find_direction_doc), "2")), 0);
			// Exactly one of the up, down or whole-document sides is set; an index above 2 sets
			// none and gives no summary.
			switch(index) 
			{
				case 0: 
					summaryid_direction_doc = R.string.find_direction_doc_0; 
					mk2reg.iValue |= k2types.FIND_FLAG_UP_SIDE;
					break;
				case 1: 
					summaryid_direction_doc = R.string.find_direction_doc_1; 
					mk2reg.iValue |= k2types.FIND_FLAG_DOWN_SIDE;
					break;
				case 2: 
					summaryid_direction_doc = R.string.find_direction_doc_2; 
					mk2reg.iValue |= k2types.FIND_FLAG_DOC_SIDE;
					break;
			}
		}
	    
		// xls: match cell
		if (sharedPreferences.getBoolean(getString(R.string.find_match_cell), false) == true) 
		{
			// Match-cell is independent of the sheet direction and range below.
			mk2reg.iValue |= k2types.FIND_FLAG_MATCH_CELL;
		}
		
		// xls: direction
		{
			int index = Math.max(k2util.StrToInt(sharedPreferences.getString(getString(R.string.find_direction_xls), "1")), 0);
			// Exactly one of the column or row sides; indexes other than 0 and 1 set neither.
			switch(index) 
			{
				case 0: 
					summaryid_direction_xls = R.string.find_direction_xls_0; 
					mk2reg.iValue |= k2types.FIND_FLAG_COLUMN_SIDE;
					break;
				case 1: 
					summaryid_direction_xls = R.string.find_direction_xls_1; 
					mk2reg.iValue |= k2types.FIND_FLAG_ROW_SIDE;
					break;
			}
		}

		// xls: range
		{
			int index = Math.max(k2util.StrToInt(sharedPreferences.getString(getString(R.string.find_range_xls), "1")), 0);
			// Exactly one of the document or sheet ranges. With all defaults the flags are
			// DOC_SIDE | ROW_SIDE | SHEET | NO_INFINITE, the default k2reg reads.
			switch(index) 
			{
				case 0: 
					summaryid_range_xls = R.string.find_range_xls_0; 
					mk2reg.iValue |= k2types.FIND_FLAG_DOC;
					break;
				case 1: 
					summaryid_range_xls = R.string.find_range_xls_1; 
					mk2reg.iValue |= k2types.FIND_FLAG_SHEET;
					break;
			}
		}
	    
		// word: no infinite
		if (sharedPreferences.getBoolean(getString(R.string.find_no_infinite), true) == true) 
		{
			// This default is true, unlike the other checkboxes, so the flag is set until the user
			// clears it.
			mk2reg.iValue |= k2types.FIND_FLAG_NO_INFINITE;
		}

		// save registry records
		mk2reg.Save(R.string.find_flags, 0, null);
		
		// The flag set is saved for every key change; the lookups below only refresh a summary.
		// Example: match case checked, Word direction 0, rest default gives MATCHCASE | UP_SIDE |
		// ROW_SIDE | SHEET | NO_INFINITE.
		ListPreference listPref = null;
		
		// change summary
		int summaryid = 0;
		// Checkbox keys match none of these, so listPref stays null and no summary changes.
		if (key.equals(getString(R.string.find_direction_doc))) 
		{
			listPref = (ListPreference) mFindPreferences.findPreference(getString(R.string.find_direction_doc));
			summaryid = summaryid_direction_doc;
		}
		else
		if (key.equals(getString(R.string.find_direction_xls))) 
		{
			listPref = (ListPreference) mFindPreferences.findPreference(getString(R.string.find_direction_xls));
			summaryid = summaryid_direction_xls;
		}
		else
		if (key.equals(getString(R.string.find_range_xls))) 
		{
			listPref = (ListPreference) mFindPreferences.findPreference(getString(R.string.find_range_xls));
			summaryid = summaryid_range_xls;
		}
		
		// A summaryid of 0 means the index had no entry, so the summary is left as it was.
		if (listPref != null && summaryid > 0)
		{
			listPref.setSummary(summaryid);
		}
	}
	
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, final Preference preference) 
	{
		// Only delegates to the superclass.
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}
}
