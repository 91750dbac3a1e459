/*
 * Wraps a native document viewer library in a Java object: each public method checks the viewer
 * handle, forwards to a static native function, and folds the returned status into an accumulated
 * error code. The first instance built in a process scans font directories and registers font
 * families. The first instance also creates the single viewer handle, and every later instance
 * shares it, so closing or destroying it through one instance disables all of them. Callers issue
 * commands and then read errcode(), which returns and clears the status bits gathered since the
 * last read. Loading advances through repeated doIdleProgress calls, which pause while an
 * encrypted document waits for a successful setPassword.
 */
package k2.sdk.view;

import android.graphics.Rect;
import android.util.Log;

import java.io.File;

public class k2Library {
    /**
     * Static, so the font scan in the constructor runs only for the first instance; it is set
     * before the scan starts, so a scan that throws is not retried by later instances.
     */
    private static boolean mInitFonts = false;
    /**
     * Native viewer handle shared by every instance; 0 means none exists. The constructor creates
     * it only while it is 0, and close() or destroy() resets it to 0 for all instances at once.
     */
    private static int mHViewer = 0;
    /**
     * Receives onPassword from doIdleProgress; while it is null, an encrypted file is recorded as
     * an ordinary error instead of pausing for a password.
     */
    private OnFileLoadingListener mOnFileLoadingListener;
    /**
     * While true, doIdleProgress returns at once without calling native code; it is set when a
     * password is requested and cleared only by a setPassword whose native status is exactly 0.
     */
    private boolean mWaitingPassword;
    /**
     * One-element out parameter reused by every native call on this instance; each caller reads
     * mErr[0] right after its own call, before the next call overwrites it.
     */
    private int[] mErr;
    private int[] mCursorX;
    private int[] mCursorY;
    private int[] mCursorH;
    /**
     * Union of every nonzero status since the last errcode() call, merged with OR, so two
     * different failures leave the bits of both.
     */
    private int mErrcode;

    // The low 28 bits carry the error (ERR_BLOCKING ignored), the high 4 bits a find result.
    private int error_code(int err, String func)
    {
		int err_result = err & k2types.ERR_MASK & ~k2types.ERR_BLOCKING;
		int find_result = err & k2types.ERR_FIND_MASK;
		
		// Returns 0 on success, otherwise the whole unmasked status, blocking bit included, after
		// logging it with the function name. Example: a status with only ERR_BLOCKING set and no
		// find bits masks to 0 and counts as success, while a status with no error bits but a find
		// result other than ERR_FIND_OK is still returned and logged.
		if(err_result == 0 && (find_result == 0 || find_result == k2types.ERR_FIND_OK)) err = 0;
		else Log.e("k2Library", func + " error code = " + err);

		return err;
    }

    private void setErrcode(int err, String func)
    {
    	// ORs rather than assigns, so one failure inside a sequence of commands stays visible
    	// until errcode() is read, even if later commands succeed.
    	mErrcode |= error_code(err, func);
    }

    private void setErrcode(int err)
    {
    	// Used for ERR_LIB_HANDLE when no viewer handle exists, so the log line carries an empty
    	// function name.
    	mErrcode |= error_code(err, "");
    }

    public k2Library()
    {
    	// Runs on every construction; a repeated load of an already loaded library in the same
    	// class loader is ignored by the runtime.
    	System.loadLibrary("K2ViewerJni");
    	mOnFileLoadingListener = null;
    	mWaitingPassword = false;
    	mErr = new int[1];
    	mCursorX = new int[1];
    	mCursorY = new int[1];
    	mCursorH = new int[1];
    	mErrcode = 0;

    	// Fonts are registered before the viewer is created, so the new viewer starts with the
    	// scanned fonts and family aliases in place.
    	if(mInitFonts == false) {
    		mInitFonts = true;

    		initFonts();
    	}

    	// If another instance already created the handle, this one reuses it and records nothing.
    	if(mHViewer == 0) {
    		mHViewer = JniCreateViewer(mErr);
    		setErrcode(mErr[0], "JniCreateViewer");
    		// mErrcode was just reset in this constructor, so here it reflects only the creation
    		// status, and the color type is applied only to a viewer that was created
    		// successfully.
    		if(mErrcode == 0) setColorType(13);
    	}
    }

    public void setOnFileLoadingListener(OnFileLoadingListener listener)
    {
    	mOnFileLoadingListener = listener;
    }

    public interface OnFileLoadingListener {
    	public void onPassword();
	}

    /**
     * Package-private accessor that returns the accumulated bits and clears them, so each failure
     * is reported once. Example: a failed setDisplayDpi followed by a successful scroll still
     * yields the dpi error, and a second errcode() right after returns 0.
     */
    int errcode()
    {
    	int err_code = mErrcode;

    	mErrcode = 0;
    	return err_code;
    }

