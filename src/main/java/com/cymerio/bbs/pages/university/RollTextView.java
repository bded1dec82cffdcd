/*
 * Scrolls the text vertically in an endless loop whenever its layout has more than one line, and
 * otherwise behaves as a plain text view. onMeasure reads the layout to get the full text height
 * and an overflow correction. It stores the loop length in scrollDistance and keeps the view tall
 * enough for the whole text block. startRolling runs on attach and after every layout pass,
 * replacing any animator with an infinite linear ValueAnimator from 0 to scrollDistance whose
 * listener receives this view. onDraw draws the text shifted up by scrollOffset and a second copy
 * one scrollDistance lower. Detaching cancels and drops the animator.
 */
package com.cymerio.bbs.pages.university;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

import app.university.anim.RollTextAnimListener;

public class RollTextView extends AppCompatTextView {

    public int scrollDistance = 0;
    public int lineHeight = 10;
    public int lineCount = 1;
    public int overflowHeight = 0;
    public int scrollOffset = 0;
    public ValueAnimator animator;

    public RollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int getTextTotalOffset() {
        // Loop length is the whole text height plus half the overflow; with three 40 px lines and
        // no overflow this gives 120.
        return lineHeight + overflowHeight / 2;
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        getPaint();
        getText();
        Layout layout = getLayout();
        if (layout != null) {
            lineCount = layout.getLineCount();
            if (lineCount > 1 || lineCount > 0) {
                layout.getSpacingMultiplier();
                // Despite the name, this is the height of the whole text block, from the top of
                // the first line to the bottom of the last, e.g. 3 × 40 = 120.
                lineHeight = layout.getLineBottom(lineCount - 1) - layout.getLineTop(0);
                // First-line height times line count, minus the block height; with equal 40 px
                // lines this is 120 − 120 = 0, and it is nonzero only when line heights differ.
                overflowHeight = (layout.getLineBottom(0) - layout.getLineTop(0)) * lineCount - lineHeight;
            } else {
                lineHeight = 0;
                layout.getSpacingMultiplier();
                overflowHeight = 0;
            }
        } else {
            lineCount = 0;
            lineHeight = 0;
            overflowHeight = 0;
        }
        scrollDistance = getTextTotalOffset();

        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // The measured height never drops below padding plus the full text block, so the first
        // drawn copy is not cut off by a short measure.
        height = Math.max(height, getPaddingTop() + lineHeight + getPaddingBottom());
        setMeasuredDimension(width, height);
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // New text starts scrolling from the top instead of a stale offset.
        scrollOffset = 0;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A new animator is started only when none is running, so reattaching does not stack
        // animators.
        if (animator == null || !animator.isRunning()) {
            startRolling();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Each layout pass rebuilds the animator from value 0, so it picks up the lineCount,
        // lineHeight and scrollDistance just measured.
        startRolling();
    }

    public final void startRolling() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        // Empty or single-line text gets no animator; onDraw takes the plain path for the same
        // case.
        if (lineCount <= 1) {
            return;
        }
        final int stepDelay = 50;
        // Duration grows with text height at 50 ms per pixel, so 120 px loops every 6000 ms, a
        // steady speed of about 20 px per second.
        final int duration = lineHeight * stepDelay;
        animator = ValueAnimator.ofInt(0, scrollDistance);
        animator.addUpdateListener(new RollTextAnimListener(RollTextView.this));
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setInterpolator(new LinearInterpolator());
        animator.start();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (lineCount <= 1) {
            super.onDraw(canvas);
            return;
        }
        canvas.save();

        // Text is drawn twice, one copy below the other, so the scroll loops seamlessly
        canvas.translate(0, -scrollOffset);
        super.onDraw(canvas);

        // Cumulative shift is scrollDistance − scrollOffset, so the second copy fills the gap left
        // as the first moves up.
        canvas.translate(0, scrollDistance);
        super.onDraw(canvas);

        canvas.restore();
    }
}
