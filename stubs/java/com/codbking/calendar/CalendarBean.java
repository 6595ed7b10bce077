// Stand-in for the calendar library's com.codbking.calendar.CalendarBean: one day cell of a month grid.
package com.codbking.calendar;

public class CalendarBean {
    public int year;
    public int moth;
    public int day;
    // -1 a day of the month before, 0 of the month shown, 1 of the month after.
    public int mothFlag;
    public String chinaMonth;
    public String chinaDay;
    // "1" on a Buddhist feast day while ChinaDate.isFoShow, else null.
    public String isfo;
    // 1 on the days of the month shown, else 0.
    public int iFlagShowAd;

    public CalendarBean(int year, int moth, int day) {
        this.year = year;
        this.moth = moth;
        this.day = day;
    }
}
