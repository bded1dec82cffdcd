/*
 * Topic fields carrying two id fields, with getTopicId choosing between them.
 */
package com.leaf.net.response.beans;

public class TopicBaseInfo {

    public int id;
    public int topicId;
    public int userId;
    public String nickname;
    public String description;
    public String content;
    public String cover;
    public String viewCount;
    public String threadCount;
    public String recommended;
    public String recommendedAt;
    public int isNew;
    public int isHot;
    public boolean hasPrize;
    public String humanViewCount;
    public String humanThreadCount;





    /**
     * Prefers id when it is positive, else topicId: id 0 with topicId 7 gives 7, and a negative id
     * also falls back.
     */
    public int getTopicId() {
        return id > 0 ? id : topicId;
    }


}
