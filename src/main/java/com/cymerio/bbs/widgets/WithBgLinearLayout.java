/*
 * LinearLayout that paints a CanvasDrawable under its own background and children, sized to its
 * measured width and height. It starts with a RingDrawable, which setCanvasHelperColor can swap or
 * clear.
 */
package com.cymerio.bbs.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.drawable.color.CanvasDrawable;
import app.drawable.color.ColorResources;

public class WithBgLinearLayout extends LinearLayout {

    public CanvasDrawable canvasHelper;

    public WithBgLinearLayout(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        this.canvasHelper = new ColorResources.RingDrawable(context);
        // A ViewGroup marked as not drawing skips draw(), and with it the helper painting.
        setWillNotDraw(false);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public final void draw(Canvas canvas) {
        final CanvasDrawable canvasHelper = this.canvasHelper;
        if (canvasHelper != null) {
            // Painted before super.draw so the helper sits beneath the background and children.
            canvasHelper.draw(canvas, getMeasuredWidth(), getMeasuredHeight());
        }
        super.draw(canvas);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public final void onDrawForeground(Canvas canvas) {
        super.onDrawForeground(canvas);
    }

    @Override
    public final void requestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        super.requestDisallowInterceptTouchEvent(disallowIntercept);
    }

    public void setCanvasHelperColor(CanvasDrawable canvasHelper) {
        // Null turns off the extra painting; invalidate repaints with the new drawable.
        this.canvasHelper = canvasHelper;
        invalidate();
    }
}
