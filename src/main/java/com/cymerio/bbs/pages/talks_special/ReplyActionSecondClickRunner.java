package com.cymerio.bbs.pages.talks_special;

/**
 * Delayed tap on the reply dialog's second action; mReplyActionsDialog must exist by the time this
 * runs.
 */
public final class ReplyActionSecondClickRunner implements Runnable {
    public final ReplyListItemListener listener;

    public ReplyActionSecondClickRunner(ReplyListItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.mReplyActionsDialog.switchButton.performClick();
    }
}
