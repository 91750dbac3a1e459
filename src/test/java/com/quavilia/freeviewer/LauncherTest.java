/*
 * Checks where main sends each kind of start. A plain start should go to the file list and copy
 * the bundled font to the card, and a handed file or a content attachment should go to the viewer.
 * A shortcut request should come back as a result. The launch helper builds main, runs the looper,
 * requires main to have finished itself and returns the intent it started. Attachments serves one
 * card file as text/plain so that content: URIs resolve, and every test begins with an emptied
 * card.
 */
package com.quavilia.freeviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.nio.file.Files;

import k2.sdk.view.ScanFiles;
import k2.sdk.view.k2Library;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	/** An app that hands over an attachment: plain text, served from a file. */
	public static class Attachments extends ContentProvider {
		/**
		 * The field is static because Robolectric creates the provider instance; each test sets it
		 * before registering the provider.
		 */
		static File source;
		@Override public boolean onCreate() { return true; }
		@Override public String getType(Uri uri) { return "text/plain"; }
		@Override public ParcelFileDescriptor openFile(Uri uri, String mode) {
			// openFile declares no checked exceptions here, so a failure to open the source is
			// rethrown unchecked.
			try { return ParcelFileDescriptor.open(source, ParcelFileDescriptor.MODE_READ_ONLY); }
			catch (Exception e) { throw new RuntimeException(e); }
		}
		@Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		@Override public Uri insert(Uri u, ContentValues v) { return null; }
		@Override public int delete(Uri u, String s, String[] a) { return 0; }
		@Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Before
	public void setUp() throws Exception {
		Sdcard.reset();
	}

	private Intent launch(Intent intent) {
		intent.setClass(RuntimeEnvironment.getApplication(), main.class);
		ActivityController<main> controller = Robolectric.buildActivity(main.class, intent).setup();
		Sdcard.idle();
		// Every route this helper is used for must end with main finishing itself after handing
		// over.
		assertTrue(controller.get().isFinishing());
		// The result is null when nothing was started, and the callers then fail on its component.
		return Sdcard.nextStarted();
	}

	@Test
	public void startWithoutDocumentOpensFileListAndCopiesTheFonts() throws Exception {
		Intent next = launch(new Intent(Intent.ACTION_MAIN));
		assertEquals(AdsFileActivity.class.getName(), next.getComponent().getClassName());

		// The expected size is read from the shipped asset, so the check keeps up with any change
		// to the bundled font.
		long shipped = new File("src/main/assets/fonts/Droid Sans Fallback.ttf").length();
		File font = new File(Sdcard.ROOT, ".quavilia/fonts/Droid Sans Fallback.ttf");
		// The copy runs off the test thread, so this polls up to 250 times at 20 ms each (about 5
		// s) until the card copy reaches the shipped length.
		for (int wait = 0; wait < 250 && font.length() < shipped; wait++) Thread.sleep(20);
		assertEquals(shipped, font.length());

		// The viewer scans the card's fonts once per process; let this start scan them.
		java.lang.reflect.Field scanned = k2Library.class.getDeclaredField("mInitFonts");
		scanned.setAccessible(true);
		// The field is static, so its target is null; resetting it makes the next viewer start
		// scan the card's fonts again.
		scanned.set(null, false);
		Robolectric.buildActivity(AdsViewActivity.class,
				Sdcard.viewerIntent(AdsViewActivity.class, Sdcard.write("a.txt", "a"), 8)).setup();
		// This only holds if that scan found the font copied above and registered its family.
		assertTrue(k2Library.isBuiltinFamily("Droid Sans Fallback"));
	}

	@Test
	public void handedFileOpensViewer() throws Exception {
		File doc = Sdcard.write("docs/report.txt", Sdcard.lines(3));
		Intent next = launch(new Intent(Intent.ACTION_VIEW, Uri.fromFile(doc)));
		assertEquals(AdsViewActivity.class.getName(), next.getComponent().getClassName());
		// The viewer intent packs the file path and type into its action string, and ScanFiles
		// unpacks them; 8 is the type the tests use for .txt files.
		assertEquals(doc.getPath(), ScanFiles.toFilePath(next.getAction()));
		assertEquals(8, ScanFiles.toFileType(next.getAction()));
	}

	@Test
	public void attachmentIsCopiedUnderDownloadThenShown() throws Exception {
		Attachments.source = Sdcard.write("mail/inbox.bin", "hello\n");
		// The provider is registered under the mail.attachments authority so the content: URIs
		// below reach it.
		Robolectric.buildContentProvider(Attachments.class).create("mail.attachments");

		Intent next = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("content://mail.attachments/part/42")));
		// The expected copy sits under download/, named from the URI's last segment 42, with .txt
		// for the text/plain type.
		File copy = new File(Sdcard.ROOT, "download/attachment.42.txt");
		assertEquals(copy.getPath(), ScanFiles.toFilePath(next.getAction()));
		// The copy must match byte for byte, trailing newline included.
		assertEquals("hello\n", new String(Files.readAllBytes(copy.toPath()), "UTF-8"));
	}

	@Test
	public void attachmentLeavingDownloadIsRefused() throws Exception {
		Attachments.source = Sdcard.write("mail/inbox.bin", "hello\n");
		Robolectric.buildContentProvider(Attachments.class).create("mail.attachments");

		// The encoded ../../../escaped segment would climb out of download if joined as it stands;
		// the launch must fall back to the file list and write nothing beside the card.
		Intent next = launch(new Intent(Intent.ACTION_VIEW,
				Uri.parse("content://mail.attachments/" + Uri.encode("../../../escaped"))));
		assertEquals(AdsFileActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(!new File(Sdcard.ROOT.getParentFile(), "escaped.txt").exists());

		// a card path is shown where it is, but only inside the card
		File outside = new File(Sdcard.ROOT.getParentFile(), "outside" + Sdcard.ROOT.getPath() + ".txt");
		next = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("content://mail.attachments/" + Uri.encode(outside.getPath()))));
		assertEquals(AdsFileActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(!outside.exists());
		File inside = Sdcard.write("mail/report.txt", "r");
		next = launch(new Intent(Intent.ACTION_VIEW, Uri.parse("content://mail.attachments/" + Uri.encode(inside.getPath()))));
		// A path inside the card is handed to the viewer where it is, not copied.
		assertEquals(inside.getPath(), ScanFiles.toFilePath(next.getAction()));
	}

	@Test
	public void createShortcutReturnsNameAndIcon() {
		// For CREATE_SHORTCUT, main answers with a result and finishes instead of starting
		// anything.
		ActivityController<main> controller = Robolectric.buildActivity(main.class,
				new Intent(Intent.ACTION_CREATE_SHORTCUT).setClass(RuntimeEnvironment.getApplication(), main.class)).setup();
		Intent result = shadowOf(controller.get()).getResultIntent();
		assertTrue(controller.get().isFinishing());
		assertEquals("k2viewer", result.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		assertNotNull(result.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE));
		assertEquals(main.class.getName(),
				((Intent) result.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT)).getComponent().getClassName());
	}
}
