/*
 * Holds the viewer's shared constants as static final fields, with no methods or instance state.
 * Most groups are small ordinal codes, compared directly or used as array indexes. Error, find and
 * scroll codes are bit flags: they are combined with | and split apart again with the matching
 * mask constants. A few fields are computed when the class initializes: the storage paths call
 * Environment, the gravity values combine Gravity flags, and the icon ids read generated resource
 * ids. Several defaults refer to other constants in this class, so changing the target constant
 * changes the default too.
 */
package k2.sdk.view;

import android.os.Environment;
import android.view.Gravity;

/**
 * Declared final and reached only through its static fields; nothing here needs an instance.
 */
public final class k2types {
	public static final int VALUE_EMPTY			= 0;
	public static final int VALUE_NONE			= -1;
	/**
	 * Equals Integer.MAX_VALUE, so it stays apart from VALUE_EMPTY (0), VALUE_NONE (-1) and any
	 * ordinary count or index.
	 */
	public static final int VALUE_UNSET			= 0x7FFFFFFF;
	
	/**
	 * Each error below is a single bit, so several can be reported in one int and tested one by
	 * one, as in (code & ERR_FILEOPEN) != 0. ERR_OK has no bit set, so any nonzero result means at
	 * least one flag is raised.
	 */
	public static final int ERR_OK				= 0;		///< no error when error handling
	public static final int ERR_GENERIC			= 0x00000001;
	public static final int ERR_BLOCKING		= 0x00000002;
	public static final int ERR_NOMEM			= 0x00000004;
	public static final int ERR_INVALID_ARG		= 0x00000010;
	public static final int ERR_FILEOPEN		= 0x00000020;
	public static final int ERR_UNDEF_FILE		= 0x00000040;
	public static final int ERR_OLD_FILE_VER	= 0x00000080;
	public static final int ERR_FILE_BROKEN		= 0x00000100;
	public static final int ERR_NOT_SUPPORT		= 0x00000200;
	public static final int ERR_FILE_ENCRYPTED	= 0x00000400;
	public static final int ERR_FONTLIB			= 0x00000800;
	public static final int ERR_FONTFILE		= 0x00001000;
	public static final int ERR_PASSWORD		= 0x00002000;
	public static final int ERR_FILECREATE		= 0x00004000;	///< Fail to Create File
	public static final int ERR_ALIGN_FAIL		= 0x00008000;	///< Fail to Align
	public static final int ERR_IDLE_COLLISION	= 0x00010000;
	public static final int ERR_XLS_PRINT_PAGE_ZERO	 = 0x00020000;
	public static final int ERR_XLS_REFERENCE		 = 0x00040000;
	public static final int ERR_ON_FINDING			 = 0x00080000;
	public static final int ERR_NOT_CREATE_DC		 = 0x00100000;
	public static final int ERR_LIB_HANDLE			 = 0x00200000;
	/**
	 * The find results use only the top four bits (0x10000000, 0x20000000, 0x40000000), which lie
	 * entirely inside ERR_FIND_MASK and outside ERR_MASK.
	 */
	public static final int ERR_FIND_OK			= 0x20000000;	///< sub function return value for Find
	public static final int ERR_FIND_DONE		= 0x40000000;	///< sub function return value for Find
	public static final int ERR_FIND_FAIL		= 0x10000000;
	/**
	 * The two masks split one return value into a find part and an error part. For example,
	 * ERR_FIND_DONE | ERR_GENERIC = 0x40000001; ANDing with ERR_FIND_MASK gives 0x40000000, and
	 * ANDing with ERR_MASK gives 0x00000001.
	 */
	public static final int ERR_FIND_MASK		= 0xF0000000;
	public static final int ERR_MASK			= 0x0FFFFFFF;	///< Error Code mask
	
	/**
	 * These image codes reuse the same low bits as the general codes, for instance
	 * ERR_IMAGE_EMBED_FAIL and ERR_GENERIC are both 0x1. A value from this group must therefore be
	 * read on its own and never mixed into one int with ERR_* flags.
	 */
	public static final int ERR_IMAGE_EMBED_FAIL	= 0x00000001;
	public static final int ERR_IMAGE_LOW_MEMORY	= 0x00000002;
	public static final int ERR_IMAGE_NOT_SUPPORT	= 0x00000004;
	public static final int ERR_IMAGE_OLE_FAIL		= 0x00000008;
	public static final int ERR_IMAGE_DRAWING_FAIL	= 0x00000010;
	public static final int ERR_IMAGE_PDF_PAGE_FAIL	= 0x00000020;
	
	/**
	 * Evaluates to 0x4 | 0x8 = 0x0C. Because it carries the ERR_NOMEM bit, a test of (code &
	 * ERR_NOMEM) != 0 is also true for this value.
	 */
	public static final int ERR_NOMEM_BIG			= ( ERR_NOMEM | ERR_IMAGE_OLE_FAIL );
	/**
	 * Keeps the ERR_NOMEM bit (0x4) and adds bit 27. Both bits lie inside ERR_MASK, and no find
	 * bit is set.
	 */
	public static final int ERR_NOMEM_EXIT			= 0x08000004;

