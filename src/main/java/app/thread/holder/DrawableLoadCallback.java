/*
 * Receives the result of an image load for a text item and hands a drawable back to the owning
 * TextHolder: the loaded drawable on success, the default avatar drawable on failure. Both paths
 * wrap the holder, item and text in a SpannableTextSetter and post it to the holder's content
 * view, so showText runs on that view's thread.
 */
package app.thread.holder;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;

import engine.ImageLoadException;
import source.ImageDataSource;
import target.ImageTarget;

import app.res.AppContext;
import com.cymerio.bbs.R;
import imageload.IDrawableLoadCallback;
import app.thread.ThreadDetailsState;

public final class DrawableLoadCallback extends IDrawableLoadCallback {
    public final TextHolder owner;
    public final ThreadDetailsState item;
    public final SpannableStringBuilder text;

    public DrawableLoadCallback(TextHolder owner, ThreadDetailsState item, SpannableStringBuilder text) {
        this.owner = owner;
        this.item = item;
        this.text = text;
    }

    @Override
    public final boolean onLoadError(ImageLoadException throwable) {
        // On failure the default avatar mipmap stands in, so the text is still shown with an image
        // instead of being left unset.
        Drawable drawable = AppContext.getDrawable2(R.mipmap.ic_avatar_default);
        TextHolder owner = this.owner;
        SpannableTextSetter setter = new SpannableTextSetter(owner, item, text, drawable);
        owner.contentView.post(setter);
        return true;
    }

    @Override
    public final boolean onResourceReady(Object resource, Object model, ImageTarget target, ImageDataSource dataSource, boolean isFirstResource) {
        // The cast assumes the loader delivers a Drawable to this callback.
        Drawable drawable = (Drawable) resource;
        TextHolder owner = this.owner;
        SpannableTextSetter setter = new SpannableTextSetter(owner, item, text, drawable);
        owner.contentView.post(setter);
        return true;
    }
}
