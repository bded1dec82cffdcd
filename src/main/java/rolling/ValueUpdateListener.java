/*
 * Feeds each frame's digit into startValue, which the view draws. The animator must yield Integer
 * values; a float animator would throw ClassCastException at the cast.
 */
package rolling;

import android.animation.ValueAnimator;

import com.cymerio.bbs.new_2024.six_year.roll.RollTextView;

/**
 * Copies the animated digit into the view's current value and redraws it.
 */
public final class ValueUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final RollTextView textView;

    public ValueUpdateListener(RollTextView textView) {
        this.textView = textView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        textView.startValue = (Integer) animation.getAnimatedValue();
        textView.invalidate();
    }
}