	/**
	 * Every APP_ERR value below has all sixteen upper bits set, so it is negative as a Java int.
	 * The test (code & APP_ERR_MASK) == APP_ERR_MASK is true for these values. It is false for
	 * every ERR_* value, since even ERR_FIND_DONE & 0xFFFF0000 yields only 0x40000000.
	 */
	public static final int APP_ERR_MASK								= 0xFFFF0000;		///< Error Code mask for android viewer
	public static final int APP_ERR_MESSAGE								= 0x00000200;		///< Error message show
	/**
	 * Bits 12 to 15 hold the group: 1 for evaluation, 2 for low memory, 3 for image. The low
	 * twelve bits select the item, so APP_ERR_EVALUATION_CHECK is this mask | 0x001.
	 */
	public static final int APP_ERR_EVALUATION_MASK						= 0xFFFF1000;
	public static final int APP_ERR_EVALUATION_CHECK					= 0xFFFF1001;
	public static final int APP_ERR_LOWMEMORY_MASK						= 0xFFFF2000;
	/**
	 * Each low-memory item is one bit: CONTINUE 0x01, STOPLOADING_IMAGES 0x02,
	 * STOPLOADING_DOCUMENT 0x04, CLOSE_DOCUMENT 0x08, EXIT_VIEWER 0x10. The order in which they
	 * are declared differs from this bit order.
	 */
	public static final int APP_ERR_LOWMEMORY_STOPLOADING_IMAGES		= 0xFFFF2002;
	public static final int APP_ERR_LOWMEMORY_CLOSE_DOCUMENT			= 0xFFFF2008;
	public static final int APP_ERR_LOWMEMORY_EXIT_VIEWER				= 0xFFFF2010;
	public static final int APP_ERR_LOWMEMORY_STOPLOADING_DOCUMENT		= 0xFFFF2004;
	public static final int APP_ERR_LOWMEMORY_CONTINUE					= 0xFFFF2001;
	/**
	 * Each APP_ERR_IMAGE_x equals APP_ERR_IMAGE_MASK | ERR_IMAGE_x; for example, 0xFFFF3000 | 0x20
	 * = 0xFFFF3020 = APP_ERR_IMAGE_PDF_PAGE_FAIL. ANDing with 0xFFF recovers the ERR_IMAGE_*
	 * value.
	 */
	public static final int APP_ERR_IMAGE_MASK							= 0xFFFF3000;
	public static final int APP_ERR_IMAGE_EMBED_FAIL					= 0xFFFF3001;
	public static final int APP_ERR_IMAGE_LOW_MEMORY					= 0xFFFF3002;
	public static final int APP_ERR_IMAGE_NOT_SUPPORT					= 0xFFFF3004;
	public static final int APP_ERR_IMAGE_OLE_FAIL						= 0xFFFF3008;
	public static final int APP_ERR_IMAGE_DRAWING_FAIL					= 0xFFFF3010;
	public static final int APP_ERR_IMAGE_PDF_PAGE_FAIL					= 0xFFFF3020;
	
	/**
	 * Confirmation subjects numbered 1 to 5; zero is left unused.
	 */
	public static final int CONFIRM_FILE_DELETE							= 1;
	public static final int CONFIRM_BOOKMARK_DELETE						= 2;	// for Bookmark
	public static final int CONFIRM_BOOKMARK_DELETE_ALL					= 3;	// for Bookmark
	public static final int CONFIRM_SCREEN_TO_PORTRAIT					= 4;	// for Screen mode change
	public static final int CONFIRM_SCREEN_TO_LANDSCAPE					= 5;	// for Screen mode change
		
	/**
	 * Values follow the Windows code page numbering, for example 65001 for UTF-8 and 1200 for
	 * UTF-16. CP_AUTO (-1) and CP_UNKNOWN (99999) are sentinels that match no real code page in
	 * this list.
	 */
	public static final int CP_ACP			= 0;		///< ANSI (default character)
	public static final int CP_AUTO			= -1;		///< Auto detection
	public static final int CP_UNKNOWN		= 99999;
	public static final int CP_UTF7			= 65000;
	public static final int CP_UTF8			= 65001;
	public static final int CP_UTF16		= 1200;
	public static final int CP_UTF16BE		= 1201;
	public static final int CP_ARABIC		= 1256;
	public static final int CP_BIG5			= 950;
	public static final int CP_EUC_CN		= 51936;
	public static final int CP_EUC_JP		= 20932;
	public static final int CP_GB2312		= 936;
	public static final int CP_GREEK		= 1253;
	public static final int CP_HEBREW		= 1255;
	public static final int CP_JOHAB		= 1361;
	public static final int CP_KS_C_5601	= 949;
	public static final int CP_SHIFT_JIS	= 932;
	public static final int CP_TURKISH		= 1254;
	public static final int CP_euc_jp		= 51932;
	public static final int CP_euc_kr		= 51949;
	
	/**
	 * These are dense positions from 0 to 18, and CP_INDEX_COUNT (19) is the size for arrays
	 * indexed by them. Their order does not follow the CP_* values: CP_INDEX_UTF8 is 3 while
	 * CP_UTF8 is 65001. Converting between the two needs an explicit table. A new code page needs
	 * a new index before COUNT and a larger COUNT.
	 */
	public static final int CP_INDEX_AUTO	= 0;
	public static final int CP_INDEX_ACP	= 1;
	public static final int CP_INDEX_UTF7	= 2;
	public static final int CP_INDEX_UTF8	= 3;
	public static final int CP_INDEX_UTF16	= 4;
	public static final int CP_INDEX_UTF16BE	= 5;
	public static final int CP_INDEX_KS_C_5601	= 6;
	public static final int CP_INDEX_euc_kr		= 7;
	public static final int CP_INDEX_JOHAB		= 8;
	public static final int CP_INDEX_SHIFT_JIS	= 9;
	public static final int CP_INDEX_EUC_JP		= 10;
	public static final int CP_INDEX_euc_jp		= 11;
	public static final int CP_INDEX_GB2312		= 12;
	public static final int CP_INDEX_EUC_CN		= 13;
	public static final int CP_INDEX_BIG5		= 14;
	public static final int CP_INDEX_GREEK		= 15;
	public static final int CP_INDEX_TURKISH	= 16;
	public static final int CP_INDEX_HEBREW		= 17;
	public static final int CP_INDEX_ARABIC		= 18;
	public static final int CP_INDEX_COUNT		= 19;
	
