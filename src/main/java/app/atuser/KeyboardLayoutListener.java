/*
 * Switches the user-selection dialog's empty state on each layout change. The state depends on
 * whether the soft keyboard is open and the laid-out view ends above it.
 */
package app.atuser;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.display.SwipeDismissConfig;
import app.ui.InputUtils;

import screen.ScreenUtils;

public final class KeyboardLayoutListener implements View.OnLayoutChangeListener {
    public final UserSelectFragment dialog;
    public final Context context;

    public KeyboardLayoutListener(UserSelectFragment dialog, FragmentActivity context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // 键盘弹出,且视图底部在键盘之上
        UserSelectFragment dialog = this.dialog;
        // The keyboard counts only beyond 100dp. For example, a 900px keyboard at 3x density
        // leaves 600px, so on a 2400px screen a view bottom at 1800px or less turns the state on.
        int softKeyboardHeight = InputUtils.getSoftKeyboardHeight(dialog.getWindow())
                - SwipeDismissConfig.dpToPxForContext(context, 100.0F);
        dialog.setEmptyState(softKeyboardHeight > 0
                && bottom <= ScreenUtils.getScreenHeight() - softKeyboardHeight);
    }
}
