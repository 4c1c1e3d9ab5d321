/*
 * Wraps a day index from 0 to 6 and prints it as an English weekday name, with index 0 being
 * Sunday.
 */
package com.dorvotro;

class Weekday {
    private String[] dayNames = new String[]{"Sunday", "Monday", "Tuesday", "Wednesday", "Thursday",
            "Friday", "Saturday"};
    int dayIndex;

    public Weekday(int day) {
        // Out-of-range input prints a console message and falls back to 0, so new Weekday(9)
        // prints as "Sunday".
        if (day > 6 || day < 0) {
            System.out.println("Week out of range, I think you want Sunday");
            this.dayIndex = 0;
        } else {
            this.dayIndex = day;
        }
    }

    public Weekday() {
        this.dayIndex = 0;
    }

    @Override
    public String toString() {
        return dayNames[dayIndex];
    }
}
