/*
 * Per-tick work on the UI thread: compares the task's target time with the current clock and
 * either reports the time left or, once it is reached, sends a final tick, cancels the view's task
 * and reports completion.
 */
package com.cymerio.bbs.widgets;

import convert.BoolUtils;

public final class TickRunnable implements Runnable {
    public final CountdownTask task;

    public TickRunnable(CountdownTask task) {
        super();
        this.task = task;
    }

    @Override
    public void run() {
        long now = BoolUtils.currentTimeMillis();
        if ((task.targetTime -now) <= 0) {
            final TimeBackCountView.CountdownCallback callback = task.callback;
            if (callback != null) {
                // The final tick carries the distance computed at scheduling, not zero.
                callback.onTick(task.owner, task.remaining, task.targetTime);
            }
            task.owner.cancelTask();
            final TimeBackCountView.CountdownCallback callback2 = task.callback;
            if (callback2 != null) {
                callback2.onFinished(task.owner, task.targetTime, false);
            }
            return;
        }
        final TimeBackCountView.CountdownCallback callback = task.callback;
        if (callback != null) {
            callback.onTick(task.owner, (task.targetTime - BoolUtils.currentTimeMillis()), task.targetTime);
        }
    }
}
