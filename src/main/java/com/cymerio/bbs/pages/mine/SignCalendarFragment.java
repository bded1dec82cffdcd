/*
 * Shows a month of sign-in days as a seven-column grid, together with the sign streak. initData
 * sets the year, month and day fields to today; getData fetches that month's records and
 * calculateDates builds the grid cells. The arrow buttons and horizontal swipes move the shared
 * calendar field by one month and then call dataSource, which renders months after the current one
 * as empty without a request. getData and calculateDates read year and month when they are called,
 * so every month switch updates those fields first.
 */
package com.cymerio.bbs.pages.mine;

import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.cymerio.bbs.pages.integral.CalendarAdapter;
import com.leaf.net.response.beans.CalendarData;
import com.leaf.net.response.beans.SignCalendarData;
import com.leaf.net.response.beans.base.ResponsBean;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import api.ApiUrls;
import app.api.ForumApi;
import app.api.ResponseUtils;
import app.net.ResponseCallback;
import app.click.ClickForwarder;
import app.http.HttpResult;
import app.res.AppContext;
import app.text.CollectionUtils;
import app.text.StringUtils;
import toast.ToastUtils;

public class SignCalendarFragment extends IQOOBaseFragment<Object> {

    private RecyclerView rv_calendar;
    private CalendarAdapter calendarAdapter;

    private ImageView iv_last;
    private ImageView iv_next;
    private TextView tv_current_date;
    private TextView tv_sign_days;
    /**
     * Tracks the displayed month; the switch methods move it and copy its year and month into the
     * fields below.
     */
    private Calendar calendar;
    /**
     * Fixed at today; currentYear and currentMonth taken from it mark the latest month that
     * dataSource will fetch.
     */
    private Calendar currentCalendar;
    private int currentYear;
    private int currentMonth;
    private int year;
    private int month;
    /**
     * Today's day of month; month switches never change it, so getData's match date always refers
     * to today.
     */
    private int day;

    @Override
    public void initView(View view) {

        Toolbar toolbar = $(R.id.toolbar);
        toolbar.setNavigationOnClickListener(getActionBarClick());

        rv_calendar = $(R.id.rv_calendar);

        iv_last = $(R.id.iv_last);
        iv_next = $(R.id.iv_next);
        tv_current_date = $(R.id.tv_current_date);
        tv_sign_days = $(R.id.tv_sign_days);
        // Seven columns give one week per row, which the leading blanks in calculateDates line up
        // with.
        rv_calendar.setLayoutManager(new GridLayoutManager(getActivity(), 7));
        // 设置每天的日期
        calendarAdapter = new CalendarAdapter();
        MonthSwipeListener swipeListener = new MonthSwipeListener();
        rv_calendar.setAdapter(calendarAdapter);
        rv_calendar.addOnItemTouchListener(swipeListener);
        iv_last.setOnClickListener(clickAgent);
        iv_next.setOnClickListener(clickAgent);
    }

    public final static SignCalendarFragment createFragment(String data) {
        return new SignCalendarFragment();
    }

