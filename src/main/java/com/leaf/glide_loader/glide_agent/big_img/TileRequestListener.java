/*
 * Listener for one tile's cropped bitmap load. While the view still shows the same URL, it stores
 * the bitmap in a fixed slot of the array it was created with and repaints the view.
 */
package com.leaf.glide_loader.glide_agent.big_img;

import android.graphics.Bitmap;

import app.filter.RejectAllFilter;
import app.text.StringUtils;

import target.ImageTarget;

import source.ImageDataSource;

import java.lang.ref.SoftReference;

import engine.ImageLoadException;

public final class TileRequestListener extends RejectAllFilter {

    @Override public final boolean onResourceReady(Object resource, Object model, ImageTarget target, ImageDataSource dataSource, boolean isFirstResource) {
        Bitmap clip = (Bitmap) resource;
        // A result for a replaced image is discarded, and true is still returned.
        if (StringUtils.equalsNullSafe(this.url, this.view.currentUrl)) {
            BigImageView.Tile t = new BigImageView.Tile();
            t.bitmapRef = new SoftReference<>(clip);
            this.tiles[this.index] = t;
            this.view.invalidate();
        }
        return true;
    }

    @Override public final boolean onLoadError(ImageLoadException e) {
        if (!StringUtils.equalsNullSafe(this.url, this.view.currentUrl)) {
            return true;
        }
        // On failure for the current image the slot gets an empty tile; onDraw skips it, and
        // handleBigImage requests it again on its next pass.
        BigImageView.Tile t = new BigImageView.Tile();
        this.tiles[this.index] = t;
        return false;
    }

        public final BigImageView view;
        public final String url;
        public final BigImageView.Tile[] tiles;
        public final int index;

    public TileRequestListener(BigImageView view, String url, BigImageView.Tile[] tiles, int index) {
        super();
        this.view = view;
        this.url = url;
        this.tiles = tiles;
        this.index = index;
    }
}
