/*
 * Counts the days of a calendar month through java.util.Calendar.
 */
package me.melnevik.foge.utils;

import java.util.Calendar;

public class NumberOfDays {

    /**
     * Days in the month (1-12) of the year.
     */
    public static int getDaysByYearMonth(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(Calendar.YEAR, year);
        // Calendar months start at 0, so month 2 is set as 1; for year 2024 and month 2 the result
        // is 29.
        c.set(Calendar.MONTH, month - 1);
        c.set(Calendar.DATE, 1);
        return c.getActualMaximum(Calendar.DATE);
    }
}
