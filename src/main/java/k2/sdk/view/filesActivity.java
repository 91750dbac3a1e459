/*
 * Lets the user browse document files on external storage and a list of recently opened files in
 * two tabs, and open, rename or delete them. Tab changes, folder moves and searches all go through
 * updateFiles, which picks the loader for the open tab. updateFiles_all rescans the current folder
 * only when mFiles is empty, filters the scan by file type and search text, and sorts it with
 * fileComparator. updateFiles_recent rebuilds the recent list from stored preferences. The current
 * folder and the stack of parent folders are static, so they outlive one instance until back
 * leaves the top folder, and a long click records mContextMenuFile, which the context menu, both
 * file dialogs and the saved state act on.
 */
package k2.sdk.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TextView;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Stack;
import java.util.regex.PatternSyntaxException;

import k2.sdk.view.ScanFiles.FileInfo;

public class filesActivity extends Activity implements OnItemClickListener, 
		OnItemLongClickListener, OnTabChangeListener
{	
	/**
	 * Holds the latest scan; updateFileList reads its results by index, so scan must run before
	 * it.
	 */
	private ScanFiles	mScanFiles;
	/**
	 * File picked by the last long click, read by the context menu, both file dialogs and
	 * onSaveInstanceState; null when the long-clicked row was the empty placeholder.
	 */
	private FileInfo	mContextMenuFile;
	
	/**
	 * Flipped when the active sort key is chosen again; updateFiles_all reverses the sorted list
	 * whenever it is false.
	 */
	private boolean		mSortOrder;
	/**
	 * Holds a menu item id (sort_by_name, sort_by_size or sort_by_date), which fileComparator and
	 * the row layout both check.
	 */
	private int			mSortBy;
	/**
	 * The open tab stored as a filter value, the form savereg writes and onCreate reads.
	 */
	private int			mOpenFilter;
	private boolean		mOmitFileExtention;
	private String		mFindExpression; 

    private TabHost		mTabHost;
    
    /**
     * Size given to the empty-list placeholder text in FileListAdapter.
     */
    private int			mContentWidth;
    private int			mContentHeight;    
	
	/**
	 * These three are static, so every instance in the process shares them; they are set up on the
	 * first onCreate that finds no stack and cleared in onBackPressed.
	 */
	private static boolean			mChangedDirectory = false;
	private static String			mCurScanpath = null;
	private static Stack<String>	mPathHierarchy = null;
	/**
	 * Both lists are filled in place and never replaced, because the adapters keep a reference to
	 * them; clearing one forces the next update to reload it.
	 */
	private List<FileInfo>			mFiles;
	private List<FileInfo>			mRecentFiles;
	private Bitmap[]				mFileIcons;

	private EditText	mEditNewFileName;

	/**
	 * Runs a pending rescan of the all-files tab; onDestroy removes it so it never fires after the
	 * activity is gone.
	 */
	private final Handler	mRetryHandler = new Handler();
	private final Runnable	mRetryScan = new Runnable()
	{
		public void run()
		{
			updateFiles_all();
		}
	};
	
	/**
	 * Returns the list backing the open tab's adapter, or null for any other tab index; sorting it
	 * in place reorders what the view shows.
	 */
	private List<FileInfo> GetCurrentList()
	{
		List<FileInfo> files = null;
	    
		switch(mTabHost.getCurrentTab())
		{
		case k2types.TABINDEX_SDCARD_FILES:
			files = mFiles;			
			break;
		case k2types.TABINDEX_RECENT_FILES:
			files = mRecentFiles;			
			break;
		}
	    
	    return files;
	}

	private ListView GetCurrentListView()
	{
		ListView ls = null;
	    
		switch(mTabHost.getCurrentTab())
		{
		case k2types.TABINDEX_SDCARD_FILES:
			ls = (ListView) findViewById(R.id.all_files_list);
			break;
		case k2types.TABINDEX_RECENT_FILES:
			ls = (ListView) findViewById(R.id.recent_files_list);
			break;
		}
	    
	    return ls;
	}

	/**
	 * The file string travels to the viewer as the intent's action, not as an extra.
	 */
	protected void doOpenFile(String path)
	{
    	Log.i(	getString( R.string.sdk_name ), 
    			"startfilesActivity - viewerActivity file = " + path);    	

		Intent i = new Intent(this, viewerActivity.class); 
		i.setAction(path);
		startActivity(i);
	}
	
	/**
	 * Entering a folder pushes the current one so onUpDir can return to it, and clears mFiles
	 * because updateFiles_all rescans only an empty list. On the recent tab a folder only gets
	 * logged.
	 */
	private void onDirClicked(FileInfo fi)
	{
		switch(mTabHost.getCurrentTab())
		{
		case k2types.TABINDEX_SDCARD_FILES:
			mPathHierarchy.push(mCurScanpath);
			mCurScanpath = fi.path();
			mChangedDirectory = true;
			mFiles.clear();
			updateFiles(null);
			break;
		case k2types.TABINDEX_RECENT_FILES:
			Log.e(	getString( R.string.sdk_name ), 
			        "fale -(recent) onDirClicked := " + fi.fieldStr());
			break;
		}
	}
	
	/**
	 * Returns true when it moved up a level. With a non-empty stack it pops the previous folder.
	 * With an empty stack it goes up only from SDCARD_ROOT itself, to the part before the last
	 * slash (a root of /a/b gives /a) if that is scannable; nothing is pushed, so a second call
	 * from there returns false.
	 */
	private boolean onUpDir()
	{
		boolean bRet = false;
		
		switch(mTabHost.getCurrentTab())
		{
		case k2types.TABINDEX_SDCARD_FILES:
			if(!mPathHierarchy.empty())
			{
				mCurScanpath = mPathHierarchy.pop();
				mChangedDirectory = true;
				mFiles.clear();
				updateFiles(null);
				bRet = true;
			}
			else
			{
				if(mCurScanpath.equals(k2types.SDCARD_ROOT))
				{
					int lastslash = mCurScanpath.lastIndexOf('/');
					if(lastslash > 0)
					{
						String s = mCurScanpath.substring(0, lastslash);
						if(ScanFiles.isScanable(s)) 
						{
							mCurScanpath = s;
							mChangedDirectory = true;
							mFiles.clear();
							updateFiles(null);
							bRet = true;
						}
					}
				}									  
			}
			break;
		}
		return bRet;
	}
	
	/**
	 * getView gives real rows id 2 and the empty placeholder id 0, so only real rows react. The
	 * ".." row goes up, other folders are entered, and files open after the settings are saved.
	 */
	public void onItemClick(AdapterView<?> parent, View v, int position,long id)
	{
		switch(v.getId())
		{
		case 2:
			ScanFiles.FileInfo fi = GetCurrentList().get(position);
			if(fi.isDirectory())
			{
				if(fi.name().compareTo("..") == 0)
				{
					onUpDir();
				}
				else
					onDirClicked(fi);
			}
			else
			{
				savereg();
				doOpenFile(fi.fieldStr());				
			}
			break;
		}
	}

	/**
	 * Returning false lets the long click go on to the context menu registered in updateFiles,
	 * which reads mContextMenuFile.
	 */
	public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id)
	{
		switch(v.getId())
		{
		case 2:
			mContextMenuFile = GetCurrentList().get(position);
			break;
		default:
			// the empty-list placeholder offers no file
			mContextMenuFile = null;
			break;
		}
		return false;
	}
	
	public void onNothingSelected(AdapterView<?> parent)
	{
	}

	/**
	 * Each dialog is built once per id and then reused, so the per-file text is filled in
	 * onPrepareDialog and the button handlers read mContextMenuFile only when clicked.
	 */
	@Override
	protected Dialog onCreateDialog(int id)
	{
		Dialog	dialog = null;
		
		switch(id)
		{
		case k2types.DIALOG_CONFIRM_MESSAGE:
			dialog = new AlertDialog.Builder( this )
				.setIcon(k2types.ICON_CONFIRM)
				.setTitle(Resource.getAppName(this))
				.setMessage(R.string.str_confirm_text)
				.setPositiveButton(R.string.str_button_yes, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						/* User clicked OK so do some stuff */ 
						k2util	util = new k2util();
						
						// Both lists are cleared after a delete because the file may appear in
						// either; the open tab is rescanned before the deleted file's cache is
						// cleared.
						if(util.Delete(mContextMenuFile.path()))
						{
							mFiles.clear();
							mRecentFiles.clear();
							
							updateFiles(null);
							
							k2util.clearCache(filesActivity.this, 
											 new File(mContextMenuFile.path()), 
											 mContextMenuFile.fileType());
						}
						else
						{
							new k2Toast( 
									filesActivity.this, 
									"",
									getString(R.string.msg_file_delete_failed),
									getString(R.string.msg_not_delete_permission),
									Gravity.CENTER, 
									0).Show();
						}
					}
				})
				.setNegativeButton(R.string.str_button_no, new DialogInterface.OnClickListener()
				{
					public void onClick( DialogInterface dialog, int whichButton )
					{
					}
				})
				.create();
			break;	
		case k2types.DIALOG_CHANGE_FILENAME:
			LayoutInflater factory = LayoutInflater.from(this);
			// The edit box is kept in a field so onPrepareDialog can refill it each time the
			// dialog is shown.
			final View changeFilenameUI = factory.inflate(R.layout.dlg_change_filename, null);						
			mEditNewFileName =  (EditText) changeFilenameUI.findViewById(R.id.edit_new_filename); 
			
			dialog = new AlertDialog.Builder(this)
				.setIcon(k2types.ICON_CONFIRM)
				.setTitle(R.string.change_filename_dlg)
				.setView(changeFilenameUI)
				.setPositiveButton(R.string.str_button_ok, new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int whichButton) 
					{
						String 	oldFilename = mContextMenuFile.title(true);
						String	newFilename = mEditNewFileName.getText().toString(); 
						// The new name is the file's own name with the edit box text put in place of
						// title(true), the same text onPrepareDialog put in the box; the folder and
						// the extension stay.
						String  newFileInfoStr = new File(new File(mContextMenuFile.path()).getParent(),
								newFilename + mContextMenuFile.name().substring(oldFilename.length())).getPath();
						
						// For example, with the name report.docx and title(true) giving report,
						// typing plan renames it to plan.docx in the same folder; the cache and
						// lists are refreshed only when the rename succeeds.
						if( k2util.Rename(mContextMenuFile.path(), newFileInfoStr) )
						{
							k2util.clearCache(filesActivity.this, 
										 new File(mContextMenuFile.path()), 
										 mContextMenuFile.fileType());
							
							mFiles.clear();	
							mRecentFiles.clear();	
							updateFiles(null);
						}
						else
						{
							new k2Toast( 
									filesActivity.this, 
									"",
									getString( R.string.msg_file_rename_failed ),
									"", 
									Gravity.CENTER, 
									0 ).Show();
						}   						
					}
				})
				.setNegativeButton(R.string.str_button_cancel, new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
					}
				})
				.create();
			break;			
		default:
			dialog = super.onCreateDialog(id);
			break;
		}
		
		return dialog;
	}
	
	@Override
	protected void onPrepareDialog(int id, Dialog dialog) 
	{
		switch(id)
		{
		case k2types.DIALOG_CONFIRM_MESSAGE:
			
			// The message drops the storage root. replaceFirst takes SDCARD_ROOT as a regular
			// expression, and the second replace merges the slash left behind, so root plus
			// /docs/a.pdf becomes //docs/a.pdf and then /docs/a.pdf.
			String path = mContextMenuFile.path();
			
			((AlertDialog) dialog).setTitle(R.string.msg_file_delete_confirm);
			((AlertDialog) dialog).setMessage(path.replaceFirst(k2types.SDCARD_ROOT, "/").replaceFirst("//", "/"));
			break;		
		case k2types.DIALOG_CHANGE_FILENAME:
			mEditNewFileName.setText( mContextMenuFile.title(true) );			
			break;
		}
		
		super.onPrepareDialog(id, dialog);
	}	
	
	/**
	 * Called on pause, on back, when finishing and before a file opens, so the stored tab follows
	 * the one in use; any other tab index keeps the previous mOpenFilter.
	 */
	void savereg()
	{
		k2reg	pref = new k2reg(this, -1);
		switch(mTabHost.getCurrentTab())
		{
		case k2types.TABINDEX_SDCARD_FILES:
			// The tab is saved as the all-files or the recent filter; onCreate reads it back to
			// choose the starting tab.
			mOpenFilter	= k2types.FILE_FILTER_ALL;
			break;
		case k2types.TABINDEX_RECENT_FILES:
			mOpenFilter	= k2types.FILE_FILTER_RECENT;
			break;
		}
		{	
			pref.iValue = mOpenFilter;
			pref.Save( R.string.open_file_folder, 0, null);
		}
		{
			pref.bValue = mOmitFileExtention;
			pref.Save( R.string.omit_file_extention, 0, null);
		}			
		pref.Commit();		
	}	

    @Override
    public void onBackPressed()
    {
        // Back first walks up the folder stack. Only when no level is left does it save, clear the
        // static path so the next start begins at external storage, and leave.
        if( !onUpDir() )
        {
        	savereg();
        	mPathHierarchy = null;
        	mCurScanpath = null;
        	super.onBackPressed();
        }
    }    
	
	@Override
	protected void onDestroy()
	{		
		// Settings are saved and k2Library released only when the activity is really finishing,
		// not when it is recreated; the pending retry is removed in both cases.
		if(isFinishing())
		{
			savereg();
			k2Library.destroy();
		}
		mRetryHandler.removeCallbacks(mRetryScan);
		super.onDestroy();
	}	
	
	@Override
	protected void onPause()
	{
		savereg();
		super.onPause();
	}
	
	@Override
	protected void onResume()
	{
		// The recent list is reread on every resume, so files opened in the viewer show up on
		// return.
		mRecentFiles.clear();
		updateFiles_recent();
		super.onResume();
	}
	
	/**
	 * Hooks that can be overridden; createAdsView does nothing here.
	 */
	protected void onSetContentView() { setContentView(R.layout.file_activity); }
	protected void createAdsView() {}
	
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate(savedInstanceState);
	 
		onSetContentView();
	
		try
		{
			// A stack left by an earlier instance keeps its folder; otherwise browsing starts at
			// the external storage folder.
			if(mPathHierarchy == null)
			{
				mPathHierarchy = new Stack<String>();
				mCurScanpath = Environment.getExternalStorageDirectory().getPath();
				mChangedDirectory = true;
			}
			mFiles = new ArrayList<FileInfo>();
			mRecentFiles = new ArrayList<FileInfo>();
			mScanFiles = new ScanFiles();
			// Indexed by file type; FILE_TYPE_FOLDER is the folder icon and 11 the "..".
			mFileIcons = new Bitmap[12];
			
			mFileIcons[k2types.FILE_TYPE_FOLDER] 	= BitmapFactory.decodeResource(getResources(), R.drawable.icon_folder);
			mFileIcons[k2types.FILE_TYPE_DOC] 	= BitmapFactory.decodeResource(getResources(), R.drawable.icon_doc);
			mFileIcons[k2types.FILE_TYPE_DOCX] 	= BitmapFactory.decodeResource(getResources(), R.drawable.icon_docx);
			mFileIcons[k2types.FILE_TYPE_XLS] 	= BitmapFactory.decodeResource(getResources(), R.drawable.icon_xls);
			mFileIcons[k2types.FILE_TYPE_XLSX] 	= BitmapFactory.decodeResource(getResources(), R.drawable.icon_xlsx);
			mFileIcons[k2types.FILE_TYPE_PPT] 	= BitmapFactory.decodeResource(getResources(), R.drawable.icon_ppt);
			mFileIcons[k2types.FILE_TYPE_PPTX] 	= BitmapFactory.decodeResource(getResources(), R.drawable.icon_pptx);
			mFileIcons[k2types.FILE_TYPE_PDF] 	= BitmapFactory.decodeResource(getResources(), R.drawable.icon_pdf);
			mFileIcons[k2types.FILE_TYPE_TXT] 	= BitmapFactory.decodeResource(getResources(), R.drawable.icon_txt);
			mFileIcons[k2types.FILE_TYPE_HWP] 	= BitmapFactory.decodeResource(getResources(), R.drawable.icon_hwp);
			mFileIcons[11] 	= BitmapFactory.decodeResource(getResources(), R.drawable.icon_folder_up);
			
			mContextMenuFile = null;
			// a file dialog restored after a turn acts on the file it was opened for
			if(savedInstanceState != null && savedInstanceState.getString("context_menu_file") != null)
			{
				mContextMenuFile = mScanFiles.fileInfo(new File(savedInstanceState.getString("context_menu_file")),
						savedInstanceState.getInt("context_menu_file_type"));
			}
			mSortBy = R.id.sort_by_name;
			mSortOrder = k2types.SORT_ORDER_ASCENDING;
			mFindExpression = "";
			
			k2reg pref = new k2reg(this, -1);
			// The all-files tab is the default, and omitting extensions is read with a default of
			// 1.
			pref.Read(R.string.open_file_folder, 0, null, k2types.FILE_FILTER_ALL);		mOpenFilter = pref.iValue;
			pref.Read(R.string.omit_file_extention, 0, null, 1);	mOmitFileExtention = pref.bValue;			
			
			mTabHost = (TabHost) findViewById(R.id.files_tab_host);
			mTabHost.setup();
	        
			TabHost.TabSpec spec = mTabHost.newTabSpec(getString(R.string.all_files));
	        spec.setContent(R.id.AllFilesTab);
	        spec.setIndicator(getString(R.string.all_files), getResources().getDrawable(R.drawable.icon_all_files));
	        mTabHost.addTab(spec);

	        spec = mTabHost.newTabSpec(getString(R.string.recent_files));
	        spec.setContent(R.id.RecentFilesTab);
	        spec.setIndicator(getString(R.string.recent_files), getResources().getDrawable(R.drawable.icon_recent_files));
	        mTabHost.addTab(spec);
	        
		    DisplayMetrics metrics = new DisplayMetrics();
		    getWindowManager().getDefaultDisplay().getMetrics(metrics);
	
		    mContentWidth = metrics.widthPixels;
			mContentHeight = metrics.heightPixels - 172;
			
			// Create the adView
			createAdsView();
		}
		catch(Exception e) 
		{
			Log.e(	getString( R.string.sdk_name ), 
	    			"Exception :: filesActivity-onCreate => " + e.getMessage() );
			e.printStackTrace();
		}

		// Any stored value other than the all-files or recent filter falls back to the all-files tab.
		switch(mOpenFilter)
		{
		case k2types.FILE_FILTER_ALL:
		case k2types.FILE_FILTER_RECENT:
			break;
		default:
			mOpenFilter = k2types.FILE_FILTER_ALL;
			break;
		}

		// Start on the other tab so that selecting the saved tab fires onTabChanged
		int current_page = (mOpenFilter == k2types.FILE_FILTER_ALL) ? k2types.TABINDEX_RECENT_FILES : k2types.TABINDEX_SDCARD_FILES; 
		mTabHost.setCurrentTab(current_page);
		// The listener is added after the first switch, so that switch loads nothing; only the
		// switch below loads the saved tab.
		mTabHost.setOnTabChangedListener(this);

		switch(mOpenFilter)
		{
		case k2types.FILE_FILTER_ALL:
			current_page = k2types.TABINDEX_SDCARD_FILES;
			break;
		case k2types.FILE_FILTER_RECENT:
			current_page = k2types.TABINDEX_RECENT_FILES;
			break;
		}
		mTabHost.setCurrentTab(current_page);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// Only a file picked by a long click is saved; onCreate rebuilds its FileInfo from the
		// path and stored type.
		if(mContextMenuFile != null)
		{
			outState.putString("context_menu_file", mContextMenuFile.path());
			outState.putInt("context_menu_file_type", mContextMenuFile.fileType());
		}
	}

	@Override
	public void onCreateContextMenu( ContextMenu menu, View v, ContextMenuInfo menuInfo )
	{     
		// A long click on the placeholder leaves no file, so no items are added.
		if(mContextMenuFile != null)
		{
			MenuInflater inflater = getMenuInflater();
			inflater.inflate(R.menu.context_file_action, menu);

			menu.setHeaderIcon(R.drawable.toolbtn_main_open);
			menu.setHeaderTitle(mContextMenuFile.name());
			menu.findItem(R.id.file_action_open).setEnabled(!mContextMenuFile.isDirectory());
			menu.findItem(R.id.file_action_delete).setEnabled( k2util.canDelete(mContextMenuFile.path()) );
	  	}
		
		super.onCreateContextMenu(menu, v, menuInfo);
	}
	
	@Override
	public void closeContextMenu()
	{
		mContextMenuFile = null;
		super.closeContextMenu();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.files_activity, menu);
        return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		int current_page = mTabHost.getCurrentTab(); 
		
		// On the recent tab the sort order and find items are hidden.
		menu.findItem(R.id.sort_order).setVisible(current_page != k2types.TABINDEX_RECENT_FILES);
		menu.findItem(R.id.find_file).setVisible(current_page != k2types.TABINDEX_RECENT_FILES);
		
		// A sort label reads descending only when its key is active and mSortOrder is true;
		// otherwise it reads ascending.
		menu.findItem(R.id.sort_by_name).setTitle(
					String.format(getString(R.string.sort_by_name), getString(mSortBy == R.id.sort_by_name && mSortOrder ? R.string.sort_descending : R.string.sort_ascending)));
		
		menu.findItem(R.id.sort_by_size).setTitle(
					String.format(getString(R.string.sort_by_size), getString(mSortBy == R.id.sort_by_size && mSortOrder ? R.string.sort_descending : R.string.sort_ascending)));
		
		menu.findItem(R.id.sort_by_date).setTitle(
					String.format(getString(R.string.sort_by_date), getString(mSortBy == R.id.sort_by_date && mSortOrder ? R.string.sort_descending : R.string.sort_ascending)));
		menu.findItem(R.id.omit_file_extention).setChecked(mOmitFileExtention);
		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	public boolean onMenuItemSelected(int featureID, MenuItem item)
	{
		int id = item.getItemId();

		// The active key chosen again flips the order by reversing the list in place, which also
		// moves folders to the end. A new key resorts with mSortOrder set back to ascending.
		if(id == R.id.sort_by_name || id == R.id.sort_by_size || id == R.id.sort_by_date)
		{
			if(id == mSortBy)
			{
				mSortOrder = !mSortOrder;
				Collections.reverse(GetCurrentList());
				GetCurrentListView().invalidateViews();
			}
			else
			{
				mSortBy = id;
				mSortOrder = k2types.SORT_ORDER_ASCENDING;
				Collections.sort(GetCurrentList(), fileComparator);
				GetCurrentListView().invalidateViews();
			}
		}
		else if(id == R.id.find_file)
		{
			onSearchRequested();
		}
		else if(id == R.id.omit_file_extention)
		{
			mOmitFileExtention = !mOmitFileExtention;
			savereg();
			GetCurrentListView().invalidateViews();
		}
		else if(id == R.id.file_action_open)
		{
			if(mContextMenuFile != null && !mContextMenuFile.isDirectory())
			{
				savereg();
				doOpenFile(mContextMenuFile.fieldStr());				
			}
		}
		else if(id == R.id.file_action_rename)
		{
			showDialog(k2types.DIALOG_CHANGE_FILENAME);
		}
		else if(id == R.id.file_action_delete)
		{
			showDialog(k2types.DIALOG_CONFIRM_MESSAGE);
		}
		// Items from both the options menu and the context menu land here, and each one is also
		// passed on to super.
		return super.onMenuItemSelected(featureID, item);
	}
	
	@Override
	public boolean onSearchRequested() 
	{
		Bundle  search_key = new Bundle();
		search_key.putString(k2types.SEARCH_DATA_KEY, "");
		
		// The search box opens with the last expression selected; the bundle goes along as app
		// data.
		startSearch(mFindExpression, true, search_key, false);
		return true;
	}
	
	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		
		final String action = intent.getAction();
		if(Intent.ACTION_SEARCH.equals(action))
		{
			String query = intent.getStringExtra(SearchManager.QUERY);
			// "*" and "*.*" count as no filter. mFiles is cleared so updateFiles rescans with the
			// new expression.
			if(query.equals("*") || query.equals("*.*"))
			{
				query = "";
			}
			mFiles.clear();
			updateFiles(query);
		}
	}
	
	/**
	 * Orders files before or after folders and ".." first among folders. The default of -1 puts f1
	 * first when f1 is a folder and f2 a file of another type.
	 */
	private Comparator<FileInfo> fileComparator = new Comparator<FileInfo>()
	{
		private Collator collator = Collator.getInstance();
		public int compare(FileInfo f1, FileInfo f2)
		{
			int result = -1;
			if(!f1.isDirectory() && !f2.isDirectory())
			{
				if(mSortBy == R.id.sort_by_size)
				{
					result = Long.compare(f1.length(), f2.length());
				}
				else if(mSortBy == R.id.sort_by_date)
				{
					// Dates are compared as text through the collator, so the order follows the
					// string form of the date.
					result = collator.compare(f1.date(), f2.date());
				}
				else
				{
					result = collator.compare(f1.name(), f2.name());
				}
			}
			else
			{
				// At least one of the two is a folder here. With different types a file goes after
				// the folder; with the same type ".." leads, then date or name. Size sorting falls
				// back to name here.
				if(f1.fileType() != f2.fileType())
				{
					if(!f1.isDirectory())
					{
						result = 1;
					}
				}
				else
				{
					if("..".equals(f1.name()))
					{
						result = -1;
					}
					else if("..".equals(f2.name()))
					{
						result = 1;
					}
					else if(mSortBy == R.id.sort_by_date)
					{
						result = collator.compare(f1.date(), f2.date());
					}
					else
					{
						result = collator.compare(f1.name(), f2.name());
					}
				}
			}
			
			return result;
		}
	};

	/**
	 * Loads the list of the tab just selected.
	 */
	public void onTabChanged(String tabId)
	{
		updateFiles(null);
	}
	/**
	 * A null expression keeps the last search, so moving between folders keeps the filter. The
	 * title shows the folder path or the recent-files label, and the tab's list gets the click
	 * listeners and context menu on each call.
	 */
	private void updateFiles(String expression)
	{
		ListView			lv = null;
		
		if(expression != null)
			mFindExpression = expression;
		
		switch(mTabHost.getCurrentTab())
		{
	    case k2types.TABINDEX_SDCARD_FILES:
	    	lv = (ListView) findViewById(R.id.all_files_list);
	    	updateFiles_all();
	        break;
	    case k2types.TABINDEX_RECENT_FILES:
	    	lv = (ListView) findViewById(R.id.recent_files_list);
	    	updateFiles_recent();
	        break;
		}

		String strTitleInfo;
		switch(mTabHost.getCurrentTab())
		{
	    case k2types.TABINDEX_SDCARD_FILES:
	    	strTitleInfo = mCurScanpath;
	        break;
	    case k2types.TABINDEX_RECENT_FILES:
	    	strTitleInfo = getString(R.string.recent_files);
	        break;
	    default:
	    	strTitleInfo = "";
		}
		
		setTitle(getString(R.string.open_file) + " - " + strTitleInfo);
		
		if(lv != null)
		{
			lv.setOnItemClickListener(this);
			lv.setOnItemLongClickListener(this);
			registerForContextMenu(lv);
		}
	}

	/**
	 * Rescans only an empty list, but sorts on every call; the adapter is created once and kept.
	 */
	private void updateFiles_all()
	{
		// Rescan when the list is empty
		if(mFiles.size() == 0)
		{
			mScanFiles.scan(mCurScanpath, true);
			updateFileList(mFiles, k2types.FILE_FILTER_ALL);
		}
		
    	Collections.sort(mFiles, fileComparator);
		if(!mSortOrder) Collections.reverse(mFiles);
    	
        ListView lv = (ListView) findViewById(R.id.all_files_list);
		if(lv.getAdapter() == null)
		{
			lv.setAdapter(new FileListAdapter(this, mFiles, true));
		}
		lv.invalidateViews();

		// After a folder change the list scrolls to the top once, then the flag resets.
		if(mChangedDirectory) 
		{
			mChangedDirectory = false;
			lv.setSelection(0);
		}
		
		if(mFiles.size() == 0)
		{
			lv.setSelected(false);
			// Sdcard 인식 안된 경우 처리
			if(mScanFiles.isSdcardFail()) 
			{
				// While the card cannot be read and nothing was found, this retries every 500 ms;
				// each retry rescans because the list is still empty, and it keeps going until a
				// scan succeeds or the list is destroyed. One retry is pending at a time.
				mRetryHandler.removeCallbacks(mRetryScan);
				mRetryHandler.postDelayed(mRetryScan, 500L);
			}
			
		}
		else
		{
			lv.setSelected(true);
		}
		
	}
	
	/**
	 * The recent list is rebuilt only when empty, from a stored string list parsed by ScanFiles
	 * into a path and a type. Its adapter lacks the sdcard flag, so an empty recent list shows no
	 * placeholder row.
	 */
	private void updateFiles_recent()
	{
		if(mRecentFiles.size() == 0)
		{
			k2reg pref = new k2reg(this, -1);
			pref.Read(R.string.open_recent_files, 0, null, 0);
			for(int loop = 0; loop < pref.salValue.size(); loop++)
			{
				String recentStr = pref.salValue.get(loop);
				int typeID = ScanFiles.toFileType(recentStr);
				// Only listed file types are kept; anything else becomes FILE_TYPE_NONE, and those
				// entries are dropped, as are files that no longer exist.
				if(typeID <= k2types.FILE_TYPE_NONE || typeID >= k2types.FILE_TYPE_COUNT)
				{
					typeID = k2types.FILE_TYPE_NONE;
				}
				
				// 원본 존재여부 확인 
				File recentFile = new File( ScanFiles.toFilePath(recentStr) );
				if( recentFile.exists() )
				{
					if(typeID != k2types.FILE_TYPE_NONE)
					{
						mRecentFiles.add( mScanFiles.fileInfo(recentFile, typeID) );
					}
				}
			}
		}

        ListView lv = (ListView) findViewById(R.id.recent_files_list);
		if(lv.getAdapter() == null)
		{
			lv.setAdapter(new FileListAdapter(this, mRecentFiles));
		}
		lv.invalidateViews();
	}
	
	/**
	 * Maps a filter mode to the first file type it allows; GetEndFileType gives the last, so
	 * FILE_FILTER_XLS allows xls to xlsx and FILE_FILTER_ALL allows doc to hwp.
	 */
	private int GetStartFileType(int ModeFile)
	{
		int	StartType = k2types.FILE_TYPE_NONE;
		
		switch(ModeFile)
		{
		case k2types.FILE_FILTER_DOC:
		case k2types.FILE_FILTER_ALL:
			StartType = k2types.FILE_TYPE_DOC;
			break;
		case k2types.FILE_FILTER_XLS:
			StartType = k2types.FILE_TYPE_XLS;
			break;
		case k2types.FILE_FILTER_PPT:
			StartType = k2types.FILE_TYPE_PPT;
			break;
		case k2types.FILE_FILTER_PDF:
			StartType = k2types.FILE_TYPE_PDF;
			break;
		case k2types.FILE_FILTER_TXT:
			StartType = k2types.FILE_TYPE_TXT;
			break;
		case k2types.FILE_FILTER_HWP:
			StartType = k2types.FILE_TYPE_HWP;
			break;
		}
		return StartType;
	}
	
	/**
	 * For a filter not listed here both ends are FILE_TYPE_NONE, so updateFileList then keeps only
	 * folders and files of that type.
	 */
	private int GetEndFileType(int ModeFile)
	{
		int	EndType = k2types.FILE_TYPE_NONE;
		
		switch(ModeFile)
		{
		case k2types.FILE_FILTER_DOC:
			EndType = k2types.FILE_TYPE_DOCX;
			break;
		case k2types.FILE_FILTER_XLS:
			EndType = k2types.FILE_TYPE_XLSX;
			break;
		case k2types.FILE_FILTER_PPT:
			EndType = k2types.FILE_TYPE_PPTX;
			break;
		case k2types.FILE_FILTER_PDF:
			EndType = k2types.FILE_TYPE_PDF;
			break;
		case k2types.FILE_FILTER_TXT:
			EndType = k2types.FILE_TYPE_TXT;
			break;
		case k2types.FILE_FILTER_HWP:
		case k2types.FILE_FILTER_ALL:
			EndType = k2types.FILE_TYPE_HWP;
			break;
		}
		return EndType;
	}
	
	/**
	 * Appends to pList without clearing it, so callers clear first. Folders, ".." included, are
	 * always kept. A document passes when there is no search text, when the text is a
	 * case-insensitive part of the name ("rep" matches Report.pdf), or when it matches the whole
	 * name as a regular expression.
	 */
	private void updateFileList(List<FileInfo> pList, int ModeFile)
	{
		int StartFileType	= GetStartFileType( ModeFile );
		int EndFileType		= GetEndFileType( ModeFile );

		int cnt = mScanFiles.length();
		for(int idx = 0; idx < cnt; idx++) 
		{
			FileInfo file_field = mScanFiles.scanAt(idx);
			
			int  currFileType = file_field.fileType();
			String currFileName = file_field.name();
			
			// Folder인 '..'
			if(currFileType == k2types.FILE_TYPE_FOLDER)
			{
				pList.add(file_field);
			}
			// 지원하는 문서인 경우 
			else if(currFileType >= StartFileType && currFileType <= EndFileType)
			{
				if(mFindExpression == null || mFindExpression.length() == 0 || 
					currFileName.toLowerCase().indexOf(mFindExpression.toLowerCase()) != -1 ||
					matchesExpression(currFileName, mFindExpression))
				{
					pList.add(file_field);
				}
			}
		}
	}

	/**
	 * An expression that is no regular expression matches no name.
	 */
	private static boolean matchesExpression(String name, String expression)
	{
		try
		{
			return name.matches(expression);
		}
		catch(PatternSyntaxException e)
		{
			return false;
		}
	}

	/**
	 * The sdcard flag marks the all-files list, whose empty state still shows one placeholder row.
	 */
	private class FileListAdapter extends BaseAdapter
	{
		private LayoutInflater		mInflater;
		private List<FileInfo>		files;
		boolean						mSdcard = false;
		
		public FileListAdapter(Context context, List<FileInfo> fields)
		{
			mInflater = LayoutInflater.from(context);
			files = fields;
		}
		
		public FileListAdapter(Context context, List<FileInfo> fields, boolean sdcard)
		{
			mInflater = LayoutInflater.from(context);
			files = fields;
			mSdcard = sdcard;
		}		
		
		/**
		 * The all-files list reports one row when empty, so the placeholder is drawn; getItem
		 * returns just the position.
		 */
		public int getCount() { return mSdcard && (files.size() == 0) ? 1:files.size(); }
		public Object getItem(int position) { return position; }
		public long getItemId(int position) { return position; }
		
		/**
		 * A new row is inflated on every call.
		 */
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			ViewHolder	holder = null;
			
			try 
			{
				// empty list 처리 
				if(files.size() == 0) 
				{
					convertView = mInflater.inflate(R.layout.filels_empty, null);
					
					TextView tx = (TextView) convertView.findViewById(R.id.list_empty);
					tx.setLayoutParams(new LinearLayout.LayoutParams(mContentWidth, mContentHeight));
					tx.setText(mScanFiles.isSdcardFail() ? R.string.sdcard_fail : R.string.empty_files);
					tx.setGravity(Gravity.CENTER);
					convertView.setId(0);
				}
				else 
				{
					convertView = mInflater.inflate(R.layout.viewer_filelist, null);
					
					holder = new ViewHolder();
					holder.icon = (ImageView) convertView.findViewById(R.id.soul_file_icon);
					holder.icon.setAdjustViewBounds(true);
					holder.icon.setScaleType(ScaleType.CENTER_CROP);
					holder.icon.setMaxWidth(k2types.FILE_TYPE_ICON_SIZE_X);
					holder.icon.setMaxHeight(k2types.FILE_TYPE_ICON_SIZE_Y);
					
					holder.name = (TextView) convertView.findViewById(R.id.soul_file_name);
					holder.info = (TextView) convertView.findViewById(R.id.soul_file_info);
					convertView.setTag(holder);
					
					FileInfo file = files.get(position);
					// The icon comes from mFileIcons indexed by type; folders then switch to slot
					// 11 for ".." and slot 0 for the rest.
					holder.icon.setImageBitmap(mFileIcons[file.fileType()]);
					
					if(file.isDirectory())
					{
						holder.name.setText(file.name());
						holder.info.setText(file.date());
						holder.icon.setImageBitmap((file.name().compareTo("..") == 0) ? mFileIcons[11]:mFileIcons[0]);
					}
					else
					{
			    		holder.name.setText(file.title(mOmitFileExtention));
						// Size goes first while sorting by size, except for a list equal to the
						// recent list, which keeps date first.
						if((mSortBy == R.id.sort_by_size) && (!files.equals(mRecentFiles)))
							holder.info.setText(file.size() + "\t\t" + file.date());
						else
							holder.info.setText(file.date() + "\t\t" + file.size());
					}					
					
					convertView.setId(2);
				}
			}
			catch(Exception e) 
			{
				Log.e(	"FileListAdapter", 
						"Exception :: getView() => " + e.getMessage() );
				e.printStackTrace();
			}
			
			return convertView;
		}
		
        class ViewHolder 
        {
                ImageView		icon;
                TextView		name;
                TextView		info;
        }
      
	}
}
