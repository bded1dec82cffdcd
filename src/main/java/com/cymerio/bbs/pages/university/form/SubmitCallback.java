/*
 * Receives the result of the form post made by the fragment's toSubmit. Both the response path and
 * the failure path clear isSubmit and recompute the submit button, re-enabling the button that
 * toSubmit disabled. A response code of 0 shows a success toast and, after 500 ms, runs
 * SubmitSuccessTask. Any other code shows the server's message. onComplete adds a generic failure
 * toast whenever the request did not succeed.
 */
package com.cymerio.bbs.pages.university.form;

import com.cymerio.bbs.R;
import com.leaf.net.response.beans.base.ResponsBean;

import app.api.ResponseUtils;
import app.net.ResponseCallback;
import app.http.HttpResult;
import toast.ToastUtils;

public final class SubmitCallback extends ResponseCallback<ResponsBean<String>> {

    public SubmitCallback(UniversityAllianceJoinFormFragment fragment) {
        this.fragment = fragment;
    }

    public final UniversityAllianceJoinFormFragment fragment;

    @Override
    public void onResponse(HttpResult<ResponsBean<String>> result) {
        fragment.isSubmit = false;
        fragment.updateSubmitBtn();

        ResponsBean<String> responsBean = result.value;
        if (ResponseUtils.getCode(responsBean) == 0) {

            ToastUtils.showText("提交成功");
            fragment.MainPostDelayed(new SubmitSuccessTask(this), 500L);

        } else {
            ToastUtils.showText(ResponseUtils.getMessage(responsBean));
        }
    }

    @Override
    public void onFailure(HttpResult<ResponsBean<String>> result, boolean httpNoNetErr, boolean msg) {
        super.onFailure(result, httpNoNetErr, msg);

        fragment.isSubmit = false;
        fragment.updateSubmitBtn();
    }

    @Override
    public void onComplete(boolean success) {
        if (!success) {

            ToastUtils.showRes(R.string.msg_request_failed);
        }
    }
}
