/*
 * Adds nothing of its own: the constructor passes the dialog to DialogLifecycleListener, and all
 * behaviour is inherited from it.
 */
package actiondialog;

import app.remind.BaseDialog;
import dialog.DialogLifecycleListener;

/**
 * Binds a dialog to the page that shows it: when the page is destroyed the dialog is closed if it
 * is still showing.
 */
public class DialogLifecycleBinder extends DialogLifecycleListener {

    public DialogLifecycleBinder(BaseDialog dialog) {
        super(dialog);
    }
}
