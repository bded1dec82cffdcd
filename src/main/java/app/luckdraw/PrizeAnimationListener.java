/*
 * Animator listener for the lucky-draw spin. At start it decides whether the selected highlight is
 * drawn and resets the animated value to 0. At end it pins the value to the chosen slot, then one
 * second later shows the prize dialog and notifies the draw-state callback.
 */
package app.luckdraw;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.cymerio.bbs.widgets.luckdraw.IQOOLuckDrawView;
import com.leaf.net.response.beans.PrizeData;

public final class PrizeAnimationListener extends AnimatorListenerAdapter {

    public final IQOOLuckDrawView luckDrawView;
    public final PrizeData prize;

    public PrizeAnimationListener(IQOOLuckDrawView view, PrizeData data) {
        luckDrawView = view;
        prize = data;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        super.onAnimationStart(animation);

        final IQOOLuckDrawView view = luckDrawView;
        // The highlight is enabled only when the view has a selected-state bitmap.
        view.showSelected = IQOOLuckDrawView.getSelectedBitmap(view) != null;
        view.setAnimValue(0);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        super.onAnimationEnd(animation);

        final IQOOLuckDrawView view = luckDrawView;
        // The animator stopped at 32 plus the slot id; setting the plain id leaves the value on
        // the chosen slot.
        view.setAnimValue(view.selectedIndex);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                luckDrawView.showPrizeDialog(prize);

                if (luckDrawView.drawStateCallback != null) {
                    luckDrawView.drawStateCallback.onFinish();
                }
            }
        }, 1000L);
    }
}
