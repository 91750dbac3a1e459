/*
 * Runs the viewer under Robolectric through a subclass that records the query the search dialog
 * would open with. It checks find, the find-options screen and bookmarks. Page positions are read
 * from a k2Library made fresh for each test. Every dialog helper acts on
 * ShadowDialog.getLatestDialog, so each call works on whatever dialog opened last, and the order
 * of calls decides which dialog that is. open replaces the controller field, so search then
 * reaches the newest viewer.
 */
package com.quavilia.freeviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import k2.sdk.view.FindPreferences;
import k2.sdk.view.k2Library;
import k2.sdk.view.k2reg;
import k2.sdk.view.k2util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FindBookmarkTest {

	/** The viewer, with the system search dialog left out: it keeps the query it would open with. */
	public static class Viewer extends AdsViewActivity {
		/**
		 * Stays null until startSearch is called, and a test resets it to null to prove that a
		 * later menu pick calls startSearch again.
		 */
		String query;
		/**
		 * Shows no dialog and keeps only the initial query, ignoring the other arguments.
		 */
		@Override
		public void startSearch(String initial, boolean select, Bundle data, boolean global) {
			query = initial;
		}
	}

	@Before
	public void setUp() {
		Sdcard.reset();
		library = new k2Library(); // shares the viewer's engine
	}

	private ActivityController<Viewer> controller;
	private k2Library library;

	/**
	 * The type is passed through unchanged into the viewer intent. open also replaces controller,
	 * so search acts on the viewer that was opened last.
	 */
	private Viewer open(File file, int type) {
		controller = Robolectric.buildActivity(Viewer.class, Sdcard.viewerIntent(Viewer.class, file, type)).setup();
		Sdcard.idle();
		return controller.get();
	}

	private void search(String query) {
		controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query));
	}

	/**
	 * Presses find-next on the viewer held by controller, then returns the page index that library
	 * reports.
	 */
	private int next() {
		controller.get().findViewById(R.id.toolbtn_find_next).performClick();
		return library.currentPageIndex();
	}

	/** Four pages: "needles" on page 1, "Needle" on page 2, "needle" on page 3. */
	private static File haystack(String name) throws Exception {
		// Only "needle" on page 3 is a whole word with the same case. "needles" on page 1 is
		// longer, and "Needle" on page 2 differs in case, so match-case together with whole-word
		// finds page 3 only.
		StringBuilder text = new StringBuilder();
		for (int i = 1; i <= 160; i++)
			text.append(i == 5 ? "a needles haystack" : i == 45 ? "the Needle here" : i == 85 ? "one needle there" : "line " + i).append('\n');
		return Sdcard.write(name, text.toString());
	}

	private static View documentView(AdsViewActivity viewer) {
		return ((ViewGroup) viewer.findViewById(R.id.layout_viewer)).getChildAt(0);
	}

	/**
	 * The first find offers an empty query. A successful search shows the find toolbar, and
	 * find-next goes from page 1 to 2 to 3, with the next press giving the done toast instead of
	 * wrapping. Both find-new and the find-on-this-document menu item then offer "needle" again.
	 */
	@Test
	public void findShowsEachHitThenDoneAndOffersTheLastQueryAgain() throws Exception {
		Viewer viewer = open(haystack("hay.txt"), 8);
		shadowOf(viewer).clickMenuItem(R.id.menu_find);
		assertEquals("", viewer.query);

		search("needle");
		assertEquals(1, library.currentPageIndex());
		assertEquals(View.VISIBLE, viewer.findViewById(R.id.toolbar_find).getVisibility());
		assertEquals(2, next());
		assertEquals(3, next());
		next();
		assertEquals(viewer.getString(R.string.err_message_find_done), ViewerTest.toastMessage());

		viewer.findViewById(R.id.toolbtn_find_new).performClick();
		assertEquals("needle", viewer.query);
		viewer.query = null;
		shadowOf(viewer).clickMenuItem(R.id.menu_find_on_this_document);
		assertEquals("needle", viewer.query);
		viewer.findViewById(R.id.toolbtn_find_close).performClick();
		assertEquals(View.GONE, viewer.findViewById(R.id.toolbar_find).getVisibility());
	}

	/**
	 * An empty query leaves the find toolbar hidden. A query with no hit gives the fail toast and
	 * leaves the viewer on page 1.
	 */
	@Test
	public void wordFoundNowhereEmptyQueryAndDoubleTapFind() throws Exception {
		Viewer viewer = open(haystack("hay.txt"), 8);
		search("");
		assertEquals(View.GONE, viewer.findViewById(R.id.toolbar_find).getVisibility());
		search("nowhere");
		assertEquals(viewer.getString(R.string.err_message_find_fail), ViewerTest.toastMessage());
		assertEquals(1, library.currentPageIndex());

		k2reg pref = new k2reg(viewer, 8);
		pref.iValue = 3; // double tap: find
		pref.Save(R.string.double_tap_action_key, 8, null);
		pref.Commit();
		long t = SystemClock.uptimeMillis();
		// The action code i % 2 gives down (0) and up (1) in turn, with the events 50 ms apart at
		// (50, 50). These two quick taps make a double tap, which opens search with the last
		// query.
		for (int i = 0; i < 4; i++) // down, up, down, up
			documentView(viewer).dispatchTouchEvent(MotionEvent.obtain(t, t + 50 * i, i % 2, 50, 50, 0));
		assertEquals("nowhere", viewer.query);
	}

	/** Opens the find options from the viewer and changes them as the screen stores them. */
	private void setFindOptions(AdsViewActivity viewer, String... options) {
		// The started screen must be FindPreferences and hold every listed key. For a doc,
		// find_no_infinite is enabled and find_match_cell is not.
		shadowOf(viewer).clickMenuItem(R.id.menu_settings_find);
		Intent started = Sdcard.nextStarted();
		assertEquals(FindPreferences.class.getName(), started.getComponent().getClassName());
		ActivityController<FindPreferences> screen = Robolectric.buildActivity(FindPreferences.class, started).setup();
		FindPreferences find = screen.get();
		for (String key : ("find_matchcase find_matchcase_dbcs find_matchcase_word find_use_wild_card find_direction_doc "
				+ "find_match_cell find_direction_xls find_range_xls find_no_infinite").split(" "))
			assertTrue(key, find.findPreference(key) != null);
		assertTrue(find.findPreference("find_no_infinite").isEnabled()); // doc options, for a doc
		assertFalse(find.findPreference("find_match_cell").isEnabled());
		// The options come in pairs of key and then "true" or "false"; an odd count runs past the
		// end of the array.
		for (int i = 0; i < options.length; i += 2)
			PreferenceManager.getDefaultSharedPreferences(find).edit().putBoolean(options[i], Boolean.parseBoolean(options[i + 1])).commit();
		screen.pause().stop().destroy();
	}

	/**
	 * With find_no_infinite false, the next press after page 3 goes back to page 1. With
	 * match-case, whole-word and no_infinite all true, the search lands straight on page 3 and the
	 * next press gives the done toast.
	 */
	@Test
	public void findOptionsScreenStoresWhatTheNextFindUses() throws Exception {
		Viewer viewer = open(haystack("hay.doc"), 1);
		setFindOptions(viewer, "find_no_infinite", "false");
		search("needle");
		assertEquals(1, library.currentPageIndex());
		assertEquals(2, next());
		assertEquals(3, next());
		assertEquals(1, next()); // wraps round

		setFindOptions(viewer, "find_matchcase", "true", "find_matchcase_word", "true", "find_no_infinite", "true");
		search("needle");
		assertEquals(3, library.currentPageIndex());
		next();
		assertEquals(viewer.getString(R.string.err_message_find_done), ViewerTest.toastMessage());
	}

	/** Picks an entry of the context menu that is showing. */
	private static void choose(int title) {
		// Clicks every entry whose title matches, then idles; if none matches, nothing is clicked.
		ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
		String wanted = items.getContext().getString(title);
		for (int i = 0; i < items.getCount(); i++)
			if (((MenuItem) items.getAdapter().getItem(i)).getTitle().toString().equals(wanted)) items.performItemClick(null, i, i);
		Sdcard.idle();
	}

	/**
	 * The bookmark dialog stays the latest dialog, so the insert-button lookups that follow act on
	 * it.
	 */
	private static ListView bookmarks(AdsViewActivity viewer) {
		shadowOf(viewer).clickMenuItem(R.id.menu_bookmark);
		Sdcard.idle();
		return ShadowDialog.getLatestDialog().findViewById(R.id.list_bookmarks);
	}

	private static List<Object> rows(ListView list) {
		List<Object> rows = new ArrayList<Object>();
		for (int i = 0; i < list.getCount(); i++) rows.add(list.getItemAtPosition(i));
		return rows;
	}

	/**
	 * getChildAt uses the on-screen child index, which equals the adapter position only while the
	 * list is not scrolled.
	 */
	private static void longPress(ListView list, int position) {
		Sdcard.idle();
		list.getChildAt(position).performLongClick();
		Sdcard.idle();
	}

	private static void answer(int button) {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		Sdcard.idle();
	}

	private static void rename(ListView list, int position, String name) {
		longPress(list, position);
		choose(R.string.bookmark_action_rename);
		((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_new_bookmark_name)).setText(name);
		answer(DialogInterface.BUTTON_POSITIVE);
	}

	/**
	 * A new bookmark is labelled "Page N of 4" until it is renamed. Clicking a row or choosing
	 * goto moves to its page, while the negative answer to delete leaves the list as it was.
	 * Renamed bookmarks are still there after a reopen. The neutral button, followed by a positive
	 * answer, leaves a later open with no bookmarks.
	 */
	@Test
	public void bookmarksAreInsertedRenamedVisitedAndDeleted() throws Exception {
		File book = Sdcard.write("book.txt", Sdcard.lines(160));
		AdsViewActivity viewer = open(book, 8);
		viewer.findViewById(R.id.toolbtn_goto_nextpage).performClick();
		documentView(viewer).performLongClick();
		choose(R.string.document_action_insert_bookmark);
		assertEquals(viewer.getString(R.string.msg_bookmark_inserted), ViewerTest.toastMessage());
		viewer.findViewById(R.id.toolbtn_goto_nextpage).performClick();

		ListView list = bookmarks(viewer);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_insert_bookmark_current_page).performClick();
		assertEquals(Arrays.asList("Page 2 of 4", "Page 3 of 4"), rows(list));
		rename(list, 0, "Intro");
		assertEquals(viewer.getString(R.string.msg_bookmark_modified), ViewerTest.toastMessage());
		rename(list, 1, "End");
		assertEquals(Arrays.asList("Intro", "End"), rows(list));

		list.performItemClick(null, 0, 0);
		assertEquals(2, library.currentPageIndex());
		list = bookmarks(viewer);
		longPress(list, 1);
		choose(R.string.bookmark_action_goto);
		assertEquals(3, library.currentPageIndex());

		list = bookmarks(viewer);
		longPress(list, 1);
		choose(R.string.bookmark_action_delete);
		answer(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(Arrays.asList("Intro", "End"), rows(list));
		longPress(list, 1);
		choose(R.string.bookmark_action_delete);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(viewer.getString(R.string.msg_bookmark_deleted), ViewerTest.toastMessage());
		assertEquals(Arrays.asList("Intro"), rows(list));

		assertEquals(Arrays.asList("Intro"), rows(bookmarks(open(book, 8))));
		answer(DialogInterface.BUTTON_NEUTRAL);
		answer(DialogInterface.BUTTON_POSITIVE);
		assertEquals(Arrays.asList(), rows(bookmarks(open(book, 8))));
	}

	/**
	 * Inserting twice on the same page still gives one row, and another file starts with no
	 * bookmarks. After clearCache the file has none, and a new bookmark on page 2 shows its
	 * default label again.
	 */
	@Test
	public void bookmarksBelongToTheirFileAndGoWithItsCache() throws Exception {
		File book = Sdcard.write("book.txt", Sdcard.lines(160));
		AdsViewActivity viewer = open(book, 8);
		viewer.findViewById(R.id.toolbtn_goto_nextpage).performClick();
		ListView list = bookmarks(viewer);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_insert_bookmark_current_page).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_insert_bookmark_current_page).performClick();
		rename(list, 0, "Intro");
		assertEquals(Arrays.asList("Intro"), rows(list));
		assertEquals(Arrays.asList(), rows(bookmarks(open(Sdcard.write("other.txt", Sdcard.lines(160)), 8))));

		k2util.clearCache(viewer, book, 8); // the name goes too: a new bookmark there is unnamed
		viewer = open(book, 8);
		list = bookmarks(viewer);
		assertEquals(Arrays.asList(), rows(list));
		viewer.findViewById(R.id.toolbtn_goto_nextpage).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_insert_bookmark_current_page).performClick();
		assertEquals(Arrays.asList("Page 2 of 4"), rows(list));
	}

	/**
	 * invalidateOptionsMenu and idle rebuild the menu before the visibility check. The long-press
	 * menu then holds a single entry.
	 */
	@Test
	public void spreadsheetSheetViewOffersNoBookmarks() throws Exception {
		AdsViewActivity viewer = open(Sdcard.write("sheet.xls", Sdcard.lines(60)), 3);
		viewer.invalidateOptionsMenu();
		Sdcard.idle();
		assertFalse(shadowOf(viewer).getOptionsMenu().findItem(R.id.menu_bookmark).isVisible());
		documentView(viewer).performLongClick();
		assertEquals(1, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount()); // information only
	}
}
