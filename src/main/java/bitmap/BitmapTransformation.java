/*
 * Transformation that center-crops a bitmap to the requested size, scaling it to fill and cutting
 * off the overflow. The disk cache key, equality and hash are all derived from this class.
 */
package bitmap;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

import transformation.ImageTransformation;

/**
 * 居中裁剪到目标宽高；子类在此结果上再做处理（圆角、按宽高裁剪……）。
 */
public class BitmapTransformation extends ImageTransformation {

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(BitmapTransformation.class.getName().getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        // Equality also needs the very same runtime class, so two different subclasses never
        // compare equal. hashCode and the disk cache key, however, stay the same for this class
        // and for any subclass that does not override them.
        return o instanceof BitmapTransformation && o.getClass() == getClass();
    }

    @Override
    public int hashCode() {
        return BitmapTransformation.class.getName().hashCode();
    }
}