	/**
	 * Both defaults mean auto detection: CP_AUTO is paired with CP_INDEX_AUTO. Changing one
	 * without the other leaves the code page and its index out of step.
	 */
	public static final int DEFAULT_CODEPAGE	= k2types.CP_AUTO;
	public static final int DEFAULT_CODEPAGE_INDEX	= k2types.CP_INDEX_AUTO;

	public static final int COMMAND_EMPTY		= 0;
	
	/**
	 * These codes index FileExts at the end of this class, so FileExts[FILE_TYPE_XLSX] is ".xlsx".
	 * FILE_TYPE_COUNT (11) equals the length of that array.
	 */
	public static final int FILE_TYPE_NONE		= 0;
	public static final int FILE_TYPE_DOC		= 1;
	public static final int FILE_TYPE_DOCX		= 2;
	public static final int FILE_TYPE_XLS		= 3;
	public static final int FILE_TYPE_XLSX		= 4;
	public static final int FILE_TYPE_PPT		= 5;
	public static final int FILE_TYPE_PPTX		= 6;
	public static final int FILE_TYPE_PDF		= 7;
	public static final int FILE_TYPE_TXT		= 8;
	public static final int FILE_TYPE_HWP		= 9;
	public static final int FILE_TYPE_TTF		= 10;
	/**
	 * Shares 0 with FILE_TYPE_NONE, so a folder maps to the empty extension at FileExts[0].
	 */
	public static final int FILE_TYPE_FOLDER	= 0;
	public static final int FILE_TYPE_COUNT		= 11;
	
	/**
	 * Refers to ZOOM_PAGE_WIDTH (4), which is declared further down. The k2types. prefix is what
	 * makes this forward reference legal in a static initializer; a bare simple name here would
	 * not compile.
	 */
	public static final int DEFAULT_ZOOM_MODE	= k2types.ZOOM_PAGE_WIDTH;
	public static final int DEFAULT_ZOOM_VALUE	= 100;
	/**
	 * Spreadsheets default to an explicit zoom (ZOOM_SET, 3) at 100, rather than fitting the page
	 * width.
	 */
	public static final int DEFAULT_ZOOM_MODE_EXCEL	= k2types.ZOOM_SET;
	public static final int DEFAULT_ZOOM_VALUE_EXCEL	= 100;
	
	/**
	 * Double-tap actions numbered 0 to 4. The per-type defaults below pick from these values:
	 * presentations toggle presentation mode, and all other types fit the whole width.
	 */
	public static final int DOUBLE_TAP_ACTION_ZOOM_100				= 0;
	public static final int DOUBLE_TAP_ACTION_ZOOM_WHOLE_WIDTH		= 1;
	public static final int DOUBLE_TAP_ACTION_ZOOM_WHOLE_HEIGHT		= 2;
	public static final int DOUBLE_TAP_ACTION_FIND_NEW				= 3;
	public static final int DOUBLE_TAP_ACTION_TOGGLE_PRESENTATION	= 4;
	
	public static final int DEFAULT_DOUBLE_TAP_ACTION_DOC	 = DOUBLE_TAP_ACTION_ZOOM_WHOLE_WIDTH;
	public static final int DEFAULT_DOUBLE_TAP_ACTION_XLS	 = DOUBLE_TAP_ACTION_ZOOM_WHOLE_WIDTH;
	public static final int DEFAULT_DOUBLE_TAP_ACTION_PPT	 = DOUBLE_TAP_ACTION_TOGGLE_PRESENTATION;
	public static final int DEFAULT_DOUBLE_TAP_ACTION_PDF	 = DOUBLE_TAP_ACTION_ZOOM_WHOLE_WIDTH;
	public static final int DEFAULT_DOUBLE_TAP_ACTION_HWP	 = DOUBLE_TAP_ACTION_ZOOM_WHOLE_WIDTH;
	public static final int DEFAULT_DOUBLE_TAP_ACTION_TXT	 = DOUBLE_TAP_ACTION_ZOOM_WHOLE_WIDTH;
	
	/**
	 * Another forward reference made legal by the k2types. prefix; it resolves to FILE_FILTER_DOC,
	 * which is 0.
	 */
	public static final int	DEFAULT_FILE_FILTER			= k2types.FILE_FILTER_DOC;
	public static final int REQUEST_OPEN_FILE			= 1;
	public static final int REQUEST_CHANGE_FOLDER		= 2;
	public static final int REQUEST_CHANGE_FONT			= 3;
	public static final int REQUEST_APP_PREFERENCES		= 4;
	public static final int REQUEST_DOC_PREFERENCES		= 5;
	public static final int REQUEST_XLS_PREFERENCES		= 6;
	public static final int REQUEST_PPT_PREFERENCES		= 7;
	public static final int REQUEST_PDF_PREFERENCES		= 8;
	public static final int REQUEST_HWP_PREFERENCES		= 9;
	public static final int REQUEST_TXT_PREFERENCES		= 10;
	public static final int REQUEST_FIND_PREFERENCES	= 11;

