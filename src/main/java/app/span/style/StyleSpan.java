/*
 * Character style that applies only the attributes switched on: color when colorEnabled, fake
 * bold, strike-through, italic, and an explicit text size when sizeEnabled. Any flag left false
 * leaves the paint's current value untouched.
 */
package app.span.style;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.CharacterStyle;

public final class StyleSpan extends CharacterStyle {

    public final boolean fakeBold;
    public boolean colorEnabled;
    public int color;

    public boolean strikeThrough;
    public boolean italic;

    public boolean sizeEnabled;
    public float textSize;

    /**
     * Single-color form: color applied, no fake bold.
     */
    public StyleSpan(int color) {
        this(color, false, true);
    }

    public StyleSpan(int color, boolean fakeBold, boolean colorEnabled) {
        this.fakeBold = fakeBold;
        this.color = color;
        this.colorEnabled = colorEnabled;
    }

    @Override
    public final void updateDrawState(TextPaint paint) {
        if (colorEnabled) {
            paint.setColor(this.color);
        }
        if (fakeBold) {
            paint.setFakeBoldText(this.fakeBold);
        }
        if (strikeThrough) {
            paint.setStrikeThruText(this.strikeThrough);
        }
        if (italic) {
            // Replaces the whole typeface with the default family's italic, so any custom font set
            // on the paint is lost for this range.
            paint.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
        }
        if (sizeEnabled) {
            // textSize is in pixels, as TextPaint.setTextSize expects.
            paint.setTextSize(textSize);
        }
    }
}
