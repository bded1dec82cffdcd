/*
 * Center-crops the source to a computed size, redraws it into a bitmap of exactly that size, then
 * masks it with an anti-aliased rounded rectangle whose corners are chosen by
 * CornerType.ordinal(1). When width or height is set, the target is capped by the source size, and
 * the radius is scaled by the same factor. A radius of 0 skips all of this and behaves as plain
 * CenterCrop. getId, built from the radius, the corner name and the size fields, backs equals,
 * hashCode and the disk cache key.
 */
package app.image.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import app.simplex.CornerType;

import com.bumptech.glide.load.Key;

import density.DensityUtils;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;

/**
 * 给图片加圆角的形式
 */
public final class RoundedCornersTransform extends CenterCrop {

  /**
   * Rounded Corner size in pixels
   */
  public final int radius;

  /**
   * 目标宽高，都为 0 时不按目标宽高调整
   */
  public int height;
  public int width;

  /**
   * The radius is given in dp and stored in pixels through DensityUtils.dpToPx.
   */
  public RoundedCornersTransform(int radiusDp) {
    this.radius = DensityUtils.dpToPx(radiusDp);
  }

  @Override
  public final Bitmap transform(BitmapPool pool, Bitmap toTransform, int outHeight, int outWidth) {
    if (radius == 0) {
      return super.transform(pool, toTransform, outHeight, outWidth);
    }
    // The loader passes width first, so outHeight holds the target width and outWidth the height.
    int newWidth = outHeight;
    int newHeight = outWidth;
    int newRadius = radius;
    // Example with only height 200: an 800 x 400 source gives 400 x 200 with the radius unchanged,
    // while an 800 x 100 source stays 800 x 100 with the radius halved, because the target is
    // never taller than the source.
    if (width > 0 || height > 0) {
      if (width == 0) {
        newHeight = Math.min(toTransform.getHeight(), height);
        newWidth = Math.round((toTransform.getWidth() * 1.F) / (toTransform.getHeight() * 1.F / newHeight));
        newRadius = Math.round((newHeight * 1.F) / height * newRadius);
      } else if (height == 0) {
        newWidth = Math.min(toTransform.getWidth(), width);
        newHeight = Math.round((toTransform.getHeight() * 1.F) / (toTransform.getWidth() * 1.F / newWidth));
        newRadius = (int) Math.floor((newWidth * 1.F) / width * newRadius);
      } else if ((toTransform.getWidth() * 1.F / width) > (toTransform.getHeight() * 1.F / height)) {
        //以高为基准的话，宽会有超出的
        newHeight = Math.min(height, toTransform.getHeight());
        // With both set, the output keeps the width : height ratio. For 300 x 200 and a 600 x 300
        // source, 600 / 300 = 2 beats 300 / 200 = 1.5, so height limits: 200, width 300, radius
        // times 1.
        newWidth = Math.round(width * 1.F * newHeight / height);
        newRadius = (int) Math.floor((newHeight * 1.F) / height * newRadius);
      } else {
        newWidth = Math.min(width, toTransform.getWidth());
        newHeight = Math.round((height * 1.F) * newWidth / width);
        newRadius = (int) Math.floor((newWidth * 1.F) / width * newRadius);
      }
    }
    Bitmap bitmap = super.transform(pool, toTransform, newWidth, newHeight);
    Bitmap output;
    try {
      Bitmap bitmapNew;
      // A CenterCrop result narrower than asked is used as it is; otherwise it is redrawn into
      // exactly newWidth x newHeight, so the mask matches its size.
      if (bitmap.getWidth() < newWidth) {
        bitmapNew = bitmap;
      } else {
        // 按比例居中缩放到目标宽高
        bitmapNew = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmapNew);
        int svWidth = bitmap.getWidth();
        int svHeight = bitmap.getHeight();
        RectF rectSrc = new RectF(0, 0, svWidth, svHeight);
        RectF rectDst = new RectF(0, 0, newWidth, newHeight);
        Matrix matrix = new Matrix();
        matrix.setRectToRect(rectSrc, rectDst, Matrix.ScaleToFit.CENTER);
        canvas.drawBitmap(bitmap, matrix, new Paint());
      }
      if (bitmapNew == null) {
        output = null;
      } else {
        // These locals shadow the width and height fields and hold the pixel size of bitmapNew.
        int width = bitmapNew.getWidth();
        int height = bitmapNew.getHeight();
        Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
        output = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (output == null) {
          // 做了为null兜底，防止上面逻辑失败
          output = Bitmap.createBitmap(width, height, bitmapConfig);
        }

        Canvas canvas = new Canvas(output);
        canvas.save();
        canvas.drawARGB(0, 0, 0, 0);

        Paint paint = new Paint();
        paint.setAntiAlias(true);

        paint.setColor(0xFF000000);

        RectF roundRect = new RectF(0, 0, width, height);
        //圆角
        canvas.drawRoundRect(roundRect, newRadius, newRadius, paint);
        //矩形
        Rect topLeft = new Rect(0, 0, newRadius, newRadius);
        // Squares of side newRadius sit in each corner; painting one makes that corner square
        // again.
        Rect topRight = new Rect(width - newRadius, 0, width, newRadius);
        Rect bottomLeft = new Rect(0, height - newRadius, newRadius, height);
        Rect bottomRight = new Rect(width - newRadius, height - newRadius, width, height);

        // 去除非指定的圆角
        int flag = CornerType.ordinal(1);
        // Case 1 leaves the top corners round, 2 the left, 3 the right and 4 the bottom; 5 to 8
        // leave only the top-left, top-right, bottom-left or bottom-right round; any other value
        // keeps all four.
        switch (flag) {
          case 1:
            canvas.drawRect(bottomLeft, paint);
            canvas.drawRect(bottomRight, paint);
            break;
          case 2:
            canvas.drawRect(topRight, paint);
            canvas.drawRect(bottomRight, paint);
            break;
          case 3:
            canvas.drawRect(topLeft, paint);
            canvas.drawRect(bottomLeft, paint);
            break;
          case 4:
            canvas.drawRect(topLeft, paint);
            canvas.drawRect(topRight, paint);
            break;
          case 5:
            canvas.drawRect(topRight, paint);
            canvas.drawRect(bottomLeft, paint);
            canvas.drawRect(bottomRight, paint);
            break;
          case 6:
            canvas.drawRect(topLeft, paint);
            canvas.drawRect(bottomLeft, paint);
            canvas.drawRect(bottomRight, paint);
            break;
          case 7:
            canvas.drawRect(topLeft, paint);
            canvas.drawRect(topRight, paint);
            canvas.drawRect(bottomRight, paint);
            break;
          case 8:
            canvas.drawRect(topLeft, paint);
            canvas.drawRect(topRight, paint);
            canvas.drawRect(bottomLeft, paint);
            break;
          default:
            break;
        }
        // Under SRC_IN the image shows only where the black mask was painted.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        Rect source = new Rect(0, 0, width, height);
        canvas.drawBitmap(bitmapNew, source, source, paint);
        canvas.restore();
        // Only the extra copy is recycled here; when bitmapNew is the CenterCrop result, it is
        // handled below.
        if (bitmapNew != bitmap) {
          bitmapNew.recycle();
        }
      }
    } catch (Exception e) {
      // On any failure the uncut bitmap is returned, so it must not be handed to the pool; the
      // check below skips it as well as the source.
      output = bitmap;
    }
    // After success, the CenterCrop result is an intermediate and goes back to the pool, unless
    // CenterCrop returned the source, which stays with the caller.
    if (bitmap != toTransform && output != bitmap) {
      pool.put(bitmap);
    }
    return output;
  }

  @Override
  public final void updateDiskCacheKey(MessageDigest messageDigest) {
    messageDigest.update(getId().getBytes(Key.CHARSET));
  }

  @Override
  public final boolean equals(Object o) {
    // Instances are equal only when radius, corners and size match, as hashCode depends on them.
    return o instanceof RoundedCornersTransform && getId().equals(((RoundedCornersTransform) o).getId());
  }

  @Override
  public final int hashCode() {
    return getId().hashCode();
  }

  public final String getId() {
    return new StringBuffer().append(RoundedCornersTransform.class.getName()).append("_").append(CornerType.cornerName(1)).append("_round_").append(radius).append("_width_").append(width).append("_height_").append(height).toString();
  }

}