    /**
     * Static teardown of the shared handle: the native status lands in a local array and is
     * dropped, so no instance records it. Afterwards every instance sees no handle.
     */
    public static void destroy()
    {
    	if(mHViewer != 0) {
    		int[] err = new int[1];

    		JniDeleteViewer(mHViewer, err);
    		mHViewer = 0;
    	}
    }

    /**
     * Unlike destroy(), records the deletion status, and records ERR_LIB_HANDLE when the handle is
     * already gone, for example after another instance closed it.
     */
    public void close()
    {
    	if(mHViewer != 0) {
    		JniDeleteViewer(mHViewer, mErr);
    		mHViewer = 0;
    		setErrcode(mErr[0], "JniDeleteViewer");
    	}
    	else setErrcode(k2types.ERR_LIB_HANDLE);
    }

    public void setColorType(int in_color_type)
    {
    	if(mHViewer != 0) {
    		JniSetColorType(mHViewer, in_color_type, mErr);
    		setErrcode(mErr[0], "JniSetColorType");
    	}
    	else setErrcode(k2types.ERR_LIB_HANDLE);
    }

    public void setDisplayDpi(int in_dpi)
    {
    	if(mHViewer != 0) {
    		JniSetDisplayDPI(mHViewer, in_dpi, mErr);
    		setErrcode(mErr[0], "JniSetDisplayDPI");
    	}
    	else setErrcode(k2types.ERR_LIB_HANDLE);
    }

    public void setFont(String fontFile)
    {
    	if(mHViewer != 0) {
    		// Paths go to native code as bytes in the platform default charset, while search text,
    		// passwords and family names go as UTF-16 char arrays from toCharArray.
    		JniSetFontPath(mHViewer, fontFile.getBytes(), mErr);
    		setErrcode(mErr[0], "JniSetFontPath");
    	}
    	else setErrcode(k2types.ERR_LIB_HANDLE);
    }

    public void setDefaultZoom(int in_zoom_type, int in_user_value)
    {
    	if(mHViewer != 0) {
    		JniSetDefaultZoom(mHViewer, in_zoom_type, in_user_value, mErr);
    		setErrcode(mErr[0], "JniSetDefaultZoom");
    	}
    	else setErrcode(k2types.ERR_LIB_HANDLE);
    }

    public void setFindResultColor(int in_color, int in_transparency)
    {
    	// Without a handle, this setter returns silently instead of recording ERR_LIB_HANDLE. The
    	// same holds for killIdleProgress, touchDown, touchUp, waitingViewPos, setApkPath and
    	// showScrollBar.
    	if(mHViewer != 0) JniSetFindResultColor(mHViewer, in_color, in_transparency);
    }

    public void imageMaxSize(int in_w_h_max)
    {
    	if(mHViewer != 0) JniSetImageMaxSize(mHViewer, in_w_h_max);
    	else setErrcode(k2types.ERR_LIB_HANDLE);
    }


    /** Character Draw ***********************************************************************************************/


    public void setCharacterDrawScale(int in_use, int in_max_height)
    {
    	if(mHViewer != 0) JniSetCharacterDrawScale(mHViewer, in_use, in_max_height);
    	else setErrcode(k2types.ERR_LIB_HANDLE);
    }

    public int characterDrawScale()
    {
    	// Getters return a sentinel when no handle exists: -1 for modes, indexes and positions, 0
    	// for counts, sizes and the loading percent, false for yes or no queries. None of them
    	// changes mErrcode.
    	return (mHViewer != 0) ? JniGetCharacterDrawScale(mHViewer) : -1;
    }


    /** Excel View Mode **********************************************************************************************/


    public void setExcelViewMode(int in_mode)
    {
    	if(mHViewer != 0) {
    		JniSetExcelViewMode(mHViewer, in_mode, mErr);
    		setErrcode(mErr[0], "JniSetExcelViewMode");
    	}
    	else setErrcode(k2types.ERR_LIB_HANDLE);
    }

    public int excelViewMode()
    {
    	return (mHViewer != 0) ? JniGetExcelViewMode(mHViewer) : -1;
    }

    public void setExcelViewGridline(int in_show)
    {
    	if(mHViewer != 0) JniSetExcelViewGridline(mHViewer, in_show);
    	else setErrcode(k2types.ERR_LIB_HANDLE);
    }

    public int excelViewGridline()
    {
    	return (mHViewer != 0) ? JniGetExcelViewGridline(mHViewer) : -1;
    }

    public void setExcelViewRowColHeader(int in_show)
    {
    	if(mHViewer != 0) JniSetExcelViewRowColHeader(mHViewer, in_show);
    	else setErrcode(k2types.ERR_LIB_HANDLE);
    }

    public int excelViewRowColHeader()
    {
    	return (mHViewer != 0) ? JniGetExcelViewRowColHeader(mHViewer) : -1;
    }

