/*
 * Static helper that turns a source image address into the address of a resized copy through
 * ImageUrlBuilder.
 */
package app.imageurl;

import imageurl.ImageUrlBuilder;

/**
 * Thumbnail address of an image: the OSS resize of the source to the given width, height kept in
 * proportion.
 */
public final class ImageUrlResolver {

    private ImageUrlResolver() {
    }

    public static String resolve(Object host, int width, String url) {
        // The width goes through unchanged and the height is always passed as 0.
        return ImageUrlBuilder.build(width, 0, url);
    }
}
