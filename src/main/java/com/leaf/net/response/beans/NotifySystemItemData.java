/*
 * System notification entry with thread and user display fields, read and created timestamps, a
 * reply post id and a nested raw block.
 */
package com.leaf.net.response.beans;

public class NotifySystemItemData {

    public String threadUserAvatar;
    public String readAt;
    public Raw raw;
    public String threadUserGroups;
    public String title;
    public String nickname;
    public String threadCreatedAt;
    public String threadUserNickname;
    public String threadIsApproved;
    public String createdAt;
    public int replyPostId;
    public String type;
    public int id;
    public String isReal;
    public String userAvatar;
    public int userId;
    public String isReply;

    public String content;

    /**
     * Holds only the template id from the raw notification data.
     */
    public static class Raw {
        /**
         * tplId : 32
         */

        public int tplId;
    }

}
