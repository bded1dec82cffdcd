/*
 * Draws an avatar image with an optional ring around it: a full grey circle under a fixed
 * 270-degree yellow arc in default mode, or one thin theme-coloured circle otherwise, plus an
 * optional translucent disc over the content when tintGray is set. Padding set from outside is
 * kept as a base and enlarged by updatePadding with inset, divider and the current stroke width,
 * so the image shrinks to leave room for the ring. The setters change the mode, stroke and spacing
 * fields, then re-run updatePadding and invalidate so that layout and drawing follow.
 */
package com.cymerio.bbs.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.cymerio.bbs.R;

import density.DensityUtils;
import app.res.AppContext;

public class ImageOfAvatarView extends AppCompatImageView {
    /**
     * Relative point inside the drawn square that places the centre; the static block sets it.
     */
    public static final AvatarRatioPoint center;

    public boolean tintGray;
    /**
     * Fixed one-pixel gap that updatePadding adds on every side, on top of the base padding,
     * divider and stroke.
     */
    public final int inset = 1; // 额外内边距
    public float strokeWidth; // 默认描边大小
    public float thinStrokeWidth; // 精简模式描边大小

    public int basePaddingLeft;
    public int basePaddingRight;
    public int basePaddingTop;
    public int basePaddingBottom;

    /**
     * Extra spacing in pixels; it is added to every side of the padding and subtracted twice from
     * the width and height in onDraw.
     */
    public int divider;

    // 外圈
    public Paint fillPaint = new Paint();
    public Paint themeStrokePaint = new Paint();
    public Paint grayStrokePaint = new Paint();
    public Paint progressPaint = new Paint();
    // 默认或xm1、純白
    public boolean defaultMode = true;
    // 最外圈是否需要描边
    public boolean strokable = true;

    static {
        double t1 = 0 / 2. * Math.PI;
        double x1 = Math.sin(t1), y1 = Math.cos(t1);
        double t2 = 1 / 2. * Math.PI;
        double x2 = Math.sin(t2), y2 = Math.cos(t2);
        double t3 = 2 / 2. * Math.PI;
        double x3 = Math.sin(t3), y3 = Math.cos(t3);
        double t4 = 3 / 2. * Math.PI;
        double x4 = Math.sin(t4), y4 = Math.cos(t4);
        double t5 = 4 / 2. * Math.PI;
        double x5 = Math.sin(t5), y5 = Math.cos(t5);

        double z0 = 0 / 2. * Math.PI;
        double x0 = Math.sin(z0), y0 = Math.cos(z0);
        // sin(π) and cos(π/2) are near zero in floating point, so cx and cy each come out at about
        // 0.5, the middle of the square.
        double cx = (Math.sin(Math.PI) + 1) * 0.5, cy = (1 - Math.cos(Math.PI / 2)) * 0.5;
        center = new AvatarRatioPoint(cx, cy);
    }

