/*
 * Ties a video unit's player to its host activity's lifecycle. When the activity pauses, both the
 * player view and the underlying player are paused, and when it is destroyed the holder's player
 * is released; the other callbacks do nothing.
 */
package app.publish.feedback;

import android.app.Activity;
import android.os.Bundle;

import app.lifecycle.ActivityCallbacks;
import app.video.player.VideoPlayerManager;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.StyledPlayerView;

public final class ActivityLifecycleHandler implements ActivityCallbacks {
    public final VideoUnitViewHolder owner;

    public ActivityLifecycleHandler(VideoUnitViewHolder owner) {
        this.owner = owner;
    }

    @Override
    public final void onActivityStopped(Activity activity) {

    }

    @Override
    public final void onActivityStarted(Activity activity) {

    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public final void onActivityResumed(Activity activity) {

    }


    @Override
    public final void onActivityPaused(Activity activity) {
        // The player is read from the holder at pause time, so one already cleared by
        // releasePlayer is skipped.
        VideoUnitViewHolder holder = owner;
        VideoPlayerManager player = holder.player;
        if (player != null) {
            StyledPlayerView playerView = player.playerView;
            if (playerView != null) {
                playerView.onPause();
            }

            Player videoPlayer = holder.player.player;
            if (videoPlayer != null) {
                videoPlayer.pause();
            }
        }
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        // releasePlayer also sets the holder's player to null, so a later pause finds nothing to
        // pause.
        owner.releasePlayer();
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }
}
