/*
 * Lunar calendar date built on LunarDateBase's year, month and day fields. The constructor clamps
 * month and day into range with LunarCalendar, and a leap month is held as 12 plus the month it
 * repeats. Both text methods look up characters in chineseDigits and write the month and then the
 * day. toString also puts the year in front. getWeekday counts days from 1901 through
 * LunarCalendar.
 */
package com.dorvotro;

final class LunarDate extends LunarDateBase {
    /**
     * Eleven characters, one for each value 0 to 10. They are used for month numbers 2 to 10, for
     * day units and for each digit of the year.
     */
    private String[] chineseDigits = {"\u96f6", "\u4e00", "\u4e8c", "\u4e09", "\u56db", "\u4e94", "\u516d", "\u4e03", "\u516b", "\u4e5d", "\u5341"};

    public LunarDate() {
    }

    /**
     * super(year) has to run first, because the leap-month check and daysInMonth below both read
     * this.year.
     */
    public LunarDate(int year, int month, int day) {
        super(year);
        // a month above 12 is only kept when it denotes this year's leap month
        if (month > 12 && month != 12 + LunarCalendar.leapMonth(this.year)) {
            System.out.println("Month out of range, I think you want 12 ");
            month = 12;
        }
        // Month 0 or below becomes 1. Example: month 15 is kept only when the year's leap month is
        // 3, and otherwise becomes 12.
        if (month <= 0) {
            System.out.println("Month out of range, I think you want 1 ");
            month = 1;
        }

        this.month = month;

        // The day is clamped only after the month is fixed, so a leap month is checked against its
        // own length. Example: day 31 in a 29-day month becomes 29.
        int daysOfMonth = LunarCalendar.daysInMonth(this.year, this.month);
        if (day > daysOfMonth) {
            System.out.println("Day out of range, I think you want " + daysOfMonth + " ");
            day = daysOfMonth;
        }
        if (day <= 0) {
            System.out.println("Day out of range, I think you want 1 ");
            day = 1;
        }

        this.day = day;
    }

    /**
     * Uses the same month and day rules as toString but writes no year, and month 11 is written
     * with a different fixed string.
     */
    public final String toChineseDateText() {
        String result = new String();
        // A leap month is stored as 12 + the month it repeats and is written with the leap sign.
        int month = this.month;
        if (month > 12) {
            month -= 12;
            result = new StringBuilder(String.valueOf(result)).append("\u95f0").toString();
        }
        if (month == 12) {
            result = new StringBuilder(String.valueOf(result)).append("\u814a\u6708").toString();
        } else if (month == 11) {
            result = new StringBuilder(String.valueOf(result)).append("\u5341\u4e00\u6708").toString();
        } else if (month == 1) {
            result = new StringBuilder(String.valueOf(result)).append("\u6b63\u6708").toString();
        } else {
            result = new StringBuilder(String.valueOf(result)).append(this.chineseDigits[month]).append("\u6708").toString();
        }
        // The day is written in one of five ranges: 30, 21 to 29 (units from day % 20), exactly
        // 20, 11 to 19 (units from day % 10), and 1 to 10. Example: day 15 gives the tens
        // character followed by chineseDigits[5].
        if (this.day > 29) {
            result = new StringBuilder(String.valueOf(result)).append("\u4e09\u5341").toString();
        } else if (this.day > 20) {
            result = new StringBuilder(String.valueOf(result)).append("\u4e8c\u5341").append(this.chineseDigits[this.day % 20]).toString();
        } else if (this.day == 20) {
            result = new StringBuilder(String.valueOf(result)).append("\u4e8c\u5341").toString();
        } else if (this.day > 10) {
            result = new StringBuilder(String.valueOf(result)).append("\u5341").append(this.chineseDigits[this.day % 10]).toString();
        } else {
            result = new StringBuilder(String.valueOf(result)).append("\u521d").append(this.chineseDigits[this.day]).toString();
        }

        return result;
    }

    /**
     * Adds the length of every lunar year from 1901 up to the year before this one, then the day's
     * position in its own year. The weekday index is (total + 2) % 7. For 1901 the loop adds
     * nothing.
     */
    public final Weekday getWeekday() {
        int inter = 0;
        for (int i = 1901; i < this.year; i++) {
            inter += LunarCalendar.daysInYear(i);
        }

        inter += LunarCalendar.dayOfYear(this.year, this.month, this.day);

        int index = (inter + 2) % 7;
        return new Weekday(index);
    }

    public final String toString() {
        // The year is written one digit at a time: thousands, hundreds, tens, units. Example: 2012
        // uses indices 2, 0, 1, 2. Each digit must fall within 0 to 10.
        String result = new StringBuilder(String.valueOf("\u519c\u5386")).append(this.chineseDigits[(this.year / 1000)]).append(this.chineseDigits[(this.year % 1000 / 100)]).append(this.chineseDigits[(this.year % 100 / 10)]).append(this.chineseDigits[(this.year % 10)]).append("\u5e74").toString();

        // A leap month is stored as 12 + the month it repeats; the stored month stays as it is.
        int month = this.month;
        if (month > 12) {
            month -= 12;

            result = new StringBuilder(String.valueOf(result)).append("\u95f0").toString();
        }
        if (month == 12) {
            result = new StringBuilder(String.valueOf(result)).append("\u814a\u6708").toString();
        } else if (month == 11) {
            result = new StringBuilder(String.valueOf(result)).append("\u51ac\u6708").toString();
        } else if (month == 1) {
            result = new StringBuilder(String.valueOf(result)).append("\u6b63\u6708").toString();
        } else {
            result = new StringBuilder(String.valueOf(result)).append(this.chineseDigits[month]).append("\u6708").toString();
        }
        // The day text follows the same five ranges as toChineseDateText.
        if (this.day > 29) {
            result = new StringBuilder(String.valueOf(result)).append("\u4e09\u5341").toString();
        } else if (this.day > 20) {
            result = new StringBuilder(String.valueOf(result)).append("\u4e8c\u5341").append(this.chineseDigits[this.day % 20]).toString();
        } else if (this.day == 20) {
            result = new StringBuilder(String.valueOf(result)).append("\u4e8c\u5341").toString();
        } else if (this.day > 10) {
            result = new StringBuilder(String.valueOf(result)).append("\u5341").append(this.chineseDigits[this.day % 10]).toString();
        } else {
            result = new StringBuilder(String.valueOf(result)).append("\u521d").append(this.chineseDigits[this.day]).toString();
        }

        return result;
    }
}
