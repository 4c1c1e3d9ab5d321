/*
 * Checks the rules the reminder jobs rest on without any screen. RemindInfo must give the next
 * time for countdown, weekly, monthly, yearly solar and lunar, and one-time lunar reminders.
 * LunarCalendar, SolarToLunar and LunarDate must agree with known dates and print leap months
 * stably. RemindOperator.isPreferred is checked for vibrating reminders, and isValid for reminders
 * that can never fire. The at() helper takes months 1-based, while setYearly and setOnce take them
 * 0-based, as the lunar New Year case with month 0 shows.
 */
package com.dorvotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the reminder jobs rest on: each mode's next time, the lunar calendar, what can never fire. */
@RunWith(RobolectricTestRunner.class)
public class RemindRulesTest {

	/**
	 * clear() zeroes seconds and milliseconds, and month - 1 turns the 1-based month into
	 * Calendar's 0-based one, so at(2027, 3, 5, 9, 0) is 5 March 09:00:00.000 local time.
	 */
	private static long at(int year, int month, int day, int hour, int minute) {
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(year, month - 1, day, hour, minute);
		return cal.getTimeInMillis();
	}

	/**
	 * Wraps the start of the given hour as the reference time the next reminder is counted from.
	 */
	private static TimeReference from(int year, int month, int day, int hour) {
		return new TimeReference(at(year, month, day, hour, 0));
	}

	@Test
	public void nextTimeOfEachMode() {
		// weekly on Mondays and Fridays at 09:00 (Wednesday 3 March 2027 -> Friday -> Monday)
		RemindInfo weekly = new RemindInfo(AppState.typeTwo);
		// Entries 0 and 4 stand for Monday and Friday. Only the first seven count as days: a
		// weekly with only the eighth entry set is invalid below.
		weekly.setWeekly(9, 0, new Byte[] { 1, 0, 0, 0, 1, 0, 0, 0 });
		assertEquals(at(2027, 3, 5, 9, 0), weekly.computeNextRemindTime(from(2027, 3, 3, 10)));
		// Starting exactly at Friday 09:00 skips that time and gives the following Monday, so a
		// reminder equal to the reference does not count.
		assertEquals(at(2027, 3, 8, 9, 0), weekly.computeNextRemindTime(from(2027, 3, 5, 9)));
		// monthly on the 31st: April is too short
		RemindInfo monthly = new RemindInfo(AppState.typeFour);
		monthly.setMonthly(8, 30, (byte) 31);
		// From 10 April, the 31st does not exist in April, so the month is skipped rather than
		// clamped and the answer is 31 May.
		assertEquals(at(2027, 5, 31, 8, 30), monthly.computeNextRemindTime(from(2027, 4, 10, 0)));
		// yearly on 29 February: the next leap year
		RemindInfo leapDay = new RemindInfo(AppState.typeFive);
		// Month byte 1 is February. 2027 has no 29 February, so the next is in 2028.
		leapDay.setYearly(7, 0, (byte) 1, (byte) 29, false);
		assertEquals(at(2028, 2, 29, 7, 0), leapDay.computeNextRemindTime(from(2027, 3, 1, 0)));
		// yearly on lunar 8/15, the Mid-Autumn festival: this year's, then next year's
		RemindInfo moon = new RemindInfo(AppState.typeFive);
		// Month byte 7 is the eighth lunar month. 15 September 2027 is this year's date, and from
		// 16 September on the answer moves to 3 October 2028.
		moon.setYearly(20, 0, (byte) 7, (byte) 15, true);
		assertEquals(at(2027, 9, 15, 20, 0), moon.computeNextRemindTime(from(2027, 1, 1, 0)));
		assertEquals(at(2028, 10, 3, 20, 0), moon.computeNextRemindTime(from(2027, 9, 16, 0)));
		// yearly on lunar 12/30: in a year whose last month has 29 days, its last day
		RemindInfo eve = new RemindInfo(AppState.typeFive);
		eve.setYearly(18, 0, (byte) 11, (byte) 30, true);
		// The twelfth month before 25 January 2028 has 29 days, so day 30 falls back to its last
		// day. The twelfth month of 2029 has 30 days (asserted in the next test), giving 2
		// February 2030.
		assertEquals(at(2028, 1, 25, 18, 0), eve.computeNextRemindTime(from(2027, 3, 1, 0)));
		assertEquals(at(2030, 2, 2, 18, 0), eve.computeNextRemindTime(from(2029, 3, 1, 0)));
		// once on lunar New Year's day 2030, kept as a lunar date and turned solar to fire
		RemindInfo once = new RemindInfo(AppState.typeThree);
		// Month 0 is the first lunar month. It fires on the solar 3 February 2030, and loadOnce
		// gives back the stored lunar fields unchanged.
		once.setOnce(8, 0, 2030, 0, 1, true);
		assertEquals(at(2030, 2, 3, 8, 0), once.computeNextRemindTime(from(2029, 1, 1, 0)));
		LunarDate shown = new LunarDate();
		once.loadOnce(shown);
		assertEquals("2030 0 1 8:0 true", shown.year + " " + shown.month + " " + shown.day + " "
				+ shown.hour + ":" + shown.minute + " " + shown.leap);
		// a countdown fires its hours and minutes after it was set
		RemindInfo countdown = new RemindInfo(AppState.typeOne);
		long before = System.currentTimeMillis();
		countdown.setCountdown(1, 30);
		// A countdown of 1:30 is due 90 minutes after setCountdown, so taking 90 * 60000 ms off
		// must land between the times read around the call. The reference may be null for this
		// mode.
		long due = countdown.computeNextRemindTime(null) - 90 * 60000L;
		assertTrue(due >= before && due <= System.currentTimeMillis());
	}

