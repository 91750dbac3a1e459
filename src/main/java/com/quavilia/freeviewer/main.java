/*
 * The launcher activity turns the incoming intent into a file field string and then routes to
 * registration, the viewer, or the file list, finishing itself each time. A shortcut-creation
 * request only returns a shortcut result. A file URI is used as a path. A content URI is copied
 * into a local file whose path must stay inside an allowed root. onCreate stores the result in
 * mFileField, and doStart and the start methods read it. A static flag records whether a printing
 * app is installed; checkPrinterApp sets it and hasPrinter reads it.
 */
package com.quavilia.freeviewer;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TimeZone;

import k2.sdk.view.ScanFiles;
import k2.sdk.view.k2Toast;
import k2.sdk.view.k2types;
import k2.sdk.view.k2viewer;

public class main extends Activity {

	private static final boolean CUSTOMER_REGISTER = false; // change this to enable register
	/**
	 * While this is false, isTimeLock returns false without reading the calendar, so doStart
	 * always goes on to routing.
	 */
	private static final boolean TIME_LOCK = false;
	private static final int LOCK_YEAY = 2015;
	private static final int LOCK_MONTH = 10;
	
	public static boolean mLocalDebug = false;
	public static boolean SHOW_CUSTOMER_REGISTER_NEXT = true;
	private static Timer mSplashTimer = null;
	/**
	 * This is created in onCreate before doStart runs, so doStart's posts have a handler to use.
	 */
	private Handler mHandler = null;
	
	/**
	 * An empty string means there is no file to open and sends the user to the file list. A
	 * non-empty value is the string from ScanFiles.toFieldStr, passed on as the intent action.
	 */
	private String mFileField;
	private String mIntentAction;
	
	private k2Toast mToaster = null;

	  private TimerTask doSplashTimer = new TimerTask() {
	        
	        @Override
	        public void run() {
	        	doStart();
	        }
	    };

	    /**
	     * The year and month are compared separately. With LOCK_YEAY 2015 and LOCK_MONTH 10, a
	     * date whose Calendar.MONTH value is 11 is locked in any year. Calendar.MONTH counts from
	     * zero.
	     */
	    public static boolean isTimeLock()
	    {
	    	boolean isLocked = false;
	    	if (TIME_LOCK)
	    	{
	    		GregorianCalendar cal = new GregorianCalendar(TimeZone.getDefault());
    			if(cal.get(Calendar.YEAR) > LOCK_YEAY || cal.get(Calendar.MONTH) > LOCK_MONTH)
    				isLocked = true;
	    	}
	    	
    		return isLocked;
	    }
	    
	    /**
	     * When the time lock is active, only a toast is shown and no activity starts. Otherwise
	     * fonts are copied and exactly one screen is chosen: registration first, then the viewer
	     * if there is a file, else the file list.
	     */
	    private void doStart()
	    {
	    	if (isTimeLock())
	    	{
    			// The toast is created once and reused, so repeated calls update one message
    			// instead of stacking new toasts.
    			if (mToaster == null)
    			{
    				mToaster = new k2Toast(
							this,
							"",
							"Time locked.",
							"",
							Gravity.TOP|Gravity.CENTER_HORIZONTAL, Toast.LENGTH_SHORT
						);
					mToaster.Show();
    			}
    			else{
    				mToaster.SetMessage("Time locked.");
    			}	    		
	    	}
	    	else
	    	{
		    	// copy fonts in background
		    	k2viewer.copyFonts(this);
		    		
		    	// check if show register
		    	if (isCustomerRegister()){
			    	// Starting through the handler queues the switch on the looper of the thread
			    	// that ran onCreate, so it runs after onCreate has returned.
			    	mHandler.post(new Runnable() { 
						public void run()
						{ 
							startregisterActivity(); 
						}
		            });
		    	}
		    	else if (mFileField.length() > 0)
		    	{ // open viewerActivity
		    		mHandler.post(new Runnable() { 
						public void run()	{ startviewerActivity(); }
		            });
		    	}
		    	else
		    	{ // open files activity
		    		mHandler.post(new Runnable() { 
						public void run() { startfilesActivity();
		            }});
		    	}
	    	}
	    }
	    
