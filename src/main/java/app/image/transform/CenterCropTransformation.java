/*
 * Glide transformation that cuts the centered region matching the target aspect out of the source
 * and scales it into a new ARGB_8888 bitmap of outWidth by outHeight. The source itself is
 * returned when it is narrower than outWidth, when any size is zero, or when drawing throws; a
 * null source gives null. Cache key, hash and equality use only the class name, so all instances
 * count as the same transformation.
 */
package app.image.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import transformation.ImageTransformation;

import com.bumptech.glide.load.Key;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

public final class CenterCropTransformation extends ImageTransformation {

    public CenterCropTransformation() {
        
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(CenterCropTransformation.class.getName().getBytes(Key.CHARSET));
    }

    @Override
    public final Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap copy = null;
        try {
            if (null == toTransform) {
                return null;
            } else if (toTransform.getWidth() < outWidth) {
                copy = toTransform;
            } else {
                copy = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(copy);

                int w = toTransform.getWidth();
                int h = toTransform.getHeight();

                // Zero sizes would make the aspect ratios below infinite or NaN.
                if (w == 0 || h == 0 || outWidth == 0 || outHeight == 0) {
                    return toTransform;
                }

                float imageHW = (w * 1.0f) / (h * 1.0f);
                float dstHW = (outWidth * 1.0f) / (outHeight * 1.0f);
                int dx = 0;
                int dy = 0;
                int sw = w;
                int sh = h;
                if (imageHW > dstHW) {
                    // dx is half the extra width past the target aspect, and the src rect starts at dx.
                    // Example: 400x100 into 1:1 gives dx 150.
                    dx = Math.round((w - (1.0f * dstHW) * h) / 2.0f);
                    sw = w - dx;
                    sh = h;
                } else if (imageHW < dstHW) {
                    // Taller source: dy trims top and bottom equally. Example: 100x400 into 1:1
                    // gives dy 150 and a src rect from 150 to 250.
                    dy = Math.round((h - (w * 1.0f / dstHW)) / 2.0f);
                    sw = w;
                    sh = h - dy;
                }

                // The rect uses dx and dy as left and top with sw and sh as right and bottom, so
                // the centered part is kept.
                RectF src = new RectF(dx, dy, sw, sh);
                RectF dst = new RectF(0.0f, 0.0f, outWidth, outHeight);

                Matrix matrix = new Matrix();
                // Since src already has the target aspect, CENTER scales it to cover dst, up to
                // rounding.
                matrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);

                Paint paint = new Paint();
                canvas.drawBitmap(toTransform, matrix, paint);
            }
        } catch (Exception e) {
            copy = toTransform;
        }

        return copy;
    }

    @Override
    public final int hashCode() {
        // Matches equals, which treats every instance as equal.
        return CenterCropTransformation.class.getName().hashCode();
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof CenterCropTransformation) {
            return true;
        }
        return false;
    }
}
