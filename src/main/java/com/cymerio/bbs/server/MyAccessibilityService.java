/*
 * Accessibility service whose event and interrupt callbacks are both empty and final, so it
 * receives events but takes no action on them.
 */
package com.cymerio.bbs.server;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

public class MyAccessibilityService extends AccessibilityService {

    @Override
    public final void onAccessibilityEvent(AccessibilityEvent event) {
        // 当系统接收到Accessibility事件（即用户操作等一系列的事件）时，系统会调用onAccessibilityEvent()回调
        // 响应系统触发的多种accessibility事件，根据事件的类型和时间进行响应的处理
    }

    @Override
    public final void onInterrupt() {
        // 中断反馈
        // 被中断时调用此函数
    }

}
