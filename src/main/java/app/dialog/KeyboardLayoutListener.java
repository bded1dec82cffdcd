/*
 * Watches every layout pass of the reply dialog's window to detect the soft keyboard opening or
 * closing. It keeps the dialog's keyboardVisible flag, the emoji panel and the switch-button icon
 * in line with that state. Work happens only when the state changes, so repeated layouts with the
 * keyboard unchanged do nothing.
 */
package app.dialog;

import android.view.ViewTreeObserver;

import com.cymerio.bbs.R;
import com.leaf.data_safe_save.sp.SpManager;

import app.ui.InputUtils;
import app.ui.ViewUtils;

/**
 * 监听键盘打开/关闭，用于切换 switch 按钮与 Emoji 面板的显示状态。
 */
public final class KeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final ReplyDialog owner;

    public KeyboardLayoutListener(ReplyDialog owner) {
        this.owner = owner;
    }

    @Override public void onGlobalLayout() {
        ReplyDialog dialog = owner;
        boolean newState = InputUtils.isKeyboardShown(dialog.getWindow(), false);
        boolean oldState = dialog.keyboardVisible;
        dialog.keyboardVisible = newState;
        if (oldState != newState) {
            if (newState) {
                // The measured height is saved and applied to both the panel and its container, so
                // the emoji panel later fills the space the keyboard used.
                dialog.keyboardHeight = InputUtils.getSoftKeyboardHeight(dialog.getWindow());
                SpManager.getSystemUiAgent().saveKeyboardHeight(dialog.keyboardHeight);
                InputUtils.setViewHeight(dialog.emojiSelector, dialog.keyboardHeight);
                InputUtils.setViewHeight(dialog.emojiSelector.emojiContainer, dialog.keyboardHeight);
                dialog.switchButton.setImageResource(R.mipmap.icon_add_emoji_new);
                ViewUtils.setVisibilityState(dialog.emojiSelector, false, true);
            } else if (!ViewUtils.isViewVisible(dialog.emojiSelector)) {
                ViewUtils.setVisibilityState(dialog.emojiSelector, false, false);
                dialog.switchButton.setImageResource(R.mipmap.icon_add_emoji_new);
            } else {
                dialog.switchButton.setImageResource(R.mipmap.icon_swith_soft_new);
            }
        }
    }
}
