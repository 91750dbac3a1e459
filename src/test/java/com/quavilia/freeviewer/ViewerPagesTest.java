/*
 * Robolectric tests that open text files in AdsViewActivity and drive it the way a user would:
 * toolbar buttons, dialogs, synthetic touches and the options menu. They check the results through
 * a k2Library instance and through k2reg preferences. Every helper that triggers an action idles
 * the main looper through Sdcard.idle() before returning, so the assertions see the state after
 * the activity's posted work has run. Each test starts from Sdcard.reset(). open() must come
 * before close(), because close() acts on the controller that the last open() stored.
 */
package com.quavilia.freeviewer;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import k2.sdk.view.ScanFiles;
import k2.sdk.view.k2Library;
import k2.sdk.view.k2reg;
import k2.sdk.view.k2types;
import k2.sdk.view.secureViewerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ViewerPagesTest {

	/**
	 * Created fresh for each test before any activity exists. The tests still read the viewer's
	 * page, zoom and scroll position from it, so they rely on a k2Library instance reporting the
	 * state that the activity's engine holds.
	 */
	private k2Library engine;
	/**
	 * Holds only the most recently opened activity. close() works on this one, so opening a second
	 * file without closing leaves the first to the test runner.
	 */
	private ActivityController<AdsViewActivity> controller;

	@Before
	public void setUp() {
		Sdcard.reset();
		engine = new k2Library();
	}

	private AdsViewActivity open(File file) {
		// setup() runs create, start and resume. The file type 8 is the one every text-file test
		// here uses. Idling afterwards lets loading finish before the caller asserts.
		controller = Robolectric.buildActivity(AdsViewActivity.class, Sdcard.viewerIntent(AdsViewActivity.class, file, 8)).setup();
		Sdcard.idle();
		return controller.get();
	}

	private void close() {
		controller.get().finish();
		// finish() runs before the lifecycle calls, so pause, stop and destroy run on an activity
		// that is already finishing. The reopen test reads the saved page count only after this
		// teardown.
		controller.pause().stop().destroy();
	}

	/**
	 * Gives the percentage zoom that maps a width of 612 onto the view width. For example, a
	 * 918-pixel view gives 918 * 100 / 612 = 150.
	 */
	private double fitWidth() {
		return engine.viewWidth() * 100.0 / 612;
	}

	private static void click(Activity viewer, int id) {
		viewer.findViewById(id).performClick();
		Sdcard.idle();
	}

	/**
	 * Returns whichever dialog was shown last, so callers use it right after the action that
	 * opened it. The cast fails if that dialog is not an AlertDialog.
	 */
	private static AlertDialog dialog() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/**
	 * The value goes in as raw text and is not checked here, so out-of-range numbers reach the
	 * activity's own validation, which the refusal test relies on.
	 */
	private static void setZoom(Activity viewer, String value) {
		click(viewer, R.id.toolbtn_zoom_set);
		((EditText) dialog().findViewById(R.id.edit_zoom_set)).setText(value);
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Sdcard.idle();
	}

	/**
	 * Sends the event to the first child of layout_viewer, always at x = 100 with no meta state.
	 * down is the gesture's start time and at is this event's time.
	 */
	private static void touch(Activity viewer, long down, long at, int action, int y) {
		((ViewGroup) viewer.findViewById(R.id.layout_viewer)).getChildAt(0)
				.dispatchTouchEvent(MotionEvent.obtain(down, at, action, 100, y, 0));
	}

	/**
	 * The duration sets the speed. 100 pixels over 4000 ms is a slow drag of 25 px/s, while the
	 * same distance over 40 ms is 2500 px/s. The tests expect the first to scroll by exactly the
	 * distance and the second to fling further.
	 */
	private static void swipe(Activity viewer, int y0, int y1, long millis) {
		long t = SystemClock.uptimeMillis();
		touch(viewer, t, t, ACTION_DOWN, y0);
		// Multiplying before dividing keeps short swipes exact. For 300 to 200 over 40 ms, the
		// moves land at y 275, 250, 225, 200 at t + 10, 20, 30, 40.
		for (int i = 1; i <= 4; i++) touch(viewer, t, t + millis * i / 4, ACTION_MOVE, y0 + (y1 - y0) * i / 4);
		touch(viewer, t, t + millis, ACTION_UP, y1);
	}

	/**
	 * Sends only a down, with no up, then advances the main looper by a second so a long-press
	 * timeout can fire.
	 */
	private static void longPress(Activity viewer) {
		long t = SystemClock.uptimeMillis();
		touch(viewer, t, t, ACTION_DOWN, 100);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	private static void doubleTap(Activity viewer) {
		long t = SystemClock.uptimeMillis();
		int[] actions = { ACTION_DOWN, ACTION_UP, ACTION_DOWN, ACTION_UP };
		// i / 2 * 120 gives down times t, t, t + 120, t + 120, so each up shares its tap's down
		// time. The event times t, t + 60, t + 120, t + 180 make two 60 ms taps that start 120 ms
		// apart.
		for (int i = 0; i < 4; i++) touch(viewer, t + i / 2 * 120, t + i * 60, actions[i], 100);
		Sdcard.idle();
	}

	private static Menu optionsMenu(Activity viewer) {
		// A PopupMenu supplies a plain Menu without needing an action bar. Running both create and
		// prepare makes item visibility reflect what onPrepareOptionsMenu decides for this
		// document.
		Menu menu = new PopupMenu(viewer, viewer.findViewById(R.id.layout_viewer)).getMenu();
		viewer.onCreateOptionsMenu(menu);
		viewer.onPrepareOptionsMenu(menu);
		return menu;
	}

	@Test
	public void gotoToolbarListAndGesturesMoveThroughPages() throws Exception {
		AdsViewActivity viewer = open(Sdcard.write("book.txt", Sdcard.lines(200)));
		shadowOf(viewer).clickMenuItem(R.id.menu_goto);
		assertEquals(View.VISIBLE, viewer.findViewById(R.id.toolbar_goto).getVisibility());
		// Each pair is a button and the 1-based page expected after it. The moves chain from the
		// previous page (1 to 2, end to 5, back to 4, home to 1), so the order matters.
		int[][] moves = { { R.id.toolbtn_goto_nextpage, 2 }, { R.id.toolbtn_goto_end, 5 },
				{ R.id.toolbtn_goto_prevpage, 4 }, { R.id.toolbtn_goto_home, 1 } };
		for (int[] move : moves) {
			click(viewer, move[0]);
			assertEquals(move[1], engine.currentPageIndex());
			assertEquals("Page " + move[1] + " of 5", ViewerTest.toastMessage());
		}

		click(viewer, R.id.toolbtn_goto_set);
		ListView pages = dialog().findViewById(R.id.list_goto_page);
		assertEquals(5, pages.getAdapter().getCount());
		assertEquals("Page 3 of 5  line 81", pages.getAdapter().getItem(2));
		pages.performItemClick(null, 2, 2);
		Sdcard.idle();
		assertEquals(3, engine.currentPageIndex());

		// A slow drag scrolls by exactly the 100 pixels moved. A fast drag over the same distance
		// must go beyond 200 more, which shows the view keeps moving after release.
		int top = engine.viewPosY();
		swipe(viewer, 300, 200, 4000);
		assertEquals(top + 100, engine.viewPosY());
		swipe(viewer, 300, 200, 40);
		assertTrue(engine.viewPosY() > top + 200);
	}

	@Test
	public void zoomToolbarSetDialogAndDoubleTap() throws Exception {
		AdsViewActivity viewer = open(Sdcard.write("book.txt", Sdcard.lines(200)));
		shadowOf(viewer).clickMenuItem(R.id.menu_zoom);
		Sdcard.idle();
		assertEquals(View.VISIBLE, viewer.findViewById(R.id.toolbar_zoom).getVisibility());
		double width = fitWidth(), height = engine.viewHeight() * 100.0 / 792;
		// The button ids are stored as doubles so ids and expected zooms fit one array, and they
		// are cast back at the click. The steps chain from each other: with a width fit of 150,
		// zoom in gives 187.5 and zoom out returns to 150.
		double[][] steps = { { R.id.toolbtn_zoom_height, height }, { R.id.toolbtn_zoom_width, width },
				{ R.id.toolbtn_zoom_in, width * 1.25 }, { R.id.toolbtn_zoom_out, width } };
		for (double[] step : steps) {
			click(viewer, (int) step[0]);
			assertEquals(step[1], engine.currentZoom(), 0.01);
		}

		setZoom(viewer, "150");
		assertEquals(150, engine.currentZoom(), 0.01);

		// The preference is written while the viewer is already open, so the double tap picks up
		// the action at tap time rather than at open time.
		k2reg pref = new k2reg(viewer, 8);
		pref.iValue = k2types.DOUBLE_TAP_ACTION_ZOOM_100;
		pref.Save(R.string.double_tap_action_key, 8, null);
		pref.Commit();
		doubleTap(viewer);
		assertEquals(100, engine.currentZoom(), 0.01);
		// The zoom-set dialog is prefilled with the current zoom, so after the double tap it shows
		// "100".
		click(viewer, R.id.toolbtn_zoom_set);
		assertEquals("100", ((EditText) dialog().findViewById(R.id.edit_zoom_set)).getText().toString());
	}

	@Test
	public void pageOrZoomOutOfRangeIsRefused() throws Exception {
		// 80 lines leaves the viewer on page 1, so going to the previous page is out of range. The
		// refusal is a dialog whose OK keeps the viewer open, unlike an open failure in
		// ViewerTest.
		AdsViewActivity viewer = open(Sdcard.write("book.txt", Sdcard.lines(80)));
		shadowOf(viewer).clickMenuItem(R.id.menu_goto);
		click(viewer, R.id.toolbtn_goto_prevpage);
		assertEquals(viewer.getString(R.string.err_message_invalid_arg), ViewerTest.dialogMessage());
		assertEquals(1, engine.currentPageIndex());
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Sdcard.idle();
		assertFalse(viewer.isFinishing());

		double zoom = engine.currentZoom();
		// One below the minimum and one above the maximum are both refused, and for zoom the
		// refusal is a toast rather than a dialog. The zoom stays at its previous value.
		for (int value : new int[] { engine.zoomMin() - 1, engine.zoomMax() + 1 }) {
			setZoom(viewer, "" + value);
			assertEquals(viewer.getString(R.string.err_message_invalid_arg), ViewerTest.toastMessage());
			assertEquals(zoom, engine.currentZoom(), 0.001);
		}
	}

	@Test
	public void pagePositionAndZoomComeBackOnReopenOnlyWhenMaintained() throws Exception {
		File book = Sdcard.write("book.txt", Sdcard.lines(200));
		AdsViewActivity viewer = open(book);
		// These steps build a non-default state: zoom 150 then zoomed in, page 4 of 5 and a scroll
		// offset from the slow drag. The restore checks below then mean something.
		setZoom(viewer, "150");
		click(viewer, R.id.toolbtn_zoom_in);
		click(viewer, R.id.toolbtn_goto_end);
		click(viewer, R.id.toolbtn_goto_prevpage);
		swipe(viewer, 300, 200, 4000);
		int page = engine.currentPageIndex(), x = engine.viewPosX(), y = engine.viewPosY();
		double zoom = engine.currentZoom();
		assertEquals(4, page);
		close();
		k2reg pref = new k2reg(viewer, 8);
		// The per-file keys take the document's path. Reading after close() shows the page count
		// was stored for this file.
		pref.Read(R.string.total_page_count, 8, book.getPath(), 0);
		assertEquals(5, pref.iValue);

		// Opening and closing another file in between checks that the restored state belongs to
		// book.txt and not to the last file opened. The 0.5 zoom tolerance allows for rounding on
		// restore.
		open(Sdcard.write("other.txt", Sdcard.lines(10)));
		close();
		open(book);
		assertEquals(page, engine.currentPageIndex());
		assertEquals(x, engine.viewPosX());
		assertEquals(y, engine.viewPosY());
		assertEquals(zoom, engine.currentZoom(), 0.5);

		pref.bValue = false;
		// This setting is saved with no path, unlike the per-file reads, so it applies to every
		// document.
		pref.Save(R.string.maintain_latest_state, 0, null);
		pref.Commit();
		// Closes the viewer opened for the restore check before reopening with the setting off.
		close();
		open(book);
		// With the setting off, the book opens at page 1 fitted to width, and its stored latest
		// page also reads 1.
		assertEquals(1, engine.currentPageIndex());
		assertEquals(fitWidth(), engine.currentZoom(), 0.01);
		pref.Read(R.string.latest_page, 8, book.getPath(), 0);
		assertEquals(1, pref.iValue);
	}

	@Test
	public void openedDocumentGoesOnceToTheFrontOfTheRecentFiles() throws Exception {
		File book = Sdcard.write("book.txt", Sdcard.lines(10));
		// Opening first.txt supplies the k2reg context and also puts first.txt on the recent list.
		k2reg pref = new k2reg(open(Sdcard.write("first.txt", "x\n")), 8);
		pref.Read(R.string.open_recent_files, 0, null, 0);
		for (int i = 0; i < 9; i++) pref.salValue.add(ScanFiles.toFieldStr(new File(Sdcard.ROOT, "old" + i + ".txt"), 8));
		// If first.txt was the list's only entry, the list now holds first, old0 to old2, book,
		// then old3 to old8, which is 11 entries.
		pref.salValue.add(4, ScanFiles.toFieldStr(book, 8));
		pref.Save(R.string.open_recent_files, 0, null);
		pref.Commit();

		open(book);
		pref.Read(R.string.open_recent_files, 0, null, 0);
		assertEquals(k2types.MAX_RECENT_FILES, pref.salValue.size());
		assertEquals(ScanFiles.toFieldStr(book, 8), pref.salValue.get(0));
		// Opening the book moves its entry to index 0 without keeping a second copy. Every entry
		// before its old slot shifts down by one, so old7 ends at index 9.
		assertEquals(Sdcard.ROOT + "/old7.txt", ScanFiles.toFilePath(pref.salValue.get(9)));
	}

	private static String text(int id) {
		return ((TextView) dialog().findViewById(id)).getText().toString();
	}

	@Test
	public void longPressOffersInformationWithNameSizeDateAndPath() throws Exception {
		// The file sits in a subfolder, so the path shown differs from the bare name.
		File book = Sdcard.write("docs/book.txt", Sdcard.lines(80));
		AdsViewActivity viewer = open(book);
		longPress(viewer);
		ListView actions = dialog().getListView();
		// Item 1 of the long-press action list is expected to be the information action.
		assertEquals(viewer.getString(R.string.document_action_information), actions.getAdapter().getItem(1).toString());
		actions.performItemClick(null, 1, 1);
		Sdcard.idle();
		assertEquals(book.getName(), text(R.id.file_info_name));
		// The expected strings come from the same ScanFiles formatters, so the test fixes no size
		// or date format, only that the dialog uses them.
		assertEquals(ScanFiles.SizeStr2(book.getPath()), text(R.id.file_info_size));
		assertEquals(ScanFiles.DateStr(book.getPath()), text(R.id.file_info_date));
		assertEquals(book.getPath(), text(R.id.file_info_path));
	}

	@Test
	public void printGoesToPrintHandOrOffersItFromTheMarket() throws Exception {
		File book = Sdcard.write("book.txt", Sdcard.lines(10));
		AdsViewActivity viewer = open(book);
		assertTrue(optionsMenu(viewer).findItem(R.id.menu_printer).isVisible());
		shadowOf(viewer).clickMenuItem(R.id.menu_printer);
		// With the print app not installed, the menu item offers to fetch it, and OK starts a
		// market intent for that package.
		assertEquals(viewer.getString(R.string.message_printer_market), ViewerTest.dialogMessage());
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Sdcard.idle();
		assertEquals("market://details?id=com.dynamixsoftware.printhand", Sdcard.nextStarted().getDataString());

		PackageInfo printHand = new PackageInfo();
		printHand.packageName = "com.dynamixsoftware.printhand";
		// Once the package is known to the shadow package manager, the same item skips the offer
		// and sends the file straight to that package as a text/plain view.
		shadowOf(viewer.getPackageManager()).installPackage(printHand);
		shadowOf(viewer).clickMenuItem(R.id.menu_printer);
		Intent print = Sdcard.nextStarted();
		assertEquals(Intent.ACTION_VIEW, print.getAction());
		assertEquals(printHand.packageName, print.getPackage());
		assertEquals(Uri.fromFile(book), print.getData());
		assertEquals("text/plain", print.getType());
	}

	@Test
	public void secureViewerShowsContentFromMemoryWithoutInformationBookmarksOrPrint() throws Exception {
		// The provider serves this file's bytes for the attachment URI. The file is deleted right
		// after setup, and the page count is then still 3, so the content must already be in
		// memory rather than read from disk.
		LauncherTest.Attachments.source = Sdcard.write("mail/part.bin", Sdcard.lines(100));
		Robolectric.buildContentProvider(LauncherTest.Attachments.class).create("mail.attachments");
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("content://mail.attachments/part/42"),
				RuntimeEnvironment.getApplication(), secureViewerActivity.class);
		secureViewerActivity viewer = Robolectric.buildActivity(secureViewerActivity.class, intent).setup().get();
		assertTrue(LauncherTest.Attachments.source.delete());
		Sdcard.idle();

		// The title comes from the URI's last segment, 42, not from the source file's name.
		assertEquals("attachment_42.txt", viewer.getTitle().toString());
		assertEquals(3, engine.pageCount());
		Menu menu = optionsMenu(viewer);
		assertFalse(menu.findItem(R.id.menu_printer).isVisible());
		assertFalse(menu.findItem(R.id.menu_bookmark).isVisible());
		longPress(viewer);
		// A long press in the secure viewer opens no dialog at all.
		assertNull(ShadowDialog.getLatestDialog());

		// a stream that arrives in two parts is read whole
		byte[] text = Sdcard.lines(100).getBytes("UTF-8");
		Uri parts = Uri.parse("content://mail.attachments/part/43");
		// A single read() on a SequenceInputStream returns at most what is left of its current
		// part, here 100 bytes. A viewer that stopped after one read would see only the first
		// lines and not 3 pages.
		shadowOf(viewer.getContentResolver()).registerInputStream(parts, new java.io.SequenceInputStream(
				new java.io.ByteArrayInputStream(text, 0, 100), new java.io.ByteArrayInputStream(text, 100, text.length - 100)));
		viewer.finish();
		// The copied intent keeps the action and target activity and changes only the URI, which
		// this time is served by the shadow resolver and not the provider.
		Robolectric.buildActivity(secureViewerActivity.class, new Intent(intent).setData(parts)).setup();
		Sdcard.idle();
		assertEquals(3, engine.pageCount());
	}
}
