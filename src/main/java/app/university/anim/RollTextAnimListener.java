/*
 * Copies each animated value into the view's scrollOffset and invalidates the view so the next
 * draw uses it. The animator must produce Integer values, or the cast fails.
 */
package app.university.anim;

import android.animation.ValueAnimator;

import com.cymerio.bbs.pages.university.RollTextView;

public final class RollTextAnimListener implements ValueAnimator.AnimatorUpdateListener {

    public final RollTextView view;

    public RollTextAnimListener(RollTextView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        Integer offset = (Integer) animation.getAnimatedValue();
        view.scrollOffset = offset;
        view.invalidate();
    }
}
