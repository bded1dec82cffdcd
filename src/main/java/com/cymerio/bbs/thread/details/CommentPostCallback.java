/*
 * Handles the response to posting a comment under a reply. parseBody parses the returned comment's
 * content when the code is 0. On code 0, onSuccess shows a success toast and resets the reply
 * actions dialog. It then sends a tracking event built from the new comment, the comment or reply
 * being answered, and the thread info. Finally it appends the new comment to the reply, tells the
 * fragment and refreshes the adapter. A nonzero code shows the server message, and onComplete does
 * nothing, so transport failures show no toast from this class.
 */
package com.cymerio.bbs.thread.details;

import app.thread.holder.ThreadDetailAdapter;

import app.api.ResponseUtils;

import app.net.ResponseCallback;

import com.cymerio.bbs.R;
import com.cymerio.bbs.thread.CommentItemData;
import com.cymerio.bbs.thread.ThreadAllTypeSimpleInfo;
import com.cymerio.bbs.thread.ThreadReplyItemData;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.net.response.beans.base.ResponsBean;
import com.leaf.net.response.beans.base.SimpleResponse;

import app.http.HttpResult;

import java.util.HashMap;

import okhttp3.Response;

import org.json.JSONException;

import toast.ToastUtils;

import app.tracking.PageTracker;
import app.tracking.SensorsTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;

import app.text.StringUtils;

public final class CommentPostCallback extends ResponseCallback<ResponsBean<CommentItemData>> {
    private final CommentItemData comment;
    private final ThreadReplyItemData reply;
    private final BaseThreadDetailsFragment fragment;

    public CommentPostCallback(CommentItemData comment, ThreadReplyItemData reply, BaseThreadDetailsFragment fragment) {
        super();
        this.fragment = fragment;
        this.comment = comment;
        this.reply = reply;
    }

    /**
     * The cast is unchecked because super.parseBody returns a plain Object.
     */
    @SuppressWarnings("unchecked")
    @Override
    public final Object parseBody(Response input) throws JSONException {
        ResponsBean<CommentItemData> rb = (ResponsBean<CommentItemData>) super.parseBody(input);
        // Content parsing runs only for code 0 bodies, so error responses are returned as parsed
        // by the superclass.
        if (ResponseUtils.getCode(rb) == 0) {
            CommentItemData comment = ResponseUtils.getData(rb);
            CommentItemData.parserContent(comment);
        }
        return rb;
    }

    @Override
    public final void onComplete(boolean success) {}

