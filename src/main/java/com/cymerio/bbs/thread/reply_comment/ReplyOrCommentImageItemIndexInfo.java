/*
 * Flattens a reply and its shown comments into a list of image entries, one for each item that has
 * images. Each entry keeps the ids needed to find its item again, plus the URL and live URL of
 * that item's first image. replyOrComment is true when the entry came from the reply and false
 * when it came from a comment.
 */
package com.cymerio.bbs.thread.reply_comment;

import com.cymerio.bbs.thread.CommentItemData;
import com.cymerio.bbs.thread.ThreadReplyItemData;
import com.leaf.base.INoProguard;

import app.text.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class ReplyOrCommentImageItemIndexInfo implements INoProguard {

    public int replyId;
    public int commentId;
    public String imgurl;
    public String liveUrl;
    public boolean replyOrComment = true;

    /**
     * For a comment, replyId is the parent reply's id taken from replyPostId, and commentId is the
     * comment's own id; the caller must make sure images is non-empty.
     */
    public static ReplyOrCommentImageItemIndexInfo create(CommentItemData commentItemData) {
        if (commentItemData == null) return null;
        final ReplyOrCommentImageItemIndexInfo info = new ReplyOrCommentImageItemIndexInfo();
        info.replyOrComment = false;
        info.replyId = commentItemData.replyPostId;
        info.commentId = commentItemData.id;
        info.imgurl = commentItemData.images.get(0).url;
        info.liveUrl = commentItemData.images.get(0).liveUrl;
        return info;
    }

    /**
     * commentId stays 0 for reply entries; images must be non-empty here too.
     */
    public static ReplyOrCommentImageItemIndexInfo create(ThreadReplyItemData replyItemData) {
        if (replyItemData == null) return null;
        final ReplyOrCommentImageItemIndexInfo info = new ReplyOrCommentImageItemIndexInfo();
        info.replyOrComment = true;
        info.replyId = replyItemData.id;
        info.imgurl = replyItemData.images.get(0).url;
        info.liveUrl = replyItemData.images.get(0).liveUrl;
        return info;
    }

    /**
     * The reply comes first, then the comments in shown order, and items without images are
     * skipped. For example, a reply with an image and comments A (no image) and B (image) give
     * [reply, B]. A null reply gives an empty list.
     */
    public static List<ReplyOrCommentImageItemIndexInfo> createList(ThreadReplyItemData threadReplyItemData) {
        final ArrayList<ReplyOrCommentImageItemIndexInfo> indexInfos = new ArrayList<>();
        final ThreadReplyItemData replyItemData = threadReplyItemData;
        if (replyItemData == null) return indexInfos;
        //--ReplyOrComment
        //reply
        final boolean hasReplyImage = !CollectionUtils.isEmptyCollection(replyItemData.images);
        if (hasReplyImage) {
            final ReplyOrCommentImageItemIndexInfo indexInfo = create(replyItemData);
            if (indexInfo != null) indexInfos.add(indexInfo);
        }
        //comments
        final List<CommentItemData> comments = ThreadReplyItemData.getShowComments(replyItemData)[0];
        final int commentsCount = CollectionUtils.sizeOf(comments);
        for (int i = 0; i < commentsCount; i++) {
            final CommentItemData itemData = comments.get(i);
            final boolean hasImage = !CollectionUtils.isEmptyCollection(itemData.images);
            if (hasImage) {
                final ReplyOrCommentImageItemIndexInfo indexInfo = create(itemData);
                if (indexInfo != null) indexInfos.add(indexInfo);
            }
        }
        return indexInfos;
    }

}
