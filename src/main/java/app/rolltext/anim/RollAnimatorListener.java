/*
 * An animator listener bound to one RollTextView; when a roll ends it clears the rolling flag and
 * makes endValue the new startValue, so the next roll starts where this one stopped.
 */
package app.rolltext.anim;

import android.animation.Animator;

import com.cymerio.bbs.new_2024.six_year.roll.RollTextView;

public final class RollAnimatorListener implements Animator.AnimatorListener {

    public final RollTextView view;

    public RollAnimatorListener(RollTextView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        RollTextView view = this.view;
        view.rolling = false;
        // Android also calls onAnimationEnd after a cancel, so a cancelled roll commits endValue
        // too.
        view.startValue = view.endValue;
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }

}
