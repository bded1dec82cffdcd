/*
 * Forwards each countdown event to the callback stored on the wrapped view and then refreshes that
 * view's countdown display. The callback is read again on every event, and the display is
 * refreshed even when no callback is set.
 */
package com.cymerio.bbs.widgets;

/**
 * 将倒计时回调转发给外部监听，并刷新倒计时显示
 */
public final class TimeBackCountListenerAdapter implements TimeBackCountView.CountdownCallback {

    /**
     * The view whose callback field receives the forwarded events and whose display each event
     * refreshes.
     */
    public final TimeBackCountView countView;

    public TimeBackCountListenerAdapter(TimeBackCountView countView) {
        this.countView = countView;
    }

    @Override
    public final void onTick(TimeBackCountView v, long millisUntilFinished,
            long interval) {
        // Read on every event, so a callback set or cleared after construction is honored; when it
        // is null, only the display refresh runs.
        final TimeBackCountView.CountdownCallback callback = countView.callback;
        if (callback != null) {
            // Passes the wrapped view rather than the v argument, unlike the other two events.
            callback.onTick(countView, millisUntilFinished, interval);
        }

        // Runs after forwarding and shows interval, not millisUntilFinished.
        countView.showCountdown(interval);
    }

    @Override
    public final void onFinished(TimeBackCountView v, long countdown,
            boolean success) {
        final TimeBackCountView.CountdownCallback callback = countView.callback;
        if (callback != null) {
            callback.onFinished(v, countdown, success);
        }

        // On finish the display shows the countdown value instead of interval.
        countView.showCountdown(countdown);
    }

    @Override
    public final void onStarted(TimeBackCountView v, long countdown, long interval,
            boolean refresh) {
        final TimeBackCountView.CountdownCallback callback = countView.callback;
        if (callback != null) {
            callback.onStarted(v, countdown, interval, refresh);
        }

        countView.showCountdown(interval);
    }

}
