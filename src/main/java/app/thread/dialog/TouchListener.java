/*
 * Brings the keyboard back when a touch on the log dialog's text box ends while the keyboard is
 * hidden. It returns false so the text box still handles the touch itself, for focus and cursor
 * placement.
 */
package app.thread.dialog;

import android.view.MotionEvent;
import android.view.View;

import app.ui.InputUtils;

public final class TouchListener implements View.OnTouchListener {

    public final LogDialog dialog;

    public TouchListener(LogDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the lift of the finger is acted on, so one tap triggers at most one showKeyboard
        // call.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            final LogDialog logDialog = dialog;
            final boolean isShown = InputUtils.isKeyboardShown(logDialog.getWindow(), false);
            if (!isShown) {
                InputUtils.showKeyboard(logDialog.logContainer);
            }
        }
        return false;
    }
}
