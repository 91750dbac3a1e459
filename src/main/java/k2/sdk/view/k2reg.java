/*
 * Stores and loads viewer settings in one private SharedPreferences file. The public value fields
 * are the exchange area: Read fills the fields that a string-resource key uses, and Save writes
 * from those same fields. Global settings use the resource string alone as the key. Per-file
 * settings prefix it with the file name and a view-mode suffix, chosen from the library's current
 * Excel or text view mode, so one file keeps separate zoom, position and page values per mode and,
 * in Excel sheet view, per sheet. Save and Remove only stage changes in one shared editor, and
 * nothing is stored until Commit runs.
 */
package k2.sdk.view;

import android.app.Activity;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * An instance is bound to one activity and one file type index, not to a file name; every per-file
 * call passes the file name in.
 */
public class k2reg
{
    /**
     * Exchange fields: each Read branch sets only the fields its key uses and leaves the others as
     * they were, and Save reads those same fields, so callers set them before Save and read them
     * after Read.
     */
    public boolean       bValue;
    public int           iValue;
    public long          lValue;
    public float         fValue;
    public String        sValue;
    /**
     * Recent-file list; only the open_recent_files branches fill it on Read and join it on Save.
     */
    public List<String>  salValue = new ArrayList<String>();

    protected Activity          mActivity;
    protected SharedPreferences mPref = null;
    /**
     * Created once in the constructor; every Save and Remove stages into this same editor, and
     * reads through mPref do not see staged changes until Commit.
     */
    protected SharedPreferences.Editor mEditor = null;

    /**
     * Only the latest_position and latest_page/total_page_count branches use this index; the zoom
     * and double-tap branches use the iFileIndex argument instead.
     */
    private int          mFileTypeIdx;
    private k2Library    mK2Library;

    public k2reg(Activity activity, int iFileTypeIndex)
    {
        mActivity = activity;
        mFileTypeIdx = iFileTypeIndex;

        // Each instance asks its own library object for the view modes, the file type and the
        // current sheet index.
        mK2Library = new k2Library();

        bValue  = false;
        iValue  = 0;
        lValue  = 0;
        fValue  = 0.0f;
        sValue  = "";

        salValue.clear();

        // The store name is the package name plus ".Preferences", opened private to the app, so
        // every instance in the app reads and writes the same store.
        mPref = mActivity.getSharedPreferences(mActivity.getPackageName() + ".Preferences", Activity.MODE_PRIVATE);
        mEditor = mPref.edit();
    }

    /**
     * Both mode tests query the library at call time, so a key's suffix depends on the view mode
     * active when Read, Save or Remove runs, not on the mode when the instance was built.
     */
    private boolean IsPrintViewMode() { return (mK2Library.excelViewMode() == k2types.EXCEL_PRINTVIEW_MODE); }
    private boolean IsReflowViewMode() { return mK2Library.textViewMode() == k2types.TEXT_REFLOWVIEW_MODE; }

