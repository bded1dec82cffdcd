/*
 * Image span that draws through drawDrawable, which skips null or recycled bitmaps and places the
 * drawable vertically from the span's alignment and the paint's font metrics. getDrawable falls
 * back to a shared transparent drawable when ImageSpan yields none. It applies the span's bounds
 * to whatever it returns, so subclasses control the size by setting or overriding those bounds.
 */
package app.span.style;

import android.app.Application;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class DrawableSpan extends ImageSpan {

    public Rect bounds;
    public static final ColorDrawable emptyDrawable = new ColorDrawable(Color.TRANSPARENT);


    public DrawableSpan(Application application, int dynamicId, int alignment) {
        super(application, dynamicId, alignment);
        bounds = null;
    }
    /**
     * draw passes the baseline as top and the line bottom as y, so every offset below is measured
     * from those two values.
     */
    public final void drawDrawable(Canvas canvas, float x, int top, int y, Paint paint, Drawable drawable) {
        if (drawable == null) {
            return;
        }

        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
            if (bitmapDrawable.getBitmap() == null || bitmapDrawable.getBitmap().isRecycled()) {
                return;
            }
        }
        canvas.save();
        int bottom = drawable.getBounds().bottom;
        float offsetY;
        // When baseline and line bottom coincide, the drawable's bottom edge sits on that line
        // whatever the alignment.
        if (top == y) {
            offsetY = (float) (top - bottom);
        } else {
            offsetY = ((float) bottom) * 0.0f;
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            // vertical offset depends on the span's alignment
            switch (mVerticalAlignment) {
                // 1 is ImageSpan's ALIGN_BASELINE: the drawable's bottom rests on the baseline.
                case 1:
                    offsetY += (float) (top - drawable.getBounds().bottom);
                    break;
                case 2:
                case 3:
                default:
                    // Default: the bottom rests at baseline plus descent, the lowest point of the
                    // glyphs.
                    offsetY += (float) (top + fontMetricsInt.descent - drawable.getBounds().bottom);
                    break;
                case 4:
                    // Centers between ascent and descent. With baseline 100, descent 10, ascent
                    // -40 and bounds bottom 48: (109 + 59) / 2 = 84, and 84 - 24 = 60, so the
                    // drawable spans 60 to 108.
                    float center = (((float) ((paint.getFontMetricsInt().descent + top) - 1)) + ((top + paint.getFontMetricsInt().ascent) - 1)) / 2.0f;
                    offsetY = center - ((float) (drawable.getBounds().bottom / 2));
                    break;
                case 0:
                    // 0 is ImageSpan's ALIGN_BOTTOM: the drawable's bottom rests on the line
                    // bottom.
                    offsetY += (float) (y - drawable.getBounds().bottom);
                    break;
            }
        }
        // The translation moves only the origin; the size comes from the bounds set in
        // getDrawable.
        canvas.translate(x, offsetY);
        drawable.draw(canvas);
        canvas.restore();
    }

    /**
     * May be null, in which case getDrawable leaves the drawable's own bounds as they are.
     */
    public Rect getBounds() {
        return this.bounds;
    }

    @Override
    public void draw(Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        drawDrawable(canvas, x, y, bottom, paint, getDrawable());
    }

    @Override
    public Drawable getDrawable() {
        Drawable drawable = null;
        Drawable superDrawable = super.getDrawable();
        if (superDrawable != null) {
            drawable = superDrawable;
        }
        if (drawable == null) {
            // emptyDrawable is one shared instance, so each call resets its bounds to this span's
            // bounds before returning it.
            drawable = emptyDrawable;
        }
        Rect spanBounds = getBounds();
        if (drawable != null && spanBounds != null) {
            drawable.setBounds(spanBounds);
        }
        return drawable;
    }

}
