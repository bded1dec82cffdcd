/*
 * Checked exception for a failed image load; the Glide constructor copies the cause's message, or
 * uses null.
 */
package engine;

/**
 * 图片加载失败：包着 Glide 给出的原因。
 */
public class ImageLoadException extends Exception {

    public ImageLoadException(String message, Throwable cause) {
        super(message, cause);
    }

    public ImageLoadException(com.bumptech.glide.load.engine.GlideException cause) {
        super(cause != null ? cause.getMessage() : null, cause);
    }
}
