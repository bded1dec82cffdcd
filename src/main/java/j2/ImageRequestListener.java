/*
 * Implementers must supply onLoadError; onResourceReady defaults to false, so a listener that only
 * cares about failures needs one method.
 */
package j2;

import engine.ImageLoadException;
import source.ImageDataSource;
import target.ImageTarget;

/**
 * 图片加载的回调：onLoadError 收到加载失败（返回 true 表示已自行处理），onResourceReady 收到加载结果
 * （返回 true 表示已自行处理，不再交给目标）。
 */
public interface ImageRequestListener<R> {

    boolean onLoadError(ImageLoadException error);

    default boolean onResourceReady(Object resource, Object model, ImageTarget target, ImageDataSource dataSource, boolean isFirstResource) {
        return false;
    }
}