    public int excelSheetCount()
    {
    	return (mHViewer != 0) ? JniGetExcelSheetCount(mHViewer) : 0;
    }

    public String excelSheetName(int in_sheet_idx)
    {
    	String name = "";

    	if(mHViewer != 0) {
    		char[] sheetname = new char[128];
    		// Native code fills the 128-char buffer and returns the name length; a length of 0 or
    		// less leaves the empty string.
    		int len = JniGetExcelSheetName(mHViewer, in_sheet_idx, sheetname);
    		if(len > 0) name = new String(sheetname, 0, len);
    	}

    	return name;
    }


    /** Text View Mode **********************************************************************************************/


    public void setTextViewMode(int in_mode)
    {
    	if(mHViewer != 0) {
    		JniSetTextViewMode(mHViewer, in_mode, mErr);
    		setErrcode(mErr[0], "JniSetTextViewMode");
    	}
    	else setErrcode(k2types.ERR_LIB_HANDLE);
    }

    public int textViewMode()
    {
    	return (mHViewer != 0) ? JniGetTextViewMode(mHViewer) : -1;
    }

    /** Background Show **********************************************************************************************/


    public void setShowBackground(int in_show)
    {
    	if(mHViewer != 0) {
    		JniSetShowBackground(mHViewer, in_show, mErr);
    		setErrcode(mErr[0], "JniSetShowBackground");
    	}
    	else setErrcode(k2types.ERR_LIB_HANDLE);
    }

    public int showBackground()
    {
    	return (mHViewer != 0) ? JniGetShowBackground(mHViewer) : -1;
    }


    /**
     * Advances loading by one native step per call, passing in_max through unchanged; it does
     * nothing while a password is awaited.
     */
    public void doIdleProgress(int in_max)
    {
    	if(mWaitingPassword == false)
    	{
    		if(mHViewer != 0) {
    			JniIdleProgress(mHViewer, in_max, mErr);
    			// An ERR_FILE_ENCRYPTED status while loading becomes a password request only if the
    			// document supports encryption and a listener is set. Otherwise it is recorded as
    			// an ordinary error.
    			if(mErr[0] == k2types.ERR_FILE_ENCRYPTED && isSupportEncrypt() == true && mOnFileLoadingListener != null) {
    				// Clearing the status first keeps the encrypted report out of mErrcode, since
    				// it is now handled as a password request rather than a failure.
    				mErr[0] = 0;
    				// Set before the callback, so a listener that calls setPassword synchronously
    				// can clear it; setting it after the callback would leave loading paused even
    				// after a correct password.
    				mWaitingPassword = true;
    				mOnFileLoadingListener.onPassword();
    			}

    			setErrcode(mErr[0], "JniIdleProgress");
    		}
    		else setErrcode(k2types.ERR_LIB_HANDLE);
    	}
    }

    public void killIdleProgress()
    {
    	if(mHViewer != 0)
    	{
    		// No status is read from this call, so nothing is recorded.
    		JniKillIdleProgress(mHViewer);
    	}
    }

    public void openFile(String fileName, int in_flag)
    {
    	if(mHViewer != 0)
    	{
    		JniOpenFileEx(mHViewer, fileName.getBytes(), in_flag, mErr);
    		setErrcode(mErr[0], "JniOpenFileEx");
    	}
    	else setErrcode(k2types.ERR_LIB_HANDLE);
    }

    public void openFileFromBuffer(byte[] buffer, int buffer_len, int in_flag)
    {
    	if(mHViewer != 0) {
    		// buffer_len is passed separately from the array, so the caller must keep it within
    		// buffer.length; the Java side does no check.
    		JniOpenFileFromBuffer(mHViewer, buffer, buffer_len, in_flag, mErr);
    		setErrcode(mErr[0], "JniOpenFileFromBuffer");
    	}
    	else setErrcode(k2types.ERR_LIB_HANDLE);
    }

    public void closeFile()
    {
    	if(mHViewer != 0)
    	{
    		JniCloseFile(mHViewer, mErr);
    		setErrcode(mErr[0], "JniCloseFile");
    	}
    	else setErrcode(k2types.ERR_LIB_HANDLE);
    }

    public void stopLoading(int in_mod)
    {
    	if(mHViewer != 0)
    	{
    		JniStopLoading(mHViewer, in_mod, mErr);
    		setErrcode(mErr[0], "JniStopLoading");
    	}
    	else setErrcode(k2types.ERR_LIB_HANDLE);
    }

    public void setPassword(String str)
    {
    	if(mHViewer != 0) {
    		JniSetPassword(mHViewer, str.toCharArray(), mErr);
    		// A wrong password leaves mWaitingPassword true, so doIdleProgress keeps returning
    		// early until a later call succeeds. The raw status is compared before masking, so any
    		// nonzero value keeps the pause.
    		if(mErr[0] == 0) mWaitingPassword = false;

    		setErrcode(mErr[0], "JniSetPassword");
    	}
    	else setErrcode(k2types.ERR_LIB_HANDLE);
    }

