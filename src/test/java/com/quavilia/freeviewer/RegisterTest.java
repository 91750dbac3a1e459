/*
 * Drives the AdsRegActivity registration screen. It covers how the name and e-mail enable Submit,
 * the Later button with its "don't show again" box, and posts to a local RegisterServer whose URL
 * is passed in the k2viewer.register.url system property. start builds the screen with an action
 * that is either empty or a packed document field that the screen passes on. post clicks Submit
 * and polls until the screen finishes or shows a toast. The screen's preferences, named after the
 * package plus ".register", record whether it shows again and whether an e-mail was registered.
 */
package com.quavilia.freeviewer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import k2.sdk.view.ScanFiles;
import k2.sdk.view.k2Library;
import k2.sdk.view.k2types;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.server.RegisterServer;

/** The registration screen as shipped (AdsRegActivity), posting to the server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	/**
	 * The screen reads this property when it posts; the last test changes it on an open screen,
	 * and the next post follows the new value.
	 */
	private static final String URL_SETTING = "k2viewer.register.url";
	/**
	 * This stays null in tests that start no server, which is why tearDown checks it.
	 */
	private RegisterServer server;

	@Before
	public void setUp() {
		Sdcard.reset();
	}

	@After
	public void tearDown() {
		System.clearProperty(URL_SETTING);
		// The property is cleared and the server stopped after each test, so no URL or port
		// carries over to the next one.
		if (server != null) server.stop();
	}

	/** Submit follows the e-mail and name; a bad e-mail on submit is refused; Later goes on. */
	@Test
	public void submitNeedsEmailAndNameAndLaterGoesOn() throws Exception {
		Activity screen = start("");
		assertFalse(submit(screen).isEnabled());
		type(screen, "Kim", "kim@example");
		// An address with nothing after a dot in its domain keeps Submit disabled.
		assertFalse("an e-mail without a domain ending", submit(screen).isEnabled());
		type(screen, "Kim", "kim@example.com");
		assertTrue(submit(screen).isEnabled());
		type(screen, "", "kim@example.com");
		assertFalse("no name", submit(screen).isEnabled());

		type(screen, "Kim", "kim@@example.com");
		submit(screen).performClick(); // Submit is disabled, but a click still reaches onSubmit's own check
		Sdcard.idle();
		// The refusal shows msg_email_fail, keeps the screen open and starts nothing.
		assertEquals(screen.getString(R.string.msg_email_fail), toastText());
		assertFalse(screen.isFinishing());
		assertNull(Sdcard.nextStarted());

		// Later with "don't show again" ticked (the shipped screen disables the box: ticked here directly)
		((CheckBox) screen.findViewById(R.id.view_next)).setChecked(true);
		screen.findViewById(R.id.later).performClick();
		Sdcard.idle();
		assertEquals(AdsFileActivity.class.getName(), Sdcard.nextStarted().getComponent().getClassName());
		assertTrue(screen.isFinishing());
		// The stored value is false; the default of true passed here would hide a missing write.
		assertFalse(registerPrefs().getBoolean("register - show next", true));

		// with a document handed over, Later opens it in the viewer, and an unticked box stores nothing
		registerPrefs().edit().clear().commit();
		// The packed path and FILE_TYPE_TXT field becomes the screen's action and must come back
		// unchanged as the viewer intent's action.
		String field = ScanFiles.toFieldStr(Sdcard.write("doc.txt", Sdcard.lines(3)), k2types.FILE_TYPE_TXT);
		screen = start(field);
		screen.findViewById(R.id.later).performClick();
		Sdcard.idle();
		Intent next = Sdcard.nextStarted();
		assertEquals(AdsViewActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(field, next.getAction());
		assertFalse(registerPrefs().contains("register - show next"));
	}

	/** Submit posts name, e-mail, build and device; "ok" goes on, and each registration is kept. */
	@Test
	public void submitRegistersWithTheServer() throws Exception {
		// The server is expected to add one tab-separated line per accepted registration to this
		// file.
		Path file = Files.createTempFile("registrations", ".txt");
		// Port 0 lets the system choose a free port, and getUrl carries the chosen one.
		server = new RegisterServer(file).start(0);
		System.setProperty(URL_SETTING, server.getUrl());

		Activity screen = start("");
		type(screen, "Kim Lee", "kim@example.com");
		assertEquals(AdsFileActivity.class.getName(), post(screen).getComponent().getClassName());
		// A successful post stores true under "register - email".
		assertTrue(registerPrefs().getBoolean("register - email", false));
		String field = ScanFiles.toFieldStr(Sdcard.write("doc.txt", Sdcard.lines(3)), k2types.FILE_TYPE_TXT);
		screen = start(field);
		// The non-ASCII letters, & and + in these values check that the posted form survives
		// encoding on the way to the server.
		type(screen, "Jürgen Ö & Co", "j.o+x@mail.example.de");
		assertEquals(AdsViewActivity.class.getName(), post(screen).getComponent().getClassName());

		// The build sent is the engine's build number with "-free" appended.
		String build = new k2Library().buildNumber() + "-free";
		List<Map<String, String>> kept = server.getRegistrations();
		assertEquals(2, kept.size());
		// Map equality demands exactly these four fields, with nothing extra.
		assertEquals(Map.of("name", "Kim Lee", "email", "kim@example.com", "build", build, "device", Build.MODEL), kept.get(0));
		assertEquals(Map.of("name", "Jürgen Ö & Co", "email", "j.o+x@mail.example.de", "build", build, "device", Build.MODEL),
				kept.get(1));
		// Each kept line joins the name, e-mail, build and device with tabs, in the order the
		// posts arrived.
		assertEquals(List.of("Kim Lee\tkim@example.com\t" + build + "\t" + Build.MODEL,
				"Jürgen Ö & Co\tj.o+x@mail.example.de\t" + build + "\t" + Build.MODEL), Files.readAllLines(file));
		Files.delete(file);
	}

	/** A post the server refuses, and no server at all, show msg_http_fail and stay. */
	@Test
	public void refusedOrUnreachableServerShowsHttpFail() throws Exception {
		server = new RegisterServer(null).start(0);
		System.setProperty(URL_SETTING, server.getUrl());
		Activity screen = start("");
		type(screen, "   ", "kim@example.com"); // enables Submit, but the server finds no name
		// A null result means the screen stayed and showed a toast.
		assertNull(post(screen));
		assertEquals(screen.getString(R.string.msg_http_fail), toastText());
		assertTrue(server.getRegistrations().isEmpty());

		int closed;
		// Binding port 0 on loopback and closing the socket again yields a port with nothing
		// listening, so the next post cannot connect.
		try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getLoopbackAddress())) {
			closed = socket.getLocalPort();
		}
		System.setProperty(URL_SETTING, "http://127.0.0.1:" + closed + RegisterServer.PATH);
		// The reset makes the latest toast read below come from this post.
		ShadowToast.reset();
		type(screen, "Kim", "kim@example.com");
		assertNull(post(screen));
		assertEquals(screen.getString(R.string.msg_http_fail), toastText());
		// A failed post leaves the registered e-mail flag unset.
		assertFalse(registerPrefs().getBoolean("register - email", false));
	}

	private static Activity start(String action) {
		// An empty action means no document was handed over.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AdsRegActivity.class).setAction(action);
		return Robolectric.buildActivity(AdsRegActivity.class, intent).setup().get();
	}

	private static TextView submit(Activity screen) {
		return screen.findViewById(R.id.submit);
	}

	private static void type(Activity screen, String name, String email) {
		((TextView) screen.findViewById(R.id.name)).setText(name);
		((TextView) screen.findViewById(R.id.email)).setText(email);
	}

	/**
	 * Clicks Submit and waits (at most 10 s) for the background post's result to reach the screen:
	 * returns the activity it went on to, or null when it stayed and showed a toast.
	 */
	private static Intent post(Activity screen) throws Exception {
		// This checks that the typed values enabled Submit before anything is posted.
		assertTrue(submit(screen).isEnabled());
		// The toast count is taken before the click, so only a toast raised by this post ends the
		// wait.
		int toasts = ShadowToast.shownToastCount();
		submit(screen).performClick();
		// The post runs in the background; each 20 ms round runs the main looper so its result is
		// delivered, for at most 10 s.
		for (long end = System.currentTimeMillis() + 10_000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			Sdcard.idle();
			// Finishing is checked before toasts, so a post that both toasts and goes on counts as
			// going on.
			if (screen.isFinishing()) return Sdcard.nextStarted();
			if (ShadowToast.shownToastCount() > toasts) {
				// Staying on the screen must also mean no activity was started.
				assertNull(Sdcard.nextStarted());
				return null;
			}
		}
		throw new AssertionError("no answer to the post within 10 s");
	}

	/** The message of the latest k2Toast, which is a custom view. */
	private static String toastText() {
		Toast toast = ShadowToast.getLatestToast();
		return ((TextView) toast.getView().findViewById(R.id.toast_message)).getText().toString();
	}

	private static android.content.SharedPreferences registerPrefs() {
		// These must be the same preferences the screen writes, named after the package with
		// ".register" appended.
		return RuntimeEnvironment.getApplication().getSharedPreferences(
				RuntimeEnvironment.getApplication().getPackageName() + ".register", Activity.MODE_PRIVATE);
	}
}
