/*
 * Reopens the soft keyboard when the user lifts a finger on the reply field while the keyboard is
 * hidden, for example after the emoji panel took its place.
 */
package app.dialog;

import android.view.MotionEvent;
import android.view.View;

import app.ui.InputUtils;

public final class ReplyTouchListener implements View.OnTouchListener {

    public final ReplyDialog owner;

    public ReplyTouchListener(ReplyDialog owner) {
        this.owner = owner;
    }

    @Override public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            ReplyDialog dialog = owner;
            if (!InputUtils.isKeyboardShown(dialog.getWindow(), false)) {
                InputUtils.showKeyboard(dialog.editText);
            }
        }
        // Returning false leaves the touch to the field's own handling.
        return false;
    }
}
