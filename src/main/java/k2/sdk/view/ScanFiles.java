/*
 * Lists one directory as FileInfo entries for a file browser, and formats file sizes and dates as
 * text. scan() clears the previous listing, may add a ".." entry, then keeps subdirectories and
 * files whose lowercased extension matches a k2types type. Callers read the result through
 * length(), scanAt() and the *At accessors until the next scan(), which share the list and the
 * failure flag with it. FileInfo captures name, path, size text, date text, type and length when
 * built. fieldStr() packs these into one semicolon-separated string, and the static to* methods
 * split it back apart.
 */
package k2.sdk.view;

import android.text.format.Time;
import android.util.Log;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

public class ScanFiles {
	/**
	 * Indexed by how many times sizeStr() divided by 1024, so index 0 is bytes and index 4 is the
	 * largest unit.
	 */
	static final String[] UnitStr = { "Bytes", "KB", "MB", "GB", "TB" };

	private List<FileInfo> mFiles = null;
	private boolean mSdcardFail;

	public ScanFiles() {
		mFiles = new ArrayList<FileInfo>();
		mSdcardFail = false;
	}

	/**
	 * Walks back to the last '.' and returns the name from that dot on, lowercased: "Report.TXT"
	 * gives ".txt", a name with no dot gives "", and ".profile" gives the whole name.
	 */
	private String fileExt(String fileName) {
		String str_ext = "";
		int len = fileName.length();
		int idx = len - 1;
		while (idx >= 0) {
			if (fileName.charAt(idx) == '.') {
				str_ext = fileName.substring(idx);
				break;
			} // if
			idx--;
		} // while
		return str_ext.toLowerCase();
	}

	/**
	 * Only the first FILE_TYPE_COUNT entries of k2types.FileExts are tried. The result
	 * FILE_TYPE_NONE means "no listed type", so entry 0 never identifies a file. scan() drops such
	 * files, and FileInfo treats that type, which equals FILE_TYPE_FOLDER, as a directory.
	 */
	private int fileType(String fileName) {
		int i = 0;
		String fileExt = fileExt(fileName);
		// With no extension the loop is skipped, so a name without a dot always gives
		// FILE_TYPE_NONE.
		if (fileExt.length() > 0) {
			for (i = 0; i < k2types.FILE_TYPE_COUNT; i++) {
				if (k2types.FileExts[i].equals(fileExt)) {
					return i;
				} // if
			} // for
		} // if
		return k2types.FILE_TYPE_NONE;
	}

	/**
	 * Integer division truncates instead of rounding: 5,000,000 bytes becomes 4882 and then 4,
	 * giving "4MB". A length of 0, which File.length() also reports for a missing file, gives
	 * "0Bytes".
	 */
	public static String sizeStr(File file) {
		int index;
		long tmpLen;
		index = 0;
		tmpLen = file.length();
		while (tmpLen >= 1024 && index < 4) {
			tmpLen /= 1024;
			index++;
		} // while
		return tmpLen + UnitStr[index];
	}

	// Formats the byte count with thousands separators
	private static String sizeStrEx(File file) {
		long num = file.length();
		String retStr = "";
		// Takes three digits at a time from the low end, and zero-pads and comma-prefixes each
		// group that has higher digits after it: 1234567 builds ",567", then ",234,567", then
		// "1,234,567". A length of 0 skips the loop and returns "".
		while (num > 0) {
			long t = num / 1000;
			long mod = num % 1000;
			if (t > 0)
				retStr = "," + String.format("%03d", Long.valueOf(mod)) + retStr;
			else
				retStr = Long.toString(mod) + retStr;
			num = t;
		}
		return retStr;
	}

	public static String dateStr(File file) {
		long ftime = file.lastModified();
		String timeStr = "";
		// lastModified() gives 0 when no time is available, and that yields an empty string rather
		// than the epoch date.
		if (ftime > 0) {
			final Time ft = new Time();
			ft.set(ftime);
			timeStr = ft.format("%Y-%m-%d %H:%M:%S");
		}
		return timeStr;
	}

	public static String SizeStr(String strInFile) {
		File f = new File(strInFile);
		return sizeStr(f);
	}

