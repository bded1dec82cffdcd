/*
 * Center-crops through Glide's CenterCrop to a size derived from the width and height limits, then
 * redraws the crop into a new ARGB_8888 bitmap of exactly that size. With both limits zero, the
 * requested outWidth and outHeight are used. Otherwise the source is scaled down, never up,
 * keeping its own aspect. The limits go into getId, which drives the disk cache key, equality and
 * hash.
 */
package app.image.transform;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;


import com.bumptech.glide.load.Key;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

public final class CropWidthHeightTransformation extends CenterCrop {

    /**
     * Zero means no limit on that side; set both before transform runs, since each call reads
     * them.
     */
    public int width, height;

    @Override
    public final Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {

        // 未限制宽高时，目标宽度取第一个尺寸参数，目标高度取第二个尺寸参数
        int targetWidth = outWidth, targetHeight = outHeight;
        int dx = 0;
        int srcWidth = toTransform.getWidth();
        int srcHeight = toTransform.getHeight();

        if (width > 0 || height > 0) {
            // Height-only limit: an 800x400 source with height 200 gives 400x200.
            if (0 == width) {
                targetHeight = Math.min(srcHeight, this.height);
                targetWidth = Math.round((srcWidth * 1f) / (srcHeight * 1f / targetHeight));
                dx = Math.round(dx * targetHeight * 1f / height);
            } else if (0 == height) {
                // Math.min keeps the limit from enlarging a smaller source.
                targetWidth = Math.min(srcWidth, width);
                targetHeight = Math.round((srcHeight * 1f) / (srcWidth * 1f / targetWidth));
                dx = (int) Math.floor((dx * targetWidth * 1f / width));
            } else {
                float widthRatio = srcWidth * 1.0f / width;
                float heightRatio = srcHeight * 1.0f / height;
                // The side whose source length most exceeds its limit decides the scale. Example:
                // 800x200 with limits 300x100 gives ratios 2.67 and 2, so height wins and the
                // target is 400x100.
                boolean scaleByHeight = widthRatio > heightRatio;
                if (scaleByHeight) {
                    targetHeight = Math.min(height, srcHeight);
                    targetWidth = Math.round(srcWidth * 1f * targetHeight / srcHeight);
                    dx = (int) Math.floor(dx * targetHeight * 1f / height);
                } else {
                    targetWidth = Math.min(width, srcWidth);
                    targetHeight = Math.round(srcHeight * 1f * targetWidth / srcWidth);
                    dx = (int) Math.floor(dx * targetWidth * 1f / width);
                }
            }
        }

        // Glide's center crop scales and crops the source to the target size, using the same pool.
        Bitmap newCenterCrop = super.transform(pool, toTransform, targetWidth, targetHeight);
        Bitmap copy = newCenterCrop;
        try {
            // A crop narrower than the target is returned without redrawing.
            if (newCenterCrop.getWidth() < targetWidth) {
                copy = newCenterCrop;
            } else {
                copy = Bitmap.createBitmap(targetWidth, targetHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(copy);
                RectF srcRect = new RectF(0.0f, 0.0f, newCenterCrop.getWidth(), newCenterCrop.getHeight());
                RectF destRect = new RectF(0.0f, 0.0f, targetWidth, targetHeight);
                Matrix preMatrix = new Matrix();
                preMatrix.setRectToRect(srcRect, destRect, Matrix.ScaleToFit.CENTER);
                Paint defaultPaint = new Paint();
                canvas.drawBitmap(newCenterCrop, preMatrix, defaultPaint);
            }
        } catch (Exception e) {
            // Any drawing failure returns the crop.
            copy = newCenterCrop;
        }

        // The intermediate bitmap goes back to the pool unless it is the bitmap returned.
        if (newCenterCrop != toTransform && newCenterCrop != copy) {
            pool.put(newCenterCrop);
        }

        return copy;
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(getId().getBytes(Key.CHARSET));
    }

    /**
     * Example: width 300 and height 0 give the class name followed by _2_width_300_height_0.
     */
    public final String getId() {
        return new StringBuffer()
                .append(CropWidthHeightTransformation.class.getName())
                .append("_2_width_")
                .append(width)
                .append("_height_")
                .append(height)
                .toString();
    }

    @Override
    public final boolean equals(Object o) {
        // Two instances are equal when width and height match, as hashCode depends on them.
        if (o instanceof CropWidthHeightTransformation) {
            return getId().equals(((CropWidthHeightTransformation) o).getId());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return getId().hashCode();
    }

}
