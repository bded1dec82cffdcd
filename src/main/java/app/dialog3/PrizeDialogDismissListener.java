/*
 * Forwards a prize dialog's dismissal to that dialog's own listener, passing the dialog rather
 * than the DialogInterface argument. The listener is read at dismiss time, and nothing happens
 * when it is null.
 */
package app.dialog3;

import android.content.DialogInterface;

import app.remind.DialogListener;

public final class PrizeDialogDismissListener implements DialogInterface.OnDismissListener {

    public final PrizeDialog prizeDialog;

    public PrizeDialogDismissListener(PrizeDialog prizeDialog) {
        this.prizeDialog = prizeDialog;
    }

    @Override public final void onDismiss(DialogInterface dialog) {
        final PrizeDialog prizeDialog = this.prizeDialog;

        DialogListener listener = prizeDialog.listener;
        if (listener != null) {
            listener.onDismiss(prizeDialog);
        }
    }
}