    ClickForwarder.ThrottledClickForwarder clickAgent = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            if (v == iv_last) {
                // 切换到前一个月
                switchToPreviousMonth();
            } else if (v == iv_next) {
                // 切换到下一个月
                switchToNextMonth();
            }
        }
    });

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_sign_calendar;
    }

    @Override
    public void initData() {
        // 获取当前年月
        calendar = Calendar.getInstance();
        currentCalendar = Calendar.getInstance();
        currentYear = currentCalendar.get(Calendar.YEAR);
        currentMonth = currentCalendar.get(Calendar.MONTH);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DATE);
        tv_current_date.setText(year + "年" + (month + 1) + "月");
        // 展示数据源
        getData();
    }

    @Override
    public void dealArgments(Bundle bundle) {
        super.dealArgments(bundle);
    }

    @Override
    public Object dealJsonData(String jsonData) {
        return null;
    }

    /**
     * Returns the day of month without a leading zero, so it matches the map keys that
     * calculateDates builds with String.valueOf; for a date ending in "-07" it returns "7". Before
     * API 26 it takes characters 8 to 10 of the ISO date string instead of parsing it.
     */
    private String getDay(String day) {
        LocalDate localDate = null;
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= Build.VERSION_CODES.O) {
            localDate = LocalDate.parse(day, DateTimeFormatter.ISO_DATE);
        }
        String dayOfMonth = null;
        if (sdkInt >= Build.VERSION_CODES.O) {
            dayOfMonth = String.valueOf(localDate.getDayOfMonth());
        } else {
            dayOfMonth = day.substring(8, 10);
        }
        return dayOfMonth.startsWith("0") ? dayOfMonth.substring(1) : dayOfMonth;
    }

    private void getData() {
        // The path uses the month unpadded, while contrastDate pads month and day to two digits to
        // match the yyyy-MM-dd record dates; month index 2 with day 5 gives "3" in the path and
        // "-03-05" in contrastDate.
        String params = year + "-" + (month +1);
        String contrastDate = year + "-" + (month + 1 < 10 ? "0" : "") + (month + 1) + "-" + (day < 10 ? "0" : "") + day;
        ResponseCallback<ResponsBean<List<SignCalendarData>>> needLoginjsonCallback = new ResponseCallback<ResponsBean<List<SignCalendarData>>>() {
            @Override
            public void onResponse(HttpResult<ResponsBean<List<SignCalendarData>>> hr) {
                ResponsBean<List<SignCalendarData>> result = hr.value;
                int code = ResponseUtils.getCode(result);
                // This local shadows the field and holds the streak to show; it stays 0 unless a
                // record's date equals today's contrastDate, so other months show 0.
                int day = 0;
                if (code == 0) {
                    List<SignCalendarData> data = ResponseUtils.getData(result);
                    int count = CollectionUtils.sizeOf(data);
                    if (count > 0) {
                        // The grid is built from all records before the loop looks for today's
                        // streak value.
                        calculateDates(data);
                        for (int i = 0; i < count; ++i) {
                            SignCalendarData d = data.get(i);
                            if (StringUtils.equalsNullSafe(d.date, contrastDate)) {
                                day = d.serial_day;
                            }
                        }
                    } else {
                        calculateDates(null);
                    }
                    tv_sign_days.setText(AppContext.getFormattedString(R.string.msg_sign_datas, day));
                } else {
                    ToastUtils.showToast(ResponseUtils.getMessage(result));
                    calculateDates(null);
                    tv_sign_days.setText(AppContext.getFormattedString(R.string.msg_sign_datas, 0));
                }
            }

            @Override
            public void onFailure(HttpResult<ResponsBean<List<SignCalendarData>>> hr, boolean timeout, boolean connectError) {
                // A network failure draws an unmarked grid but leaves tv_sign_days showing its
                // previous text.
                calculateDates(null);
            }
        };
        ForumApi.sendGetRequest(this, ApiUrls.genUserApi("sign.calendar/" + params, null), needLoginjsonCallback);
    }

    private void dataSource() {
        // Months later than the current month can hold no sign-ins, so they are drawn empty
        // without a request.
        if (year > currentYear || (year == currentYear && month > currentMonth)) {
            calculateDates(null);
        } else {
            getData();
        }
    }

    // 切换到下一个月
    private void switchToNextMonth() {
        // Calendar.add rolls the year over, so moving forward from month index 11 gives index 0 of
        // the next year.
        calendar.add(Calendar.MONTH, 1);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        tv_current_date.setText(year + "年" + (month + 1) + "月");
        dataSource();
    }

    // 切换到前一个月
    private void switchToPreviousMonth() {
        calendar.add(Calendar.MONTH, -1);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        tv_current_date.setText(year + "年" + (month + 1) + "月");
        dataSource();
    }

    private void calculateDates(List<SignCalendarData> data) {
        ArrayList<CalendarData> dates = new ArrayList<>();
        // A fresh local instance (shadowing the field) is set to day 1, so the field's position is
        // left untouched.
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month, 1);
        // DAY_OF_WEEK counts Sunday as 1, so the grid starts on Sunday and firstDayOfWeek minus 1
        // blanks come before day 1; a month starting on Wednesday (4) gets 3 blanks.
        int firstDayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // 月初第一天之前的空白格
        for (int i = 1; i < firstDayOfWeek; i++) {
            dates.add(new CalendarData("", false));
        }
        // LinkedHashMap keeps keys in insertion order, so days 1 to maxDays appear in calendar
        // order, and a signed day only overwrites its existing entry with true.
        Map<String, Boolean> map = new LinkedHashMap<>();
        if (data != null && data.size() > 0) {
            for (int i = 1; i <= maxDays; i++) {
                map.put(String.valueOf(i), false);
            }
            for (int j = 0; j < data.size(); j++) {
                String data1 = getDay(data.get(j).date);
                map.put(data1, true);
            }
        } else {
            for (int i = 1; i <= maxDays; i++) {
                map.put(String.valueOf(i), false);
            }
        }
        for (Map.Entry<String, Boolean> entry : map.entrySet()) {
            dates.add(new CalendarData(entry.getKey(), entry.getValue()));
        }
        // The full list, blanks plus one cell per day, is handed to the adapter with the arguments
        // true and null.
        calendarAdapter.setData(dates, true, null);
    }

    /**
     * Turns a horizontal fling across the grid into a month change, reading raw screen coordinates
     * so that scrolling of the list itself does not skew the distance.
     */
    public final class MonthSwipeListener implements RecyclerView.OnItemTouchListener {
        public float downX;
        public float downY;
        public float upX;
        public float upY;

        @Override
        public boolean onInterceptTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {
            int action = motionEvent.getAction();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    downX = motionEvent.getRawX();
                    downY = motionEvent.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    upX = motionEvent.getRawX();
                    upY = motionEvent.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    upX = motionEvent.getRawX();
                    upY = motionEvent.getRawY();
                    float deltaX = upX - downX;
                    float deltaY = upY - downY;
                    // A swipe counts only if its horizontal travel beats both its vertical travel
                    // and the system touch slop; smaller or mostly vertical moves do nothing.
                    if (Math.abs(deltaX) > Math.abs(deltaY)
                            && Math.abs(deltaX) > ViewConfiguration.get(recyclerView.getContext()).getScaledTouchSlop()) {
                        if (deltaX > 0) {
                            // 向右滑动，切换到前一个月
                            switchToPreviousMonth();
                        } else {
                            // 向左滑动，切换到下一个月
                            switchToNextMonth();
                        }
                    }
                    break;
            }
            // Never intercepts, so taps and scrolls still reach the grid while swipes are being
            // detected.
            return false;
        }

        @Override
        public void onTouchEvent(@NonNull RecyclerView recyclerView, @NonNull MotionEvent motionEvent) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean b) {

        }
    }
}
