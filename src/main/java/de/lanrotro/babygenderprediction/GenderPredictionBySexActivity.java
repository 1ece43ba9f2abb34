/*
 * Lists up to five upcoming months in which MyAge.genderCalendar marks, for the mother's age, the
 * gender passed in the "isBoy" extra. onCreate reads the extra and starts ads. onResume reads the
 * mother's birth date from the "app_prefs" preferences and turns it into an age with MyAge. When
 * that age is outside 18 to 45 it closes the screen with a message; otherwise it sets the gender
 * artwork and walks the table forward from the current month. onStop recycles the scaled picture
 * that onResume builds again, and each lifecycle step is passed on to MyAdManager.
 */
package de.lanrotro.babygenderprediction;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import de.lanrotro.babygenderprediction.helper.MyAdManager;
import de.lanrotro.babygenderprediction.helper.MyAge;

import java.util.Calendar;

/**
 * Displays the upcoming months with high chances for the chosen baby gender.
 */
public class GenderPredictionBySexActivity extends Activity {

	private final static String APP_TAG = "de.lanrotro.babygender";

	// Display and Layout
	private DisplayMetrics getDisplay;

	private float getDisplayScale;
	private int getDisplayWidth, getDisplayHeight;

	/**
	 * Loaded in onResume from the bundled Roboto asset, falling back to the default face when
	 * loading throws.
	 */
	private Typeface layoutFontFace;

	// Other and working data
	private final Integer timeNow = (int) (System.currentTimeMillis() / 1000L);

	// User input
	private int babyYear, babyMonth, babyDay;
	private int motherYear, motherMonth, motherDay;
	private int motherLunarAge, motherLunarAgeConception;

	/**
	 * Chooses boy or girl everywhere on this screen; it stays false when the intent carries no
	 * extras.
	 */
	private boolean isBoy;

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
		Log.i(APP_TAG, "onCreate GenderPredictionBySexActivity");

		// Remove title bar (must be called before setContentView!)
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Yeah, this starts the layout!
		setContentView(R.layout.genderpredictionbysex_activity);

		//Get data from intent extras
		Intent incomingIntent = getIntent();
		Bundle incomingIntentExtras = incomingIntent.getExtras();
		if (incomingIntentExtras != null) {
			// A missing key also yields false, so the girl lookup is the default.
			isBoy = incomingIntentExtras.getBoolean("isBoy", false);
		}

		myAdManager.initAdTypes[0] = true;
		myAdManager.initAdTypes[1] = true;

		myAdManager.onCreate();

		// loadAd is called after onCreate so the enabled types are already set.
		myAdManager.loadAd(0);
		myAdManager.loadAd(1, 2500, 10);
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i(APP_TAG, "onResume GenderPredictionBySexActivity");

		// Get display information and calculate scale for design units
		getDisplay = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(getDisplay);
		getDisplayWidth = getDisplay.widthPixels;
		getDisplayHeight = getDisplay.heightPixels;

		getDisplayScale = getDisplayWidth / 1080f;

		// set the font
		try {
			// Creating the typeface can throw, for example when the asset is absent; the catch
			// keeps the screen usable with Typeface.DEFAULT.
			layoutFontFace = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
		} catch (Exception e) {
			Log.e(APP_TAG, "Typeface.createFromAsset: " + e);
			layoutFontFace = Typeface.DEFAULT;
		}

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

		// The default 0 means no birth date was saved. The age is then not computed and keeps its
		// previous value, 0 on the first resume, which fails the range check below.
		if (motherYear >= 1) {
			motherLunarAge = myAge.getAge(motherYear, motherMonth, motherDay, true);
		}

