package span;

import android.graphics.Typeface;
import android.text.TextPaint;
import android.text.style.CharacterStyle;

/**
 * 文字样式：颜色（hasColor 为 true 时生效）、加粗、斜体、删除线。
 */
public class TextStyleSpan extends CharacterStyle {
    public int color;
    public boolean bold;
    public boolean hasColor;
    public boolean italic;
    public boolean strikeThrough;

    public TextStyleSpan(int color) {
        this(color, false, true);
    }

    public TextStyleSpan(int color, boolean bold, boolean hasColor) {
        this.color = color;
        this.bold = bold;
        this.hasColor = hasColor;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        if (hasColor) {
            tp.setColor(color);
        }
        int style = (bold ? Typeface.BOLD : 0) | (italic ? Typeface.ITALIC : 0);
        if (style != 0) {
            Typeface old = tp.getTypeface();
            int oldStyle = old == null ? 0 : old.getStyle();
            tp.setTypeface(Typeface.create(old, oldStyle | style));
        }
        tp.setStrikeThruText(strikeThrough);
    }
}
