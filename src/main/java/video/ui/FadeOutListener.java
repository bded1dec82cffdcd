/*
 * Animator listener attached to the alpha animation that VideoProgressController starts on playing
 * changes. When the animation ends, it marks the view's controls as hidden, restores full opacity
 * and strips all listeners from its animator.
 */
package video.ui;

import android.animation.Animator;
import android.animation.ObjectAnimator;

import com.leaf.exo_player.VideoPlayerView;

public final class FadeOutListener implements Animator.AnimatorListener {
     public final VideoPlayerView view;

     public final ObjectAnimator animator;

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Animator.cancel also finishes with onAnimationEnd, so this reset runs after a cancelled
        // animation as well.
        VideoPlayerView videoPlayerView = this.view;
        videoPlayerView.controlsVisible = false;
        videoPlayerView.setAlpha(1.0F);
        ObjectAnimator objectAnimator = this.animator;
        if (objectAnimator != null) {
            objectAnimator.removeAllListeners();
        }

    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    public FadeOutListener(VideoPlayerView view, ObjectAnimator animator) {
        this.view = view;
        this.animator = animator;
    }


}
