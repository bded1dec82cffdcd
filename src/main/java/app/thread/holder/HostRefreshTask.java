/*
 * Timer task that redraws a host footer's activity countdown. It posts to the footer's view so
 * binding runs on the main thread, skips the update when the context is no longer valid, and
 * rebinds the footer's current activity data and listener.
 */
package app.thread.holder;

import lifecycle.ActivityUtils;

import java.util.TimerTask;

public final class HostRefreshTask extends TimerTask {
    public final ThreadHostFootHolder holder;

    public HostRefreshTask(ThreadHostFootHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void run() {
        // Refresh the countdown on the main thread
        holder.itemView.post(new Runnable() {
            @Override
            public final void run() {
                if (ActivityUtils.isContextInvalid(holder.getContext()))
                    return;
                holder.bindActive(holder.activeData, holder.listener);
            }
        });
    }
}
