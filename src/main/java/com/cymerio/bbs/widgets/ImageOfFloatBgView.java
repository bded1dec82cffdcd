/*
 * Draws a rounded floating panel over a background colour: the panel fills the padded content box
 * and the background fills the padding around it. With a positive radius the background covers the
 * whole view and the rounded panel is painted over it. Otherwise the background is drawn as four
 * strips around the panel, and a 1dp yellow outline is added while the view is selected. showBg
 * and showFloat switch each layer on or off, and every setter redraws.
 */
package com.cymerio.bbs.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.cymerio.bbs.R;

import density.DensityUtils;

public class ImageOfFloatBgView extends AppCompatImageView {
    public boolean showBg = true;
    public boolean showFloat = true;
    /**
     * Corner radius in pixels; setR stores its argument after converting it from dp.
     */
    public int radius;

    public Paint bgPaint;
    public Paint floatPaint;
    public Paint selectedPaint;

    public ImageOfFloatBgView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // bg
        bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgPaint.setStyle(Paint.Style.FILL);
        bgPaint.setColor(getResources().getColor(R.color.color_iqoo_mode_bg));
        bgPaint.setStrokeJoin(Paint.Join.ROUND); // set the join to round you want
        bgPaint.setStrokeCap(Paint.Cap.ROUND); // set the paint cap to round too

        // float
        floatPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        floatPaint.setStyle(Paint.Style.FILL);
        floatPaint.setColor(getResources().getColor(R.color.color_dn_white_ff_gray_1a1b1d));
        floatPaint.setStrokeJoin(Paint.Join.ROUND); // set the join to round you want
        floatPaint.setStrokeCap(Paint.Cap.ROUND); // set the paint cap to round too

        // 默认黄色框
        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setStrokeWidth(DensityUtils.dpToPx(getContext(), 1f));
        selectedPaint.setStyle(Paint.Style.STROKE);
        selectedPaint.setColor(getResources().getColor(R.color.color_yellow_ffbb33));
        selectedPaint.setStrokeJoin(Paint.Join.ROUND); // set the join to round you want
        selectedPaint.setStrokeCap(Paint.Cap.ROUND); // set the paint cap to round too
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int cw = getMeasuredWidth(), ch = getMeasuredHeight();
        final int vpl = getPaddingLeft(), vpr = getPaddingRight(), vpt = getPaddingTop(), vpb = getPaddingBottom();

        // Size of the padded content box; a negative value means the paddings are larger than the
        // view.
        final int width = cw - vpl - vpr;
        final int height = ch - vpt - vpb;

        if (width < 0 || height < 0) {
            return;
        }

        canvas.save();

        // With a positive radius the background is painted across the whole view and the rounded
        // panel then covers the middle, so the corners show the background colour; this branch
        // draws no selection outline.
        if (radius > 0) {
            if (showBg) {
                Rect innerRect1 = new Rect(0, 0, cw, ch);
                canvas.drawRect(innerRect1, bgPaint);
            }
            if (showFloat) {
                RectF innerRect2 = new RectF(vpl, vpt, cw - vpr, ch - vpb);
                canvas.drawRoundRect(innerRect2, radius, radius, floatPaint);
            }
        } else {
            // With a radius of zero or less the background is split into four strips that cover
            // only the padding: left and right at full height, top and bottom between them, so
            // nothing is painted under the panel.
            if (showBg) {
                // 左侧
                RectF left = new RectF(0, 0, vpl, ch);
                canvas.drawRect(left, bgPaint);
                // 顶部
                RectF top = new RectF(vpl, 0, cw - vpr, vpt);
                canvas.drawRect(top, bgPaint);
                // 右侧
                RectF right = new RectF(cw - vpr, 0, cw, ch);
                canvas.drawRect(right, bgPaint);
                // 底部
                RectF bottom = new RectF(vpl, ch - vpb, cw - vpr, ch);
                canvas.drawRect(bottom, bgPaint);
            }

            if (showFloat) {
                // This is the same box as the padded content area, since vpl + width equals cw -
                // vpr.
                RectF floatRect = new RectF(vpl, vpt, vpl + width, vpt + height);
                canvas.drawRoundRect(floatRect, radius, radius, floatPaint);
                // The outline uses the same rectangle and radius and is painted after the fill, so
                // it stays on top.
                if (isSelected()) {
                    canvas.drawRoundRect(floatRect, radius, radius, selectedPaint);
                }
            }
        }

        canvas.restore();
    }

    public void setR(int radius) {
        // Example: setR(8) stores 8dp in pixels, which then selects the full-background branch in
        // onDraw.
        this.radius = DensityUtils.dpToPx(getContext(), radius);
        invalidate();
    }

    public void setShowOrHideBg(boolean showBg) {
        this.showBg = showBg;
        invalidate();
    }

    public void setShowOrHideFloat(boolean showFloat) {
        this.showFloat = showFloat;
        invalidate();
    }
}
