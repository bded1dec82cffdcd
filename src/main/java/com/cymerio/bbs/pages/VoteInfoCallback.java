/*
 * Handles the reply to a vote request. Code 0 makes the owning handler's fragment call
 * getVoteThread, and any other code shows the server's message as a toast. onFinish shows a
 * generic failure toast when the request did not succeed.
 */
package com.cymerio.bbs.pages;

import app.api.ResponseUtils;
import app.net.ResponseCallback;
import app.http.HttpResult;
import toast.ToastUtils;

import com.cymerio.bbs.R;
import com.leaf.net.response.beans.ContentOperat;
import com.leaf.net.response.beans.base.ResponsBean;

import java.util.List;
import java.util.Map;

public final class VoteInfoCallback extends ResponseCallback<ResponsBean<Map<Integer, ContentOperat<List<ContentOperat.ContentVote>>>>> {
    public final SystemUpdaterFragment.VoteHandler owner;

    public VoteInfoCallback(SystemUpdaterFragment.VoteHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onSuccess(HttpResult<ResponsBean<Map<Integer, ContentOperat<List<ContentOperat.ContentVote>>>>> result) {
        if (ResponseUtils.getCode(result.value) == 0) {
            owner.fragment.getVoteThread();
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
