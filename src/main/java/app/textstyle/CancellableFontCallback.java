/*
 * Passes a retrieved typeface to an applier, or on failure passes the typeface given at
 * construction instead. Once the cancelled flag is true, both results are ignored.
 */
package app.textstyle;

import android.graphics.Typeface;

import com.google.android.material.resources.TextAppearanceFontCallback;

public final class CancellableFontCallback extends TextAppearanceFontCallback {
    public final Typeface typeface;
    public final TypefaceApplier applier;
    /**
     * When true, neither callback calls the applier.
     */
    public boolean cancelled;

    public CancellableFontCallback(TypefaceApplier applier, Typeface typeface) {
        this.typeface = typeface;
        this.applier = applier;
    }

    @Override
    public void onFontRetrieved(Typeface typeface, boolean fromMemoryCache) {
        if (!cancelled) {
            applier.apply(typeface);
        }
    }

    @Override
    public void onFontRetrievalFailed(int reason) {
        if (!cancelled) {
            applier.apply(this.typeface);
        }
    }

    public interface TypefaceApplier {
        void apply(Typeface tf);
    }
}