	/**
	 * This returns the compile-time switch as is, so the registration branch is taken only when
	 * CUSTOMER_REGISTER is true.
	 */
	private boolean  isCustomerRegister() {
		return CUSTOMER_REGISTER;
	}

	private void startregisterActivity() {
		Log.i(getString(R.string.app_name), "startregisterActivity - registerActivity");
		
		// The file field is forwarded, so registration can still open the requested file
		// afterwards.
		Intent registerIntent = new Intent(this, AdsRegActivity.class);
		registerIntent.setAction(mFileField);
		startActivity(registerIntent);
		finish();
	}
	
	private void startviewerActivity() {
		Log.i(getString(R.string.app_name), "startviewerActivity - viewerActivity");
		Intent viewerIntent = new Intent(this, AdsViewActivity.class);
		viewerIntent.setAction(mFileField);
		startActivity(viewerIntent);
		finish();
	}

	private void startfilesActivity() {
		Log.i(getString(R.string.app_name), "startfilesActivity - AdsFileActivity");
		Intent browseIntent = new Intent(this, AdsFileActivity.class);
		startActivity(browseIntent);
		finish();
	}

	/**
	 * Matching is exact and case-sensitive against the MIME strings in resources, and the first
	 * match wins. A null, empty or unknown type gives FILE_TYPE_NONE.
	 */
	private int GetFileTypeIndexFromMimeType(String mimetype)
	{
		int m_fileTypeIndex = k2types.FILE_TYPE_NONE;
		if (mimetype != null&& mimetype.length() > 0)
		{            
			if (mimetype.compareTo(    getString(R.string.mime_type_doc))       == 0) m_fileTypeIndex = k2types.FILE_TYPE_DOC;
			else if (mimetype.compareTo(getString(R.string.mime_type_docx))     == 0) m_fileTypeIndex = k2types.FILE_TYPE_DOCX;
			else if (mimetype.compareTo(getString(R.string.mime_type_xls))      == 0) m_fileTypeIndex = k2types.FILE_TYPE_XLS;
			else if (mimetype.compareTo(getString(R.string.mime_type_xlsx))     == 0) m_fileTypeIndex = k2types.FILE_TYPE_XLSX;
			else if (mimetype.compareTo(getString(R.string.mime_type_ppt))      == 0) m_fileTypeIndex = k2types.FILE_TYPE_PPT;
			else if (mimetype.compareTo(getString(R.string.mime_type_pptx))     == 0) m_fileTypeIndex = k2types.FILE_TYPE_PPTX;
			else if (mimetype.compareTo(getString(R.string.mime_type_pdf))      == 0) m_fileTypeIndex = k2types.FILE_TYPE_PDF;
			else if (mimetype.compareTo(getString(R.string.mime_type_txt))      == 0) m_fileTypeIndex = k2types.FILE_TYPE_TXT;
			else if (mimetype.compareTo(getString(R.string.mime_type_hwp))      == 0) m_fileTypeIndex = k2types.FILE_TYPE_HWP;
		}
		return m_fileTypeIndex;
	}


	/**
	 * Both paths are made canonical, so "." and ".." parts and links are resolved before the
	 * prefix test. For example, base /sdcard with file /sdcard/a/../../etc/x resolves to /etc/x,
	 * which is rejected.
	 */
	private static boolean isInsideDir(File dir, File file) throws IOException
	{
		String base = dir.getCanonicalPath();
		// The trailing separator stops a sibling such as /sdcard2/x from passing as inside
		// /sdcard.
		if (!base.endsWith(File.separator)) base += File.separator;
		return file.getCanonicalPath().startsWith(base);
	}

