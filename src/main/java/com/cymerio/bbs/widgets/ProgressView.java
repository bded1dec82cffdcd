/*
 * Draws a horizontal bar whose width is the progress percentage of the view width, with corners
 * rounded by radius. It is filled with a solid colour or, when useGradient is set, a left-to-right
 * gradient. progress is meant to run from 0 to 100. The built-in ObjectAnimator animates the
 * progress property, so each frame goes through setProgress, which invalidates the view.
 */
package com.cymerio.bbs.widgets;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public class ProgressView extends View {

    public float progress = 0;

    public float radius = 0;

    public int color = Color.BLACK;

    public int gradientStart = Color.WHITE;

    public int gradientEnd = Color.BLACK;

    public Paint paint;

    public ObjectAnimator animator;
    public boolean useGradient;

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        animator = new ObjectAnimator();
        // ObjectAnimator finds setProgress and getProgress by this name through reflection, so
        // renaming either breaks the animation.
        animator.setPropertyName("progress");
        animator.setTarget(this);
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setDuration(long milliSeconds) {
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public void setColor(int color) {
        this.color = color;
    }


    public ObjectAnimator getAnimator() {
        return animator;
    }

    public float getProgress() {
        return progress;
    }

    @Override
    @SuppressLint({"NewApi", "DrawAllocation"})

    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);


        paint.setAntiAlias(true);
        if (useGradient) {
            // The gradient spans the full view width, not just the filled part, so at 50 only the
            // first half of the gradient is visible.
            @SuppressLint("DrawAllocation") Shader shader = new LinearGradient(0, 0, getWidth(), 0, gradientStart, gradientEnd, Shader.TileMode.CLAMP);
            paint.setShader(shader);
        } else {
            paint.setColor(color);
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(1);
        // Bar width is getWidth() * progress / 100; for example, 200 px at 30 gives 60 px.
        // progress is not clamped.
        final RectF oval = new RectF(0, 0, getWidth() * (progress / 100), getHeight());
        canvas.drawRoundRect(oval, radius, radius, paint);
    }

}