    public boolean isHasImage()
    {
    	// A native result of 1 means true; any other value means false.
    	return (mHViewer != 0) ? (JniGetHasImage(mHViewer) == 1 ? true : false) : false;
    }

    public void createDCUseUserBuffer(int[] scrBuf, int in_width, int in_height)
    {
    	if(mHViewer != 0) {
    		// The caller's pixel array goes to native code as is, with no check on the Java side
    		// that it holds in_width * in_height entries.
    		JniCreateDCUseUserBuffer(mHViewer, scrBuf, in_width, in_height, mErr);
    		setErrcode(mErr[0], "JniCreateDCUseUserBuffer");
    	}
    	else setErrcode(k2types.ERR_LIB_HANDLE);
    }

    public void scroll(int in_scroll_space_horizon, int in_scroll_space_vertical)
    {
    	if(mHViewer != 0)
    	{
    		JniSetScrollEx(mHViewer, in_scroll_space_horizon, in_scroll_space_vertical, mErr);
    		setErrcode(mErr[0], "JniSetScrollEx");
    	}
    	else setErrcode(k2types.ERR_LIB_HANDLE);
    }

    public void viewPos(int in_view_x, int in_view_y)
    {
       	if(mHViewer != 0) {
    		JniSetViewPos(mHViewer, in_view_x, in_view_y, mErr);
    		setErrcode(mErr[0], "JniSetViewPos");
    	}
    	else setErrcode(k2types.ERR_LIB_HANDLE);
    }

    public void findFirst(String str, int in_flag)
    {
    	if(mHViewer != 0) {
    		// Starts a new search; the find bits of its status reach error_code, where ERR_FIND_OK
    		// counts as success and any other nonzero find result is recorded.
    		JniFindNew(mHViewer, str.toCharArray(), in_flag, mErr);
    		setErrcode(mErr[0], "JniFindNew");
    	}
    	else setErrcode(k2types.ERR_LIB_HANDLE);
    }

    public void findNext()
    {
    	if(mHViewer != 0) {
    		JniFindNext(mHViewer, mErr);
    		setErrcode(mErr[0], "JniFindNext");
    	}
    	else setErrcode(k2types.ERR_LIB_HANDLE);
    }

    public void findClose()
    {
    	if(mHViewer != 0) {
    		JniFindClose(mHViewer, mErr);
    		setErrcode(mErr[0], "JniFindClose");
    	}
    	else setErrcode(k2types.ERR_LIB_HANDLE);
    }

    public void zoom(int in_zoom_type, int in_user_value, int in_focus_x, int in_focus_y)
    {
    	if(mHViewer != 0)
    	{
    		JniSetZoomEx(mHViewer, in_zoom_type, in_user_value, in_focus_x, in_focus_y, mErr);
    		setErrcode(mErr[0], "JniSetZoomEx");
    	}
    	else setErrcode(k2types.ERR_LIB_HANDLE);
    }

    public void goPage(int in_page_index, int in_page_pos)
    {
    	if(mHViewer != 0)
    	{
    		JniSetPage(mHViewer, in_page_index, in_page_pos, mErr);
    		setErrcode(mErr[0], "JniSetPage");
    	}
    	else setErrcode(k2types.ERR_LIB_HANDLE);
    }

    public void goSheet(int in_sheet_index)
    {
    	if(mHViewer != 0)
    	{
    		JniSetSheet(mHViewer, in_sheet_index, mErr);
    		setErrcode(mErr[0], "JniSetSheet");
    	}
    	else setErrcode(k2types.ERR_LIB_HANDLE);
    }

    public boolean isEnableEvent(int in_id)
    {
    	return (mHViewer != 0) ? (JniIsEnableEventID(mHViewer, in_id) == 1 ? true : false) : false;
    }

    public void fling(int x, int y)
    {
    	if(mHViewer != 0)
    	{
    		JniSetFling(mHViewer, x, y, mErr);
    		setErrcode(mErr[0], "JniSetFling");
    	}
    	else setErrcode(k2types.ERR_LIB_HANDLE);
    }

    public void stopFling()
    {
    	if(mHViewer != 0)
    	{
    		JniStopFling(mHViewer, mErr);
    		setErrcode(mErr[0], "JniStopFling");
    	}
    	else setErrcode(k2types.ERR_LIB_HANDLE);
    }

