/*
 * Robolectric tests of the Buddhist calendar (code 100), the almanac (101) and the birth-date
 * picker (201); they read lunar labels, colours and result rows straight from the views. month()
 * finds a calendar page by moving the ViewPager, tracking the shown month in the instance field
 * shown, then matching a page's 42 day numbers against the expected grid. Grid.cell turns a date
 * into a child index of that page. List and dialog contents come from the adapters, and every tap
 * idles the main looper before anything is asserted.
 */
package me.melnevik.foge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import me.melnevik.foge.activity.XiaomiActivityXG;
import me.melnevik.foge.pickerView.PickerView;

/**
 * Buddhist calendar, almanac, personality (picker), on dates of known lunar days and
 * pillars. The calendars open on this month, so "today" is read from the clock here too.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarTest {
    /**
     * This is the lunar-label colour for cells outside the shown month.
     */
    private static final int GREY = 0xff9299aa;
    /**
     * NOW is read once per class, and TODAY is built without zero padding, as in 2024/2/10.
     */
    private static final Calendar NOW = Calendar.getInstance();
    private static final String TODAY = NOW.get(Calendar.YEAR) + "/" + (NOW.get(Calendar.MONTH) + 1)
            + "/" + NOW.get(Calendar.DAY_OF_MONTH);

    @Test
    public void buddhistCalendarShowsLunarDaysAndFeastsAndTappedDate() throws Exception {
        Activity cal = Harness.feature(Harness.home(), 100);
        // Row 0 holds today, and row 1 holds the last tapped date or a prompt.
        ListView list = cal.findViewById(R.id.list);
        // Opens on this month; row 0 is today with the lunar day its cell shows.
        int y = NOW.get(Calendar.YEAR), m = NOW.get(Calendar.MONTH) + 1;
        // The lunar day comes from today's cell and is compared with the end of row 0 rather than
        // computed here.
        View today = month(cal, y, m).cell(y, m, NOW.get(Calendar.DAY_OF_MONTH));
        String row0 = row(list, 0).getText().toString();
        assertTrue(row0, row0.startsWith("今天: " + TODAY + "  农历: "));
        assertTrue(row0, row0.endsWith("月" + lunar(today)));
        assertEquals("请点击日期，进行显示！", row(list, 1).getText().toString());

        Grid feb = month(cal, 2024, 2);
        // February 9 carries the last lunar day, 三十, and the 10th starts a new lunar month at 初一.
        assertEquals("三十", lunar(feb.cell(2024, 2, 9)));
        assertEquals("初一", lunar(feb.cell(2024, 2, 10)));
        assertEquals("初二", lunar(feb.cell(2024, 2, 11)));
        // 正月初一 and 初六 are feast days: red; 初二 plain black; January's days grey.
        assertEquals(Color.RED, color(feb.cell(2024, 2, 10)));
        assertEquals(Color.RED, color(feb.cell(2024, 2, 15)));
        assertEquals(Color.BLACK, color(feb.cell(2024, 2, 11)));
        // February 2024 begins on a Thursday, so its grid starts four days earlier, on January 28.
        assertEquals("十八", lunar(feb.cell(2024, 1, 28)));
        assertEquals(GREY, color(feb.cell(2024, 1, 28)));
        assertEquals(Color.BLUE, day(feb.cell(2024, 2, 10)));
        // Solar day numbers have their own colours: blue for the feast day and 0xff9299a1 for days
        // outside the month.
        assertEquals(0xff9299a1, day(feb.cell(2024, 1, 28)));

        tap(feb.cell(2024, 2, 10));
        // A tapped cell writes its date and lunar day into row 1, coloured as in its cell.
        assertEquals("当前: 2024/2/10  初一", row(list, 1).getText().toString());
        assertEquals(Color.RED, row(list, 1).getCurrentTextColor());
        tap(feb.cell(2024, 1, 28)); // a grey day of the month before is taken as well
        assertEquals("当前: 2024/1/28  十八", row(list, 1).getText().toString());
    }

    @Test
    public void feastDaysSkipLeapMonthAndMoveToShortMonthsEnd() throws Exception {
        Activity cal = Harness.feature(Harness.home(), 100);
        Grid mar = month(cal, 2023, 3);
        // 2023-02-27 is 二月初八 (red, even as a grey cell); 2023-03-29 is 闰二月初八 (not a feast).
        assertEquals("初八", lunar(mar.cell(2023, 2, 27)));
        assertEquals(Color.RED, color(mar.cell(2023, 2, 27)));
        assertEquals("初一", lunar(mar.cell(2023, 3, 22)));
        assertEquals("初八", lunar(mar.cell(2023, 3, 29)));
        assertEquals(Color.BLACK, color(mar.cell(2023, 3, 29)));
        // Lunar 2022 七月 has 29 days: its 廿九 (2022-08-26) keeps the 三十 feast.
        Grid aug = month(cal, 2022, 8);
        assertEquals("廿九", lunar(aug.cell(2022, 8, 26)));
        assertEquals(Color.RED, color(aug.cell(2022, 8, 26)));
        assertEquals(Color.BLACK, color(aug.cell(2022, 8, 25)));
    }

    @Test
    public void almanacDialogShowsPillarsOfficerAndAdvice() throws Exception {
        Activity bz = Harness.feature(Harness.home(), 101);
        ListView list = bz.findViewById(R.id.list);
        String row0 = row(list, 0).getText().toString();
        assertTrue(row0, row0.startsWith("今天: " + TODAY + "  农历: "));
        // Row 1 before any date is tapped: the dialog of today.
        tapRow(list, 1);
        // TODAY's first slash becomes 年 and the rest become 月, so 2024/2/10 would read 2024年2月10日.
        assertTrue(dialogRows().get(0).startsWith(TODAY.replaceFirst("/", "年").replace("/", "月") + "日  农历:"));

        Grid jan = month(bz, 2000, 1);
        tap(jan.cell(2000, 1, 1));
        assertEquals("当前: 2000/1/1  农历:冬月廿五", row(list, 1).getText().toString());
        List<String> rows = dialogRows();
        assertEquals("2000年1月1日  农历:冬 月 廿五", rows.get(0));
        assertEquals("干支：己卯年 丙子月 戊午日", rows.get(1));
        // 午 day in a 子 month: officer 破.
        assertEquals("月建冲破，最喜动工，红白喜事，十用九凶", rows.get(2));
        assertEquals("   宜：破土、拆卸、求医", rows.get(3));
        assertEquals("   忌：大事不宜,嫁娶,签约,交涉,出行,搬迁", rows.get(4));
        // Tapping a dialog row closes it; row 1 reopens the tapped date, row 0 today's.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView dl = dialog.findViewById(R.id.x_listview);
        dl.performItemClick(dl.getAdapter().getView(0, null, dl), 0, 0);
        Harness.idle();
        assertFalse(dialog.isShowing());
        tapRow(list, 1);
        // Row 1 remembers the last tapped date, so its dialog shows that date's pillars again.
        assertEquals("干支：己卯年 丙子月 戊午日", dialogRows().get(1));
        tapRow(list, 0);
        assertTrue(dialogRows().get(0).startsWith(TODAY.replaceFirst("/", "年").replace("/", "月") + "日"));

        // A grey day of the month before only fills row 1; no dialog.
        Dialog last = ShadowDialog.getLatestDialog();
        tap(jan.cell(1999, 12, 31));
        assertEquals("当前: 1999/12/31  农历:冬月廿四", row(list, 1).getText().toString());
        // assertSame proves that no new dialog was created for the out-of-month cell.
        assertSame(last, ShadowDialog.getLatestDialog());
    }

    @Test
    public void almanacYearAndMonthFollowSolarTerms() throws Exception {
        Activity bz = Harness.feature(Harness.home(), 101);
        ListView list = bz.findViewById(R.id.list);
        // 2023-01-23: lunar 正月 but before 立春, so still 壬寅 year, 癸丑 month; 巳 day: 定.
        Grid jan = month(bz, 2023, 1);
        tap(jan.cell(2023, 1, 23));
        List<String> rows = dialogRows();
        // The dialog's first row spaces out the month name's characters, unlike row 1 of the list.
        assertEquals("2023年1月23日  农历:正 月 初二", rows.get(0));
        assertEquals("干支：壬寅年 癸丑月 辛巳日", rows.get(1));
        assertEquals("定如泰山，安定团结，事已成形，根基牢固", rows.get(2));
        // 2024-02-06 (after 立春, before 正月初一): already 甲辰 year, 丙寅 month.
        Grid feb = month(bz, 2024, 2);
        tap(feb.cell(2024, 2, 6));
        assertEquals("干支：甲辰年 丙寅月 庚子日", dialogRows().get(1));
        // 2024-02-10 (正月初一, after 立春): 甲辰 year, 丙寅 month; 辰 day: 满.
        tap(feb.cell(2024, 2, 10));
        rows = dialogRows();
        assertEquals("干支：甲辰年 丙寅月 甲辰日", rows.get(1));
        assertEquals("   宜：祈福,祭祀,结亲,开市,交易", rows.get(3));
        // 小寒 (2000-01-06) turns 丙子 into 丁丑: 01-05 戌 day 开, 01-07 子 day 闭.
        jan = month(bz, 2000, 1);
        tap(jan.cell(2000, 1, 5));
        // dialogRows is called once per assertion; the dialog stays shown between the calls
        // because no dialog row is tapped.
        assertEquals("干支：己卯年 丙子月 壬戌日", dialogRows().get(1));
        assertEquals("马到成功，旗开得胜，大吉大利，开放之义", dialogRows().get(2));
        tap(jan.cell(2000, 1, 7));
        assertEquals("干支：己卯年 丁丑月 甲子日", dialogRows().get(1));
        assertEquals("闭门不出，闭塞不通，万物归仓，開心之意", dialogRows().get(2));
        // A leap month keeps its name in row 1.
        tap(month(bz, 2023, 3).cell(2023, 3, 22));
        assertEquals("当前: 2023/3/22  农历:闰二月初一", row(list, 1).getText().toString());
    }

    @Test
    public void pickerDefaultDateGivesItsPersonality() throws Exception {
        // The picker's defaults give 1980/1/1, as row 0 of the result screen shows.
        Activity picker = Harness.feature(Harness.home(), 201);
        picker.findViewById(R.id.button_ok).performClick();
        Activity xg = Harness.next(picker);
        assertTrue(xg instanceof XiaomiActivityXG);
        List<String> rows = rows(xg.findViewById(R.id.list));
        // The four rows are the date with its lunar day, the pillars, a fixed notice and the
        // day-pillar reading.
        assertEquals(4, rows.size());
        assertEquals("1980年1月1日  农历:冬月十四", rows.get(0));
        assertEquals("干支：己未年 丙子月 癸酉日", rows.get(1));
        assertEquals("行为不端，惹祸端；行为端正，得福瑞！日柱性格分析，仅供参考！", rows.get(2));
        assertEquals("癸水坐酉金，金白水清，心性纯净，思维细腻，直觉敏锐，为人清高，不喜俗务。", rows.get(3));
    }

    @Test
    public void pickerDragsChooseTheDateAndStopAtTheEnds() throws Exception {
        Activity picker = Harness.feature(Harness.home(), 201);
        // From the default 1980, 44 rows up reach 2024; the month drags of -5 then 1 end on 2, and
        // 5 day rows end on 6.
        drag(picker.findViewById(R.id.year_pv), 44);
        drag(picker.findViewById(R.id.month_pv), -5); // before 1: stays at 1
        drag(picker.findViewById(R.id.month_pv), 1);
        drag(picker.findViewById(R.id.day_pv), 5);
        picker.findViewById(R.id.button_ok).performClick();
        // peekNextStartedActivity leaves the intent queued, so Harness.next can still open it
        // below.
        Intent intent = Shadows.shadowOf(picker).peekNextStartedActivity();
        assertEquals("2024/2/6", intent.getStringExtra("year") + "/" + intent.getStringExtra("month")
                + "/" + intent.getStringExtra("day"));
        // After 立春, before 正月初一: already 甲辰 year, 丙寅 month.
        List<String> rows = rows(Harness.next(picker).findViewById(R.id.list));
        assertEquals("2024年2月6日  农历:腊月廿七", rows.get(0));
        assertEquals("干支：甲辰年 丙寅月 庚子日", rows.get(1));
        assertEquals("庚金坐子水，金白水清，聪明有才，口才好，思维敏捷，重义气，但言语锋利。", rows.get(3));

        // Past the last year it stops at 2050, and the day stops at 1.
        drag(picker.findViewById(R.id.year_pv), 200);
        // 200 rows up clamp at 2050 and 50 down then give 2000; the month stays 2, and 40 rows
        // down pin the day at 1.
        drag(picker.findViewById(R.id.year_pv), -50);
        drag(picker.findViewById(R.id.day_pv), -40);
        picker.findViewById(R.id.button_ok).performClick();
        intent = Shadows.shadowOf(picker).getNextStartedActivity();
        assertEquals("2000/2/1", intent.getStringExtra("year") + "/" + intent.getStringExtra("month")
                + "/" + intent.getStringExtra("day"));
    }

    // Month (year * 12 + month - 1) of the calendar page on screen; it opens on this month.
    private int shown = NOW.get(Calendar.YEAR) * 12 + NOW.get(Calendar.MONTH);

    /** Swipes the calendar to month y/m and returns its page: the one whose cells read that grid. */
    private Grid month(Activity a, int y, int m) {
        ViewPager pager = a.findViewById(R.id.calendarDateView);
        // The pager moves by the month difference from shown: going from month 3 of one year to
        // month 2 of the next is 11 pages, and false jumps without a scroll animation.
        pager.setCurrentItem(pager.getCurrentItem() + y * 12 + m - 1 - shown, false);
        // shown must stay in step with the pager, because the next call computes its offset from
        // it; each test method gets a new instance, so it starts again at this month.
        shown = y * 12 + m - 1;
        Harness.idle();
        // 42 days from the Sunday on or before the 1st.
        Calendar start = new GregorianCalendar(y, m - 1, 1);
        // SUNDAY is 1 and DAY_OF_WEEK runs from 1 to 7, so a 1st that falls on a Thursday (5)
        // moves back 4 days.
        start.add(Calendar.DAY_OF_MONTH, Calendar.SUNDAY - start.get(Calendar.DAY_OF_WEEK));
        StringBuilder want = new StringBuilder();
        Calendar c = (Calendar) start.clone();
        for (int i = 0; i < 42; i++, c.add(Calendar.DAY_OF_MONTH, 1)) {
            want.append(c.get(Calendar.DAY_OF_MONTH)).append(' ');
        }
        // The pager also holds neighbouring pages, in no fixed child order, so the page is picked
        // by its day numbers.
        for (int i = 0; i < pager.getChildCount(); i++) {
            ViewGroup page = (ViewGroup) pager.getChildAt(i);
            StringBuilder got = new StringBuilder();
            for (int k = 0; k < page.getChildCount(); k++) {
                got.append(((TextView) page.getChildAt(k).findViewById(R.id.text)).getText()).append(' ');
            }
            if (got.toString().equals(want.toString())) {
                return new Grid(page, start);
            }
        }
        throw new AssertionError("no page for " + y + "/" + m);
    }

    private static final class Grid {
        final ViewGroup page;
        final Calendar start;

        Grid(ViewGroup page, Calendar start) {
            this.page = page;
            this.start = start;
        }

        /**
         * The index is the number of days since the grid's first Sunday; rounding absorbs a 23- or
         * 25-hour day around a clock change.
         */
        View cell(int y, int m, int d) {
            long ms = new GregorianCalendar(y, m - 1, d).getTimeInMillis() - start.getTimeInMillis();
            return page.getChildAt((int) Math.round(ms / 86400000.0));
        }
    }

    /**
     * chinaText holds the lunar label and text holds the solar day number; color() and day() read
     * their colours.
     */
    private static String lunar(View cell) {
        return ((TextView) cell.findViewById(R.id.chinaText)).getText().toString();
    }

    private static int day(View cell) {
        return ((TextView) cell.findViewById(R.id.text)).getCurrentTextColor();
    }

    private static int color(View cell) {
        return ((TextView) cell.findViewById(R.id.chinaText)).getCurrentTextColor();
    }

    private static void tap(View cell) {
        cell.performClick();
        Harness.idle();
    }

    private static TextView row(ListView list, int pos) {
        // The row view is built fresh from the adapter, and these rows are plain TextViews.
        return (TextView) list.getAdapter().getView(pos, null, list);
    }

    private static void tapRow(ListView list, int pos) {
        // Goes through the list's item-click listener, as a finger tap on row pos would.
        list.performItemClick(row(list, pos), pos, pos);
        Harness.idle();
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // String.valueOf turns the adapter's items into text without building any row views.
            rows.add(String.valueOf(list.getAdapter().getItem(i)));
        }
        return rows;
    }

    private static List<String> dialogRows() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The latest dialog must exist and still be showing, so stale text from a dismissed one is
        // never read.
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        return rows(dialog.findViewById(R.id.x_listview));
    }

    /** A finger drag of `rows` picker rows upwards (later items), negative downwards. */
    private static void drag(PickerView pv, int rows) {
        // The row height is half of min(height/6, width/3), times 2.8: in a view 600 high and 300
        // wide that is 140 pixels per row.
        float dy = rows * Math.min(pv.getHeight() / 6f, pv.getWidth() / 3f) / 2f * 2.8f; // the picker's row height
        long t = SystemClock.uptimeMillis();
        // Down, move and up all use one x; moving to a smaller y drags upwards by dy.
        pv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 5000, 0));
        pv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 5000 - dy, 0));
        pv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 5000 - dy, 0));
        Harness.idle();
    }
}
