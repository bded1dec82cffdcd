/*
 * Runnable that hands a text, item and drawable to TextHolder.showText; DrawableLoadCallback posts
 * it to the content view so the call runs on that view's thread.
 */
package app.thread.holder;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;

import app.thread.ThreadDetailsState;

public final class SpannableTextSetter implements Runnable {
    public final TextHolder owner;
    public final ThreadDetailsState item;
    public final SpannableStringBuilder text;
    public final Drawable drawable;

    public SpannableTextSetter(TextHolder owner, ThreadDetailsState item, SpannableStringBuilder text, Drawable drawable) {
        this.owner = owner;
        this.item = item;
        this.text = text;
        this.drawable = drawable;
    }

    @Override
    public final void run() {
        // All three values were captured at construction, so run uses what the load callback saw.
        owner.showText(item, text, drawable);
    }
}
