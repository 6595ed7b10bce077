// Stand-in for the calendar library's com.codbking.calendar.CalendarDateView: pages of month grids, swiped by month.
package com.codbking.calendar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.Date;

public class CalendarDateView extends ViewPager {
    // Pages run from February 1900 to December 2100, the span ChinaDate converts.
    private static final int FIRST_MONTH = 1900 * 12 + 1;
    private static final int PAGE_COUNT = 2100 * 12 + 12 - FIRST_MONTH;

    private CaledarAdapter adapter;
    private CalendarView.OnItemClickListener onItemClickListener;

    public CalendarDateView(Context context) {
        super(context);
    }

    public CalendarDateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(CalendarView.OnItemClickListener listener) {
        onItemClickListener = listener;
        for (int i = 0; i < getChildCount(); i++) {
            ((CalendarView) getChildAt(i)).setOnItemClickListener(listener);
        }
    }

    // Shows the current month; each page's days are read when the page is built.
    public void setAdapter(CaledarAdapter calendarAdapter) {
        adapter = calendarAdapter;
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGE_COUNT;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                int month = FIRST_MONTH + position;
                CalendarView view = new CalendarView(container.getContext());
                view.setData(CalendarUtil.getMonthOfDayList(month / 12, month % 12 + 1), adapter);
                view.setOnItemClickListener(onItemClickListener);
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }
        });
        int[] ymd = CalendarUtil.getYMD(new Date());
        setCurrentItem(ymd[0] * 12 + ymd[1] - 1 - FIRST_MONTH, false);
    }

    // Takes the height of a month grid unless the layout fixes it.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY || getChildCount() == 0) {
            return;
        }
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = Math.max(height, child.getMeasuredHeight());
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
