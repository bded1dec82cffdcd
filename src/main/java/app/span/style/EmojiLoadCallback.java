/*
 * Image-load listener tied to one EmojiImageSpan. When the bitmap is ready, it stores the bitmap
 * in the span's soft reference. It then removes the span from its text view's text and sets it
 * again over the same range, so the view reacts to the span change. Finally it invalidates the
 * view so the next draw picks up the image through getDrawable.
 */
package app.span.style;

import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.Spanned;

import java.lang.ref.SoftReference;

import app.filter.RejectAllFilter;
import source.ImageDataSource;
import target.ImageTarget;

public final class EmojiLoadCallback extends RejectAllFilter {
    public final EmojiImageSpan span;

    public EmojiLoadCallback(EmojiImageSpan span) {
        super();
        this.span = span;
    }

    @Override
    public final boolean onResourceReady(Object resource, Object model, ImageTarget target, ImageDataSource dataSource, boolean isFirstResource) {
        Bitmap bitmap = (Bitmap) resource;
        EmojiImageSpan info = this.span;

        // A live cached bitmap is kept; the new one is stored only when none is held or the old
        // one was reclaimed.
        if (info.cachedBitmap == null || info.cachedBitmap.get() == null) {
            info.cachedBitmap = new SoftReference<>(bitmap);
        }
        if (info.textView != null) {
            CharSequence text = info.textView.getText();
            if (text instanceof Spannable) {
                Spannable spannable = (Spannable) text;
                int spanStart = spannable.getSpanStart(info);
                int spanEnd = spannable.getSpanEnd(info);
                // re-attach the span so the text view picks up the loaded bitmap
                if (spanStart >= 0 && spanEnd > spanStart && spanEnd <= spannable.length()) {
                    try {
                        // Failures while removing or re-adding the span are swallowed, so the
                        // invalidate below still runs.
                        spannable.removeSpan(info);
                        // SPAN_EXCLUSIVE_EXCLUSIVE (33), with no priority bits.
                        spannable.setSpan(info, spanStart, spanEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }catch (Exception e){
                    }
                }
            }
        }
        // Runs even when the text is not Spannable, so the view still redraws with the new bitmap.
        if (info.textView != null) {
            info.textView.invalidate();
        }
        return false;
    }
}
