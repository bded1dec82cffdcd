/*
 * Emoji span that finds its image in tiers: first a bundled drawable looked up by the item's
 * lowercased code, then a bitmap the span holds softly, then, if a marker tag is set, a bitmap in
 * the shared emoji cache. When none of these has a bitmap, it starts a load through
 * EmojiLoadCallback. The callback stores the result in cachedBitmap and re-attaches the span, so
 * the next getDrawable finds it. Drawing makes the text view the drawable's callback so GIF frames
 * can request redraws, and it falls back to the transparent drawable if drawing a GIF throws.
 */
package app.span.style;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.cymerio.bbs.utils.EmojiDatasUtil;

import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import image.ImageLoader;
import app.res.AppContext;
import app.text.StringUtils;

public final class EmojiImageSpan extends BaseEmojiSpan {

    public interface Marker {
    }

    /**
     * Soft reference lets the system reclaim the bitmap under memory pressure; getDrawable then
     * moves on to the later tiers.
     */
    public SoftReference<Bitmap> cachedBitmap;
    /**
     * Null when the lowercased code has no entry in emojiTypesByCode; getDrawable then skips the
     * bundled resource.
     */
    public final EmojiDatasUtil.EmojiType emojiData;
    /**
     * Must be non-null for getDrawable to consult the shared cache or start a load.
     */
    public Marker tag;

    public EmojiImageSpan(Application application, EmojiDatasUtil.EmojiItem item, int alignment) {
        super(application, item, alignment);
        String code = item.code;
        emojiData = (EmojiDatasUtil.EmojiType) EmojiDatasUtil.emojiTypesByCode.get(StringUtils.toLowerCaseSafe(code));
    }

    @Override
    public final void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        TextView textView = this.textView;
        if (drawable instanceof GifDrawable) {
            GifDrawable gifDrawable = (GifDrawable) drawable;
            // A GIF left invisible does not animate; the second true asks it to restart.
            if (!gifDrawable.isVisible()) {
                gifDrawable.setVisible(true, true);
            }
            // The text view, possibly null, receives the invalidations that drive each new frame.
            gifDrawable.setCallback(textView);
            try {
                drawDrawable(canvas, x, y, bottom, paint, gifDrawable);
            } catch (Exception e) {
                drawDrawable(canvas, x, y, bottom, paint, emptyDrawable);
            }
        } else {
            drawable.setCallback(textView);
            drawDrawable(canvas, x, y, bottom, paint, drawable);
        }
    }

    @Override
    public final Rect getBounds() {
        Rect bounds = this.bounds;
        if (bounds != null) {
            return bounds;
        }
        return BaseEmojiSpan.iconBounds;
    }



    @Override
    public final Drawable getDrawable() {
        Bitmap bitmap = null;
        EmojiDatasUtil.EmojiType emojiType = this.emojiData;
        Drawable defaultDrawable = null;
        if (emojiType != null) {
            defaultDrawable = AppContext.getDrawable2(emojiType.resId);
        }

        if (defaultDrawable == null) {
            defaultDrawable = null;
            if (this.cachedBitmap != null && this.cachedBitmap.get() != null) {
                bitmap = this.cachedBitmap.get();
                // A recycled bitmap can no longer be drawn, so it is skipped rather than wrapped.
                if (!bitmap.isRecycled()) {
                    BitmapDrawable bitmapDrawable;

                    bitmapDrawable = new BitmapDrawable(AppContext.getResources(), bitmap);
                    defaultDrawable = bitmapDrawable;
                }
            }
        }
        if (defaultDrawable == null && this.tag != null) {
            EmojiDatasUtil.EmojiItem tag = this.emojiItem;
            Bitmap cached = null;
            if (tag != null) {
                // The shared cache maps items to weakly held bitmaps, so an entry can exist after
                // its bitmap has been cleared.
                WeakReference reference = (WeakReference) EmojiDatasUtil.emojiCache.get(tag);
                if (reference != null) {
                    cached = (Bitmap) reference.get();
                }
            }
            if (cached == null) {
                // Nothing cached: the item's url is loaded and EmojiLoadCallback later fills
                // cachedBitmap and refreshes the text view; this call still returns the
                // placeholder.
                ImageLoader.loadImage((Application) AppContext.appContext, tag.url, new EmojiLoadCallback(this), null);
            } else {
                BitmapDrawable bitmapDrawable2 = new BitmapDrawable(AppContext.getResources(), (Bitmap)((tag != null) && (((WeakReference) EmojiDatasUtil.emojiCache.get(tag)) != null) ? ((WeakReference) EmojiDatasUtil.emojiCache.get(tag)).get() : null));
                defaultDrawable = bitmapDrawable2;
            }
        }
        if (defaultDrawable == null) {
            // The placeholder gets the same bounds a loaded image would, so the space reserved for
            // the emoji stays the same.
            defaultDrawable = emptyDrawable;
        }
        if (defaultDrawable != null) {
            defaultDrawable.setBounds(getBounds());
        }
        return defaultDrawable;
    }

}
