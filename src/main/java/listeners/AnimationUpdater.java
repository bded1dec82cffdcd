/*
 * Turns an animator's absolute value into horizontal scroll steps for the prize list's
 * RecyclerView, one step per frame.
 */
package listeners;

import android.animation.ValueAnimator;

import com.cymerio.bbs.thread.thread_active.units.PrizeItemScrollUnitView;

/**
 * Scrolls the prize list by the distance the animated value moved since the last frame.
 */
public final class AnimationUpdater implements ValueAnimator.AnimatorUpdateListener {
    public final PrizeItemScrollUnitView view;
    /**
     * The value from the previous frame. It starts at 0, so an animation from 0 to 300 scrolls 300
     * pixels in total.
     */
    public int lastValue;

    public AnimationUpdater(PrizeItemScrollUnitView view) {
        this.view = view;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int value = (Integer) animation.getAnimatedValue();
        int dx = value - lastValue;
        lastValue = value;
        // A zero or negative step, such as after a restart from a lower value, scrolls nothing but
        // still updates lastValue.
        if (dx > 0) {
            view.recyclerView.scrollBy(dx, 0);
        }
    }
}
