/*
 * Fits an image between minimum and maximum sizes and rounds its corners. calculateTargetSize
 * picks one scale ratio from the source size and the four limits. transform cuts the centered
 * source region with the target's aspect and stretches it onto a new ARGB_8888 bitmap with FILL.
 * It keeps only the part under a rounded rectangle of roundDp converted to pixels. All five public
 * fields must be set before transform, and getId, which feeds the disk cache key, includes each of
 * them.
 */
package app.image.transform;

import bitmap.BitmapTransformation;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;


import density.DensityUtils;

import com.bumptech.glide.load.Key;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.security.MessageDigest;
import java.util.Random;

/**
 * 圆角适配变换类
 * 继承自BitmapTransformation，实现了位图的圆角裁剪和尺寸调整功能
 * 该类通过计算缩放比例，将图片裁剪为限制范围内的大小并应用圆角效果
 */
public final class RoundedFitTransformation extends BitmapTransformation {
    
    // 最大宽度限制
    public int maxWidth;
    // 最大高度限制
    public int maxHeight;
    // 最小宽度限制
    public int minWidth;
    // 最小高度限制
    public int minHeight;
    // 圆角大小，绘制前经过换算
    public int roundDp;

    public RoundedFitTransformation() {
        new Random().nextInt();
    }

    /**
     * 计算目标尺寸
     * 根据原始宽高、最小宽高和最大宽高限制，计算出适合的目标宽高
     * 
     * @param w 原始宽度
     * @param h 原始高度
     * @param minWidth 最小宽度限制
     * @param minHeight 最小高度限制
     * @param maxWidth 最大宽度限制
     * @param maxHeight 最大高度限制
     * @return int[] 包含4个元素的数组：[目标宽度, 目标高度, 调整后的宽度, 调整后的高度]
     */
    public static int[] calculateSize(int w, int h, int minWidth, int minHeight, int maxWidth, int maxHeight) {
        // Same result as calculateTargetSize, which it calls unchanged.
        return calculateTargetSize(w, h, minWidth, minHeight, maxWidth, maxHeight);
    }

    /**
     * Chooses ratio, the source pixels per target pixel, then divides the source by it and clips
     * each side to its maximum; sides are never raised to a minimum after the ratio is set.
     * Example with limits 100 to 300 on both sides: 600x200 has aspect 3, inside the 1/3 to 3
     * band. Its width is over 300, so the ratio is 2 and the result is 300, 100, 600, 200.
     */
    public static int[] calculateTargetSize(int w, int h, int minWidth, int minHeight, int maxWidth, int maxHeight) {
        // 计算最大和最小宽高比
        float maxHW = (maxWidth * 1.0f) / minHeight;
        float minHW = (minWidth * 1.0f) / maxHeight;

        // 计算原始图片的宽高比
        float hw = (w * 1.0f) / h;

        // 缩放比例：原始尺寸 / 目标尺寸
        float ratio;

        // 根据宽高比和限制条件计算缩放比例
        if (hw < minHW) {
            // Narrower than the band: the width is pinned to minWidth. Example: 50x500 gives ratio
            // 0.5 and height 1000 clipped to 300, for a result of 100, 300, 50, 150.
            ratio = (w * 1.0f) / minWidth;
        } else if (hw > maxHW) {
            // Wider than the band: the height is pinned to minHeight. Example: 900x100 gives ratio
            // 1 and width clipped to 300, for a result of 300, 100, 300, 100.
            ratio = 1.0f * h / minHeight;
        } else {
            if (w < minWidth) {
                ratio = (w * 1.0f) / minWidth;
            } else if (w > maxWidth) {
                ratio = (w * 1.0f) / maxWidth;
            } else {
                ratio = 1.0f;
            }
            // The height check runs last, so a height out of range overrides the width-based
            // ratio.
            int realHeight = Math.round(h / ratio);
            if (realHeight < minHeight) {
                ratio = 1.0f * h / minHeight;
            } else if (realHeight > maxHeight) {
                ratio = 1.0f * h / maxHeight;
            }
        }

        // 计算目标宽高
        int tw = Math.round(w / ratio);
        int th = Math.round(h / ratio);
        
        // 应用限制
        tw = Math.min(maxWidth, tw);
        th = Math.min(maxHeight, th);

        // 返回目标尺寸信息
        int[] size = new int[4];
        size[0] = tw;
        size[1] = th;
        // The last two entries map the clipped target back to source pixels.
        size[2] = Math.round(tw * ratio);
        size[3] = Math.round(th * ratio);
        return size;
    }

