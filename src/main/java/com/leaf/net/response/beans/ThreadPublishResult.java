/*
 * Echoes a published thread: content plus its settings, nearly all held as strings, including ids,
 * prices and flags.
 */
package com.leaf.net.response.beans;

public class ThreadPublishResult {

    public String type;
    public Content content;
    public String title;
    public String source;
    public String categoryId;
    public String draft;
    public String topicId;
    public String videoId;
    public String anonymous;
    public String freeWords;
    public String attachmentPrice;
    public String price;
    public String position;


}