	/**
	 * Filter indexes run from 0 to 7, with FILE_FILTER_COUNT as the array size. They are numbered
	 * differently from FILE_TYPE_*: FILE_FILTER_PDF is 3 while FILE_TYPE_PDF is 7, so one cannot
	 * stand in for the other.
	 */
	public static final int FILE_FILTER_DOC		= 0;
	public static final int FILE_FILTER_XLS	 	= 1;
	public static final int FILE_FILTER_PPT	 	= 2;
	public static final int FILE_FILTER_PDF	 	= 3;
	public static final int FILE_FILTER_TXT	 	= 4;
	public static final int FILE_FILTER_HWP	 	= 5;
	public static final int FILE_FILTER_ALL	 	= 6;
	public static final int FILE_FILTER_RECENT 	= 7;
	public static final int FILE_FILTER_COUNT 	= 8;
	
	public static final boolean DEFAULT_START_FROM_LATEST_FILE	= true;
	public static final boolean DEFAULT_MAINTAIN_LATEST_STATE	= true;
	public static final boolean DEFAULT_SHOW_DOC_BACKGROUND	 	= false;
	public static final boolean DEFAULT_TEXT_REFLOWERING		= false;
	public static final boolean DEFAULT_PRESENTATION_FROM_CURRENT	= true;
	public static final boolean DEFAULT_EXCEL_SHEET_VIEW			= true;
	public static final boolean DEFAULT_EXCEL_SCROLL_BY_CELL		= false;
	public static final boolean DEFAULT_EXCEL_SCROLL_TO_INFINITE	= false;
	/**
	 * Both spreadsheet defaults are SHOW_OBEY (2), the third state of the
	 * SHOW_HIDE/SHOW_SHOW/SHOW_OBEY group.
	 */
	public static final int DEFAULT_EXCEL_SHOW_GRIDLINE				= k2types.SHOW_OBEY;
	public static final int DEFAULT_EXCEL_SHOW_LCHEADER				= k2types.SHOW_OBEY;
	
	public static final boolean DEFAULT_INCLUDE_SUBFOLDERS			= true;
		
	public static final int SCROLL_BAR_AUTO			= 0;
	public static final int SCROLL_BAR_SHOW			= 1;
	public static final int SCROLL_BAR_HIDE			= 2;
	
	/**
	 * One bit, 0x10, selects the side on both axes: it means left for a vertical bar and top for a
	 * horizontal bar, while 0x00 means right or bottom. The axis must come from context.
	 */
	public static final int SCROLL_BAR_POS_RIGHT	= 0x00;
	public static final int SCROLL_BAR_POS_LEFT		= 0x10;
	public static final int SCROLL_BAR_POS_BOTTOM	= 0x00;
	public static final int SCROLL_BAR_POS_TOP		= 0x10;
	
	public static final int SHOW_HIDE 				= 0;
	public static final int SHOW_SHOW 				= 1;
	public static final int SHOW_OBEY 				= 2;
	
	public static final int SHOW_NORMAL 			= 1;
	public static final int SHOW_TOP				= 3;
	public static final int SHOW_BOTTOM 			= 4;
	public static final int SHOW_DELETE 			= 5;
		
	/**
	 * Line thicknesses rise in equal steps of 3.
	 */
	public static final int DRAW_THICKNESS_THIN		= 3;
	public static final int DRAW_THICKNESS_NORMAL	= 6;
	public static final int DRAW_THICKNESS_THICK	= 9;
	
	public static final int SEARCH_DATABASE_MODE	= 1;
	
	public static final int FIND_RESULT_TRANSPARENCY= 0xFFFFFFFF;
	public static final int FIND_RESULT_COLOR		= 0xFF0000FF;
	
	/**
	 * The SET and GET operation groups both start at 1 and share numbers. The caller must know
	 * which kind of operation a value belongs to.
	 */
	public static final int BOOKMARK_SET_INSERT			= 1;
	public static final int BOOKMARK_SET_MODIFY			= 2;
	public static final int BOOKMARK_SET_GOTO			= 3;
	public static final int BOOKMARK_SET_DELETE			= 4;
	public static final int BOOKMARK_SET_DELETE_ALL		= 5;
	public static final int BOOKMARK_GET_FIRST			= 1;
	public static final int BOOKMARK_GET_PREVIOUS		= 2;
	public static final int BOOKMARK_GET_NEXT			= 3;
	public static final int BOOKMARK_GET_LAST			= 4;
	
	public static final int TOASTINFO_CURR_PAGE		= 1;
	public static final int TOASTINFO_THIS_PAGE		= 2;
	public static final int TOASTINFO_CURR_SHEET 	= 3;
	public static final int TOASTINFO_THIS_SHEET	= 4;
	public static final int TOASTINFO_CURR_ZOOM 	= 5;
	public static final int TOASTINFO_THIS_ZOOM 	= 6;
	
	/**
	 * Integer mode codes, kept separate from the boolean DEFAULT_EXCEL_SCROLL_* defaults above.
	 */
	public static final int EXCEL_SCROLL_BY_CELL	= 0;
	public static final int EXCEL_SCROLL_BY_PIXEL	= 1;
	
	public static final int EXCEL_SCROLL_RANGE_INFINITE	= 0;
	public static final int EXCEL_SCROLL_RANGE_EXISTENCE=1;
	
