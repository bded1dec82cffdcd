/*
 * Adds read-only getters over fields inherited from TopicBaseInfo, so callers read a hot topic
 * through methods; view and thread counts come back as Strings.
 */
package com.leaf.net.response.beans;

/**
 * A hot topic: the topic's base fields read through getters.
 */
public class HotTopicInfo extends TopicBaseInfo {

    public int getId() {
        return id;
    }

    public int getUserId() {
        return userId;
    }

    public String getDescription() {
        return description;
    }

    public String getContent() {
        return content;
    }

    public String getViewCount() {
        return viewCount;
    }

    public String getThreadCount() {
        return threadCount;
    }

    public String getRecommendedAt() {
        return recommendedAt;
    }
}
