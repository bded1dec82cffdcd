/*
 * Handles the server reply to a vote on the feedback page. Only the code and message of the reply
 * are read; the returned vote map is not. When onFinish reports failure, a generic request-failed
 * toast is shown.
 */
package com.cymerio.bbs.pages.feedback;

import app.api.ResponseUtils;
import app.net.ResponseCallback;
import app.http.HttpResult;
import toast.ToastUtils;

import com.cymerio.bbs.R;
import com.leaf.net.response.beans.ContentOperat;
import com.leaf.net.response.beans.base.ResponsBean;

import java.util.List;
import java.util.Map;

/**
 * Callback for a vote on the feedback page. On success it asks the fragment to reload the vote
 * threads. On a nonzero code it shows the server's message.
 */
public final class VoteThreadCallback extends ResponseCallback<ResponsBean<Map<Integer, ContentOperat<List<ContentOperat.ContentVote>>>>> {
    public final FeedBackFragment fragment;

    public VoteThreadCallback(FeedBackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(HttpResult<ResponsBean<Map<Integer, ContentOperat<List<ContentOperat.ContentVote>>>>> result) {
        if (ResponseUtils.getCode(result.value) == 0) {
            // The vote threads are fetched again rather than patched in place, so the counts shown
            // come from a fresh request.
            fragment.getVoteThread();
        } else {
            ToastUtils.showToast(ResponseUtils.getMessage(result.value));
        }
    }

    @Override
    public final void onFinish(boolean success) {
        if (!success) {
            ToastUtils.showToast(R.string.msg_request_failed);
        }
    }
}
