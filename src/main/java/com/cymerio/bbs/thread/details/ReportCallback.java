/*
 * Handles the report submission response. On code 0 it clears the dialog's input, dismisses the
 * dialog and shows the report-success toast. A nonzero code shows the server message, and a failed
 * request shows a generic failure toast; parseBody only delegates to the superclass.
 */
package com.cymerio.bbs.thread.details;

import app.api.ResponseUtils;

import app.net.ResponseCallback;

import com.cymerio.bbs.R;
import com.leaf.net.response.beans.base.ReportResultData;
import com.leaf.net.response.beans.base.ResponsBean;
import com.leaf.net.response.beans.base.SimpleResponse;

import app.dialog.ReportDialog;

import app.http.HttpResult;

import okhttp3.Response;

import org.json.JSONException;

import app.remind.DialogUtils;

import toast.ToastUtils;

public final class ReportCallback extends ResponseCallback<ResponsBean<ReportResultData>> {
    private final ReportDialog dialog;

    public ReportCallback(ReportDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public final Object parseBody(Response input) throws JSONException {
        return super.parseBody(input);
    }

    @Override
    public final void onSuccess(HttpResult result) {
        if (ResponseUtils.getCode((SimpleResponse) result.value) == 0) {
            ReportResultData data = (ReportResultData) ResponseUtils.getData((ResponsBean) result.value);
            // With no dialog attached, only the success toast is shown.
            if (dialog != null) {
                dialog.contentEdit.setText(null);
                DialogUtils.dismissSafely(dialog);
            }
            ToastUtils.showToastRes(R.string.msg_manage_opt_success_report);
        } else {
            ToastUtils.showToast(ResponseUtils.getMessage((SimpleResponse) result.value));
        }
    }

    @Override
    public final void onComplete(boolean success) {
        if (!success) {
            ToastUtils.showToastRes(R.string.msg_request_failed);
        }
    }
}
