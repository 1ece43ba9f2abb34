/*
 * Robolectric tests of the About and more-apps screens: each builds its activity through setup(),
 * checks its views and loaded content, then sends the back key through back() and checks whether
 * the activity finishes. The more-apps test also calls the WebView's client by hand to check the
 * offline fallback.
 */
package de.lanrotro.babygenderprediction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutAndMoreAppsTest {

	/**
	 * Calls onKeyDown directly with a back key-down event, so each screen's own back handling runs
	 * without a real key dispatch.
	 */
	static void back(Activity activity) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-xxhdpi")
	public void aboutShowsTextAndBackCloses() {
		AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
		assertNotNull(((ImageView) activity.findViewById(R.id.ivTitle)).getDrawable());
		TextView about = activity.findViewById(R.id.tvAbout);
		assertEquals(activity.getString(R.string.about_text), about.getText().toString());
		assertTrue(about.getParent() instanceof ScrollView);
		// Text size is in design units of a 1080-pixel-wide screen, read as pixels on any density.
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		// Under w360dp at xxhdpi (density 3) the screen is 1080 pixels wide, so the expected size
		// is 48 * 1080 / 1080 = 48 pixels.
		assertEquals((int) (48f * width / 1080f), about.getTextSize(), 0f);
		back(activity);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void moreAppsLoadsListAndFallsBackOffline() {
		MoreGamesActivity activity = Robolectric.buildActivity(MoreGamesActivity.class).setup().get();
		WebView browser = activity.findViewById(R.id.wvBrowser);
		assertEquals(activity.getString(R.string.app_moreappsbydeveloper), shadowOf(browser).getLastLoadedUrl());
		assertEquals("de.lanrotro.babygender", browser.getSettings().getUserAgentString());

		// Error code -2 is WebViewClient.ERROR_HOST_LOOKUP; the screen is expected to load the
		// bundled offline page and show a toast.
		shadowOf(browser).getWebViewClient().onReceivedError(browser, -2, "offline", shadowOf(browser).getLastLoadedUrl());
		assertEquals("file:///android_asset/html/offline.html", shadowOf(browser).getLastLoadedUrl());
		assertEquals(activity.getString(R.string.app_moreappsbydeveloper_offline), ShadowToast.getTextOfLatestToast());
		back(activity);
		assertTrue(activity.isFinishing());

		// With the QuitApp extra, the back key is expected to leave the activity open instead of
		// finishing it.
		Intent onQuit = new Intent(activity, MoreGamesActivity.class).putExtra("QuitApp", true);
		activity = Robolectric.buildActivity(MoreGamesActivity.class, onQuit).setup().get();
		back(activity);
		assertFalse(activity.isFinishing());
	}
}
