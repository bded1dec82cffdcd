/*
 * Produces a rounded-corner crop. The target size is derived from the width and height limits as
 * in the crop transformation, and Glide's CenterCrop cuts the source to it. The crop is then
 * redrawn at exact size, and a rounded mask plus square corner fills is combined with the image
 * through SRC_IN. The radius is 4 dp converted at construction and shrinks in proportion when the
 * image is scaled below a limit. getId folds corners, radius and limits into the cache key.
 */
package app.image.transform;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;


import density.DensityUtils;

import com.bumptech.glide.load.Key;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;
import java.util.ArrayList;

public final class RoundedCornersTransformation extends CenterCrop {

    /**
     * Pixel radius fixed at construction; zero skips all rounding.
     */
    public final int radius;
    public int width, height;
    /**
     * Names the corners left rounded. The default of four nulls squares every corner, while a null
     * array leaves all four rounded.
     */
    public Corner[] corners = new Corner[4];

    public RoundedCornersTransformation() {
        radius = DensityUtils.dp2px(4);
    }

    @Override
    public final Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {

        // Without a radius, the limits are ignored and the requested size is center-cropped
        // directly.
        if (0 == radius) {
            return super.transform(pool, toTransform, outWidth, outHeight);
        }

        // 未限制宽高时，目标宽度取第一个尺寸参数，目标高度取第二个尺寸参数
        int targetHeight = outHeight, targetWidth = outWidth;
        int targetRadius = radius;

        if (width > 0 || height > 0) {

            // Example with height limit 100: a 400x200 source gives 200x100 and the full radius; a
            // 400x50 source gives 400x50 and half the radius, rounded.
            if (0 == width) {
                targetHeight = Math.min(toTransform.getHeight(), height);
                targetWidth = Math.round((toTransform.getWidth() * 1f) / (toTransform.getHeight() * 1f / targetHeight));
                targetRadius = Math.round(targetHeight * 1f / height * targetRadius);
            } else if (0 == height) {
                targetWidth = Math.min(toTransform.getWidth(), width);
                targetHeight = Math.round((toTransform.getHeight() * 1f) / (toTransform.getWidth() * 1f / targetWidth));
                targetRadius = (int) Math.floor(targetWidth * 1f / width * targetRadius);
            } else {
                float srcRatio = toTransform.getWidth() * 1.0f / width;
                float dstRatio = toTransform.getHeight() * 1.0f / height;
                boolean scaleByHeight = srcRatio > dstRatio;
                // With both limits, the output takes the limits' aspect. With limits 200x100, a
                // 1000x200 source scales by height to 200x100 with the full radius. A 150x300
                // source scales by width to 150x75 with the radius times 0.75, floored.
                if (scaleByHeight) {
                    targetHeight = Math.min(height, toTransform.getHeight());
                    targetWidth = Math.round(width * 1f * targetHeight / height);
                    targetRadius = (int) Math.floor(targetHeight * 1f / height * targetRadius);
                } else {
                    targetWidth = Math.min(width, toTransform.getWidth());
                    targetHeight = Math.round((height * 1f * targetWidth / width));
                    targetRadius = (int) Math.floor(targetWidth * 1f / width * targetRadius);
                }
            }
        }

        Bitmap newCenterCrop = super.transform(pool, toTransform, targetWidth, targetHeight);
        Corner[] cornerArray = corners;
        Bitmap result;
        try {
            Bitmap copy;
            // A crop narrower than the target is masked as is.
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

            if (null == copy) {
                result = null;
            } else {
                int w = copy.getWidth();
                int h = copy.getHeight();

                // A pooled bitmap of the crop's size is reused when available; otherwise a new one
                // is made.
                result = pool.get(w, h, Bitmap.Config.ARGB_8888);
                if (null == result) {
                    result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                }

                Canvas canvas = new Canvas(result);
                canvas.save();

                canvas.drawARGB(0, 0, 0, 0);
                final Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setColor(0xff000000);

                RectF rectF = new RectF(0.0f, 0.0f, w, h);
                // The opaque black rounded rectangle is the mask; only pixels it covers survive
                // the SRC_IN draw below.
                canvas.drawRoundRect(rectF, targetRadius, targetRadius, paint);

                // 然后根据圆角值，考虑每个角的参数，对每个角进行填充
                Rect topLeft = new Rect(0, 0, targetRadius, targetRadius);
                Rect topRight = new Rect(w - targetRadius, 0, w, targetRadius);
                Rect bottomLeft = new Rect(0, h - targetRadius, targetRadius, h);
                Rect bottomRight = new Rect(w - targetRadius, h - targetRadius, w, h);

                // Squares drawn from this list cover the rounded cutouts, giving those corners
                // sharp edges.
                ArrayList<Rect> cornersArray = new ArrayList<>();
                cornersArray.add(topLeft);
                cornersArray.add(topRight);
                cornersArray.add(bottomLeft);
                cornersArray.add(bottomRight);
                Corner item = null;

                // Each listed corner's square is removed, so that corner stays rounded; duplicates
                // and nulls remove nothing more. A null array skips both loops and leaves all
                // corners rounded.
                if (null != cornerArray) {
                    for (int i = 0; i < cornerArray.length; i++) {
                        item = corners[i];
                        if (null == item) {
                        } else if (item == Corner.LEFT_TOP) {
                            cornersArray.remove(topLeft);
                        } else if (item == Corner.RIGHT_TOP) {
                            cornersArray.remove(topRight);
                        } else if (item == Corner.RIGHT_BOTTOM) {
                            cornersArray.remove(bottomRight);
                        } else if (item == Corner.LEFT_BOTTOM) {
                            cornersArray.remove(bottomLeft);
                        }
                    }
                    for (Rect item1 : cornersArray) {
                        canvas.drawRect(item1, paint);
                    }
                }

                // SRC_IN draws the crop only where the mask is opaque.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

                Rect dstRect = new Rect(0, 0, w, h);
                canvas.drawBitmap(copy, dstRect, dstRect, paint);
                canvas.restore();
                // The redrawn copy is recycled here, while the CenterCrop output goes back to the
                // pool below.
                if (copy != newCenterCrop) {
                    copy.recycle();
                }
            }
        } catch (Exception e) {
            // Any failure while masking returns the unmasked crop.
            result = newCenterCrop;
        }

        // The CenterCrop output is handed back to the pool unless it is the source itself.
        if (newCenterCrop != toTransform) {
            pool.put(newCenterCrop);
        }

        return result;
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(getId().getBytes(Key.CHARSET));
    }

    /**
     * Example: corners {LEFT_TOP, null, null, null}, radius 8, width 200 and height 0 give the
     * class name followed by _LEFT_TOP_round_8_width_200_height_0.
     */
    public final String getId() {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(RoundedCornersTransformation.class.getName());
        if (null != corners) {
            for (Corner corner : corners) {
                if (null != corner) {
                    stringBuffer.append("_");
                    stringBuffer.append(corner.label);
                }
            }
        }

        stringBuffer.append("_round_");
        stringBuffer.append(radius);

        stringBuffer.append("_width_");
        stringBuffer.append(width);

        stringBuffer.append("_height_");
        stringBuffer.append(height);

        return stringBuffer.toString();
    }

    @Override
    public final boolean equals(Object o) {
        if (o instanceof RoundedCornersTransformation) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return getId().hashCode();
    }

    /**
     * Each label equals its constant's name and is what getId writes.
     */
    public enum Corner {
        LEFT_TOP("LEFT_TOP"),
        RIGHT_TOP("RIGHT_TOP"),
        RIGHT_BOTTOM("RIGHT_BOTTOM"),
        LEFT_BOTTOM("LEFT_BOTTOM");

        public final String label;

        Corner(String label) {
            this.label = label;
        }

        
    }

}
