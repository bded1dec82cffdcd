/*
 * Carries the manager, video, target view and auto-play choice into the player cache when
 * bindVideo creates a player; loaded starts false.
 */
package app.video.player;

import app.player.CacheLoadCallback;

import com.leaf.exo_player.VideoPlayerView;
import com.leaf.net.response.beans.Video;

public final class VideoLoadListener implements CacheLoadCallback {
    public final VideoPlayerManager manager;
    public final boolean autoPlay;
    public final Video video;
    public final VideoPlayerView view;
    public boolean loaded;

    public VideoLoadListener(VideoPlayerManager manager, boolean autoPlay, Video video, VideoPlayerView view) {
        this.manager = manager;
        this.autoPlay = autoPlay;
        this.video = video;
        this.view = view;
        this.loaded = false;
    }

}
