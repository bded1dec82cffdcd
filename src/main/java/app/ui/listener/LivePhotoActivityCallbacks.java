/*
 * Lifecycle callbacks that act on LivePhotoView's static sharedPlayer. A paused activity pauses
 * both the player view and the ExoPlayer instance, and a destroyed activity releases the shared
 * player. Every other lifecycle event does nothing.
 */
package app.ui.listener;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.exoplayer2.ui.StyledPlayerView;
import com.cymerio.bbs.widgets.LivePhotoView;

import app.lifecycle.ActivityCallbacks;
import app.video.player.VideoPlayerManager;

import com.google.android.exoplayer2.Player;

public class LivePhotoActivityCallbacks implements ActivityCallbacks {

    public final LivePhotoView livePhotoView;

    public LivePhotoActivityCallbacks(LivePhotoView livePhotoView) {
        this.livePhotoView = livePhotoView;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {

    }

    @Override
    public void onActivityResumed(Activity activity) {

    }

    @Override
    public void onActivityPaused(Activity activity) {
        // The activity argument is not checked, so any pause reported to this callback stops the
        // shared playback.
        VideoPlayerManager player = LivePhotoView.sharedPlayer;
        if (player != null) {
            StyledPlayerView playerView = player.playerView;
            if (playerView != null) {
                playerView.onPause();
            }
            Player exo = LivePhotoView.sharedPlayer.player;
            if (exo != null) {
                exo.pause();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // As with pause, any destroy reported to this callback releases the shared player.
        VideoPlayerManager player = LivePhotoView.sharedPlayer;
        if (player != null) {
            player.release();
        }
    }
}
