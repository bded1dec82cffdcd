/*
 * Caps a RuleDialog's window height at 560dp whenever the observed view's laid-out height changes
 * while the dialog is showing. The width given at construction is reapplied together with the cap.
 */
package app.dialog3;

import android.view.View;

import app.dialog5.RuleDialog;
import density.DensityUtils;

public final class DialogResizeListener implements View.OnLayoutChangeListener {
    public final RuleDialog dialog;

    public final int maxWidth;

    public DialogResizeListener(RuleDialog dialog, int maxWidth) {
        this.dialog = dialog;
        this.maxWidth = maxWidth;
    }

    @Override
    public final void onLayoutChange(View v,
                                     int left,
                                     int top,
                                     int right,
                                     int bottom,
                                     int oldLeft,
                                     int oldTop,
                                     int oldRight,
                                     int oldBottom) {
        int height = Math.abs(top - bottom);
        boolean noHeightChanged = height == Math.abs(oldTop - oldBottom);
        // Layout passes that move the view without changing its height return early, so the window
        // is not relaid out on every pass.
        if (noHeightChanged) {
            return;
        }

        if (dialog.isShowing()) {
            int maxHeight = DensityUtils.dpToPx(this.dialog.getContext(), 560);
            // This only ever shrinks the window. If 560dp comes to 1680px, a 2000px view sets the
            // window to maxWidth by 1680px, while a 1500px view leaves it untouched.
            if (height > maxHeight) {
                dialog.getWindow().setLayout(this.maxWidth, maxHeight);
                dialog.getWindow().getDecorView().requestLayout();
            }
        }
    }
}
