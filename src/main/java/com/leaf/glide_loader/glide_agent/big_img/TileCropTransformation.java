/*
 * Glide transformation that cuts one vertical tile from a large decoded image and scales it to
 * screen width. With a negative index it only computes geometry and returns the image unchanged.
 * Its cache key, also behind equals and hashCode, combines the URL digest, the tile index and the
 * screen-derived sizes, so each tile and each screen size is cached apart.
 */
package com.leaf.glide_loader.glide_agent.big_img;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import app.text.RichTextParser;
import app.text.StringUtils;

import com.bumptech.glide.load.Key;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

public final class TileCropTransformation extends BitmapTransformation {
    public final String url;
    public final int index;

    public TileCropTransformation(String url, int index) {
        this.url = url;
        this.index = index;
    }

    @Override public final void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(buildCacheKey().getBytes(Key.CHARSET));
    }

    @Override public final Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (index < 0) {
            TileInfoCalculator.createTileInfo(url, toTransform);
            return toTransform;
        }

        TileInfoCache.TileInfo info = TileInfoCalculator.createTileInfo(url, toTransform);
        // Tile i spans tileHeight source rows starting at i times tileHeight, and the last tile
        // stops at the image bottom: a 5000-row image with 2000-row tiles gives rows 4000 to 5000
        // for index 2.
        int sliceTop = index * info.tileHeight;
        int sliceBottom = Math.min(info.imageHeight, sliceTop + info.tileHeight);
        Rect src = new Rect(0, sliceTop, info.imageWidth, sliceBottom);
        // Output height scales the slice by widthScale, so the output always has screen width and
        // keeps the slice's aspect ratio up to rounding, which lets CENTER fill it.
        Rect dst = new Rect(0, 0, info.screenWidth, Math.round(Math.abs(src.bottom - src.top) * info.widthScale));
        // RGB_565 is used when the source bitmap reports no config.
        Bitmap r = pool.get(dst.width(), dst.height(), toTransform.getConfig() != null ? toTransform.getConfig() : Bitmap.Config.RGB_565);
        if (r != null) {
            Matrix m = new Matrix();
            m.setRectToRect(new RectF(src.left, src.top, src.right, src.bottom), new RectF(dst.left, dst.top, dst.right, dst.bottom), Matrix.ScaleToFit.CENTER);
            Canvas canvas = new Canvas(r);
            canvas.drawBitmap(toTransform, m, new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG));
        }
        return r;
    }

    @Override public final boolean equals(Object o) {
        // Two instances compare equal when their cache keys match.
        return o instanceof TileCropTransformation
                && buildCacheKey().equals(((TileCropTransformation) o).buildCacheKey());
    }

    @Override public final int hashCode() {
        return buildCacheKey().hashCode();
    }

    public final String buildCacheKey() {
        return new StringBuffer()
                .append(TileCropTransformation.class.getName())
                .append("_url_md5_").append(
                        RichTextParser.md5Hex(StringUtils.toStringSafe(url)))
                .append("_index_").append(index)
                .append("_maxWidth_").append(TileInfoCalculator.screenWidth)
                .append("_maxHeight_").append(TileInfoCalculator.screenHeight)
                .append("_MinHeightToPages_").append(TileInfoCalculator.tileMaxHeight)
                .toString();
    }

}
