/*
 * Resets a RollTextView's roll state when its animator finishes. It pairs with the update
 * listeners, which move startValue and offsetY during the roll.
 */
package rolling;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.cymerio.bbs.new_2024.six_year.roll.RollTextView;

/**
 * When the roll ends the view shows the end digit alone again, with no offset.
 */
public final class AnimationEndListener extends AnimatorListenerAdapter {
    public final RollTextView textView;

    public AnimationEndListener(RollTextView textView) {
        this.textView = textView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        textView.rolling = false;
        // Copying endValue into startValue makes the finished value the start of the next roll.
        textView.startValue = textView.endValue;
        textView.offsetY = 0;
        textView.invalidate();
    }
}
