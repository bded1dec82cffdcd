package imageoptions;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

/**
 * 头像用的变换：裁成圆形。
 */
public class ImageOptions extends CircleCrop {
}
