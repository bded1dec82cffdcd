/*
 * Runnable that calls show on a given Toast; it adds no checks, so toast must not be null.
 */
package toast;

import android.widget.Toast;

/**
 * Shows a prepared toast when run, so it can be posted to the main-thread handler.
 */
public final class ShowToastRunnable implements Runnable {

    public final Toast toast;

    public ShowToastRunnable(Toast toast) {
        this.toast = toast;
    }

    @Override
    public void run() {
        toast.show();
    }
}
