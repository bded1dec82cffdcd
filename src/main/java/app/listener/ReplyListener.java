/*
 * Declares the reply- and comment-level callbacks of a thread page: clicks, long clicks, avatar
 * taps and like taps, several of which carry the view holder involved. It also declares paired
 * state accessors whose getter and setter must be served by the same implementer to stay
 * consistent: isShowingSinkedReply with updateShowingSinkedReply, and isSinkedRemindClosed with
 * updateSinkedRemindClosed. ThreadCallbacks extends it, and its Delegate forwards every method
 * here through one replyListener field.
 */
package app.listener;

import com.cymerio.bbs.thread.CommentItemData;
import com.cymerio.bbs.thread.ThreadReplyItemData;
import com.leaf.net.response.beans.User;

import app.thread.holder.CommentFootHolder;
import app.thread.holder.ReplyCommentHolder;
import app.thread.holder.ReplyHeadHolder;
import app.thread.holder.ReplyItemHolder;

import app.thread.dialog.ReplySortOrder;

public interface ReplyListener {
    void onReplyItemLongClick(ThreadReplyItemData replyData, CommentItemData appendComment);

    /**
     * position is handed on unchanged by ThreadCallbacks.Delegate, so its meaning and range are
     * set by whoever calls this method.
     */
    void onReplyItemClick(ThreadReplyItemData replyData, CommentItemData appendComment, int position);

    void onReplyCommentAvatarClick(CommentItemData.UserOfComment user);

    void onReplyAvatarClick(User user);

    void updateReplyOrCommentDetailsState(boolean isPrivateEmptyContent);

    boolean isShowingSinkedReply();

    void updateShowingSinkedReply(boolean showingSinkedReply);

    boolean hideReplyActionItem();

    boolean hideReplyTag();

    void onReplyOrderChangeStep(ReplySortOrder sortOrder);

    void onReplyLikeClick(ReplyHeadHolder holder, ThreadReplyItemData replyData);

    void onReplyMoreCommentClick(CommentFootHolder holder, ThreadReplyItemData replyData);

    void toShowSinkedReply(ReplyItemHolder holder);

    boolean isSinkedRemindClosed();

    void updateSinkedRemindClosed(boolean sinkedRemindClosed);

    void onCommentLikeClick(ReplyCommentHolder holder, CommentItemData commentData);
}
