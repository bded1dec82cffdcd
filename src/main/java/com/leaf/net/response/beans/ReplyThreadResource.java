/*
 * Thread resource shown for a reply, with counts and ids kept as text and reviewState as an int.
 */
package com.leaf.net.response.beans;

public class ReplyThreadResource {

    /**
     * id是帖子id
     */
    public String id;
    public String title;
    public String cover;
    public String summaryText;
    public String categoryId;
    public String categoryTitle;
    public String specialId;

    public String postCount;
    public String specialTitle;
    public String shareCount;
    public String likeCount;
    public String isApproved;
    public int reviewState;

}
