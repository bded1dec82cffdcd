/*
 * Dismiss listener that sets CalendarPopupUtils.guideDismissed to true when its popup closes, with
 * the same effect as GuidePopupDismissListener.
 */
package com.cymerio.bbs.utils;

import android.widget.PopupWindow;

/**
 * 设置标志变量
 */
public class PopupDismissFlagListener implements PopupWindow.OnDismissListener {
    @Override
    public void onDismiss() {
        // 弹窗关闭时，设置标志变量为true
        CalendarPopupUtils.guideDismissed = true;
    }
}
