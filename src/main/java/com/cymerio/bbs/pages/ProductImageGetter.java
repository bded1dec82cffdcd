/*
 * Html.ImageGetter that returns an empty BitmapHolderDrawable at once and starts loading the image
 * at source; ProductImageLoadListener fills that holder in when the image arrives, so the returned
 * drawable draws nothing at first.
 */
package com.cymerio.bbs.pages;

import android.graphics.drawable.Drawable;
import android.text.Html;

import image.ImageLoader;
import bitmap.BitmapTransformation;

public final class ProductImageGetter implements Html.ImageGetter {
    public final MobileAuthFragment fragment;

    public ProductImageGetter(MobileAuthFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Drawable getDrawable(String source) {
        MobileAuthFragment.BitmapHolderDrawable holder = new MobileAuthFragment.BitmapHolderDrawable();
        ImageLoader.loadWithListener(fragment.getContext(), source, new ProductImageLoadListener(this, holder), null, new BitmapTransformation());
        return holder;
    }
}
