package transformation;

/**
 * 位图变换的基类：子类给出 transform 与 updateDiskCacheKey，由 Glide 在解码后调用。
 */
public abstract class ImageTransformation extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {
}
