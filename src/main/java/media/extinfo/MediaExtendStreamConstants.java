/*
 * Subclasses MediaExtendStream only to add a defaultValue constant of 0.
 */
package media.extinfo;

public final class MediaExtendStreamConstants extends MediaExtendStream {
    public static final int defaultValue = 0;
}
