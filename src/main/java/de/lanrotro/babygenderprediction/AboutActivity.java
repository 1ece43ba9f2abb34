/*
 * Shows the about screen: a title image and text sized from the screen width, ads run through
 * MyAdManager, and the shared options menu for sharing, other apps and rating. onCreate sets the
 * layout and starts the ad manager. onResume measures the display and rebuilds the scaled title
 * bitmap each time, and onStop detaches and recycles that bitmap, so the two must stay paired.
 * Each lifecycle callback forwards to the matching MyAdManager method, and the back key triggers
 * one more ad load before the activity finishes.
 */
package de.lanrotro.babygenderprediction;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.lanrotro.babygenderprediction.helper.MyAdManager;

/**
 * Displays some app information.
 */
public class AboutActivity extends Activity {

	/**
	 * Log tag used for every lifecycle log line in this activity.
	 */
	private final static String APP_TAG = "de.lanrotro.babygender";

	// Display and Layout
	private DisplayMetrics getDisplay = new DisplayMetrics();

	/**
	 * Held between onResume and onStop so the bitmap set in onResume can be recycled; null means
	 * there is nothing to release.
	 */
	private ImageView ivTitle = null;

	/**
	 * Ratio of screen width to a 1080-pixel design width; every size below is a design value
	 * multiplied by it.
	 */
	private float getDisplayScale;
	private int getDisplayWidth, getDisplayHeight;

	/**
	 * Created with this activity as its context; its initAdTypes flags must be set before its
	 * onCreate is called.
	 */
	private MyAdManager myAdManager = new MyAdManager(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(APP_TAG, "onCreate AboutActivity");

		// Remove title bar (must be called before setContentView!)
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.about_activity);

		// Flags which ad types the manager prepares; they are set before myAdManager.onCreate() so
		// that it sees them.
		myAdManager.initAdTypes[0] = true;
		myAdManager.initAdTypes[1] = true;
		myAdManager.initAdTypes[2] = true;

		myAdManager.onCreate();

		myAdManager.loadAd(0);
		myAdManager.loadAd(1, 1250, 0);
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i(APP_TAG, "onResume AboutActivity");

		// Get display information and calculate scale for design units
		getDisplay = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(getDisplay);
		getDisplayWidth = getDisplay.widthPixels;
		getDisplayHeight = getDisplay.heightPixels;

		// Example: a 720-pixel-wide screen gives 720 / 1080 ≈ 0.667, so the 90 and 100 margins
		// below become 60 and 66 pixels.
		getDisplayScale = getDisplayWidth / 1080f;

		// Initialize views and layout
		ivTitle = findViewById(R.id.ivTitle);

		// Layout
		LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		llParams.setMargins(0, (int) (90f * getDisplayScale), 0, (int) (100f * getDisplayScale));
		llParams.gravity = Gravity.CENTER_HORIZONTAL;

		// The decoded resource is scaled to 940 × 326 design units, about 626 × 217 pixels at
		// 0.667 scale. This runs on every resume because onStop recycles the previous bitmap.
		Bitmap logoBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
			R.drawable.title), (int) (940f * getDisplayScale), (int) (326f * getDisplayScale), true);
		ivTitle.setImageBitmap(logoBitmap);
		ivTitle.setLayoutParams(llParams);

		TextView tvAbout = findViewById(R.id.tvAbout);
		// The size is in raw pixels, like the other design units. At 720px width this is 32px.
		tvAbout.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) (48f * getDisplayScale));

		myAdManager.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.i(APP_TAG, "onPause AboutActivity");

		myAdManager.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.i(APP_TAG, "onStop AboutActivity");

		myAdManager.onStop();

		// Reset all background graphics and destroy all views
		if (ivTitle != null) {
			// The drawable is taken first and the view cleared before recycling, so the view never
			// draws a recycled bitmap; the isRecycled check keeps a second recycle from running.
			BitmapDrawable tmpBitmapDrawable = (BitmapDrawable) ivTitle.getDrawable();
			ivTitle.setImageBitmap(null);
			ivTitle.setImageDrawable(null);
			ivTitle = null;
			if (tmpBitmapDrawable != null) {
				Bitmap tmpBitmap = tmpBitmapDrawable.getBitmap();
				if (tmpBitmap != null && !tmpBitmap.isRecycled()) {
					tmpBitmap.recycle();
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Log.i(APP_TAG, "onDestroy AboutActivity");

		myAdManager.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.i(APP_TAG, "onSaveInstanceState AboutActivity");

		myAdManager.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.i(APP_TAG, "onRestoreInstanceState AboutActivity");

		myAdManager.onRestoreInstanceState(savedInstanceState);

		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.defaultmenu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Handle all menu item choices
		switch (item.getItemId()) {
			// All three cases pass "name" as the format argument; any other item is still reported
			// as handled, because the method returns true.
			case R.id.menu_sharefriends:
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				shareIntent.setType("text/plain");
				shareIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_app_subject, "name"));
				shareIntent.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_sharelink, "name"));
				startActivity(Intent.createChooser(shareIntent, getResources().getString(R.string.share_via, "name")));
				break;
			case R.id.menu_moreapps:
				Intent moreGamesIntent = new Intent(this, MoreGamesActivity.class);
				startActivity(moreGamesIntent);
				break;
			case R.id.menu_rateapp:
				Intent rateIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(R.string.app_marketlink, "name")));
				startActivity(rateIntent);
				break;
		}

		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the back key is intercepted; every other key goes to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Load the ad shown when going back, then leave
			myAdManager.loadAd(2);
			finish();
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
