/*
 * Writes each frame's offset into the view on every animator tick. The animator must produce
 * Integer values, as from ValueAnimator.ofInt, or the cast throws ClassCastException.
 */
package rolling;

import android.animation.ValueAnimator;

import com.cymerio.bbs.new_2024.six_year.roll.RollTextView;

/**
 * Moves the digit strip to the animated offset and redraws it.
 */
public final class OffsetUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final RollTextView textView;

    public OffsetUpdateListener(RollTextView textView) {
        this.textView = textView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        textView.offsetY = (Integer) animation.getAnimatedValue();
        textView.invalidate();
    }
}