	public static final int STATUSBAR_HEIGHT_BASE		= 25;
	public static final int SCROLL_BAR_WIDTH			=  6;
	public static final int SCROLL_BAR_HEIGHT_MIN		= 18;
	public static final int ADMOBVIEW_HEIGHT_BASE		= 48;
	
	/**
	 * Name strings that match the numeric modes further down: sheetview and printview correspond
	 * to EXCEL_*_MODE 0 and 1, and normalview and reflowview correspond to TEXT_*_MODE 0 and 1.
	 */
	public static final String EXCEL_SHEETVIEW_NAME		= "sheetview";
	public static final String EXCEL_PRINTVIEW_NAME		="printview";
	public static final String TEXT_NORMALVIEW_NAME		= "normalview";
	public static final String TEXT_REFLOWVIEW_NAME		= "reflowview";
	
	
	public static final int TABINDEX_SDCARD_FILES	= 0;
	public static final int TABINDEX_RECENT_FILES	= 1;
	
	public static final int EXCEL_SHEETVIEW_MODE	= 0;
	public static final int EXCEL_PRINTVIEW_MODE	= 1;
	
	public static final int TEXT_NORMALVIEW_MODE	= 0;
	public static final int TEXT_REFLOWVIEW_MODE	= 1;
	
	public static final int MAX_RECENT_FILES	= 10;
	public static final int MAX_LOADING_PROGRESS= 100;
	
	/**
	 * Dialog ids from 1 to 13, each value distinct.
	 */
	public static final int DIALOG_ERROR_MESSAGE	= 1;
	public static final int DIALOG_CONFIRM_MESSAGE 	= 2;
	public static final int DIALOG_LOADING_PROGRESS	= 3;
	public static final int DIALOG_FINDING_PROGRESS	= 4;
	public static final int DIALOG_WAITING_PROGRESS	= 5;
	public static final int DIALOG_ZOOM_SET			= 6;
	public static final int DIALOG_GOTO_PAGE		= 7;
	public static final int DIALOG_CHANGE_FILENAME	= 8;
	public static final int DIALOG_MANAGE_BOOKMARK	= 9;
	public static final int DIALOG_RENAME_BOOKMARK	= 10;
	public static final int DIALOG_FILE_INFORMATION	= 11;
	public static final int DIALOG_PASSWORD	= 12;
	public static final int DIALOG_MARKET_PRINT_HAND	= 13;
	
	
	public static final int VIEW_DOCUMENT	= 1;
	public static final int VIEW_OPEN_FILE	= 2;
	public static final int VIEW_CHANGE_FOLDER	= 3;
	public static final int VIEW_CHANGE_FONT	= 4;
	
	public static final int ZOOM_IN	 	= 1;
	public static final int ZOOM_OUT	= 2;
	public static final int ZOOM_SET	= 3;
	public static final int ZOOM_PAGE_WIDTH	= 4;
	public static final int ZOOM_PAGE_HEIGHT= 5;
	public static final int ZOOM_WHOLE_PAGE	= 6;
	public static final int ZOOM_PRESENTATION= 5;
	
	public static final int FIND_NEW	= 1;
	public static final int FIND_NEXT	= 2;
	public static final int FIND_CLOSE	= 3;
	
	/**
	 * Each find option is one bit. Direction bits sit in the lowest nibble, matching options at
	 * 0x100 to 0x1000, and scope options from 0x10000 upward.
	 */
	public static final int FIND_FLAG_UP_SIDE			= 0x00000001;
	public static final int FIND_FLAG_DOWN_SIDE			= 0x00000002;
	public static final int FIND_FLAG_DOC_SIDE			= 0x00000004;
	public static final int FIND_FLAG_COLUMN_SIDE		= 0x00000010;
	public static final int FIND_FLAG_ROW_SIDE			= 0x00000020;
	public static final int FIND_FLAG_MATCH_WORD		= 0x00000100;
	public static final int FIND_FLAG_MATCHCASE			= 0x00000200;
	public static final int FIND_FLAG_MATCH_DBCS		= 0x00000400;
	public static final int FIND_FLAG_WILD_CARD			= 0x00000800;
	public static final int FIND_FLAG_MATCH_CELL		= 0x00001000;
	public static final int FIND_FLAG_DOC				= 0x00010000;
	public static final int FIND_FLAG_SHEET				= 0x00020000;
	public static final int FIND_FLAG_NO_INFINITE		= 0x00100000;
	public static final int FIND_FLAG_TRACE_HIDE_CELL	= 0x00200000;
	/**
	 * COM_MASK (0x700) is exactly MATCH_WORD | MATCHCASE | MATCH_DBCS. DOC_MASK (0x80F) covers the
	 * direction bits and WILD_CARD. XLS_MASK (0x00FFF0F0) covers the column and row sides,
	 * MATCH_CELL, DOC, SHEET, NO_INFINITE and TRACE_HIDE_CELL. So flags & (COM_MASK | XLS_MASK)
	 * keeps only the bits that apply to spreadsheets.
	 */
	public static final int FIND_FLAG_COM_MASK			= 0x00000700;
	public static final int FIND_FLAG_DOC_MASK			= 0x0000080F;
	public static final int FIND_FLAG_XLS_MASK			= 0x00FFF0F0;
	/**
	 * These masks are zero, so ANDing any flags with them clears every bit.
	 */
	public static final int FIND_FLAG_PPT_MASK			= 0;
	public static final int FIND_FLAG_PDF_MASK			= 0;
	public static final int FIND_FLAG_HWP_MASK			= 0;
	
