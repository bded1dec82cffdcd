/*
 * Null-tolerant helpers to show, dismiss and test dialogs without letting failures escape to the
 * caller.
 */
package app.remind;

import android.app.Dialog;

import logging.AppLogger;

/**
 * 弹窗管理
 */

public final class DialogUtils {

    public static void dismissSafely(Dialog dialog) {
        // Does nothing for a null or hidden dialog; any Throwable from dismiss is swallowed
        // silently.
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * 判断dialog是否正在展示
     *
     * @param baseDialog 弹窗
     * @return 正在展示返回true，否则false
     */
    public static boolean isDialogShowing(BaseDialog baseDialog) {
        return baseDialog != null && baseDialog.isShowing();
    }

    public static void showSafely(Dialog dialog) {
        if (dialog == null) return;
        // An already-showing dialog is left alone; an Exception from show is only logged.
        if (!dialog.isShowing()) {
            try {
                dialog.show();
            } catch (Exception e) {
                AppLogger.log("dialog show failed");
            }
        }
    }
}
