package de.lanrotro.babygenderprediction.helper;

import java.util.Calendar;

/**
 * Ages from birth dates and the Chinese gender chart. Months are zero-based, as Calendar.MONTH
 * and DatePickerDialog give them.
 */
public class MyAge {

	private static final boolean B = true;
	private static final boolean G = false;

	/**
	 * The Chinese gender chart, read as genderCalendar[month][lunarAge - 18]: rows January to
	 * December, columns lunar ages 18 to 45, true for a boy.
	 */
	public final boolean[][] genderCalendar = {
		{G,B,G,B,G,B,B,G,B,G,B,G,B,B,B,G,B,B,G,B,G,B,G,B,G,B,B,G},	// January
		{B,G,B,G,B,B,G,B,G,B,G,B,G,G,G,B,G,B,B,G,B,G,B,G,B,G,B,B},	// February
		{G,B,G,G,B,B,B,B,B,G,B,G,G,B,B,G,B,G,B,B,G,B,G,B,G,B,G,B},	// March
		{B,G,B,G,G,G,B,G,G,B,G,G,G,G,G,B,G,B,G,B,B,B,B,G,B,G,B,G},	// April
		{B,G,B,G,B,B,G,G,G,G,G,B,G,G,G,G,G,G,B,G,B,B,G,B,G,B,B,G},	// May
		{B,B,B,G,G,B,B,B,B,G,G,B,G,G,G,G,G,G,G,B,G,G,B,G,B,G,B,G},	// June
		{B,B,B,G,G,G,B,B,G,B,B,B,G,G,G,G,G,G,G,G,B,G,B,B,G,B,G,B},	// July
		{B,B,B,G,B,G,G,B,B,B,B,B,G,G,G,B,G,B,G,B,G,B,G,B,B,G,B,G},	// August
		{B,B,B,G,G,G,G,B,G,B,B,B,G,G,G,G,G,G,B,G,B,G,B,G,B,B,G,B},	// September
		{B,B,G,G,G,B,G,B,G,B,B,G,G,G,G,G,G,G,B,B,G,B,G,B,G,B,B,G},	// October
		{B,G,B,G,G,B,G,B,G,G,G,G,B,G,G,G,B,B,B,G,B,G,B,G,B,B,G,B},	// November
		{B,G,B,G,G,G,G,B,G,B,G,G,B,B,B,B,B,B,B,B,G,G,G,B,G,B,G,B}	// December
	};

	/**
	 * Age today of someone born on the given date.
	 */
	public int getAge(int year, int month, int day, boolean lunar) {
		Calendar today = Calendar.getInstance();
		return getAge(year, month, day, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DATE), lunar);
	}

	/**
	 * Age on the date toYear-toMonth-toDay of someone born on year-month-day. The lunar age is 1 in
	 * the year of birth and grows by one at each new year; otherwise it is the completed years.
	 */
	public int getAge(int year, int month, int day, int toYear, int toMonth, int toDay, boolean lunar) {
		if (lunar) {
			return toYear - year + 1;
		}
		boolean beforeBirthday = toMonth < month || (toMonth == month && toDay < day);
		return toYear - year - (beforeBirthday ? 1 : 0);
	}
}
