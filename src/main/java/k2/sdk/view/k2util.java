/*
 * Static helpers used by the SDK's screens, apart from Delete, which needs an instance. The
 * parsers turn any failure into 0. The script check walks a string until one character decides a
 * language. clearCache removes a file's per-path entries through k2reg, drops the file from the
 * recent list and commits once at the end.
 */
package k2.sdk.view;

import android.app.Activity;
import android.content.Context;

import java.io.File;

/**
 * Helpers shared by the SDK's screens: number parsing, file operations, the text's language and
 * the e-mail check.
 */
public class k2util {

	/**
	 * Text that is not a number gives 0.
	 */
	public static int StrToInt(String str) {
		try {
			// Surrounding spaces are trimmed, so " 42 " gives 42. Null, "", "4x" and values past
			// the int range all throw inside and come back as 0.
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	public static long StrToLong(String str) {
		// Same rule as StrToInt over the long range: "12345678901" parses, and anything unparsable
		// or null gives 0.
		try {
			return Long.parseLong(str.trim());
		} catch (Exception e) {
			return 0;
		}
	}

	/**
	 * The language code of the first letter whose script tells a language; "en" otherwise.
	 */
	public static String GetStringLocale(String str) {
		// The first character of a listed script decides, so "abc中" gives zh-CN. Text whose first
		// such character is Han gives zh-CN even if kana follow. Digits, Latin and punctuation are
		// passed over.
		for (int i = 0; i < str.length(); i++) {
			Character.UnicodeScript script = Character.UnicodeScript.of(str.charAt(i));
			switch (script) {
			case HANGUL: return "ko";
			case HIRAGANA:
			case KATAKANA: return "ja";
			case HAN: return "zh-CN";
			case CYRILLIC: return "ru";
			case GREEK: return "el";
			case ARABIC: return "ar";
			case HEBREW: return "iw";
			case THAI: return "th";
			default: break;
			}
		}
		return "en";
	}

	public boolean Delete(String path) {
		return new File(path).delete();
	}

	public static boolean Rename(String oldPath, String newPath) {
		File target = new File(newPath);
		// The existence check keeps an existing target from being replaced. renameTo's own false
		// covers every other failure.
		return !target.exists() && new File(oldPath).renameTo(target);
	}

	/**
	 * A file can be deleted when it exists and its folder is writable.
	 */
	public static boolean canDelete(String path) {
		File file = new File(path);
		File parent = file.getAbsoluteFile().getParentFile();
		// getParentFile is null only for a root path, which then counts as not deletable.
		return file.exists() && parent != null && parent.canWrite();
	}

	/**
	 * Drops what the viewer keeps for a file: its zoom, position, pages and bookmarks, and its
	 * entry in the recent files.
	 */
	public static void clearCache(Context context, File file, int fileType) {
		// The context must be an Activity, or the cast throws ClassCastException.
		k2reg pref = new k2reg((Activity) context, fileType);
		String path = file.getPath();

		pref.Remove(R.string.zoom_mode_file, fileType, path);
		pref.Remove(R.string.zoom_value_file, fileType, path);
		pref.Remove(R.string.latest_position, fileType, path);
		pref.Remove(R.string.latest_page, fileType, path);
		pref.Remove(R.string.total_page_count, fileType, path);
		pref.Read(R.string.bookmark_page, fileType, path, 0);
		// Read leaves the stored page list in sValue. Each comma piece goes into iValue so that
		// Remove drops that page's bookmark name.
		for (String page : pref.sValue.split(",")) {
			pref.iValue = StrToInt(page);
			pref.Remove(R.string.bookmark_name, fileType, path);
		}
		pref.Remove(R.string.bookmark_page, fileType, path);

		pref.Read(R.string.open_recent_files, 0, null, 0);
		// Walking backwards keeps indexes not yet visited from shifting when an entry is removed.
		// Every entry with this path goes, not just the first.
		for (int i = pref.salValue.size() - 1; i >= 0; i--) {
			if (ScanFiles.toFilePath(pref.salValue.get(i)).equals(path)) pref.salValue.remove(i);
		}
		pref.Save(R.string.open_recent_files, 0, null);
		pref.Commit();
	}

	public static boolean isEmail(String str) {
		return str != null && str.matches("[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");
	}
}
