/*
 * Declares three argument-less playback callbacks and an empty EventTime type.
 */
package analytics;

/**
 * Listener of playback events; the vote loaders forward their events to it.
 */
public interface PlaybackListener {

    void onPlaybackEvent();

    void onPlaybackError();

    void onMediaItemInfoChanged();

    /**
     * Time at which an event happened.
     */
    final class EventTime {
    }
}
