/*
 * Lets viewerActivity open a document delivered as a content Uri, working from an in-memory copy
 * instead of a file path. getAttachedFileName finishes the activity for a missing or non-content
 * Uri. Otherwise it sets the type index from the resolver's MIME type and builds a file name from
 * the Uri's path segments. It also reads the whole stream into a static buffer. OpenDocument does
 * nothing until that buffer is filled, then opens the bytes through k2Library. Printing, document
 * information and bookmarks are reported as unavailable.
 */
package k2.sdk.view;

import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

public class secureViewerActivity extends viewerActivity {

	/**
	 * Static, so the buffer, its length and the Uri outlive a single instance until userDestroy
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

		// Dropping the reference lets the document bytes be collected once the viewer is torn
		// down.
		mAttachedFileBuffer = null;
		mAttachedBufferLength = 0;
		mFileUri = null;
	}
	
	/**
	 * Exact, case-sensitive match against the MIME strings held in resources. Null, empty or
	 * unlisted types give FILE_TYPE_NONE.
	 */
	private int GetFileTypeIndexFromMimeType(String mimeType) {
		int fileTypeIndex = k2types.FILE_TYPE_NONE;

		if(mimeType != null && mimeType.length() > 0) {
			if (mimeType.compareTo(getString(R.string.mime_type_doc)) == 0)			// *.doc
				fileTypeIndex = k2types.FILE_TYPE_DOC;
			else if (mimeType.compareTo(getString(R.string.mime_type_docx)) == 0)		// *.docx
				fileTypeIndex = k2types.FILE_TYPE_DOCX;
			else if (mimeType.compareTo(getString(R.string.mime_type_xls)) == 0)		// *.xls
				fileTypeIndex = k2types.FILE_TYPE_XLS;
			else if (mimeType.compareTo(getString(R.string.mime_type_xlsx)) == 0)	// *.xlsx
				fileTypeIndex = k2types.FILE_TYPE_XLSX;
			else if (mimeType.compareTo(getString(R.string.mime_type_ppt)) == 0)		// *.ppt
				fileTypeIndex = k2types.FILE_TYPE_PPT;
			else if (mimeType.compareTo(getString(R.string.mime_type_pptx)) == 0)	// *.pptx
				fileTypeIndex = k2types.FILE_TYPE_PPTX;
			else if (mimeType.compareTo(getString(R.string.mime_type_pdf)) == 0)		// *.pdf
				fileTypeIndex = k2types.FILE_TYPE_PDF;
			else if (mimeType.compareTo(getString(R.string.mime_type_txt)) == 0)		// *.txt
				fileTypeIndex = k2types.FILE_TYPE_TXT;
			else if (mimeType.compareTo(getString(R.string.mime_type_hwp)) == 0)		// *.hwp
				fileTypeIndex = k2types.FILE_TYPE_HWP;
		}

		return fileTypeIndex;
	}