    public String captureString(int in_view_x, int in_view_y, int in_view_w, int in_view_h)
    {
    	String str = "";

    	if(mHViewer != 0)
    	{
    		// 1024-char buffer; only the returned length is copied into the string, and a length
    		// of 0 or less gives the empty string. captureWord and capturePageFirstLine follow the
    		// same pattern.
    		char[] capturestr = new char[1024];
    		int len = JniGetCaptureString(mHViewer, in_view_x, in_view_y, in_view_w, in_view_h, capturestr, mErr);
    		if(len > 0) str = new String(capturestr, 0, len);
    	}

    	return str;
    }

    public String captureWord(int view_cx, int view_cy, int round)
    {
    	String str = "";

    	if(mHViewer != 0)
    	{
    		char[] capturestr = new char[1024];
    		int len = JniGetCaptureWord(mHViewer, view_cx, view_cy, round, capturestr, mErr);
    		if(len > 0) str = new String(capturestr, 0, len);
    	}

    	return str;
    }

    public String capturePageFirstLine(int in_page_idx)
    {
    	String str = "";

    	if(mHViewer != 0)
    	{
    		char[] capturestr = new char[1024];
    		int len = JniGetCapturePageFirstLine(mHViewer, in_page_idx, capturestr, mErr);
    		if(len > 0) str = new String(capturestr, 0, len);
    	}

    	return str;
    }

	public Rect pageSize(int in_page_idx)
	{
		Rect rt = new Rect(0, 0, 0, 0);

		if(mHViewer != 0) {
	        int[] w = new int[1];
	        int[] h = new int[1];

	        // Only a native result of 1 fills the rectangle; otherwise, as with no handle, a 0x0
	        // Rect at the origin is returned.
	        if(JniGetPageSize(mHViewer, in_page_idx, w, h, mErr) == 1) rt = new Rect(0, 0, w[0], h[0]);
		}

	    return rt;
	}

    public void touchDown()
    {
    	if(mHViewer != 0)
    	{
    		JniSetTouchDown(mHViewer);
    	}
    }

    public void touchUp()
    {
    	if(mHViewer != 0)
    	{
    		JniSetTouchUp(mHViewer);
    	}
    }

    public void waitingViewPos(int waiting)
    {
    	if(mHViewer != 0)
    	{
    		JniSetWaitingViewPos(mHViewer, waiting);
    	}
    }

    public boolean setDocPos(int in_x, int in_y)
    {
    	int ok = 0;

    	if(mHViewer != 0) {
    		ok = JniSetDocPos(mHViewer, in_x, in_y, mErr);
    		setErrcode(mErr[0], "JniSetDocPos");
    	}
    	else setErrcode(k2types.ERR_LIB_HANDLE);

    	// True only when the native call returns 1; with no handle the result is false and
    	// ERR_LIB_HANDLE is recorded.
    	return ok == 1;
    }

    public void setApkPath(String path)
    {
    	if(mHViewer != 0)
    	{
    		JniSetApkPath(mHViewer, path.getBytes());
    	}
    }

    public int pageCount()
    {
    	return (mHViewer != 0) ? JniGetPageCount(mHViewer) : 0;
    }

    public int currentPageIndex()
    {
    	return (mHViewer != 0) ? JniGetCurrentPageIndex(mHViewer) : -1;
    }

    public int sheetCount()
    {
    	return (mHViewer != 0) ? JniGetSheetCount(mHViewer) : 0;
    }

    public int currentSheetIndex()
    {
    	return (mHViewer != 0) ? JniGetCurrentSheetIndex(mHViewer) : -1;
    }

    public int viewWidth()
    {
    	return (mHViewer != 0) ? JniGetViewWidth(mHViewer) : 0;
    }

    public int viewHeight()
    {
    	return (mHViewer != 0) ? JniGetViewHeight(mHViewer) : 0;
    }

    public int viewPosX()
    {
    	return (mHViewer != 0) ? JniGetViewPosX(mHViewer) : -1;
    }

    public int viewPosY()
    {
    	return (mHViewer != 0) ? JniGetViewPosY(mHViewer) : -1;
    }

    public int currentZoomType()
    {
    	return (mHViewer != 0) ? JniGetCurrentZoomType(mHViewer) : -1;
    }

    public double currentZoom()
    {
    	// 0.0 stands for no zoom when no handle exists.
    	return (mHViewer != 0) ? JniGetCurrentZoom(mHViewer) : 0.0;
    }

    public boolean isSupportEncrypt()
    {
    	return (mHViewer != 0) ? (JniIsSupportEncrypt(mHViewer) == 1 ? true : false) : false;
    }

    public boolean isSupportFindFlag(int in_flag)
    {
    	return (mHViewer != 0) ? (JniIsSupportFindFlag(mHViewer, in_flag) == 1 ? true : false) : false;
    }

    public int foundCount()
    {
    	return (mHViewer != 0) ? JniFoundCount(mHViewer) : 0;
    }

