/*
 * Carries loaded thread details to the fragment held by the callback when run. The details are
 * stored as page data first and the view is redrawn afterwards, so the redraw works from the new
 * details.
 */
package com.cymerio.bbs.thread.details;

import com.cymerio.bbs.thread.ThreadDetailsInfo;

/**
 * Delayed task that applies thread data after the editor opens. It applies the data and then
 * redraws.
 */
public final class ThreadInfoUpdateRunnable implements Runnable {
    public final HostDataCallback hostDataCallback;
    public final ThreadDetailsInfo threadInfo;
    public ThreadInfoUpdateRunnable(HostDataCallback hostDataCallback, ThreadDetailsInfo threadInfo) {
        this.hostDataCallback = hostDataCallback;
        this.threadInfo = threadInfo;
    }

    @Override
    public void run() {
        hostDataCallback.fragment.updateUIData(threadInfo);
        hostDataCallback.fragment.updateUIByUIData(threadInfo);
    }
}
