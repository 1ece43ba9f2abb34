/*
 * Robolectric tests of the prediction screens and of MyAge. The mother's birth date and the
 * conception date go into app_prefs, either through the date pickers or through setMother and
 * setConception before a screen is built. Results are checked by sampling pixels of the gender
 * image, by comparing redrawn button bitmaps, and by toasts. CHART repeats MyAge.genderCalendar as
 * B/G strings, so expected cells and months are worked out independently.
 */
package de.lanrotro.babygenderprediction;

import static de.lanrotro.babygenderprediction.MainActivityTest.click;
import static de.lanrotro.babygenderprediction.MainActivityTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import de.lanrotro.babygenderprediction.helper.MyAge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

/**
 * Native graphics mode gives bitmaps real pixels, which centerColor and showsLabel read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GenderPredictionTest {

	/**
	 * Row is the zero-based month and column is lunar age minus 18, with 'B' for a boy.
	 */
	static final String[] CHART = {
		"GBGBGBBGBGBGBBBGBBGBGBGBGBBG", "BGBGBBGBGBGBGGGBGBBGBGBGBGBB", "GBGGBBBBBGBGGBBGBGBBGBGBGBGB",
		"BGBGGGBGGBGGGGGBGBGBBBBGBGBG", "BGBGBBGGGGGBGGGGGGBGBBGBGBBG", "BBBGGBBBBGGBGGGGGGGBGGBGBGBG",
		"BBBGGGBBGBBBGGGGGGGGBGBBGBGB", "BBBGBGGBBBBBGGGBGBGBGBGBBGBG", "BBBGGGGBGBBBGGGGGGBGBGBGBBGB",
		"BBGGGBGBGBBGGGGGGGBBGBGBGBBG", "BGBGGBGBGGGGBGGGBBBGBGBGBBGB", "BGBGGGGBGBGGBBBBBBBBGGGBGBGB"};
	static final int BOY = Color.rgb(0x1E, 0x63, 0xC8);
	static final int GIRL = Color.rgb(0xE0, 0x45, 0x8B);
	/**
	 * Dates are built relative to this year, so lunar ages stay fixed: a mother born YEAR - 29 is
	 * lunar age 30.
	 */
	static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

	static int centerColor(ImageView view) {
		Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
		return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
	}

	/**
	 * Writes the mother's birth date directly: month 5 is June (zero-based), day 15.
	 */
	static void setMother(int year) {
		prefs().edit().putInt("motherYear", year).putInt("motherMonth", 5).putInt("motherDay", 15).commit();
	}

	static void setConception(int year, int month) {
		prefs().edit().putInt("babyYear", year).putInt("babyMonth", month).putInt("babyDay", 1).commit();
	}

	/**
	 * Clicks the button, takes the DatePickerDialog it opened, sets the date and confirms; click()
	 * then idles the main looper so posted work runs before the caller asserts.
	 */
	static DatePickerDialog pick(GenderPredictionActivity activity, int button, int year, int month, int day) {
		activity.findViewById(button).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
		picker.updateDate(year, month, day);
		click(picker, AlertDialog.BUTTON_POSITIVE);
		return picker;
	}

	/**
	 * Draws the expected label through the activity's own drawButton with the same colours and
	 * compares the result pixel for pixel with the shown bitmap, so no text has to be read back.
	 */
	static boolean showsLabel(GenderPredictionActivity activity, String label) {
		ImageView button = activity.findViewById(R.id.ivButtonMomsLunarAge);
		return activity.drawButton(label, "#455A64", "#9FB1BB").sameAs(((BitmapDrawable) button.getDrawable()).getBitmap());
	}

	@Test
	public void mothersBirthDateGivesLunarAge() {
		GenderPredictionActivity activity = Robolectric.buildActivity(GenderPredictionActivity.class).setup().get();
		String setPrompt = activity.getString(R.string.prediction_mothers_lunarage_set);
		assertTrue(showsLabel(activity, setPrompt));

		// Lunar age is YEAR - (YEAR - 29) + 1 = 30, which the label must show.
		pick(activity, R.id.ivButtonMomsLunarAge, YEAR - 29, 5, 15);
		assertEquals(YEAR - 29, prefs().getInt("motherYear", 0));
		assertEquals(5, prefs().getInt("motherMonth", 0));
		assertEquals(15, prefs().getInt("motherDay", 0));
		assertTrue(showsLabel(activity, activity.getString(R.string.prediction_mothers_lunarage) + ": 30"));

		// A birth date after today must bring back the prompt.
		pick(activity, R.id.ivButtonMomsLunarAge, YEAR + 1, 0, 1);
		assertTrue(showsLabel(activity, setPrompt));
	}

	@Test
	public void conceptionDateOnlyWithMotherInRange() {
		GenderPredictionActivity activity = Robolectric.buildActivity(GenderPredictionActivity.class).setup().get();
		// Each test starts with empty preferences, so no mother is set and only a toast appears.
		activity.findViewById(R.id.ivButtonBabysConception).performClick();
		assertEquals(activity.getString(R.string.prediction_mothers_lunarage_set), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// Lunar age 51 is beyond the chart's last column, 45.
		setMother(YEAR - 50);
		activity = Robolectric.buildActivity(GenderPredictionActivity.class).setup().get();
		activity.findViewById(R.id.ivButtonBabysConception).performClick();
		assertEquals(activity.getString(R.string.prediction_mothers_lunarage_lunaragelimit), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		setMother(YEAR - 29);
		activity = Robolectric.buildActivity(GenderPredictionActivity.class).setup().get();
		// In YEAR - 20 the mother's lunar age would be (YEAR - 20) - (YEAR - 29) + 1 = 10, below
		// the chart's 18, so no result screen may start.
		pick(activity, R.id.ivButtonBabysConception, YEAR - 20, 3, 2);
		assertEquals(activity.getString(R.string.prediction_mothers_lunarage_lunaragepredictionlimit), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());

		pick(activity, R.id.ivButtonBabysConception, YEAR, 3, 2);
		assertEquals(YEAR, prefs().getInt("babyYear", 0));
		assertEquals(3, prefs().getInt("babyMonth", 0));
		assertEquals(2, prefs().getInt("babyDay", 0));
		assertEquals(GenderPredictionResultActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void resultShowsChartCell() {
		// Lunar age in 2017 is 2017 - 2000 + 1 = 18, column 0; the February row starts with B and
		// the January row with G, hence blue then pink.
		setMother(2000);
		setConception(2017, 1);
		GenderPredictionResultActivity result = Robolectric.buildActivity(GenderPredictionResultActivity.class).setup().get();
		assertEquals(BOY, centerColor(result.findViewById(R.id.ivBabyGender)));

		setConception(2017, 0);
		result = Robolectric.buildActivity(GenderPredictionResultActivity.class).setup().get();
		assertEquals(GIRL, centerColor(result.findViewById(R.id.ivBabyGender)));

		// 2016 gives lunar age 17, off the chart, so the screen toasts and finishes.
		setConception(2016, 0);
		result = Robolectric.buildActivity(GenderPredictionResultActivity.class).setup().get();
		assertEquals(result.getString(R.string.prediction_mothers_lunarage_lunaragepredictionlimit), ShadowToast.getTextOfLatestToast());
		assertTrue(result.isFinishing());
	}

	@Test
	public void boyMonthsAreTheNextFiveFromTheChart() {
		setMother(YEAR - 29);
		GenderPredictionActivity activity = Robolectric.buildActivity(GenderPredictionActivity.class).setup().get();
		// The girl button's intent carries isBoy false; the boy intent is kept to start the by-sex
		// screen.
		activity.findViewById(R.id.ivButtonGetGirl).performClick();
		assertFalse(shadowOf(activity).getNextStartedActivity().getBooleanExtra("isBoy", true));
		activity.findViewById(R.id.ivButtonGetBoy).performClick();
		Intent boy = shadowOf(activity).getNextStartedActivity();

		GenderPredictionBySexActivity bySex = Robolectric.buildActivity(GenderPredictionBySexActivity.class, boy).setup().get();
		String[] months = bySex.getResources().getStringArray(R.array.month_array);
		StringBuilder expected = new StringBuilder();
		int found = 0;
		// Walks forward from the current month, wrapping to January of the next year, and keeps
		// the first five months whose cell is B; the column is the mother's lunar age that year
		// minus 18, so 30 - 18 = 12 in YEAR.
		for (int month = Calendar.getInstance().get(Calendar.MONTH), year = YEAR; found < 5; month++) {
			if (month == 12) {
				month = 0;
				year++;
			}
			if (CHART[month].charAt(year - (YEAR - 29) + 1 - 18) == 'B') {
				expected.append(found++ == 0 ? "" : "\n").append(months[month]).append(" ").append(year);
			}
		}
		assertEquals(expected.toString(), ((TextView) bySex.findViewById(R.id.tvMonth)).getText().toString());
		assertEquals(BOY, centerColor(bySex.findViewById(R.id.ivBabyGender)));

		// Lunar age 61 is off the chart, so the screen toasts and finishes.
		setMother(YEAR - 60);
		bySex = Robolectric.buildActivity(GenderPredictionBySexActivity.class, boy).setup().get();
		assertEquals(bySex.getString(R.string.prediction_mothers_lunarage_lunaragelimit), ShadowToast.getTextOfLatestToast());
		assertTrue(bySex.isFinishing());
	}

	@Test
	public void resultScreenRecyclesOnStopAndDrawsAgain() {
		setMother(2000);
		setConception(2017, 1);
		ActivityController<GenderPredictionResultActivity> controller = Robolectric.buildActivity(GenderPredictionResultActivity.class).setup();
		ImageView image = controller.get().findViewById(R.id.ivBabyGender);
		Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
		// Stopping must recycle the shown bitmap and clear the view; restarting must draw a fresh
		// one.
		controller.pause().stop();
		assertTrue(shown.isRecycled());
		assertNull(image.getDrawable());
		controller.restart().start().resume();
		assertEquals(BOY, centerColor(image));

		// recreate() makes a new activity instance, so the view is looked up again.
		controller.recreate();
		assertEquals(BOY, centerColor(controller.get().findViewById(R.id.ivBabyGender)));
	}

	@Test
	public void ageRulesAndChart() {
		MyAge myAge = new MyAge();
		// Lunar age is 1 on the birth date itself and 2 one day later, on the next new year's day.
		assertEquals(1, myAge.getAge(2000, 11, 31, 2000, 11, 31, true));
		assertEquals(2, myAge.getAge(2000, 11, 31, 2001, 0, 1, true));
		// Non-lunar age counts completed years: one day before the birthday gives 19, the birthday
		// itself 20, and an earlier month 19.
		assertEquals(19, myAge.getAge(2000, 5, 15, 2020, 5, 14, false));
		assertEquals(20, myAge.getAge(2000, 5, 15, 2020, 5, 15, false));
		assertEquals(19, myAge.getAge(2000, 5, 15, 2020, 4, 20, false));
		for (int month = 0; month < 12; month++) {
			for (int column = 0; column < 28; column++) {
				assertEquals(CHART[month].charAt(column) == 'B', myAge.genderCalendar[month][column]);
			}
		}
	}
}
