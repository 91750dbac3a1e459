package k2.sdk.view;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

/**
 * Viewer that opens a document from a content Uri held in memory. It turns off the information
 * view, bookmarks and the isPrintable check.
 */
public class secureViewerActivity extends viewerActivity {

	/**
	 * These are static, so the loaded document outlives re-creation of the activity. userDestroy
	 * clears them.
	 */
	private static byte[] mAttachedFileBuffer = null;
	private static int mAttachedBufferLength = 0;
	private static Uri mFileUri = null;

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void userDestroy() {
		super.userDestroy();

		mAttachedFileBuffer = null;
		mAttachedBufferLength = 0;
		mFileUri = null;
	}
	
	/**
	 * Maps an exact, case-sensitive MIME match to 1 through 9 in the order listed. A null, empty
	 * or unmatched type gives 0.
	 */
	private int GetFileTypeIndexFromMimeType(String mimeType) {
		int fileTypeIndex = 0;

		if(mimeType != null && mimeType.length() > 0) {
			if (mimeType.compareTo(getString(R.string.mime_type_doc)) == 0)			// *.doc
				fileTypeIndex = 1;
			else if (mimeType.compareTo(getString(R.string.mime_type_docx)) == 0)		// *.docx
				fileTypeIndex = 2;
			else if (mimeType.compareTo(getString(R.string.mime_type_xls)) == 0)		// *.xls
				fileTypeIndex = 3;
			else if (mimeType.compareTo(getString(R.string.mime_type_xlsx)) == 0)	// *.xlsx
				fileTypeIndex = 4;
			else if (mimeType.compareTo(getString(R.string.mime_type_ppt)) == 0)		// *.ppt
				fileTypeIndex = 5;
			else if (mimeType.compareTo(getString(R.string.mime_type_pptx)) == 0)	// *.pptx
				fileTypeIndex = 6;
			else if (mimeType.compareTo(getString(R.string.mime_type_pdf)) == 0)		// *.pdf
				fileTypeIndex = 7;
			else if (mimeType.compareTo(getString(R.string.mime_type_txt)) == 0)		// *.txt
				fileTypeIndex = 8;
			else if (mimeType.compareTo(getString(R.string.mime_type_hwp)) == 0)		// *.hwp
				fileTypeIndex = 9;
		}

		return fileTypeIndex;
	}

	private int GetFileTypeIndexFromFileName(String fileName) {
		int fileTypeIndex = 0;
		
		if(fileName != null && fileName.length() > 0) {
			try {
				for(int loop=1; loop<11; loop++) {
					if(fileName.toLowerCase().endsWith(k2types.FileExts[loop])) {
						fileTypeIndex = loop;
						break;
					}
				}
			} catch(Exception e) {
				e.printStackTrace();
			}
		}

		return fileTypeIndex;
	}
	
	@Override
	protected int queryFileType() {
		Intent it = getIntent();
		Uri it_uri = it.getData();
		
		// An intent with no data Uri reports type 0.
		if (it_uri == null) {
			return 0;
		} else {
			return GetFileTypeIndexFromMimeType(getContentResolver().getType(it_uri));
		}
	}