		// Check if mothers age is in the range of 18 and 45 years
		if (motherLunarAge >= 18 && motherLunarAge <= 45) {
			RelativeLayout rlMain = findViewById(R.id.rlMain);
			rlMain.setBackgroundResource(isBoy ? R.drawable.background_boy : R.drawable.background_girl);
			rlMain.setPadding(0, (int) (82f * getDisplayScale), 0, 0);

			// Set baby gender picture
			ivBabyGender = findViewById(R.id.ivBabyGender);
			Bitmap babyGenderBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(), isBoy ? R.drawable.babyboy : R.drawable.babygirl), (int) (740f * getDisplayScale), (int) (711f * getDisplayScale), true);
			ivBabyGender.setImageBitmap(babyGenderBitmap);

			// Set description
			TextView tvDescription = findViewById(R.id.tvDescription);
			tvDescription.setText(getResources().getString(isBoy ? R.string.prediction_getboy : R.string.prediction_getgirl, "name"));
			tvDescription.setTextSize(TypedValue.COMPLEX_UNIT_PX, 82f * getDisplayScale);
			tvDescription.setTypeface(layoutFontFace);
			tvDescription.setPadding(0, 0, (int) (55f * getDisplayScale), 0);

		} else {
			// finish() only requests the close; the layout and month search below still run on
			// this pass.
			Toast.makeText(context, getResources().getString(R.string.prediction_mothers_lunarage_lunaragelimit, "name"), Toast.LENGTH_LONG).show();
			// Aaaah, the user entered a wrong date...
			finish();
		}

		// Add the ScrollView
		LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(
			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Side margins of 66 and a top margin of 37.5 design units, about 44 and 25 pixels at 720
		// width.
		llParams.setMargins((int) (66f * getDisplayScale), (int) (37.5f * getDisplayScale), (int) (66f * getDisplayScale), 0);
		llParams.gravity = Gravity.CENTER_HORIZONTAL;
		ScrollView svMain = findViewById(R.id.svMain);
		svMain.setLayoutParams(llParams);

		// get the upcoming 5 boy/girl months
		Calendar calendar = Calendar.getInstance();
		// Indexed by the Calendar month value, which starts at 0 for January; the array needs at
		// least as many entries as the table has months.
		String[] monthStrings = getResources().getStringArray(R.array.month_array);

		int foundMonths = 0;
		int calendarMonth = calendar.get(Calendar.MONTH);
		int genderCalendarMonths = myAge.genderCalendar.length;
		// Table column for the mother's current age; it moves one column right each time the
		// search passes into a new year.
		int calendarMotherLunarAge = motherLunarAge - 18;
		int genderCalendarEntries = myAge.genderCalendar[0].length;
		int calendarYear = calendar.get(Calendar.YEAR);
		String monthLines = "";
		// Example: age 30 in November (month 10) checks cells [10][12] and [11][12], then wraps to
		// [0][13] with the year plus one. Each matching month is added as "Month Year" on its own
		// line.
		while (foundMonths < 5) {
			// The bounds checks keep the lookup inside the table; a month or column outside it
			// simply counts as no match.
			if (calendarMonth < genderCalendarMonths && calendarMotherLunarAge >= 0 && calendarMotherLunarAge < genderCalendarEntries && myAge.genderCalendar[calendarMonth][calendarMotherLunarAge] == isBoy) {
				monthLines = monthLines + ((foundMonths == 0) ? "" : "\n") + monthStrings[calendarMonth] + " " + Integer.toString(calendarYear);
				foundMonths++;
			}
			if (++calendarMonth >= genderCalendarMonths) {
				calendarMonth = 0;
				calendarMotherLunarAge++;
				calendarYear++;
				// Running past the last age column ends the search even with fewer than five
				// months found, so the loop also ends when no month matches.
				if (calendarMotherLunarAge >= genderCalendarEntries) {
					foundMonths = 5;
				}
			}
		}

		// set the dates for high chances
		if (monthLines.length() >= 1) {
			TextView tvMonth = findViewById(R.id.tvMonth);
			tvMonth.setText(monthLines);
			tvMonth.setTextSize(TypedValue.COMPLEX_UNIT_PX, 64f * getDisplayScale);
		}

		myAdManager.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.i(APP_TAG, "onPause GenderPredictionBySexActivity");

		myAdManager.onPause();
	}

	@Override
	public void onStop() {
		super.onStop();
		Log.i(APP_TAG, "onStop GenderPredictionBySexActivity");

		myAdManager.onStop();

		// Reset all background graphics and destroy all views
		if (ivBabyGender != null) {
			// The drawable is taken before the view is cleared so its bitmap can still be reached,
			// and only a bitmap not yet recycled is recycled.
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
		Log.i(APP_TAG, "onDestroy GenderPredictionBySexActivity");

		myAdManager.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.i(APP_TAG, "onSaveInstanceState GenderPredictionBySexActivity");

		myAdManager.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		Log.i(APP_TAG, "onRestoreInstanceState GenderPredictionBySexActivity");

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
			// Returning true marks every item as handled, including ones not listed.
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
