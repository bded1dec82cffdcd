/*
 * Returns the part of the source that a unitWidth x unitHeight viewport at the origin would show
 * if the whole source were laid out over cropRect, as a new bitmap. Null or empty input, a null
 * cropRect or a zero unit size returns the source unchanged, and so does any exception while
 * drawing. getId, built from all three fields, backs equals, hashCode and the disk cache key.
 */
package app.image.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import com.bumptech.glide.load.Key;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

public final class CropRectTransform extends CenterCrop {

  /**
   * The width and height of cropRect map onto the full source width and height.
   */
  public RectF cropRect;
  public int unitWidth;
  public int unitHeight;

  public CropRectTransform() {
    unitWidth = 500;
    unitHeight = 500;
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
    if (cropRect == null) {
      return toTransform;
    }
    if (unitWidth == 0 || unitHeight == 0) {
      return toTransform;
    }
    int left, top, right, bottom;
    // 取原点的相对坐标
    float originX = (0 - cropRect.left);
    float originY = (0 - cropRect.top);
    // The viewport edges become fractions of cropRect. Example: cropRect (-100, -50, 900, 950), a
    // 500 x 500 unit and a 2000 x 2000 source give 0.1 to 0.6 and 0.05 to 0.55, which are source
    // pixels (200, 100, 1200, 1100), and the output is 1000 x 1000.
    float left1 = originX / cropRect.width();
    float right1 = (originX + unitWidth) / cropRect.width();
    float top1 = originY / cropRect.height();
    float bottom1 = (originY + unitHeight) / cropRect.height();

    left = Math.round(left1 * srcWidth);
    right = Math.round(right1 * srcWidth);
    top = Math.round(top1 * srcHeight);
    bottom = Math.round(bottom1 * srcHeight);
    // 都是相对0，0 点的位置，其实是小缩图的相对位置
    int newWidth = Math.abs(left - right);
    int newHeight = Math.abs(top - bottom);

    // Both sides are halved only when the width exceeds twice unitWidth, which keeps the ratio; in
    // the example 1000 is not above 1000, so nothing is halved.
    if (Math.abs(left - right) > unitWidth * 2) {
      // 防止过度超长图
      newWidth = Math.abs(left - right) / 2;
      newHeight = Math.abs(top - bottom) / 2;
    }

    try {
      // If a side rounds to zero, createBitmap throws, and the catch then falls through to
      // returning the source.
      Bitmap result = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(result);
      canvas.save();
      Rect rect1 = new Rect(Math.round(left), Math.round(top), Math.round(right), Math.round(bottom));
      RectF rectSrc = new RectF(rect1);
      RectF rectDst = new RectF(0, 0, newWidth, newHeight);
      Matrix matrix = new Matrix();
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
    return o instanceof CropRectTransform && getId().equals(((CropRectTransform) o).getId());
  }

  @Override
  public final int hashCode() {
    return getId().hashCode();
  }

  public final String getId() {
    // cropRect enters the key through RectF.toString, so any change to its coordinates changes the
    // key.
    return new StringBuffer().append(CropRectTransform.class.getName()).append("_unitW_").append(unitWidth).append("_unitH_").append(unitHeight).append("_rect_").append(cropRect != null ? cropRect.toString() : "[]").toString();
  }

}