    /**
     * Dispatches on nIdsKey, a string resource id whose text is the stored key or part of it; an
     * id that matches no branch changes nothing. iSheetIndex matters only on the Excel paths of
     * zoom_mode_file and latest_position, where 0 or below means use the library's current sheet.
     */
    public void Read(int nIdsKey, int iFileIndex, String sFileName, int iSheetIndex)
    {
        int n;
        String sViewModeName = "";

        // Global flags: the key is the resource string alone, and the default differs from setting
        // to setting.
        if( nIdsKey == R.string.show_doc_background )
        {
            bValue = mPref.getBoolean(mActivity.getString(nIdsKey), false);
        }
        else if( nIdsKey == R.string.show_xls_sheetview )
        {
            bValue = mPref.getBoolean(mActivity.getString(nIdsKey), true);
        }
        else if( nIdsKey == R.string.xls_scroll_by_cell )
        {
            bValue = mPref.getBoolean(mActivity.getString(nIdsKey), false);
        }
        else if( nIdsKey == R.string.xls_scroll_infinite )
        {
            bValue = mPref.getBoolean(mActivity.getString(nIdsKey), false);
        }
        else if( nIdsKey == R.string.show_xls_lcheader )
        {
            iValue = mPref.getInt(mActivity.getString(nIdsKey), k2types.DEFAULT_EXCEL_SHOW_LCHEADER);
        }
        else if( nIdsKey == R.string.show_xls_gridline )
        {
            iValue = mPref.getInt(mActivity.getString(nIdsKey), k2types.DEFAULT_EXCEL_SHOW_GRIDLINE);
        }
        else if ( nIdsKey == R.string.view_txt_reflowering )
        {
            bValue = mPref.getBoolean(mActivity.getString(nIdsKey), false);
        }
        else if ( nIdsKey == R.string.default_codepage )
        {
            iValue = mPref.getInt(mActivity.getString(nIdsKey), k2types.DEFAULT_CODEPAGE_INDEX);
        }
        else if( nIdsKey == R.string.open_file_folder ||
                 nIdsKey == R.string.open_file_filter )
        {
            // Folder and filter are always loaded together, whichever of the two ids is passed.
            sValue = mPref.getString(mActivity.getString(R.string.open_file_folder), k2types.DOCUMENT_ROOT);
            iValue = mPref.getInt(mActivity.getString(R.string.open_file_filter), k2types.DEFAULT_FILE_FILTER);
        }
        else if( nIdsKey == R.string.zoom_mode_type ||
            nIdsKey == R.string.zoom_value_type )
        {
            int iDefaultMode, iDefaultVal;

            iDefaultMode = k2types.DEFAULT_ZOOM_MODE;
            iDefaultVal = k2types.DEFAULT_ZOOM_VALUE;
            // docx, xlsx and pptx share the settings of doc, xls and ppt
            iFileIndex = (iFileIndex == k2types.FILE_TYPE_DOCX || iFileIndex == k2types.FILE_TYPE_XLSX || iFileIndex == k2types.FILE_TYPE_PPTX) ? iFileIndex - 1 : iFileIndex;
            // The folded index picks both the defaults and the suffix: Excel types get the Excel
            // zoom defaults plus a print or sheet view suffix, text types get reflow or normal,
            // and other types keep the general defaults with an empty suffix.
            if( viewerActivity.IsExcelFile(iFileIndex) )
            {
                iDefaultMode = k2types.DEFAULT_ZOOM_MODE_EXCEL;
                iDefaultVal = k2types.DEFAULT_ZOOM_VALUE_EXCEL;

                if( IsPrintViewMode() )
                {
                    sViewModeName = " (printview)";
                }
                else
                {
                    sViewModeName = " (sheetview)";
                }
            }
            else if( viewerActivity.IsTextFile(iFileIndex) )
            {
                if( IsReflowViewMode() )
                {
                    sViewModeName = " (reflowview)";
                }
                else
                {
                    sViewModeName = " (normalview)";
                }
            }
            // The type-wide key is the zoom_mode_type string, the folded index, then the suffix.
            // For example, index 5 in Excel print view gives that string followed by "5
            // (printview)". It carries no sheet number, so all sheets share it.
            iValue = mPref.getInt(mActivity.getString(R.string.zoom_mode_type) + (iFileIndex) + sViewModeName, iDefaultMode);
            // The int default is widened to long for getLong.
            lValue = mPref.getLong(mActivity.getString(R.string.zoom_value_type) + (iFileIndex) + sViewModeName, iDefaultVal);
        }
        else if( nIdsKey == R.string.zoom_mode_file ||
            nIdsKey == R.string.zoom_value_file )
        {
            int iDefaultMode, iDefaultVal;

            iDefaultMode = k2types.DEFAULT_ZOOM_MODE;
            iDefaultVal = k2types.DEFAULT_ZOOM_VALUE;
            // Folded the same way as in the type-wide branch, so both kinds of zoom key use the
            // same index.
            iFileIndex = (iFileIndex == k2types.FILE_TYPE_DOCX || iFileIndex == k2types.FILE_TYPE_XLSX || iFileIndex == k2types.FILE_TYPE_PPTX) ? iFileIndex - 1 : iFileIndex;
            if( viewerActivity.IsExcelFile(iFileIndex) )
            {
                iDefaultMode = k2types.DEFAULT_ZOOM_MODE_EXCEL;
                iDefaultVal = k2types.DEFAULT_ZOOM_VALUE_EXCEL;

                // When fileType() is FILE_TYPE_NONE, the sheet index comes from the saved
                // latest_page for this file, defaulting to 1. The suffix set here is used only for
                // that lookup and is replaced just below.
                if( mK2Library.fileType() == k2types.FILE_TYPE_NONE )
                {
                    if( IsPrintViewMode() )
                    {
                        sViewModeName = " (printview)";
                    }
                    else
                    {
                        sViewModeName = " (sheetview)";
                    }

                    iSheetIndex = mPref.getInt(sFileName + sViewModeName + " - " + mActivity.getString(R.string.latest_page), 1);
                }
                else
                {
                    // A positive iSheetIndex from the caller wins; otherwise the library's current
                    // sheet is used.
                    iSheetIndex = iSheetIndex > 0 ? iSheetIndex : mK2Library.currentSheetIndex();
                }

                if( IsPrintViewMode() )
                {
                    sViewModeName = " (printview)";
                }
                else
                {
                    // Sheet 3 in sheet view gives " (sheetview3)", so each sheet keeps its own
                    // zoom, while print view shares one key across sheets.
                    sViewModeName = " (sheetview" + (iSheetIndex) + ")";
                }
            }
            else if( viewerActivity.IsTextFile(iFileIndex) )
            {
                if( IsReflowViewMode() )
                {
                    sViewModeName = " (reflowview)";
                }
                else
                {
                    sViewModeName = " (normalview)";
                }
            }
            // The per-file key is the file name, the suffix, " - ", then the resource string; it
            // is the same layout Save and Remove use.
            iValue = mPref.getInt(sFileName + sViewModeName + " - " + mActivity.getString(R.string.zoom_mode_file), iDefaultMode);
            lValue = mPref.getLong(sFileName + sViewModeName + " - " + mActivity.getString(R.string.zoom_value_file), iDefaultVal);
        }
        else if( nIdsKey == R.string.latest_position)
        {
            // Unlike the zoom branches, this uses the index given at construction and applies no
            // docx/xlsx/pptx folding.
            if( viewerActivity.IsExcelFile(mFileTypeIdx) )
            {
                if( mK2Library.fileType() == k2types.FILE_TYPE_NONE )
                {
                    if( IsPrintViewMode() )
                    {
                        sViewModeName = " (printview)";
                    }
                    else
                    {
                        sViewModeName = " (sheetview)";
                    }

                    iSheetIndex = mPref.getInt(sFileName + sViewModeName + " - " + mActivity.getString(R.string.latest_page), 1);
                }
                else
                {
                    iSheetIndex = iSheetIndex > 0 ? iSheetIndex : mK2Library.currentSheetIndex();
                }

                if( IsPrintViewMode() )
                {
                    sViewModeName = " (printview)";
                }
                else
                {
                    // Position keys get the same per-sheet suffix as per-file zoom keys.
                    sViewModeName = " (sheetview" + (iSheetIndex) + ")";
                }
            }
            else if( viewerActivity.IsTextFile(mFileTypeIdx) )
            {
                if( IsReflowViewMode() )
                {
                    sViewModeName = " (reflowview)";
                }
                else
                {
                    sViewModeName = " (normalview)";
                }
            }
            // Both coordinates default to Integer.MAX_VALUE, so a caller can tell that no position
            // was saved under this file and mode.
            iValue = mPref.getInt(sFileName + sViewModeName + " - " + mActivity.getString(nIdsKey) + "X", Integer.MAX_VALUE);
            lValue = mPref.getLong(sFileName + sViewModeName + " - " + mActivity.getString(nIdsKey) + "Y", Integer.MAX_VALUE);
        }
        else if( nIdsKey == R.string.latest_page ||
                 nIdsKey == R.string.total_page_count )
        {
            if( viewerActivity.IsExcelFile(mFileTypeIdx) )
            {
                // Excel page keys use the plain sheet-view suffix with no sheet number, so each
                // file and mode holds a single value; the zoom and position branches read
                // latest_page back from here as a sheet index.
                if( IsPrintViewMode() )
                {
                    sViewModeName = " (printview)";
                }
                else
                {
                    sViewModeName = " (sheetview)";
                }
            }
            else if( viewerActivity.IsTextFile(mFileTypeIdx) )
            {
                if( IsReflowViewMode() )
                {
                    sViewModeName = " (reflowview)";
                }
                else
                {
                    sViewModeName = " (normalview)";
                }
            }
            // Defaults to 1 when nothing has been saved.
            iValue = mPref.getInt(sFileName + sViewModeName + " - " + mActivity.getString(nIdsKey), 1);
        }
         else if( nIdsKey == R.string.include_subfolders )
        {
            // These flags default to true, unlike the false defaults of the flags above.
            bValue = mPref.getBoolean(mActivity.getString(nIdsKey), true);
        }
       else if( nIdsKey == R.string.omit_file_extention )
       {
           bValue = mPref.getBoolean(mActivity.getString(nIdsKey), false);
       }
       else if( nIdsKey == R.string.start_from_latest_file )
       {
           bValue = mPref.getBoolean(mActivity.getString(nIdsKey), true);
       }
       else if( nIdsKey == R.string.maintain_latest_state )
       {
           bValue = mPref.getBoolean(mActivity.getString(nIdsKey), true);
       }
       else if( nIdsKey == R.string.change_font )
       {
           sValue = mPref.getString(mActivity.getString(nIdsKey), k2types.DEFAULT_FONT);
       }
       else if( nIdsKey == R.string.find_flags )
       {
           // The default is the union of four find flags; Save stores whatever combination iValue
           // holds.
           iValue = mPref.getInt(mActivity.getString(R.string.find_flags), k2types.FIND_FLAG_DOC_SIDE | k2types.FIND_FLAG_ROW_SIDE | k2types.FIND_FLAG_SHEET | k2types.FIND_FLAG_NO_INFINITE);
       }
        else if(nIdsKey == R.string.bookmark_page)
        {
            // Bookmark keys carry the file name but no view-mode suffix.
            sValue = mPref.getString(sFileName + " - " + mActivity.getString(nIdsKey), "");
        }
        else if(nIdsKey == R.string.bookmark_name)
        {
            // iValue is an input here: the caller sets it to the bookmark's number beforehand, and
            // the key ends with " : " plus that number.
            sValue = mPref.getString(sFileName + " - " + mActivity.getString(nIdsKey) + " : " + iValue, "");
        }
        else if(nIdsKey == R.string.double_tap_action_key)
        {
            n = iFileIndex;
            int iDefaultValue = 0;

            // Folds docx, xlsx and pptx onto the preceding index, as in the zoom branches.
            n = (n == k2types.FILE_TYPE_DOCX || n == k2types.FILE_TYPE_XLSX || n == k2types.FILE_TYPE_PPTX) ? n - 1 : n;
            // Default action per folded index; any other index gets 0.
            switch( n )
            {
                case k2types.FILE_TYPE_DOC : iDefaultValue = k2types.DEFAULT_DOUBLE_TAP_ACTION_DOC; break;
                case k2types.FILE_TYPE_XLS : iDefaultValue = k2types.DEFAULT_DOUBLE_TAP_ACTION_XLS; break;
                case k2types.FILE_TYPE_PPT : iDefaultValue = k2types.DEFAULT_DOUBLE_TAP_ACTION_PPT; break;
                case k2types.FILE_TYPE_PDF : iDefaultValue = k2types.DEFAULT_DOUBLE_TAP_ACTION_PDF; break;
                case k2types.FILE_TYPE_TXT : iDefaultValue = k2types.DEFAULT_DOUBLE_TAP_ACTION_TXT; break;
                case k2types.FILE_TYPE_HWP : iDefaultValue = k2types.DEFAULT_DOUBLE_TAP_ACTION_HWP; break;
                default: break;
            }

            // The folded index selects the extension text that ends the key, so it must be a valid
            // index into FileExts or the array access throws.
            iValue = mPref.getInt(mActivity.getString(nIdsKey) + k2types.FileExts[n], iDefaultValue);
        }
        else if(nIdsKey == R.string.evaluation_start ||
                nIdsKey == R.string.evaluation_count )
        {
            // Both evaluation values load together for either id, keyed by the resource string, a
            // space and sFileName, and both default to 0.
            lValue = mPref.getLong(mActivity.getString(R.string.evaluation_start) + " " + sFileName, 0);
            iValue = mPref.getInt(mActivity.getString(R.string.evaluation_count) + " " + sFileName, 0);
        }
        else if(nIdsKey == R.string.presentation_from_current)
        {
            bValue = mPref.getBoolean(mActivity.getString(nIdsKey), true);
        }
        else if(nIdsKey == R.string.open_recent_files)
        {
            int   iStartIdx = 0, iEndIdx;
            String sRecentFile;

            // sValue keeps the raw joined string after the split.
            sValue = mPref.getString(mActivity.getString(nIdsKey), "");

            // Entries are stored as a '|'-terminated list
            salValue.clear();
            // Reading "a.doc|b.pdf|" yields ["a.doc", "b.pdf"]. Any text after the last '|' is
            // dropped, and an empty string yields an empty list.
            while( true )
            {
                iEndIdx = sValue.indexOf('|', iStartIdx);
                if( iEndIdx == -1 )
                    break;

                sRecentFile = sValue.substring(iStartIdx, iEndIdx);
                salValue.add(sRecentFile);
                iStartIdx = iEndIdx + 1;
            }
        }
    }

