/*
 * Shows the text-viewer preference screen and mirrors each change into a k2reg object. onCreate()
 * loads the screen from its XML resource and sets the summaries of the code page and double-tap
 * lists from their stored values. It enables the double-tap list only while the reflow checkbox is
 * off. While the activity is in the foreground, each known changed key is mapped to its string
 * resource id, its value is staged in mk2reg.bValue or mk2reg.iValue, Save() is called with that
 * id, and dependent summaries or enabled states are refreshed.
 */
package k2.sdk.view;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

public class TxtPreferences extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {
	private PreferenceScreen mTxtPreferences;
	/**
	 * Receives every handled change in onSharedPreferenceChanged(), and Commit() is called on it
	 * in onPause().
	 */
	private k2reg mk2reg;
	
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    addPreferencesFromResource(R.xml.txt_preferences);
	    mTxtPreferences = getPreferenceScreen();
	    mk2reg = new k2reg(this,-1);
	    
	    int summaryid;
	    ListPreference listPref = (ListPreference) mTxtPreferences.findPreference(getString(R.string.default_codepage));
	    if (listPref != null) {
	    	SharedPreferences sp = mTxtPreferences.getSharedPreferences();
	    	// The list stores its choice as a string, which is parsed to an int, and a missing key
	    	// reads as "0". A negative result is raised to 0, so it shows the name of code page 0.
	    	int iValue = k2util.StrToInt(sp.getString(getString(R.string.default_codepage), "0"));
	    	iValue = Math.max(iValue, 0);
	    	switch (iValue) {
	    	case 0:	summaryid = R.string.code_page_name_0;	break;
	    	case 1:	summaryid = R.string.code_page_name_1;	break;
	    	case 2:	summaryid = R.string.code_page_name_2;	break;
	    	case 3:	summaryid = R.string.code_page_name_3;	break;
	    	case 4:	summaryid = R.string.code_page_name_4;	break;
	    	case 5:	summaryid = R.string.code_page_name_5;	break;
	    	case 6:	summaryid = R.string.code_page_name_6;	break;
	    	case 7:	summaryid = R.string.code_page_name_7;	break;
	    	case 8:	summaryid = R.string.code_page_name_8;	break;
	    	case 9:	summaryid = R.string.code_page_name_9;	break;
	    	case 10: summaryid = R.string.code_page_name_10;	break;
	    	case 11: summaryid = R.string.code_page_name_11;	break;
	    	case 12: summaryid = R.string.code_page_name_12;	break;
	    	case 13: summaryid = R.string.code_page_name_13;	break;
	    	case 14: summaryid = R.string.code_page_name_14;	break;
	    	case 15: summaryid = R.string.code_page_name_15;	break;
	    	case 16: summaryid = R.string.code_page_name_16;	break;
	    	case 17: summaryid = R.string.code_page_name_17;	break;
	    	case 18: summaryid = R.string.code_page_name_18;	break;
	    	// Values above 18 leave summaryid at 0, and the current summary is left unchanged.
	    	default: summaryid = 0;
	    	}
	    	if (summaryid > 0)
	    		listPref.setSummary(summaryid);
	    }
	    listPref = (ListPreference) mTxtPreferences.findPreference(getString(R.string.double_tap_action_txt));
	    if (listPref != null) {
	    	SharedPreferences sp = mTxtPreferences.getSharedPreferences();
	    	// A missing double-tap setting reads as "1"; only indexes 0 to 4 have a summary text,
	    	// and any other value keeps the current one.
	    	int iValue = k2util.StrToInt(sp.getString(getString(R.string.double_tap_action_txt), "1"));
	    	iValue = Math.max(iValue, 0);
	    	switch (iValue) {
	    	case 0:	summaryid = R.string.double_tap_action_0;	break;
	    	case 1:	summaryid = R.string.double_tap_action_1;	break;
	    	case 2:	summaryid = R.string.double_tap_action_2;	break;
	    	case 3:	summaryid = R.string.double_tap_action_3;	break;
	    	case 4:	summaryid = R.string.double_tap_action_4;	break;
	    	default: summaryid = 0;
	    	}
	    	if (summaryid > 0)
	    		listPref.setSummary(summaryid);
	    }
	    // double tap action is disabled while reflowing
	    listPref = (ListPreference) mTxtPreferences.findPreference(getString(R.string.double_tap_action_txt));
		CheckBoxPreference checkPref = (CheckBoxPreference) mTxtPreferences.findPreference(getString(R.string.view_txt_reflowering));
	    // The double-tap list is usable only while reflow is unchecked; the listener repeats this
	    // whenever the checkbox changes.
	    listPref.setEnabled(!checkPref.isChecked());
	}

	protected void onResume() {
	    super.onResume();
	    // Registered here and removed in onPause(), so changes are handled only while the screen
	    // is in the foreground.
	    getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}
	@Override
	protected void onPause() {
		// Commit() is called before super.onPause() and before the listener is removed, after
		// every Save() made during this visit.
		mk2reg.Commit();		
	    super.onPause();
	    getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}
	
	
	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		// id stays 0 for any key not in this chain, and such changes are ignored below.
		int id = 0;
		if (key.equals(getString(R.string.start_from_latest_file))) id = R.string.start_from_latest_file;
		else if (key.equals(getString(R.string.maintain_latest_state))) id = R.string.maintain_latest_state;
		else if (key.equals(getString(R.string.show_doc_background))) id = R.string.show_doc_background;
		else if (key.equals(getString(R.string.show_xls_sheetview))) id = R.string.show_xls_sheetview;
		else if (key.equals(getString(R.string.show_xls_lcheader))) id = R.string.show_xls_lcheader;
		else if (key.equals(getString(R.string.show_xls_gridline))) id = R.string.show_xls_gridline;
		else if (key.equals(getString(R.string.presentation_from_current))) id = R.string.presentation_from_current;
		else if (key.equals(getString(R.string.view_txt_reflowering))) id = R.string.view_txt_reflowering;
		else if (key.equals(getString(R.string.default_codepage))) id = R.string.default_codepage;
		else if (key.equals(getString(R.string.double_tap_action_txt))) id = R.string.double_tap_action_txt;
		// Each branch reads the new value with its own default, which applies only when the key is
		// absent. Booleans go to bValue, while list choices are parsed, raised to at least 0, and
		// go to iValue. For example, a code page change to "3" sets iValue to 3.
		if (id == R.string.start_from_latest_file) {
			mk2reg.bValue = sharedPreferences.getBoolean(key, true);
		}
		else if (id == R.string.maintain_latest_state) {
			mk2reg.bValue = sharedPreferences.getBoolean(key, true);
		}
		else
		if (id == R.string.show_doc_background)			mk2reg.bValue = sharedPreferences.getBoolean(key, false);
		else if (id == R.string.show_xls_sheetview)		mk2reg.bValue = sharedPreferences.getBoolean(key, true);
		else if (id == R.string.show_xls_lcheader)		mk2reg.iValue = Math.max(k2util.StrToInt(sharedPreferences.getString(key, "2")), 0);
		else if (id == R.string.show_xls_gridline)		mk2reg.iValue = Math.max(k2util.StrToInt(sharedPreferences.getString(key, "2")), 0);
		else if (id == R.string.presentation_from_current)	mk2reg.bValue = sharedPreferences.getBoolean(key, true);
		else if (id == R.string.view_txt_reflowering)		mk2reg.bValue = sharedPreferences.getBoolean(key, false);
		else if (id == R.string.default_codepage)		mk2reg.iValue = Math.max(k2util.StrToInt(sharedPreferences.getString(key, "0")), 0);
		else if (id == R.string.double_tap_action_txt)	mk2reg.iValue = Math.max(k2util.StrToInt(sharedPreferences.getString(key, "1")), 0);
		// Save() receives the string resource id, not the key text, after the matching value has
		// been staged above.
		if (id > 0) {
			mk2reg.Save(id, 0, null);
			// Turning reflow on disables the double-tap list and turning it off enables it again,
			// the same rule as in onCreate().
			if(id == R.string.view_txt_reflowering) {
				ListPreference listPref = (ListPreference) mTxtPreferences.findPreference(getString(R.string.double_tap_action_txt));
				listPref.setEnabled(!mk2reg.bValue);
			}
			else if(id == R.string.default_codepage) {
				ListPreference listPref = (ListPreference) mTxtPreferences.findPreference(getString(id));
				if (listPref != null) {
			    	int summaryid;
			    	switch (mk2reg.iValue) {
			    	case 0:	summaryid = R.string.code_page_name_0;	break;
			    	case 1:	summaryid = R.string.code_page_name_1;	break;
			    	case 2:	summaryid = R.string.code_page_name_2;	break;
			    	case 3:	summaryid = R.string.code_page_name_3;	break;
			    	case 4:	summaryid = R.string.code_page_name_4;	break;
			    	case 5:	summaryid = R.string.code_page_name_5;	break;
			    	case 6:	summaryid = R.string.code_page_name_6;	break;
			    	case 7:	summaryid = R.string.code_page_name_7;	break;
			    	case 8:	summaryid = R.string.code_page_name_8;	break;
			    	case 9:	summaryid = R.string.code_page_name_9;	break;
			    	case 10: summaryid = R.string.code_page_name_10;	break;
			    	case 11: summaryid = R.string.code_page_name_11;	break;
			    	case 12: summaryid = R.string.code_page_name_12;	break;
			    	case 13: summaryid = R.string.code_page_name_13;	break;
			    	case 14: summaryid = R.string.code_page_name_14;	break;
			    	case 15: summaryid = R.string.code_page_name_15;	break;
			    	case 16: summaryid = R.string.code_page_name_16;	break;
			    	case 17: summaryid = R.string.code_page_name_17;	break;
			    	case 18: summaryid = R.string.code_page_name_18;	break;
			    	default: summaryid = 0;
			    	}
			    	if (summaryid > 0)
			    		listPref.setSummary(summaryid);
				}
			}
			else if(id == R.string.double_tap_action_txt) {
				// The same refresh for the double-tap list, with texts only for 0 to 4.
				ListPreference listPref = (ListPreference) mTxtPreferences.findPreference(getString(id));
				if (listPref != null) {
			    	int summaryid;
			    	switch (mk2reg.iValue) {
			    	case 0:	summaryid = R.string.double_tap_action_0;	break;
			    	case 1:	summaryid = R.string.double_tap_action_1;	break;
			    	case 2:	summaryid = R.string.double_tap_action_2;	break;
			    	case 3:	summaryid = R.string.double_tap_action_3;	break;
			    	case 4:	summaryid = R.string.double_tap_action_4;	break;
			    	default: summaryid = 0;
			    	}
			    	if (summaryid > 0)
			    		listPref.setSummary(summaryid);
				}
			}
		}
	}
	
	@Override
	public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference) { 
        // Adds no handling of its own; every click goes to the default behaviour.
        return super.onPreferenceTreeClick(preferenceScreen, preference);
	}
}