	public static String SizeStr2(String strInFile) {
		File f = new File(strInFile);
		return sizeStr(f) + " (" + sizeStrEx(f) + ')';
	}

	public static String DateStr(String strInFile) {
		File f = new File(strInFile);
		return dateStr(f);
	}

	private class FileFilter implements FilenameFilter {
		@Override
		public boolean accept(File dir, String name) {
			return name != ".";
		}
	}

	/**
	 * The same six fields that FileInfo.fieldStr() gives.
	 */
	public static String toFieldStr(File file, int fileType) {
		// FileInfo is an inner class and needs an enclosing ScanFiles, so a throwaway instance is
		// created whose list is never used.
		return new ScanFiles().fileInfo(file, fileType).fieldStr();
	}

	public FileInfo fileInfo(File file, int fileType) {
		return new FileInfo(file, fileType);
	}

	/**
	 * True only when listFiles() returns an array, that is when the path is a directory that can
	 * be listed; an exception is swallowed and counts as false.
	 */
	static boolean isScanable(String path) {
		boolean ret = false;
		try {
			File home = new File(path);
			File[] subFiles = home.listFiles();
			if (subFiles != null) {
				ret = true;
			}
		} catch (Exception e) {

		}
		return ret;
	}

	public void scan(String scanpath, boolean use_up_dir) {
		// Resetting first means that a failed scan or a null path never leaves entries from an
		// earlier call.
		mSdcardFail = false;
		mFiles.clear();
		Log.i("ScanFiles", "path = " + scanpath);

		if (scanpath != null) {
			if (use_up_dir) {// only when the ".." entry should be shown
				int dirStringLen = scanpath.length();
				int rootStringLen = k2types.SDCARD_ROOT.length();
				// Paths shorter than the root get no "..". At the root itself, ".." is added only
				// when the parent can be listed, the parent being the text before the last '/',
				// which must sit past index 1. Any other path gets it unconditionally.
				if (dirStringLen >= rootStringLen) {
					if (scanpath.compareTo(k2types.SDCARD_ROOT) == 0) {
						int idx = scanpath.lastIndexOf('/');
						if (idx > 1) {
							String parentPath = scanpath.substring(0, idx);
							if (isScanable(parentPath))
								mFiles.add(new FileInfo(".."));
						}
					} else {
						mFiles.add(new FileInfo(".."));
					} // if
				} // if
			}
			try {
				File home = new File(scanpath);
				File[] subFiles = home.listFiles(new FileFilter());
				int currFileType;
				// Hidden entries are skipped. Files are kept only when fileType() finds a listed type,
				// and directories are stored as FILE_TYPE_FOLDER. Entries keep the order listFiles()
				// returns.
				if (subFiles != null && subFiles.length > 0) {
					for (final File file : subFiles) {
						if (file.isHidden()) {
							continue;
						}
						if (file.isFile()) {
							String currFileName = file.getName();
							currFileType = fileType(currFileName);
							if (currFileType != k2types.FILE_TYPE_NONE)
							{
								mFiles.add(new FileInfo(file, currFileType));
							}
						} else
						if (file.isDirectory()) {
							mFiles.add(new FileInfo(file, k2types.FILE_TYPE_FOLDER));
						} // if
					}
				}
			} catch (Exception e) {
				// A partial listing is dropped, so after a failure length() is 0 and
				// isSdcardFail() is true until the next scan().
				mFiles.clear();
				mSdcardFail = true;
				Log.e("ScanFiles", "Exception :: scan() => " + e.getMessage());
				e.printStackTrace();
			}
		}
	}

	public boolean isSdcardFail() {
		return mSdcardFail;
	}

	public int length() {
		return mFiles.size();
	}

	public FileInfo scanAt(int idx) {
		// An index out of range gives null, which the *At accessors turn into "" or 0.
		if (mFiles != null && idx >= 0 && idx < mFiles.size())
			return mFiles.get(idx);
		else
			return null;
	}

	public class FileInfo {
		private int mFileType;
		private String mName, mPath, mSizeStr, mDateStr;
		private long mFileLen;

