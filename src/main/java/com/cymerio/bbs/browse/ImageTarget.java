/*
 * Listens to loads into one ImageView. On failure it shows the shared default placeholder. It
 * starts animated drawables before handing them to the subclass's setImage. It also registers a
 * detach listener that calls cancel and unregisters itself the first time the view leaves its
 * window.
 */
package com.cymerio.bbs.browse;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.cymerio.bbs.R;

import app.res.AppContext;
import android.graphics.drawable.Animatable;
import app.filter.ImageLoadListener;
import engine.ImageLoadException;

public abstract class ImageTarget<T extends ImageView> extends ImageLoadListener<Drawable> {

    /**
     * Loaded once at class initialisation and shared by every target, so every failed load shows
     * this same drawable instance.
     */
    public static final Drawable placeholder = AppContext.getDrawable(R.mipmap.ic_default);

    public final T imageView;

    public ImageTarget(T imageView) {
        View.OnAttachStateChangeListener attachStateChangeListener = new View.OnAttachStateChangeListener() {
            @Override
            public void onViewDetachedFromWindow(View v) {
                cancel();
                // Unregistering inside the callback means each target reacts to at most one
                // detach.
                ImageTarget.this.imageView.removeOnAttachStateChangeListener(this);
            }

            @Override
            public void onViewAttachedToWindow(View v) {

            }
        };
        this.imageView = imageView;
        imageView.addOnAttachStateChangeListener(attachStateChangeListener);
    }

    public final void cancel() {
    }

    @Override
    public boolean onLoadFailed(ImageLoadException e) {
        this.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        this.imageView.setImageDrawable(placeholder);
        return true;
    }

    /**
     * Always returns true. An Animatable that is already running is left as it is.
     */
    public boolean showDrawable(Drawable resource) {
        boolean result = false;
        if (resource instanceof Animatable) {
            Animatable animatedDrawable = (Animatable)resource;
            if (!animatedDrawable.isRunning()) {
                animatedDrawable.start();
            }
        }
        this.setImage(resource);
        result = true;
        return result;
    }

    public abstract void setImage(Drawable resource);
}
