/*
 * Animator listener whose only override, onAnimationEnd, defers to AnimatorListenerAdapter, whose
 * methods are empty, so it does nothing on any animation event.
 */
package app.talks2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class TalksAnimatorAdapter extends AnimatorListenerAdapter {

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);
    }
}