    /**
     * Writes every change staged by Save and Remove in one synchronous batch; Read sees them only
     * after this call.
     */
    public void Commit()
    {
        if( mEditor != null )
        {
            mEditor.commit();
        }
    }

    /**
     * Builds the same keys as Read, so a value saved here is found by Read under the same view
     * mode. Unlike Read, it takes no sheet index: Excel sheet-view keys use the library's current
     * sheet.
     */
    public void Save(int nIdsKey, int iFileIndex, String sFileName)
    {
        String sViewModeName = "";

        if( nIdsKey == R.string.show_doc_background ||
            nIdsKey == R.string.show_xls_sheetview ||
            nIdsKey == R.string.xls_scroll_by_cell ||
            nIdsKey == R.string.xls_scroll_infinite ||
            nIdsKey == R.string.view_txt_reflowering ||
            nIdsKey == R.string.include_subfolders  ||
            nIdsKey == R.string.omit_file_extention ||
            nIdsKey == R.string.start_from_latest_file ||
            nIdsKey == R.string.maintain_latest_state ||
            nIdsKey == R.string.presentation_from_current)
        {
            // Every boolean setting is stored the same way, under the bare resource string that
            // Read looks up.
            mEditor.putBoolean(mActivity.getString(nIdsKey), bValue);
        }
        else if( nIdsKey == R.string.show_xls_lcheader ||
                 nIdsKey == R.string.show_xls_gridline ||
                 nIdsKey == R.string.default_codepage ||
                 nIdsKey == R.string.find_flags )
        {
            // Integer settings, including the find flags, are stored from iValue as they stand.
            mEditor.putInt(mActivity.getString(nIdsKey), iValue);
        }
        else if(nIdsKey == R.string.change_font)
        {
            mEditor.putString(mActivity.getString(nIdsKey), sValue);
        }
        else if( nIdsKey == R.string.open_file_folder ||
                 nIdsKey == R.string.open_file_filter )
        {
            // Folder and filter are written together, matching the paired read.
            mEditor.putString(mActivity.getString(R.string.open_file_folder), sValue);
            mEditor.putInt(mActivity.getString(R.string.open_file_filter), iValue);
        }
        else if( nIdsKey == R.string.zoom_mode_type ||
                 nIdsKey == R.string.zoom_value_type )
        {
            // A zero in either field skips the write, so an unset mode or value never overwrites a
            // stored one.
            if( iValue != 0 && lValue != 0 )
            {
                // Folded exactly as in Read, so both sides put the same index into the key.
                iFileIndex = (iFileIndex == k2types.FILE_TYPE_DOCX || iFileIndex == k2types.FILE_TYPE_XLSX || iFileIndex == k2types.FILE_TYPE_PPTX) ? iFileIndex - 1 : iFileIndex;
                if( viewerActivity.IsExcelFile(iFileIndex) )
                {
                    if( IsPrintViewMode() )
                    {
                        sViewModeName = " (printview)";
                    }
                    else
                    {
                        sViewModeName = " (sheetview)";
                    }
                }
                else if( viewerActivity.IsTextFile(iFileIndex) )
                {
                    if( IsReflowViewMode() )
                    {
                        sViewModeName = " (reflowview)";
                    }
                    else
                    {
                        sViewModeName = " (normalview)";
                    }
                }
                mEditor.putInt(mActivity.getString(R.string.zoom_mode_type) + (iFileIndex) + sViewModeName, iValue);
                mEditor.putLong(mActivity.getString(R.string.zoom_value_type)+ (iFileIndex) + sViewModeName, lValue);
            }
        }
        else if( nIdsKey == R.string.zoom_mode_file ||
                 nIdsKey == R.string.zoom_value_file )
        {
            if( iValue != 0 && lValue != 0 )
            {
                iFileIndex = (iFileIndex == k2types.FILE_TYPE_DOCX || iFileIndex == k2types.FILE_TYPE_XLSX || iFileIndex == k2types.FILE_TYPE_PPTX) ? iFileIndex - 1 : iFileIndex;
                if( viewerActivity.IsExcelFile(iFileIndex) )
                {
                    if( IsPrintViewMode() )
                    {
                        sViewModeName = " (printview)";
                    }
                    else
                    {
                        // The sheet number comes from the library, so the sheet being saved must
                        // be the current one.
                        sViewModeName = " (sheetview" + mK2Library.currentSheetIndex() + ")";
                    }
                }
                else if( viewerActivity.IsTextFile(iFileIndex) )
                {
                    if( IsReflowViewMode() )
                    {
                        sViewModeName = " (reflowview)";
                    }
                    else
                    {
                        sViewModeName = " (normalview)";
                    }
                }
                mEditor.putInt(sFileName + sViewModeName + " - " + mActivity.getString(R.string.zoom_mode_file), iValue);
                mEditor.putLong(sFileName + sViewModeName + " - " + mActivity.getString(R.string.zoom_value_file), lValue);
            }
        }
        else if( nIdsKey == R.string.latest_position )
        {
            // -1 in either coordinate marks no position and skips the write.
            if( iValue != -1 && lValue != -1 )
            {
                if( viewerActivity.IsExcelFile(mFileTypeIdx) )
                {
                    if( IsPrintViewMode() )
                    {
                        sViewModeName = " (printview)";
                    }
                    else
                    {
                        // As with zoom, the sheet part of the suffix is the library's current
                        // sheet.
                        sViewModeName = " (sheetview" + mK2Library.currentSheetIndex() + ")";
                    }
                }
                else if( viewerActivity.IsTextFile(mFileTypeIdx) )
                {
                    if( IsReflowViewMode() )
                    {
                        sViewModeName = " (reflowview)";
                    }
                    else
                    {
                        sViewModeName = " (normalview)";
                    }
                }

                mEditor.putInt(sFileName + sViewModeName + " - " + mActivity.getString(nIdsKey) + "X", iValue);
                mEditor.putLong(sFileName + sViewModeName + " - " + mActivity.getString(nIdsKey) + "Y", lValue);
            }
        }
        else if( nIdsKey == R.string.latest_page ||
                 nIdsKey == R.string.total_page_count )
        {
            // 0 skips the write; Read falls back to 1 for a missing value.
            if( iValue != 0 )
            {
                if( viewerActivity.IsExcelFile(mFileTypeIdx) )
                {
                    if( IsPrintViewMode() )
                    {
                        sViewModeName = " (printview)";
                    }
                    else
                    {
                        sViewModeName = " (sheetview)";
                    }
                }
                else if( viewerActivity.IsTextFile(mFileTypeIdx) )
                {
                    if( IsReflowViewMode() )
                    {
                        sViewModeName = " (reflowview)";
                    }
                    else
                    {
                        sViewModeName = " (normalview)";
                    }
                }
                // The key matches the Read branch, with no sheet number for Excel.
                mEditor.putInt(sFileName + sViewModeName + " - " + mActivity.getString(nIdsKey), iValue);
            }
        }
        else if(nIdsKey == R.string.bookmark_page)
        {
            mEditor.putString(sFileName + " - " + mActivity.getString(nIdsKey), sValue);
        }
        else if(nIdsKey == R.string.bookmark_name)
        {
            // iValue is the bookmark number that forms the key suffix, and sValue is the stored
            // name.
            mEditor.putString(sFileName + " - " + mActivity.getString(nIdsKey) + " : " + iValue, sValue);
        }
        else if( nIdsKey == R.string.double_tap_action_doc || nIdsKey == R.string.double_tap_action_xls ||
                 nIdsKey == R.string.double_tap_action_ppt || nIdsKey == R.string.double_tap_action_pdf ||
                 nIdsKey == R.string.double_tap_action_txt || nIdsKey == R.string.double_tap_action_hwp )
        {
            // Each type's settings screen saves under its own key; the viewer reads the action
            // under double_tap_action_key for the file type.
            int[] keys = { R.string.double_tap_action_doc, R.string.double_tap_action_xls, R.string.double_tap_action_ppt,
                           R.string.double_tap_action_pdf, R.string.double_tap_action_txt, R.string.double_tap_action_hwp };
            int[] types = { k2types.FILE_TYPE_DOC, k2types.FILE_TYPE_XLS, k2types.FILE_TYPE_PPT,
                            k2types.FILE_TYPE_PDF, k2types.FILE_TYPE_TXT, k2types.FILE_TYPE_HWP };
            // Re-enters Save with the matching file type, which reaches the double_tap_action_key
            // branch below. For example, double_tap_action_pdf stores iValue under the key for
            // FILE_TYPE_PDF.
            for( int n = 0; n < keys.length; n++ )
                if( keys[n] == nIdsKey ) Save(R.string.double_tap_action_key, types[n], sFileName);
        }
        else if( nIdsKey == R.string.double_tap_action_key )
        {
            int n = iFileIndex;

            n = (n == k2types.FILE_TYPE_DOCX || n == k2types.FILE_TYPE_XLSX || n == k2types.FILE_TYPE_PPTX) ? n - 1 : n;

            // Stores under the resource string plus the folded type's extension text, the same key
            // Read builds; the index must lie within FileExts.
            mEditor.putInt(mActivity.getString(nIdsKey) + k2types.FileExts[n], iValue);
        }
        else if(nIdsKey == R.string.evaluation_start ||
                nIdsKey == R.string.evaluation_count )
        {
            // Both evaluation values are written together for either id, under the same keys Read
            // uses.
            mEditor.putLong(mActivity.getString(R.string.evaluation_start) + " " + sFileName, lValue);
            mEditor.putInt(mActivity.getString(R.string.evaluation_count) + " " + sFileName, iValue);
        }
        else if(nIdsKey == R.string.open_recent_files)
        {
            // Rebuilds sValue as each entry followed by '|', the form Read splits, and overwrites
            // sValue as a side effect; an entry that itself contains '|' reads back as two
            // entries.
            sValue = "";
            for(int n=0; n < salValue.size(); n++)
            {
                sValue = sValue + salValue.get(n) + "|";
            }
            mEditor.putString(mActivity.getString(nIdsKey), sValue);
        }
    }

