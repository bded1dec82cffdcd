/*
 * Repeat listener for a box's infinite shake animation. It counts repeats, and from the third
 * repeat on, unless the boxes view is locked, it cancels the shake and fades the target view out
 * over 1000 ms. The fade is stored in boxsView.animator. If the boxes view is detached, the shake
 * is cancelled at once.
 */
package luckdraw;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.view.View;

import com.cymerio.bbs.widgets.luckdraw_box.AnimationEndListener;
import com.cymerio.bbs.widgets.luckdraw_box.IQOOLuckDrawBoxsView;
import com.cymerio.bbs.widgets.luckdraw_box.MidpointUpdateListener;

//抖动重复数次后 淡出消失
public final class BoxBlinkAnimator extends AnimatorListenerAdapter {
    public final IQOOLuckDrawBoxsView boxsView;
    public final ObjectAnimator animator;
    public final View targetView;
    public int repeatCount = 0;

    public BoxBlinkAnimator(IQOOLuckDrawBoxsView boxsView, ObjectAnimator animator, View targetView) {
        this.boxsView = boxsView;
        this.animator = animator;
        this.targetView = targetView;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        super.onAnimationRepeat(animation);

        final ObjectAnimator animator = this.animator;

        final IQOOLuckDrawBoxsView boxsView = this.boxsView;
        // Stops the infinite shake once the view leaves the window, since nothing else here would
        // end it.
        if (!boxsView.isAttachedToWindow()) {
            animator.cancel();
            return;
        }

        //执行次数少于3 继续
        if (++repeatCount <= 2) {
            return;
        }

        // While locked, each later repeat returns here, so the shake keeps going and the fade
        // starts on the first repeat after unlocking.
        if (boxsView.locked) {
            return;
        }
        animator.cancel();

        final View v = this.targetView;
        if (null != v) {
            // Cancels any animator still running on boxsView so two animations do not drive the
            // boxes at once.
            final Animator prevAnimator = boxsView.animator;
            if (null != prevAnimator && prevAnimator.isRunning()) {
                prevAnimator.cancel();
                boxsView.animator = null;
            }

            //抖动结束之后 淡出消失
            ObjectAnimator blinkAnimator = ObjectAnimator.ofPropertyValuesHolder(v,
                    PropertyValuesHolder.ofFloat("alpha", 1.0F, 0.0F, 0.0F))
                    .setDuration(1000);
            blinkAnimator.addUpdateListener(new MidpointUpdateListener(boxsView));
            blinkAnimator.addListener(new AnimationEndListener(boxsView));
            blinkAnimator.start();
            boxsView.animator = blinkAnimator;
        }
    }
}