    /**
     * 更新磁盘缓存键值
     * 
     * @param messageDigest 消息摘要对象，用于计算缓存键
     */
    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(getId().getBytes(Key.CHARSET));
    }

    /**
     * 变换位图的核心方法
     * 执行圆角效果和尺寸调整
     * 
     * @param pool 位图池
     * @param toTransform 待变换的原始位图
     * @param outWidth 输出宽度
     * @param outHeight 输出高度
     * @return Bitmap 变换后的位图
     */
    @Override
    public final Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (null == toTransform) {
            return null;
        }

        // 获取原始位图的宽高
        int w = toTransform.getWidth();
        int h = toTransform.getHeight();

        // 检查尺寸是否有效
        if (0 == w || 0 == h) {
            return toTransform;
        }

        // 计算目标尺寸
        int[] size = calculateTargetSize(w, h, minWidth, minHeight, maxWidth, maxHeight);

        int tw = size[0];
        int th = size[1];

        // 检查目标尺寸是否有效
        if (0 == tw || 0 == th) {
            return toTransform;
        }

        // 计算宽高比及调整后的尺寸
        float hw = (tw * 1.0f) / (th * 1.0f);
        // imageHW is the source height that matches the target aspect at full width; if the source
        // is shorter, the width is cut instead. Example: a 400x400 source with target 300x100
        // keeps width 400 and height 133.
        float imageHW = (w * 1.0f) / hw;
        int cw = w, ch = h;

        // 根据宽高比调整裁剪区域
        if (imageHW > h) {
            ch = h;
            cw = Math.round(ch * hw);
        } else {
            cw = w;
            ch = Math.round(imageHW);
        }
        Bitmap result = null;
        try {
            
            // 创建结果位图
            result = Bitmap.createBitmap(tw, th, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            canvas.save();

            // 计算源图像和目标图像的矩形区域
            int dx = (w - cw) / 2;
            int dy = (h - ch) / 2;
            RectF rect = new RectF(dx, dy, dx + cw, dy + ch);
            RectF dst = new RectF(0.0f, 0.0f, tw, th);

            // 创建变换矩阵
            Matrix matrix = new Matrix();
            // FILL stretches the region onto the whole bitmap; the aspects match up to rounding.
            matrix.setRectToRect(rect, dst, Matrix.ScaleToFit.FILL);

            // 设置绘制参数，应用圆角效果
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.FILL);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

            // 绘制圆角矩形和原始位图
            float radius = DensityUtils.dp2px(roundDp);
            // The mask is drawn first with a default opaque paint, so the SRC_IN bitmap draw keeps
            // only pixels inside the rounded rectangle.
            canvas.drawRoundRect(dst, radius, radius, new Paint());
            canvas.drawBitmap(toTransform, matrix, paint);
            canvas.restore();
        } catch (Exception e) {
            // 异常处理：返回原始位图
            return toTransform;
        }
        
        return result;
    }

    /**
     * 生成唯一标识符
     * 
     * @return String 包含类名和所有配置参数的标识符
     */
    public final String getId() {
        // Example: all limits 100 to 300 and roundDp 8 give the class name followed by
        // __minWidth_100_maxWidth_300_minHeight_100_maxHeight_300_roundDp_8.
        return new StringBuffer()
                .append(RoundedFitTransformation.class.getName())
                .append("__minWidth_")
                .append(minWidth)
                .append("_maxWidth_")
                .append(maxWidth)
                .append("_minHeight_")
                .append(minHeight)
                .append("_maxHeight_")
                .append(maxHeight)
                .append("_roundDp_")
                .append(roundDp)
                .toString();
    }

    /**
     * 判断两个变换对象是否相等
     * 
     * @param o 待比较的对象
     * @return boolean 是同类对象则返回true
     */
    @Override
    public final boolean equals(Object o) {
        if (o instanceof RoundedFitTransformation) {
            return true;
        }
        return false;
    }

    /**
     * 重写hashCode方法
     * 
     * @return int 基于ID的哈希码
     */
    @Override
    public final int hashCode() {
        return getId().hashCode();
    }

}