    public ImageOfAvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);

        setContentDescription(AppContext.getString(R.string.msg_des_avatar));

        // The default-mode stroke is 2dp and the plain-mode stroke is 1dp; getRealStrokeWidth
        // picks between them.
        strokeWidth = DensityUtils.dpToPx(getContext(), 2f);
        thinStrokeWidth = DensityUtils.dpToPx(getContext(), 1f);

        grayStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        grayStrokePaint.setStyle(Paint.Style.STROKE); // STROKE
        grayStrokePaint.setColor(getResources().getColor(R.color.color_gray_4d49d5));
        grayStrokePaint.setStrokeJoin(Paint.Join.ROUND); // set the join to round you want
        grayStrokePaint.setStrokeCap(Paint.Cap.ROUND); // set the paint cap to round too
        grayStrokePaint.setStrokeWidth(strokeWidth);

        themeStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        themeStrokePaint.setStyle(Paint.Style.STROKE); // STROKE
        themeStrokePaint.setColor(getResources().getColor(R.color.color_dn_white_black));
        themeStrokePaint.setStrokeJoin(Paint.Join.ROUND); // set the join to round you want
        themeStrokePaint.setStrokeCap(Paint.Cap.ROUND); // set the paint cap to round too
        themeStrokePaint.setStrokeWidth(thinStrokeWidth);

        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(getResources().getColor(R.color.color_black_trasp4d));
        fillPaint.setStrokeJoin(Paint.Join.ROUND); // set the join to round you want
        fillPaint.setStrokeCap(Paint.Cap.ROUND); // set the paint cap to round too
        themeStrokePaint.setStrokeWidth(0);

        // 黄色进度条
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(getResources().getColor(R.color.color_yellow_FFBB33));
        progressPaint.setStyle(Paint.Style.STROKE); // STROKE
        progressPaint.setStrokeWidth(strokeWidth);

        // Applying the initial mode runs updatePadding, so the padding already includes the ring
        // before the first layout.
        setDefaultOrWhiteMode(defaultMode);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int cw = getMeasuredWidth(), ch = getMeasuredHeight();
        final int vpl = getPaddingLeft(), vpr = getPaddingRight(), vpt = getPaddingTop(), vpb = getPaddingBottom();

        // This is the same stroke width that updatePadding used, so the box computed below is what
        // remains inside the ring.
        float sw = getRealStrokeWidth();

        // Example: a 60px view with 7px padding on each side, a 6px stroke and no divider gives 60
        // - 14 - 6 = 40.
        final int width = cw - vpl - vpr - Math.round(sw) - divider * 2;
        final int height = ch - vpt - vpb - Math.round(sw) - divider * 2;

        // The view is too small to hold the ring, so the image drawn by super.onDraw stays and
        // nothing is painted over it.
        if (width < 0 || height < 0) {
            return;
        }

        final int size = Math.min(width, height);

        final float sl = vpl + sw / 2f, st = vpt + sw / 2f;

        canvas.save();

        final float pl = sl + (width - size) * 1f / 2f, pt = st + (height - size) * 1f / 2f;
        final int radius = Math.round(size / 2);
        final long x = Math.round(pl + center.ratioX * size);
        final long y = Math.round(pt + center.ratioY * size);

        final float m = sw;

        // The ring uses the whole view inset by the stroke width, not the padded box, so it sits
        // in the space that updatePadding reserved.
        RectF ovalBounds1 = new RectF(0, 0, cw, ch);
        ovalBounds1.inset(m, m);

        // The translucent disc fills the padded content box and is painted after the image, so it
        // darkens the avatar.
        if (tintGray) {
            RectF innerRect2 = new RectF(vpl, vpt, cw - vpr, ch - vpb);
            canvas.drawOval(innerRect2, fillPaint);
        }

        if (strokable) {
            if (defaultMode) {
                // Canvas angles run clockwise from the right, so 90 is the bottom; the grey circle
                // is laid first, and the yellow arc then covers it from the bottom round to the
                // right, leaving the bottom-right quarter grey.
                canvas.drawArc(ovalBounds1, 90, 360, false, grayStrokePaint);
                // 边框进度条
                float drawDegree = Math.round(270);
                canvas.drawArc(ovalBounds1, 90, drawDegree, false, progressPaint);
                // 底部开口
            } else {
                canvas.drawArc(ovalBounds1, 90, 360, false, themeStrokePaint);
            }
        }

        canvas.restore();
    }

    private float getRealStrokeWidth() {
        // When no ring is drawn this returns 0.1, which rounds to 0 in updatePadding and onDraw,
        // so no room is left for a stroke.
        return strokable ? (defaultMode ? strokeWidth : thinStrokeWidth) : 0.1f;
    }

    // 动态调整PAD
    public final void updatePadding() {
        // Example: base padding 4, divider 2 and a 6px stroke give 4 + 1 + 2 + 6 = 13 on that
        // side.
        final int realStrokeWidth = Math.round(getRealStrokeWidth());
        // This calls super.setPadding directly, because the overridden setPadding would overwrite
        // the base values with the enlarged ones.
        super.setPadding((basePaddingLeft + inset + divider + realStrokeWidth),
                (basePaddingTop + inset + divider + realStrokeWidth),
                (basePaddingRight + inset + divider + realStrokeWidth),
                (basePaddingBottom + inset + divider + realStrokeWidth));
    }

    @Override
    public final void setPadding(int left, int top, int right, int bottom) {
        // Padding from callers or layout code is stored only as the base; the padding actually
        // applied, and returned by getPadding*, is the enlarged value from updatePadding.
        this.basePaddingLeft = left;
        this.basePaddingTop = top;
        this.basePaddingRight = right;
        this.basePaddingBottom = bottom;
        updatePadding();
    }

    /**
     * Only the plain-mode ring colour changes; the grey and yellow default-mode paints keep their
     * colours.
     */
    public void setColorId(int colorId) {
        if (themeStrokePaint != null) {
            themeStrokePaint.setColor(getResources().getColor(colorId));
        }
    }

    // 默认或白色
    public void setDefaultOrWhiteMode(boolean isDefaultMode) {
        this.defaultMode = isDefaultMode;
        updatePadding();
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        // Only the default-mode stroke changes; thinStrokeWidth and the plain-mode paint stay as
        // they were.
        this.strokeWidth = strokeWidth;
        if (grayStrokePaint != null) {
            grayStrokePaint.setStrokeWidth(strokeWidth);
        }
        if (progressPaint != null) {
            progressPaint.setStrokeWidth(strokeWidth);
        }
        updatePadding();
        invalidate();
    }

    // 周边是否需要描边
    public void setStrokable(boolean strokable) {
        // Only the flag is stored here; the padding and the drawn ring follow on the next
        // updatePadding and draw.
        this.strokable = strokable;
    }

    // 重色
    public void setTintGray(boolean tintGray) {
        this.tintGray = tintGray;
        invalidate();
    }

    public void setDivider(int divider) {
        // Re-applies the padding with the new divider; the next draw uses the smaller box.
        this.divider = divider;

        updatePadding();
    }

    /**
     * Immutable pair of fractions of the drawn square's side, horizontal then vertical.
     */
    public static final class AvatarRatioPoint {
        public final double ratioX;
        public final double ratioY;

        public AvatarRatioPoint(double ratioX, double ratioY) {
            this.ratioX = ratioX;
            this.ratioY = ratioY;
        }
    }
}
