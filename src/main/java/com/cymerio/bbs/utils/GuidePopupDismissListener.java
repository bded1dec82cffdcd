/*
 * Dismiss listener for the guide popup: when it fires, it sets CalendarPopupUtils.guideDismissed
 * to true.
 */
package com.cymerio.bbs.utils;

import android.widget.PopupWindow;

// 新手引导弹窗的关闭监听器
public class GuidePopupDismissListener implements PopupWindow.OnDismissListener {
    @Override
    public void onDismiss() {
        // 弹窗关闭时，设置标志变量
        CalendarPopupUtils.guideDismissed = true;
    }
}
