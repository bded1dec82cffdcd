/*
 * Routes user actions on the reply list of the special-talks detail fragment. Actions that touch
 * content first pass checkLogin. They then either open fragment dialogs or start ForumApi
 * requests. The server replies come back through the callback classes in this package, which
 * update the item models and the fragment's adapter. The fragment's fields for sunk replies, the
 * reminder and sort order are read and written directly here, so this listener and the fragment
 * share that state.
 */
package com.cymerio.bbs.pages.talks_special;

import dialog.DialogLifecycleListener;
import androidx.fragment.app.FragmentActivity;

import com.cymerio.bbs.thread.CommentItemData;
import com.cymerio.bbs.thread.ThreadReplyItemData;
import com.cymerio.bbs.utils.PageNavigator;
import com.leaf.base_app.activity.manager.BaseActionActivity;
import com.leaf.net.response.beans.User;
import com.leaf.net.response.beans.base.ResponsBean;

import app.api.ForumApi;

import app.net.ResponseCallback;

import app.dialog.ReplyManagerDialog;

import app.thread.holder.CommentFootHolder;
import app.thread.holder.ReplyCommentHolder;
import app.thread.holder.ReplyHeadHolder;
import app.thread.holder.ReplyItemHolder;

import app.listener.ReplyListener;

import app.remind.DialogUtils;

import app.thread.dialog.ReplySortOrder;

public final class ReplyListItemListener implements ReplyListener {
    public final SpecialTalksDetailsTabItemFragment fragment;

    public ReplyListItemListener(SpecialTalksDetailsTabItemFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onReplyItemClick(ThreadReplyItemData replyData, CommentItemData commentData, int clickType) {
        if (!fragment.checkLogin()) {
            return;
        }
        // Types 1 and 2 open the same reply dialog as type 0, then post a follow-up runner 500 ms
        // later. Type 0 and any unknown type only open the dialog.
        Runnable clickRunner;
        switch (clickType) {
            case 0:
            default:
                fragment.showReplyDialog(replyData, commentData, false, null);
                return;
            case 1:
                fragment.showReplyDialog(replyData, commentData, false, null);
                clickRunner = new AddImageClickRunner(this);
                fragment.MainPostDelayed(clickRunner, 500);
                return;
            case 2:
                fragment.showReplyDialog(replyData, commentData, false, null);
                clickRunner = new EmojiSwitchClickRunner(this);
                fragment.MainPostDelayed(clickRunner, 500);
                return;
        }
    }

    @Override
    public boolean hideReplyActionItem() {
        return true;
    }

    @Override
    public boolean hideReplyTag() {
        return true;
    }

    @Override
    public void onReplyItemLongClick(ThreadReplyItemData replyData, CommentItemData commentItem) {
        if (!fragment.checkLogin()) {
            return;
        }
        FragmentActivity activity = fragment.getActivity();
        // The menu choice goes to ReplyManagerMenuCallback, which keeps the same reply and comment
        // for its later actions.
        ReplyManagerMenuCallback listenerCall = new ReplyManagerMenuCallback(this, replyData, commentItem);

        ReplyManagerDialog dialog = new ReplyManagerDialog(activity);
        // Only a BaseActionActivity can take a lifecycle listener; other hosts show the dialog
        // without one.
        if (activity instanceof BaseActionActivity) {
            ((BaseActionActivity) activity).addLifecycleListener(new DialogLifecycleListener(dialog));
        }
        dialog.replyData = replyData;
        dialog.commentData = commentItem;

        dialog.listener = listenerCall;
        DialogUtils.showSafely(dialog);
    }

    @Override
    public void onReplyLikeClick(ReplyHeadHolder holder, ThreadReplyItemData replyData) {
        if (fragment.checkLogin()) {
            // The request asks for the opposite of the current state, while the model stays
            // unchanged until ReplyLikeCallback sees a zero code. A second tap before the reply
            // arrives therefore sends the same wanted state again.
            boolean like = !replyData.isLiked;
            ResponseCallback<ResponsBean> call = new ReplyLikeCallback(replyData, like, holder);
            ForumApi.likePost(replyData.id, call, this, like);
        }
    }

    @Override
    public void onCommentLikeClick(ReplyCommentHolder holder, CommentItemData commentItem) {
        if (fragment.checkLogin()) {
            // A null comment is dropped only after the login check, so a logged-out user still
            // gets the login prompt.
            if (commentItem == null) {
                return;
            }
            boolean like = !commentItem.isLiked;
            ResponseCallback<ResponsBean> call = new CommentLikeCallback(commentItem, like, holder);
            ForumApi.likePost(commentItem.id, call, this, like);
        }
    }

    @Override
    public void onReplyCommentAvatarClick(CommentItemData.UserOfComment user) {
        if (user == null) {
            return;
        }
        PageNavigator.openUserCenter(fragment.getActivity(), user.id, fragment.getTechPageName(), "");
    }

    @Override
    public void onReplyAvatarClick(User replyer) {
        if (replyer == null) {
            return;
        }
        PageNavigator.openUserCenter(fragment.getActivity(), replyer.getAccessUserId(), fragment.getTechPageName(), "");
    }

    @Override
    public void onReplyMoreCommentClick(CommentFootHolder holder, ThreadReplyItemData replyData) {
        if (replyData == null) {
            return;
        }
        // ReplyMoreCommentsCallback appends the loaded page to this reply and rebuilds the adapter
        // data.
        ResponseCallback call = new ReplyMoreCommentsCallback(this, replyData);

        // getMinCommentId serves as the paging position for the next page of comments.
        ForumApi.getComments(this, replyData.id, replyData.getMinCommentId(), call);
    }

    @Override
    public boolean isShowingSinkedReply() {
        return fragment.mShowingReplys;
    }

    @Override
    public void updateShowingSinkedReply(boolean showing) {
        fragment.mShowingReplys = showing;
        fragment.getSmartLayout();
    }

    @Override
    public boolean isSinkedRemindClosed() {
        return fragment.mSinkedRemindClosed;
    }

    @Override
    public void updateSinkedRemindClosed(boolean isClose) {
        fragment.mSinkedRemindClosed = true;
    }

    @Override
    public void onReplyOrderChangeStep(ReplySortOrder order) {
        // Stores the new order before the refresh, so requestTalkReplyData(true) reads it.
        fragment.mSortTypeForThreadReply = order;
        fragment.requestTalkReplyData(true);
    }

    @Override
    public void updateReplyOrCommentDetailsState(boolean show) {
    }

    @Override
    public void toShowSinkedReply(ReplyItemHolder holder) {
        // Both flags change before the adapter is reset, so the list is rebuilt with the updated
        // state.
        this.updateShowingSinkedReply(false);
        this.updateSinkedRemindClosed(true);

        fragment.mAdapter.setData(null, true, null);
    }
}
