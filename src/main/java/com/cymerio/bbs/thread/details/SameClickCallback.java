/*
 * Applies the server's answer to a mark-same request. On code 0 it stores the requested flag in
 * the feedback bean captured at click time, then sets the button's enabled, text and selected
 * state from that flag. Other codes show the server message, and transport failures are ignored.
 */
package com.cymerio.bbs.thread.details;

import android.view.View;
import android.widget.TextView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.thread.FeedbackData;
import com.leaf.net.response.beans.base.ResponsBean;

import app.api.ResponseUtils;

import toast.ToastUtils;

import app.net.ResponseCallback;

import org.json.JSONObject;

import app.http.HttpResult;

public final class SameClickCallback extends ResponseCallback<ResponsBean<JSONObject>> {

    public final FeedbackData feedbackData;
    public final boolean same;
    /**
     * Must be a TextView, since onResponse casts it.
     */
    public final View targetView;

    public SameClickCallback(FeedbackData feedbackData, boolean isSame, View targetView) {
        this.feedbackData = feedbackData;
        this.same = isSame;
        this.targetView = targetView;
    }

    @Override
    public void onResponse(HttpResult<ResponsBean<JSONObject>> httpResult) {
        if (ResponseUtils.getCode(httpResult.value) == 0) {
            final FeedbackData data = feedbackData;
            final View view = targetView;
            data.isSame = same;
            // Once marked same the button is disabled, so this button cannot undo the mark; with a
            // false flag it stays enabled.
            view.setEnabled(!data.isSame);
            TextView textView = (TextView) view;
            textView.setText(data.isSame ? R.string.btn_feedback_samed : R.string.btn_feedback_same);
            textView.setSelected(data.isSame);
        } else {
            ToastUtils.showErrorToast(ResponseUtils.getMessage(httpResult.value));
        }
    }

    @Override
    public void onFailure(boolean isUserException) {
    }

}
