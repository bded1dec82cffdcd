/*
 * Reloads the emoji groups into the given EmojiSelectorView whenever the observed view's width or
 * height changes, and ignores layouts that only move the view.
 */
package app.ui.listener;

import android.view.View;

import com.cymerio.bbs.utils.EmojiDatasUtil;
import com.cymerio.bbs.widgets.EmojiGroupsCallback;
import com.cymerio.bbs.widgets.EmojiSelectorView;

public class EmojiLayoutChangeListener implements View.OnLayoutChangeListener {
    public final EmojiSelectorView emojiSelector;

    public EmojiLayoutChangeListener(EmojiSelectorView emojiSelector) {
        this.emojiSelector = emojiSelector;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right,
                               int bottom, int oldLeft, int oldTop,
                               int oldRight, int oldBottom) {
        int oldWidth = Math.abs(oldLeft - oldRight);
        int oldHeight = Math.abs(oldTop - oldBottom);
        int newWidth = Math.abs(left - right);
        int newHeight = Math.abs(top - bottom);

        // Example: bounds moving from 0,0,100,50 to 10,0,110,50 keep the size at 100 by 50, so
        // nothing is reloaded.
        if (oldWidth != newWidth || oldHeight != newHeight) {
            EmojiDatasUtil.loadEmojiGroups(true, new EmojiGroupsCallback(emojiSelector));
        }
    }
}