    public int loadingPercent(int in_ascend)
    {
    	return (mHViewer != 0) ? JniLoadingPercent(mHViewer, in_ascend) : 0;
    }

    public boolean isReadingFinished()
    {
    	return (mHViewer != 0) ? (JniIsReadingFinished(mHViewer) == 1 ? true : false) : false;
    }

    public int imageLoadedState()
    {
    	return (mHViewer != 0) ? JniGetImageLoadedState(mHViewer) : 0;
    }

    public int fileType()
    {
    	return (mHViewer != 0) ? JniGetFileType(mHViewer) : -1;
    }

    public boolean isDrawable()
    {
    	return (mHViewer != 0) ? (JniIsDrawable(mHViewer) == 1 ? true : false) : false;
    }

    public int zoomMin()
    {
    	return (mHViewer != 0) ? JniGetZoomMin(mHViewer) : -1;
    }

    public int zoomMax()
    {
    	return (mHViewer != 0) ? JniGetZoomMax(mHViewer) : -1;
    }

    public boolean isHyperlink(int l, int t, int r, int b)
    {
    	// The native boolean is returned directly, without the 1-to-true mapping used by the
    	// int-returning queries.
    	return (mHViewer != 0) ? JniIsHyperlink(mHViewer, l, t, r, b) : false;
    }

    public String hyperlinkCommand(int l, int t, int r, int b)
    {
    	String name = "";

    	if(mHViewer != 0) {
    		char[] cmd = new char[1024];
    		int len = JniGetHyperlinkCommand(mHViewer, l, t, r, b, cmd);
    		// Same bounded copy as the capture methods: up to 1024 chars, and the empty string
    		// when the returned length is not positive.
    		if(len > 0) name = new String(cmd, 0, len);
    	}

    	return name;
    }

    public int docHeight()
    {
    	return (mHViewer != 0) ? JniGetDocHeight(mHViewer) : 0;
    }

    public int docPosX()
    {
    	return (mHViewer != 0) ? JniGetDocPosX(mHViewer) : -1;
    }

    public int docPosY()
    {
    	return (mHViewer != 0) ? JniGetDocPosY(mHViewer) : -1;
    }

    public static void setUseableSpace(long in_space)
    {
		// Static and independent of the handle, so it can run before any instance exists or after
		// destroy().
		JniSetUseableSpace(in_space);
    }

    public void showScrollBar(boolean show)
    {
    	if(mHViewer != 0) {
			// The boolean is mapped to 1 or 0 for the native side.
			JniShowScrollBar(mHViewer, show ? 1 : 0);
    	}
    }

    public void setTemporary(String temporary)
    {
    	if(mHViewer != 0) {
    		JniSetTemporary(mHViewer, temporary.getBytes(), mErr);
    		setErrcode(mErr[0], "JniSetTemporary");
    	}
    	else setErrcode(k2types.ERR_LIB_HANDLE);
    }

    public String buildNumber()
    {
    	String buildStr = "";

    	if(mHViewer != 0) {
    		char build[] = new char[50];
    		JniGetBuildNumber(mHViewer, build);

    		int len;

    		// Stops at the first NUL. Example: five chars followed by '\0' give len 5; if no NUL
    		// appears in all 50 slots, the whole buffer becomes the string.
    		for(len = 0; len < 50; len++) if(build[len] == '\0') break;
   			buildStr = new String(build, 0, len);
    	}

    	return buildStr;
    }


//-------------------------------------------
// Font Init
//-------------------------------------------

	public static int initGlobalFonts(String path)
	{
	    int err_code[] = new int[1];

	    Log.i("initFonts", "init=>" + path);
		// Static and independent of the handle; the native status is returned directly instead of
		// being merged into any instance's error code.
		k2Library.JniInitGlobalFonts(path.getBytes(), err_code);
		return err_code[0];
	}

	public static String getFamilyName(String path, int faceIdx)
	{
	    String name = "";
	    int err_code[] = new int[1];
    	char[] wFamilyName = new char[128];
    	// Reads up to 128 chars of the family name for face faceIdx of the font file; the status
    	// in err_code is not examined, and a length of 0 or less gives the empty string.
    	int len = JniGetFamilyName(path.getBytes(), faceIdx, wFamilyName, err_code);

	    if(len > 0) name = new String(wFamilyName, 0, len);
	    return name;
	}

	public static boolean setDefaultFamily(String familyName)
	{
	    int err_code[] = new int[1];

		// err_code is dropped; only the boolean reaches the caller.
		return k2Library.JniSetDefaultFamily(familyName.toCharArray(), err_code);
	}

	public static boolean setFontFamily(String representName, String familyNames)
	{
	    int err_code[] = new int[1];

		return k2Library.JniSetFontFamily(representName.toCharArray(), familyNames.toCharArray(), err_code);
	}

