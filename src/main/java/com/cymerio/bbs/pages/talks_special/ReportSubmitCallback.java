/*
 * Handles the server reply to a submitted report. On success, it clears the report text, closes
 * the dialog if one was given, and confirms with a toast. Otherwise it shows the server's message,
 * or a generic failure toast when the request itself failed.
 */
package com.cymerio.bbs.pages.talks_special;

import com.cymerio.bbs.R;
import com.leaf.net.response.beans.base.ReportResultData;
import com.leaf.net.response.beans.base.ResponsBean;

import app.api.ResponseUtils;

import app.net.ResponseCallback;

import app.dialog.ReportDialog;

import okhttp3.Response;

import app.http.HttpResult;

import org.json.JSONException;

import app.remind.DialogUtils;

import toast.ToastUtils;

public final class ReportSubmitCallback extends ResponseCallback<ResponsBean<ReportResultData>> {
    public final ReportDialog dialog;

    public ReportSubmitCallback(ReportDialog dialog) {
        super();
        this.dialog = dialog;
    }

    @Override
    public void onRequestEnd(boolean success) {
        if (!success) {
            ToastUtils.showToast(R.string.msg_request_failed);
        }
    }

    /**
     * Adds no parsing of its own: the base class result passes through unchanged.
     */
    @SuppressWarnings("rawtypes")
    @Override
    public Object parseResponse(Response response) throws JSONException {
        return super.parseResponse(response);
    }

    @Override
    public void onResponse(HttpResult result) {
        @SuppressWarnings("unchecked")
        ResponsBean<ReportResultData> response = (ResponsBean<ReportResultData>) result.value;

        int code = ResponseUtils.getCode(response);
        if (code == 0) {
            ReportResultData resultModel = ResponseUtils.getData(response);

            // The dialog may be null; the success toast still shows then.
            if (dialog != null) {
                // The input is cleared before dismissing, so the old text is gone if the same
                // dialog is shown again.
                dialog.contentEdit.setText(null);
                DialogUtils.dismissSafely(dialog);
            }
            ToastUtils.showToast(R.string.msg_manage_opt_success_report);

        } else {
            String message = ResponseUtils.getMessage(response);
            ToastUtils.showMessage(message);
        }
    }
}
