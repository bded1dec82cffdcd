/*
 * An activity-lifecycle listener that holds a Dialog and, when an activity is destroyed, dismisses
 * the dialog if it is still showing and drops the reference. Only onActivityDestroyed does
 * anything; the other callbacks are empty.
 */
package dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import app.lifecycle.ActivityCallbacks;

/**
 * 页面销毁时关掉仍在显示的对话框，避免窗口泄漏。
 */
public class DialogLifecycleListener implements ActivityCallbacks {
    public Dialog dialog;

    public DialogLifecycleListener() {
    }

    public DialogLifecycleListener(Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Reads the field once so the null check and the dismiss act on the same dialog.
        Dialog d = dialog;
        if (d != null && d.isShowing()) {
            d.dismiss();
        }
        // Cleared even when the dialog was not showing, so a later destroy does nothing and the
        // dialog is no longer referenced here.
        dialog = null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
