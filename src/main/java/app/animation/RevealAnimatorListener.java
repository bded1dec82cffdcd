/*
 * Passes an animator's start and end to the held callback, calling its a() on start and b() on
 * end; all other animator events keep the adapter's empty defaults.
 */
package app.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.circularreveal.b_2;

public final class RevealAnimatorListener extends AnimatorListenerAdapter {
    public final b_2 callback;

    public RevealAnimatorListener(b_2 revealCallback) {
        this.callback = revealCallback;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        this.callback.a();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        this.callback.b();
    }
}
