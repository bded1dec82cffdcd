/*
 * Makes a bitmap with the source's aspect ratio, sized from unitHeight or unitWidth, and draws
 * into it only the centered part of the source whose ratio is scale, so the rest of the bitmap
 * stays blank. Null or empty input, or any exception while drawing, returns the source unchanged.
 * getId, built from unitWidth, unitHeight and scale, backs equals, hashCode and the disk cache
 * key.
 */
package app.image.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import com.bumptech.glide.load.Key;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

/**
 * 将原图大小做调整，appen一块空白的位置给到外面
 */
public final class UnitSizeTransform extends CenterCrop {

  public int unitWidth;
  public int unitHeight;
  public float scale; // 宽高比例

  public UnitSizeTransform() {
    unitWidth = 500;
    unitHeight = 500;
    scale = 1.f;
  }

  @Override
  public final void updateDiskCacheKey(MessageDigest messageDigest) {
    messageDigest.update(getId().getBytes(Key.CHARSET));
  }

  @Override
  public final Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
    if (toTransform == null) {
      return toTransform;
    }
    final int srcWidth = toTransform.getWidth();
    final int srcHeight = toTransform.getHeight();
    if (srcWidth == 0 || srcHeight == 0) {
      return toTransform;
    }
    final float sourceAspectRatio = 1.f * srcWidth / srcHeight;
    int left, top, right, bottom;

    int newWidth, newHeight;
    // A source wider than scale takes unitHeight and derives its width; otherwise it keeps
    // unitWidth and derives its height. Example: a 1000 x 500 source with scale 1 and 500 units
    // gives 1000 x 500.
    if (sourceAspectRatio > scale) {
      // 根据原图宽高比，用 unitHeight 计算宽度
      newHeight = unitHeight;
      newWidth = Math.round(newHeight * sourceAspectRatio);
    } else {
      newWidth = unitWidth;
      newHeight = Math.round(newWidth / sourceAspectRatio);
    }

    // The test below is the same as the one above, so the region is cut on the axis where the
    // output grew; in the example it is 500 x 500 at left 250.
    int sourceSelectedWidth = srcWidth;
    int sourceSelectedHeight = srcHeight;
    // 使用原图宽高先进行矫正
    if (srcWidth / scale > srcHeight) {
      // 源图片矮胖些，使用源图的高来算出恰好的宽
      sourceSelectedWidth = Math.round(srcHeight * scale);
    } else {
      // 源图片瘦高些，使用原始的宽来计算高
      sourceSelectedHeight = Math.round(srcWidth / scale);
    }

    try {
      Bitmap result = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(result);
      canvas.save();

      left = (srcWidth - sourceSelectedWidth) / 2;
      top = (srcHeight - sourceSelectedHeight) / 2;
      right = left + sourceSelectedWidth;
      bottom = top + sourceSelectedHeight;

      RectF rectSrc = new RectF(left, top, right, bottom);
      RectF rectDst = new RectF(0, 0, newWidth, newHeight);
      Matrix matrix = new Matrix();
      // CENTER fits the region inside the output without stretching; in the example it lands at
      // columns 250 to 750, leaving 250 blank columns on each side.
      matrix.setRectToRect(rectSrc, rectDst, Matrix.ScaleToFit.CENTER);
      canvas.drawBitmap(toTransform, matrix, new Paint());
      canvas.restore();

      return result;
    } catch (Exception e) {

    }
    return toTransform;
  }

  @Override
  public final boolean equals(Object o) {
    return o instanceof UnitSizeTransform && getId().equals(((UnitSizeTransform) o).getId());
  }

  @Override
  public final int hashCode() {
    return getId().hashCode();
  }

  public final String getId() {
    // scale is part of the key, so each ratio gets its own cached results.
    return new StringBuffer().append(UnitSizeTransform.class.getName()).append("_unitW_").append(unitWidth).append("_unitH_").append(unitHeight).append("_scale_").append(scale).toString();
  }

}
