/*
 * Drives the file-picker activity under Robolectric against a card folder that is reset before
 * each test, checking folder browsing, the recent tab, sorting, name filtering, rename and delete,
 * and opening a document. The helpers read rows from whichever tab is current by building each
 * row's view from the adapter. tap and longPress find a row by its shown text and pass its
 * position straight to the activity's click handlers, so they act on the listing as it is drawn at
 * that moment. start fills the controller field, and search and the state-saving steps need it, so
 * each test calls start first.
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
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import k2.sdk.view.ScanFiles;
import k2.sdk.view.k2reg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FilesTest {

	@Before
	public void setUp() throws Exception {
		Sdcard.reset();
	}

	/**
	 * Holds the latest activity built by start; it is null until start runs. A second start
	 * replaces it.
	 */
	private ActivityController<AdsFileActivity> controller;

	/**
	 * setup runs the whole lifecycle up to a visible activity, and the idle call comes before any
	 * row is read.
	 */
	private AdsFileActivity start() {
		controller = Robolectric.buildActivity(AdsFileActivity.class).setup();
		Sdcard.idle();
		return controller.get();
	}

	/**
	 * Hands the query to the running activity as a new ACTION_SEARCH intent, the way a system
	 * search would, so start must have run first.
	 */
	private void search(String query) {
		controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query));
	}

	/**
	 * Tab 0 shows the full listing and any other tab shows the recent list.
	 */
	private static ListView list(AdsFileActivity activity) {
		TabHost tabs = activity.findViewById(R.id.files_tab_host);
		return activity.findViewById(tabs.getCurrentTab() == 0 ? R.id.all_files_list : R.id.recent_files_list);
	}

	/**
	 * Each row is built fresh with no view to reuse. A row with no file-name view is reported as
	 * "empty: " plus its list_empty text, so every row needs one of the two views.
	 */
	private static List<String> rows(AdsFileActivity activity) {
		ListView list = list(activity);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.soul_file_name);
			TextView empty = list.getAdapter().getView(i, null, list).findViewById(R.id.list_empty);
			names.add(name != null ? name.getText().toString() : "empty: " + empty.getText());
		}
		return names;
	}

	/**
	 * The position comes from the shown text, and -1 means the name is missing. The same value is
	 * passed as both position and id.
	 */
	private static void tap(AdsFileActivity activity, String name) {
		ListView list = list(activity);
		int position = rows(activity).indexOf(name);
		activity.onItemClick(list, list.getAdapter().getView(position, null, list), position, position);
	}

	private static void longPress(AdsFileActivity activity, String name) {
		ListView list = list(activity);
		int position = rows(activity).indexOf(name);
		activity.onItemLongClick(list, list.getAdapter().getView(position, null, list), position, position);
	}

	/**
	 * Only some extensions are listed: a.txt, b.doc and top.pdf appear, while c.jpg and odd.[x
	 * never do. ".." always leads, an empty folder shows ".." alone, and the title is the
	 * open_file text, " - ", then the folder path.
	 */
	@Test
	public void browsesFoldersAndGoesBackUp() throws Exception {
		Sdcard.write("docs/a.txt", "a");
		Sdcard.write("docs/b.doc", "b");
		Sdcard.write("docs/c.jpg", "c");
		Sdcard.write("top.pdf", "%PDF");
		Sdcard.write("odd.[x", "o"); // an extension that is no regular expression
		new File(Sdcard.ROOT, "empty").mkdirs();

		AdsFileActivity activity = start();
		assertEquals(Arrays.asList("..", "docs", "empty", "top.pdf"), rows(activity));
		assertEquals(activity.getString(R.string.open_file) + " - " + Sdcard.ROOT.getPath(), activity.getTitle().toString());

		tap(activity, "docs");
		assertEquals(Arrays.asList("..", "a.txt", "b.doc"), rows(activity));
		assertTrue(activity.getTitle().toString().endsWith("/docs"));

		activity.onBackPressed();
		assertEquals(Arrays.asList("..", "docs", "empty", "top.pdf"), rows(activity));

		tap(activity, "empty");
		assertEquals(Arrays.asList(".."), rows(activity));
	}

	/**
	 * The three documents are opened and fully closed in the order x, y, z, and then y is deleted.
	 * The recent tab therefore lists z before x and leaves out the deleted y.
	 */
	@Test
	public void recentTabListsOpenedDocumentsNewestFirstWithoutMissingOnes() throws Exception {
		File[] docs = { Sdcard.write("x.txt", "x"), Sdcard.write("y.txt", "y"), Sdcard.write("z.txt", "z") };
		for (File doc : docs) {
			ActivityController<AdsViewActivity> viewer = Robolectric.buildActivity(AdsViewActivity.class,
					Sdcard.viewerIntent(AdsViewActivity.class, doc, 8)).setup();
			Sdcard.idle();
			viewer.pause().stop().destroy();
		}
		docs[1].delete();

		AdsFileActivity activity = start();
		((TabHost) activity.findViewById(R.id.files_tab_host)).setCurrentTab(1);
		assertEquals(Arrays.asList("z.txt", "x.txt"), rows(activity));
	}

	/**
	 * The contents are 3000, 1 and 10 characters long, so an ascending sort gives small, mid, big.
	 * The second pick reverses the whole list, so ".." moves from first to last. Hiding extensions
	 * still applies in a freshly started activity.
	 */
	@Test
	public void sortsBySizeReversesOnSecondPickAndKeepsHiddenExtensions() throws Exception {
		Sdcard.write("big.txt", new String(new char[3000]).replace('\0', 'b'));
		Sdcard.write("small.txt", "s");
		Sdcard.write("mid.txt", "mmmmmmmmmm");

		AdsFileActivity activity = start();
		shadowOf(activity).clickMenuItem(R.id.sort_by_size);
		assertEquals(Arrays.asList("..", "small.txt", "mid.txt", "big.txt"), rows(activity));
		shadowOf(activity).clickMenuItem(R.id.sort_by_size);
		assertEquals(Arrays.asList("big.txt", "mid.txt", "small.txt", ".."), rows(activity));

		shadowOf(activity).clickMenuItem(R.id.omit_file_extention);
		assertTrue(rows(activity).contains("big"));
		assertTrue(rows(start()).contains("small"));
	}

	/**
	 * "ALP" matches alpha.txt without regard to case. "[bg].*a\..*" matches the whole names
	 * beta.doc and gamma.pdf. "*.txt" is not a valid Java pattern because it starts with "*", and
	 * no name contains it as text, so only ".." is left.
	 */
	@Test
	public void searchFiltersNamesByTextOrPatternAndStarShowsAll() throws Exception {
		Sdcard.write("alpha.txt", "a");
		Sdcard.write("beta.doc", "b");
		Sdcard.write("gamma.pdf", "%PDF");

		AdsFileActivity activity = start();
		search("ALP");
		assertEquals(Arrays.asList("..", "alpha.txt"), rows(activity));
		search("[bg].*a\\..*");
		assertEquals(Arrays.asList("..", "beta.doc", "gamma.pdf"), rows(activity));
		search("*.txt"); // no regular expression: matches as text only
		assertEquals(Arrays.asList(".."), rows(activity));
		search("*");
		assertEquals(Arrays.asList("..", "alpha.txt", "beta.doc", "gamma.pdf"), rows(activity));
	}

	/**
	 * Reads back under the same key, 8 and file path that savePage writes, passing 0 as the last
	 * argument, and returns the value left in iValue.
	 */
	private static int savedPage(AdsFileActivity activity, File file) {
		k2reg pref = new k2reg(activity, 8);
		pref.Read(R.string.latest_page, 8, file.getPath(), 0);
		return pref.iValue;
	}

	private static void savePage(AdsFileActivity activity, File file, int page) {
		k2reg pref = new k2reg(activity, 8);
		pref.iValue = page;
		pref.Save(R.string.latest_page, 8, file.getPath());
		pref.Commit();
	}

	/**
	 * After the rename, the old path no longer reads back its 5, and after the delete, other.txt
	 * no longer reads back its 7. In both cases the stored page reads as 1.
	 */
	@Test
	public void renameAndDeleteDropTheSavedViewerState() throws Exception {
		File old = Sdcard.write("sdcard.txt", "n"); // its title is also the card folder's name
		File other = Sdcard.write("other.txt", "o");
		AdsFileActivity activity = start();
		savePage(activity, old, 5);
		savePage(activity, other, 7);

		longPress(activity, "sdcard.txt");
		shadowOf(activity).clickMenuItem(R.id.file_action_rename);
		AlertDialog rename = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) rename.findViewById(R.id.edit_new_filename)).setText("renamed");
		rename.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Sdcard.idle();
		assertTrue(new File(Sdcard.ROOT, "renamed.txt").exists());
		assertFalse(old.exists());
		assertEquals(1, savedPage(activity, old));
		assertTrue(rows(activity).contains("renamed.txt"));

		longPress(activity, "other.txt");
		shadowOf(activity).clickMenuItem(R.id.file_action_delete);
		// turned while asking: Robolectric's showDialog keeps no dialog, so Android's part of the state is added
		Bundle state = new Bundle(), dialogs = new Bundle();
		controller.saveInstanceState(state).pause().stop().destroy();
		// These are the keys that Android's Activity uses to save its managed dialogs. Id 2 is the
		// confirmation that the delete item just opened, so restoring from this state shows that
		// dialog again.
		dialogs.putIntArray("android:savedDialogIds", new int[] { 2 });
		dialogs.putBundle("android:dialog_2", ShadowDialog.getLatestDialog().onSaveInstanceState());
		state.putBundle("android:savedDialogs", dialogs);
		// The rebuilt activity restores the dialog, so the latest dialog is now the delete
		// confirmation, and its positive button finishes the delete.
		activity = Robolectric.buildActivity(AdsFileActivity.class).setup(state).get();
		AlertDialog delete = (AlertDialog) ShadowDialog.getLatestDialog();
		delete.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Sdcard.idle();
		assertFalse(other.exists());
		assertEquals(1, savedPage(activity, other));
		assertFalse(rows(activity).contains("other.txt"));
	}

	/**
	 * The viewer intent carries the document in its action string, built by ScanFiles.toFieldStr
	 * with the same 8 that the other tests pass.
	 */
	@Test
	public void tappingDocumentOpensViewer() throws Exception {
		File doc = Sdcard.write("read.txt", "r");
		AdsFileActivity activity = start();
		tap(activity, "read.txt");
		Intent next = Sdcard.nextStarted();
		assertEquals(AdsViewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(ScanFiles.toFieldStr(doc, 8), next.getAction());
	}
}
