/*
 * Runs a queued update of the feedback page when executed. It hands the loaded feedback to the
 * fragment held by the callback in two steps: first it stores the feedback as page data, then it
 * redraws the view from it.
 */
package com.cymerio.bbs.thread.details;

import com.cymerio.bbs.thread.FeedbackData;

/**
 * Delayed task that stores and draws the loaded feedback once the editor has opened.
 */
public final class FeedbackUpdateRunnable implements Runnable {
    /**
     * Only the callback's fragment field is read, so the callback must already hold a fragment
     * when the task runs.
     */
    public final HostDataCallback hostCallback;
    public final FeedbackData feedbackData;

    public FeedbackUpdateRunnable(HostDataCallback hostCallback, FeedbackData feedbackData) {
        this.hostCallback = hostCallback;
        this.feedbackData = feedbackData;
    }

    @Override
    public void run() {
        // The data is stored before the UI is drawn, because the drawing reads it back through
        // getUIData().
        hostCallback.fragment.updateUIData(feedbackData);
        hostCallback.fragment.updateUIByUIData(feedbackData);
    }
}
