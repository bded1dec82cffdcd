/*
 * of maps by constant name, so each name here must match a Glide DataSource name, or valueOf
 * throws IllegalArgumentException.
 */
package source;

import com.bumptech.glide.load.DataSource;

/**
 * 图片数据的来源（与 Glide 的 DataSource 一一对应）。
 */
public enum ImageDataSource {
    LOCAL,
    REMOTE,
    DATA_DISK_CACHE,
    RESOURCE_DISK_CACHE,
    MEMORY_CACHE;

    public static ImageDataSource of(DataSource source) {
        return source == null ? null : valueOf(source.name());
    }
}
