/*
 * Answers lunar calendar questions from one int per year, read through info. leapMonth, monthCount
 * and monthLength pull fields out of it, and monthIndex maps a month number onto a bit position.
 * dayOfYear sums month lengths up to a date, newYear turns the stored start day into a Calendar,
 * and lunarToSolar adds the two to fill a LunarDate in place. Nothing is cached, so each call
 * reads the table again.
 */
package com.dorvotro;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * The Chinese lunar calendar for the lunar years 1900 to 2100. Months are numbered 1 to 12; a leap
 * month, which follows the month it repeats, is written 12 + leapMonth(y) where one is asked for
 * (LunarDate's convention).
 *
 * One entry per lunar year: bits 0-12 are the lengths of its 12 or 13 months in order, leap month in
 * its place (set: 30 days, clear: 29 days); bits 13-16 the number of the month the leap month repeats
 * (0: none); bits 17-22 the day of the solar year, from 0 on 1 January, on which the year begins. The
 * entries were worked out from the times of the new moons and of the principal solar terms (the sun at
 * a multiple of 30 degrees): a month begins on the day of its new moon in China Standard Time (Beijing
 * local time before 1929), month 11 holds the winter solstice, and when 13 months lie between two
 * months 11, the first of them without a principal term is the leap month.
 */
final class LunarCalendar {
	/**
	 * Year of the table's first entry. info indexes by y - firstYear, so a year outside the table
	 * throws ArrayIndexOutOfBoundsException.
	 */
	static final int firstYear = 1900;

	/**
	 * Ordered by year with no gaps, so an entry's position alone fixes its year.
	 */
	private static final int[] years = {
		0x3d16d2, 0x620752, 0x4c0ea5, 0x38b64a, 0x5c064b, 0x440a9b, 0x30955a, 0x56056a,  // 1900
		0x400b59, 0x2a5752, 0x500752, 0x3adb25, 0x600b25, 0x480a4b, 0x32b4ab, 0x5802ad,  // 1908
		0x42056b, 0x2c4b69, 0x520da9, 0x3efd92, 0x640e92, 0x4c0d25, 0x36ba4d, 0x5c0a56,  // 1916
		0x4602b6, 0x2e95b5, 0x5606d4, 0x400ea9, 0x2c5e92, 0x500e92, 0x3acd26, 0x5e052b,  // 1924
		0x480a57, 0x32b2b6, 0x580b5a, 0x4406d4, 0x2e6ec9, 0x520749, 0x3cf693, 0x620a93,  // 1932
		0x4c052b, 0x34ca5b, 0x5a0aad, 0x46056a, 0x309b55, 0x560ba4, 0x400b49, 0x2a5a93,  // 1940
		0x500a95, 0x38f52d, 0x5e0536, 0x480aad, 0x34b5aa, 0x5805b2, 0x420da5, 0x2e7d4a,  // 1948
		0x540d4a, 0x3d0a95, 0x600a97, 0x4c0556, 0x36cab5, 0x5a0ad5, 0x4606d2, 0x308ea5,  // 1956
		0x560ea5, 0x40064a, 0x286c97, 0x4e0a9b, 0x3af55a, 0x5e056a, 0x480b69, 0x34b752,  // 1964
		0x5a0b52, 0x420b25, 0x2c964b, 0x520a4b, 0x3d14ab, 0x6002ad, 0x4a056d, 0x36cb69,  // 1972
		0x5c0da9, 0x460d92, 0x309d25, 0x560d25, 0x415a4d, 0x640a56, 0x4e02b6, 0x38c5b5,  // 1980
		0x5e06d5, 0x480ea9, 0x34be92, 0x5a0e92, 0x440d26, 0x2c6a56, 0x500a57, 0x3d14d6,  // 1988
		0x62035a, 0x4a06d5, 0x36b6c9, 0x5c0749, 0x460693, 0x2e952b, 0x54052b, 0x3e0a5b,  // 1996
		0x2a555a, 0x4e056a, 0x38fb55, 0x600ba4, 0x4a0b49, 0x32ba93, 0x580a95, 0x42052d,  // 2004
		0x2c8aad, 0x500ab5, 0x3d35aa, 0x6205d2, 0x4c0da5, 0x36dd4a, 0x5c0d4a, 0x460c95,  // 2012
		0x30952e, 0x540556, 0x3e0ab5, 0x2a55b2, 0x5006d2, 0x38cea5, 0x5e0725, 0x48064b,  // 2020
		0x32ac97, 0x560cab, 0x42055a, 0x2c6ad6, 0x520b69, 0x3d7752, 0x620b52, 0x4c0b25,  // 2028
		0x36da4b, 0x5a0a4b, 0x4404ab, 0x2ea55b, 0x5405ad, 0x3e0b6a, 0x2a5b52, 0x500d92,  // 2036
		0x3afd25, 0x5e0d25, 0x480a55, 0x32b4ad, 0x5804b6, 0x4005b5, 0x2c6daa, 0x520ec9,  // 2044
		0x3f1e92, 0x620e92, 0x4c0d26, 0x36ca56, 0x5a0a57, 0x440556, 0x2e86d5, 0x540755,  // 2052
		0x400749, 0x286e93, 0x4e0693, 0x38f52b, 0x5e052b, 0x460a5b, 0x32b55a, 0x58056a,  // 2060
		0x420b65, 0x2c974a, 0x520b4a, 0x3d1a95, 0x620a95, 0x4a052d, 0x34caad, 0x5a0ab5,  // 2068
		0x4605aa, 0x2e8ba5, 0x540da5, 0x400d4a, 0x2a7c95, 0x4e0c96, 0x38f94e, 0x5e0556,  // 2076
		0x480ab5, 0x32b5b2, 0x5806d2, 0x420ea5, 0x2e8e4a, 0x50068b, 0x3b0c97, 0x6004ab,  // 2084
		0x4a055b, 0x34cad6, 0x5a0b6a, 0x460752, 0x309725, 0x540b45, 0x3e0a8b, 0x28549b,  // 2092
		0x4e04ab,  // 2100
	};

	private static int info(int y) {
		return years[y - firstYear];
	}

	/** The number of the month that year y repeats as its leap month, 0 when it has none. */
	static int leapMonth(int y) {
		// Four bits from bit 13; 0 means no leap month.
		return (info(y) >> 13) & 0xf;
	}

	/** Number of months of year y, 13 with a leap month. */
	static int monthCount(int y) {
		return leapMonth(y) == 0 ? 12 : 13;
	}

	/** Length of the month at position index (from 0, leap month included) of year y. */
	static int monthLength(int y, int index) {
		// index counts from 0, and only indices below monthCount(y) belong to a month.
		return ((info(y) >> index) & 1) != 0 ? 30 : 29;
	}

	/** Position of month m (1-12, or 12 + leapMonth(y) for the leap month) in year y. */
	private static int monthIndex(int y, int m) {
		// Example for a year whose leap month repeats month 4: m = 3 gives 2, m = 4 gives 3, the
		// leap month (m = 16) gives 4 and m = 5 gives 5. With no leap month and m up to 12, the
		// result is m - 1.
		int leap = leapMonth(y);
		if (m > 12) {
			return leap;
		}
		return (leap != 0 && m > leap) ? m : m - 1;
	}

	/** Length of the regular month m (1-12) of year y. */
	static int daysInMonth(int y, int m) {
		// For m from 1 to 12 this never gives the leap month's length.
		return monthLength(y, monthIndex(y, m));
	}

	static int daysInYear(int y) {
		int days = 0;
		// Adds 29 or 30 per month, so a year has between 348 and 390 days.
		for (int i = 0; i < monthCount(y); i++) {
			days += monthLength(y, i);
		}
		return days;
	}

	/** Days from the first day of lunar year y to day d of its month m, 0 for New Year's day. */
	static int dayOfYear(int y, int m, int d) {
		// Example with no leap month: m = 3, d = 10 gives 9 plus the lengths of months 1 and 2, so
		// 9 + 29 + 30 = 68 if those are 29 and 30 days.
		int days = d - 1;
		int index = monthIndex(y, m);
		for (int i = 0; i < index; i++) {
			days += monthLength(y, i);
		}
		return days;
	}

	/** The solar date, at noon, of the first day of lunar year y. */
	static Calendar newYear(int y) {
		// Noon keeps the time of day away from midnight, so adding days is not pushed onto another
		// date by a daylight-saving change.
		Calendar cal = new GregorianCalendar(y, Calendar.JANUARY, 1, 12, 0, 0);
		// Six bits from bit 17, so 0 to 63 days after 1 January.
		cal.add(Calendar.DAY_OF_YEAR, (info(y) >> 17) & 0x3f);
		return cal;
	}

	/** Fills out with the solar date (month 1-12) of day d of month m of lunar year y. */
	static void lunarToSolar(int y, int m, int d, LunarDate out) {
		Calendar cal = newYear(y);
		// dayOfYear is 0 on New Year's day, so lunar 1/1 maps to newYear(y) itself. The Calendar
		// rolls into the next solar year as needed.
		cal.add(Calendar.DAY_OF_YEAR, dayOfYear(y, m, d));
		out.year = cal.get(Calendar.YEAR);
		// Calendar months count from 0.
		out.month = cal.get(Calendar.MONTH) + 1;
		out.day = cal.get(Calendar.DAY_OF_MONTH);
	}
}