	@Override
	protected void getAttachedFileName() {
		Intent intent = getIntent();
		Uri uri = intent.getData();
		String scheme = null;

		// Only content Uris are opened; with no Uri or any other scheme the activity finishes.
		if (uri == null) {
			Log.i("secure", "It doesn't have Uri");
			finish();
		} else {
			Log.i("secure", "Uri = " + uri);
			Log.i("secure", uri.getLastPathSegment());

			scheme = uri.getScheme();
			if (scheme.compareTo("content") != 0) {
				Log.i("secure", "It doesn't have content Uri");
				finish();
			} else {
				try {
					ContentResolver cr = getContentResolver();
					mFileTypeIdx = GetFileTypeIndexFromMimeType(cr.getType(uri));
					mFileName = "attachment";

					// A single segment containing SDCARD_ROOT is used as the name as-is. Otherwise
					// every segment holding a non-letter is appended after "_", followed by
					// FileExts[mFileTypeIdx]. For example, segments external, files, 123 give
					// "attachment_123" plus that extension.
					List<String> listps = uri.getPathSegments();
					int count = listps.size();
					if(count > 0) {
						String strps = listps.get(0);
						if(count == 1 && strps.contains(k2types.SDCARD_ROOT)) {
							mFileName = strps;
						} else {
							for(int index=0; index<count; index++) {
								String strps1 = listps.get(index);
								if(strps1.matches(".*[^a-zA-Z].*")) {
									mFileName += "_";
									mFileName += strps1;
								}
							}
							mFileName += k2types.FileExts[mFileTypeIdx];
						}
					}

					InputStream is = cr.openInputStream(uri);
					// The stream is read to its end, since available() may count only a part.
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					try {
						byte[] chunk = new byte[65536];
						int read;
						while ((read = is.read(chunk)) != -1) bytes.write(chunk, 0, read);
					} finally {
						is.close();
					}
					byte[] buffer = bytes.toByteArray();
					int ablebytes = buffer.length;

					// The statics are set only after the read completes. On any exception they
					// keep their earlier values.
					mAttachedFileBuffer = buffer;
					mAttachedBufferLength = ablebytes;
					mFileUri = uri;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	protected void OpenDocument()
	{    		
		k2reg pref = null;

		// Nothing can open until getAttachedFileName has filled the buffer.
		if (mAttachedFileBuffer == null) {
			return;
		}
		
		pref = new k2reg(this, mFileTypeIdx);
		
		try {
			/*
			 * Open a file
			 */
			mOpenedLatestPage = true;
			mLatestPage = 1;
			mLatestPosX = Integer.MAX_VALUE;
			mLatestPosY = Integer.MAX_VALUE;
			
			EndPresentation();
			
			int errcode = 0;
			/*
			 * 문서를 읽는 동안 Idle 쓰레드를 정지시킨다.
			 */
			KillIdleProcess(true);
			pref.Read(R.string.default_codepage, 0, null, 0);
			mCodePageIndex = pref.iValue;
			// Tries the open up to three times and stops at the first error code of 0. The last
			// attempt's code is the one reported below.
			for (int loop = 0; loop < 3; loop++) {
				mK2Library.openFileFromBuffer(mAttachedFileBuffer, mAttachedBufferLength, mCodePageValue[mCodePageIndex]);

				errcode = mK2Library.errcode();
				if(errcode == 0) {
					break;
				}
			}

			// file types 3 and 4 are the sheet formats (xls, xlsx)
			if (mK2Library.fileType() == 3 || mK2Library.fileType() == 4) {
				// Both branches use zoom value 100; only the zoom type differs.
				m_default_zoom_type =  3;
				m_default_zoom_value = 100;
			} else {
				m_default_zoom_type =  4;
				m_default_zoom_value = 100;
			}
			mK2Library.setDefaultZoom(m_default_zoom_type, m_default_zoom_value);
			
			if(k2viewer.mLocalDebug)
				Log.i(getString(R.string.sdk_name), "OpenDocument:.setDefaultZoom(" + m_default_zoom_type + ", " + m_default_zoom_value + ")");	
			
			StartIdleProcess(false);
			
			// initValues runs only when DisplayErrorMessage returns false.
			if(DisplayErrorMessage(errcode, "OpenDocument") == false) {
				initValues();
			}
		} catch (Exception e) {
			Log.e("secure", "Exception :: mK2Library.openFile() => " + e.getMessage());
			e.printStackTrace();
		}
	}
	
	@Override
	protected void clearFileCache() {
	}

	@Override
	protected boolean isPrintable() {
		return false;
	}

	protected void runPrint() {
		// Hands the same intent, as ACTION_VIEW, to the external package named here. If that
		// package is not installed, dialog 13 is shown instead.
		if (!isInstalledApplication("com.dynamixsoftware.printhand"))
			showDialog(13);
		else {
			try {
				Intent printLaunch = new Intent(getIntent());
				printLaunch.setAction(Intent.ACTION_VIEW);
				printLaunch.setPackage("com.dynamixsoftware.printhand");

				startActivity(printLaunch);
			} catch (Exception e) {
				Log.e("secure", "Launch Print Exception" + e);
			}
		}
	}

	@Override
	protected boolean isEnableInformation() {
		return false;
	}
	
	@Override
	protected boolean isBookmarkEnable(boolean isTextReflowering, boolean isExcelSheetView) {
		return false;
	}

	@Override
	protected boolean isInsertBookmark(boolean isTextReflowering, boolean isExcelSheetView) {
		return false;
	}
}
