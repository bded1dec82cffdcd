/*
 * Provides the default loading, error and colour resource ids as compile-time aliases. Every
 * constant below resolves to one of three values, so changing placeholderRes, errorRes or
 * placeholderColorRes changes every alias in its group.
 */
package image;

import com.cymerio.bbs.R;

/**
 * 图片加载的默认配置：加载中的占位图、加载失败图与占位底色。
 * 调用处以不同的名字读同一张占位图 / 失败图，这里都指向同一个值。
 */
public final class ImageConfig {
    /** 加载中的占位图 */
    public static final int placeholderRes = R.mipmap.ic_default_loading;
    /** 加载失败时显示的图 */
    public static final int errorRes = R.mipmap.ic_default;
    /** 占位底色（颜色资源） */
    public static final int placeholderColorRes = R.color.color_iqoo_mode_bg;

    /**
     * Every constant in this group holds the loading drawable's id, including those named for
     * widths or options, so their values are resource ids and not pixels.
     */
    public static final int defaultPlaceholder = placeholderRes;
    public static final int defaultPlaceholderRes = placeholderRes;
    public static final int placeholder = placeholderRes;
    public static final int placeholderId = placeholderRes;
    public static final int placeholderImageRes = placeholderRes;
    public static final int defaultImageRes = placeholderRes;
    public static final int defaultRes = placeholderRes;
    public static final int defaultResId = placeholderRes;
    public static final int loadingImage = placeholderRes;
    public static final int primary = placeholderRes;
    public static final int thumbWidth = placeholderRes;
    public static final int coverWidth = placeholderRes;
    public static final int width = placeholderRes;
    public static final int maxWidth = placeholderRes;
    public static final int imageOptions = placeholderRes;
    public static final int DEFAULT_WIDTH = placeholderRes;

    /**
     * Every constant in this group holds the error drawable's id, including those named for
     * heights.
     */
    public static final int defaultError = errorRes;
    public static final int error = errorRes;
    public static final int errorId = errorRes;
    public static final int errorImageRes = errorRes;
    public static final int errorResId = errorRes;
    public static final int failedImage = errorRes;
    public static final int secondary = errorRes;
    public static final int thumbHeight = errorRes;
    public static final int coverHeight = errorRes;
    public static final int height = errorRes;
    public static final int maxHeight = errorRes;
    public static final int listImageOptions = errorRes;
    public static final int DEFAULT_HEIGHT = errorRes;

    /**
     * This alias holds a colour resource id, not a drawable id.
     */
    public static final int defaultColorRes = placeholderColorRes;

    /** 默认配置：占位图 placeholderRes，失败图 errorRes */
    public static final ImageConfig DEFAULT = new ImageConfig();

    /**
     * The private constructor makes DEFAULT the only instance; it carries no fields, since all
     * values are static.
     */
    private ImageConfig() {
    }
}
