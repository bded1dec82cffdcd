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

/**
 * Applies a confirmed "same problem" toggle to the data and its button.
 */
public final class SameClickCallback extends ResponseCallback<ResponsBean<JSONObject>> {

    public final FeedbackData feedbackData;
    public final boolean same;
    public final View targetView;

    public SameClickCallback(FeedbackData d, boolean isSame, View v) {
        this.feedbackData = d;
        this.same = isSame;
        this.targetView = v;
    }

    @Override
    public void onResponse(HttpResult<ResponsBean<JSONObject>> httpResult) {
        if (ResponseUtils.getCode(httpResult.value) == 0) {
            final FeedbackData d = feedbackData;
            final View v = targetView;
            d.isSame = same;
            // Once marked, the button is disabled and selected, so the mark cannot be undone from
            // this view. targetView must be a TextView.
            v.setEnabled(!d.isSame);
            TextView v1 = (TextView) v;
            v1.setText(d.isSame ? R.string.btn_feedback_samed : R.string.btn_feedback_same);
            v1.setSelected(d.isSame);
        } else {
            ToastUtils.showErrorToast(ResponseUtils.getMessage(httpResult.value));
        }
    }

    @Override
    public void onFailure(boolean isUserException) {
    }

}
