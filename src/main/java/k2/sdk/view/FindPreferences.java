package k2.sdk.view;

import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

/**
 * Find options screen. All options are packed into one find_flags integer, and the doc or xls
 * option group is enabled according to the open file type.
 */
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
		    // The stored string is parsed and clamped to at least 0; "2" is the default.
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
	    int nOpenedFileType = getIntent().getIntExtra("IEK_OpenedFileType", 0);
		// File types 1 and 2 enable the doc options and 3 and 4 enable the xls options; the
		// default 0 disables both groups.
		mFindPreferences.findPreference(getString(R.string.find_options_doc)).setEnabled(nOpenedFileType == 1 || nOpenedFileType == 2);
		mFindPreferences.findPreference(getString(R.string.find_options_xls)).setEnabled(nOpenedFileType == 3 || nOpenedFileType == 4);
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
		// The whole flag set is rebuilt from every preference on each change, not only from the
		// changed key.
		int summaryid_direction_doc = 0;
		int summaryid_direction_xls = 0;
		int summaryid_range_xls = 0;
		
		// Starting from 0 makes options that were switched off drop their bits.
		mk2reg.iValue = 0;
		
		if (sharedPreferences.getBoolean(getString(R.string.find_matchcase), (boolean) false) == true) 
		{
			// Bits: 0x100 word, 0x200 match case, 0x400 dbcs, 0x800 wildcard, 4096 (0x1000) match
			// cell, 0x100000 no infinite.
			mk2reg.iValue |= 0x200;
		}
		
		if (sharedPreferences.getBoolean(getString(R.string.find_matchcase_dbcs), (boolean) false) == true) 
		{
			mk2reg.iValue |= 0x400;
		}
		
		if (sharedPreferences.getBoolean(getString(R.string.find_matchcase_word), (boolean) false) == true) 
		{
			mk2reg.iValue |= 0x100;
		}
		
		if (sharedPreferences.getBoolean(getString(R.string.find_use_wild_card), (boolean) false) == true) 
		{
			mk2reg.iValue |= 0x800;
		}
		
		// word: direction
		{
			int index = Math.max(k2util.StrToInt(sharedPreferences.getString(getString(R.string.find_direction_doc), "2")), 0);
			// Exactly one of 0x1, 0x2 or 0x4 is set; an index above 2 sets none and gives no
			// summary.
			switch(index) 
			{
				case 0: 
					summaryid_direction_doc = R.string.find_direction_doc_0; 
					mk2reg.iValue |= 0x1;
					break;
				case 1: 
					summaryid_direction_doc = R.string.find_direction_doc_1; 
					mk2reg.iValue |= 0x2;
					break;
				case 2: 
					summaryid_direction_doc = R.string.find_direction_doc_2; 
					mk2reg.iValue |= 0x4;
					break;
			}
		}
	    
		// xls: match cell
		if (sharedPreferences.getBoolean(getString(R.string.find_match_cell), (boolean) false) == true) 
		{
			mk2reg.iValue |= 4096;
		}
		
		// xls: direction
		{
			int index = Math.max(k2util.StrToInt(sharedPreferences.getString(getString(R.string.find_direction_xls), "1")), 0);
			// Exactly one of 0x10 or 0x20; indexes other than 0 and 1 set neither.
			switch(index) 
			{
				case 0: 
					summaryid_direction_xls = R.string.find_direction_xls_0; 
					mk2reg.iValue |= 0x10;
					break;
				case 1: 
					summaryid_direction_xls = R.string.find_direction_xls_1; 
					mk2reg.iValue |= 0x20;
					break;
			}
		}

		// xls: range
		{
			int index = Math.max(k2util.StrToInt(sharedPreferences.getString(getString(R.string.find_range_xls), "1")), 0);
			// Exactly one of 0x10000 or 0x20000. With all defaults the flags are 0x4 | 0x20 |
			// 0x20000 | 0x100000 = 0x120024.
			switch(index) 
			{
				case 0: 
					summaryid_range_xls = R.string.find_range_xls_0; 
					mk2reg.iValue |= 0x10000;
					break;
				case 1: 
					summaryid_range_xls = R.string.find_range_xls_1; 
					mk2reg.iValue |= 0x20000;
					break;
			}
		}
	    
		// word: no infinite
		if (sharedPreferences.getBoolean(getString(R.string.find_no_infinite), (boolean) true) == true) 
		{
			// This option defaults to on, unlike the other checkboxes.
			mk2reg.iValue |= 0x100000;
		}

		// save registry records
		mk2reg.Save(R.string.find_flags, 0, null);
		
		ListPreference listPref = null;
		
		// change summary
		int summaryid = 0;
		// Only the list whose key changed gets its summary refreshed.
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
		
		if (listPref != null && summaryid > 0)
		{
			listPref.setSummary(summaryid);
		}
	}
	
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, final Preference preference) 
	{
		return super.onPreferenceTreeClick(preferenceScreen, preference);
	}
}
