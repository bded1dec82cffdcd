/*
 * One collection entry: title, cover, content and creation time, with every counter kept as a
 * string rather than a number.
 */
package com.leaf.net.response.beans;

/**
 * 合集内容
 */
public class Collection {
    public String content;
    public String coverImg;
    public String createdAt;
    public String discussionCount;
    public int id;
    public String likeCount;
    public String postCount;
    public String shareCount;
    public String threadCount;
    public String title;
    public String viewCount;
}