	public static boolean isBuiltinFamily(String familyName)
	{
		return k2Library.JniIsBuiltinFamily(familyName.toCharArray());
	}

	/**
	 * Maps built-in families to the alias names that documents may request; the second argument
	 * can list several aliases separated by ';'.
	 */
	private void SetFamilys()
	{
		boolean hasBatang = false;

		if(isBuiltinFamily("batang")) {
			setFontFamily("batang", "바탕");
			hasBatang = true;
		}

		if(isBuiltinFamily("NanumMyeongjo")) {
			setFontFamily("NanumMyeongjo", "명조");
			// The second alias goes to this family only when the first family check failed, so
			// when both families exist the first one keeps that alias.
			if(hasBatang == false) setFontFamily("NanumMyeongjo", "바탕");
			setFontFamily("NanumMyeongjo", "AdobeMyungjoStd-Medium");
		}

		// Each else-if chain gives the same aliases to the first built-in family found among the
		// alternatives; if none is built in, those aliases stay unmapped.
		if(isBuiltinFamily("NanumGothic")) setFontFamily("NanumGothic", "고딕;돋움");
		else if(isBuiltinFamily("MotoyaLMaru")) setFontFamily("MotoyaLMaru", "고딕;돋움");

		if(isBuiltinFamily("Choco cooky")) setFontFamily("Choco cooky", "엽서;편지");
		else if(isBuiltinFamily("Lindsey")) setFontFamily("Lindsey", "엽서;편지");
		else if(isBuiltinFamily("Lindsey Samsung")) setFontFamily("Lindsey Samsung", "엽서;편지");
	}

	private void initFonts()
	{
		// The directories are scanned in this order, the app's own font folder first, then the
		// system locations.
		String localFonts = k2types.SDCARD_ROOT + "/.quavilia/fonts";
		String[] fontdirs = {
								localFonts,
								"/system/fonts",
								"/system/font",
								"/data/fonts",
							};

		try
		{
			for(String fontdir : fontdirs)
			{
				File dir = new File(fontdir);

				// A missing directory is skipped quietly.
				if(dir.exists() == true) {
					// listFiles returns null when the path is not a readable directory, and that
					// case is skipped. Every entry, subdirectories included, is passed to
					// initGlobalFonts as is, and the status of each is ignored.
					File files[] = dir.listFiles();

					if(files != null) {
						for(File file : files) k2Library.initGlobalFonts(file.getAbsolutePath());
					}
				}
			}

			// Alias mapping runs only after all directories are scanned, because isBuiltinFamily
			// must see the registered fonts.
			SetFamilys();

			// The default is a ';'-separated fallback list; failure is only logged and does not
			// stop construction.
			if(setDefaultFamily("Droid Sans Fallback;Times New Roman") == false) {
				Log.e("initFonts", "Don't set a default font.");
			}
		}
		catch(Exception e) {
			// Any exception ends the whole setup, skipping the remaining directories, the alias
			// mapping and the default family. Because mInitFonts is already true, none of it is
			// retried.
			Log.e("initFonts", "Exception :: scan() => " + e);
		}
	}


//-------------------------------------------
// JNI
//-------------------------------------------

    private static native void JniInitGlobalFonts(byte[] path, int[] err);
	/**
	 * Font functions are static and take no viewer handle, so font setup can run before
	 * JniCreateViewer.
	 */
	private static native int JniGetFamilyName(byte[] path, int faceIdx, char[] wFamilyName, int[] err);
    private static native boolean JniIsBuiltinFamily(char[] familyName);
    private static native boolean JniSetDefaultFamily(char[] familyName, int[] err);
    private static native boolean JniSetFontFamily(char[] representName, char[] familyNames, int[] err);

