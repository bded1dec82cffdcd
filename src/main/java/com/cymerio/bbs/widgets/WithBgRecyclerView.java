/*
 * Uses the same painting scheme as WithBgLinearLayout, applied to UnScrollableRecyclerView, so the
 * list keeps its scroll lock and touch behaviour. The helper starts as a RingDrawable, and draw()
 * paints it before the RecyclerView does its own drawing.
 */
package com.cymerio.bbs.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import app.drawable.color.CanvasDrawable;
import app.drawable.color.ColorResources;

/**
 * Scroll-locked RecyclerView that paints a CanvasDrawable under its items, sized to the measured
 * bounds.
 */
public class WithBgRecyclerView extends UnScrollableRecyclerView {

    public CanvasDrawable canvasHelper;

    public WithBgRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each instance gets its own RingDrawable built from the given context.
        this.canvasHelper = new ColorResources.RingDrawable(context);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        return super.dispatchTouchEvent(event);
    }

    @Override
    public final void draw(Canvas canvas) {
        final CanvasDrawable canvasHelper = this.canvasHelper;
        if (canvasHelper != null) {
            // The measured size is used, so the helper covers the view's full bounds beneath the
            // items and decorations.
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
        // Null turns the background painting off; invalidate schedules a repaint.
        this.canvasHelper = canvasHelper;
        invalidate();
    }
}
