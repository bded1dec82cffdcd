/*
 * Watches the log dialog's window for layout changes and swaps its button set only when the
 * keyboard goes from hidden to shown or back.
 */
package app.thread.dialog;

import android.view.View;

import app.ui.InputUtils;

public final class LayoutChangeListener implements View.OnLayoutChangeListener {

    public final LogDialog dialog;

    public LayoutChangeListener(LogDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        final LogDialog logDialog = dialog;
        final boolean shownNow = InputUtils.isKeyboardShown(logDialog.getWindow(), true);
        // The previous state is read before it is overwritten, so the comparison below catches
        // exactly one transition per change.
        final boolean shownBefore = logDialog.keyboardShown;
        logDialog.keyboardShown = shownNow;

        // Most layout passes do not change keyboard visibility, so they skip the button update.
        if (shownBefore != shownNow) {
            logDialog.updateButtons(shownNow);
        }
    }
}
