/*
 * Activity lifecycle callbacks bound to one SplashPlayerHolder that act only on pause and destroy.
 * On pause they pause the StyledPlayerView and its underlying player. On destroy they release the
 * VideoPlayerManager. Neither callback checks which activity triggered it, so each acts on the
 * holder for any activity event it receives.
 */
package com.cymerio.bbs.main;

import android.app.Activity;
import android.os.Bundle;

import com.google.android.exoplayer2.ui.StyledPlayerView;

import app.lifecycle.ActivityCallbacks;
import app.video.player.VideoPlayerManager;

import com.google.android.exoplayer2.Player;

public final class SplashLifecycleCallbacks implements ActivityCallbacks {
    public final SplashActivity.SplashPlayerHolder holder;

    public SplashLifecycleCallbacks(SplashActivity.SplashPlayerHolder holder) {
        this.holder = holder;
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
        // The player is read from the holder on each call, so a player assigned after registration
        // is still handled, and a missing player is skipped.
        VideoPlayerManager videoPlayerManager = holder.player;
        if (videoPlayerManager != null) {
            StyledPlayerView playerView = videoPlayerManager.playerView;
            if (playerView != null) {
                playerView.onPause();
            }
            // The view and the underlying player are null-checked separately, so either one can be
            // paused without the other.
            Player playerController = holder.player.player;
            if (playerController != null) {
                playerController.pause();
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
        VideoPlayerManager videoPlayerManager = holder.player;
        if (videoPlayerManager != null) {
            videoPlayerManager.release();
        }
    }
}
