/*
 * Reacts to playback events of one player built by PlayerCache.createPlayer, which passes in the
 * cache and the caller's load listener, possibly null. Decoder failures hand over to that
 * listener's manager to release playback and rebind the video; errors or long playback release the
 * player from the pool.
 */
package app.player;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.mediacodec.MediaCodecDecoderException;
import com.google.android.exoplayer2.mediacodec.MediaCodecRenderer;
import com.leaf.net.response.beans.Video;

import app.text.StringUtils;
import app.video.player.VideoLoadListener;
import app.video.player.VideoPlayerManager;

public final class PlayerEventListener implements Player.Listener {
    public final PlayerCache cache;
    /**
     * Holds the VideoLoadListener passed in, or null for players the pool creates on its own;
     * onPlayerError casts it back.
     */
    public final CacheLoadCallback callback;

    public PlayerEventListener(PlayerCache playerCache, VideoLoadListener videoLoadListener) {
        this.cache = playerCache;
        this.callback = videoLoadListener;
    }

    // on error codes 4001 and 4003 the video is bound again from its oss url
    @Override
    public final void onPlayerError(ExoPlaybackException error) {
        CacheLoadCallback cacheLoadCallback;
        // 4001 is a decoder that failed to start, 4003 a decoder that failed while decoding.
        Throwable cause = error.type == ExoPlaybackException.TYPE_RENDERER ? error.getRendererException() : null;
        boolean decoderError = cause instanceof MediaCodecRenderer.DecoderInitializationException || cause instanceof MediaCodecDecoderException;
        // Only renderer errors caused by decoder setup or decoding count; loaded, set by an
        // earlier rebind, stops a second rebind for the same listener.
        if (decoderError && (cacheLoadCallback = this.callback) != null) {
            VideoLoadListener videoLoadListener = (VideoLoadListener) cacheLoadCallback;
            if (videoLoadListener.loaded) {
                return;
            }
            VideoPlayerManager videoPlayerManager = videoLoadListener.manager;
            // The failed playback is released whether or not a rebind follows.
            videoPlayerManager.release();
            if (!videoLoadListener.autoPlay) {
                Video video = videoLoadListener.video;
                // Rebinding happens only if the manager still holds the same video object and that
                // video has an oss url.
                if (video != null && video == videoPlayerManager.video && !StringUtils.isEmptyString(video.ossVideoUrl)) {
                    videoLoadListener.loaded = true;
                    VideoPlayerManager manager = videoLoadListener.manager;
                    videoLoadListener.view.getContext();
                    manager.bindVideoDefault(videoLoadListener.video, videoPlayerManager.playerWidth, videoPlayerManager.fullScreenCallback, videoPlayerManager.parentContainer, false, true);
                }
            }
        }
    }

    /**
     * Runs once per batch of events, so a batch meeting both conditions still releases once.
     */
    @Override
    public final void onEvents(Player player, Player.Events events) {
        // A playback error or a loading change; after 10000 ms played the pooled player is
        // released to make room.
        if (events.contains(Player.EVENT_PLAYER_ERROR) || (events.contains(Player.EVENT_IS_LOADING_CHANGED) && player.getCurrentPosition() >= 10000)) {
            this.cache.releasePlayer(player);
        }
    }
}
