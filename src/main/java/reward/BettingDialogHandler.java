/*
 * Only passes the dialog to DialogLifecycleListener; all lifecycle handling lives in that
 * superclass.
 */
package reward;

import app.dialog.BettingDialog;
import dialog.DialogLifecycleListener;

/**
 * Ties the betting dialog to its activity: when the page is destroyed the dialog, if still
 * showing, is dismissed so its window does not leak.
 */
public final class BettingDialogHandler extends DialogLifecycleListener {

    public BettingDialogHandler(BettingDialog dialog) {
        super(dialog);
    }
}
