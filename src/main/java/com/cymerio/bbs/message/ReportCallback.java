/*
 * Handles the server's reply to a private-message report. Code 0 clears and dismisses the report
 * dialog, when one was given, and shows a success toast; any other code shows the server's
 * message. Network failures other than timeouts show the generic request-failed toast, and convert
 * only casts the base class result.
 */
package com.cymerio.bbs.message;

import app.api.ResponseUtils;

import app.net.ResponseCallback;

import com.cymerio.bbs.R;
import com.leaf.net.response.beans.base.ReportResultData;
import com.leaf.net.response.beans.base.ResponsBean;

import app.dialog.ReportDialog;

import app.http.HttpResult;

import org.json.JSONException;

import app.remind.DialogUtils;

import toast.ToastUtils;

public final class ReportCallback extends ResponseCallback<ResponsBean<ReportResultData>> {
    public final ReportDialog dialog;

    public ReportCallback(ReportDialog reportDialog) {
        this.dialog = reportDialog;
    }

    @Override
    public final void onResponse(HttpResult<ResponsBean<ReportResultData>> httpResult) {
        if (ResponseUtils.getCode(httpResult.value) == 0) {
            ResponseUtils.getData(httpResult.value);
            ReportDialog reportDialog = this.dialog;
            // With a null dialog the success toast still shows; only the clearing and dismissal
            // are skipped.
            if (reportDialog != null) {
                // The reason text is cleared before dismissal, so the dialog's input is empty if
                // it is shown again.
                reportDialog.contentEdit.setText((CharSequence) null);
                DialogUtils.dismissSafely(reportDialog);
            }
            ToastUtils.showRes(R.string.msg_manage_opt_success_report);
            return;
        }
        ToastUtils.showText(ResponseUtils.getMessage(httpResult.value));
    }

    @Override
    public final Object convert(okhttp3.Response body) throws JSONException {
        return (ResponsBean) super.convert(body);
    }

    @Override
    public final void onNetworkResult(boolean timeout) {
        if (!timeout) {
            ToastUtils.showRes(R.string.msg_request_failed);
        }
    }
}
