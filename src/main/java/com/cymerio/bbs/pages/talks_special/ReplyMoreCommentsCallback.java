/*
 * Loads the next page of comments under one reply. Comment content is parsed during response
 * parsing. onResponse then appends the page to the reply model and rebuilds the fragment's adapter
 * data from getUIData. A transport failure shows a toast, and a non-zero code shows the server
 * message.
 */
package com.cymerio.bbs.pages.talks_special;

import com.cymerio.bbs.R;
import com.cymerio.bbs.thread.CommentItemData;
import com.cymerio.bbs.thread.ThreadReplyItemData;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.base.ResponsBean;

import app.api.ResponseUtils;

import app.net.ResponseCallback;

import okhttp3.Response;

import app.http.HttpResult;

import java.util.List;

import org.json.JSONException;

import app.text.CollectionUtils;

import toast.ToastUtils;

public final class ReplyMoreCommentsCallback extends ResponseCallback<ResponsBean<PageListData<CommentItemData>>> {
    public final ReplyListItemListener listener;
    public final ThreadReplyItemData replyItem;

    public ReplyMoreCommentsCallback(ReplyListItemListener listener, ThreadReplyItemData replyItem) {
        super();
        this.listener = listener;
        this.replyItem = replyItem;
    }

    @Override
    public void onRequestEnd(boolean success) {
        if (success) {
            // no work.
        } else {
            ToastUtils.showToast(R.string.msg_request_failed);
        }
    }

    // Parses the content of each loaded comment while still off the main thread.
    @Override
    public Object parseResponse(Response response) throws JSONException {
        Object obj = super.parseResponse(response);

        // Content is parsed only for a zero code; other responses are returned unchanged for
        // onResponse to report.
        if (ResponseUtils.getCode((ResponsBean) obj) == 0) {
            @SuppressWarnings("unchecked")
            ResponsBean<? extends PageListData<CommentItemData>> cast =
                    (ResponsBean<? extends PageListData<CommentItemData>>) obj;
            PageListData<CommentItemData> data = cast.Data;
            // A missing data object gives a null list instead of an exception.
            List<CommentItemData> commentList = data == null ? null : data.getPageData();
            int commentLength = CollectionUtils.sizeOf(commentList);

            // Each comment is parsed in place, so onResponse gets objects whose content is ready
            // to show.
            for (int i = 0; i < commentLength; i++) {
                CommentItemData comment = commentList.get(i);
                CommentItemData.parserContent(comment);
            }
        }
        return obj;
    }

    @Override
    public void onResponse(HttpResult result) {
        @SuppressWarnings("unchecked")
        ResponsBean<PageListData<CommentItemData>> content = (ResponsBean<PageListData<CommentItemData>>) result.value;

        int code = ResponseUtils.getCode(content);
        if (code == 0) {
            PageListData<CommentItemData> data = ResponseUtils.getData(content);
            List<CommentItemData> commentList = data == null ? null : data.getPageData();

            // The page is appended to the reply before the adapter reads the fragment's UI data,
            // so the new comments are part of the rebuilt list.
            replyItem.addNextPageComments(commentList);
            listener.fragment.mAdapter.setData(listener.fragment.getUIData(), true, null);
        } else {
            String msg = ResponseUtils.getMessage(content);
            ToastUtils.showMessage(msg);
        }
    }
}
