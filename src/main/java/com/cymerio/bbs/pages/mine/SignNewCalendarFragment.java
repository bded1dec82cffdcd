/*
 * Shows one month of the user's sign-in calendar in a seven-column grid, starting at the system's
 * current month. initView binds the views and creates the adapter, and it must run before
 * initData, which fills the month fields, writes the header and starts two requests: the streak
 * count for the label and the sign records for the shown month. Arrow clicks and horizontal swipes
 * both move the shared calendar by one month and then go through dataSource. Every path ends in
 * calculateDates, which rebuilds the cell list from the year and month fields and hands it to the
 * adapter.
 */
package com.cymerio.bbs.pages.mine;

import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.WhiteHostManager;
import app.net.ResponseCallback;
import app.click.ClickForwarder.ThrottledClickForwarder;
import app.click.ClickForwarder.ThrottledClickListener;
import com.cymerio.bbs.R;
import com.cymerio.bbs.app.SignInManager;
import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.cymerio.bbs.pages.integral.CalendarAdapter;
import com.leaf.net.response.beans.CalendarData;
import com.leaf.net.response.beans.SignCalendarData;
import com.leaf.net.response.beans.SignInData;
import com.leaf.net.response.beans.base.ResponsBean;
import app.text.CollectionUtils;
import app.text.StringUtils;
import app.http.HttpResult;
import app.res.AppContext;
import toast.ToastUtils;
import app.tracking.PageRoute;
import app.ui.ViewUtils;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SignNewCalendarFragment extends IQOOBaseFragment<Object> {

    private RecyclerView rv_calendar;
    private ImageView iv_last;
    private ImageView iv_next;
    private TextView tv_current_date;
    private TextView tv_sign_days;

    // 存当前日历
    private Calendar calendar;

    // 初始赋值为当前的日期
    private int year;
    /**
     * Zero-based like Calendar.MONTH, so 0 is January; the header and the request add 1, while
     * calculateDates passes it straight to Calendar.set.
     */
    private int month;
    private int day;

    // 系统当前时间
    private Calendar currentCalendar;
    /**
     * Snapshot of the real year and month, taken once in initData; dataSource compares the shown
     * month against it.
     */
    private int currentYear;
    private int currentMonth;

    private CalendarAdapter calendarAdapter;
    /**
     * Both arrow buttons share this forwarder; the clicked view decides the direction, and any
     * other view is ignored.
     */
    ThrottledClickForwarder clickAgent = new ThrottledClickForwarder(new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {

            if(v == iv_last){
                switchToPreviousMonth();
            }else if(v == iv_next){
                switchToNextMonth();
            }
        }
    });
    @Override
    public void initData() {

        // Two separate instances: calendar is moved by the month switches, while currentCalendar
        // stays at the start month so the future-month check has a fixed reference.
        calendar = Calendar.getInstance();
        currentCalendar = Calendar.getInstance();
        currentYear = currentCalendar.get(Calendar.YEAR);
        currentMonth = currentCalendar.get(Calendar.MONTH);//系统当前时间月份必须从0开始
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH); //月份必须从0开始
        day = calendar.get(Calendar.DAY_OF_MONTH);
        tv_current_date.setText(year + "年" + (month + 1) + "月");  //初始显示的顶部内容必须+1

        // The two requests are independent; the label is filled whenever its reply arrives, and
        // the grid is first drawn in getData's callback.
        getSignTotal();

        getData();
    }
    /**
     * A missing reply and an unparseable serialDays both display 0; the label, hidden in initView,
     * is made visible only after its text is set.
     */
    private void getSignTotal(){
        SignInManager.requestSignIn(false, new SignInManager.SignInResultListener() {
            @Override
            public void onSignInResult(SignInData data) {
                if (data != null) {
                    int signCount = StringUtils.parseIntOrDefault(data.serialDays, 0);
                    tv_sign_days.setText(AppContext.getFormattedString(R.string.msg_sign_datas, signCount));
                } else {
                    tv_sign_days.setText(AppContext.getFormattedString(R.string.msg_sign_datas, 0));
                }
                ViewUtils.setVisibilityState(tv_sign_days, true, false);
            }
        });
    }
    /**
     * Always ends in calculateDates: with the records on success, and with null on an empty list,
     * an error code or a network failure, so the grid is still drawn with every day unsigned.
     */
    private void getData(){
        // month后台从1月开始， month = 3 表示标识4月， 所以应该在url上面加1
        final String month = year + "-" + (this.month + 1);
        ResponseCallback<ResponsBean<List<SignCalendarData>>> listResponseCallback = new ResponseCallback<ResponsBean<List<SignCalendarData>>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<List<SignCalendarData>>> result) {
                int signCode = ResponseUtils.getCode(result.value);
                if(signCode == 0){
                    List<SignCalendarData> signCalendarData = ResponseUtils.getData(result.value);
                    if(CollectionUtils.sizeOf(signCalendarData)> 0){
                        calculateDates(signCalendarData);
                    }else {
                        calculateDates(null);
                    }
                }else {
                    String signMessage = ResponseUtils.getMessage(result.value);
                    ToastUtils.show(signMessage);
                    calculateDates(null);
                    ViewUtils.setVisibilityState(tv_sign_days, true, false);
                }
            }

            @Override
            public void onFailure(HttpResult<ResponsBean<List<SignCalendarData>>> result, boolean timeout, boolean connectError) {
                calculateDates(null);
            }
        };
        ForumApi.sendGetRequest(this,WhiteHostManager.buildUrl("sign."+"calendar"+"/" +month, null),listResponseCallback);
    }

    /**
     * 计算日期 初始化数据列表
     */

    private void calculateDates(List<SignCalendarData> signCalendarData) {
        // Cells run Sunday-first to fit the 7-column grid: leading blanks, then one cell per day
        // in order; a month whose first day has DAY_OF_WEEK 4 gets three blanks before day 1.
        List<CalendarData> list = new ArrayList();
        // 获取当前日历
        Calendar calendar = Calendar.getInstance();
        //设置为 year 年 month 月 1 日
        calendar.set(year, month, 1);
        //获取该月第一天是星期几，取值范围为 1-7 代表周日-周六
        int firstday = calendar.get(Calendar.DAY_OF_WEEK);
        //获取这个月有多少天
        int days = calendar.getActualMaximum(Calendar.DATE);
        // 第一天之前的格子用空数据占位
        for (int i = 1; i < firstday; i++) {
            list.add(new CalendarData("", false, 0));
        }
        // Keys are unpadded day numbers as strings, and LinkedHashMap keeps them in order 1..days
        // so the cells follow the calendar.
        Map<String, Boolean> datas = new LinkedHashMap<>();
        if (signCalendarData != null && signCalendarData.size() > 0) {
            for (int i = 1; i <= days; i++) {
                datas.put(String.valueOf(i), false);
            }
            for (int j = 0; j < signCalendarData.size(); j++) {
                // Keys come from getDay, so they match the strings above; a signed day overwrites
                // its false entry, and two records for one day still give one signed cell.
                datas.put(getDay(signCalendarData.get(j).date), true);
            }
        } else {
            for (int i = 1; i <= days; i++) {
                datas.put(String.valueOf(i), false);
            }
        }
        // A day's score comes from the first record falling on that day, else 0; every record is
        // scanned for every day.
        for(Map.Entry<String, Boolean> map : datas.entrySet()){
            int score = 0;
            if(signCalendarData != null){
                for(SignCalendarData data : signCalendarData){
                    String sighdate = getDay(data.date);
                    if(sighdate.equals(map.getKey())){
                        score = data.score;
                        break;
                    }
                }
            }
            list.add(new CalendarData(map.getKey(), map.getValue(), score));
        }
        calendarAdapter.setData(list,true,null);
    }
    /**
     * RecyclerView 触摸事件
     */
    public final class SwipeListener implements RecyclerView.OnItemTouchListener {

        public float downX, downY, moveX, moveY;

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            // Only reads the gesture and returns false, so the RecyclerView keeps handling the
            // touches; the month changes on release.
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = e.getRawX();
                    downY = e.getRawY();
                    moveX = downX;
                    moveY = downY;
                    break;
                case MotionEvent.ACTION_MOVE:
                    moveX = e.getRawX();
                    moveY = e.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    float x = moveX - downX;
                    float y = moveY - downY;
                    // Counts as a swipe only when more horizontal than vertical: dragging 120 px
                    // right and 30 px down gives x = 120 and the previous month, while a tap gives
                    // 0 and 0 and switches nothing.
                    if (Math.abs(x) > Math.abs(y)) {
                        if (x > 0) {
                            switchToPreviousMonth();
                        } else {
                            switchToNextMonth();
                        }
                    }
                    break;
                default:
                    break;
            }

            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
    }
    /**
     * Calendar.add rolls the year, so month 0 goes to month 11 of the previous year; re-reading
     * both fields keeps them in step with the calendar.
     */
    private void switchToPreviousMonth() {
        calendar.add(Calendar.MONTH, -1);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        tv_current_date.setText(year + "年" + (month + 1) + "月");
        dataSource();
    }


    private void switchToNextMonth() {
        calendar.add(Calendar.MONTH, 1);
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        tv_current_date.setText(year + "年" + (month + 1) + "月");
        dataSource();
    }

    /**
     * 未来的月份不请求数据，直接显示空日历
     */
    private void dataSource() {
        // Only months after the current one skip the request and show an empty grid; the current
        // month is still requested.
        if (year > currentYear || (year == currentYear && month > currentMonth)) {
            calculateDates(null);
        } else {
            getData();
        }
    }

    private String getDay(String data) {
        LocalDate date = null;
        String day = null;
        // On API 26 and above the date is parsed as ISO yyyy-MM-dd, so a malformed string throws
        // DateTimeParseException; below that, everything after the last '-' is taken as the day.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            date = LocalDate.parse(data,DateTimeFormatter.ISO_DATE);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            day = String.valueOf(date.getDayOfMonth());
        } else {
            day = data.substring(data.lastIndexOf('-') + 1);
        }
        // Strips one leading zero so a day part of 05 becomes 5 and matches the map keys;
        // getDayOfMonth never yields one, so only the pre-API-26 path needs it.
        if (day.startsWith("0")) {
            day = day.substring(1);
        }
        return day;
    }


    @Override
    public void initView(View view) {
        Toolbar toolbar = (Toolbar) $(R.id.toolbar);
        toolbar.setNavigationOnClickListener(getActionBarClick());
        //日历数据内容展示的地方
        rv_calendar = (RecyclerView) $(R.id.rv_calendar);
        //上个月
        iv_last = (ImageView) $(R.id.iv_last);
        //下个月
        iv_next = (ImageView) $(R.id.iv_next);
        //顶部选中的月份
        tv_current_date = (TextView) $(R.id.tv_current_date);
        tv_sign_days = (TextView) $(R.id.tv_sign_days);
        ViewUtils.setVisibilityState(tv_sign_days,false,true);
        //recycleview 自带的网格布局管理器  最基本用法
        rv_calendar.setLayoutManager(new GridLayoutManager(getContext(), 7));

        calendarAdapter = new CalendarAdapter();
        SwipeListener swipeListener = new SwipeListener();
        //设置适配器
        rv_calendar.setAdapter(calendarAdapter);
        //添加 监听事件
        rv_calendar.addOnItemTouchListener(swipeListener);

        iv_last.setOnClickListener(clickAgent);
        iv_next.setOnClickListener(clickAgent);
    }

    public static final SignNewCalendarFragment createFragment() {
        return new SignNewCalendarFragment();
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_new_sign_calendar;
    }

    @Override
    public Object dealJsonData(String jsonStr) {
        return null;
    }

    @Override
    public void dealArgments(Bundle bundle) {
        super.dealArgments(bundle);
    }

    @Override
    public PageRoute getTechReportPage() {
        return PageRoute.PAGE_Mail_Sign_Calendar;
    }
}