    /**
     * Only stages removals. For each id it clears the key under every view-mode suffix and the
     * suffix-less form, because the mode that was active at save time is not known here. For zoom
     * ids only the key named by nIdsKey is removed, so clearing both mode and value takes two
     * calls.
     */
    public void Remove(int nIdsKey, int iFileIndex, String sFileName)
    {
        if(nIdsKey == R.string.zoom_mode_file ||
            nIdsKey == R.string.zoom_value_file )
        {
            mEditor.remove(sFileName + " - " + mActivity.getString(nIdsKey));

            mEditor.remove(sFileName + " (" + k2types.EXCEL_PRINTVIEW_NAME + ")" + " - " + mActivity.getString(nIdsKey));
            // The sheet-view total_page_count saved for this file bounds the per-sheet loop. It
            // overwrites iValue, defaults to 1 so at least sheet 1 is cleared, and comes from
            // committed data only.
            iValue = mPref.getInt(sFileName + " (" + k2types.EXCEL_SHEETVIEW_NAME + ")" + " - " + mActivity.getString(R.string.total_page_count), 1);
            for(int i=1; i<=iValue;i++)
            {
                mEditor.remove(sFileName + " (" + k2types.EXCEL_SHEETVIEW_NAME + (i) + ")" + " - " + mActivity.getString(nIdsKey));
            }

            mEditor.remove(sFileName + " (" + k2types.TEXT_NORMALVIEW_NAME + ")" + " - " + mActivity.getString(nIdsKey));
            mEditor.remove(sFileName + " (" + k2types.TEXT_REFLOWVIEW_NAME + ")" + " - " + mActivity.getString(nIdsKey));
        }
        else if(nIdsKey == R.string.latest_position)
        {
            // Suffix-less keys are those saved for files that are neither Excel nor text.
            mEditor.remove(sFileName + " - " + mActivity.getString(nIdsKey) + "X");
            mEditor.remove(sFileName + " - " + mActivity.getString(nIdsKey) + "Y");

            mEditor.remove(sFileName + " (" + k2types.EXCEL_PRINTVIEW_NAME + ")" + " - " + mActivity.getString(nIdsKey) + "X");
            mEditor.remove(sFileName + " (" + k2types.EXCEL_PRINTVIEW_NAME + ")" + " - " + mActivity.getString(nIdsKey) + "Y");
            // The same sheet count bounds the per-sheet position keys, and iValue is overwritten
            // here too.
            iValue = mPref.getInt(sFileName + " (" + k2types.EXCEL_SHEETVIEW_NAME + ")" + " - " + mActivity.getString(R.string.total_page_count), 1);
            for(int i=1; i<=iValue;i++)
            {
                mEditor.remove(sFileName + " (" + k2types.EXCEL_SHEETVIEW_NAME + (i) + ")" + " - " + mActivity.getString(nIdsKey) + "X");
                mEditor.remove(sFileName + " (" + k2types.EXCEL_SHEETVIEW_NAME + (i) + ")" + " - " + mActivity.getString(nIdsKey) + "Y");
            }

            mEditor.remove(sFileName + " (" + k2types.TEXT_NORMALVIEW_NAME + ")" + " - " + mActivity.getString(nIdsKey) + "X");
            mEditor.remove(sFileName + " (" + k2types.TEXT_NORMALVIEW_NAME + ")" + " - " + mActivity.getString(nIdsKey) + "Y");
            mEditor.remove(sFileName + " (" + k2types.TEXT_REFLOWVIEW_NAME + ")" + " - " + mActivity.getString(nIdsKey) + "X");
            mEditor.remove(sFileName + " (" + k2types.TEXT_REFLOWVIEW_NAME + ")" + " - " + mActivity.getString(nIdsKey) + "Y");
        }
        else if(nIdsKey == R.string.latest_page ||
                nIdsKey == R.string.total_page_count )
        {
            // Page keys have no per-sheet form, so the five fixed variants cover every suffix Save
            // can produce.
            mEditor.remove(sFileName + " - " + mActivity.getString(nIdsKey));

            mEditor.remove(sFileName + " (" + k2types.EXCEL_PRINTVIEW_NAME + ")" + " - " + mActivity.getString(nIdsKey));
            mEditor.remove(sFileName + " (" + k2types.EXCEL_SHEETVIEW_NAME + ")" + " - " + mActivity.getString(nIdsKey));

            mEditor.remove(sFileName + " (" + k2types.TEXT_NORMALVIEW_NAME + ")" + " - " + mActivity.getString(nIdsKey));
            mEditor.remove(sFileName + " (" + k2types.TEXT_REFLOWVIEW_NAME + ")" + " - " + mActivity.getString(nIdsKey));
        }
        else if(nIdsKey == R.string.bookmark_page)
        {
            mEditor.remove(sFileName + " - " + mActivity.getString(nIdsKey));
        }
        else if(nIdsKey == R.string.bookmark_name)
        {
            // iValue picks which bookmark's name is removed, as in Read and Save.
            mEditor.remove(sFileName + " - " + mActivity.getString(nIdsKey) + " : " + iValue);
        }
    }


}
