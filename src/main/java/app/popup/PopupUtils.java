/*
 * Shows and dismisses PopupItemView popups, with guards that turn invalid calls into no-ops.
 */
package app.popup;

import android.widget.PopupWindow;

import app.panel.PopupItemView;

/**
 * 显示与关闭选项弹窗；弹窗已不在或宿主已销毁时什么也不做。
 */
public final class PopupUtils {

    private PopupUtils() {
    }

    /**
     * 在弹窗的 anchorView 下方、偏移 (xOffset, yOffset) 处显示。
     */
    public static void show(PopupItemView popup, int xOffset, int yOffset) {
        // A null window token means the anchor is not attached to a window, so nothing is shown.
        if (popup == null || popup.anchorView == null || popup.anchorView.getWindowToken() == null) {
            return;
        }
        // Calling show again while the popup is open does not move it to the new offsets.
        if (!popup.isShowing()) {
            popup.showAsDropDown(popup.anchorView, xOffset, yOffset);
        }
    }

    public static void dismiss(PopupWindow popup) {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }
}
