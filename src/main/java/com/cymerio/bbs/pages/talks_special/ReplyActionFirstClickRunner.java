package com.cymerio.bbs.pages.talks_special;

/**
 * Delayed tap on the reply dialog's first action; mReplyActionsDialog must exist by the time this
 * runs.
 */
public final class ReplyActionFirstClickRunner implements Runnable {
    public final ReplyListItemListener listener;

    public ReplyActionFirstClickRunner(ReplyListItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.mReplyActionsDialog.addImageButton.performClick();
    }
}
