/*
 * Shared helpers for the tests' card folder and activity handling. reset clears the file list's
 * static folder stack, empties ROOT and points external storage at it; write puts files under
 * ROOT. viewerIntent builds the intent that starts the viewer, while idle and nextStarted wrap the
 * main looper and the queue of started activities.
 */
package com.quavilia.freeviewer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import k2.sdk.view.ScanFiles;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The tests' SD card: one fixed folder, since k2types reads its root once per sandbox, emptied
 * before each test.
 */
final class Sdcard {

	/**
	 * The path is absolute, so paths the tests build compare equal to paths the app derives from
	 * external storage.
	 */
	static final File ROOT = new File("target/sdcard").getAbsoluteFile();

	static void reset() {
		// The file list keeps its folder stack in statics; a new list starts at the card's root.
		try {
			java.lang.reflect.Field stack = k2.sdk.view.filesActivity.class.getDeclaredField("mPathHierarchy");
			stack.setAccessible(true);
			// Setting the static field to null clears the stack; a reflection failure is rethrown
			// so setUp fails loudly.
			stack.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		// Deleting and then creating ROOT leaves an empty folder even when it did not exist
		// before.
		delete(ROOT);
		ROOT.mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(ROOT.toPath());
	}

	private static void delete(File file) {
		// listFiles returns null for a plain file or a missing path, which ends the recursion;
		// folders are emptied before they are deleted.
		File[] children = file.listFiles();
		if (children != null) for (File child : children) delete(child);
		file.delete();
	}

	static File write(String path, String text) throws Exception {
		File file = new File(ROOT, path);
		// Parent folders are created, so nested paths such as docs/report.txt work.
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		}
		return file;
	}

	/** A text of the given number of lines, "line 1" to "line N". */
	static String lines(int count) {
		StringBuilder text = new StringBuilder();
		for (int i = 1; i <= count; i++) text.append("line ").append(i).append('\n');
		return text.toString();
	}

	/** The intent the file list starts the viewer with for this file. */
	static Intent viewerIntent(Class<? extends Activity> viewer, File file, int fileType) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), viewer);
		// The action holds the packed path and type rather than a standard action name.
		intent.setAction(ScanFiles.toFieldStr(file, fileType));
		return intent;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static Intent nextStarted() {
		// Each call removes the intent it returns, so repeated calls give the started activities
		// in order and then null.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
