/*
 * Countdown widget that inflates a configurable layout of month, day, hour, minute and second
 * fields and prints either a target date or the time remaining until it. schedule lazily creates a
 * java.util.Timer, replaces any previous CountdownTask and reports start, ticks and finish to a
 * CountdownCallback; each Timer firing posts a TickRunnable back to this view. The timer and
 * countdownTask fields are the shared state: cancelTask stops the current task, and detaching from
 * the window cancels the whole Timer so the next schedule builds a fresh one.
 */
package com.cymerio.bbs.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cymerio.bbs.R;

import attrs.StyleableAttrs;
import app.ui.ViewUtils;
import convert.BoolUtils;

import java.util.Calendar;
import java.util.Timer;

public class TimeBackCountView extends LinearLayout {

    public static final long DEFAULT_TIME_ONE_SECOND = 1000L;

    public TextView dayView;
    public TextView dayLabelView;
    public TextView hourView;
    public TextView minuteView;
    public TextView secondsView;
    public TextView secondLabelView;
    public TextView infoView;
    /**
     * Created on first schedule and discarded on detach; one Timer serves every task of this view.
     */
    public Timer timer;
    /**
     * At most one live task; schedule cancels the previous one before creating the next.
     */
    public CountdownTask countdownTask;
    /**
     * Listener that start forwards to; in this class only start reads it.
     */
    public CountdownCallback callback;
    public TextView remindView;
    public TextView monthView;
    public TextView monthLabelView;
    /**
     * Default layout, replaced by the styled attribute at index 0 when one is given.
     */
    public int layoutId = R.layout.view_time_back_count;

