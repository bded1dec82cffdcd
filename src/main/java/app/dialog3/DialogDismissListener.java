/*
 * Adapts the platform dismiss callback to a UserGuidanceDialog, passing that dialog, not the
 * DialogInterface argument, to its listener's onDismiss, and skips the call when no listener is
 * set.
 */
package app.dialog3;

import android.content.DialogInterface;

import app.remind.DialogListener;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    public final UserGuidanceDialog dialog;

    public DialogDismissListener(UserGuidanceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        DialogListener listener = this.dialog.listener;
        if (listener != null) {
            listener.onDismiss(this.dialog);
        }
    }
}
