/*
 * Robolectric tests of the main menu screen: start counting in app_prefs, pressed-button drawing,
 * the rate dialog, the new-apps check against a local HTTP server, the menu buttons, the quit
 * dialog and the options menu of every screen. Preferences are written before an activity is built
 * to steer what its start does, and dialogs are taken from ShadowAlertDialog. The helpers prefs,
 * idle and click are shared with GenderPredictionTest.
 */
package de.lanrotro.babygenderprediction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

	static final String MARKET = "market://details?id=de.lanrotro.babygenderprediction";

	/**
	 * The same preference file that MyNewAppsChecker writes appLastNewMsg to.
	 */
	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
	}

	/**
	 * Runs tasks queued on the main looper, such as the runOnUiThread post that shows the new-apps
	 * dialog.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		idle();
	}

	/**
	 * One pixel near the left edge at mid height gives the button's drawn colour.
	 */
	static int buttonColor(ImageView button) {
		Bitmap bitmap = ((BitmapDrawable) button.getDrawable()).getBitmap();
		return bitmap.getPixel(10, bitmap.getHeight() / 2);
	}

	@Test
	public void menuScreenCountsStartsAndDrawsPressedButtons() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// On the first start the counter is 1, and the first and last start times are equal and
		// non-zero.
		int first = prefs().getInt("appStartFirst", 0);
		assertEquals(1, prefs().getInt("appStartCounter", 0));
		assertTrue(first > 0);
		assertEquals(first, prefs().getInt("appStartLast", 0));
		assertNotNull(((ImageView) activity.findViewById(R.id.ivTitle)).getDrawable());

		// Moving the first and last start back to 1 shows that a later start keeps the first time
		// and renews the last; setting appLastNewMsg to now keeps the new-apps check from firing.
		prefs().edit().putInt("appStartFirst", 1).putInt("appStartLast", 1).putInt("appLastNewMsg", first).commit();
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(2, prefs().getInt("appStartCounter", 0));
		assertEquals(1, prefs().getInt("appStartFirst", 0));
		assertTrue(prefs().getInt("appStartLast", 0) >= first);

		for (int id : new int[] {R.id.ivButtonStart, R.id.ivButtonMoreApps, R.id.ivButtonAbout, R.id.ivButtonRate, R.id.ivButtonExit}) {
			ImageView button = activity.findViewById(id);
			assertEquals(Color.parseColor("#9FB1BB"), buttonColor(button));
			// Down must draw the pressed colour and cancel must restore the normal one, on each of
			// the five buttons.
			button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
			assertEquals(Color.parseColor("#455A64"), buttonColor(button));
			button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, 5, 5, 0));
			assertEquals(Color.parseColor("#9FB1BB"), buttonColor(button));
		}
	}

	@Test
	public void rateDialogOnTenthStartOpensMarket() {
		// Setup adds one, so this is the tenth start, which must show the rate dialog.
		prefs().edit().putInt("appStartCounter", 9).commit();
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		click(dialog, AlertDialog.BUTTON_POSITIVE);
		Intent market = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, market.getAction());
		assertEquals(MARKET, market.getDataString());
		assertFalse(dialog.isShowing());

		ShadowAlertDialog.reset();
		// The eleventh start, with the new-apps check just done, must show no dialog at all.
		prefs().edit().putInt("appLastNewMsg", (int) (System.currentTimeMillis() / 1000)).commit();
		Robolectric.buildActivity(MainActivity.class).setup();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void newAppsCheckShowsAnnouncedAppOncePerDay() throws Exception {
		AtomicInteger requests = new AtomicInteger();
		AtomicReference<byte[]> answer = new AtomicReference<>("{}".getBytes());
		// The app is expected to request newapps.json from this fixed local port; requests counts
		// the answered requests and is incremented only after the reply is closed.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8765), 0);
		server.createContext("/newapps.json", exchange -> {
			exchange.sendResponseHeaders(200, answer.get().length);
			exchange.getResponseBody().write(answer.get());
			exchange.close();
			requests.incrementAndGet();
		});
		server.start();
		try {
			int now = (int) (System.currentTimeMillis() / 1000);
			// A check 100 seconds old is recent, so no request may arrive within half a second.
			prefs().edit().putInt("appStartCounter", 1).putInt("appLastNewMsg", now - 100).commit();
			Robolectric.buildActivity(MainActivity.class).setup();
			Thread.sleep(500);
			assertEquals(0, requests.get());

			// A check 86400 seconds (one day) old triggers a request; the loop waits up to 5
			// seconds for it, then leaves the client time to parse the reply before idling.
			prefs().edit().putInt("appLastNewMsg", now - 86400).commit();
			Robolectric.buildActivity(MainActivity.class).setup();
			for (int i = 0; i < 100 && requests.get() == 0; i++) Thread.sleep(50);
			Thread.sleep(300);
			idle();
			assertEquals(1, requests.get());
			// The answer {} has no title, so no dialog appears.
			assertNull(ShadowAlertDialog.getLatestAlertDialog());

			answer.set(Files.readAllBytes(Paths.get("stubs/newapps/newapps.json")));
			// Zero forces a check; the loop idles the main looper until the posted dialog appears
			// or 5 seconds pass.
			prefs().edit().putInt("appLastNewMsg", 0).commit();
			Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
			for (int i = 0; i < 100 && ShadowAlertDialog.getLatestAlertDialog() == null; i++) {
				Thread.sleep(50);
				idle();
			}
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("A new app", shadowOf(dialog).getTitle().toString());
			// showNewApp stores the time in seconds before it builds the dialog.
			assertTrue(prefs().getInt("appLastNewMsg", 0) >= now);
			click(dialog, AlertDialog.BUTTON_POSITIVE);
			assertEquals("market://details?id=com.example.newapp", shadowOf(activity).getNextStartedActivity().getDataString());
		} finally {
			// Stopping the server frees the fixed port for later runs.
			server.stop(0);
		}
	}

	@Test
	public void menuButtonsStartTheirScreens() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Pairs of a button id and the screen its click must start; getNextStartedActivity takes
		// each started intent off the queue, so every check sees only its own.
		Object[][] buttons = {
			{R.id.ivButtonStart, GenderPredictionActivity.class},
			{R.id.ivButtonMoreApps, MoreGamesActivity.class},
			{R.id.ivButtonAbout, AboutActivity.class}};
		for (Object[] button : buttons) {
			activity.findViewById((Integer) button[0]).performClick();
			assertEquals(((Class<?>) button[1]).getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
		activity.findViewById(R.id.ivButtonRate).performClick();
		assertEquals(MARKET, shadowOf(activity).getNextStartedActivity().getDataString());
		activity.findViewById(R.id.ivButtonExit).performClick();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void quitDialogAnswers() {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Back opens the quit dialog, and its negative answer keeps the activity running.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());

		activity.quitApp();
		// The positive answer finishes and opens the more-apps screen with QuitApp, which
		// AboutAndMoreAppsTest shows then ignores the back key.
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		Intent moreApps = shadowOf(activity).getNextStartedActivity();
		assertEquals(MoreGamesActivity.class.getName(), moreApps.getComponent().getClassName());
		assertTrue(moreApps.getBooleanExtra("QuitApp", false));
		assertTrue(activity.isFinishing());

		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		activity.quitApp();
		// The neutral answer finishes without starting another screen.
		click(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEUTRAL);
		assertTrue(activity.isFinishing());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void optionsMenuOnEveryScreen() {
		for (Class<? extends Activity> screen : new Class[] {MainActivity.class, AboutActivity.class,
				GenderPredictionActivity.class, GenderPredictionBySexActivity.class, GenderPredictionResultActivity.class}) {
			// Only create() runs, and no extras or stored dates are set, so only the menu is
			// exercised.
			Activity activity = Robolectric.buildActivity(screen).create().get();
			RoboMenu menu = new RoboMenu(activity);
			activity.onCreateOptionsMenu(menu);
			assertEquals(3, menu.size());

			shadowOf(activity).clickMenuItem(R.id.menu_sharefriends);
			// Share starts a chooser, and the SEND intent is the chooser's EXTRA_INTENT.
			Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
			assertEquals(Intent.ACTION_SEND, share.getAction());
			assertEquals("text/plain", share.getType());
			assertEquals(activity.getString(R.string.share_app_subject), share.getStringExtra(Intent.EXTRA_SUBJECT));
			assertEquals(activity.getString(R.string.app_sharelink), share.getStringExtra(Intent.EXTRA_TEXT));
			shadowOf(activity).clickMenuItem(R.id.menu_moreapps);
			assertEquals(MoreGamesActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
			shadowOf(activity).clickMenuItem(R.id.menu_rateapp);
			assertEquals(MARKET, shadowOf(activity).getNextStartedActivity().getDataString());
		}
	}
}
