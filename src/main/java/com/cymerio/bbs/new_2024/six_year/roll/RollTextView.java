/*
 * Draws one digit over a shared background bitmap, either at rest or as a vertical strip during a
 * roll. While rolling is set and endValue differs from startValue, onDraw draws every digit
 * between the two, each one step lower than the last, shifted by offsetY; otherwise it draws
 * startValue alone. The step is the paint's text size plus textSpacePx, and callers compute
 * offsetY from charHeight plus textSpacePx, so charHeight is kept in line with text size changes.
 */
package com.cymerio.bbs.new_2024.six_year.roll;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import app.display.SwipeDismissConfig;

import app.res.AppContext;

import com.cymerio.bbs.R;

import com.cymerio.bbs.live_photo.v1.StringConcat;

public class RollTextView extends AppCompatTextView {

    /**
     * Public roll state written by RollTextGroupView and read in onDraw: startValue and endValue
     * are digits 0 to 9, offsetY is a pixel shift applied to the whole strip.
     */
    public int startValue = 0;
    public int endValue = 0;
    public boolean rolling = false;
    public int offsetY = 0;
    /**
     * Text size in px truncated to int, set in the constructor and in setTextSize.
     */
    public int charHeight;
    public int textSpacePx;//各数字之间的 间隔尺寸

    public RollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextSpaceDp(10);
        setText("0");
        Paint mPaint = this.getPaint();
        if (mPaint != null) {
            this.charHeight = (int) mPaint.getTextSize();
        }
    }

    public TextPaint textPaint = null;//用于绘画该自定view

    @Override
    public final void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        //背景图
        canvas.save();
        RectF rectF = new RectF(0, 0, getWidth(), getHeight());
        // The bitmap is stretched over the full view bounds; nothing is drawn for it if it failed
        // to decode or was recycled.
        if (null != backgroundBitmap && !backgroundBitmap.isRecycled()) {
            canvas.drawBitmap(backgroundBitmap, new Rect(0, 0, backgroundBitmap.getWidth(), backgroundBitmap.getHeight()), rectF, null);
        }
        canvas.restore();
        //上下两个数字
        canvas.save();
        // This is the view's own paint, so the colour and settings set below stay on it after
        // drawing.
        textPaint = getPaint();
        if (textPaint == null) {
            textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        }
        textPaint.setColor(Color.parseColor("#FFBB33"));
        textPaint.setTextSize(getTextSize());
        textPaint.setFakeBoldText(true);
        int textItemHeight = (int) getPaint().getTextSize() + textSpacePx;
        if (rolling && endValue != startValue) {
            // 绘制上滚或下滚的数字
            for (int n = 0; n <= 9; n++) {
                // Picks the digits between startValue and endValue inclusive in either direction,
                // e.g. 0 to 7 draws 0..7 and 7 to 2 draws 2..7.
                if (((startValue > endValue) && (n >= endValue && n <= startValue)) || (n <= endValue && n >= startValue)) {
                    String str = StringConcat.of(n, "");
                    int wtemp = (int) textPaint.measureText(str);
                    // Digit n sits n steps below the resting position; an offsetY of minus step
                    // times endValue cancels this for n equal to endValue, so the target ends
                    // exactly where the resting digit goes.
                    canvas.drawText(str, ((width - wtemp) / 2), ((textItemHeight * 0.8f) + height) / 2f + offsetY + textItemHeight * n - textSpacePx / 2, textPaint);
                }
            }
        } else {
            // Values outside 0 to 9 draw no digit, only the background.
            if (startValue >= 0 && startValue <= 9) {
                String str = StringConcat.of(startValue, "");
                int wtemp = (int) textPaint.measureText(str);
                // The baseline is the midpoint of the view height and 0.8 of a step, raised by
                // half the gap; height 60, step 66 and gap 30 give (52.8+60)/2 - 15 = 41.4.
                canvas.drawText(str, ((width - wtemp) / 2), ((textItemHeight * 0.8f) + height) / 2f - textSpacePx / 2, textPaint);
            }
        }
        canvas.restore();
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        // charHeight follows the new text size, in any unit (setTextSize(size) comes here too),
        // which keeps the roll offsets lined up with the glyphs.
        Paint mPaint = this.getPaint();
        if (mPaint != null) {
            charHeight = (int) mPaint.getTextSize();
        }
    }

    public void setTextSpaceDp(int textSpaceDp) {
        // Offset targets in RollTextGroupView are computed from this value, so set it before
        // setIndex.
        this.textSpacePx = SwipeDismissConfig.dpToPxForContext(getContext(), textSpaceDp);
    }


    /**
     * Decoded once when the class loads and shared by every instance.
     */
    public static final Bitmap backgroundBitmap = BitmapFactory.decodeResource(AppContext.getResources(), R.mipmap.ic_sixth_count_bg);
}
