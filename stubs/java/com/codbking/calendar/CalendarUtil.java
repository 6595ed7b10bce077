// Stand-in for the calendar library's com.codbking.calendar.CalendarUtil: dates, month grids and solar-term months.
package com.codbking.calendar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class CalendarUtil {

    /** {year, month 1-12, day} of the date in the default time zone. */
    public static int[] getYMD(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return new int[]{c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH)};
    }

    /** The 42 days (6 weeks, Sunday first) of the grid of a month (1-12), with the adjacent months' days. */
    static List<CalendarBean> getMonthOfDayList(int year, int month) {
        Calendar c = new GregorianCalendar(year, month - 1, 1);
        c.add(Calendar.DAY_OF_MONTH, -(c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        boolean showFo = ChinaDate.isFoShow;
        List<CalendarBean> list = new ArrayList<>();
        for (int i = 0; i < 42; i++) {
            int y = c.get(Calendar.YEAR);
            int m = c.get(Calendar.MONTH) + 1;
            int d = c.get(Calendar.DAY_OF_MONTH);
            CalendarBean bean = new CalendarBean(y, m, d);
            int diff = (y * 12 + m) - (year * 12 + month);
            bean.mothFlag = diff < 0 ? -1 : (diff > 0 ? 1 : 0);
            bean.iFlagShowAd = diff == 0 ? 1 : 0;
            String[] china = ChinaDate.getChinaDate(y, m, d);
            bean.chinaMonth = china[0];
            bean.chinaDay = china[1];
            if (showFo && ChinaDate.isFoDay(y, m, d)) {
                bean.isfo = "1";
            }
            list.add(bean);
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }

    public static class SolarTermsUtil {

        /**
         * Month of the solar-term (节气) calendar that holds the date: 1 = 寅 month from 立春
         * (about Feb 4), 2 from 惊蛰, ... 11 = 子 month from 大雪, 12 = 丑 month from 小寒.
         */
        public static int dzMonth(int year, int month, int day) {
            int dz = (month + 10) % 12 + 1; // the month that begins at this Gregorian month's 节
            if (day < jieDay(year, month)) {
                dz = dz == 1 ? 12 : dz - 1;
            }
            return dz;
        }

        // Constants C of the common formula [Y * 0.2422 + C] - L for the 节 of each month
        // (小寒, 立春, 惊蛰, 清明, 立夏, 芒种, 小暑, 立秋, 白露, 寒露, 立冬, 大雪), 1901-2000 and 2001-2100.
        private static final double[] C20 = {6.11, 4.6295, 6.3826, 5.59, 6.318, 6.5, 7.928, 8.35, 8.44, 9.098, 8.218, 7.9};
        private static final double[] C21 = {5.4055, 3.87, 5.63, 4.81, 5.52, 5.678, 7.108, 7.5, 7.646, 8.318, 7.438, 7.18};
        // Year * 100 + month where the term falls a day later / earlier than the formula gives.
        private static final int[] ONE_DAY_LATER = {190206, 191105, 192507, 192709, 198201, 200208, 201607, 208911};
        private static final int[] ONE_DAY_EARLIER = {201901};

        /** Day of the month on which the month's 节 falls (Beijing time). */
        static int jieDay(int year, int month) {
            int base = year <= 2000 ? 1900 : 2000;
            double c = (year <= 2000 ? C20 : C21)[month - 1];
            // L = the leap days since the century's start that come before the term.
            int before = month <= 2 ? year - 1 : year;
            int leaps = (before / 4 - before / 100 + before / 400) - (base / 4 - base / 100 + base / 400);
            int day = (int) ((year - base) * 0.2422 + c) - leaps;
            int key = year * 100 + month;
            for (int k : ONE_DAY_LATER) {
                if (k == key) {
                    day++;
                }
            }
            for (int k : ONE_DAY_EARLIER) {
                if (k == key) {
                    day--;
                }
            }
            return day;
        }
    }
}
