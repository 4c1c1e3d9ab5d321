/*
 * Call setSolar, then calculate, which fills year, month and day from LunarCalendar's new-year
 * dates and month lengths.
 */
package com.dorvotro;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Turns a solar date into a lunar one. year is the era year, the lunar year + 2697 (lunar 1901 is
 * 4598); month is 1 to 12, for a leap month the number of the month it repeats; day is 1 to 30.
 */
final class SolarToLunar {
	private static final int eraOffset = 2697;

	int year;
	int month;
	int day;

	private int solarYear;
	private int solarMonth;
	private int solarDay;

	public SolarToLunar() {
	}

	/** Month is 1 to 12. */
	void setSolar(int y, int m, int d) {
		solarYear = y;
		solarMonth = m;
		solarDay = d;
	}

	void calculate() {
		Calendar date = new GregorianCalendar(solarYear, solarMonth - 1, solarDay, 12, 0, 0);
		int y = solarYear;
		Calendar start = LunarCalendar.newYear(y);
		// A date before that year's lunar new year belongs to the lunar year before.
		if (date.before(start)) {
			y--;
			start = LunarCalendar.newYear(y);
		}
		// Both are at noon, so rounding absorbs a daylight-saving hour.
		int days = (int) Math.round((date.getTimeInMillis() - start.getTimeInMillis()) / 86400000.0);
		int leap = LunarCalendar.leapMonth(y);
		int index = 0;
		// The loop stops before the last month, so that month takes whatever days remain.
		while (index < LunarCalendar.monthCount(y) - 1 && days >= LunarCalendar.monthLength(y, index)) {
			days -= LunarCalendar.monthLength(y, index);
			index++;
		}
		year = y + eraOffset;
		// From the leap position on, index is not incremented. Example with leap 4: index 3 and
		// index 4 both give month 4, and index 5 gives 5.
		month = (leap != 0 && index >= leap) ? index : index + 1;
		day = days + 1;
	}
}
