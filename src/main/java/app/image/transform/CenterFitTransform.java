/*
 * Draws the incoming bitmap onto a pooled canvas whose size is always mOutWidth x mOutHeight, so
 * the size the loader asks for is never used. With centerCrop true, the whole source is scaled to
 * fit inside that canvas and centered, leaving bands on the shorter axis. With centerCrop false, a
 * region of the source with the target's aspect ratio is cut out, placed by position and stretched
 * over the whole canvas. getId folds every public field into one string that backs equals,
 * hashCode and the disk cache key, so any change to a field gives a separate cache entry.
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

/**
 * 原生滑动按中心裁剪样式
 *
 */
public final class CenterFitTransform extends CenterCrop {

  /**
   * 拟定的缩放位置
   */
  public int position = 1;

  /**
   * 目标宽高
   */
  public int mOutWidth = 500;
  /**
   * Both 500 values are replaced by setDefaults when the constructor runs.
   */
  public int mOutHeight = 500;

  /**
   * 默认使用居中裁剪
   */
  public boolean centerCrop = true;


  public CenterFitTransform() {
    setDefaults();
  }

  @Override
  public final void updateDiskCacheKey(MessageDigest messageDigest) {
    messageDigest.update(getId().getBytes(Key.CHARSET));
  }

  @Override
  public final Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
    if (toTransform == null) {
      return null;
    }
    int srcWidth = toTransform.getWidth();
    int srcHeight = toTransform.getHeight();
    if (srcWidth == 0 || srcHeight == 0) {
      return toTransform;
    }


    // Ratios are width over height; 1.f forces float division, so 300 / 240 gives 1.25 instead of
    // 1.
    final float sourceAspectRatio = 1.f * srcWidth / srcHeight;
    final float targetAspectRatio = 1.f * mOutWidth / mOutHeight;

    Rect srcRect = new Rect();
    //画到canvas的位置
    RectF dstRect = new RectF();

    int targetWidth, targetHeight;
    int x, y;
    if (centerCrop) {
      targetWidth = mOutWidth;
      targetHeight = mOutHeight;
      float ww = targetWidth;
      float hh = targetHeight;

      //根据宽高比，把整张原图居中放入目标区域
      float ww2 = ww;
      float hh2 = hh;
      // Example: a 1000 x 500 source (ratio 2.0) into 300 x 240 (ratio 1.25). The source is wider,
      // so the height shrinks to 300 / 2.0 = 150 and y = round(90 / 2) = 45, which places the
      // image at (0, 45, 300, 195).
      if (sourceAspectRatio > targetAspectRatio) {
        // 源图片矮胖些
        hh2 = ww2 / sourceAspectRatio;
      } else {
        // 源图片瘦高些
        ww2 = hh2 * sourceAspectRatio;
      }

      x = Math.round((ww - ww2) / 2.0f);
      y = Math.round((hh - hh2) / 2.0f);

      srcRect.left = 0;
      srcRect.top = 0;
      srcRect.right = srcWidth;
      srcRect.bottom = srcHeight;

      dstRect.left = x;
      dstRect.top = y;
      dstRect.right = dstRect.left + ww2;
      dstRect.bottom = dstRect.top + hh2;
    } else {
      targetWidth = mOutWidth;
      targetHeight = mOutHeight;

      int sourcePreWidth = srcWidth;
      int sourcePreHeight = srcHeight;

      // 使用原图宽高先进行矫正
      if (sourceAspectRatio > targetAspectRatio) {
        // 源图片矮胖些
        sourcePreWidth = Math.round(srcHeight * targetAspectRatio);
      } else {
        // 源图片瘦高些
        sourcePreHeight = Math.round(srcWidth / targetAspectRatio);
      }

      // Same source in crop mode: sourcePreWidth = round(500 x 1.25) = 625, x = 375 / 2 = 187 and
      // y = 0, so the crop spans columns 187 to 812.
      x = (srcWidth - sourcePreWidth) / 2;
      y = (srcHeight - sourcePreHeight) / 2;

      // position 为 0 取起始位置，1 居中，2 取末端位置
      if (position == 0) {
        // x and y hold half the leftover, so multiplying by 0 snaps to the start edge and by 2 to
        // the far edge; in the example x becomes 374 and the crop spans columns 374 to 999.
        x *= 0;
      } else if (position == 1) {
        x *= 1;
      } else if (position == 2) {
        x *= 2;
      }
      if (position == 0) {
        y *= 0;
      } else if (position == 1) {
        y *= 1;
      } else if (position == 2) {
        y *= 2;
      }
      int sourceSelectedWidth = sourcePreWidth;
      int sourceSelectedHeight = sourcePreHeight;

      // 原图上选取的区域
      int sl = x;
      int st = y;
      int sr = sl + sourceSelectedWidth;
      int sb = st + sourceSelectedHeight;
      srcRect.left = sl;
      srcRect.top = st;
      srcRect.right = sr;
      srcRect.bottom = sb;

      // 绘制铺满整个画布
      dstRect.left = 0;
      dstRect.top = 0;
      dstRect.right = targetWidth;
      dstRect.bottom = targetHeight;
    }

    Bitmap result = pool.get(Math.round(targetWidth), Math.round(targetHeight), Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(result);

    RectF rectSrc = new RectF(srcRect);
    Matrix matrix = new Matrix();


    // In crop mode both rectangles have nearly the same ratio, so CENTER fills the whole canvas;
    // in fit mode dstRect already has the source ratio, so the scale is uniform.
    matrix.setRectToRect(rectSrc, dstRect, Matrix.ScaleToFit.CENTER);
    canvas.drawBitmap(toTransform, matrix, new Paint());
    return result;
  }

  @Override
  public final boolean equals(Object o) {
    return o instanceof CenterFitTransform && getId().equals(((CenterFitTransform) o).getId());
  }

  @Override
  public final int hashCode() {
    return getId().hashCode();
  }

  public final String getId() {
    // centerCrop is part of the key, so each mode keeps its own cached results.
    return new StringBuffer().append(CenterFitTransform.class.getName()).append("_share_").append("position=").append(position).append("_mOutWidth=").append(mOutWidth).append("_mOutHeight=").append(mOutHeight).append("_centerCrop=").append(centerCrop).toString();
  }

  /**
   * Only centerCrop and the size are reset, and position keeps its value. The height is round(300
   * / 1.25) = 240.
   */
  public final void setDefaults() {
    centerCrop = true;
    // 默认输出 300 x 240，宽高比为 1.25
    int scale = 300;
    int width = scale;
    int height = Math.round(scale / 1.25F);
    mOutWidth = width;
    mOutHeight = height;
  }


}