		/**
		 * The argument is not used: the entry is always "..", with FILE_TYPE_FOLDER, so
		 * isDirectory() is true.
		 */
		FileInfo(String name) {
			mFileType = k2types.FILE_TYPE_FOLDER;
			mName = "..";
			mPath = "";
			mSizeStr = "";
			mDateStr = "";
			mFileLen = 0;
		}

		FileInfo(File file, int fileType) {
			mFileType = fileType;
			mName = file.getName();
			mPath = file.getPath();
			// Size and date text are computed once here, so the entry does not follow later
			// changes to the file.
			mSizeStr = ScanFiles.sizeStr(file);
			mDateStr = ScanFiles.dateStr(file);
			mFileLen = file.length();
		}

		public boolean isDirectory() {
			return mFileType == k2types.FILE_TYPE_FOLDER;
		}

		public String title(boolean omitExtention) {
			if (isDirectory() == false && omitExtention) {
				// Cuts at the last dot, so "notes.v2.txt" becomes "notes.v2"; directories and
				// names without a dot come back whole.
				int idx_dot = mName.lastIndexOf('.');
				if (idx_dot != -1) {
					return mName.substring(0, idx_dot);
				}
			}
			return mName;
		}

		public String name() {
			return mName;
		}

		public String path() {
			return mPath;
		}

		public String date() {
			return mDateStr;
		}

		public String size() {
			return mSizeStr;
		}

		public int fileType() {
			return mFileType;
		}

		public long length() {
			return mFileLen;
		}

		public String fieldStr()
		{
			// The field order is size, date, name, path, type, length, and the to* readers index
			// it 0 to 5. A name or path containing ';' splits into more than six fields, and those
			// readers then return their default.
			return mSizeStr + ";" + mDateStr + ";" + mName + ";" + mPath + ";" + mFileType + ";" + mFileLen;
		}
	}

	public static String toFileSize(String str) {
		String retStr = "";
		String[] fields = str.split(";");
		// Any field count other than six is logged and answered with ""; toFileType() and
		// toFileLength() answer 0 in that case.
		if (fields.length != 6) {
			Log.e("ScanFiles", "field error = " + str);
			return retStr;
		}
		return fields[0];
	}

	public String fileSizeAt(int idx) {
		FileInfo info = this.scanAt(idx);
		if (info == null)
			return "";
		return info.size();
	}

	public static String toFileDate(String str) {
		String retStr = "";
		String[] fields = str.split(";");
		if (fields.length != 6) {
			Log.e("ScanFiles", "field error = " + str);
			return retStr;
		}
		return fields[1];
	}

	public String fileDateAt(int idx) {
		FileInfo info = this.scanAt(idx);
		if (info == null)
			return "";
		return info.date();
	}

	public static String toFileName(String str) {
		String retStr = "";
		String[] fields = str.split(";");
		if (fields.length != 6) {
			Log.e("ScanFiles", "field error = " + str);
			return retStr;
		}
		return fields[2];
	}

	public String fileNameAt(int idx) {
		FileInfo info = this.scanAt(idx);
		if (info == null)
			return "";
		return info.name();
	}

	public static String toFilePath(String str) {
		String retStr = "";
		String[] fields = str.split(";");
		if (fields.length != 6) {
			Log.e("ScanFiles", "field error = " + str);
			return retStr;
		}
		return fields[3];
	}

	public String filePathAt(int idx) {
		FileInfo info = this.scanAt(idx);
		if (info == null)
			return "";
		return info.path();
	}

	public static int toFileType(String str) {
		String[] fields = str.split(";");
		if (fields.length != 6) {
			Log.e("ScanFiles", "field error = " + str);
			return 0;
		}
		return k2util.StrToInt(fields[4]);
	}

	public int fileTypeAt(int idx) {
		FileInfo info = this.scanAt(idx);
		if (info == null)
			return 0;
		return info.fileType();
	}

	public static long toFileLength(String str) {
		String[] fields = str.split(";");
		if (fields.length != 6) {
			Log.e("ScanFiles", "field error = " + str);
			return 0;
		}
		return k2util.StrToLong(fields[5]);
	}

}