	/**
	 * The name is lower-cased and tested for each extension suffix in key order from FILE_TYPE_DOC
	 * up to, but not including, FILE_TYPE_COUNT, and the first hit wins. For example, "Report.PDF"
	 * matches the PDF extension, provided it is stored in lower case. A null or empty name, or no
	 * match, gives FILE_TYPE_NONE.
	 */
	private int GetFileTypeIndexFromFileName(String fileName)
	{
		int m_fileTypeIndex = k2types.FILE_TYPE_NONE;
		if (fileName != null&& fileName.length() > 0)
		{
		    for(int key = k2types.FILE_TYPE_DOC;key < k2types.FILE_TYPE_COUNT;key++)
		    {
			    if (fileName.toLowerCase().endsWith(k2types.FileExts[key])) 
			    {
			    	m_fileTypeIndex = key;
			    	break;
			    }
		    }
		}
		return m_fileTypeIndex;	        
	}

	  /**
	   * This builds the result returned for ACTION_CREATE_SHORTCUT. It holds a main intent that
	   * relaunches this class with a marker extra, plus the shortcut name and the icon. onCreate
	   * finishes right after this, which delivers the RESULT_OK data to the caller.
	   */
	  private void setupShortcut()       
	  {  
          // byClass
          Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);                                                                     
          shortcutIntent.setClassName(this, this.getClass().getName());                 
          shortcutIntent.putExtra(getPackageName() + ".LauncherShortcuts", "k2viewer");  
          
