/*
 * Checks the viewer's settings and menus against the engine's state. settings opens a preference
 * screen from a viewer menu item, writes values, pauses the screen and delivers a cancelled
 * result, after which the viewer is expected to apply the new values. Effects are read through
 * fresh k2Library instances, which report the open document's shared state. The tests also cover
 * double-tap actions, presentation mode, sheet tabs, web look-up screens and the about and help
 * pages, always on a card emptied before each test.
 */
package com.quavilia.freeviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import java.nio.file.Files;
import java.nio.charset.StandardCharsets;

import k2.sdk.view.AboutViewer;
import k2.sdk.view.GoogleSearch;
import k2.sdk.view.HelpViewer;
import k2.sdk.view.k2Library;
import k2.sdk.view.k2types;
import k2.sdk.view.xlsTabs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Before
	public void setUp() {
		Sdcard.reset();
	}

	private static k2Library engine() {
		// A new instance is made on each call; all of them report the same document state.
		return new k2Library();
	}

	/** The screen the viewer starts from this item: values changed (key, value, ...), left, returned. */
	private static ActivityController<? extends Activity> settings(Activity viewer, int item, Object... changes) throws Exception {
		shadowOf(viewer).clickMenuItem(item);
		// Peeking reads the intent that the menu click started for a result without removing it
		// from the queue.
		Intent started = shadowOf(viewer).peekNextStartedActivityForResult().intent;
		ActivityController<? extends Activity> screen = Robolectric.buildActivity(
				Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup();
		SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(screen.get()).edit();
		// The changes are read as key and value pairs; a Boolean goes to putBoolean, and anything
		// else is cast to String, so "show_xls_gridline", "0" is stored as the string "0".
		for (int i = 0; i < changes.length; i += 2) {
			if (changes[i + 1] instanceof Boolean) edit.putBoolean((String) changes[i], (Boolean) changes[i + 1]);
			else edit.putString((String) changes[i], (String) changes[i + 1]);
			// Committing after each pair writes every value before the screen is paused.
			edit.commit();
		}
		screen.pause();
		// The result code is RESULT_CANCELED, so these checks require the viewer to pick up
		// changed values on any return.
		shadowOf(viewer).receiveResult(started, Activity.RESULT_CANCELED, null);
		// Running the looper lets any reload the viewer posts finish before the caller checks.
		Sdcard.idle();
		return screen;
	}

	private static void doubleTap(Activity viewer) {
		View view = ((ViewGroup) viewer.findViewById(R.id.layout_viewer)).getChildAt(0);
		long t = SystemClock.uptimeMillis();
		// The table holds two taps as offsets in ms from t plus the action: down at 0, up at 50,
		// down at 100, up at 150, all at point (50,50).
		int[][] taps = { { 0, MotionEvent.ACTION_DOWN }, { 50, MotionEvent.ACTION_UP },
				{ 100, MotionEvent.ACTION_DOWN }, { 150, MotionEvent.ACTION_UP } };
		for (int[] tap : taps) {
			// All four events share the down time t, and each one's event time is t plus its
			// offset.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + tap[0], tap[1], 50, 50, 0));
		}
	}

	@Test
	public void appSettingsShowBuildNumberAndApplyBackgroundReflowAndCodePage() throws Exception {
		// The 60 lines as UTF-16LE bytes replace the empty file's content, so they do not read as
		// text under the default code page.
		byte[] utf16 = Sdcard.lines(60).getBytes(StandardCharsets.UTF_16LE);
		AdsViewActivity viewer = ViewerTest.open(Files.write(Sdcard.write("notes.txt", "").toPath(), utf16).toFile(), 8);
		assertEquals(0, engine().showBackground());

		ActivityController<? extends Activity> screen = settings(viewer, R.id.menu_settings_app,
				"show_doc_background", true, "view_txt_reflowering", true, "default_codepage", "4");
		// the engine's build number, also once the screen is re-created (turned)
		PreferenceActivity turned = (PreferenceActivity) screen.recreate().get();
		assertEquals(engine().buildNumber(), turned.findPreference("build_number").getSummary());
		// These checks read the engine right after settings returned, which shows the viewer
		// applied background, reflow and code page from the stored values.
		assertEquals(1, engine().showBackground());
		assertEquals(k2types.TEXT_REFLOWVIEW_MODE, engine().textViewMode());
		// opened again as UTF-16: the first line now reads as text
		assertEquals("line 1", engine().capturePageFirstLine(1));
		// Reflowed and read again as UTF-16, the 60 lines are expected to fill two pages.
		assertEquals(2, engine().pageCount());
	}

	@Test
	public void sheetSettingsApplyPrintViewGridlinesAndHeaders() throws Exception {
		AdsViewActivity viewer = ViewerTest.open(Sdcard.write("budget.xls", Sdcard.lines(60)), 3);
		assertEquals(k2types.EXCEL_SHEETVIEW_MODE, engine().excelViewMode());

		// The sheet-view setting is a Boolean, while gridline and header settings are stored as
		// the strings "0" and "1".
		settings(viewer, R.id.menu_settings_doc, "show_xls_sheetview", false, "show_xls_gridline", "0",
				"show_xls_lcheader", "1");
		assertEquals(k2types.EXCEL_PRINTVIEW_MODE, engine().excelViewMode());
		assertEquals(0, engine().excelViewGridline());
		assertEquals(1, engine().excelViewRowColHeader());
	}

	@Test
	public void eachTypeHasItsSettingsScreenWhoseDoubleTapActionTheViewerDoes() throws Exception {
		// Each row gives the file name, the type number passed to open, and the prefix of both the
		// preferences class and the double-tap key; for example, "a.ppt" expects PptPreferences
		// and the key double_tap_action_ppt.
		String[][] types = { { "a.doc", "1", "Doc" }, { "a.docx", "2", "Doc" }, { "a.xlsx", "4", "Xls" },
				{ "a.ppt", "5", "Ppt" }, { "a.pdf", "7", "Pdf" }, { "a.txt", "8", "Txt" }, { "a.hwp", "9", "Hwp" } };
		for (String[] type : types) {
			AdsViewActivity viewer = ViewerTest.open(Sdcard.write(type[0], Sdcard.lines(60)), Integer.parseInt(type[1]));
			Activity screen = settings(viewer, R.id.menu_settings_doc,
					"double_tap_action_" + type[2].toLowerCase(), "0").get();
			assertEquals(type[2] + "Preferences", screen.getClass().getSimpleName());
			doubleTap(viewer);
			// The file name is the assertion message, so a failure names the type; action "0" must
			// leave a set zoom of 100.
			assertEquals(type[0], k2types.ZOOM_SET, engine().currentZoomType());
			assertEquals(type[0], 100, engine().currentZoom(), 0.01);
		}
	}

	@Test
	public void lookUpScreensLoadTheirAddressOrAskFirst() throws Exception {
		ActivityController<AdsViewActivity> viewer = Robolectric.buildActivity(AdsViewActivity.class,
				Sdcard.viewerIntent(AdsViewActivity.class, Sdcard.write("a.doc", Sdcard.lines(50)), 1)).setup();

		shadowOf(viewer.get()).clickMenuItem(R.id.menu_find_on_google_search);
		Intent asking = Sdcard.nextStarted();
		// With no word searched yet, the look-up screen is started with empty IEK_WebViewData and
		// must ask for a query.
		assertEquals("", asking.getStringExtra("IEK_WebViewData"));
		Activity cancelled = Robolectric.buildActivity(GoogleSearch.class, asking).setup().get();
		((SearchManager) cancelled.getSystemService(Activity.SEARCH_SERVICE)).onCancel(null); // asked, cancelled
		// The first instance, cancelled through its SearchManager, must finish.
		assertTrue(cancelled.isFinishing());
		ActivityController<GoogleSearch> search = Robolectric.buildActivity(GoogleSearch.class, asking).setup();
		WebView web = webView(search.get(), R.id.layout_web);
		// The second instance loads nothing until a query arrives.
		assertNull(shadowOf(web).getLastLoadedUrl());
		search.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "a&b c"));
		// In the query, & is sent as %26 and the space as %20.
		assertEquals("http://www.google.com/m?hl=en&gl=US&client=ms-android-samsung"
				+ "&source=android-launcher-search&q=a%26b%20c", shadowOf(web).getLastLoadedUrl());
		java.util.Locale locale = java.util.Locale.getDefault();
		try {
			java.util.Locale.setDefault(java.util.Locale.forLanguageTag("zh-Hans-CN")); // "zh_CN_#Hans"
			search.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "x"));
			// The hl and gl parameters follow the default locale's language and country.
			assertEquals("http://www.google.com/m?hl=zh&gl=CN&client=ms-android-samsung"
					+ "&source=android-launcher-search&q=x", shadowOf(web).getLastLoadedUrl());
		} finally {
			// The default locale is restored in finally, so later tests keep their locale even if
			// an assertion fails.
			java.util.Locale.setDefault(locale);
		}

		viewer.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "한국어"));
		// The query searched in the viewer is reused by both menu items below, and word is that
		// query as it must appear encoded in their URLs.
		String word = "%ED%95%9C%EA%B5%AD%EC%96%B4";
		shadowOf(viewer.get()).clickMenuItem(R.id.menu_find_on_google_translate);
		assertEquals("http://translate.google.com/m/translate?hl=en&sl=ko&tl=en&twu=1&q=" + word,
				shadowOf(webView(started("k2.sdk.view.GoogleTranslate"), R.id.layout_web)).getLastLoadedUrl());
		shadowOf(viewer.get()).clickMenuItem(R.id.menu_find_on_google_dictionary);
		assertEquals("http://www.google.com/dictionary?hl=en&langpair=ko%7Cen&q=" + word,
				shadowOf(webView(started("k2.sdk.view.GoogleDictionary"), R.id.layout_web)).getLastLoadedUrl());
	}

	/** The screen the app started last, checked to be cls, and started. */
	private static Activity started(String cls) throws Exception {
		Intent intent = Sdcard.nextStarted();
		assertEquals(cls, intent.getComponent().getClassName());
		return Robolectric.buildActivity(Class.forName(cls).asSubclass(Activity.class), intent).setup().get();
	}

	private static WebView webView(Activity screen, int layout) {
		return (WebView) ((ViewGroup) screen.findViewById(layout)).getChildAt(0);
	}

	/** Presenting: full screen, the presentation menu group in place of the document's. */
	private static boolean presenting(Activity viewer) {
		Menu menu = shadowOf(viewer).getOptionsMenu();
		// The options menu is prepared again so item visibility reflects the current mode before
		// it is read.
		viewer.onPrepareOptionsMenu(menu);
		boolean on = menu.findItem(R.id.menu_presentation_next).isVisible();
		// About is visible exactly when presenting is off, and full screen is on exactly when
		// presenting is on.
		assertEquals(!on, menu.findItem(R.id.menu_about).isVisible());
		assertEquals(on, (viewer.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		return on;
	}

	@Test
	public void presentationStartsFromCurrentSlideStepsAndEnds() throws Exception {
		// The form-feed lines split the text into three slides.
		AdsViewActivity viewer = ViewerTest.open(Sdcard.write("talk.ppt", "one\n\f\ntwo\n\f\nthree\n"), 5);
		assertFalse(presenting(viewer));
		shadowOf(viewer).clickMenuItem(R.id.menu_goto);
		Sdcard.idle();
		// Moving to slide 2 before starting checks that the presentation begins from the current
		// slide.
		viewer.findViewById(R.id.toolbtn_goto_nextpage).performClick();
		// The zoom is recorded so the check after ending can confirm it was restored.
		double zoom = engine().currentZoom();

		viewer.onContextItemSelected(new RoboMenuItem(R.id.document_action_start_presentation));
		Sdcard.idle();
		assertEquals(2, engine().currentPageIndex());
		assertEquals(k2types.ZOOM_PRESENTATION, engine().currentZoomType());
		assertEquals(engine().viewHeight() * 100.0 / 792, engine().currentZoom(), 0.5);
		assertTrue(presenting(viewer));
		shadowOf(viewer).clickMenuItem(R.id.menu_presentation_next);
		assertEquals(3, engine().currentPageIndex());
		shadowOf(viewer).clickMenuItem(R.id.menu_presentation_prev);
		assertEquals(2, engine().currentPageIndex());

		shadowOf(viewer).clickMenuItem(R.id.menu_presentation_end);
		assertFalse(presenting(viewer));
		assertEquals(zoom, engine().currentZoom(), 0.5);
	}

	@Test
	public void doubleTapTogglesPresentationFromFirstSlideWhenSoSet() throws Exception {
		AdsViewActivity viewer = ViewerTest.open(Sdcard.write("talk.pptx", "one\n\f\ntwo\n\f\nthree\n"), 6);
		viewer.findViewById(R.id.toolbtn_goto_end).performClick();
		// Starting from the last slide with presentation_from_current off checks that a double tap
		// begins at slide 1.
		settings(viewer, R.id.menu_settings_app, "presentation_from_current", false);

		doubleTap(viewer);
		assertTrue(presenting(viewer));
		assertEquals(1, engine().currentPageIndex());
		doubleTap(viewer);
		assertFalse(presenting(viewer));
	}

	@Test
	public void sheetTabsShowEachSheetAndTapShowsIt() throws Exception {
		AdsViewActivity viewer = ViewerTest.open(Sdcard.write("year.xlsx", "a\n\f\nb\n\f\nc\n"), 4);
		// The tab strip is the viewer layout's second child, and its second child's first child
		// holds one view per sheet.
		xlsTabs strip = (xlsTabs) ((ViewGroup) viewer.findViewById(R.id.layout_viewer)).getChildAt(1);
		ViewGroup tabs = (ViewGroup) ((ViewGroup) strip.getChildAt(1)).getChildAt(0);
		assertEquals(3, tabs.getChildCount());

		tabs.getChildAt(2).performClick();
		// Tabs count from 0 while sheets count from 1, so tab 2 shows sheet 3.
		assertEquals(3, engine().currentSheetIndex());
		assertEquals(2, strip.activeTab());
		// Tapping a tab also shows the sheet's name in a toast.
		assertEquals("Sheet3", ViewerTest.toastMessage());

		// opened again as UTF-16, the workbook reads as one sheet
		settings(viewer, R.id.menu_settings_app, "default_codepage", "4");
		// The same tab views are refilled once the workbook is read again.
		assertEquals(1, tabs.getChildCount());
		assertEquals(0, strip.activeTab());
	}

	@Test
	public void aboutAndHelpShowTheirAssetPagesUnderFormattedLabels() throws Exception {
		AdsViewActivity viewer = ViewerTest.open(Sdcard.write("a.pdf", "x\n"), 7);
		shadowOf(viewer).clickMenuItem(R.id.menu_about);
		// The title joins the app name and version, and the page comes from the htmldata assets.
		page(started(AboutViewer.class.getName()), R.id.layout_about, "About Free Viewer 1.0", "about");
		shadowOf(viewer).clickMenuItem(R.id.menu_help);
		page(started(HelpViewer.class.getName()), R.id.layout_help, "Free Viewer 1.0 Help", "help");
	}

	private static void page(Activity screen, int layout, String title, String name) throws Exception {
		assertEquals(title, screen.getTitle().toString());
		assertEquals("file:///android_asset/htmldata/" + name + ".html", shadowOf(webView(screen, layout)).getLastLoadedUrl());
		// Opening the asset throws if the page is not packaged, so this proves the loaded URL
		// points at a real file.
		screen.getAssets().open("htmldata/" + name + ".html").close();
	}
}
