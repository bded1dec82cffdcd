/*
 * Clears the selected state of the view that opened the operation panel once the panel closes,
 * undoing the selection set when it was shown.
 */
package com.cymerio.bbs.new_2024.discuss_manager;

import android.view.View;
import android.widget.PopupWindow;

/**
 * 取消弹窗的事件
 */
public final class PopupDismissListener implements PopupWindow.OnDismissListener {

    public final View anchor;

    public PopupDismissListener(View v) {
        anchor = v;
    }

    @Override public final void onDismiss() {
        anchor.setSelected(false);
    }
}
