/*
 * Replacement span that draws a fixed label in the theme yellow in place of the covered
 * characters, which are not drawn. The label starts 3 dp to the right of x, on the line's
 * baseline. The span's width is the label's ink width plus 3 dp on each side.
 */
package app.span.style;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.style.ReplacementSpan;

import com.cymerio.bbs.R;

import density.DensityUtils;
import app.res.AppContext;

public final class TextBadgeSpan extends ReplacementSpan {

    public final String text;
    public final float padding = 3;

    public int textColor = AppContext.getColor2(R.color.color_theme_yellow);
    public final boolean centered;

    public TextBadgeSpan(String text) {
        this.centered = true;
        this.text = text;
    }

    @Override
    public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        canvas.save();
        float padding = DensityUtils.dpToPx(this.padding);
        paint.setColor(this.textColor);
        // The color set on the paint is not undone by canvas.restore, which restores only canvas
        // state.
        canvas.drawText(this.text, x + padding, (float) (y), paint);
        canvas.restore();
    }

    @Override
    public final int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        if (!centered) {
            return (int) paint.measureText(this.text);
        }
        Rect bounds = new Rect();
        // fm is left untouched, so the line keeps the height the paint's own metrics give it.
        paint.getTextBounds(this.text, 0, this.text.length(), bounds);
        // Ink width from getTextBounds, which can be narrower than the advance width from
        // measureText.
        int textWidth = Math.abs(bounds.left - bounds.right);
        // For example, a 40 px label at density 2 gives 40 + dpToPx(6) = 40 + 12 = 52 px.
        return DensityUtils.dpToPx(padding * 2) + textWidth;
    }
}
