/*
 * Flat comment record with the same basic fields as CommentItemData but no permission flags,
 * images or parsing. Its user fields reuse CommentItemData.UserOfComment.
 */
package com.cymerio.bbs.thread;

import com.leaf.base.INoProguard;

public class CommentItemSimpleData implements INoProguard {

    public int id;
    public int userId;
    public int threadId;
    public int type;
    public String content;
    public String source;
    public String plainText;
    public int likeCount;
    public int replyCount;
    public boolean isLiked;
    public boolean isDeleted;
    public int replyPostId;
    public int replyUserId;

    /**
     * resource and replyPost are Strings here, while CommentItemData declares them as Object.
     */
    public String resource;
    public String summaryText;
    public String replyPost;
    public CommentItemData.UserOfComment user;
    public CommentItemData.UserOfComment commentUser;
    public CommentItemData.UserOfComment replyUser;

}
