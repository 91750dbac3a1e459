/*
 * Starts the app once under Robolectric with native graphics, the way a host would, and reports
 * what ends up on screen. The launch intent goes to main, and follow then keeps running the main
 * looper and building each activity the app starts, so the activity reported is the last one in
 * that chain. Depending on which layout that activity shows, it prints either the file-list rows
 * or the engine's page count, current page and zoom. It then draws the decor view into
 * target/launch.png.
 */
package com.quavilia.freeviewer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import k2.sdk.view.k2Library;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The start example: does the host's part of starting the app. It points external storage at
 * -Dsdcard, starts the launcher with a plain MAIN intent or, given -Dopen, a VIEW intent for that
 * file, follows the activities the app starts, and prints and pictures the one that stays.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

	@Test
	public void launch() throws Exception {
		// The default target/sdcard is relative to the working directory, so it is made absolute
		// before it becomes external storage, and mkdirs makes sure the folder exists first.
		File sdcard = new File(System.getProperty("sdcard", "target/sdcard")).getAbsoluteFile();
		sdcard.mkdirs();
		ShadowEnvironment.setExternalStorageDirectory(sdcard.toPath());

		String open = System.getProperty("open");
		// An unset or empty open property gives a plain MAIN start; any other value is resolved
		// against the working directory and handed over as a file: Uri.
		Intent intent = open == null || open.isEmpty() ? new Intent(Intent.ACTION_MAIN)
				: new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(open).getAbsoluteFile()));
		intent.setClass(RuntimeEnvironment.getApplication(), main.class);

		Activity activity = follow(Robolectric.buildActivity(main.class, intent).setup().get());
		System.out.println("activity: " + activity.getClass().getName());
		System.out.println("title: " + activity.getTitle());

		View all = activity.findViewById(R.id.all_files_list);
		if (all != null) {
			// Only one of the two lists is printed: the all-files list when it is shown, otherwise
			// the recent-files list.
			ListView list = (ListView) (all.isShown() ? all : activity.findViewById(R.id.recent_files_list));
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				// Rows are built straight from the adapter with no convert view, so the output
				// does not depend on the list having been laid out or scrolled.
				View row = list.getAdapter().getView(i, null, list);
				TextView name = row.findViewById(R.id.soul_file_name);
				TextView info = row.findViewById(R.id.soul_file_info);
				TextView empty = row.findViewById(R.id.list_empty);
				// A row that has no file-name view is taken to be the empty-list row, and its
				// list_empty text is printed instead.
				System.out.println("row: " + (name != null ? name.getText() + "  " + info.getText() : empty.getText()));
			}
		} else if (activity.findViewById(R.id.layout_viewer) != null) {
			// A fresh k2Library reports the open document's state, just as the other tests read it
			// through new instances.
			k2Library library = new k2Library();
			System.out.println("pages: " + library.pageCount() + ", current page: " + library.currentPageIndex()
					+ ", zoom: " + library.currentZoom());
		}

		View window = activity.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, which setup has already computed.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/launch.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("picture: target/launch.png");
	}

	/** Lets the main looper run and starts each activity the app asks for, until none is asked for. */
	static Activity follow(Activity activity) throws Exception {
		while (true) {
			// Pending main-looper work runs first, so an activity that is started from posted code
			// is also found.
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			// The chain ends on an empty queue or on an implicit intent with no component, and the
			// current activity is returned.
			if (next == null || next.getComponent() == null) return activity;
			// Each next activity is built from its own intent, so the action and extras it was
			// started with reach it.
			activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
					.setup().get();
		}
	}
}
