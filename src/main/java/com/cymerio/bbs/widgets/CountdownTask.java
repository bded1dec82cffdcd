/*
 * Timer task that, each time the Timer fires it, posts a new TickRunnable to the owning view so
 * the tick runs on that view's UI thread.
 */
package com.cymerio.bbs.widgets;

import java.util.TimerTask;

public final class CountdownTask extends TimerTask {

    public final TimeBackCountView owner;
    public final long targetTime;
    public final TimeBackCountView.CountdownCallback callback;
    /**
     * Delay at scheduling time, reported by the final tick.
     */
    public final long remaining;

    public CountdownTask(TimeBackCountView owner,
                         long targetTime,
                         TimeBackCountView.CountdownCallback callback,
                         long remaining) {
        super();
        this.owner = owner;
        this.targetTime = targetTime;
        this.callback = callback;
        this.remaining = remaining;
    }

    @Override
    public void run() {
        final TickRunnable tickRunnable = new TickRunnable(this);
        owner.post(tickRunnable);
    }
}
