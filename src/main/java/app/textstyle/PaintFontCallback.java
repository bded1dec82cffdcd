/*
 * Applies a retrieved typeface to a paint through its owning TextAppearance, then passes the
 * result on to another callback. Failures are only passed on and leave the paint untouched.
 */
package app.textstyle;

import android.graphics.Typeface;
import android.text.TextPaint;

import com.google.android.material.resources.TextAppearanceFontCallback;

public final class PaintFontCallback extends TextAppearanceFontCallback {
    public final TextAppearance owner;
    public final TextPaint paint;
    public final TextAppearanceFontCallback delegate;

    public PaintFontCallback(TextAppearance owner, TextPaint paint, TextAppearanceFontCallback delegate) {
        this.owner = owner;
        this.paint = paint;
        this.delegate = delegate;
    }

    @Override
    public void onFontRetrievalFailed(int reason) {
        delegate.onFontRetrievalFailed(reason);
    }

    @Override
    public void onFontRetrieved(Typeface typeface, boolean fromMemoryCache) {
        // The paint is updated before the delegate runs, so the delegate already sees the new
        // typeface on the paint.
        owner.applyFontToPaint(paint, typeface);
        delegate.onFontRetrieved(typeface, fromMemoryCache);
    }
}
