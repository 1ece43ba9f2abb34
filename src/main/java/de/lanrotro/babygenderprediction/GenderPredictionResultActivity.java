/*
 * Shows a boy or girl result for the saved mother and baby dates by looking up one cell of
 * MyAge.genderCalendar. onResume reads six date values from the "app_prefs" preferences and uses
 * MyAge to compute the mother's age now and at the baby date. When the second age is outside 18 to
 * 45 it closes the screen with a message; otherwise it sets the matching background and a scaled
 * result picture. onStop detaches and recycles that picture, which is why onResume builds it
 * again, and each lifecycle callback is forwarded to MyAdManager.
 */
package de.lanrotro.babygenderprediction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import de.lanrotro.babygenderprediction.helper.MyAdManager;
import de.lanrotro.babygenderprediction.helper.MyAge;

/**
 * Displays the predicted gender based on the Chinese Lunar Calendar of the user input.
 */
public class GenderPredictionResultActivity extends Activity {

	private final static String APP_TAG = "de.lanrotro.babygender";

	// Display and Layout
	private DisplayMetrics getDisplay;

	private float getDisplayScale;
	private int getDisplayWidth, getDisplayHeight;

	// Other and working data
	private final Integer timeNow = (int) (System.currentTimeMillis() / 1000L);

	// User input
	private int babyYear, babyMonth, babyDay;
	private int motherYear, motherMonth, motherDay;
	/**
	 * motherLunarAge is computed, but only motherLunarAgeConception decides the result.
	 */
	private int motherLunarAge, motherLunarAgeConception;

	//GUI views
	private ImageView ivBabyGender = null;

	private final Context context = this;

	private MyAdManager myAdManager = new MyAdManager(this);

	// Helper =================================================
	// =========================================================================================================================
	private MyAge myAge = new MyAge();

	// Helper =================================================
	// =========================================================================================================================

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.i(APP_TAG, "onCreate GenderPredictionResultActivity");

		// Remove title bar (must be called before setContentView!)
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Yeah, this starts the layout!
		setContentView(R.layout.genderpredictionresult_activity);

		// Both ad types are enabled before myAdManager.onCreate() so that it sees them.
		myAdManager.initAdTypes[0] = true;
		myAdManager.initAdTypes[1] = true;

		myAdManager.onCreate();

		myAdManager.loadAd(0);
		myAdManager.loadAd(1, 2500, 10);
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i(APP_TAG, "onResume GenderPredictionResultActivity");

		// Get display information and calculate scale for design units
		getDisplay = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(getDisplay);
		getDisplayWidth = getDisplay.widthPixels;
		getDisplayHeight = getDisplay.heightPixels;

		// At 1080 pixels width this is 1.0; at 720 it is about 0.667.
		getDisplayScale = getDisplayWidth / 1080f;

		// Get the data about the predicted baby from SharedPreferences

		motherYear = this
			.getSharedPreferences("app_prefs", MODE_PRIVATE)
			.getInt("motherYear", 0);
		motherMonth = this
			.getSharedPreferences("app_prefs", MODE_PRIVATE)
			.getInt("motherMonth", 0);
		motherDay = this
			.getSharedPreferences("app_prefs", MODE_PRIVATE)
			.getInt("motherDay", 0);
		// All six values default to 0 when nothing has been saved.
		babyYear = this
			.getSharedPreferences("app_prefs", MODE_PRIVATE)
			.getInt("babyYear", 0);
		babyMonth = this
			.getSharedPreferences("app_prefs", MODE_PRIVATE)
			.getInt("babyMonth", 0);
		babyDay = this
			.getSharedPreferences("app_prefs", MODE_PRIVATE)
			.getInt("babyDay", 0);

		// Without a saved birth year both ages keep their earlier values, 0 on the first resume,
		// so the check below fails and the screen closes.
		if (motherYear >= 1) {
			motherLunarAge = myAge.getAge(motherYear, motherMonth, motherDay, true);
			// The six-argument getAge takes the baby date as the end point, giving the age that
			// selects the table column.
			motherLunarAgeConception = myAge.getAge(motherYear, motherMonth, motherDay, babyYear, babyMonth, babyDay, true);
		}

		// Check if mothers age is in the range of 18 and 45 years
		if (motherLunarAgeConception >= 18 && motherLunarAgeConception <= 45) {
			RelativeLayout rlMain = findViewById(R.id.rlMain);

			// Set the arrays to get the result
			rlMain.setBackgroundResource(myAge.genderCalendar[babyMonth][motherLunarAgeConception - 18] ? R.drawable.background_boy : R.drawable.background_girl);

			ivBabyGender = findViewById(R.id.ivBabyGender);
			Bitmap babyGenderBitmap = BitmapFactory.decodeResource(getResources(), myAge.genderCalendar[babyMonth][motherLunarAgeConception - 18] ? R.drawable.will_be_a_boy : R.drawable.will_be_a_girl);
			// Scaled to 880 × 1331 design units, about 586 × 887 pixels at 720 width.
			ivBabyGender.setImageBitmap(Bitmap.createScaledBitmap(babyGenderBitmap, (int) (880f * getDisplayScale), (int) (1331f * getDisplayScale), true));

		} else {
			// finish() only requests the close; onResume continues to the ad step.
			Toast.makeText(context, getResources().getString(R.string.prediction_mothers_lunarage_lunaragepredictionlimit, "name"), Toast.LENGTH_LONG).show();
			// Aaaah, the user entered a wrong date...
			finish();
		}

		myAdManager.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.i(APP_TAG, "onPause GenderPredictionResultActivity");

		myAdManager.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.i(APP_TAG, "onStop GenderPredictionResultActivity");

		myAdManager.onStop();

		// Reset all background graphics and destroy all views
		if (ivBabyGender != null) {
			// The drawable is taken before the view is cleared so its bitmap can still be reached,
			// and it is recycled only if that has not happened already.
			BitmapDrawable tmpBitmapDrawable = (BitmapDrawable) ivBabyGender.getDrawable();
			ivBabyGender.setImageBitmap(null);
			ivBabyGender.setImageDrawable(null);
			ivBabyGender = null;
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
		Log.i(APP_TAG, "onDestroy GenderPredictionResultActivity");

		myAdManager.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.i(APP_TAG, "onSaveInstanceState GenderPredictionResultActivity");

		myAdManager.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.i(APP_TAG, "onRestoreInstanceState GenderPredictionResultActivity");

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
			// Every item, listed or not, is reported as handled by returning true.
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
}
