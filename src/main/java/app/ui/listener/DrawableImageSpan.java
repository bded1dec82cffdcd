/*
 * Image span whose getDrawable never returns null: it tries the superclass drawable, then
 * fallbackDrawable, then a shared transparent ColorDrawable. draw moves the canvas to x
 * horizontally and to an offset chosen by the alignment code vertically. It then draws the
 * drawable at its own bounds and restores the canvas.
 */
package app.ui.listener;

import android.app.Application;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.cymerio.bbs.R;

public final class DrawableImageSpan extends ImageSpan {
    public static final ColorDrawable transparentDrawable = new ColorDrawable(Color.TRANSPARENT);
    public Drawable fallbackDrawable;

    public DrawableImageSpan(int verticalAlignment, Context context, Drawable fallbackDrawable) {
        // No resource has id 0, so with this constructor the image comes from fallbackDrawable.
        super(context, 0, verticalAlignment);
        this.fallbackDrawable = fallbackDrawable;
    }

    public DrawableImageSpan(Application context) {
        // Alignment 4 selects the centering branch in draw; fallbackDrawable stays null here.
        super(context, R.mipmap.ic_flag_gif, 4);
    }

    @Override
    public Drawable getDrawable() {
        Drawable drawable = super.getDrawable();
        if (drawable == null) {
            drawable = fallbackDrawable;
        }
        return drawable != null ? drawable : transparentDrawable;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();
        if (drawable != null) {
            float dy = 0;
            float dx = 0;
            // The bottom of the bounds stands in for the height, so the offsets assume bounds that
            // start at top 0.
            int mDrawableHeight = drawable.getBounds().bottom;
            // When y equals bottom, the drawable's bottom is placed on y.
            if (y == bottom) {
                dy = y - mDrawableHeight;
            } else {
                dy = 0 * mDrawableHeight;
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                switch (this.mVerticalAlignment) {
                    case 0:
                        dy += bottom - drawable.getBounds().bottom;
                        break;
                    case 1:
                        dy += (y - drawable.getBounds().bottom);
                        break;
                    // Example: y 100, descent 10, ascent -30 and height 40 give (109 + 69) / 2 -
                    // 20 = 69, so the drawable spans 69 to 109 around 89; the halved height uses
                    // integer division.
                    case 4:
                        // centers the drawable on the middle of the text's ascent and descent
                        float transY = ((y + paint.getFontMetricsInt().descent - 1)
                                + (y + paint.getFontMetricsInt().ascent - 1)) / 2.0F
                                - drawable.getBounds().bottom / 2;
                        dy += transY;
                        break;
                    default:
                        dy += (y + fmPaint.descent - drawable.getBounds().bottom);
                        break;
                }
            }
            canvas.translate(x + dx, dy);
            drawable.draw(canvas);
            canvas.restore();
        }
    }
}
