// Stand-in for a vendor wheel picker SDK (com.github.gzuliyujiang) that no package registry serves here.
// Written from its callers in this tree: plain pickers on Android widgets, only the members they use.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.widget.LinearLayout;

import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.github.gzuliyujiang.wheelview.contract.OnWheelChangedListener;
import com.github.gzuliyujiang.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Year, month and day wheels within a range. Changing the year or month refills the wheels after
 * it; with reset-when-linkage on they go back to their first item, else they keep the value shown.
 */
public class DateWheelLayout extends LinearLayout {
    private WheelView mYearWheelView;
    private WheelView mMonthWheelView;
    private WheelView mDayWheelView;
    private DateEntity mStart;
    private DateEntity mEnd;
    private boolean mResetWhenLinkage;

    public DateWheelLayout(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        mYearWheelView = new WheelView(context);
        mMonthWheelView = new WheelView(context);
        mDayWheelView = new WheelView(context);
        for (WheelView wheelView : new WheelView[]{mYearWheelView, mMonthWheelView, mDayWheelView}) {
            addView(wheelView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        mYearWheelView.setOnWheelChangedListener(new Linkage(true));
        mMonthWheelView.setOnWheelChangedListener(new Linkage(false));
        mResetWhenLinkage = true;
        DateEntity today = DateEntity.today();
        setRange(DateEntity.target(today.getYear() - 100, 1, 1), today);
    }

    public WheelView getYearWheelView() {
        return mYearWheelView;
    }

    public WheelView getMonthWheelView() {
        return mMonthWheelView;
    }

    public WheelView getDayWheelView() {
        return mDayWheelView;
    }

    public void setResetWhenLinkage(boolean resetWhenLinkage) {
        mResetWhenLinkage = resetWhenLinkage;
    }

    /** Sets the first and last selectable dates and selects the last. */
    public void setRange(DateEntity start, DateEntity end) {
        mStart = start;
        mEnd = end;
        mYearWheelView.setData(numbers(start.getYear(), end.getYear()));
        setDefaultValue(end);
    }

    /** Selects the date, moved into the range. */
    public void setDefaultValue(DateEntity date) {
        if (date == null) {
            return;
        }
        int year = Math.min(Math.max(date.getYear(), mStart.getYear()), mEnd.getYear());
        mYearWheelView.setDefaultPosition(year - mStart.getYear());
        fillMonths(date.getMonth());
        fillDays(date.getDay());
    }

    public int getSelectedYear() {
        Integer year = mYearWheelView.getCurrentItem();
        return year == null ? mEnd.getYear() : year;
    }

    public int getSelectedMonth() {
        Integer month = mMonthWheelView.getCurrentItem();
        return month == null ? 1 : month;
    }

    public int getSelectedDay() {
        Integer day = mDayWheelView.getCurrentItem();
        return day == null ? 1 : day;
    }

    private void fillMonths(int month) {
        int year = getSelectedYear();
        int first = year == mStart.getYear() ? mStart.getMonth() : 1;
        int last = year == mEnd.getYear() ? mEnd.getMonth() : 12;
        mMonthWheelView.setData(numbers(first, last));
        mMonthWheelView.setDefaultPosition(Math.min(Math.max(month, first), last) - first);
    }

    private void fillDays(int day) {
        int year = getSelectedYear();
        int month = getSelectedMonth();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        int first = year == mStart.getYear() && month == mStart.getMonth() ? mStart.getDay() : 1;
        int last = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (year == mEnd.getYear() && month == mEnd.getMonth()) {
            last = Math.min(last, mEnd.getDay());
        }
        mDayWheelView.setData(numbers(first, last));
        mDayWheelView.setDefaultPosition(Math.min(Math.max(day, first), last) - first);
    }

    private static List<Integer> numbers(int from, int to) {
        List<Integer> list = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            list.add(i);
        }
        return list;
    }

    private class Linkage implements OnWheelChangedListener {
        private final boolean mYear;

        Linkage(boolean year) {
            mYear = year;
        }

        @Override
        public void onWheelScrolled(WheelView view, int position) {
        }

        /**
         * In this stub a settled wheel only refills the wheels after it and reports nothing, and
         * the day wheel has no listener at all, unlike the SDK's layout, which reports each
         * selected date to an OnDateSelectedListener.
         */
        @Override
        public void onWheelSelected(WheelView view, int position) {
            int day = mResetWhenLinkage ? 1 : getSelectedDay();
            if (mYear) {
                fillMonths(mResetWhenLinkage ? 1 : getSelectedMonth());
            }
            fillDays(day);
        }

        @Override
        public void onWheelScrollStarted() {
        }

        @Override
        public void onWheelScrollFinished() {
        }
    }
}
