/*
 * Shows the spreadsheet-viewer settings screen from an XML preference resource and mirrors each
 * change into a k2reg object. onCreate loads the screen, creates the k2reg and sets the summaries
 * of the three list settings from their stored values. onResume and onPause register and
 * unregister this activity as the change listener, and onPause commits k2reg. Each change callback
 * maps the key to its string resource id, copies the new value into k2reg's bValue or iValue,
 * saves it under that id, and refreshes the summary of a changed list setting.
 */
package k2.sdk.view;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

public class XlsPreferences extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener
{
	/**
	 * Root of the loaded screen; the change handler looks up list preferences through it to update
	 * their summaries.
	 */
	private PreferenceScreen	mXlsPreferences; 
	/**
	 * Created in onCreate and used by onPause and the change handler, so those rely on onCreate
	 * having run first. Values are staged in its bValue or iValue field before each Save.
	 */
	private k2reg				mk2reg;
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
        super.onCreate(savedInstanceState);
        // Must run before getPreferenceScreen and the findPreference lookups below, or the screen
        // has no entries to find.
        this.addPreferencesFromResource(R.xml.xls_preferences);
        mXlsPreferences = getPreferenceScreen();
        mk2reg = new k2reg(this, -1);
    	int		iValue = 0;
    	int		ids=0;
    	// The lookup returns null when the resource has no entry with this key, and the cast
    	// expects the entry to be a ListPreference.
    	ListPreference	pref = (ListPreference) mXlsPreferences.findPreference(getString(R.string.show_xls_lcheader));
    	if (pref != null)
    	{
    		SharedPreferences	prefs = mXlsPreferences.getSharedPreferences();
    		// The stored value is a string; it is converted and clamped at 0, so a parsed -3
    		// selects the Hide text. A missing entry defaults to "2", giving the OBEY summary.
    		iValue = Math.max(k2util.StrToInt(prefs.getString(getString(R.string.show_xls_lcheader),  "2")), 0);
        	switch (iValue)
        	{
    		case 0:				// Hide
    			ids = R.string.hide_show_obey_0;
    			break;
    		case 1:				// Show
    			ids = R.string.hide_show_obey_1;
    			break;
    		case 2:				// OBEY
    			ids = R.string.hide_show_obey_2;
    			break;
    		default:
    			ids = 0;
    			break;
    		}
        	// ids stays 0 for values above 2, so the summary defined in the resource is kept
        	// unchanged.
        	if (ids > 0)
        	{
        		pref.setSummary(ids);
        	}
    	}
    	pref = (ListPreference) mXlsPreferences.findPreference(getString(R.string.show_xls_gridline));
    	if (pref != null)
    	{
    		SharedPreferences	prefs = mXlsPreferences.getSharedPreferences();
    		// Same conversion as the header setting, with the same default of 2.
    		iValue = Math.max(k2util.StrToInt(prefs.getString(getString(R.string.show_xls_gridline),  "2")), 0);
        	switch (iValue)
        	{
    		case 0:				// Hide
    			ids = R.string.hide_show_obey_0;
    			break;
    		case 1:				// Show
    			ids = R.string.hide_show_obey_1;
    			break;
    		case 2:				// OBEY
    			ids = R.string.hide_show_obey_2;
    			break;
    		default:
    			ids = 0;
    			break;
    		}
        	if (ids > 0)
        	{
        		pref.setSummary(ids);
        	}
    	}
    	pref = (ListPreference) mXlsPreferences.findPreference(getString(R.string.double_tap_action_xls));
    	if (pref != null)
    	{
    		SharedPreferences	prefs = mXlsPreferences.getSharedPreferences();
    		// Double-tap defaults to 1 and maps 0 to 4 onto texts; any other value leaves the
    		// summary as it is.
    		iValue = Math.max(k2util.StrToInt(prefs.getString(getString(R.string.double_tap_action_xls),  "1")), 0);
        	switch (iValue)
        	{
    		case 0:
    			ids = R.string.double_tap_action_0;
    			break;
    		case 1:
    			ids = R.string.double_tap_action_1;
    			break;
    		case 2:
    			ids = R.string.double_tap_action_2;
    			break;
    		case 3:
    			ids = R.string.double_tap_action_3;
    			break;
    		case 4:
    			ids = R.string.double_tap_action_4;
    			break;
    		default:
    			ids = 0;
    			break;
    		}
        	if (ids > 0)
        	{
        		pref.setSummary(ids);
        	}
    	}
    }
	
	/*
	===============================================
	Life cycle
	===============================================
	*/
    @Override
    protected void onResume() 
    {
        super.onResume();
        // Registered only while the activity is in the foreground; paired with the unregister in
        // onPause so no callbacks arrive while paused.
        getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
    }
    
    @Override
    protected void onPause() 
    {
    	// Commits the values saved by the change handler before the activity leaves the
    	// foreground.
    	mk2reg.Commit();
        super.onPause();
        getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
    }
    
    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen, Preference preference)
    {
        // Adds no behaviour; clicks are handled entirely by the base class.
        return super.onPreferenceTreeClick(preferenceScreen, preference);
    }

    @Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) 
    {
    	// Stays 0 for keys not matched below, in which case nothing is saved and no summary
    	// changes.
    	int	ids = 0;
    	
    	// ==========================================
    	//	doc viewer
    	// ==========================================
    	
    	if (key.equals(getString(R.string.start_from_latest_file)))
    	{
    		// The key string comes from this same resource id, so the id is what identifies the
    		// setting when passed to Save.
    		ids = R.string.start_from_latest_file;
    	}
    	else if (key.equals(getString(R.string.maintain_latest_state)))
    	{
    		ids = R.string.maintain_latest_state;
    	}
    	else if (key.equals(getString(R.string.show_doc_background)))
    	{
    		ids = R.string.show_doc_background;
    	}
    	
    	// ==========================================
    	//	[XLS] spreadsheet viewer
    	// ==========================================
    	
    	else if (key.equals(getString(R.string.show_xls_sheetview)))
    	{
    		ids = R.string.show_xls_sheetview;
    	}
    	else if (key.equals(getString(R.string.show_xls_lcheader)))
    	{
    		ids = R.string.show_xls_lcheader;
    	}
    	else if (key.equals(getString(R.string.show_xls_gridline)))
    	{
    		ids = R.string.show_xls_gridline;
    	}
    	
    	// ==========================================
    	//	presentation viewer
    	// ==========================================
    	
    	else if (key.equals(getString(R.string.presentation_from_current)))
    	{
    		ids = R.string.presentation_from_current;
    	}
    	
    	// ==========================================
    	//	txt viewer
    	// ==========================================
    	
    	else if (key.equals(getString(R.string.view_txt_reflowering)))
    	{
    		ids = R.string.view_txt_reflowering;
    	}
    	
    	// ==========================================
    	//	common
    	// ==========================================
    	
    	else if (key.equals(getString(R.string.default_codepage)))
    	{
    		ids = R.string.default_codepage;
    	}
    	
    	// ==========================================
    	//	Double-tap action
    	// ==========================================
    	
    	else if (key.equals(getString(R.string.double_tap_action_xls)))
    	{
    		ids = R.string.double_tap_action_xls;
    	}
    	
    	// ==========================================
    	//	update k2registry
    	// ==========================================
    	
        if (ids == R.string.start_from_latest_file)
        {
            // Boolean settings go into bValue and list settings into iValue; each default applies
            // only when the key has no stored value.
            mk2reg.bValue = sharedPreferences.getBoolean(key, true);						// default : TRUE
        }
        else if (ids == R.string.maintain_latest_state)
        {
            mk2reg.bValue = sharedPreferences.getBoolean(key, true);						// default : TRUE
        }
        else if (ids == R.string.show_doc_background)
        {
            mk2reg.bValue = sharedPreferences.getBoolean(key, false);						// default : FALSE
        }
        else if (ids == R.string.show_xls_sheetview)
        {
            mk2reg.bValue = sharedPreferences.getBoolean(key, true);						// default : TRUE
        }
        else if (ids == R.string.show_xls_lcheader)
        {
            // List values are stored as strings, so they are parsed and clamped at 0 as in
            // onCreate.
            mk2reg.iValue = Math.max(k2util.StrToInt(sharedPreferences.getString(key, "2")), 0);		// default : 2
        }
        else if (ids == R.string.show_xls_gridline)
        {
            mk2reg.iValue = Math.max(k2util.StrToInt(sharedPreferences.getString(key, "2")), 0);		// default : 2
        }
        else if (ids == R.string.presentation_from_current)
        {
            mk2reg.bValue = sharedPreferences.getBoolean(key, true);						// default : TRUE
        }
        else if (ids == R.string.view_txt_reflowering)
        {
            mk2reg.bValue = sharedPreferences.getBoolean(key, false);						// default : FALSE
        }
        else if (ids == R.string.default_codepage)
        {
            mk2reg.iValue = Math.max(k2util.StrToInt(sharedPreferences.getString(key, "0")), 0);		// default : 0
        }
        else if (ids == R.string.double_tap_action_xls)
        {
        	mk2reg.iValue = Math.max(k2util.StrToInt(sharedPreferences.getString(key, "1")), 0);		// default : 1
        }
        
        if (ids > 0)
        {
        	// Runs after the matching field is set above; for example, changing gridlines to "0"
        	// sets iValue to 0 and then saves under show_xls_gridline.
        	mk2reg.Save(ids, 0, null);
        	
        	// ===================================
        	// Update Summary
        	// ===================================
        	int		summary_id = 0;
        	
        	// Only the three list settings have value-dependent summaries; the boolean and
        	// codepage settings keep their resource summaries.
        	if (ids == R.string.show_xls_lcheader)
        	{
            	ListPreference	pref = (ListPreference) mXlsPreferences.findPreference(getString(ids));
            	if (pref != null)
            	{
            		// No default branch: summary_id stays 0 for values above 2, so the summary is
            		// left unchanged.
            		switch (mk2reg.iValue)
            		{
            		case 0:				// Hide
            			summary_id = R.string.hide_show_obey_0;
            			break;
            		case 1:				// Show
            			summary_id = R.string.hide_show_obey_1;
            			break;
            		case 2:				// OBEY
            			summary_id = R.string.hide_show_obey_2;
            			break;
            		}
                	if (summary_id > 0)
                	{
                		pref.setSummary(summary_id);
                	}
            	}
        	}
        	else if (ids == R.string.show_xls_gridline)
        	{
            	ListPreference	pref = (ListPreference) mXlsPreferences.findPreference(getString(ids));
            	if (pref != null)
            	{
            		switch (mk2reg.iValue)
            		{
            		case 0:				// Hide
            			summary_id = R.string.hide_show_obey_0;
            			break;
            		case 1:				// Show
            			summary_id = R.string.hide_show_obey_1;
            			break;
            		case 2:				// OBEY
            			summary_id = R.string.hide_show_obey_2;
            			break;
            		}
                	if (summary_id > 0)
                	{
                		pref.setSummary(summary_id);
                	}
            	}
        	}
        	else if (ids == R.string.double_tap_action_xls)
        	{
            	ListPreference	pref = (ListPreference) mXlsPreferences.findPreference(getString(ids));
            	if (pref != null)
            	{
            		// A value of 3 picks double_tap_action_3; values above 4 leave summary_id at 0
            		// and the summary unchanged.
            		switch (mk2reg.iValue)
            		{
            		case 0:
            			summary_id = R.string.double_tap_action_0;
            			break;
            		case 1:
            			summary_id = R.string.double_tap_action_1;
            			break;
            		case 2:
            			summary_id = R.string.double_tap_action_2;
            			break;
            		case 3:
            			summary_id = R.string.double_tap_action_3;
            			break;
            		case 4:
            			summary_id = R.string.double_tap_action_4;
            			break;
            		}
                	if (summary_id > 0)
                	{
                		pref.setSummary(summary_id);
                	}
            	}
        	}
        }
	}
}
