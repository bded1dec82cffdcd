/*
 * Flattened thread notification whose display text depends on the kind of action. Six predicates
 * classify an item from the type string and the isFirst and isReply flags, which
 * BoolUtils.toBoolean converts from strings. Four getters walk those predicates in the same order
 * and pick threadTitle, postContent, replyPostContent or an empty string for each display slot.
 * Any type other than liked, related or replied gives an empty string everywhere.
 */
package com.leaf.net.response.beans;

import convert.BoolUtils;

public class NotifyThreadItemData {
    public String userAvatar;
    public String isLiked;
    public String type;
    public String threadTitle;
    public String readAt;
    public String postIsDeleted;
    public String nickname;
    public String threadUsername;
    public String threadIsDeleted;
    public String title;
    public String postIsApproved;
    public String threadNickname;
    public String replyPostContent;
    public int threadId;
    public String isFirst;
    public int postType;
    public String threadIsApproved;
    public String replyPostUserName;
    public String threadCreatedAt;
    public String isReply;
    public String postUserName;
    public String createdAt;
    public int postId;
    public int id;
    public String postContent;
    public String threadUserId;
    public String isReal;
    public int replyPostId;
    public String replyPostIsDeleted;
    public String replyPostIsApproved;
    public int userId;
    public String threadUserGroups;
    public String threadIsProhibited;
    public int replyPostUserId;
    public String postCreatedAt;
    public String threadUserNickname;
    public String threadImage;
    public String threadUserAvatar;
    public SimpleUser2 user;
    public String content;

    /**
     * Only comment likes and comments fill this slot. A comment like shows postContent, a comment
     * shows replyPostContent, and every other action shows an empty string.
     */
    public String getCommentContent() {
        if (isThreadLikeAction()) {
            return "";
        } else if (isReplyLikeAction()) {
            return "";
        } else if (isCommentLikeAction()) {
            return postContent;
        } else if (isAtAction()) {
            return "";
        } else if (isReplyAction()) {
            return "";
        } else if (isCommentAction()) {
            return replyPostContent;
        }
        return "";
    }


    /**
     * Filled only for reply likes and replies, both with postContent.
     */
    public String getReplyContent() {
        if (isThreadLikeAction()) {
            return "";
        } else if (isReplyLikeAction()) {
            return postContent;
        } else if (isCommentLikeAction()) {
            return "";
        } else if (isAtAction()) {
            return "";
        } else if (isReplyAction()) {
            return postContent;
        } else if (isCommentAction()) {
            return "";
        }
        return "";
    }


    /**
     * Shows threadTitle for the three like kinds and for replies, postContent for a mention and
     * nothing for a comment.
     */
    public String getThreadContent() {
        if (isThreadLikeAction()) {
            return threadTitle;
        } else if (isReplyLikeAction()) {
            return threadTitle;
        } else if (isCommentLikeAction()) {
            return threadTitle;
        } else if (isAtAction()) {
            return postContent;
        } else if (isReplyAction()) {
            return threadTitle;
        } else if (isCommentAction()) {
            return "";
        }
        return "";
    }


    /**
     * For example, type "liked" with isFirst true gives threadTitle, and type "related" also gives
     * threadTitle. Every other recognised action gives postContent.
     */
    public String getActionContent() {
        if (isThreadLikeAction()) {
            return threadTitle;
        } else if (isReplyLikeAction()) {
            return postContent;
        } else if (isCommentLikeAction()) {
            return postContent;
        } else if (isAtAction()) {
            return threadTitle;
        } else if (isReplyAction()) {
            return postContent;
        } else if (isCommentAction()) {
            return postContent;
        }
        return "";
    }


    /**
     * The liked predicates split on isFirst and then on isReply, and the replied pair splits on
     * isReply, so at most one predicate is true for an item. The order of checks in the getters
     * therefore never changes their result.
     */
    public boolean isThreadLikeAction() {
        return ("liked".equals(type)) && BoolUtils.toBoolean(isFirst);
    }


    public boolean isReplyLikeAction() {
        return ("liked".equals(type)) && !BoolUtils.toBoolean(isFirst) && !BoolUtils.toBoolean(isReply);
    }


    public boolean isCommentLikeAction() {
        return ("liked".equals(type)) && !BoolUtils.toBoolean(isFirst) && BoolUtils.toBoolean(isReply);
    }


    /**
     * A related item is matched on type alone; isFirst and isReply are not consulted.
     */
    public boolean isAtAction() {
        return ("related".equals(type));
    }


    public boolean isReplyAction() {
        return ("replied".equals(type)) && !BoolUtils.toBoolean(isReply);
    }


    public boolean isCommentAction() {
        return ("replied".equals(type)) && BoolUtils.toBoolean(isReply);
    }


}
