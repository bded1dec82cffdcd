/*
 * Search recommendation for a thread with its author and topic; Pivot links the thread id to the
 * topic id.
 */
package com.leaf.net.response.beans;

public class SearchRecommendInfo {
    public Topic topic;
    public String title;
    public int userId;
    public String nickname;
    public String avatar;
    public int id;
    public String viewCount;

    public static class Topic {
        public Pivot pivot;
        public String content;
        public int id;
    }

    public static class Pivot {
        public String createdAt;
        public int threadId;
        public int topicId;
    }
}
