/*
 * A small working replacement for the calendar library com.haibin.calendarview, which no registry
 * here serves. Written from HomeFragment's calls only; it is not the library.
 */
package com.haibin.calendarview;

/** One day: year, month and day of month. */
public class Calendar {
    final java.util.Calendar day = java.util.Calendar.getInstance();

    Calendar(int year, int month, int dayOfMonth) {
        day.clear();
        day.set(year, month, dayOfMonth);
    }

    /** That day's local midnight. */
    public long getTimeInMillis() {
        return day.getTimeInMillis();
    }
}
