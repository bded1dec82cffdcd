/*
 * Draws a circular progress ring with centred text. The constructor reads sizes, colours, limits,
 * text and optional gradient colours from styled attributes. onMeasure makes the view square from
 * the width spec alone. onDraw paints a full background ring, then a progress arc starting at the
 * top whose sweep is progress divided by max, times 360 degrees. It then draws the text vertically
 * centred. The setters change fields that the next draw reads.
 */
package com.cymerio.bbs.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.cymerio.bbs.R;

import attrs.StyleableAttrs;

public class CircularProgressBar extends View {

    /**
     * Half of the default view side size
     */
    public final int mSize;
    /**
     * Start angle of the arcs
     */
    public final int mStartAngle = -90;
    /**
     * A full circle, used for the background ring.
     */
    public final int mSweepAngle = 360;
    /**
     * stroke width for the progress
     */
    public final int mStrokeWidth;
    /**
     * background color
     */
    public final int mBackgroundColor;
    /**
     * ProgressBar color
     */
    public final int mProgressColor;
    /**
     * max progress
     */
    public final float mMaxProgress;
    /**
     * the color of text
     */
    public int mTextColor;
    /**
     * gradient enabled
     */
    public boolean mGradientEnabled;
    /**
     * colors' array
     */
    public int[] mColorArray;
    /**
     * the size of text
     */
    public float mTextSize;
    /**
     * current progress
     */
    public float mProgress;
    /**
     * the text of the view
     */
    public String mText;

    @Override
    public final void onDraw(Canvas canvas) {
        // The ring is sized from the width only, which works because onMeasure sets both sides to
        // the same value.
        int center = getWidth() / 2;

        RectF rectF = new RectF();
        // Insets the oval by the stroke width on every side so the stroke stays inside the view.
        // Example: width 160 and stroke 8 give a rect from 8 to 152.
        rectF.left = mStrokeWidth;
        rectF.top = mStrokeWidth;
        rectF.right = center * 2 - mStrokeWidth;
        rectF.bottom = center * 2 - mStrokeWidth;

        //Background ring
        Paint paintAlpha = new Paint();
        paintAlpha.setStyle(Paint.Style.STROKE);
        paintAlpha.setStrokeWidth(mStrokeWidth);
        paintAlpha.setAntiAlias(true);
        paintAlpha.setColor(mBackgroundColor);
        paintAlpha.setStrokeCap(Paint.Cap.ROUND);
        canvas.drawArc(rectF, mStartAngle, mSweepAngle, false, paintAlpha);


        Paint paintProgress = new Paint();
        paintProgress.setStyle(Paint.Style.STROKE);
        paintProgress.setStrokeWidth(mStrokeWidth);
        paintProgress.setColor(mProgressColor);
        if (mGradientEnabled && mColorArray != null) {
            // The gradient runs from the left edge to the rect's top-right corner. A null
            // positions array spaces the colours evenly, and MIRROR reflects the gradient beyond
            // its ends.
            paintProgress.setShader(new LinearGradient(0, 0, rectF.right, rectF.top, mColorArray, null, Shader.TileMode.MIRROR));
        }
        paintProgress.setAntiAlias(true);
        paintProgress.setStrokeCap(Paint.Cap.ROUND);
        // Example: progress 25 of max 100 gives 90 degrees, so the arc sweeps clockwise from the
        // top at -90 to the 3 o'clock point.
        float currentAngle = (mProgress / mMaxProgress) * 360;
        canvas.drawArc(rectF, mStartAngle, currentAngle, false, paintProgress);

        Paint textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(mTextColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(mTextSize);
        Rect textRect = new Rect();
        // mText must be non-null here, because its length is read. The constructor replaces a
        // missing attribute with an empty string.
        textPaint.getTextBounds(mText, 0, mText.length(), textRect);
        // Adds half the text bounds height to the view's middle to place the baseline. Example:
        // height 160 and text 20 px tall give a baseline at 90.
        int verticalCenter = getHeight() / 2 + (textRect.height() / 2);
        canvas.drawText(mText, center, verticalCenter, textPaint);
    }

    public CircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The numeric indices below select entries of StyleableAttrs.CIRCULAR_PROGRESS_BAR. The
        // second argument of each call is the fallback when the attribute is absent.
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableAttrs.CIRCULAR_PROGRESS_BAR);
        mSize = array.getDimensionPixelSize(6, 80);
        mStrokeWidth = array.getDimensionPixelSize(7, 8);
        mBackgroundColor = array.getColor(4, ContextCompat.getColor(context, R.color.white));
        mProgressColor = array.getColor(5, ContextCompat.getColor(context, R.color.c_f0b31c));
        mMaxProgress = array.getInt(2, 100);
        mProgress = array.getInt(3, 0);
        mText = array.getString(8);
        mText = mText == null ? "" : mText;
        mTextColor = array.getColor(9, ContextCompat.getColor(context, R.color.black));
        mTextSize = array.getDimensionPixelSize(10,
                (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics())));
        mGradientEnabled = array.getBoolean(0, false);
        CharSequence[] charSequence = array.getTextArray(1);
        if (charSequence != null) {
            mColorArray = new int[charSequence.length];
            for (int i = 0; i < charSequence.length; i++) {
                // Each entry is parsed by Color.parseColor, which throws IllegalArgumentException
                // on a string it cannot parse.
                mColorArray[i] = Color.parseColor((String) charSequence[i]);
            }
        }

        // Recycled only after the last read, since a TypedArray cannot be used once recycled.
        array.recycle();
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int desireValue;
        // The height spec is ignored. An exact width is used for both sides, and any other mode
        // uses twice mSize (default 80 px gives 160).
        switch (MeasureSpec.getMode(widthMeasureSpec)) {
            case MeasureSpec.EXACTLY:
                desireValue = MeasureSpec.getSize(widthMeasureSpec);
                break;

            case MeasureSpec.AT_MOST:
            case MeasureSpec.UNSPECIFIED:
                desireValue = mSize * 2;
                break;
            default:
                desireValue = 0;
                break;
        }
        setMeasuredDimension(desireValue, desireValue);
    }

    /**
     * you can set a array of colors to make the progressbar gradient , if the color array is null we use the default color
     */
    public void setColorArray(int[] colors) {
        // A null array is ignored and the previous colours are kept. The new colours are used on
        // the next redraw.
        if (colors == null) return;
        this.mColorArray = colors;
    }

    /**
     * if you want gradient progressbar you can set true to it
     */
    public void setGradient(boolean enabled) {
        this.mGradientEnabled = enabled;
    }

    /**
     * we can change the progress dynamically
     */
    public void setProgress(float progress) {
        // Negative values throw.
        if (progress < 0) {
            throw new IllegalArgumentException("Progress value can not be less than 0");
        }
        // Values above the maximum are clamped to it.
        mProgress = progress > mMaxProgress ? mMaxProgress : progress;
        // Requests a redraw so the arc reflects the new value.
        invalidate();
    }

    /**
     * change the text dynamically
     */
    public void setText(String text) {
        // The value is stored for onDraw and must not be null.
        this.mText = text;
    }

    /**
     * change the color
     */
    public void setTextColor(int color) {
        this.mTextColor = color;
    }

    /**
     * @param textSize Use Px
     */
    public void setTextSize(float textSize) {
        // Zero is rejected as well as negative sizes.
        if (textSize <= 0) {
            throw new IllegalArgumentException("textSize can not be less than 0");
        }
        this.mTextSize = textSize;
    }
}
