/*
 * One private message conversation in a list, with its last message, its receiver and the unread
 * count.
 */
package com.leaf.net.response.beans;

public class PrivateMsgItemData  {
    public String createdAt;
    public int id;
    public boolean isRead;
    public MessageContent lastMessage;
    public String messageAt;
    public SimpleUser receiver;
    public int receiverId;
    public int roomId;
    public int senderId;
    public int unreadCount;
    public String updatedAt;

    /**
     * Content, id and type of the last message in the conversation.
     */
    public static class MessageContent {
        public String content;
        public int id;
        public int type;
    }
}
