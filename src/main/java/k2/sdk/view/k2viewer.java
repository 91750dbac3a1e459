/*
 * Holds two static flags and copies bundled fonts to external storage. copyFonts returns at once.
 * The copy runs on a new thread, creates the target folder and streams each asset file missing
 * there in 64 KiB chunks.
 */
package k2.sdk.view;

import android.app.Activity;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The SDK's side of the app's launcher: its flags and the fonts it puts where k2Library scans.
 */
public class k2viewer {

	public static boolean mLocalDebug = false;
	public static boolean SHOW_CUSTOMER_REGISTER_NEXT = true;

	/**
	 * Copies the fonts shipped in the assets' fonts folder to SDCARD_ROOT/.quavilia/fonts, the
	 * first folder k2Library.initFonts scans, in the background. A font already there is kept.
	 */
	public static void copyFonts(final Activity activity) {
		new Thread(new Runnable() {
			public void run() {
				try {
					File dir = new File(k2types.SDCARD_ROOT + "/.quavilia/fonts");
					dir.mkdirs();
					for (String name : activity.getAssets().list("fonts")) {
						File target = new File(dir, name);
						// Files already in place are skipped, so repeated launches copy only what
						// is missing.
						if (target.exists()) continue;
						InputStream in = activity.getAssets().open("fonts/" + name);
						OutputStream out = new FileOutputStream(target);
						byte[] buf = new byte[65536];
						int read;
						while ((read = in.read(buf)) != -1) out.write(buf, 0, read);
						out.close();
						in.close();
					}
				} catch (Exception e) {
					Log.e("k2viewer", "Exception :: copyFonts() => " + e);
				}
			}
		}).start();
	}
}
