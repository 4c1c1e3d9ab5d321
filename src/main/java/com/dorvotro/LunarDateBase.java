/*
 * Mutable date record whose public fields callers read and write directly. The constructors set
 * only year, month and day, so hour, minute and leap stay 0 and false until filled. toString packs
 * year, month and day into one digit string.
 */
package com.dorvotro;

class LunarDateBase {
    /**
     * Default date is year 1981, month 1, day 1.
     */
    public LunarDateBase() {
        this.year = 1981;
        this.month = 1;
        this.day = 1;
    }

    public LunarDateBase(int _year) {
        // Accepted years run from 1902 to 2049. Anything else falls back to 1981.
        if (_year <= 1901 || _year >= 2050) {
            // The message goes to standard output and the constructor carries on with 1981 instead
            // of throwing.
            System.out.println("The Year out of range, I think you want 1981");
            _year = 1981;
        }

        this.year = _year;
        this.month = 1;
        this.day = 1;
    }

    public int year;
    public int month;
    public int day;
    // Time of day, and whether year, month and day are lunar: RemindInfo's load methods fill
    // them for RemindActivity.
    public int hour;
    public int minute;
    public boolean leap;

    @Override
    public String toString() {
        // Month and day are padded to two digits, so year 1981, month 1, day 1 gives "19810101".
        String m = month > 9 ? "" + month : "0" + month;
        String d = day > 9 ? "" + day : "0" + day;
        return "" + year + m + d;
    }
}
