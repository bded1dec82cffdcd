/*
 * Forwards the platform show callback to the held UserGuidanceDialog's listener as onShow, passing
 * the wrapped dialog rather than the DialogInterface argument, and skips the call when no listener
 * is set.
 */
package app.dialog3;

import android.content.DialogInterface;

import app.remind.DialogListener;

public final class DialogShowListener implements DialogInterface.OnShowListener {

    public final UserGuidanceDialog dialog;

    public DialogShowListener(UserGuidanceDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface dialog) {
        DialogListener listener = this.dialog.listener;
        if (listener != null) {
            listener.onShow(this.dialog);
        }
    }
}
