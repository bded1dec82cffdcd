/*
 * Keeps the options list from taking over touch gestures that start while the upload image is
 * zoomed, and hands control back when the gesture ends.
 */
package com.cymerio.bbs.new_2024.cup;

import android.view.MotionEvent;
import android.view.View;

public final class CupTouchListener implements View.OnTouchListener {
    public final CupJoinCreateFragment.UploadPart host;

    public CupTouchListener(CupJoinCreateFragment.UploadPart host) {
        this.host = host;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // 图片已缩放时禁止父容器拦截触摸事件
            if (host.addImageView.getScale() != 1.0F) {
                host.fragment.rcy_opt.requestDisallowInterceptTouchEvent(true);
            }
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL
                || event.getAction() == MotionEvent.ACTION_UP) {
            // Released on both up and cancel regardless of scale, so the list can scroll again
            // after every gesture.
            host.fragment.rcy_opt.requestDisallowInterceptTouchEvent(false);
        }
        // Returning false leaves the event to the image view's own handling.
        return false;
    }
}
