/*
 * End listener for a box's entrance animation. When that animation ends, it starts an infinitely
 * repeating 300 ms shake of the view around (startX, startY) and attaches a BoxBlinkAnimator,
 * which later ends the shake and fades the view out.
 */
package luckdraw;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.ImageView;

import com.cymerio.bbs.widgets.luckdraw_box.IQOOLuckDrawBoxsView;

import app.display.SwipeDismissConfig;

//动画结束后 开始抖动
public final class BoxBounceAnimator extends AnimatorListenerAdapter {
    public final IQOOLuckDrawBoxsView boxsView;
    public final View view;
    public final int startX;
    public final int startY;

    public BoxBounceAnimator(IQOOLuckDrawBoxsView boxsView, ImageView targetView, int startX, int startY) {
        this.boxsView = boxsView;
        this.view = targetView;
        this.startX = startX;
        this.startY = startY;
    }

    @Override
    public void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        final IQOOLuckDrawBoxsView boxsView = this.boxsView;
        final View view = this.view;
        if (null == view) {
            return;
        }
        // 开始抖动
        int distance = SwipeDismissConfig.dpToPxForContext(boxsView.getContext(), 6.0F);
        // With startX 0 and distance 18, X runs 0, 18, -18, 18, -18 in one cycle, while Y drops by
        // distance and holds there.
        PropertyValuesHolder translationX = PropertyValuesHolder.ofFloat("translationX", startX, startX + distance, startX - distance, startX + distance, startX - distance);
        PropertyValuesHolder translationY = PropertyValuesHolder.ofFloat("translationY", startY, startY + distance, startY + distance, startY + distance, startY + distance);
        ObjectAnimator bounceAnimator = ObjectAnimator.ofPropertyValuesHolder(view, translationX, translationY)
                .setDuration(300);
        // Repeats until BoxBlinkAnimator cancels it.
        bounceAnimator.setRepeatCount(ValueAnimator.INFINITE);
        bounceAnimator.addListener(new BoxBlinkAnimator(boxsView, bounceAnimator, view));
        bounceAnimator.start();
    }
}
