/*
 * A reduced reply record whose public fields all appear in ThreadReplyItemData, without its
 * comments, images, permission flags or client state; it has no behaviour of its own.
 */
package com.cymerio.bbs.thread;

import com.leaf.base.INoProguard;
import com.leaf.net.response.beans.Group;
import com.leaf.net.response.beans.User;

public class ThreadReplyItemSimpleData implements INoProguard {

    public String createdAt;
    public String updatedAt;
    public int threadId;
    public int id;
    public int userId;
    public int type;
    public boolean isDeleted;
    public User user;
    public String plainText;
    public String summaryText;
    public String replyUserId;
    public String replyPostId;
    public String source;
    public int likeCount;
    public boolean isLiked;
    public Group groups;
    public String content;

}
