/*
 * Replacement span that draws its own label instead of the covered characters, 3 dp to the right
 * of x on the baseline. It overrides the paint's color and underline only when their enabled flags
 * are set. Its width is the label's ink bounds plus 3 dp on each side.
 */
package app.span.style;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.style.ReplacementSpan;

import density.DensityUtils;
import app.text.StringUtils;

public final class TextTagSpan extends ReplacementSpan {

    public final String text;
    public final float padding = 3;

    public boolean colorEnabled = false;
    public int color = 0;

    public boolean underlineEnabled = false;
    public boolean underlined = false;
    public final boolean measureByBounds = true;

    public TextTagSpan(String text) {
        this.text = StringUtils.toStringSafe(text);
    }


    @Override
    public final void draw(Canvas canvas, CharSequence charSequence, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        canvas.save();
        float paddingPx = DensityUtils.dpToPx(this.padding);
        // Color and underline reach the paint only when their enabled flag is set; otherwise the
        // label uses the surrounding text's paint state.
        if (colorEnabled) {
            paint.setColor(this.color);
        }
        if (underlineEnabled) {
            paint.setUnderlineText(this.underlined);
        }
        // These paint changes stay on the shared paint after canvas.restore, which restores only
        // canvas state.
        canvas.drawText(this.text, x + paddingPx, (float) (y), paint);
        canvas.restore();
    }

    @Override
    public final int getSize(Paint paint, CharSequence charSequence, int start, int end, Paint.FontMetricsInt fm) {
        if (!measureByBounds) {
            return (int) paint.measureText(this.text);
        }
        Rect bounds = new Rect();
        // fm is left untouched, so the span does not change the line's height.
        paint.getTextBounds(this.text, 0, this.text.length(), bounds);
        int textWidth = Math.abs(bounds.left - bounds.right);
        // For example, an ink width of 30 px at density 3 gives 30 + dpToPx(6) = 30 + 18 = 48 px.
        return DensityUtils.dpToPx(padding * 2.0f) + textWidth;
    }
}
