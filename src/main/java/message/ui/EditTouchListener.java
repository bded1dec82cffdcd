/*
 * On each finger lift over the reply field, opens the soft keyboard if it is not already shown,
 * then returns false so the field still handles the touch itself.
 */
package message.ui;

import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import app.ui.InputUtils;

public final class EditTouchListener implements View.OnTouchListener {

    public final ReplyDialog dialog;

    public EditTouchListener(ReplyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            ReplyDialog dialog = this.dialog;
            Window window = dialog.getWindow();
            if (!InputUtils.isKeyboardShown(window, false)) {
                InputUtils.showKeyboard(dialog.editText);
            }
        }
        return false;
    }

}