    @Override
    public final void onSuccess(HttpResult result) {
        if (ResponseUtils.getCode((SimpleResponse) result.value) == 0) {
            ToastUtils.showToastRes(R.string.msg_comment_success);
            // Resetting is skipped when the fragment holds no reply actions dialog.
            if(fragment.mReplyActionsDialog!=null){
                fragment.mReplyActionsDialog.reset();
            }
            if(comment==null){
                String contentTg = reply.content;
            }
            // The new comment comes from the response body; the tracking block below requires it
            // to be non-null.
            CommentItemData newComment = (CommentItemData) ResponseUtils.getData((ResponsBean) result.value);
            TrackRecord trackRecord ;
            trackRecord = fragment.createTechReportPoint(TrackEvent.Event_PostComment_Comment);
            ThreadAllTypeSimpleInfo threadAllType = fragment.getThreadAllTypeInfo();
            // Locking on PageTracker.class serialises this check-and-report block with any other
            // code that locks the same class.
            synchronized (PageTracker.class) {
                // Tracking needs a record that has not been reported, an event with reportEnabled
                // set, thread info and a new comment; if any is missing, the event is skipped but
                // the comment is still added below.
                if (trackRecord != null && !trackRecord.reported) {
                    TrackEvent event = trackRecord.event;
                    if (event != null && event.reportEnabled && (threadAllType != null && newComment != null)) {
                        HashMap map = PageTracker.createBaseParams(trackRecord, null, null);
                        map.put("interact_type", trackRecord.event.label);
                        map.put("comment_content", StringUtils.toStringSafe(newComment.content));
                        int currentUserId = SpManager.getInstance().getUserId();
                        int authorId = threadAllType.user_id;
                        int commentUserId = 0;
                        // Compares the logged-in user id with the thread author id; e.g. 1001 and
                        // 1001 give "true".
                        map.put("is_author", "" + (currentUserId == authorId));
                        map.put("is_follower", "" + threadAllType.isFollow);
                        CommentItemData.UserOfComment commentUser = newComment.commentUser;
                        // Falls back to replyUser when commentUser is null; if both are null, the
                        // id stays 0 and the name, group and title become empty strings.
                        if (commentUser == null) {
                            commentUser = newComment.replyUser;
                        }
                        if (commentUser != null) {
                            commentUserId = commentUser.id;
                        }
                        String commentUserName = commentUser != null ? commentUser.nickname : "";
                        String groupName;
                        CommentItemData.Group groups;
                        // The group name prefers a non-empty groups.name, then groups.groupName,
                        // then "".
                        if (commentUser != null && (groups = commentUser.groups) != null && !StringUtils.isEmptyString(groups.name)) {
                            groupName = commentUser.groups.name;
                        } else if (commentUser != null && commentUser.groups != null) {
                            groupName = commentUser.groups.groupName;
                        } else {
                            groupName = "";
                        }
                        String commentUserTitle = commentUser != null ? commentUser.title : "";
                        // The original content is the comment being answered if there is one, else
                        // the reply, else "".
                        String originalContent = comment != null ? comment.content : reply != null ? reply.content : "";
                        map.put("comment_iqooer_id", StringUtils.toStringSafe(commentUserId));
                        map.put("comment_iqooer_name", StringUtils.toStringSafe(commentUserName));
                        map.put("comment_iqooer_group", StringUtils.toStringSafe(groupName));
                        map.put("comment_iqooer_title", StringUtils.toStringSafe(commentUserTitle));
                        map.put("original_comment_content", originalContent);
                        map.put("author_iqooer_id", StringUtils.toStringSafe(threadAllType.user_id));
                        map.put("author_iqooer_name", threadAllType.user_nickname);
                        map.put("author_iqooer_group", threadAllType.user_group_name);
                        map.put("author_iqooer_title", threadAllType.user_title_name);
                        map.put("post_id", "" + threadAllType.id);
                        map.put("post_title", threadAllType.title);
                        map.put("post_type", threadAllType.getTypeName());
                        map.put("post_time", PageTracker.formatTime(threadAllType.createdAt));
                        map.put("module", threadAllType.getModule());
                        map.put("tag", threadAllType.topic_name);
                        map.put("post_content", threadAllType.contentText);
                        map.put("word_count", "" + StringUtils.countWords(threadAllType.contentText));
                        map.put("image_count", "" + threadAllType.image_count);
                        map.put("is_featured", "" + threadAllType.isEssence);
                        map.put("is_pinned", "" + threadAllType.isStick);
                        map.put("is_homepage_pinned", "" + threadAllType.is_homepage_pinned);
                        map.put("is_hot", "" + threadAllType.isHot);
                        map.put("is_recommended", "" + threadAllType.isSite);
                        map.put("is_sunken", "" + threadAllType.isSink);
                        // The map is converted to properties and sent under the event's eventName.
                        SensorsTracker.track(trackRecord.event.eventName, SensorsTracker.toProperties(map));
                    }
                }
            }
            // The reply model is updated before the fragment callback and the adapter refresh, so
            // both see the new comment.
            reply.add_new_comment(newComment);
            fragment.onRepyDataAddedOrDel(reply, newComment, true);
            ((ThreadDetailAdapter) fragment.getAdapter()).notifyDataSetChanged();
            ((ThreadDetailAdapter) fragment.getAdapter()).notifyDataSetChanged();
        } else {
            ToastUtils.showToast(ResponseUtils.getMessage((SimpleResponse) result.value));
        }
    }
}
