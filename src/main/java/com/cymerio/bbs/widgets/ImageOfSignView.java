/*
 * Shows a check-in image that, once signed, is replaced by a progress ring: a grey 270-degree
 * track starting at the bottom, a yellow arc over it for the signed days out of five, and a short
 * pointer line from the centre. updateSignState sets the signed flag and the accessibility text,
 * then passes the day count to updateSweep. updateSweep turns the count into endDegree and stores
 * it through setSignedDays, which redraws. Stroke width, signed flag and initial days can come
 * from layout attributes.
 */
package com.cymerio.bbs.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.cymerio.bbs.R;

import density.DensityUtils;
import app.res.AppContext;
import attrs.StyleableAttrs;

public class ImageOfSignView extends AppCompatImageView {
    public static final SignRatioPoint center;
    /**
     * Length in degrees of the full track, which the yellow arc reaches at five signed days.
     */
    public final float maxSweep = 270;
    public float strokeWidth; // 默认描边大小
    public boolean signed;

    /**
     * Pulls the ring 2dp in from the edge of the drawn square.
     */
    public int ringOffset;

    public Paint grayPaint = new Paint();
    public Paint yellowPaint = new Paint();

    public int signedDays = 0; // 已签天数
    public float endDegree; // 每日旋转进度

    static {
        double t1 = 0 / 2. * Math.PI;
        double x1 = Math.sin(t1), y1 = Math.cos(t1);

        // Both fractions come out at about 0.5, because sin(π) and cos(π/2) are near zero, so the
        // ring is centred in the square.
        double cx = (Math.sin(Math.PI) + 1) * 0.5, cy = (1 - Math.cos(Math.PI / 2)) * 0.5;
        center = new SignRatioPoint(cx, cy);
    }

    public void setSignedDays(int signedDays) {
        this.signedDays = signedDays;
        invalidate();
    }

    public ImageOfSignView(Context context, AttributeSet attrs) {
        super(context, attrs);

        ringOffset = DensityUtils.dpToPx(context, 2f);
        strokeWidth = DensityUtils.dpToPx(context, 3f);

        // Attributes are read by index: 0 is the stroke width, 1 the initial day count and 2 the
        // signed flag; each keeps its coded default when missing.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.ImageOfSignView, 0, 0);
        strokeWidth = a.getDimension(0, strokeWidth);
        signed = a.getBoolean(2, signed);
        int signedDays = a.getInt(1, this.signedDays);
        a.recycle();

        grayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        grayPaint.setStyle(Paint.Style.STROKE); // STROKE
        grayPaint.setColor(getResources().getColor(R.color.color_dn_gray_26_e8));
        // The grey track is one pixel thinner than the yellow arc drawn over it.
        grayPaint.setStrokeWidth(strokeWidth - 1);

        // 黄色进度条
        yellowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        yellowPaint.setColor(getResources().getColor(R.color.color_yellow_f28730));
        yellowPaint.setStyle(Paint.Style.STROKE); // STROKE
        yellowPaint.setStrokeWidth(strokeWidth);

        updateSweep(signedDays);
    }

    public final void updateSignState(int signedDays, boolean signed) {
        this.signed = signed;
        // An unsigned view gets a plain sign-in description, and a signed one gets a percentage of
        // five days using integer division, so 3 days gives 60% and 7 days gives 140%.
        setContentDescription(!signed ? AppContext.getString(R.string.msg_des_sign)
                : AppContext.getFormattedString(R.string.msg_des_daily_task_progress, (signedDays * 100 / 5) + "%"));
        updateSweep(signedDays);
        invalidate();
    }

    public final void updateSweep(int signedDays) {
        // Example: 3 days gives round(270 * 3 / 5) = 162 degrees; 7 days gives 378, which is
        // capped at 270.
        int sweep = Math.round(maxSweep * (signedDays * 1f) / 5f);
        this.endDegree = sweep > maxSweep ? (int) maxSweep : sweep;
        // Stores the count and triggers the redraw.
        setSignedDays(signedDays);
    }

    public float getEndDegree() {
        return endDegree;
    }

    public void setEndDegree(float endDegree) {
        this.endDegree = endDegree;
        invalidate();
    }

    @Override
    public final void onDraw(Canvas canvas) {

        // Until the user has signed, the image is drawn as usual with no ring; once signed,
        // super.onDraw is skipped, so only the ring and the pointer appear.
        if (!signed) {
            // 未签到时按普通图片绘制
            super.onDraw(canvas);
            return;
        }

        final int cw = getMeasuredWidth(), ch = getMeasuredHeight();
        final int vpl = getPaddingLeft(), vpr = getPaddingRight(), vpt = getPaddingTop(), vpb = getPaddingBottom();

        final float sw = strokeWidth;

        final int width = cw - vpl - vpr - Math.round(sw);
        final int height = ch - vpt - vpb - Math.round(sw);

        if (width < 0 || height < 0) {
            return;
        }

        final int size = Math.min(width, height);

        final float sl = vpl + sw / 2f, st = vpt + sw / 2f;

        canvas.save();
        // size / 2 is integer division, so an odd size loses the half pixel before ringOffset is
        // taken off.
        float arcRadius = Math.round(size / 2) - ringOffset;

        final float pl = sl + (width - size) * 1f / 2f, pt = st + (height - size) * 1f / 2f;
        final float x = Math.round(pl + center.ratioX * size);
        final float y = Math.round(pt + center.ratioY * size);

        // The pointer runs from the centre towards the lower right and ends a third of a stroke
        // short of the ring radius on each axis.
        float endSignPointerX = x + arcRadius - sw / 3f;
        float endSignPointerY = y + arcRadius - sw / 3f;

        RectF ovalBounds1 = new RectF(x - arcRadius, y - arcRadius,                            // top left
                x + arcRadius, y + arcRadius);

        // Both arcs start at the bottom and run clockwise. The yellow arc, endDegree long, is
        // drawn only when at least one day is signed, and the pointer turns yellow only above five
        // days.
        canvas.drawArc(ovalBounds1, 90, maxSweep, false, grayPaint);

        // 0 1 2 3 4 5 天
        if (signedDays > 0) {
            //endDegree 从0-270
            canvas.drawArc(ovalBounds1, 90, endDegree, false, yellowPaint);
        }

        // 指针
        canvas.drawLine(x, y, endSignPointerX, endSignPointerY, signedDays > 5 ? yellowPaint : grayPaint);

        canvas.restore();
    }

    /**
     * Immutable pair of fractions of the drawn square's side that places the ring centre.
     */
    public static final class SignRatioPoint {
        public final double ratioX;
        public final double ratioY;

        public SignRatioPoint(double ratioX, double ratioY) {
            this.ratioX = ratioX;
            this.ratioY = ratioY;
        }
    }
}
