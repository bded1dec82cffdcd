/*
 * A horizontal progress bar that draws itself. Each onDraw fills the padded content area with a
 * rounded track, then paints a rounded bar over it from the left edge, sized to the progress/max
 * share of the content width. The constructor removes the stock progress drawable so the
 * superclass has nothing to paint under these shapes. The colour setters update both the stored
 * int and the matching Paint, and every setter invalidates the view so the change is redrawn.
 */
package com.cymerio.bbs.pages.votes.weihts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public final class CustomProgressBar extends ProgressBar {
    /**
     * Starts at 0, which gives square corners until setCornerRadius is called.
     */
    public float cornerRadius;
    public int progressColor;
    public final Paint progressPaint;
    public final Paint trackPaint;
    public int trackColor;

    public CustomProgressBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet, android.R.attr.progressBarStyleHorizontal);
        this.progressColor = Color.parseColor("#2196F3");
        this.trackColor = Color.parseColor("#E0E0E0");
        // Anti-aliasing makes the rounded corners render smoothly.
        Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(this.progressColor);
        progressPaint.setStyle(Paint.Style.FILL);
        this.progressPaint = progressPaint;
        Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        trackPaint.setColor(this.trackColor);
        trackPaint.setStyle(Paint.Style.FILL);
        this.trackPaint = trackPaint;
        // The bar width comes from getProgress, so the view must stay in determinate mode.
        setIndeterminate(false);
        setProgressDrawable((Drawable)null);
    }

    public final float getCornerRadius() {
        return this.cornerRadius;
    }

    public final int getProgressColor() {
        return this.progressColor;
    }

    public final int getTrackColor() {
        return this.trackColor;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // For example, progress 30 of max 100 in a view 220 wide with 10 padding on each side
        // gives a ratio of 0.3 and a bar 0.3 × 200 = 60 wide, running from x 10 to x 70.
        float progressRatio = (float)this.getProgress() / (float)this.getMax();
        float standardWidth = progressRatio * (float)(this.getWidth() - this.getPaddingLeft() - this.getPaddingRight());
        RectF trackRect = new RectF((float)this.getPaddingLeft(), (float)this.getPaddingTop(), (float)(this.getWidth() - this.getPaddingRight()), (float)(this.getHeight() - this.getPaddingBottom()));
        float radius = this.cornerRadius;
        // The track is drawn first so the progress bar paints over it, using the same corner
        // radius.
        canvas.drawRoundRect((RectF)trackRect, radius, radius, this.trackPaint);
        RectF progressRect = new RectF((float)this.getPaddingLeft(), (float)this.getPaddingTop(), (float)this.getPaddingLeft() + standardWidth, (float)(this.getHeight() - this.getPaddingBottom()));
        radius = this.cornerRadius;
        canvas.drawRoundRect((RectF)progressRect, radius, radius, this.progressPaint);
    }

    public final void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        this.invalidate();
    }

    public final void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        this.progressPaint.setColor(progressColor);
        this.invalidate();
    }

    public final void setTrackColor(int trackColor) {
        this.trackColor = trackColor;
        this.trackPaint.setColor(trackColor);
        this.invalidate();
    }
}
