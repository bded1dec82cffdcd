/*
 * Wraps any Glide Target; the ImageView constructor builds this package's ImageViewTarget with no
 * placeholder image or colour.
 */
package target;

import android.widget.ImageView;

import com.bumptech.glide.request.target.Target;

/**
 * 一次图片加载的目标：包着 Glide 的 Target。加载方法返回它，加载回调也收到它。
 */
public class ImageTarget {
    public final Target<?> target;

    public ImageTarget(Target<?> target) {
        this.target = target;
    }

    /**
     * 加载到 ImageView。
     */
    public ImageTarget(ImageView view) {
        this(new ImageViewTarget(view));
    }
}
