/*
 * Scales the bitmap to a fixed width with a clamped height, then lets CenterCrop fill that size.
 * When width is 0 or less, the loader's requested size passes straight through to CenterCrop.
 */
package app.image.transform;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import com.bumptech.glide.load.Key;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

public final class ResizeWidthTransform extends CenterCrop {

  /**
   * 本transform 按照指定width缩放，缩放后高度小于 minHeight 或大于 maxHeight 时，就使用 minHeight 或 maxHeight
   */
  public int width;
  public int minHeight;
  public int maxHeight;



  public ResizeWidthTransform() {
  }

  @Override
  public final void updateDiskCacheKey(MessageDigest messageDigest) {
    messageDigest.update(getId().getBytes(Key.CHARSET));
  }

  @Override
  public final Bitmap transform(BitmapPool pool, Bitmap toTransform, int outHeight, int outWidth) {
    if (toTransform == null) {
      return toTransform;
    }
    final int srcWidth = toTransform.getWidth();
    final int srcHeight = toTransform.getHeight();
    if (srcWidth == 0 || srcHeight == 0) {
      return toTransform;
    }
    // The parameter names are in swapped order, so newWidth takes the first size argument and
    // newHeight the second.
    int newHeight = outWidth;
    int newWidth = outHeight;
    if (width > 0) {
      float widthHeightRatio = 1.F * srcWidth / srcHeight;
      newWidth = width;
      // Example: a 1000 x 500 source with width 300 gives height 150; with minHeight 200 the
      // target becomes 300 x 200, and CenterCrop trims the sides. minHeight is tested first, so it
      // wins whenever it exceeds maxHeight.
      newHeight = Math.round(newWidth / widthHeightRatio);
      if (newHeight < minHeight) {
        newHeight = minHeight;
        newWidth = width;
      } else if (newHeight > maxHeight) {
        newHeight = maxHeight;
        newWidth = width;
      }
    }

    return super.transform(pool,toTransform,newWidth,newHeight);
  }

  @Override
  public final boolean equals(Object o) {
    return o instanceof ResizeWidthTransform && getId().equals(((ResizeWidthTransform) o).getId());
  }

  @Override
  public final int hashCode() {
    return getId().hashCode();
  }

  public final String getId() {
    // width, minHeight and maxHeight are all part of the key.
    return new StringBuffer().append(ResizeWidthTransform.class.getName()).append("_").append("width_").append(width)
        .append("_minHeight_").append(minHeight).append("_maxHeight_").append(maxHeight).toString();
  }

}