	@Test
	public void lunarCalendarAgreesWithKnownDates() {
		int[][] newYears = { { 1970, 2, 6 }, { 2000, 2, 5 }, { 2024, 2, 10 }, { 2033, 1, 31 }, { 2060, 2, 2 } };
		for (int[] day : newYears) {
			LunarDate solar = new LunarDate();
			// lunarToSolar takes the month 1-based here, unlike setYearly; day 1 of month 1 is
			// each year's lunar New Year.
			LunarCalendar.lunarToSolar(day[0], 1, 1, solar);
			assertEquals(day[0] + "-" + day[1] + "-" + day[2], solar.year + "-" + solar.month + "-" + solar.day);
		}
		// 2023 has a leap second month: the regular third month starts after it
		assertEquals(2, LunarCalendar.leapMonth(2023));
		LunarDate third = new LunarDate();
		LunarCalendar.lunarToSolar(2023, 3, 1, third);
		// Third month day 1 of 2023 comes after the leap second month, on 20 April.
		assertEquals("2023-4-20", third.year + "-" + third.month + "-" + third.day);
		SolarToLunar lunar = new SolarToLunar();
		lunar.setSolar(2023, 4, 20);
		lunar.calculate();
		// SolarToLunar answers in its own year numbering, 4720 for 2023 as asserted, not the solar
		// year.
		assertEquals("4720 3 1", lunar.year + " " + lunar.month + " " + lunar.day);
		// a day of the leap month answers its base month
		lunar.setSolar(2023, 3, 22);
		lunar.calculate();
		assertEquals("4720 2 1", lunar.year + " " + lunar.month + " " + lunar.day);
		// The lengths behind the day-30 case above: 29 days for the first month of 2024, 30 for
		// the twelfth of 2029.
		assertEquals(29, LunarCalendar.daysInMonth(2024, 1));
		assertEquals(30, LunarCalendar.daysInMonth(2029, 12));
		// the leap second month of 2023 (stored as 14) is written with its leap sign, time after time
		LunarDate leap = new LunarDate(2023, 14, 1);
		// The weekday is taken before printing. Printing twice with equal text and an unchanged
		// weekday shows that toString changes nothing in the date.
		String weekday = leap.getWeekday().toString();
		assertEquals("农历二零二三年闰二月初一", leap.toString());
		assertEquals("农历二零二三年闰二月初一", leap.toString());
		assertEquals(weekday, leap.getWeekday().toString());
		assertEquals("闰二月初一", leap.toChineseDateText());
	}

	@Test
	public void vibratingReminderIsPreferredOnlyWhenItDiffers() {
		// The two notes differ only in priority: the same title, sound setting, remind time and
		// status.
		Note vibrating = new Note();
		vibrating.endMinute = Note.soundNone;
		vibrating.priority = Note.vibrateOn;
		vibrating.title = "开会";
		vibrating.remindTime = 100;
		vibrating.status = 0;
		Note unset = new Note();
		unset.endMinute = Note.soundNone;
		unset.title = "开会";
		unset.remindTime = 100;
		unset.status = 0;
		// With equal titles the vibrating one is not preferred, and changing only the title makes
		// it preferred.
		assertFalse(RemindOperator.isPreferred(vibrating, unset));
		unset.title = "吃饭";
		assertTrue(RemindOperator.isPreferred(vibrating, unset));
	}

	@Test
	public void remindersThatCanNeverFireAreRefused() {
		// Never fires, so invalid: a 0:0 countdown, a weekly with no day among the first seven
		// entries, and a one-time date in 2020. A monthly on the 31st stays valid, though some
		// months lack that day.
		RemindInfo countdown = new RemindInfo(AppState.typeOne);
		countdown.setCountdown(0, 0);
		assertFalse(countdown.isValid());
		RemindInfo weekly = new RemindInfo(AppState.typeTwo);
		weekly.setWeekly(9, 0, new Byte[] { 0, 0, 0, 0, 0, 0, 0, 1 });
		assertFalse(weekly.isValid());
		RemindInfo past = new RemindInfo(AppState.typeThree);
		past.setOnce(9, 0, 2020, 0, 1, false);
		assertFalse(past.isValid());
		RemindInfo monthly = new RemindInfo(AppState.typeFour);
		monthly.setMonthly(9, 0, (byte) 31);
		assertTrue(monthly.isValid());
	}
}
