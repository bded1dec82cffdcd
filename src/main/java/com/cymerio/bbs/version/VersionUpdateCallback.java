/*
 * Acts on the user's answer in the update dialog. Showing the dialog for an update that isn't
 * forced records the current time as the last reminder. OK reports the result as accepted, and
 * cancel dismisses the dialog, calls ForumApi.setHttpClients with the class tag used by the
 * download request, and reports the result as declined.
 */
package com.cymerio.bbs.version;

import app.api.ForumApi;
import app.dialog4.VersionUpdateDialog;
import app.remind.DialogListener;
import app.remind.BaseDialog;
import app.remind.DialogUtils;
import app.text.DateUtils;

import com.leaf.data_safe_save.sp.SpManager;

public final class VersionUpdateCallback extends DialogListener.SimpleDialogListener<VersionUpdateDialog, Object> {
    public final IQOOVersionUtil.VersionCheckResult result;
    public final IQOOVersionUtil.VersionCheckCallback callback;

    public VersionUpdateCallback(IQOOVersionUtil.VersionCheckCallback callback, IQOOVersionUtil.VersionCheckResult result) {
        this.result = result;
        this.callback = callback;
    }

    @Override
    public void onShow(BaseDialog dialog) {
        if (!result.isForceUpdate()) {
            SpManager.getSystemSettings().putLong(DateUtils.currentTimeMillis()
                    , "version_check_remind_time");
        }
    }

    @Override
    public void onOkClick(BaseDialog dialog) {
        callback.onDealResult(result, true);
    }

    @Override
    public void onCancelClick(BaseDialog dialog) {
        DialogUtils.dismissSafely(dialog);
        ForumApi.setHttpClients(IQOOVersionUtil.class);
        callback.onDealResult(result, false);
    }

    @Override
    public void onDismiss(BaseDialog dialog) {

    }
}