          Intent intent = new Intent();   
          intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);  
          intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "k2viewer");
          
          Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(this, R.drawable.icon);
          intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);
          setResult(RESULT_OK, intent); 
    }
	    
	public static final String PACKAGE_PRINTER = "com.dynamixsoftware.printhand";
	private static boolean m_package_printer_enable = false;
	/**
	 * This scans every installed package for the printer package name. The flag is only ever set
	 * to true and is never reset. If the package query throws, the stack trace is printed and the
	 * flag keeps its previous value.
	 */
	public static void checkPrinterApp(Activity activity)
	{
		try{
			   List<PackageInfo> packs = activity.getPackageManager().getInstalledPackages(PackageManager.GET_ACTIVITIES);
			   for(PackageInfo p : packs)
			   {
				   if (p.packageName.equals(PACKAGE_PRINTER))
				   {
					   m_package_printer_enable = true;
				   }
			   }
			}catch(Exception e)
			{
				e.printStackTrace();
			}
	}
	
	/**
	 * This stays false until checkPrinterApp has run; onCreate calls it on every normal launch.
	 */
	public static boolean hasPrinter()
	{
		return m_package_printer_enable;
	}
		
	@Override 
	public void onCreate(Bundle state) { 
		       
		Log.i(getString(R.string.app_name), "k2viewer-onCreate");
		super.onCreate(state); 
		
		Intent intent = getIntent(); 
	    mIntentAction = intent.getAction(); 
	    
	    // A shortcut request skips the layout, the file handling and routing; this instance exists
	    // only to return the shortcut.
	    if(Intent.ACTION_CREATE_SHORTCUT.equals(mIntentAction))      
	    { 
	      setupShortcut();      
	      finish(); 
	    } 
	    else 
	    { 
	    	setContentView(R.layout.main);
	    	
	    	mHandler = new Handler();
	    	
	    	// check printer package enable
	    	main.checkPrinterApp(this);
	    	
	    	String m_FileName = "";
	    	int m_fileTypeIndex = -1;
	    	// Without data the file name stays empty, and routing goes to the file list or
	    	// registration.
	    	Uri data = getIntent().getData();
	    	if (data != null)
	    	{
				// clear intent
				getIntent().setDataAndType(null, null);
				// For a file URI the path is used as it is, and the type comes from the extension
				// alone, not from any MIME type.
				if (data.getScheme().compareTo("file") == 0)
				{ 
					m_FileName = data.getPath();
					m_fileTypeIndex = GetFileTypeIndexFromFileName(m_FileName);
				}
				else	if (data.getScheme().compareTo("content") == 0)
				{
					try {
						ContentResolver cResolver = getContentResolver();
						// Content without a usable single card path is saved under DOWNLOAD_ROOT,
						// starting from the base name "attachment".
						m_FileName = k2types.DOWNLOAD_ROOT + "/attachment";
						// The type comes from the resolver's MIME type first. Only the single card
						// path case falls back to the file extension when the MIME type is
						// unknown.
						m_fileTypeIndex = GetFileTypeIndexFromMimeType(cResolver.getType(data));
						
						boolean isSDCardPath = false;
						List<String> ps = data.getPathSegments();
						int pssCount = ps.size();
						if (pssCount > 0)
						{
							String sPath = ps.get(0);
							// Only a URI with exactly one path segment that contains SDCARD_ROOT
							// is treated as a direct path on the card. That segment becomes the
							// file name and no copy is named.
							if (pssCount == 1 && sPath.contains(k2types.SDCARD_ROOT)) isSDCardPath = true;
						
							if (isSDCardPath)
							{
								m_FileName = sPath;
								// try check file name extention
								if (m_fileTypeIndex == k2types.FILE_TYPE_NONE){
									m_fileTypeIndex = GetFileTypeIndexFromFileName(m_FileName);
								}	
							}
							else
							{
								// Segments made only of letters are dropped. For example, segments
								// "external", "file" and "1234" give DOWNLOAD_ROOT/attachment.1234
								// plus the detected extension.
								for (int i = 0; i < pssCount; i++)
								{
									String part = ps.get(i);
									// keep segments that contain a non-letter character
									if (part.matches(".*[^a-zA-Z].*"))
									{
										m_FileName += ".";
										m_FileName += part;
									}
								}
								// append extension of the detected type
								m_FileName += k2types.FileExts[m_fileTypeIndex];
							}	
						}
				    	// try create a local file
						File targetFile = new File(m_FileName);
						// Each kind of name is checked against its own root. A name that resolves
						// outside that root is cleared, so the file list opens instead.
						boolean isAllowed = isSDCardPath
								? isInsideDir(new File(k2types.SDCARD_ROOT), targetFile)
								: isInsideDir(new File(k2types.DOWNLOAD_ROOT), targetFile);
						if (!isAllowed)
						{
							m_FileName = "";
						}
						else if( !targetFile.exists() )
						{
							// An existing target is reused without copying again. Otherwise the
							// parent folders are created and the stream is copied in.
							File destDir = new File(targetFile.getParent());
							destDir.mkdirs();
							OutputStream file_out = new FileOutputStream(targetFile);
			                InputStream file_in = null;
			                boolean copied = false;
			                try {
				                file_in = cResolver.openInputStream(data);
				                int read;
				                // The content stream is read in 1 MiB chunks until read returns
				                // -1.
				                byte[] buf=new byte[1048576];
				                for(;;){
				                    read=file_in.read(buf,0,buf.length);
				                    if(read==-1){
				                        break;
				                    }
				                    file_out.write(buf,0,read);
				                }
				                file_out.flush();
				                copied = true;
			                } finally {
								file_out.close();
								if (file_in != null) file_in.close();
								// a failed copy leaves no file that a later open would take for the attachment
								if (!copied) targetFile.delete();
			                }
						}	
					}
					catch (Exception e)
					{
						e.printStackTrace();
						// nothing to show: the file list opens
						m_FileName = "";
					}
				}
		    }
	    	
	    	// A non-empty name is turned into the field string together with the detected type
	    	// index.
	    	if(m_FileName.length() > 0)
	    	{
				// open file 	
	    		File cFile = new File(m_FileName);
				mFileField = ScanFiles.toFieldStr(cFile, m_fileTypeIndex);
	    	}
	    	else
	    	{
	    		// An empty field makes doStart open the file list, unless registration comes
	    		// first.
	    		mFileField = "";
	    	}
      	
			// start show
			doStart();
	    } 
	  } 
	   
	protected void onResume() {
		Log.i(getString(R.string.app_name), "k2viewer-onResume");
		super.onResume();
	}
	
	protected void onPause() {
		Log.i(getString(R.string.app_name), "k2viewer-onPause"); 
	    super.onPause();
	}
	
	/**
	 * The timer is static and shared by every instance, so it is cancelled and cleared here.
	 */
	@Override
	protected void onDestroy() {
		
		// destroy splash screen timer
		super.onDestroy();
		if (mSplashTimer != null)
		{
			mSplashTimer.cancel();
			mSplashTimer = null;
		}
	}

}
