/*
 * Holds a note's reminder and turns it into fire times. The set methods store hour, minute,
 * weekday flags and an encoded remindTime for each kind of reminder; the load methods read them
 * back from a Note or decode remindTime into a LunarDate. computeNextRemindTime decodes the stored
 * time of day and searches forward from now for the next matching day, month or year, returning
 * AppState.rightIndex when none is found. isValid and formatRemainTime build on that search.
 */
package com.dorvotro;

import java.io.Serializable;
import java.util.Calendar;

/**
 * The reminder of a note, as stored in its row: type (remindtype), remindable (isremindable),
 * isRemind (isremind), remindTime (remindtime) and weekDay (monday..sunday, Monday first).
 *
 * remindTime holds the time of day for every type and, by type: countdown, the fire time (the
 * hours and minutes set are kept in weekDay[0..1], read as countdownValues); once, the date;
 * monthly, the day of month in January 2000; yearly, month and day in 2000. A lunar date (once or
 * yearly with isLunar, stored in the sunday column) is kept as the day 30 * month + day - 1 of
 * its year, so that no lunar day is lost to a shorter solar month.
 */
final class RemindInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * 2000 is a leap year, so a yearly reminder on 29 February fits in the container date.
	 */
	private static final int containerYear = 2000;

	int type;
	int remindable = Note.vibrateUnset.intValue();
	int isRemind = Note.soundUnset.intValue();
	long remindTime = -1;
	boolean isLunar = false;
	Byte[] weekDay = { 0, 0, 0, 0, 0, 0, 0 };
	/** The countdown's hours and minutes: the first two weekday slots. */
	Byte[] countdownValues = weekDay;
	byte monday = 0;
	int isRing = Note.ringDefault.intValue();
	int isVibrate = Note.vibrateDefault.intValue();
	int hour = Note.defaultHour.intValue();
	int minute = Note.defaultMinute.intValue();

	RemindInfo(int type) {
		this.type = type;
	}

	private static Calendar at(int year, int month0, int day, int hour, int minute) {
		Calendar cal = Calendar.getInstance();
		// clear() drops the milliseconds and other fields left by getInstance, so the result falls
		// exactly on the minute.
		cal.clear();
		cal.set(year, month0, day, hour, minute, 0);
		return cal;
	}

	private void setTime(int hour, int minute, long time) {
		this.hour = hour;
		this.minute = minute;
		remindTime = time;
	}

	/** remindTime for a date, solar or lunar (see the class comment). */
	private static long encode(int year, int month0, int day, int hour, int minute, boolean lunar) {
		if (!lunar) {
			return at(year, month0, day, hour, minute).getTimeInMillis();
		}
		Calendar cal = at(year, Calendar.JANUARY, 1, hour, minute);
		// Example: lunar month0 7, day 15 gives offset 7 * 30 + 15 - 1 = 224, day 225 of the year;
		// decode turns 224 back into month 7, day 15. Twelve 30-day months need at most 360 days,
		// so every lunar date stays inside its year.
		cal.add(Calendar.DAY_OF_YEAR, month0 * 30 + day - 1);
		return cal.getTimeInMillis();
	}

	/** Fills out with the date and time held in remindTime; month is 0-based. */
	private void decode(LunarDate out) {
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(remindTime);
		out.year = cal.get(Calendar.YEAR);
		out.hour = cal.get(Calendar.HOUR_OF_DAY);
		out.minute = cal.get(Calendar.MINUTE);
		out.leap = isLunar;
		if (isLunar) {
			int days = cal.get(Calendar.DAY_OF_YEAR) - 1;
			out.month = days / 30;
			out.day = days % 30 + 1;
		} else {
			out.month = cal.get(Calendar.MONTH);
			out.day = cal.get(Calendar.DAY_OF_MONTH);
		}
		// Decoding also refreshes the hour and minute fields from remindTime.
		hour = out.hour;
		minute = out.minute;
	}

	/** The solar time of lunar year/month0/day at hour:minute; -1 outside the lunar table. */
	private static long lunarTime(int year, int month0, int day, int hour, int minute) {
		if (year < LunarCalendar.firstYear || year > 2100) {
			return AppState.rightIndex;
		}
		LunarDate solar = new LunarDate();
		LunarCalendar.lunarToSolar(year, month0 + 1,
				Math.min(day, LunarCalendar.daysInMonth(year, month0 + 1)), solar);
		// LunarDate's solar month is 1-based, hence the - 1 for Calendar.
		return at(solar.year, solar.month - 1, solar.day, hour, minute).getTimeInMillis();
	}

	void setCountdown(int hours, int minutes) {
		weekDay[0] = (byte) hours;
		weekDay[1] = (byte) minutes;
		isLunar = false;
		// Example: 1 hour 30 minutes fires 3600000 + 1800000 = 5400000 ms after now; the hour and
		// minute fields hold the countdown length, not a clock time.
		setTime(hours, minutes, System.currentTimeMillis() + hours * 3600000L + minutes * 60000L);
	}

	/** flags[0..6] are Monday to Sunday; flags[7] is the screen's own toggle. */
	void setWeekly(int hour, int minute, Byte[] flags) {
		for (int i = 0; i < 7; i++) {
			weekDay[i] = flags[i];
		}
		monday = weekDay[0].byteValue();
		isLunar = false;
		Calendar now = Calendar.getInstance();
		// Only the hour and minute of this date matter; computeNextRemindTime picks the day from
		// the flags.
		setTime(hour, minute, at(now.get(Calendar.YEAR), now.get(Calendar.MONTH),
				now.get(Calendar.DAY_OF_MONTH), hour, minute).getTimeInMillis());
	}

	void setOnce(int hour, int minute, int year, int month0, int day, boolean lunar) {
		isLunar = lunar;
		// For once and yearly reminders the Sunday slot holds the lunar flag, which loadNote reads
		// back.
		weekDay[6] = (byte) (lunar ? 1 : 0);
		setTime(hour, minute, encode(year, month0, day, hour, minute, lunar));
	}

	void setMonthly(int hour, int minute, byte day) {
		isLunar = false;
		// Day 31 fits because January has 31 days, and decode reads it back through DAY_OF_MONTH.
		setTime(hour, minute, at(containerYear, Calendar.JANUARY, day, hour, minute).getTimeInMillis());
	}

	void setYearly(int hour, int minute, byte month0, byte day, boolean lunar) {
		isLunar = lunar;
		weekDay[6] = (byte) (lunar ? 1 : 0);
		setTime(hour, minute, encode(containerYear, month0, day, hour, minute, lunar));
	}

	/** False when the reminder set can never fire. */
	boolean isValid() {
		if (type == AppState.typeOne) {
			// A countdown of 0 hours and 0 minutes can never fire.
			return weekDay[0].byteValue() + weekDay[1].byteValue() > 0;
		}
		if (type == AppState.typeThree) {
			return computeRemindTime() > System.currentTimeMillis();
		}
		// A weekly reminder with no day flagged finds no time and is invalid.
		return computeNextRemindTime(null) != AppState.rightIndex;
	}

	void loadOnce(LunarDate out) {
		decode(out);
	}

	void loadYearly(LunarDate out) {
		decode(out);
	}

	void loadMonthly(LunarDate out) {
		decode(out);
	}

	void loadWeekly(LunarDate out, Byte[] flags) {
		decode(out);
		for (int i = 0; i < 7; i++) {
			flags[i] = weekDay[i];
		}
	}

	/** Takes the reminder from a note read with NoteCursorReader. */
	private void loadNote(Note note) {
		type = note.status.intValue();
		remindable = note.priority.intValue();
		isRemind = note.endMinute.intValue();
		remindTime = note.remindTime;
		for (int i = 0; i < 7; i++) {
			weekDay[i] = note.weekStates[i];
		}
		monday = weekDay[0].byteValue();
		// The lunar flag is read only for once and yearly reminders, because in a weekly one the
		// Sunday slot is a real day flag.
		isLunar = (type == AppState.typeThree || type == AppState.typeFive)
				&& weekDay[6].byteValue() == 1;
	}

	void loadTypeTwo(Note note) {
		loadNote(note);
	}

	void loadTypeFour(Note note) {
		loadNote(note);
	}

	void loadTypeFive(Note note) {
		loadNote(note);
	}

	/** The fire time of a once reminder, a lunar date turned solar; for the others remindTime. */
	long computeRemindTime() {
		if (type != AppState.typeThree || !isLunar) {
			return remindTime;
		}
		LunarDate date = new LunarDate();
		decode(date);
		return lunarTime(date.year, date.month, date.day, date.hour, date.minute);
	}

	/**
	 * The first fire time after ref (null: now), or AppState.rightIndex when there is none. Once
	 * and countdown reminders fire only at their own time.
	 */
	long computeNextRemindTime(TimeReference ref) {
		long now = ref == null ? System.currentTimeMillis() : ref.millis;
		if (type == AppState.typeOne) {
			return remindTime;
		}
		if (type == AppState.typeThree) {
			return computeRemindTime();
		}
		LunarDate date = new LunarDate();
		decode(date);
		Calendar today = Calendar.getInstance();
		today.setTimeInMillis(now);
		int year = today.get(Calendar.YEAR);
		if (type == AppState.typeTwo) {
			// Eight days are tried, so when today's time has passed, today's weekday is found
			// again a week later.
			for (int i = 0; i <= 7; i++) {
				Calendar cal = at(year, today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH),
						date.hour, date.minute);
				cal.add(Calendar.DAY_OF_MONTH, i);
				// Calendar counts Sunday as 1; weekDay starts on Monday.
				int index = (cal.get(Calendar.DAY_OF_WEEK) + 5) % 7;
				if (weekDay[index].byteValue() == 1 && cal.getTimeInMillis() > now) {
					return cal.getTimeInMillis();
				}
			}
		} else if (type == AppState.typeFour) {
			// Months too short for the day are skipped.
			for (int i = 0; i <= 12; i++) {
				// Starting on day 1 stops adding months from rolling a day such as 31 into the
				// next month.
				Calendar cal = at(year, today.get(Calendar.MONTH), 1, date.hour, date.minute);
				cal.add(Calendar.MONTH, i);
				// Example: day 31 searched from April skips April, which has 30 days, and fires in
				// May.
				if (date.day <= cal.getActualMaximum(Calendar.DAY_OF_MONTH)) {
					cal.set(Calendar.DAY_OF_MONTH, date.day);
					if (cal.getTimeInMillis() > now) {
						return cal.getTimeInMillis();
					}
				}
			}
		} else if (type == AppState.typeFive) {
			// A lunar year starts in the solar year's January or February, so the search starts
			// one year back. 29 February is found within eight years.
			for (int y = year - 1; y <= year + 8; y++) {
				long time;
				if (isLunar) {
					time = lunarTime(y, date.month, date.day, date.hour, date.minute);
				} else {
					Calendar cal = at(y, date.month, 1, date.hour, date.minute);
					// A solar 29 February is skipped in years that are not leap years.
					if (date.day > cal.getActualMaximum(Calendar.DAY_OF_MONTH)) {
						continue;
					}
					cal.set(Calendar.DAY_OF_MONTH, date.day);
					time = cal.getTimeInMillis();
				}
				if (time > now) {
					return time;
				}
			}
		}
		return AppState.rightIndex;
	}

	/**
	 * The time text of a reminder row on the widget: its next fire time, or "已失效" once it is
	 * done. Without a stored reminder the note's own fields are used.
	 */
	String formatRemainTime(Note note) {
		// Without a stored type, the reminder is taken from the note's own fields.
		if (type == AppState.unsetRemindType) {
			loadNote(note);
		}
		// Only a remindable value equal to vibrateOn counts as an active reminder.
		if (remindable != Note.vibrateOn.intValue()) {
			return "已失效";
		}
		long next = computeNextRemindTime(null);
		if (next == AppState.rightIndex) {
			// An active reminder with no future fire time shows no time text.
			return "";
		}
		return Note.formatRemindTime(next);
	}
}
