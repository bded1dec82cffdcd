/*
 * A static helper that passes its arguments on to WhiteHostManager.buildResizeUrl in that method's
 * order, always with false as the last flag; it cannot be instantiated.
 */
package imageurl;

import app.api.WhiteHostManager;

/**
 * 图片缩放地址，同 {@link WhiteHostManager#buildResizeUrl}（不裁剪，按宽高等比缩放）。
 */
public final class ImageUrlBuilder {

    private ImageUrlBuilder() {
    }

    public static String build(int width, int height, String url) {
        return WhiteHostManager.buildResizeUrl(url, width, height, false);
    }
}
