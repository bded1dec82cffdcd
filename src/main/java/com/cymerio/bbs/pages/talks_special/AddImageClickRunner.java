/*
 * When run, taps the add-image button of the reply dialog held by the listener's fragment. The
 * fragment is reached through the listener's public field.
 */
package com.cymerio.bbs.pages.talks_special;

/**
 * Delayed tap on the reply dialog's add-image button; mReplyActionsDialog must exist by the time this
 * runs.
 */
public final class AddImageClickRunner implements Runnable {
    public final ReplyListItemListener listener;

    public AddImageClickRunner(ReplyListItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.mReplyActionsDialog.addImageButton.performClick();
    }
}
