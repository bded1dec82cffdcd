/*
 * An update listener that copies each animated Integer into the view's startValue and invalidates
 * the view, so every frame redraws with the new value.
 */
package app.rolltext.anim;

import android.animation.ValueAnimator;

import com.cymerio.bbs.new_2024.six_year.roll.RollTextView;

public final class RollOffsetUpdater implements ValueAnimator.AnimatorUpdateListener {

    public final RollTextView view;

    public RollOffsetUpdater(RollTextView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        RollTextView view = this.view;
        view.startValue = (Integer) animation.getAnimatedValue();
        view.invalidate();
    }

}
