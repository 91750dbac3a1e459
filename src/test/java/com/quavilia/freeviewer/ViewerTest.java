/*
 * Robolectric tests for opening a document in AdsViewActivity: its title, page count, drawn page,
 * first zoom, failure messages and password prompt. The static helpers open, dialogMessage and
 * toastMessage are shared with ViewerPagesTest. Each test starts from Sdcard.reset().
 */
package com.quavilia.freeviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;

import k2.sdk.view.k2Library;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * NATIVE graphics makes Canvas drawing produce real pixels, which the rendering test reads back.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ViewerTest {

	@Before
	public void setUp() {
		Sdcard.reset();
	}

	/**
	 * fileType goes into the intent unchanged. The text tests pass 8, and the error and password
	 * tests pass 0 and 1.
	 */
	static AdsViewActivity open(File file, int fileType) {
		AdsViewActivity viewer = Robolectric.buildActivity(AdsViewActivity.class,
				Sdcard.viewerIntent(AdsViewActivity.class, file, fileType)).setup().get();
		Sdcard.idle();
		return viewer;
	}

	static String dialogMessage() {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Reads the standard message view, so it works only when the latest dialog is an
		// AlertDialog with a message.
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	static String toastMessage() {
		// Expects the latest toast to use the app's custom layout containing R.id.toast_message.
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_message)).getText().toString();
	}

	@Test
	public void opensDocumentShowsItsPagesAndName() throws Exception {
		AdsViewActivity viewer = open(Sdcard.write("report.txt", Sdcard.lines(90)), 8);

		assertEquals("report.txt", viewer.getTitle().toString());
		k2Library library = new k2Library();
		// 90 lines give 3 pages, and the page index is 1-based.
		assertEquals(3, library.pageCount());
		assertEquals(1, library.currentPageIndex());
		assertEquals(View.GONE, viewer.findViewById(R.id.progress_bar).getVisibility());

		View page = ((ViewGroup) viewer.findViewById(R.id.layout_viewer)).getChildAt(0);
		Bitmap shot = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
		page.draw(new Canvas(shot));
		int dark = 0;
		// Samples one column at a twelfth of the width and counts pixels whose low byte, blue in
		// ARGB, is under 128. White 0xFFFFFFFF gives 255 and is not counted, while black
		// 0xFF000000 gives 0 and is. Any such pixel means something dark was drawn.
		for (int y = 0; y < shot.getHeight(); y++) if ((shot.getPixel(page.getWidth() / 12, y) & 0xFF) < 128) dark++;
		assertTrue(dark > 0);
	}

	@Test
	public void freshViewerFitsItsFirstOnePageDocumentToTheView() throws Exception {
		// Destroying first means the zoom checked is the one chosen when the file is opened, not
		// one carried over from an earlier test.
		k2Library.destroy();
		open(Sdcard.write("note.txt", "one\ntwo\nthree\n"), 8);
		k2Library library = new k2Library();
		// Three lines fit on one page. The expected zoom is the width fit, view width * 100 / 612,
		// within 0.5.
		assertEquals(library.viewWidth() * 100.0 / 612, library.currentZoom(), 0.5);
	}

	@Test
	public void unreadableOrUnknownFileShowsItsMessageAndClosesOnOk() throws Exception {
		AdsViewActivity viewer = open(new File(Sdcard.ROOT, "missing.txt"), 8);
		assertEquals(viewer.getString(R.string.err_message_file_open), dialogMessage());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Sdcard.idle();
		assertTrue(viewer.isFinishing());

		viewer = open(Sdcard.write("picture.jpg", "jpeg"), 0);
		// Only the message is checked for the unknown type, not whether the viewer finishes.
		assertEquals(viewer.getString(R.string.err_message_undef_file), dialogMessage());
	}

	@Test
	public void encryptedDocumentAsksForPasswordAndRefusesWrongOne() throws Exception {
		AdsViewActivity viewer = open(Sdcard.write("secret.doc", "#password=abc\n" + Sdcard.lines(50)), 1);
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(ask.isShowing());
		// Reading is expected to stay unfinished while the password is being asked for.
		assertTrue(!new k2Library().isReadingFinished());

		((EditText) ask.findViewById(R.id.edit_password)).setText("wrong");
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Sdcard.idle();
		assertEquals(viewer.getString(R.string.err_message_password), toastMessage());
		// A wrong password is reported in a toast, and the prompt stays open for another try.
		assertTrue(ask.isShowing());

		((EditText) ask.findViewById(R.id.edit_password)).setText("abc");
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Sdcard.idle();
		assertTrue(new k2Library().isReadingFinished());
		assertEquals(2, new k2Library().pageCount());
	}
}