	public static final int FIND_ON_THIS_DOCUMENT	= 1;
	public static final int FIND_ON_GOOGLE_DICTIONARY	= 2;
	public static final int FIND_ON_GOOGLE_TRANSLATE	= 3;
	public static final int FIND_ON_GOOGLE_SEARCH	= 4;
	
	public static final float TOUCH_DRAW_TOLERANCE = 3.0f;
	public static final int TOUCH_SCREEN_MODE_ZOOM	= 1;
	public static final int TOUCH_SCREEN_MODE_SCROLL	= 2;

	/**
	 * The horizontal direction lives in the low nibble and the vertical direction in the next
	 * nibble. This lets one value carry both, for example SCROLL_UP | SCROLL_LEFT = 0x11.
	 */
	public static final int SCROLL_EMPY			= 0x00;
	public static final int SCROLL_LEFT			= 0x01;
	public static final int SCROLL_UP			= 0x10;
	public static final int SCROLL_RIGHT		= 0x03;
	public static final int SCROLL_DOWN			= 0x30;
	public static final int SCROLL_PAGE_UP		= 0x50;
	public static final int SCROLL_PAGE_DOWN	= 0x70;
	/**
	 * The masks pull out one axis. 0x11 & SCROLL_HORIZONTAL gives 0x01 (left). SCROLL_PAGE_DOWN
	 * (0x70) & SCROLL_VERTICAL gives 0x30 (down), and SCROLL_PAGE_UP (0x50) gives 0x10 (up).
	 */
	public static final int SCROLL_HORIZONTAL	= 0x03;
	public static final int SCROLL_VERTICAL		= 0x30;
	
	/**
	 * Bit 8 lies outside both direction nibbles, so a mode can be ORed with a direction:
	 * SCROLL_DOWN | SCROLL_MODE_CUR_PAGE = 0x130.
	 */
	public static final int SCROLL_MODE_ALL_PAGE	= 0x0000;
	public static final int SCROLL_MODE_CUR_PAGE	= 0x0100;
	
	public static final int WHOLEPAGE_LINESCROLL		= 0;
	public static final int WHOLEPAGE_PAGESCROLL		= 1;
	
	/**
	 * Navigation targets numbered 1 to 6.
	 */
	public static final int GOTO_HOME		= 1;
	public static final int GOTO_PREV_PAGE	= 2;
	public static final int GOTO_NEXT_PAGE	= 3;
	public static final int GOTO_END		= 4;
	public static final int GOTO_PAGE		= 5;
	public static final int GOTO_DIALOG		= 6;
	
	public static final int EVENT_ID_FIND				= 2;
	public static final int EVENT_ID_FIND_NEXT			= 3;
	public static final int EVENT_ID_FIND_PREV			= 3;
	public static final int EVENT_ID_FIND_CLOSE			= 4;
	
	public final static int EVENT_ID_GOTO_PAGE			= 6;
	public final static int EVENT_ID_SCROLL				= 1;
	public final static int EVENT_ID_ZOOM				= 5;
	
	public static final int SCROLL_TYPE_VERT		= 0;
	public static final int SCROLL_TYPE_HORZ		= 1;
	
	/**
	 * Each value combines a vertical and a horizontal Gravity flag with |, in the form that
	 * Android layout gravity expects.
	 */
	public static final int GRAVITY_TOP_LEFT		= Gravity.TOP | Gravity.LEFT;
	public static final int GRAVITY_TOP_RIGHT		= Gravity.TOP | Gravity.RIGHT;
	public static final int GRAVITY_TOP_CENTER		= Gravity.TOP | Gravity.CENTER_HORIZONTAL;
	public static final int GRAVITY_CENTER			= Gravity.CENTER;
	public static final int GRAVITY_BOTTOM_LEFT		= Gravity.BOTTOM | Gravity.LEFT;
	public static final int GRAVITY_BOTTOM_RIGHT	= Gravity.BOTTOM | Gravity.RIGHT;
	public static final int GRAVITY_BOTTOM_CENTER	= Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
	
	public static final int SELECTION_STOP	= 0;
	public static final int SELECTION_MOVING			= 1;
	public static final int SELECTION_MOVING_BEGIN_MARK	= 2;
	public static final int SELECTION_MOVING_END_MARK	= 3;
	
	/**
	 * TOOLBAR_COUNT (3) sizes arrays indexed by the three toolbar ids, which run from 0 to 2.
	 */
	public static final int TOOLBAR_GOTO	= 0;
	public static final int TOOLBAR_ZOOM	= 1;
	public static final int TOOLBAR_FIND	= 2;
	public static final int TOOLBAR_COUNT	= 3;
	
	/**
	 * Every toolbar has TOOLBAR_ITEM_COUNT (5) slots, indexed 0 to 4. The find toolbar fills its
	 * last two slots with the RESERVE entries.
	 */
	public static final int TOOLBAR_ITEM_COUNT = 5;
	public static final int TOOLBAR_ITEM_GOTO_HOME		= 0;
	public static final int TOOLBAR_ITEM_GOTO_PREVIOUS_PAGE 	= 1;
	public static final int TOOLBAR_ITEM_GOTO_SET_PAGE		= 2;
	public static final int TOOLBAR_ITEM_GOTO_NEXT_PAGE 		= 3;
	public static final int TOOLBAR_ITEM_GOTO_END		= 4;
	
