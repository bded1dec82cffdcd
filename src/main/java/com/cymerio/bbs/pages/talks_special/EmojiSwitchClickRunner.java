/*
 * When run, clicks the switch button on the reply dialog of the listener's fragment. It follows
 * the same path as the add-image runner.
 */
package com.cymerio.bbs.pages.talks_special;

/**
 * Delayed tap on the reply dialog's emoji/keyboard switch; mReplyActionsDialog must exist by the time this
 * runs.
 */
public final class EmojiSwitchClickRunner implements Runnable {
    public final ReplyListItemListener listener;

    public EmojiSwitchClickRunner(ReplyListItemListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.mReplyActionsDialog.switchButton.performClick();
    }
}
