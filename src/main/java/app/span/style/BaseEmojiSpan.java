/*
 * Base for emoji image spans: it holds the emoji item a span stands for and the text view it is
 * drawn into. Each instance starts with its bounds set to a shared square of 16 dp in pixels,
 * which DrawableSpan.getDrawable then stamps onto the drawable it returns.
 */
package app.span.style;

import android.app.Application;
import android.graphics.Rect;
import android.text.TextPaint;
import android.widget.TextView;

import app.display.SwipeDismissConfig;

import com.cymerio.bbs.utils.EmojiDatasUtil;

public abstract class BaseEmojiSpan extends DrawableSpan {


    /**
     * Shared by reference: mutating this Rect changes the size of every span whose bounds still
     * point to it.
     */
    public static final Rect iconBounds = new Rect(0, 0, SwipeDismissConfig.dpToPx(16.0f), SwipeDismissConfig.dpToPx(16.0f));

    static {
        new Rect(0, 0, SwipeDismissConfig.dpToPx(12.0f), SwipeDismissConfig.dpToPx(12.0f));
        new Rect(0, 0, SwipeDismissConfig.dpToPx(12.0f), SwipeDismissConfig.dpToPx(12.0f));
    }

    public final EmojiDatasUtil.EmojiItem emojiItem;
    public TextView textView = null;

    public BaseEmojiSpan(Application app, EmojiDatasUtil.EmojiItem tag, int alignment) {
        super(app, 0, alignment);
        this.emojiItem = tag;
        bounds = iconBounds;
    }

    @Override
    public final void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
    }

    @Override
    public final void updateMeasureState(TextPaint paint) {
        super.updateMeasureState(paint);
    }
}
