/*
 * Opens one document through k2Library and shows it in an activity. onCreate takes the type and
 * path from the intent's action. OpenDocument then opens the file, applies settings and starts
 * IdleProcess, which the main-thread Handler reposts one step at a time until the engine reports
 * reading finished or asks for a password. State-changing engine calls are followed by errcode(),
 * whose result DisplayErrorMessage turns into a toast or a dialog. Page, position and zoom are
 * stored per path through k2reg on pause and restored on the next open. Bookmarks, find,
 * presentation mode and dialogs all act on the same k2Library and then redraw DocumentView.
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
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The document viewer. The file comes as the intent's action, in the fields of
 * ScanFiles.FileInfo.fieldStr(); k2Library loads it in idle steps and draws it into a buffer that
 * the document view shows.
 */
public class viewerActivity extends Activity implements k2Library.OnFileLoadingListener,
		View.OnClickListener
{
	/**
	 * Filled from the package info in onCreate. If that lookup throws, it keeps its previous
	 * value.
	 */
	public static String mAppVersionName = "";

	/**
	 * The document's path, taken from the intent's action by getAttachedFileName. It is the
	 * per-file key for every k2reg entry this class reads or writes.
	 */
	protected String	mFileName = "";
	/**
	 * The type index decides which settings, tabs, menus and preference screen apply. It is also
	 * passed to k2reg as the type key.
	 */
	protected int		mFileTypeIdx = 0;
	protected k2Library	mK2Library = null;

	/**
	 * False until the remembered page and position have been brought back; a viewer that has
	 * nothing to bring back sets it to true.
	 */
	protected boolean	mOpenedLatestPage = true;
	/**
	 * Page 1 is never jumped to by restoreLatestPage, since only values above 1 cause a goPage.
	 */
	protected int		mLatestPage = 1;
	/**
	 * Integer.MAX_VALUE in either coordinate means no stored position. restoreLatestPage then
	 * skips viewPos.
	 */
	protected int		mLatestPosX = Integer.MAX_VALUE;
	protected int		mLatestPosY = Integer.MAX_VALUE;

	/**
	 * The code pages in the order of the k2types.CP_INDEX_ values, which the default_codepage
	 * setting stores.
	 */
	protected int		mCodePageIndex = k2types.DEFAULT_CODEPAGE_INDEX;
	/**
	 * The array order must match the stored index. OpenDocument clamps the setting into 0..18 for
	 * these 19 entries before indexing.
	 */
	protected int[]		mCodePageValue = {
			k2types.CP_AUTO, k2types.CP_ACP, k2types.CP_UTF7, k2types.CP_UTF8, k2types.CP_UTF16,
			k2types.CP_UTF16BE, k2types.CP_KS_C_5601, k2types.CP_euc_kr, k2types.CP_JOHAB,
			k2types.CP_SHIFT_JIS, k2types.CP_EUC_JP, k2types.CP_euc_jp, k2types.CP_GB2312,
			k2types.CP_EUC_CN, k2types.CP_BIG5, k2types.CP_GREEK, k2types.CP_TURKISH,
			k2types.CP_HEBREW, k2types.CP_ARABIC };

	/**
	 * Set from the file's or the type's stored zoom in OpenDocument and handed to setDefaultZoom.
	 */
	protected int		m_default_zoom_type = k2types.DEFAULT_ZOOM_MODE;
	protected int		m_default_zoom_value = k2types.DEFAULT_ZOOM_VALUE;

	private Handler		mHandler = null;
	/**
	 * Gates the posted step. KillIdleProcess clears it, so a step already queued returns at once.
	 */
	private boolean		mIdleRunning = false;
	/**
	 * Set by onPassword and cleared only when setPassword succeeds. While set, IdleProcess does
	 * nothing.
	 */
	private boolean		mWaitingPassword = false;
	/**
	 * True only after IdleProcess sees reading finished. saveLatestState stores nothing until
	 * then.
	 */
	private boolean		mLoaded = false;
	private DocumentView	mDocView = null;
	private ProgressBar	mProgressBar = null;
	private xlsTabs		mXlsTabs = null;
	private k2Toast		mToaster = null;

	/**
	 * Switches between DOCUMENT and PRESENTATION. StartPresentation, EndPresentation,
	 * saveLatestState and the menus test it.
	 */
	private int			mScreenMode = k2types.SCREEN_MODE_EMPTY;
	/**
	 * The zoom in use when presentation started, restored by EndPresentation.
	 */
	private int			mPrevZoomType = k2types.DEFAULT_ZOOM_MODE;
	private int			mPrevZoomValue = k2types.DEFAULT_ZOOM_VALUE;
	private String		mFindText = "";
	/**
	 * Read when the error dialog is built. DisplayErrorMessage removes the old dialog so the new
	 * text is shown.
	 */
	private String		mErrorMessage = "";
	/**
	 * When true, the error dialog's OK button closes the viewer.
	 */
	private boolean		mErrorFinish = false;

	/**
	 * Bookmarked page numbers, kept in ascending order by insertBookmark and stored as one
	 * comma-joined string.
	 */
	private List<Integer>	mBookmarks = new ArrayList<Integer>();
	/**
	 * A page number, not a list position. It is taken from mBookmarks when the bookmark list's
	 * context menu opens.
	 */
	private int			mSelectedBookmark = -1;
	/**
	 * Null until the bookmark dialog is first built. saveBookmarks then refreshes its adapter.
	 */
	private ListView	mBookmarkList = null;

	/**
	 * A single instance lets removeCallbacks withdraw a step that is already queued.
	 */
	private final Runnable mIdleProcess = new Runnable() {
		public void run() {
			IdleProcess();
		}
	};

	/**
	 * k2reg folds xlsx onto xls before asking, so both sheet types are named here.
	 */
	public static boolean IsExcelFile(int fileTypeIdx)
	{
		return fileTypeIdx == k2types.FILE_TYPE_XLS || fileTypeIdx == k2types.FILE_TYPE_XLSX;
	}

	public static boolean IsTextFile(int fileTypeIdx)
	{
		return fileTypeIdx == k2types.FILE_TYPE_TXT;
	}

	private static boolean IsPresentationFile(int fileTypeIdx)
	{
		return fileTypeIdx == k2types.FILE_TYPE_PPT || fileTypeIdx == k2types.FILE_TYPE_PPTX;
	}

	/**
	 * An override must still supply the views looked up later: progress_bar, layout_viewer, the
	 * three toolbars and their buttons.
	 */
	protected void onSetContentView() { setContentView(R.layout.viewer_activity); }
	/**
	 * Runs after the toolbar buttons are wired, so an override can add views to the finished
	 * layout. It does nothing here.
	 */
	protected void createAdsView() {}

	protected String getTempDir()
	{
		// mkdirs returns false when the folder already exists. The result is ignored and the path
		// is returned either way.
		new File(k2types.TEMPORARY_TMP_DIR).mkdirs();
		return k2types.TEMPORARY_TMP_DIR;
	}

	/**
	 * The type the opener gave in the action's fields.
	 */
	protected int queryFileType()
	{
		String action = getIntent().getAction();
		// A missing action gives type 0, which startDocPreferences and runPrint treat as having no
		// type.
		return action == null ? 0 : ScanFiles.toFileType(action);
	}

	protected void getAttachedFileName()
	{
		String action = getIntent().getAction();
		// A missing action leaves an empty path, so the title is empty and the open fails through
		// DisplayErrorMessage.
		mFileName = action == null ? "" : ScanFiles.toFilePath(action);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		try {
			mAppVersionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (Exception e) {
			Log.e(getString(R.string.sdk_name), "Exception :: versionName => " + e);
		}

		onSetContentView();
		mHandler = new Handler();
		mProgressBar = (ProgressBar) findViewById(R.id.progress_bar);

		// The engine is configured before any file is opened. Its listener makes onPassword
		// reachable during loading.
		mK2Library = new k2Library();
		mK2Library.setOnFileLoadingListener(this);
		mK2Library.setTemporary(getTempDir());
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		mK2Library.setDisplayDpi(metrics.densityDpi);
		mK2Library.setFindResultColor(k2types.FIND_RESULT_COLOR, k2types.FIND_RESULT_TRANSPARENCY);
		// The error code of the setup calls is fetched and not used.
		mK2Library.errcode();

		ViewGroup layout = (ViewGroup) findViewById(R.id.layout_viewer);
		mDocView = new DocumentView(this);
		// A height of 0 with weight 1 gives the view whatever room its siblings leave, including
		// the sheet tabs added below.
		layout.addView(mDocView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, 0, 1));
		// DocumentView's long press calls showContextMenu, which builds the document branch of
		// onCreateContextMenu.
		registerForContextMenu(mDocView);

		int[] buttons = { R.id.toolbtn_goto_home, R.id.toolbtn_goto_prevpage, R.id.toolbtn_goto_set,
				R.id.toolbtn_goto_nextpage, R.id.toolbtn_goto_end, R.id.toolbtn_zoom_height,
				R.id.toolbtn_zoom_out, R.id.toolbtn_zoom_set, R.id.toolbtn_zoom_in,
				R.id.toolbtn_zoom_width, R.id.toolbtn_find_new, R.id.toolbtn_find_next,
				R.id.toolbtn_find_close };
		// Every toolbar button goes through onClick, which tells them apart by id.
		for (int id : buttons) findViewById(id).setOnClickListener(this);

		createAdsView();

		// Type and path must be known before the tabs are built and OpenDocument runs.
		mFileTypeIdx = queryFileType();
		getAttachedFileName();
		setTitle(new File(mFileName).getName());

		if (IsExcelFile(mFileTypeIdx)) {
			// Tab positions start at 0 and sheets at 1, so the first tab opens sheet 1.
			mXlsTabs = new xlsTabs(this, this, mK2Library);
			mXlsTabs.setOnItemClickListener(new xlsTabs.OnItemClickListener() {
				public void onItemClick(xlsTabs parent, View view, int position, long id) {
					goSheet(position + 1);
				}
			});
			// Appended after the document view, so the tabs sit below it with their own height.
			layout.addView(mXlsTabs, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}

		// DOCUMENT mode is set before opening, so the EndPresentation inside OpenDocument returns
		// at once.
		mScreenMode = k2types.SCREEN_MODE_DOCUMENT;
		OpenDocument();
	}

	/**
	 * Opens mFileName with the code page chosen in the settings, bringing back the file's page,
	 * position and zoom when "maintain latest state" is on, and puts it at the front of the
	 * recent files.
	 */
	protected void OpenDocument()
	{
		k2reg pref = new k2reg(this, mFileTypeIdx);

		// A reopen from applyPreferences can come during presentation or loading. Both are ended
		// first, so no step from the previous open reaches the new one.
		EndPresentation();
		KillIdleProcess(true);

		pref.Read(R.string.maintain_latest_state, 0, null, 0);
		// With maintain_latest_state on, the path's stored page, position and zoom are read. X
		// comes in iValue and Y in lValue, cast to int.
		if (pref.bValue) {
			pref.Read(R.string.latest_page, mFileTypeIdx, mFileName, 0);
			mLatestPage = pref.iValue;
			pref.Read(R.string.latest_position, mFileTypeIdx, mFileName, 0);
			mLatestPosX = pref.iValue;
			mLatestPosY = (int) pref.lValue;
			// Restoring waits for restoreLatestPage once reading has finished.
			mOpenedLatestPage = false;
			pref.Read(R.string.zoom_mode_file, mFileTypeIdx, mFileName, 0);
		} else {
			// With the setting off, the file's old state is dropped and the type's zoom is read
			// instead.
			clearFileCache();
			mOpenedLatestPage = true;
			pref.Read(R.string.zoom_mode_type, mFileTypeIdx, null, 0);
		}
		// Both branches leave a zoom type in iValue and a zoom value in lValue.
		m_default_zoom_type = pref.iValue;
		m_default_zoom_value = (int) pref.lValue;

		pref.Read(R.string.default_codepage, 0, null, 0);
		// A stored 25 becomes 18, the last entry, and -1 becomes 0. An out-of-range setting
		// therefore never indexes past the array.
		mCodePageIndex = Math.min(Math.max(pref.iValue, 0), mCodePageValue.length - 1);

		mK2Library.openFile(mFileName, mCodePageValue[mCodePageIndex]);
		// The open's code is taken before setDefaultZoom, whose code is read and dropped.
		int errcode = mK2Library.errcode();
		mK2Library.setDefaultZoom(m_default_zoom_type, m_default_zoom_value);
		mK2Library.errcode();

		// DisplayErrorMessage returns false only when there is no error. On failure, its dialog
		// gets mErrorFinish true, so OK closes the viewer and none of the setup below runs.
		if (DisplayErrorMessage(errcode, "OpenDocument") == false) {
			// Passing false keeps applyPreferences from calling OpenDocument again.
			addRecentFile(pref);
			applyPreferences(false);
			// Resetting in initValues after starting is still in time. The step is posted to this
			// thread's Handler and runs only after onCreate or the caller returns.
			StartIdleProcess(true);
			initValues();
		}
	}

	private void addRecentFile(k2reg pref)
	{
		// The entry holds the file and its type in the form ScanFiles.toFilePath reads back in the
		// loop below and in k2util.clearCache.
		String field = ScanFiles.toFieldStr(new File(mFileName), mFileTypeIdx);

		pref.Read(R.string.open_recent_files, 0, null, 0);
		// Older entries for this path go first, walking backwards so removals don't shift
		// unvisited indexes. The path then appears only once.
		for (int n = pref.salValue.size() - 1; n >= 0; n--) {
			if (ScanFiles.toFilePath(pref.salValue.get(n)).equals(mFileName)) pref.salValue.remove(n);
		}
		// Newest first. If the list already held MAX_RECENT_FILES others, the insert makes one too
		// many and the oldest is dropped.
		pref.salValue.add(0, field);
		while (pref.salValue.size() > k2types.MAX_RECENT_FILES) pref.salValue.remove(pref.salValue.size() - 1);
		pref.Save(R.string.open_recent_files, 0, null);
		pref.Commit();
	}

	/**
	 * Called once a document has opened without error.
	 */
	protected void initValues()
	{
		// Loading starts over, so saving is off until IdleProcess sees the end. The find text is
		// cleared and the bookmarks are read for this path.
		mLoaded = false;
		mFindText = "";
		loadBookmarks();
	}

	/**
	 * Drops the file's remembered zoom, position and pages; its bookmarks stay.
	 */
	protected void clearFileCache()
	{
		k2reg pref = new k2reg(this, mFileTypeIdx);
		int[] keys = { R.string.zoom_mode_file, R.string.zoom_value_file, R.string.latest_position,
				R.string.latest_page, R.string.total_page_count };
		// Only these per-path keys are removed, unlike k2util.clearCache, which also drops
		// bookmarks and the recent entry.
		for (int key : keys) pref.Remove(key, mFileTypeIdx, mFileName);
		pref.Commit();
	}

	protected void KillIdleProcess(boolean killLibrary)
	{
		// removeCallbacks withdraws the queued step. killLibrary also stops the engine's own
		// loading, which onPassword and IdleProcess keep so that loading can resume.
		mHandler.removeCallbacks(mIdleProcess);
		mIdleRunning = false;
		if (killLibrary) mK2Library.killIdleProgress();
	}

	protected void StartIdleProcess(boolean initialize)
	{
		// Only a fresh start resets and shows the bar. A resume after a password keeps the
		// progress reached.
		if (initialize && mProgressBar != null) {
			mProgressBar.setProgress(0);
			mProgressBar.setVisibility(View.VISIBLE);
		}
		mIdleRunning = true;
		mHandler.post(mIdleProcess);
	}

	/**
	 * One loading step: loads a page, shows the progress and the page, and goes on until the
	 * document is read or a password is asked for.
	 */
	private void IdleProcess()
	{
		// A step posted before a kill or a password request returns here without touching the
		// engine.
		if (!mIdleRunning || mWaitingPassword) return;

		mK2Library.doIdleProgress(1);
		int errcode = mK2Library.errcode();
		// Checked again after the step: if onPassword ran meanwhile, the password dialog takes
		// over and this step's code is not shown.
		if (mWaitingPassword) return;
		// Any error ends loading. With "IdleProcess" as func, the dialog's OK also closes the
		// viewer.
		if (DisplayErrorMessage(errcode, "IdleProcess")) {
			KillIdleProcess(false);
			return;
		}

		// The bar shows what loadingPercent reports after each step.
		if (mProgressBar != null) mProgressBar.setProgress(mK2Library.loadingPercent(1));
		// Each step restores the saved page (once reading is done), rebuilds the sheet tabs and
		// redraws, so pages appear while the rest still loads.
		restoreLatestPage();
		updateSheetTabs();
		mDocView.refresh();

		// When reading is done the loop stops and saving is allowed. Otherwise the next step is
		// posted to the same Handler, letting input run between steps.
		if (mK2Library.isReadingFinished()) {
			mIdleRunning = false;
			mLoaded = true;
			if (mProgressBar != null) mProgressBar.setVisibility(View.GONE);
		} else {
			mHandler.post(mIdleProcess);
		}
	}

	/**
	 * Once the document is read: the engine applies the default zoom (the file's) only then, and
	 * the position is kept within the pages read so far.
	 */
	private void restoreLatestPage()
	{
		// Runs only once per open, because the flag is set before moving. A stored page 5 in a
		// 3-page document is not gone to, but the stored position is still applied.
		if (!mOpenedLatestPage && mK2Library.isReadingFinished()) {
			mOpenedLatestPage = true;
			if (mLatestPage > 1 && mLatestPage <= mK2Library.pageCount()) mK2Library.goPage(mLatestPage, 0);
			if (mLatestPosX != Integer.MAX_VALUE && mLatestPosY != Integer.MAX_VALUE)
				mK2Library.viewPos(mLatestPosX, mLatestPosY);
			mK2Library.errcode();
		}
	}

	public void onPassword()
	{
		// The flag is set before the kill so no queued step runs. The engine is not killed, so
		// loading can resume after setPassword.
		mWaitingPassword = true;
		KillIdleProcess(false);
		showDialog(k2types.DIALOG_PASSWORD);
	}

	private void setPassword(String password)
	{
		// A wrong password shows its toast through DisplayErrorMessage, and the dialog is posted
		// again. A right one resumes loading from where it stopped.
		mK2Library.setPassword(password);
		int errcode = mK2Library.errcode();
		if (DisplayErrorMessage(errcode, "setPassword")) {
			// asked again once the dialog has closed from its button
			mHandler.post(new Runnable() {
				public void run() {
					showDialog(k2types.DIALOG_PASSWORD);
				}
			});
		} else {
			mWaitingPassword = false;
			StartIdleProcess(false);
		}
	}

	/**
	 * Shows the message of an error code: find results as a toast, other errors in a dialog whose
	 * button closes the viewer when the document could not be opened. Returns false when the code
	 * holds no error.
	 */
	protected boolean DisplayErrorMessage(int errcode, String func)
	{
		// Error bits exclude ERR_BLOCKING, so a code holding only that bit counts as no error.
		// Find results are read from separate bits.
		int err = errcode & k2types.ERR_MASK & ~k2types.ERR_BLOCKING;
		int find = errcode & k2types.ERR_FIND_MASK;

		if (err == 0) {
			// Find results are shown as toasts but still return true, so goPage and goSheet skip
			// their redraw and page toast.
			if (find == k2types.ERR_FIND_FAIL || find == k2types.ERR_FIND_DONE) {
				showToast(getString(find == k2types.ERR_FIND_FAIL ?
						R.string.err_message_find_fail : R.string.err_message_find_done));
				return true;
			}
			return false;
		}

		// The first row whose bit is set wins. A code with both ERR_PASSWORD and ERR_FILEOPEN bits
		// shows the password message.
		int[][] messages = {
			{ k2types.ERR_PASSWORD, R.string.err_message_password },
			{ k2types.ERR_FILE_ENCRYPTED, R.string.err_message_file_encrypted },
			{ k2types.ERR_FILEOPEN, R.string.err_message_file_open },
			{ k2types.ERR_UNDEF_FILE, R.string.err_message_undef_file },
			{ k2types.ERR_OLD_FILE_VER, R.string.err_message_old_file_ver },
			{ k2types.ERR_FILE_BROKEN, R.string.err_message_file_broken },
			{ k2types.ERR_NOT_SUPPORT, R.string.err_message_not_support },
			{ k2types.ERR_NOMEM, R.string.err_message_nomem },
			{ k2types.ERR_INVALID_ARG, R.string.err_message_invalid_arg },
			{ k2types.ERR_FONTLIB, R.string.err_message_font_lib },
			{ k2types.ERR_FONTFILE, R.string.err_message_font_file },
			{ k2types.ERR_FILECREATE, R.string.err_message_file_create },
			{ k2types.ERR_ALIGN_FAIL, R.string.err_message_align_fail },
			{ k2types.ERR_IDLE_COLLISION, R.string.err_message_idle_collision },
			{ k2types.ERR_XLS_PRINT_PAGE_ZERO, R.string.err_message_xls_print_page_zero },
			{ k2types.ERR_XLS_REFERENCE, R.string.err_message_xls_reference },
			{ k2types.ERR_ON_FINDING, R.string.err_message_on_finding },
			{ k2types.ERR_NOT_CREATE_DC, R.string.err_message_not_create_dc },
		};
		// An error with none of the listed bits falls back to the generic message.
		int message = R.string.err_message_generic;
		for (int[] m : messages) {
			if ((err & m[0]) != 0) {
				message = m[1];
				break;
			}
		}

		// A password error is only a toast, so the password dialog can be asked again.
		// mErrorMessage is left as it was.
		if ((err & k2types.ERR_PASSWORD) != 0) {
			showToast(getString(message));
		} else {
			mErrorMessage = getString(message);
			// Only open and loading failures close the viewer. Errors from paging, find or zoom
			// leave it open.
			mErrorFinish = func.equals("OpenDocument") || func.equals("IdleProcess");
			// showDialog reuses a dialog it already built, so the old one is removed first to pick
			// up the new mErrorMessage.
			removeDialog(k2types.DIALOG_ERROR_MESSAGE);
			showDialog(k2types.DIALOG_ERROR_MESSAGE);
		}
		Log.e(getString(R.string.sdk_name), func + " : " + mErrorMessage);
		return true;
	}

	private void showToast(String message)
	{
		// A single k2Toast is built on first use and reused, each message replacing the last.
		if (mToaster == null) {
			mToaster = new k2Toast(this, "", message, "", Gravity.CENTER, Toast.LENGTH_SHORT);
		}
		mToaster.SetMessage(message);
		mToaster.Show();
	}

	/**
	 * Reads the settings the viewer applies to the open document. A changed code page opens the
	 * document again with it.
	 */
	private void applyPreferences(boolean reopen)
	{
		k2reg pref = new k2reg(this, mFileTypeIdx);

		pref.Read(R.string.show_doc_background, 0, null, 0);
		// Background display applies to every type. The sheet and text settings below apply only
		// to their own types.
		mK2Library.setShowBackground(pref.bValue ? 1 : 0);
		if (IsExcelFile(mFileTypeIdx)) {
			pref.Read(R.string.show_xls_sheetview, 0, null, 0);
			// The setting's boolean chooses between sheet view and print view.
			mK2Library.setExcelViewMode(pref.bValue ? k2types.EXCEL_SHEETVIEW_MODE : k2types.EXCEL_PRINTVIEW_MODE);
			pref.Read(R.string.show_xls_gridline, 0, null, 0);
			// Gridline and header settings go to the engine as the stored int values.
			mK2Library.setExcelViewGridline(pref.iValue);
			pref.Read(R.string.show_xls_lcheader, 0, null, 0);
			mK2Library.setExcelViewRowColHeader(pref.iValue);
		}
		if (IsTextFile(mFileTypeIdx)) {
			pref.Read(R.string.view_txt_reflowering, 0, null, 0);
			mK2Library.setTextViewMode(pref.bValue ? k2types.TEXT_REFLOWVIEW_MODE : k2types.TEXT_NORMALVIEW_MODE);
		}
		// The error code of these settings calls is fetched and not used.
		mK2Library.errcode();

		pref.Read(R.string.default_codepage, 0, null, 0);
		// Only the reopen=true path, from onActivityResult, compares the stored index with the one
		// in use. The state is saved first, so a reopen with maintain_latest_state on returns to
		// the same page.
		if (reopen && pref.iValue != mCodePageIndex) {
			saveLatestState();
			OpenDocument();
		}
		// Redraws with the new settings. This runs after a reopen too, showing whatever the new
		// open has loaded so far.
		if (mDocView != null) mDocView.refresh();
	}

	/**
	 * Stores the file's page, page count, position and zoom, keyed by its path.
	 */
	private void saveLatestState()
	{
		// Nothing is stored before loading finishes or when there are no pages. A file left
		// mid-load keeps its older stored state.
		if (!mLoaded || mK2Library.pageCount() <= 0) return;

		k2reg pref = new k2reg(this, mFileTypeIdx);
		// Position goes in iValue and lValue under one key, as OpenDocument reads it back.
		pref.iValue = mK2Library.currentPageIndex();
		pref.Save(R.string.latest_page, mFileTypeIdx, mFileName);
		pref.iValue = mK2Library.pageCount();
		pref.Save(R.string.total_page_count, mFileTypeIdx, mFileName);
		pref.iValue = mK2Library.viewPosX();
		pref.lValue = mK2Library.viewPosY();
		pref.Save(R.string.latest_position, mFileTypeIdx, mFileName);
		// A presentation's zoom is not stored, so the file keeps its document-mode zoom.
		if (mScreenMode != k2types.SCREEN_MODE_PRESENTATION) {
			// a zoom reached by steps in or out comes back as its value, not as one more step
			int type = mK2Library.currentZoomType();
			// A stepped zoom is stored as ZOOM_SET with its rounded value. 123.6 percent is saved
			// as ZOOM_SET 124 and reopens at that size.
			pref.iValue = (type == k2types.ZOOM_IN || type == k2types.ZOOM_OUT) ? k2types.ZOOM_SET : type;
			pref.lValue = Math.round(mK2Library.currentZoom());
			pref.Save(R.string.zoom_mode_file, mFileTypeIdx, mFileName);
		}
		pref.Commit();
	}

	@Override
	protected void onPause()
	{
		// Runs on every pause, so leaving the viewer by any route stores its state once loading
		// has finished.
		saveLatestState();
		super.onPause();
	}

	/**
	 * Closes the document when the viewer goes away.
	 */
	protected void userDestroy()
	{
		// The engine's loading is stopped before the file is closed.
		KillIdleProcess(true);
		mK2Library.closeFile();
		mK2Library.errcode();
	}

	@Override
	protected void onDestroy()
	{
		// Only a finishing activity closes the file. A destroy for any other reason leaves it
		// open.
		if (isFinishing()) userDestroy();
		super.onDestroy();
	}

	/** Pages ************************************************************************************/

	private void goPage(int page)
	{
		// The page number is not range-checked here. Previous on page 1 asks for page 0, and the
		// engine's code decides what happens.
		mK2Library.goPage(page, 0);
		if (!DisplayErrorMessage(mK2Library.errcode(), "goPage")) {
			mDocView.refresh();
			// prefix_goto_page is formatted with the current page and the page count.
			showToast(String.format(getString(R.string.prefix_goto_page), mK2Library.currentPageIndex(), mK2Library.pageCount()));
		}
	}

	private void goSheet(int sheet)
	{
		// Sheets are numbered from 1. The toast shows the name the engine gives for that sheet.
		mK2Library.goSheet(sheet);
		if (!DisplayErrorMessage(mK2Library.errcode(), "goSheet")) {
			mDocView.refresh();
			showToast(mK2Library.excelSheetName(sheet));
		}
	}

	private void updateSheetTabs()
	{
		// Called on every loading step. The tabs are rebuilt only when xlsTabs reports it can
		// update.
		if (mXlsTabs != null && mXlsTabs.isUpdateable()) mXlsTabs.buildTabs();
	}

	private void zoom(int type, int value)
	{
		// Zoom errors are not shown. The view is redrawn either way.
		mK2Library.zoom(type, value, 0, 0);
		mK2Library.errcode();
		mDocView.refresh();
	}

	private void showToolbar(int toolbarId)
	{
		// At most one toolbar is visible. An id of 0 matches none, so showToolbar(0) hides them
		// all.
		int[] toolbars = { R.id.toolbar_goto, R.id.toolbar_zoom, R.id.toolbar_find };
		for (int id : toolbars) {
			findViewById(id).setVisibility(id == toolbarId ? View.VISIBLE : View.GONE);
		}
	}

	public void onClick(View v)
	{
		int id = v.getId();
		// The page is read once before the branch. Previous and next are one page from it.
		int current = mK2Library.currentPageIndex();

		if (id == R.id.toolbtn_goto_home) goPage(1);
		else if (id == R.id.toolbtn_goto_prevpage) goPage(current - 1);
		else if (id == R.id.toolbtn_goto_nextpage) goPage(current + 1);
		else if (id == R.id.toolbtn_goto_end) goPage(mK2Library.pageCount());
		else if (id == R.id.toolbtn_goto_set) { removeDialog(k2types.DIALOG_GOTO_PAGE); showDialog(k2types.DIALOG_GOTO_PAGE); }
		else if (id == R.id.toolbtn_zoom_height) zoom(k2types.ZOOM_PAGE_HEIGHT, 0);
		else if (id == R.id.toolbtn_zoom_out) zoom(k2types.ZOOM_OUT, 0);
		else if (id == R.id.toolbtn_zoom_set) { removeDialog(k2types.DIALOG_ZOOM_SET); showDialog(k2types.DIALOG_ZOOM_SET); }
		else if (id == R.id.toolbtn_zoom_in) zoom(k2types.ZOOM_IN, 0);
		else if (id == R.id.toolbtn_zoom_width) zoom(k2types.ZOOM_PAGE_WIDTH, 0);
		else if (id == R.id.toolbtn_find_new) onSearchRequested();
		else if (id == R.id.toolbtn_find_next) findNext();
		else if (id == R.id.toolbtn_find_close) findClose();
	}

	/**
	 * The double-tap action stored for the file type.
	 */
	private void onDoubleTap()
	{
		k2reg pref = new k2reg(this, mFileTypeIdx);
		// The action is stored per file type. A value matching no case does nothing.
		pref.Read(R.string.double_tap_action_key, mFileTypeIdx, null, 0);

		switch (pref.iValue) {
		case k2types.DOUBLE_TAP_ACTION_ZOOM_100:
			zoom(k2types.ZOOM_SET, 100);
			break;
		case k2types.DOUBLE_TAP_ACTION_ZOOM_WHOLE_WIDTH:
			zoom(k2types.ZOOM_PAGE_WIDTH, 0);
			break;
		case k2types.DOUBLE_TAP_ACTION_ZOOM_WHOLE_HEIGHT:
			zoom(k2types.ZOOM_PAGE_HEIGHT, 0);
			break;
		case k2types.DOUBLE_TAP_ACTION_FIND_NEW:
			onSearchRequested();
			break;
		case k2types.DOUBLE_TAP_ACTION_TOGGLE_PRESENTATION:
			// Toggles. StartPresentation itself ignores files that are not presentations.
			if (mScreenMode == k2types.SCREEN_MODE_PRESENTATION) EndPresentation();
			else StartPresentation();
			break;
		}
	}

	/** Find *************************************************************************************/

	@Override
	public boolean onSearchRequested()
	{
		// The search bar opens with the last find text selected. The query comes back as an
		// ACTION_SEARCH intent in onNewIntent.
		startSearch(mFindText, true, null, false);
		return true;
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);

		if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
			String query = intent.getStringExtra(SearchManager.QUERY);
			// A missing or empty query starts no search.
			if (query != null && query.length() > 0) findFirst(query);
		}
	}

	private void findFirst(String text)
	{
		k2reg pref = new k2reg(this, mFileTypeIdx);
		// Find flags are one setting for all types.
		pref.Read(R.string.find_flags, 0, null, 0);

		mFindText = text;
		mK2Library.findFirst(text, pref.iValue);
		// The find toolbar is shown before the result, so next and close stay reachable. "Not
		// found" and "done" arrive as toasts.
		showToolbar(R.id.toolbar_find);
		DisplayErrorMessage(mK2Library.errcode(), "findFirst");
		mDocView.refresh();
	}

	private void findNext()
	{
		mK2Library.findNext();
		// The return value is ignored, so the view is redrawn even after a find toast.
		DisplayErrorMessage(mK2Library.errcode(), "findNext");
		mDocView.refresh();
	}

	private void findClose()
	{
		mK2Library.findClose();
		mK2Library.errcode();
		// Hides the find toolbar together with the other two.
		showToolbar(0);
		mDocView.refresh();
	}

	/** Presentation *****************************************************************************/

	private void StartPresentation()
	{
		if (!IsPresentationFile(mFileTypeIdx) || mScreenMode == k2types.SCREEN_MODE_PRESENTATION) return;

		k2reg pref = new k2reg(this, mFileTypeIdx);
		pref.Read(R.string.presentation_from_current, 0, null, 0);
		// presentation_from_current starts on the current page. Otherwise the presentation starts
		// on page 1.
		int page = pref.bValue ? mK2Library.currentPageIndex() : 1;

		// The zoom type and rounded value are kept for EndPresentation.
		mPrevZoomType = mK2Library.currentZoomType();
		mPrevZoomValue = (int) Math.round(mK2Library.currentZoom());
		mScreenMode = k2types.SCREEN_MODE_PRESENTATION;
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		showToolbar(0);
		// Switches to presentation zoom, then goes to the chosen page.
		mK2Library.zoom(k2types.ZOOM_PRESENTATION, 0, 0, 0);
		mK2Library.goPage(page, 0);
		mK2Library.errcode();
		mDocView.refresh();
		// Makes onPrepareOptionsMenu swap the document group for the presentation group.
		invalidateOptionsMenu();
	}

	protected void EndPresentation()
	{
		if (mScreenMode != k2types.SCREEN_MODE_PRESENTATION) return;

		mScreenMode = k2types.SCREEN_MODE_DOCUMENT;
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Only page-width comes back as a type. Anything else returns as ZOOM_SET with the saved
		// value, so page-height at 87.4 percent becomes ZOOM_SET 87.
		zoom(mPrevZoomType == k2types.ZOOM_PAGE_WIDTH ? mPrevZoomType : k2types.ZOOM_SET, mPrevZoomValue);
		invalidateOptionsMenu();
	}

	/** Bookmarks ********************************************************************************/

	private void loadBookmarks()
	{
		k2reg pref = new k2reg(this, mFileTypeIdx);
		// Bookmarks are keyed by path with type 0, stored as one comma list such as "3,10,12".
		pref.Read(R.string.bookmark_page, 0, mFileName, 0);

		mBookmarks.clear();
		for (String page : pref.sValue.split(",")) {
			// Empty pieces are skipped, so an empty string gives no bookmarks. A piece that isn't
			// a number becomes page 0.
			if (page.length() > 0) mBookmarks.add(k2util.StrToInt(page));
		}
	}

	private void saveBookmarks(k2reg pref)
	{
		String pages = "";
		// Joins the list with commas only between items, so [3, 10] is stored as "3,10".
		for (int page : mBookmarks) pages += (pages.length() > 0 ? "," : "") + page;
		pref.sValue = pages;
		pref.Save(R.string.bookmark_page, 0, mFileName);
		pref.Commit();
		// An open bookmark dialog gets a fresh adapter, so its rows follow the list.
		if (mBookmarkList != null) mBookmarkList.setAdapter(bookmarkAdapter());
	}

	private String bookmarkName(int page)
	{
		k2reg pref = new k2reg(this, mFileTypeIdx);
		// The page in iValue picks which name is read. An empty name falls back to the page label
		// with the page count.
		pref.iValue = page;
		pref.Read(R.string.bookmark_name, 0, mFileName, 0);
		return pref.sValue.length() > 0 ? pref.sValue : String.format(getString(R.string.prefix_goto_page), page, mK2Library.pageCount());
	}

	private void insertBookmark()
	{
		int page = mK2Library.currentPageIndex();
		// A page already bookmarked is not added again, but the toast still shows. Sorting keeps
		// list positions in page order.
		if (!mBookmarks.contains(page)) {
			mBookmarks.add(page);
			java.util.Collections.sort(mBookmarks);
			saveBookmarks(new k2reg(this, mFileTypeIdx));
		}
		showToast(getString(R.string.msg_bookmark_inserted));
	}

	private void renameBookmark(int page, String name)
	{
		k2reg pref = new k2reg(this, mFileTypeIdx);
		pref.iValue = page;
		pref.sValue = name;
		pref.Save(R.string.bookmark_name, 0, mFileName);
		// The list is unchanged here. Saving it commits the new name along with it and refreshes
		// the dialog's rows.
		saveBookmarks(pref);
		showToast(getString(R.string.msg_bookmark_modified));
	}

	private void deleteBookmark(int page)
	{
		k2reg pref = new k2reg(this, mFileTypeIdx);
		pref.iValue = page;
		pref.Remove(R.string.bookmark_name, 0, mFileName);
		// Integer.valueOf makes this remove by value. remove(int) would drop the entry at that
		// index instead.
		mBookmarks.remove(Integer.valueOf(page));
		saveBookmarks(pref);
	}

	private ArrayAdapter<String> bookmarkAdapter()
	{
		List<String> names = new ArrayList<String>();
		// Rows follow mBookmarks' order, so a row position is also the index into mBookmarks used
		// by the click and context-menu handlers.
		for (int page : mBookmarks) names.add(bookmarkName(page));
		return new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names);
	}

	protected boolean isBookmarkEnable(boolean isTextReflowering, boolean isExcelSheetView)
	{
		// Bookmarks are offered only when neither reflowed text nor sheet view is in use.
		// Subclasses may override this.
		return !isTextReflowering && !isExcelSheetView;
	}

	protected boolean isInsertBookmark(boolean isTextReflowering, boolean isExcelSheetView)
	{
		// Inserting follows the same rule unless a subclass overrides it.
		return isBookmarkEnable(isTextReflowering, isExcelSheetView);
	}

	private boolean isTextReflowering()
	{
		return IsTextFile(mFileTypeIdx) && mK2Library.textViewMode() == k2types.TEXT_REFLOWVIEW_MODE;
	}

	private boolean isExcelSheetView()
	{
		return IsExcelFile(mFileTypeIdx) && mK2Library.excelViewMode() == k2types.EXCEL_SHEETVIEW_MODE;
	}

	/** Information and print ********************************************************************/

	protected boolean isEnableInformation()
	{
		return true;
	}

	protected boolean isPrintable()
	{
		return true;
	}

	protected boolean isInstalledApplication(String packageName)
	{
		// getPackageInfo throws when the package is not installed, which is reported as false.
		try {
			getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * Hands the document to the PrintHand app, or offers that app from the market.
	 */
	protected void runPrint()
	{
		// Without the print app installed, a dialog offers to open its market page.
		if (!isInstalledApplication("com.dynamixsoftware.printhand")) {
			showDialog(k2types.DIALOG_MARKET_PRINT_HAND);
		} else {
			// a resolver knows no type for a file Uri: the type comes from the document's
			int[] types = { R.string.mime_type_doc, R.string.mime_type_docx, R.string.mime_type_xls,
					R.string.mime_type_xlsx, R.string.mime_type_ppt, R.string.mime_type_pptx,
					R.string.mime_type_pdf, R.string.mime_type_txt, R.string.mime_type_hwp };
			Intent printLaunch = new Intent(Intent.ACTION_VIEW);
			printLaunch.setDataAndType(Uri.fromFile(new File(mFileName)),
					mFileTypeIdx >= 1 && mFileTypeIdx <= types.length ? getString(types[mFileTypeIdx - 1]) : null);
			// setPackage limits the intent to that one app.
			printLaunch.setPackage("com.dynamixsoftware.printhand");
			startActivity(printLaunch);
		}
	}

	/** Menus ************************************************************************************/

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		getMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		boolean presentation = mScreenMode == k2types.SCREEN_MODE_PRESENTATION;

		// Presentation mode shows only the presentation group. Bookmark and print items are set
		// only in document mode.
		menu.setGroupVisible(R.id.menu_group_document, !presentation);
		menu.setGroupVisible(R.id.menu_group_presentation, presentation);
		if (!presentation) {
			menu.findItem(R.id.menu_bookmark).setVisible(isBookmarkEnable(isTextReflowering(), isExcelSheetView()));
			menu.findItem(R.id.menu_printer).setVisible(isPrintable());
		}
		return super.onPrepareOptionsMenu(menu);
	}

	private void startActivity(Class<?> cls, String extra, String value)
	{
		Intent intent = new Intent(this, cls);
		// The extra is added only when a key is given.
		if (extra != null) intent.putExtra(extra, value);
		startActivity(intent);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		int id = item.getItemId();

		if (id == R.id.menu_goto) showToolbar(R.id.toolbar_goto);
		else if (id == R.id.menu_zoom) showToolbar(R.id.toolbar_zoom);
		else if (id == R.id.menu_find || id == R.id.menu_find_on_this_document) onSearchRequested();
		else if (id == R.id.menu_bookmark) { removeDialog(k2types.DIALOG_MANAGE_BOOKMARK); showDialog(k2types.DIALOG_MANAGE_BOOKMARK); }
		else if (id == R.id.menu_printer) runPrint();
		else if (id == R.id.menu_about) startActivity(AboutViewer.class, null, null);
		else if (id == R.id.menu_help) startActivity(HelpViewer.class, null, null);
		else if (id == R.id.menu_find_on_google_search) startActivity(GoogleSearch.class, k2types.INTENT_EXTRA_KEY_WEBVIEW_DATA, mFindText);
		else if (id == R.id.menu_find_on_google_translate) startActivity(GoogleTranslate.class, k2types.INTENT_EXTRA_KEY_WEBVIEW_DATA, mFindText);
		else if (id == R.id.menu_find_on_google_dictionary) startActivity(GoogleDictionary.class, k2types.INTENT_EXTRA_KEY_WEBVIEW_DATA, mFindText);
		else if (id == R.id.menu_settings_app) {
			Intent intent = new Intent(this, AppPreferences.class);
			// The settings screen receives the engine's build number.
			intent.putExtra(k2types.INTENT_EXTRA_KEY_BUILD_NUMBER, mK2Library.buildNumber());
			startActivityForResult(intent, k2types.REQUEST_APP_PREFERENCES);
		}
		else if (id == R.id.menu_settings_doc) startDocPreferences();
		else if (id == R.id.menu_settings_find) {
			Intent intent = new Intent(this, FindPreferences.class);
			intent.putExtra(k2types.INTENT_EXTRA_KEY_OPENEDFILETYPE, mFileTypeIdx);
			startActivityForResult(intent, k2types.REQUEST_FIND_PREFERENCES);
		}
		else if (id == R.id.menu_presentation_prev) goPage(mK2Library.currentPageIndex() - 1);
		else if (id == R.id.menu_presentation_next) goPage(mK2Library.currentPageIndex() + 1);
		else if (id == R.id.menu_presentation_end) EndPresentation();
		else return super.onOptionsItemSelected(item);
		return true;
	}

	/**
	 * The settings screen of the open document's type.
	 */
	private void startDocPreferences()
	{
		// Both arrays are indexed by type. Entry 0 is a placeholder, and 1 to 9 pair each type
		// with its screen and request code.
		Class<?>[] screens = { null, DocPreferences.class, DocPreferences.class, XlsPreferences.class,
				XlsPreferences.class, PptPreferences.class, PptPreferences.class, PdfPreferences.class,
				TxtPreferences.class, HwpPreferences.class };
		int[] requests = { 0, k2types.REQUEST_DOC_PREFERENCES, k2types.REQUEST_DOC_PREFERENCES,
				k2types.REQUEST_XLS_PREFERENCES, k2types.REQUEST_XLS_PREFERENCES,
				k2types.REQUEST_PPT_PREFERENCES, k2types.REQUEST_PPT_PREFERENCES,
				k2types.REQUEST_PDF_PREFERENCES, k2types.REQUEST_TXT_PREFERENCES,
				k2types.REQUEST_HWP_PREFERENCES };

		// Type 0 or any type past 9 opens nothing.
		if (mFileTypeIdx > 0 && mFileTypeIdx < screens.length) {
			startActivityForResult(new Intent(this, screens[mFileTypeIdx]), requests[mFileTypeIdx]);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Any request number from REQUEST_APP_PREFERENCES to REQUEST_TXT_PREFERENCES counts,
		// whatever the result code. The settings are re-read with reopen allowed.
		if (requestCode >= k2types.REQUEST_APP_PREFERENCES && requestCode <= k2types.REQUEST_TXT_PREFERENCES) {
			applyPreferences(true);
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenuInfo menuInfo)
	{
		super.onCreateContextMenu(menu, v, menuInfo);

		if (v == mDocView) {
			getMenuInflater().inflate(R.menu.context_document_action, menu);
			// Menu items follow the overridable hooks and the file type.
			menu.findItem(R.id.document_action_information).setVisible(isEnableInformation());
			menu.findItem(R.id.document_action_insert_bookmark).setVisible(isInsertBookmark(isTextReflowering(), isExcelSheetView()));
			menu.findItem(R.id.document_action_start_presentation).setVisible(IsPresentationFile(mFileTypeIdx));
		} else if (v == mBookmarkList) {
			getMenuInflater().inflate(R.menu.context_bookmark_action, menu);
			// The row position is turned into a page number here, since the list can change before
			// an item is chosen.
			mSelectedBookmark = mBookmarks.get(((AdapterView.AdapterContextMenuInfo) menuInfo).position);
			// The list sits in a dialog, whose window gets the choice (and drops it): pass it here.
			for (int i = 0; i < menu.size(); i++) {
				menu.getItem(i).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
					public boolean onMenuItemClick(MenuItem item) { return onContextItemSelected(item); }
				});
			}
		}
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		int id = item.getItemId();

		// Document items come from the long press on the view, and bookmark items from the
		// bookmark list.
		if (id == R.id.document_action_information) showDialog(k2types.DIALOG_FILE_INFORMATION);
		else if (id == R.id.document_action_insert_bookmark) insertBookmark();
		else if (id == R.id.document_action_start_presentation) StartPresentation();
		else if (id == R.id.bookmark_action_goto) goBookmark(mSelectedBookmark);
		else if (id == R.id.bookmark_action_rename) { removeDialog(k2types.DIALOG_RENAME_BOOKMARK); showDialog(k2types.DIALOG_RENAME_BOOKMARK); }
		else if (id == R.id.bookmark_action_delete) confirm(R.string.msg_bookmark_delete_confirm, k2types.CONFIRM_BOOKMARK_DELETE);
		else return super.onContextItemSelected(item);
		return true;
	}

	private void goBookmark(int page)
	{
		// Closes the bookmark dialog before moving, so the new page is shown uncovered.
		dismissDialog(k2types.DIALOG_MANAGE_BOOKMARK);
		goPage(page);
	}

	/** Dialogs **********************************************************************************/

	private void confirm(int message, final int what)
	{
		new AlertDialog.Builder(this)
			.setIcon(k2types.ICON_CONFIRM)
			.setTitle(Resource.getAppName(this))
			.setMessage(message)
			.setPositiveButton(R.string.str_button_yes, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
					// what chooses between deleting the selected bookmark and deleting them all.
					if (what == k2types.CONFIRM_BOOKMARK_DELETE) {
						deleteBookmark(mSelectedBookmark);
						showToast(getString(R.string.msg_bookmark_deleted));
					} else {
						// The loop runs over a copy because deleteBookmark removes from
						// mBookmarks. Iterating the list itself would throw
						// ConcurrentModificationException.
						for (int page : new ArrayList<Integer>(mBookmarks)) deleteBookmark(page);
						showToast(getString(R.string.msg_bookmark_deleted_all));
					}
				}
			})
			.setNegativeButton(R.string.str_button_no, null)
			.show();
	}

	private EditText editOf(Dialog dialog, int id)
	{
		return (EditText) dialog.findViewById(id);
	}

	@Override
	protected Dialog onCreateDialog(int id)
	{
		LayoutInflater factory = LayoutInflater.from(this);
		// The confirm-icon builder is shared by every case except the error dialog, which builds
		// its own.
		AlertDialog.Builder builder = new AlertDialog.Builder(this).setIcon(k2types.ICON_CONFIRM);

		switch (id) {
		case k2types.DIALOG_ERROR_MESSAGE:
			// The message is fixed when the dialog is built, which is why DisplayErrorMessage
			// removes it before showing it again.
			return new AlertDialog.Builder(this)
				.setIcon(k2types.ICON_ALERT)
				.setTitle(Resource.getAppName(this))
				.setMessage(mErrorMessage)
				.setPositiveButton(R.string.str_button_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						if (mErrorFinish) finish();
					}
				})
				.create();
		case k2types.DIALOG_PASSWORD:
			// This dialog is kept between shows, so the field is cleared before each try is sent.
			final View passwordUI = factory.inflate(R.layout.dlg_password, null);
			return builder.setTitle(R.string.password_dlg)
				.setView(passwordUI)
				.setPositiveButton(R.string.str_button_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						EditText edit = (EditText) passwordUI.findViewById(R.id.edit_password);
						String password = edit.getText().toString();
						edit.setText("");
						setPassword(password);
					}
				})
				.setNegativeButton(R.string.str_button_cancel, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Cancelling the password closes the viewer, since the document cannot be
						// read without it.
						finish();
					}
				})
				.create();
		case k2types.DIALOG_GOTO_PAGE:
			View gotoUI = factory.inflate(R.layout.dlg_goto_page, null);
			ListView pages = (ListView) gotoUI.findViewById(R.id.list_goto_page);
			List<String> lines = new ArrayList<String>();
			// Each row shows the page label and the page's first line, one capture per page. The
			// count is the pages read so far.
			for (int page = 1; page <= mK2Library.pageCount(); page++) {
				lines.add(String.format(getString(R.string.prefix_goto_page), page, mK2Library.pageCount())
						+ "  " + mK2Library.capturePageFirstLine(page));
			}
			pages.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, lines));
			pages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
					dismissDialog(k2types.DIALOG_GOTO_PAGE);
					// Row 0 is page 1.
					goPage(position + 1);
				}
			});
			return builder.setTitle(R.string.goto_page_dlg).setView(gotoUI).create();
		case k2types.DIALOG_ZOOM_SET:
			return builder.setTitle(R.string.zoom_set_dlg)
				.setView(factory.inflate(R.layout.dlg_zoom_set, null))
				.setPositiveButton(R.string.str_button_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// Text that is not a number becomes 0 and is rejected like any value
						// outside zoomMin..zoomMax.
						int value = k2util.StrToInt(editOf((Dialog) dialog, R.id.edit_zoom_set).getText().toString());
						if (value < mK2Library.zoomMin() || value > mK2Library.zoomMax()) {
							showToast(getString(R.string.err_message_invalid_arg));
						} else {
							zoom(k2types.ZOOM_SET, value);
						}
					}
				})
				.setNegativeButton(R.string.str_button_cancel, null)
				.create();
		case k2types.DIALOG_FILE_INFORMATION:
			return builder.setTitle(R.string.file_info_dlg)
				.setView(factory.inflate(R.layout.dlg_file_info, null))
				.setPositiveButton(R.string.str_button_ok, null)
				.create();
		case k2types.DIALOG_MANAGE_BOOKMARK:
			View bookmarkUI = factory.inflate(R.layout.dlg_manage_bookmark, null);
			// The field is replaced each time the dialog is rebuilt, and registered for the
			// bookmark context menu.
			mBookmarkList = (ListView) bookmarkUI.findViewById(R.id.list_bookmarks);
			mBookmarkList.setAdapter(bookmarkAdapter());
			mBookmarkList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long itemId) {
					goBookmark(mBookmarks.get(position));
				}
			});
			registerForContextMenu(mBookmarkList);
			View insert = bookmarkUI.findViewById(R.id.btn_insert_bookmark_current_page);
			// The button follows the same hook as the context menu's insert item.
			insert.setVisibility(isInsertBookmark(isTextReflowering(), isExcelSheetView()) ? View.VISIBLE : View.GONE);
			insert.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					insertBookmark();
				}
			});
			return builder.setTitle(R.string.manage_bookmark_dlg)
				.setView(bookmarkUI)
				.setPositiveButton(R.string.str_button_close, null)
				.setNeutralButton(R.string.str_button_delete_all, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						confirm(R.string.msg_bookmark_delete_all_confirm, k2types.CONFIRM_BOOKMARK_DELETE_ALL);
					}
				})
				.create();
		case k2types.DIALOG_RENAME_BOOKMARK:
			return builder.setTitle(R.string.rename_bookmark_dlg)
				.setView(factory.inflate(R.layout.dlg_rename_bookmark, null))
				.setPositiveButton(R.string.str_button_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						// The name is taken from the field when OK is pressed and stored for the
						// selected page.
						renameBookmark(mSelectedBookmark, editOf((Dialog) dialog, R.id.edit_new_bookmark_name).getText().toString());
					}
				})
				.setNegativeButton(R.string.str_button_cancel, null)
				.create();
		case k2types.DIALOG_MARKET_PRINT_HAND:
			return builder.setTitle(R.string.title_printer_market)
				.setMessage(R.string.message_printer_market)
				.setPositiveButton(R.string.str_button_ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dynamixsoftware.printhand")));
					}
				})
				.setNegativeButton(R.string.str_button_cancel, null)
				.create();
		}
		// Ids not listed fall back to the platform's handling.
		return super.onCreateDialog(id);
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog)
	{
		super.onPrepareDialog(id, dialog);
		// a host may prepare a dialog before showing it: its views exist only once created
		dialog.create();

		switch (id) {
		case k2types.DIALOG_ZOOM_SET:
			// The field is filled with the current zoom rounded to a whole number.
			editOf(dialog, R.id.edit_zoom_set).setText("" + Math.round(mK2Library.currentZoom()));
			break;
		case k2types.DIALOG_FILE_INFORMATION:
			((TextView) dialog.findViewById(R.id.file_info_name)).setText(new File(mFileName).getName());
			((TextView) dialog.findViewById(R.id.file_info_size)).setText(ScanFiles.SizeStr2(mFileName));
			((TextView) dialog.findViewById(R.id.file_info_date)).setText(ScanFiles.DateStr(mFileName));
			((TextView) dialog.findViewById(R.id.file_info_path)).setText(mFileName);
			break;
		case k2types.DIALOG_RENAME_BOOKMARK:
			// The field starts with the bookmark's stored name, or its page label.
			editOf(dialog, R.id.edit_new_bookmark_name).setText(bookmarkName(mSelectedBookmark));
			break;
		}
	}

	/** The document view ************************************************************************/

	/**
	 * Shows the buffer k2Library draws into; drags scroll, flings fling, a double tap runs the
	 * stored action and a long press opens the document's context menu.
	 */
	private class DocumentView extends View
	{
		/**
		 * One int per pixel in ARGB. A 1080×1920 view holds 2,073,600 ints, about 8 MB.
		 */
		private int[] mBuffer = null;
		private int mWidth, mHeight;
		private final GestureDetector mGesture;

		DocumentView(Context context)
		{
			super(context);
			setLongClickable(true);
			mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
				@Override
				public boolean onDown(MotionEvent e) {
					// A touch stops any fling. Returning true lets the detector receive the rest
					// of the gesture.
					mK2Library.stopFling();
					mK2Library.errcode();
					return true;
				}

				@Override
				public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
					// The detector's distances are the previous point minus the current one and
					// are passed on unchanged.
					mK2Library.scroll((int) dx, (int) dy);
					mK2Library.errcode();
					refresh();
					return true;
				}

				@Override
				public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
					// Velocities have the opposite sign to the scroll distances, so they are
					// negated to move the document the same way a drag would.
					mK2Library.fling((int) -vx, (int) -vy);
					mK2Library.errcode();
					refresh();
					return true;
				}

				@Override
				public boolean onDoubleTap(MotionEvent e) {
					viewerActivity.this.onDoubleTap();
					return true;
				}

				@Override
				public void onLongPress(MotionEvent e) {
					// Opens the document context menu registered in onCreate.
					showContextMenu();
				}
			});
		}

		@Override
		protected void onSizeChanged(int w, int h, int oldw, int oldh)
		{
			super.onSizeChanged(w, h, oldw, oldh);
			mWidth = w;
			mHeight = h;
			// The buffer is resized with the view. A zero size leaves it null, and refresh then
			// only invalidates.
			mBuffer = (w > 0 && h > 0) ? new int[w * h] : null;
			refresh();
		}

		/**
		 * Has the library draw the current view into the buffer, and shows it.
		 */
		void refresh()
		{
			if (mBuffer != null) {
				// The engine draws the current view into a buffer of the view's own size.
				mK2Library.createDCUseUserBuffer(mBuffer, mWidth, mHeight);
				mK2Library.errcode();
			}
			invalidate();
		}

		@Override
		public boolean onTouchEvent(MotionEvent event)
		{
			// Gestures are handled first. Events the detector ignores go to the platform.
			return mGesture.onTouchEvent(event) || super.onTouchEvent(event);
		}

		@Override
		protected void onDraw(Canvas canvas)
		{
			if (mBuffer != null) {
				// A new bitmap is made from the buffer on every draw, reading each int as one ARGB
				// pixel.
				canvas.drawBitmap(Bitmap.createBitmap(mBuffer, mWidth, mHeight, Bitmap.Config.ARGB_8888), 0, 0, null);
			}
		}
	}
}
