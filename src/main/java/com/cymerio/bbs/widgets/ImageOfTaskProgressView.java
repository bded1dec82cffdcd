/*
 * Draws a round task badge in layers: a shadow disc offset down and to the right, a grey disc with
 * a gradient outline, a faint inner ring, a progress arc along that ring from the top, and finally
 * an icon bitmap scaled over the whole circle. The arc length comes straight from endDegree, which
 * is set separately through setEndDegree; taskFinishCount only decides whether the arc is shown.
 * finishSpecial switches between the light and dark icons. Paint sizes are fixed in dp in the
 * constructor, while the gradient shader is rebuilt on every draw from the measured height.
 */
package com.cymerio.bbs.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.cymerio.bbs.R;

import density.DensityUtils;
import statusbar.StatusBarUtils;

public class ImageOfTaskProgressView extends AppCompatImageView {
    /**
     * Relative centre of the drawn square; the static block sets both fractions to about 0.5,
     * because sin(π) and cos(π/2) are near zero.
     */
    public static final TaskRatioPoint center;
    public float gradientStrokeWidth;
    public float strokeWidth;
    /**
     * Gap in pixels between the outer circle and the inner ring, 4dp.
     */
    public int ringInset;

    public Paint gradientPaint = new Paint();
    public Paint bgFillPaint = new Paint();
    public Paint grayFillPaint = new Paint();
    public Paint innerRingPaint = new Paint();
    public Paint progressPaint = new Paint();

    public Paint bitmapPaint = new Paint();
    /**
     * When true onDraw uses lightIcon, otherwise darkIcon.
     */
    public boolean finishSpecial = false; // 完成后是否显示亮色图标

    /**
     * onDraw only compares this with zero; it does not set the arc length.
     */
    public int taskFinishCount = 0; // 任务完成个数
    public float endDegree; // 每日旋转进度

    /**
     * These are loaded in field initialisers, which run after the super constructor, and onDraw
     * draws them only when they are BitmapDrawable instances.
     */
    public final Drawable darkIcon = getResources().getDrawable(R.mipmap.ic_guide_thread_dark, null);
    public final Drawable lightIcon = getResources().getDrawable(R.mipmap.ic_guide_thread_light, null);

    static {
        double t1 = 0 / 5. * Math.PI;
        double x1 = Math.sin(t1), y1 = Math.cos(t1);
        double t2 = 2 / 5. * Math.PI;
        double x2 = Math.sin(t2), y2 = Math.cos(t2);
        double t3 = 4 / 5. * Math.PI;
        double x3 = Math.sin(t3), y3 = Math.cos(t3);
        double t4 = 6 / 5. * Math.PI;
        double x4 = Math.sin(t4), y4 = Math.cos(t4);
        double t5 = 8 / 5. * Math.PI;
        double x5 = Math.sin(t5), y5 = Math.cos(t5);
        double t6 = 10 / 5. * Math.PI;
        double x6 = Math.sin(t6), y6 = Math.cos(t6);

        double z0 = 0 / 2. * Math.PI;
        double x0 = Math.sin(z0), y0 = Math.cos(z0);
        double cx = (Math.sin(Math.PI) + 1) * 0.5, cy = (1 - Math.cos(Math.PI / 2)) * 0.5;
        center = new TaskRatioPoint(cx, cy);
    }

