/*
 * Watches layout passes of the reply dialog's window to tell when the soft keyboard opens or
 * closes. It compares each result with the dialog's keyboardVisible, so it acts only on a change.
 * On opening, it measures and saves the keyboard height, sizes the emoji picker to match, and
 * hides the picker. On closing, the switch button icon shows whether the picker has taken the
 * keyboard's place.
 */
package message.ui;

import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import com.cymerio.bbs.R;
import com.cymerio.bbs.widgets.EmojiSelectorView;
import com.leaf.data_safe_save.sp.SpManager;

import app.ui.InputUtils;
import app.ui.ViewUtils;

public final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final ReplyDialog dialog;

    public KeyboardLayoutListener(ReplyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onGlobalLayout() {
        ReplyDialog dialog = this.dialog;

        Window window = dialog.getWindow();
        boolean keyboardShown = InputUtils.isKeyboardShown(window, false);

        boolean shown = dialog.keyboardVisible;
        dialog.keyboardVisible = keyboardShown;

        // Global layout fires on every layout pass, so acting only on a change keeps the height
        // from being saved again each time.
        if (shown != keyboardShown) {
            if (keyboardShown) {
                Window currentWindow = dialog.getWindow();
                int keyboardHeight = InputUtils.getSoftKeyboardHeight(currentWindow);
                dialog.keyboardHeight = keyboardHeight;
                keyboardHeight = dialog.keyboardHeight;
                SpManager.getSystemUiAgent().saveKeyboardHeight(keyboardHeight);
                EmojiSelectorView emojiSelector = dialog.emojiSelector;
                View contentView = emojiSelector.emojiContainer;
                // The picker and its inner container both take the measured height, e.g. 900 px,
                // so the picker fills the same space when shown.
                InputUtils.setViewHeight(contentView, keyboardHeight);
                InputUtils.setViewHeight(emojiSelector, keyboardHeight);
                dialog.switchButton.setImageResource(R.mipmap.icon_add_emoji_new);
                ViewUtils.setVisibilityState(dialog.emojiSelector, false, true);
            } else {
                // If the keyboard closed because the switch button opened the picker, the picker
                // is visible and keeps it; otherwise the picker stays hidden and the emoji icon
                // returns.
                boolean emojiVisible = ViewUtils.isViewVisible(dialog.emojiSelector);
                if (!emojiVisible) {
                    ViewUtils.setVisibilityState(dialog.emojiSelector, false, false);
                    dialog.switchButton.setImageResource(R.mipmap.icon_add_emoji_new);
                } else {
                    dialog.switchButton.setImageResource(R.mipmap.icon_swith_soft_new);
                }
            }
        }
    }

}
