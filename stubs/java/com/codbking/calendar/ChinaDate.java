// Stand-in for the calendar library's com.codbking.calendar.ChinaDate: Gregorian to Chinese lunar dates, 1900-2100.
package com.codbking.calendar;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class ChinaDate {
    // While true, calendar cells mark Buddhist feast days (CalendarBean.isfo = "1").
    public static boolean isFoShow = false;

    // One entry per lunar year from 1900: bits 15..4 say months 1..12 have 30 days (else 29),
    // bits 3..0 name the leap month (0 = none), bit 16 says the leap month has 30 days.
    private static final int[] LUNAR_INFO = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x0ada2, 0x095b0, 0x14977,
            0x04970, 0x0a4b0, 0x0b4b5, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,
            0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,
            0x06ca0, 0x0b550, 0x15355, 0x04da0, 0x0a5b0, 0x14573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x0af46, 0x0ab60, 0x09570,
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096d5, 0x092e0,
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,
            0x0a950, 0x0b4a0, 0x0baa4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x052b0, 0x0a930,
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4e0, 0x0d260, 0x0ea65, 0x0d530,
            0x05aa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,
            0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,
            0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,
            0x052d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,
            0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,
            0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,
            0x0d520};

    private static final String[] MONTH_NAMES = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "冬", "腊"};
    private static final String[] DAY_TENS = {"初", "十", "廿", "三"};
    private static final String[] DAY_UNITS = {"一", "二", "三", "四", "五", "六", "七", "八", "九", "十"};

    // Lunar month * 100 + day of the Buddhist feast days (佛菩萨圣诞等).
    private static final int[] FO_DAYS = {
            101, 106, 208, 215, 219, 221, 316, 404, 408, 415, 513, 603, 619,
            713, 715, 724, 730, 822, 919, 930, 1005, 1117, 1208, 1223, 1229};

    private static int leapMonth(int year) {
        return LUNAR_INFO[year - 1900] & 0xf;
    }

    private static int leapDays(int year) {
        if (leapMonth(year) == 0) {
            return 0;
        }
        return (LUNAR_INFO[year - 1900] & 0x10000) != 0 ? 30 : 29;
    }

    private static int monthDays(int year, int month) {
        return (LUNAR_INFO[year - 1900] & (0x10000 >> month)) != 0 ? 30 : 29;
    }

    private static int yearDays(int year) {
        int sum = leapDays(year);
        for (int month = 1; month <= 12; month++) {
            sum += monthDays(year, month);
        }
        return sum;
    }

    /**
     * Lunar date of a Gregorian date (month 1-12): {lunar year, lunar month 1-12, lunar day 1-30,
     * 1 if the month is a leap month else 0}. The lunar year is the one that began on its 正月初一.
     */
    public static long[] calElement(int y, int m, int d) {
        Calendar c = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        c.clear();
        c.set(y, m - 1, d);
        long day = c.getTimeInMillis() / 86400000L;
        c.set(1900, 0, 31); // 正月初一 of lunar 1900
        int offset = (int) (day - c.getTimeInMillis() / 86400000L);
        if (offset < 0) {
            // January 1900 is the 30-day 腊月 of lunar 1899, which began on 1900-01-01.
            return new long[]{1899, 12, offset + 31, 0};
        }
        int year = 1900;
        while (year < 2100 && offset >= yearDays(year)) {
            offset -= yearDays(year);
            year++;
        }
        int leap = leapMonth(year);
        for (int month = 1; month <= 12; month++) {
            if (offset < monthDays(year, month)) {
                return new long[]{year, month, offset + 1, 0};
            }
            offset -= monthDays(year, month);
            if (month == leap) {
                if (offset < leapDays(year)) {
                    return new long[]{year, month, offset + 1, 1};
                }
                offset -= leapDays(year);
            }
        }
        return new long[]{year, 12, offset + 1, 0};
    }

    /** {month name such as "正", "闰四" or "腊" (callers add "月"), day name such as "初一" or "廿三"}. */
    public static String[] getChinaDate(int y, int m, int d) {
        long[] l = calElement(y, m, d);
        String month = (l[3] == 1 ? "闰" : "") + MONTH_NAMES[(int) l[1] - 1];
        return new String[]{month, dayName((int) l[2])};
    }

    static String dayName(int day) {
        if (day == 10) {
            return "初十";
        }
        if (day == 20) {
            return "二十";
        }
        if (day == 30) {
            return "三十";
        }
        return DAY_TENS[day / 10] + DAY_UNITS[(day - 1) % 10];
    }

    // A feast day on the 30th is kept on the 29th when the month is short.
    static boolean isFoDay(int y, int m, int d) {
        long[] l = calElement(y, m, d);
        if (l[3] == 1) {
            return false;
        }
        int key = (int) (l[1] * 100 + l[2]);
        boolean lastOfShort = l[2] == 29 && l[0] >= 1900 && monthDays((int) l[0], (int) l[1]) == 29;
        for (int fo : FO_DAYS) {
            if (fo == key || (lastOfShort && fo == key + 1)) {
                return true;
            }
        }
        return false;
    }
}