    public ImageOfTaskProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);

        gradientStrokeWidth = DensityUtils.dpToPx(context, 1f);
        ringInset = DensityUtils.dpToPx(context, 4f);

        strokeWidth = DensityUtils.dpToPx(context, 2f);
        int arcRadius = DensityUtils.dpToPx(context, 3f);

        bgFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        bgFillPaint.setStyle(Paint.Style.FILL);
        // The shadow colour is chosen once, from the dark-mode check at construction, so this
        // paint does not follow a later mode change until the view is created again.
        bgFillPaint.setColor(Color.parseColor(StatusBarUtils.isDarkMode() ? "#4C473D" : "#ffffbb33"));

        gradientPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        gradientPaint.setStyle(Paint.Style.STROKE); // STROKE
        gradientPaint.setColor(getResources().getColor(R.color.color_gray_f2));
        gradientPaint.setStrokeJoin(Paint.Join.ROUND); // set the join to round you want
        gradientPaint.setStrokeCap(Paint.Cap.ROUND); // set the paint cap to round too
        // This solid colour gives way to the shader set in onDraw; only its alpha still applies.
        gradientPaint.setStrokeWidth(gradientStrokeWidth);

        grayFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        grayFillPaint.setStyle(Paint.Style.FILL);
        grayFillPaint.setColor(getResources().getColor(R.color.color_gray_33));
        grayFillPaint.setStrokeJoin(Paint.Join.ROUND); // set the join to round you want
        grayFillPaint.setStrokeCap(Paint.Cap.ROUND); // set the paint cap to round too

        innerRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerRingPaint.setStyle(Paint.Style.STROKE); // STROKE
        innerRingPaint.setColor(getResources().getColor(R.color.color_yellow_ffbb33_transp4d));
        innerRingPaint.setStrokeJoin(Paint.Join.ROUND); // set the join to round you want
        innerRingPaint.setStrokeCap(Paint.Cap.ROUND); // set the paint cap to round too
        // The inner ring is one pixel thinner than the progress arc drawn over it.
        innerRingPaint.setStrokeWidth(strokeWidth - 1);

        // 黄色进度条
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(getResources().getColor(R.color.color_yellow_F0B31C));
        progressPaint.setStyle(Paint.Style.STROKE); // STROKE
        progressPaint.setStrokeJoin(Paint.Join.ROUND); // set the join to round you want
        progressPaint.setStrokeCap(Paint.Cap.ROUND); // set the paint cap to round too
        progressPaint.setStrokeWidth(strokeWidth);

        bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        // The ImageView's own drawable is drawn first, so every layer below paints over it.
        super.onDraw(canvas);

        final int cw = getMeasuredWidth(), ch = getMeasuredHeight();
        final int vpl = getPaddingLeft(), vpr = getPaddingRight(), vpt = getPaddingTop(), vpb = getPaddingBottom();

        final float sw = strokeWidth;

        // Example: a 48px view with no padding and a 6px stroke gives width and height 42, a size
        // of 42 and an arcRadius of 21.
        final int width = cw - vpl - vpr - Math.round(sw);
        final int height = ch - vpt - vpb - Math.round(sw);

        if (width < 0 || height < 0) {
            return;
        }

        final int size = Math.min(width, height);

        final float sl = vpl + sw / 2f, st = vpt + sw / 2f;

        final float pl = sl + (width - size) * 1f / 2f, pt = st + (height - size) * 1f / 2f;

        canvas.save();
        // Integer division happens before rounding, so an odd size loses half a pixel.
        float arcRadius = Math.round(size / 2);

        final float x = Math.round(pl + center.ratioX * size);
        final float y = Math.round(pt + center.ratioY * size);

        int h = getMeasuredHeight();
        // Falls back to 100 so the gradient never spans a zero length.
        if (h <= 0) {
            h = 100; // 或者一个你认为合适的值
        }

        // The gradient runs from the top of the view down to h, and CLAMP holds the end colours
        // beyond that span.
        LinearGradient gradient = new LinearGradient(0, 0, 0, h,
                Color.parseColor("#FFFFF3D3"),
                Color.parseColor("#FFF4CE69"),
                Shader.TileMode.CLAMP);

        // Layers are painted in this order: the shadow disc shifted 1dp right and 2dp down, the
        // grey fill, the gradient outline on the same radius, then the inner ring ringInset inside
        // it.
        gradientPaint.setShader(gradient);

        // draw bg
        canvas.drawCircle(x + DensityUtils.dpToPx(getContext(), 1f),
                y + DensityUtils.dpToPx(getContext(), 2f), arcRadius, bgFillPaint);

        // draw fill Circle
        canvas.drawCircle(x, y, arcRadius, grayFillPaint);

        // draw gradient stroke
        canvas.drawCircle(x, y, arcRadius, gradientPaint);

        // draw ring stroke
        float fillRingRadius = arcRadius - ringInset;
        // Example: with an arcRadius of 21 and a ringInset of 12px, the inner ring radius is 9.
        canvas.drawCircle(x, y, fillRingRadius, innerRingPaint);

        // 显示任务数 0 1 2 3 4 5
        if (taskFinishCount != 0) {
            // The arc shares the inner ring's bounds and runs clockwise from -90, the top, by
            // endDegree; it is skipped when taskFinishCount is zero, whatever endDegree holds.
            RectF ovalBounds1 = new RectF(x - fillRingRadius, y - fillRingRadius, x + fillRingRadius,
                    y + fillRingRadius);
            canvas.drawArc(ovalBounds1, -90, endDegree, false, progressPaint); // Draw task progress Arc
        }

        // The icon is drawn last, stretched from its full bitmap onto a square of side twice size
        // / 2 centred on the circle, so it covers the ring where it is opaque; a drawable that is
        // not a BitmapDrawable is skipped.
        Drawable realDraw = finishSpecial ? lightIcon : darkIcon;
        if (realDraw != null) {
            final int realRadius = Math.round(size / 2);
            final float realX = Math.round(pl + center.ratioX * size);
            final float realY = Math.round(pt + center.ratioY * size);
            Bitmap realBitmap = realDraw instanceof BitmapDrawable ? ((BitmapDrawable) realDraw).getBitmap() : null;
            if (null != realBitmap) {
                int w = realBitmap.getWidth(),
                        h2 = realBitmap.getHeight();
                canvas.drawBitmap(realBitmap,
                        new Rect(0, 0, w, h2),
                        new Rect(Math.round(realX - realRadius), // 左
                                Math.round(realY - realRadius), // 上
                                Math.round(realX + realRadius), // 右
                                Math.round(realY + realRadius)),// 下
                        bitmapPaint);
            }
        }

        canvas.restore();
    }

    /**
     * Redraws but leaves endDegree unchanged; callers set the arc length through setEndDegree.
     */
    public void setTaskFinishCount(int taskFinishCount) {
        this.taskFinishCount = taskFinishCount;
        invalidate();
    }


    public float getEndDegree() {
        return endDegree;
    }

    public void setEndDegree(float endDegree) {
        this.endDegree = endDegree;
        invalidate();
    }

    public void setFinishSpecial(boolean finishSpecial) {
        this.finishSpecial = finishSpecial;
        invalidate();
    }

    public static final class TaskRatioPoint {
        public final double ratioX;
        public final double ratioY;

        public TaskRatioPoint(double ratioX, double ratioY) {
            this.ratioX = ratioX;
            this.ratioY = ratioY;
        }
    }
}
