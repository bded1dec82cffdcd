/*
 * A Glide view target that shows a bitmap in an ImageView, with optional rounding, and sets a
 * scale type and a background colour around the load. Glide calls onLoadStarted first, then
 * onResourceReady(Bitmap, Transition). The superclass passes the bitmap to setResource, which
 * wraps it in a drawable through setBitmap and hands that to onResourceReady(Drawable). scaleType
 * and cornerRadius are read at each of these callbacks, so their values at that moment decide the
 * result.
 */
package imageload;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.request.transition.Transition;

/**
 * 把位图放进 ImageView 的加载目标。
 * placeholder：底色（0 为不用）；scaleType 在 applyScaleType 为 true 或图片就绪时套用；crossFade 为 true 时淡入；
 * cornerRadius 大于 0 时位图按此圆角（像素）显示。
 */
public class ImageLoadOptions extends com.bumptech.glide.request.target.ImageViewTarget<Bitmap> {
    public final int placeholder;
    public ImageView.ScaleType scaleType;
    public boolean applyScaleType;
    public boolean crossFade = true;
    public float cornerRadius;

    public ImageLoadOptions(ImageView view) {
        this(view, 0);
    }

    public ImageLoadOptions(ImageView view, int placeholder) {
        super(view);
        this.placeholder = placeholder;
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        // scaleType is applied at load start only when applyScaleType is set; otherwise it waits
        // until a resource arrives.
        if (applyScaleType && scaleType != null) {
            view.setScaleType(scaleType);
        }
        // Uses the colour given to the constructor rather than Glide's placeholder drawable, which
        // still goes to the superclass next.
        showPlaceholder(this.placeholder);
        super.onLoadStarted(placeholder);
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        // Setting the scale type here covers a load started with applyScaleType false.
        if (scaleType != null) {
            view.setScaleType(scaleType);
        }
        super.onResourceReady(resource, transition);
    }

    @Override
    public void setResource(Bitmap resource) {
        // Glide passes null when a load starts, fails or is cleared, so the view is emptied rather
        // than handed a null bitmap.
        if (resource != null) {
            setBitmap(resource);
        } else {
            view.setImageDrawable(null);
        }
    }

    public void setBitmap(Bitmap bitmap) {
        // Any positive radius, e.g. 12f, gives a RoundedBitmapDrawable with 12-pixel corners; 0 or
        // a negative value falls through to a plain BitmapDrawable.
        if (cornerRadius > 0) {
            RoundedBitmapDrawable rounded = RoundedBitmapDrawableFactory.create(view.getResources(), bitmap);
            rounded.setCornerRadius(cornerRadius);
            // Return so the plain drawable below does not replace the rounded one.
            onResourceReady(rounded);
            return;
        }
        onResourceReady(new BitmapDrawable(view.getResources(), bitmap));
    }

    /**
     * 图片就绪：套用 scaleType 后放进 ImageView。
     */
    public void onResourceReady(Drawable resource) {
        if (scaleType != null) {
            view.setScaleType(scaleType);
        }
        view.setImageDrawable(resource);
    }

    /**
     * 以底色衬在图片后面（0 不改）。
     */
    public void showPlaceholder(int color) {
        if (color != 0) {
            view.setBackgroundColor(color);
        }
    }
}
