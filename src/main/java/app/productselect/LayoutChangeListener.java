/*
 * Runs on each layout pass of the dialog's bottom button area and picks the small or the default
 * button row, depending on how much room the soft keyboard takes.
 */
package app.productselect;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.display.SwipeDismissConfig;
import screen.ScreenUtils;
import app.ui.InputUtils;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {

    public final ProductSelectorDialog dialog;
    public final Context context;

    public LayoutChangeListener(ProductSelectorDialog dialog, FragmentActivity owner) {
        this.dialog = dialog;
        this.context = owner;
    }

    @Override
    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        ProductSelectorDialog dialog = this.dialog;
        // The threshold is the keyboard height minus a 100dp allowance. For example, a 900px
        // keyboard with a 300px allowance gives 600; a view ending at 1700 on a 2400px screen
        // leaves a 700 gap, so the small row shows.
        int softKeyboardHeight = InputUtils.getSoftKeyboardHeight(dialog.getWindow()) - SwipeDismissConfig.dpToPxForContext(context, 100.0F);
        dialog.updateButtonLayout(softKeyboardHeight > 0 && (ScreenUtils.getScreenHeight() - bottom) >= softKeyboardHeight);
    }
}