	public static final int TOOLBAR_ITEM_ZOOM_HEIGHT	= 0;
	public static final int TOOLBAR_ITEM_ZOOM_OUT 		= 1;
	public static final int TOOLBAR_ITEM_ZOOM_SET		= 2;
	public static final int TOOLBAR_ITEM_ZOOM_IN 		= 3;
	public static final int TOOLBAR_ITEM_ZOOM_WIDTH	= 4;
	
	public static final int TOOLBAR_ITEM_FIND_NEW	 	= 0;
	public static final int TOOLBAR_ITEM_FIND_NEXT 		= 1;
	public static final int TOOLBAR_ITEM_FIND_CLOSE		= 2;	
	public static final int TOOLBAR_ITEM_FIND_RESERVE1	= 3;
	public static final int TOOLBAR_ITEM_FIND_RESERVE2 	= 4;
	
	public static final int SHEET_ITEM_COUNT =3;

	public static final int SLIDER_ITEM_COUNT =5;
	
	/**
	 * Screen modes numbered 0 to 5, where 0 means no mode has been set yet.
	 */
	public static final int SCREEN_MODE_EMPTY	= 0;
	public static final int SCREEN_MODE_DOCUMENT		= 1;///< Normal Screen Mode
	public static final int SCREEN_MODE_PRESENTATION	= 2;///< Fullscreen Screen Mode
	public static final int SCREEN_MODE_FIND_TEXT 		= 3;///< TextFind Screen Mode
	public static final int SCREEN_MODE_SELECT_TEXT 	= 4;///< TextSelect Screen Mode
	public static final int SCREEN_MODE_FINGER_DRAW 	= 5;///< FingerDraw Screen Mode
	
	public static final int WEB_INITIAL_SCALE	= 100;
	public static final int INTRO_INITIAL_SCALE	= 155;
	public static final int HELP_INITIAL_SCALE	= 110;
	public static final int ABOUT_INITIAL_SCALE	= 155;
	
	public static final int ADJUST_TOUCH_POINT_X = 0;
	public static final int ADJUST_TOUCH_POINT_Y = 0;

	public static final boolean SUPPORT_START_FILE_OPEN		= true;
	public static final boolean SUPPORT_EXTENDED_FILE_TYPE	= true;
	
	public static final boolean	DEFAULT_OMIT_FILE_EXTENTION	= false;
	
	/**
	 * A true value sorts ascending, so the order can be passed straight on as a boolean.
	 */
	public static final boolean SORT_ORDER_ASCENDING		= true;
	public static final boolean SORT_ORDER_DESCENDING		= false;

	/**
	 * Built with new String, so this is not a compile-time constant and is a separate object from
	 * the literal "utf-8". Compare it with equals, not ==.
	 */
	public static final String ENCODING_UTF8		= new String ( "utf-8");
	
	public static final boolean EVALUATION_CHECK	= false;
	
	/**
	 * Result codes 0 to 2 for the evaluation check, alongside a day count of 100. All of these are
	 * separate from the EVALUATION_CHECK switch above.
	 */
	public static final int EVALUATION_COUNT_DAY	= 100;
	public static final int EVALUATION_RESULT_OK	= 0;
	public static final int EVALUATION_RESULT_INTIME= 1;
	public static final int EVALUATION_RESULT_TIMEOUT=2;
	
	
	/**
	 * The paths in this block call Environment, so they are computed once, when k2types is
	 * initialized. Reading only compile-time constants such as ERR_OK is inlined at the call site
	 * and does not start that initialization.
	 */
	public static final String SYSTEM_ROOT		= Environment.getRootDirectory().getPath();
	public static final String SYSTEM_FONT		= SYSTEM_ROOT + "/fonts";
	
	public static final String SDCARD_ROOT		= Environment.getExternalStorageDirectory().getPath();
	public static final String DOCUMENT_ROOT	= SDCARD_ROOT + "/Documents";
	public static final String DOWNLOAD_ROOT	= SDCARD_ROOT + "/download";
	
	public static final String DATA_ROOT		= Environment.getDataDirectory().getPath();
	/**
	 * Built on the data directory and not on external storage, unlike the download and temporary
	 * paths.
	 */
	public static final String APP_FONT			= DATA_ROOT + "/data/com.android.settings/app_fonts";
	public static final String TEMPORARY_TMP_DIR= SDCARD_ROOT + "/.quavilia/temporary/tmp";
	
	/**
	 * Derived from SYSTEM_FONT, so it follows whatever Environment reports for the system root.
	 */
	public static final String DEFAULT_FONT		= SYSTEM_FONT + "/DroidSansFallback.ttf";
	
	public static final String GOOGLE_DICTIONARY_URL	= "http://www.google.com/dictionary";
	public static final String GOOGLE_TRANSLATE_URL		= "http://translate.google.com/m/translate";
	public static final String GOOGLE_SEARCH_URL		= "http://www.google.com/m";
	
	public static final String ASSET_INTRO_FILE		= "htmldata/intro.html";
	public static final String ASSET_HELP_FILE		= "htmldata/help.html";
	public static final String ASSET_ABOUT_FILE		= "htmldata/about.html";
	
	public static final boolean IDLE_INITIALIZE				= true;
	public static final boolean IDLE_INCREASING		=false;
	