    public TimeBackCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without attrs, such as when the view is built in code with null, the default layout is
        // kept.
        if (null != attrs) {
            final TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.TIME_BACK_COUNT_VIEW, 0, 0);
            this.layoutId = typedArray.getResourceId(0, layoutId);
        }
        LayoutInflater.from(context).inflate(layoutId, this, true);

        final ViewGroup timerView = (ViewGroup) findViewById(R.id.l_timer);
        this.infoView = (TextView) findViewById(R.id.time_back_infos);

        final ViewGroup timesView = (ViewGroup) findViewById(R.id.l_back_times);
        this.monthView = (TextView) findViewById(R.id.time_back_month);
        this.monthLabelView = (TextView) findViewById(R.id.tv_month);
        this.dayView = (TextView) findViewById(R.id.time_back_day);
        this.dayLabelView = (TextView) findViewById(R.id.tv_day);
        this.hourView = (TextView) findViewById(R.id.time_back_hour);
        final TextView hourLabelView = (TextView) findViewById(R.id.tv_hour);
        this.minuteView = (TextView) findViewById(R.id.time_back_minute);
        final TextView minuteLabelView = (TextView) findViewById(R.id.tv_minute);
        this.secondsView = (TextView) findViewById(R.id.time_back_seconds);
        this.secondLabelView = (TextView) findViewById(R.id.tv_second);

        this.remindView = (TextView) findViewById(R.id.tv_time_remind);
    }

    private long now() {
        return BoolUtils.currentTimeMillis();
    }


    /**
     * Prints the calendar fields of date in the default time zone, zero-padded to two digits;
     * Calendar months start at 0, so March becomes "03". The second views get false in the
     * visibility calls while month, day, hour and minute get true.
     */
    public final void showDate(long date) {
        now();
        final Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(date);

        final int month = calendar.get(Calendar.MONTH) + 1;
        final int day = calendar.get(Calendar.DAY_OF_MONTH);
        final int hour = calendar.get(Calendar.HOUR_OF_DAY);
        final int minute = calendar.get(Calendar.MINUTE);
        final int second = calendar.get(Calendar.SECOND);

        ViewUtils.setVisibilityState(monthView, true, false);
        ViewUtils.setVisibilityState(monthLabelView, true, false);
        ViewUtils.setVisibilityState(dayView, true, false);
        ViewUtils.setVisibilityState(hourView, true, false);
        ViewUtils.setVisibilityState(minuteView, true, false);
        ViewUtils.setVisibilityState(secondsView, false, false);
        ViewUtils.setVisibilityState(secondLabelView, false, false);

        // Values above 9 print as is, so 7 gives "07" and 12 gives "12".
        final String monthText = (month > 9 ? "" : "0") + month;
        monthView.setText(monthText);
        final String dayText = (day > 9 ? "" : "0") + day;
        dayView.setText(dayText);
        final String hourText = (hour > 9 ? "" : "0") + hour;
        hourView.setText(hourText);
        final String minuteText = (minute > 9 ? "" : "0") + minute;
        minuteView.setText(minuteText);
        final String secondsText = (second > 9 ? "" : "0") + second;
        secondsView.setText(secondsText);
    }

    /**
     * Splits date minus now into days, hours, minutes and seconds by integer division of
     * milliseconds.
     */
    public final void showCountdown(long date) {
        final long now = now();
        final long countdownTime = (date - now);

        final String dayText;
        final String hourText;
        final String minuteText;
        final String secondsText;

        ViewUtils.setVisibilityState(monthView, false, false);
        ViewUtils.setVisibilityState(monthLabelView, false, false);
        ViewUtils.setVisibilityState(dayView, true, false);
        ViewUtils.setVisibilityState(hourView, true, false);
        ViewUtils.setVisibilityState(minuteView, true, false);
        ViewUtils.setVisibilityState(secondsView, true, false);
        ViewUtils.setVisibilityState(secondLabelView, true, false);

        // A target already in the past leaves the previously shown numbers untouched after the
        // visibility changes.
        if (countdownTime < 0) {
            return;
        }
        // Example: 90,061,000 ms is 1 day, 1 hour, 1 minute and 1 second, shown as 01, 01, 01, 01;
        // days are not capped, so 123 days show as "123".
        final long day = countdownTime <= 0 ? 0 : countdownTime / 86400000L;
        final long hour = countdownTime <= 0 ? 0
                : (countdownTime % 86400000L) / 3600000L;
        final long minute = countdownTime <= 0 ? 0
                : countdownTime % 3600000L / 60000L;
        final long second =
                countdownTime <= 0 ? 0 :
                        countdownTime % 60000L / 1000L;

        dayText = (day > 9 ? "" : "0") + day;
        dayView.setText(dayText);


        hourText = (hour > 9 ? "" : "0") + hour;
        hourView.setText(hourText);

        minuteText = (minute > 9 ? "" : "0") + minute;
        minuteView.setText(minuteText);

        secondsText = (second > 9 ? "" : "0") + second;
        secondsView.setText(secondsText);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

    }

    /**
     * TimerTask.cancel only stops future Timer firings; a TickRunnable already posted to the view
     * can still run.
     */
    public final void cancelTask() {
        if (countdownTask != null) {
            countdownTask.cancel();
            countdownTask = null;
        }
    }

    /**
     * callback is called directly, so it must not be null. A target at or before now reports
     * onStarted with distance 0 and then onFinished, both with timeout true, and schedules
     * nothing.
     */
    public final void schedule(long date,
                          long period,
                          boolean showCountdown,
                          CountdownCallback callback) {
        if (timer == null) {
            timer = new Timer();
        }
        cancelTask();
        long now = now();
        long delay = 0;
        if ((delay = (date - now)) <= 0) {
            callback.onStarted(this, 0, date, true);
            callback.onFinished(TimeBackCountView.this, date, true);
        } else {
            callback.onStarted(TimeBackCountView.this, delay, date, false);
            this.countdownTask = new CountdownTask(TimeBackCountView.this, date, callback,
                    delay);
            // First run after one second, or shifted by the remaining time modulo the period
            final long firstDelay;
            if (showCountdown) {
                firstDelay = 1000;
            } else {
                // Example with period 1000: a delay of 5500 gives 5500, while a delay of 800 is
                // not above the period and gives 1800.
                firstDelay = delay > period ? (delay + 1000) - period : delay + 1000;
            }
            // Fixed-delay scheduling: each later run follows the previous run's actual start by
            // period.
            timer.schedule(countdownTask, firstDelay, period);
        }
    }

    /**
     * With showCountdown the target date is scheduled with a one-second period and the
     * showCountdown flag passed as false, so the first tick uses the period-based delay; every
     * event is forwarded to the callback field if set and then redraws the date itself rather than
     * a countdown. Without it the date is shown once and no timer runs.
     */
    public final void start(final long date, final boolean showCountdown) {
        // 开启倒计时
        if (showCountdown) {
            schedule(date, 1000, false, new CountdownCallback() {
                @Override
                public void onStarted(TimeBackCountView backCountView, long distance,
                                      long targetTime,
                                      boolean timeout) {
                    if (null != callback) {
                        callback.onStarted(backCountView, distance, targetTime, timeout);
                    }
                    showDate(date);
                }

                @Override
                public void onTick(TimeBackCountView backCountView, long distance,
                                   long targetTime) {
                    if (null != callback) {
                        callback.onTick(TimeBackCountView.this, distance, targetTime);
                    }
                    showDate(date);
                }

                @Override
                public void onFinished(TimeBackCountView backCountView, long targetTime,
                                       boolean timeout) {
                    if (null != callback) {
                        callback.onFinished(backCountView, targetTime, timeout);
                    }
                    showDate(date);
                }
            });
        } else {
            showDate(date);
        }
    }

    /**
     * Ticks every second starting one second from now, reporting to a TimeBackCountListenerAdapter
     * built around this view.
     */
    public final void startTicking(long date) {
        schedule(date, 1000, true, new TimeBackCountListenerAdapter(this));
    }

    /**
     * Sets the info text before starting, so it is in place when the first callback arrives.
     */
    public final void setInfoAndStart(final String info, long date) {
        infoView.setText(info);
        startTicking(date);
    }

    public void setCallback(CountdownCallback callback) {
        this.callback = callback;
    }

    /**
     * distance is milliseconds left to targetTime; timeout is true when the target had already
     * passed at schedule time, and false when a tick reached it.
     */
    public interface CountdownCallback {
        void onStarted(TimeBackCountView backCountView, long distance,
                       long targetTime,
                       boolean timeout);

        void onFinished(TimeBackCountView backCountView, long targetTime,
                        boolean timeout);

        void onTick(TimeBackCountView backCountView, long distance, long targetTime);

        /**
         * Fixed callback with a replaceable delegate; a null delegate silently drops every call,
         * and each method reads the field once into a local before checking it.
         */
        final class ForwardingCountdownCallback implements CountdownCallback {

            public CountdownCallback delegate;

            @Override
            public void onStarted(TimeBackCountView backCountView, long distance,
                                  long date,
                                  boolean timeout) {

                final CountdownCallback delegate = this.delegate;
                if (null == delegate) return;
                delegate.onStarted(backCountView, distance, date, timeout);
            }

            @Override
            public void onFinished(TimeBackCountView backCountView, long date,
                                   boolean timeout) {
                final CountdownCallback delegate = this.delegate;
                if (null == delegate) return;
                delegate.onFinished(backCountView, date, timeout);
            }

            @Override
            public void onTick(TimeBackCountView backCountView, long distance,
                               long date) {
                final CountdownCallback delegate = this.delegate;
                if (null == delegate) return;
                delegate.onTick(backCountView, distance, date);
            }
        }
    }
}