    /**
     * Viewer functions take the int handle from JniCreateViewer as their first argument; those
     * with an int[] err parameter write their status into err[0].
     */
    private static native void JniGetBuildNumber(int handle, char[] build);
    private static native int JniCreateViewer(int[] err);
    private static native void JniDeleteViewer(int handle, int[] err);
    private static native void JniSetColorType(int handle, int colorType, int[] err);
    private static native void JniSetUseableSpace(long space);
    private static native void JniSetDisplayDPI(int handle, int dpi, int[] err);
    private static native void JniSetFontPath(int handle, byte[] fontFile, int[] err);
    private static native void JniSetTemporary(int handle, byte[] temporary, int[] err);
    private static native void JniShowScrollBar(int handle, int show);
	private static native void JniSetDefaultZoom(int handle,int in_zoom_type, int in_user_value, int[] err);
	private static native void JniSetFindResultColor(int handle, int in_color, int in_transparency);
	private static native void JniSetImageMaxSize(int handle, int in_w_h_max);
    private static native void JniIdleProgress(int handle, int in_max, int[] err);
    private static native void JniKillIdleProgress(int handle);
    private static native void JniOpenFileEx(int handle, byte[] fileName, int in_flag, int[] err);
    private static native void JniOpenFileFromBuffer(int handle, byte[] buffer, int buffer_len, int in_flag, int[] err);
    private static native void JniCloseFile(int handle, int[] err);
    private static native void JniStopLoading(int handle, int in_mod, int[] err);
	private static native void JniSetPassword(int handle, char[] password, int[] err);
	private static native int JniGetHasImage(int handle);
	private static native void JniCreateDCUseUserBuffer(int handle, int[] scrBuf, int in_width, int in_height, int[] err);
    private static native void JniSetScrollEx(int handle, int in_scroll_space_horizon, int in_scroll_space_vertical, int[] err);
    private static native void JniSetViewPos(int handle, int in_view_x, int in_view_y, int[] err);
    private static native void JniFindNew(int handle, char[] str, int in_flag, int[] err);
    private static native void JniFindNext(int handle, int[] err);
    private static native void JniFindClose(int handle, int[] err);
    private static native void JniSetZoomEx(int handle, int in_zoom_type, int in_user_value, int in_focus_x, int in_focus_y, int[] err);
	private static native void JniSetPage(int handle, int in_page_index, int in_page_pos, int[] err);
	private static native void JniSetSheet(int handle, int in_sheet_index, int[] err);
	private static native int JniIsEnableEventID(int handle, int in_id);
	private static native void JniSetFling(int handle, int in_x, int in_y, int[] err);
	private static native void JniStopFling(int handle, int[] err);
	private static native int JniGetCaptureString(int handle, int in_view_x, int in_view_y, int in_view_w, int in_view_h, char[] capturestr, int[] err);
	private static native int JniGetCaptureWord(int handle, int in_view_cx, int in_view_cy, int in_round, char[] capturestr, int[] err);
	private static native int JniGetCapturePageFirstLine(int handle, int in_page_idx, char[] capturestr, int[] err);
	private static native void JniSetTouchDown(int handle);
	private static native void JniSetTouchUp(int handle);
	private static native void JniSetWaitingViewPos(int handle, int waiting);
	private static native int JniSetDocPos(int handle, int in_x, int in_y, int[] err);
	/**
	 * Returns 1 when w[0] and h[0] hold a valid page size; pageSize relies on this.
	 */
	private static native int JniGetPageSize(int handle, int in_page_idx, int[] w, int[] h, int[] err);
    private static native void JniSetApkPath(int handle, byte[] path);
    private static native int JniGetPageCount(int handle);
    private static native int JniGetCurrentPageIndex(int handle);
    private static native int JniGetSheetCount(int handle);
    private static native int JniGetCurrentSheetIndex(int handle);
    private static native int JniGetViewWidth(int handle);
    private static native int JniGetViewHeight(int handle);
    private static native int JniGetViewPosX(int handle);
    private static native int JniGetViewPosY(int handle);
    private static native int JniGetCurrentZoomType(int handle);
    private static native double JniGetCurrentZoom(int handle);
    private static native int JniIsSupportEncrypt(int handle);
    private static native int JniIsSupportFindFlag(int handle, int in_flag);
    private static native int JniFoundCount(int handle);
	private static native int JniLoadingPercent(int handle, int isAscend);
	private static native int JniIsReadingFinished(int handle);
	private static native int JniGetImageLoadedState(int handle);
	private static native int JniGetFileType(int handle);
	private static native int JniIsDrawable(int handle);
    private static native int JniGetZoomMin(int handle);
    private static native int JniGetZoomMax(int handle);
    private static native boolean JniIsHyperlink(int handle, int l, int t, int r, int b);
    private static native int JniGetHyperlinkCommand(int handle, int l, int t, int r, int b, char[] cmd);
    private static native void JniSetCharacterDrawScale(int handle, int use, int max_height);
    private static native int JniGetCharacterDrawScale(int handle);
    private static native void JniSetExcelViewMode(int handle, int mode, int[] err);
    private static native int JniGetExcelViewMode(int handle);
    private static native void JniSetExcelViewGridline(int handle, int show);
    private static native int JniGetExcelViewGridline(int handle);
    private static native void JniSetExcelViewRowColHeader(int handle, int show);
    private static native int JniGetExcelViewRowColHeader(int handle);
    private static native int JniGetExcelSheetCount(int handle);
    private static native int JniGetExcelSheetName(int handle, int in_sheet_idx, char[] sheetname);
    private static native void JniSetTextViewMode(int handle, int mode, int[] err);
    private static native int JniGetTextViewMode(int handle);
    private static native int JniGetDocHeight(int handle);
    private static native int JniGetDocPosX(int handle);
    private static native int JniGetDocPosY(int handle);
    private static native void JniSetShowBackground(int handle, int show, int[] err);
    private static native int JniGetShowBackground(int handle);
}
