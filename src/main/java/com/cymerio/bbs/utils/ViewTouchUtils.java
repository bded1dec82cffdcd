/*
 * Gives a view an extra 10dp of touch area on every side. It posts a TouchAreaExpander to the
 * parent, so the work runs later on the UI thread rather than during the call.
 */
package com.cymerio.bbs.utils;

import android.view.View;

import density.DensityUtils;
import logging.AppLogger;

public final class ViewTouchUtils {
    public static void expandClickArea(View view) {
        if (view == null) {
            return;
        }
        int delegateArea = DensityUtils.dp2px(10);
        // Views that are not yet attached to a parent, or whose parent is not a View, are left as
        // they are.
        if (view.getParent() == null) {
            return;
        }

        if (view.getParent() instanceof View) {
            AppLogger.info("ViewUtils", "扩大了点击区域：" + delegateArea);
            View parentView = (View) view.getParent();
            parentView.post(new TouchAreaExpander(view, delegateArea, delegateArea, delegateArea, delegateArea));
        }
    }
}
