package player;

/**
 * Information about the current media item.
 */
public final class MediaItemInfo {
}
