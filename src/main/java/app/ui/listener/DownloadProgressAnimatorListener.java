/*
 * When an animation ends while the progress view's animating flag is set, fills the view to 100;
 * start, cancel and repeat events are ignored.
 */
package app.ui.listener;

import android.animation.Animator;

import com.cymerio.bbs.widgets.DownLoadProgressView;

public class DownloadProgressAnimatorListener implements Animator.AnimatorListener {
    public final DownLoadProgressView progressView;

    public DownloadProgressAnimatorListener(DownLoadProgressView progressView) {
        this.progressView = progressView;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // does nothing
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Android also calls onAnimationEnd after a cancel, so a cancelled animation fills the
        // view too if animating is still set.
        if (progressView.animating) {
            progressView.setProgress(100);
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // does nothing
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        // does nothing
    }
}