	public static final boolean USE_TIMEOUT		= true;
	public static final boolean NOT_TIMEOUT		= false;
	/**
	 * 5000 milliseconds is five seconds. USE_TIMEOUT and NOT_TIMEOUT are the two boolean values
	 * that choose whether this limit applies.
	 */
	public static final long IDLE_TIMEOUT 		= 5000; ///< miliseconds
	
	/**
	 * R is resolved within this package, since it is not imported, while ICON_INFORMATION comes
	 * from the platform's android.R.
	 */
	public static final int	ICON_LOGO			= R.drawable.icon;
	public static final int	ICON_ALERT			= R.drawable.icon_alert;
	public static final int	ICON_CONFIRM		= R.drawable.icon_confirm;
	public static final int	ICON_INFORMATION	= android.R.drawable.ic_dialog_info;
	public static final int	ICON_FOLDER			= R.drawable.icon_folder;
	public static final int	ICON_FOLDER_SELECTED=R.drawable.icon_folder_selected;
	
	public static final int	ICON_DOC			= R.drawable.icon_title_doc;
	public static final int	ICON_DOCX			= R.drawable.icon_title_docx;
	public static final int	ICON_XLS			= R.drawable.icon_title_xls;
	public static final int	ICON_XLSX			= R.drawable.icon_title_xlsx;
	public static final int	ICON_PPT			= R.drawable.icon_title_ppt;
	public static final int	ICON_PPTX			= R.drawable.icon_title_pptx;
	public static final int	ICON_PDF			= R.drawable.icon_title_pdf;
	public static final int	ICON_TXT			= R.drawable.icon_title_txt;
	public static final int	ICON_HWP			= R.drawable.icon_title_hwp;
	
	public static final int	ICON_MARK_BEGIN		= R.drawable.icon_select_begin;
	public static final int	ICON_MARK_END		= R.drawable.icon_select_end;
	
	public static final int	ICON_MENU_OPEN		= R.drawable.toolbtn_main_open;
	public static final int	ICON_MENU_GOTO		= R.drawable.toolbtn_main_goto;
	public static final int	ICON_MENU_ZOOM		= R.drawable.toolbtn_zoom_set;
	public static final int	ICON_MENU_BOOKMARK	= R.drawable.toolbtn_search_bookmarks;

	public static final int FILE_TYPE_ICON_SIZE_X	= 50;
	public static final int FILE_TYPE_ICON_SIZE_Y	= 50;
	
	/**
	 * Each key in this group is a distinct string. Whatever stores a value and whatever reads it
	 * back must use the same constant, or the value will not be found.
	 */
	public static final String INSTANCE_STATE_KEY_HVIEWER						= "ISK_HViewer";
	public static final String INSTANCE_STATE_KEY_DOCUMENT_ALIGN_FINISHED		= "ISK_DocumentAlignFinished";
	public static final String INSTANCE_STATE_KEY_DOCUMENT_READING_FINISHED		= "ISK_DocumentReadingFinished";
	public static final String INSTANCE_STATE_KEY_DISPLAY_SCREEN_MODE			= "ISK_DisplayScreenMode";
	public static final String INSTANCE_STATE_KEY_SELECTED_BOOKMARK_PAGE		= "ISK_SelectedBookmarkPage";
	public static final String INSTANCE_STATE_KEY_LATEST_FILE					= "ISK_LatestFile";
	public static final String INSTANCE_STATE_KEY_FILENAME						= "ISK_FileName";		///< OpenedFileName
	public static final String INSTANCE_STATE_KEY_FILETYPE						= "ISK_FileType";		///< OpenedFileType
	public static final String INSTANCE_STATE_KEY_LATEST_PAGE					= "ISK_LatestPage";
	public static final String INSTANCE_STATE_KEY_LATEST_POSX					= "ISK_LatestPosX";
	public static final String INSTANCE_STATE_KEY_LATEST_POSY					= "ISK_LatestPosY";
	public static final String INSTANCE_STATE_KEY_OPENED_LATEST_PAGE			= "ISK_OpenedLatestPage";
	public static final String INSTANCE_STATE_KEY_PREVIOUS_ZOOM_TYPE			= "ISK_PreviousZoomType";
	public static final String INSTANCE_STATE_KEY_PREVIOUS_ZOOM_VALUE			= "ISK_PreviousZoomValue";
		
	/**
	 * Keys for intent extras. The sender and receiver must agree on each string.
	 */
	public static final String INTENT_EXTRA_KEY_BUILD_NUMBER		= "IEK_BuildNumber";
	public static final String INTENT_EXTRA_KEY_REQUEST				= "IEK_Request";
	public static final String INTENT_EXTRA_KEY_OPENEDFILETYPE		= "IEK_OpenedFileType";
	public static final String INTENT_EXTRA_KEY_OPENEDFILENAME		= "IEK_OpenedFileName";
	public static final String INTENT_EXTRA_KEY_WEBVIEW_DATA		= "IEK_WebViewData";
	
	public static final String SEARCH_SUGGEST_AUTHORITY		= "Com.Soulinus.Viewer.viewerActivity.Search.Suggest.Authority";
	public static final String SEARCH_DATA_KEY 				= "SearchDataKey";

	/**
	 * Indexed by FILE_TYPE_*: entry 0 is the empty string for NONE and FOLDER, and entries 1 to 10
	 * follow DOC through TTF. There are 11 entries, matching FILE_TYPE_COUNT.
	 */
	public static final String FileExts[] = {"", ".doc", ".docx", ".xls", ".xlsx", ".ppt", ".pptx", ".pdf", ".txt", ".hwp", ".ttf"};
}
