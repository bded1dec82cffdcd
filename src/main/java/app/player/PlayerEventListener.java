package app.player;

import com.leaf.net.response.beans.Video;

import e5.a0_2;

import app.text.StringUtils;
import app.video.player.VideoLoadListener;
import app.video.player.VideoPlayerManager;

import java.util.List;

import y2.a3_2;
import y2.p_2;
import y2.r1_2;
import y2.r3_2;
import y2.z1_2;
import y2.z2_2;

import z4.t_2;

/**
 * Attached to every player built by PlayerCache; only errors and the event batch are acted on.
 */
public final class PlayerEventListener implements a3_2.c_2 {
    public final PlayerCache cache;
    public final CacheLoadCallback callback;

    public PlayerEventListener(PlayerCache playerCache, VideoLoadListener videoLoadListener) {
        this.cache = playerCache;
        this.callback = videoLoadListener;
    }

    @Override
    public final void G(boolean enabled) {
    }

    @Override
    public final void H(p_2 error) {
    }

    @Override
    public final void K(int value, boolean enabled) {
    }

    @Override
    public final void L(a3_2.a_2 commands) {
    }

    @Override
    public final void M(float value) {
    }

    @Override
    public final void N(int value) {
    }

    @Override
    public final void S(boolean enabled) {
    }

    @Override
    public final void T(r3_2 tracks) {
    }

    @Override
    public final void U(z1_2 mediaMetadata) {
    }

    @Override
    public final void V(int value) {
    }

    @Override
    public final void Z(List list) {
    }

    @Override
    public final void a(a0_2 videoSize) {
    }

    @Override
    public final void a0(int reason, a3_2.d_2 oldPosition, a3_2.d_2 newPosition) {
    }

    @Override
    public final void c0(int value, boolean enabled) {
    }

    // on error codes 4001 and 4003 the video is bound again from its oss url
    @Override
    public final void e0(p_2 error) {
        // Only error codes 4001 and 4003 with a listener present lead to a retry; all other errors
        // are ignored.
        CacheLoadCallback cacheLoadCallback;
        int errorCode = error.a;
        if ((errorCode == 4001 || errorCode == 4003) && (cacheLoadCallback = this.callback) != null) {
            VideoLoadListener videoLoadListener = (VideoLoadListener) cacheLoadCallback;
            // Retries once: loaded is set before rebinding, so a second error returns here.
            if (videoLoadListener.loaded) {
                return;
            }
            VideoPlayerManager videoPlayerManager = videoLoadListener.manager;
            videoPlayerManager.release();
            if (!videoLoadListener.autoPlay) {
                Video video = videoLoadListener.video;
                // Rebinds only if the manager still shows this same video and it has a non-empty
                // oss url.
                if (video != null && video == videoPlayerManager.video && !StringUtils.isEmptyString(video.ossVideoUrl)) {
                    videoLoadListener.loaded = true;
                    VideoPlayerManager manager = videoLoadListener.manager;
                    videoLoadListener.view.getContext();
                    manager.bindVideoDefault(videoLoadListener.video, videoPlayerManager.containerIndex, videoPlayerManager.fullScreenCallback, videoPlayerManager.parentContainer, false, true);
                }
            }
        }
    }

    @Override
    public final void f0(int width, int height) {
    }

    @Override
    public final void h0(r1_2 mediaItem, int reason) {
    }

    @Override
    public final void i0(a3_2 player, a3_2.b_2 events) {
        // Event 10 is a playback error and event 3 a loading change; after 10000 ms played the
        // pooled player is released to make room.
        if (events.a(10) || (events.a(3) && player.v() >= 10000)) {
            this.cache.releasePlayer(player);
        }
    }

    @Override
    public final void k() {
    }

    @Override
    public final void k0(z2_2 playbackParameters) {
    }

    @Override
    public final void l0(boolean enabled) {
    }

    @Override
    public final void m() {
    }

    @Override
    public final void n(boolean enabled) {
    }

    @Override
    public final void onRepeatModeChanged(int repeatMode) {
    }

    @Override
    public final void p(p4.c_2 cues) {
    }

    @Override
    public final void r() {
    }

    @Override
    public final void u(u3.a_2 metadata) {
    }

    @Override
    public final void w(int value) {
    }

    @Override
    public final void x(t_2 selectionParameters) {
    }
}