	private int GetFileTypeIndexFromFileName(String fileName) {
		int fileTypeIndex = k2types.FILE_TYPE_NONE;
		
		if(fileName != null && fileName.length() > 0) {
			try {
				// The first extension in FileExts, from FILE_TYPE_DOC up to FILE_TYPE_COUNT, that
				// ends the lowercased name wins. Any exception falls back to FILE_TYPE_NONE.
				for(int loop=k2types.FILE_TYPE_DOC; loop<k2types.FILE_TYPE_COUNT; loop++) {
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
		
		// An intent with no data Uri reports FILE_TYPE_NONE.
		if (it_uri == null) {
			return k2types.FILE_TYPE_NONE;
		} else {
			// Only the resolver's MIME type is consulted here; the Uri's name or extension plays
			// no part.
			return GetFileTypeIndexFromMimeType(getContentResolver().getType(it_uri));
		}
	}

	@Override
	protected void getAttachedFileName() {
		Intent intent = getIntent();
		Uri uri = intent.getData();
		String scheme = null;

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
					// Default name when the Uri has no path segments.
					mFileName = "attachment";

					List<String> segments = uri.getPathSegments();
					int count = segments.size();
					if(count > 0) {
						String firstSegment = segments.get(0);
						// A single segment containing SDCARD_ROOT becomes the name as is, with no
						// extension appended.
						if(count == 1 && firstSegment.contains(k2types.SDCARD_ROOT)) {
							mFileName = firstSegment;
						} else {
							for(int index=0; index<count; index++) {
								String segment = segments.get(index);
								// Appends only segments with at least one non-letter character.
								// For example, segments external, files, 123 of a PDF give
								// "attachment_123" followed by the PDF entry of FileExts.
								if(segment.matches(".*[^a-zA-Z].*")) {
									mFileName += "_";
									mFileName += segment;
								}
							}
							mFileName += k2types.FileExts[mFileTypeIdx];
						}
					}

					InputStream is = cr.openInputStream(uri);
					// The stream is read to its end, since available() may count only a part.
					ByteArrayOutputStream bytes = new ByteArrayOutputStream();
					try {
						// Copies the stream in 64 KiB chunks; the finally block closes the stream
						// even when a read throws.
						byte[] chunk = new byte[65536];
						int read;
						while ((read = is.read(chunk)) != -1) bytes.write(chunk, 0, read);
					} finally {
						is.close();
					}
					byte[] buffer = bytes.toByteArray();

					// Assigned only after a complete read, so an exception anywhere above leaves
					// the static buffer as it was. The type index and name are set earlier,
					// though.
					mAttachedFileBuffer = buffer;
					mAttachedBufferLength = buffer.length;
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
		if (mAttachedFileBuffer == null) {
			return;
		}
		
		// Preferences for this file type; they supply the code page index read below.
		k2reg pref = new k2reg(this, mFileTypeIdx);
		
		try {
			/*
			 * Open a file
			 */
			mOpenedLatestPage = true;
			mLatestPage = 1;
			mLatestPosX = Integer.MAX_VALUE;
			mLatestPosY = Integer.MAX_VALUE;
			
			// Ends any running presentation before a new document is opened.
			EndPresentation();
			
			int errcode = 0;
			/*
			 * 문서를 읽는 동안 Idle 쓰레드를 정지시킨다.
			 */
			KillIdleProcess(true);
			// pref.iValue becomes an index into mCodePageValue.
			pref.Read(R.string.default_codepage, 0, null, 0);
			mCodePageIndex = pref.iValue;
			// Up to three attempts with identical arguments; the error code of the last attempt
			// goes to DisplayErrorMessage.
			for (int loop = 0; loop < 3; loop++) {
				mK2Library.openFileFromBuffer(mAttachedFileBuffer, mAttachedBufferLength, mCodePageValue[mCodePageIndex]);

				errcode = mK2Library.errcode();
				if(errcode == 0) {
					break;
				}
			}

			// Zoom follows the type detected by the library after opening, not mFileTypeIdx; XLS
			// and XLSX get the Excel defaults.
			if (mK2Library.fileType() == k2types.FILE_TYPE_XLS || mK2Library.fileType() == k2types.FILE_TYPE_XLSX) {
				m_default_zoom_type =  k2types.DEFAULT_ZOOM_MODE_EXCEL;
				m_default_zoom_value = k2types.DEFAULT_ZOOM_VALUE_EXCEL;
			} else {
				m_default_zoom_type =  k2types.DEFAULT_ZOOM_MODE;
				m_default_zoom_value = k2types.DEFAULT_ZOOM_VALUE;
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
	
	/**
	 * Deliberately empty for documents opened from the in-memory buffer.
	 */
	@Override
	protected void clearFileCache() {
	}

	@Override
	protected boolean isPrintable() {
		return false;
	}

	protected void runPrint() {
		// Hands the same intent, as ACTION_VIEW, to the external package named here. If that
		// package is not installed, the market dialog is shown instead.
		if (!isInstalledApplication("com.dynamixsoftware.printhand"))
			showDialog(k2types.DIALOG_MARKET_PRINT_HAND);
		else {
			try {
				// Copying the intent keeps its data Uri and extras; only the action and target
				// package change.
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
