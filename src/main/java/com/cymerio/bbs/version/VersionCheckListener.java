/*
 * Handles the reply to a version check. A zero code either opens the update dialog or, outside
 * silent mode, tells the user the app is current; any other code shows the server's message.
 * Errors and cancels end the same way as handled replies: whenever a callback is set, its onStart
 * runs once the outcome is dealt with. A failed request also shows a generic failure toast from
 * onRequestFinish.
 */
package com.cymerio.bbs.version;

import android.app.Activity;
import android.view.Gravity;

import com.cymerio.bbs.R;
import com.leaf.base_app.activity.manager.BaseActionActivity;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.net.response.beans.base.ResponsBean;

import app.api.ResponseUtils;
import app.net.ResponseCallback;
import dialog.DialogLifecycleListener;
import app.dialog4.VersionUpdateDialog;
import app.http.HttpResult;
import app.remind.DialogUtils;
import app.res.AppContext;
import toast.ToastUtils;

public final class VersionCheckListener extends ResponseCallback<ResponsBean<IQOOVersionUtil.VersionCheckResult>> {
    public final IQOOVersionUtil.VersionCheckCallback callback;
    public final boolean silent;
    public final Activity activity;

    public VersionCheckListener(Activity activity, IQOOVersionUtil.VersionCheckCallback callback, boolean silent) {
        this.callback = callback;
        this.silent = silent;
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        // A cancel is treated as a network error so the callback still hears onStart.
        onError(null, true, false);
    }

    @Override
    public void onError(HttpResult<ResponsBean<IQOOVersionUtil.VersionCheckResult>> result, boolean isFromNet, boolean isCancel) {
        super.onError(result, isFromNet, isCancel);
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    public void onSuccess(HttpResult<ResponsBean<IQOOVersionUtil.VersionCheckResult>> result) {
        int code = ResponseUtils.getCode(result.value);

        if (code == 0) {
            IQOOVersionUtil.VersionCheckResult versionCheckResult = ResponseUtils.getData(result.value);
            if (versionCheckResult.isForceUpdate()) {
                // A forced update stores 0 as the last reminder time, while VersionUpdateCallback
                // stores the show time only for updates that are not forced.
                SpManager.getSystemSettings().putLong(0L, "version_check_remind_time");
            }

            if (callback != null) {
                callback.onResult(versionCheckResult);
            }

            if (versionCheckResult.isNeedUpdate()) {
                //非静默模式更新，或者有提醒的时候
                if (!silent || SpManager.getSystemSettings().shouldRemindVersionCheck()) {
                    String title = AppContext.getFormattedString(R.string.dialog_version_update_title, versionCheckResult.getVersionName());
                    // A forced update puts the dialog in single-button mode.
                    boolean singleButtonMode = versionCheckResult.isForceUpdate();
                    VersionUpdateDialog dialog = null;
                    if (callback != null) {
                        // A dialog the callback already holds is reused; otherwise a new one is
                        // tied to the activity's lifecycle when the activity supports lifecycle
                        // listeners, and is handed back through onDialogCreated.
                        dialog = callback.getDialog();
                    }
                    if (dialog == null) {
                        dialog = new VersionUpdateDialog(activity);
                        if (activity instanceof BaseActionActivity) {
                            ((BaseActionActivity) activity).addLifecycleListener(new DialogLifecycleListener(dialog));
                        }
                        if (callback != null) {
                            callback.onDialogCreated(dialog);
                        }
                    }
                    dialog.setTitle(title);
                    dialog.message = versionCheckResult.getUpdateContent();
                    dialog.okTextRes = R.string.dialog_btn_update_im;
                    dialog.cancelTextRes = R.string.dialog_btn_update_wait;
                    dialog.singleButtonMode = singleButtonMode;
                    dialog.setCancelable(false);
                    dialog.sureTextRes = R.string.dialog_btn_update_im;
                    dialog.updateButtons();
                    dialog.singleButtonMode = singleButtonMode;
                    dialog.updateButtons();
                    // Button clicks and the show event go to VersionUpdateCallback with this
                    // result.
                    dialog.listener = new VersionUpdateCallback(callback, versionCheckResult);
                    dialog.messageGravity = Gravity.LEFT;
                    DialogUtils.showSafely(dialog);
                }
                // Each branch returns early only when there is no callback; otherwise all of them
                // fall through to onStart at the end.
                if (callback == null) {
                    return;
                }

            } else {
                if (!this.silent) {
                    ToastUtils.showToast(R.string.msg_current_is_last_version);
                }
                if (callback == null) {
                    return;
                }
            }
        } else {
            ToastUtils.showMessage(ResponseUtils.getMessage(result.value));
            if (callback == null) {
                return;
            }
        }
        callback.onStart();
    }

    @Override
    public void onRequestFinish(boolean succeeded) {
        if (!succeeded) {
            // Shown for any request that did not succeed, in addition to onError's handling.
            ToastUtils.showToast(R.string.msg_request_failed);
        }
    }
}
