/*
 * Glide target that shows placeholders while loading, then applies the scale type and starts
 * animation when the Drawable arrives. Loading runs from onLoadStarted to onResourceReady to
 * setResource. The transition path and the direct path both end in startIfAnimated.
 */
package target;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.request.transition.Transition;

/**
 * 把 Drawable 放进 ImageView 的加载目标。
 * placeholderRes / placeholderColor：加载中显示的图与底色（0 为不用）；scaleType 不为空时图片就绪后套用；
 * transitionEnabled 为 true 时图片淡入；animate 或 isGif 为 true 时动图就绪后开始播放。
 */
public class ImageViewTarget extends com.bumptech.glide.request.target.ImageViewTarget<Drawable> {
    public final int placeholderRes;
    public final int placeholderColor;
    public ImageView.ScaleType scaleType;
    /**
     * True by default, so a transition supplied by Glide is used unless this is switched off.
     */
    public boolean transitionEnabled = true;
    public boolean isGif;
    public boolean animate;

    public ImageViewTarget(ImageView view) {
        this(view, 0, 0);
    }

    public ImageViewTarget(ImageView view, int placeholderRes, int placeholderColor) {
        super(view);
        this.placeholderRes = placeholderRes;
        this.placeholderColor = placeholderColor;
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        // The colour fills the view's background while loading; setResource clears it once a
        // non-null image arrives.
        if (placeholderColor != 0) {
            view.setBackgroundColor(placeholderColor);
        }
        // A placeholder from the Glide request takes priority; placeholderRes applies only when
        // the request gave none.
        if (placeholder == null && placeholderRes != 0) {
            view.setImageResource(placeholderRes);
        } else {
            super.onLoadStarted(placeholder);
        }
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        if (transitionEnabled && transition != null) {
            // transition returns false when it did not set the drawable itself, so it is set here
            // instead.
            if (!transition.transition(resource, this)) {
                setResource(resource);
            }
            // Runs after the transition as well, so an animated image plays on both paths.
            startIfAnimated(resource);
            return;
        }
        onResourceReady(resource);
    }

    /**
     * 图片就绪：放进 ImageView（动图随后开始播放）。
     */
    public void onResourceReady(Drawable resource) {
        setResource(resource);
        startIfAnimated(resource);
    }

    @Override
    public void setResource(Drawable resource) {
        // A null resource, as when a load is cleared, empties the image but keeps the placeholder
        // colour and scale type.
        if (resource != null) {
            if (placeholderColor != 0) {
                view.setBackgroundColor(0);
            }
            if (scaleType != null) {
                view.setScaleType(scaleType);
            }
        }
        view.setImageDrawable(resource);
    }

    private void startIfAnimated(Drawable resource) {
        // Only Drawables implementing Animatable are started; with neither flag set, start is
        // never called here.
        if ((animate || isGif) && resource instanceof Animatable) {
            ((Animatable) resource).start();
        }
    }
}
