/*
 * Holds one topic in a selectable form and converts to and from the other topic shapes in this
 * package. Five fromTopicInfo overloads each build a fresh instance, copy whatever fields their
 * source offers, leave cover null and mark the entry selected. toTopicInfo maps an instance back
 * to a Topic. Fields a source lacks keep Java defaults, so isNew, isHot, lastTwoThread and the
 * human-readable counts stay 0 or null after any conversion. The selection flag is the only
 * private state and changes only through setC_selected.
 */
package com.leaf.net.response.beans;

import convert.BoolUtils;

import com.leaf.base.INoProguard;

import java.util.List;

/**
 *
 * 参考:话题列表项
 *  话题详情
 *
 */
public class SelectorTopicInfo implements ITopicItem{

    public int topicId;
    public int userId;
    public String nickname;
    public String description;
    public String content;
    public String viewCount;
    public String threadCount;
    public String recommended;
    public String recommendedAt;

    public String cover;
    public List<Threads> lastTwoThread;
    public boolean hasPrize;
    public String humanViewCount;
    public String humanThreadCount;
    public int isNew;
    public int isHot;
    /**
     * Starts false for plain construction, but every fromTopicInfo overload sets it to true, so
     * converted topics begin selected.
     */
    private boolean c_selected;// 标记选中

    /**
     * Returns null for a null topic. Topic carries no nickname, so it is explicitly cleared.
     */
    public static SelectorTopicInfo fromTopicInfo(Topic topic) {
        if (null == topic) {
            return null;
        }
        SelectorTopicInfo selectorTopicInfo = new SelectorTopicInfo();
        selectorTopicInfo.topicId = topic.id;
        selectorTopicInfo.userId = topic.user_id;
        selectorTopicInfo.nickname = null;
        selectorTopicInfo.description = topic.description;
        selectorTopicInfo.content =topic.content;
        selectorTopicInfo.viewCount = topic.view_count;
        selectorTopicInfo.threadCount = topic.thread_count;
        // Any nonzero int counts as recommended here, so 2 gives the same text as 1; the
        // TopicListData overload accepts only exactly 1.
        selectorTopicInfo.recommended = BoolUtils.toText(topic.recommended != 0, true);
        selectorTopicInfo.recommendedAt = topic.recommended_at;
        selectorTopicInfo.cover = null;
        selectorTopicInfo.c_selected = true;
        selectorTopicInfo.hasPrize = topic.has_prize;
        return selectorTopicInfo;
    }

    /**
     * Returns null for null input. nickname is never assigned here and stays null.
     */
    public static SelectorTopicInfo fromTopicInfo(TopicListData topicListData) {
        if (null == topicListData) {
            return null;
        }
        SelectorTopicInfo selectorTopicInfo = new SelectorTopicInfo();
        selectorTopicInfo.topicId = topicListData.id;
        selectorTopicInfo.userId = topicListData.userId;
        selectorTopicInfo.description = topicListData.description;
        selectorTopicInfo.content = topicListData.content;
        selectorTopicInfo.viewCount = topicListData.viewCount;
        selectorTopicInfo.threadCount = topicListData.threadCount;
        // Only exactly 1 counts as recommended; 2 or -1 produce the false text.
        selectorTopicInfo.recommended = BoolUtils.toText(topicListData.recommended == 1, true);
        selectorTopicInfo.recommendedAt = topicListData.recommendedAt;
        selectorTopicInfo.cover = null;
        selectorTopicInfo.c_selected = true;
        selectorTopicInfo.hasPrize = topicListData.hasPrize;
        return selectorTopicInfo;
    }

    /**
     * Builds an entry from an id and text alone. The text goes into content, while description,
     * userId and the counts keep their defaults.
     */
    public static SelectorTopicInfo fromTopicInfo(int id, String description) {
        SelectorTopicInfo selectorTopicInfo = new SelectorTopicInfo();
        selectorTopicInfo.topicId = id;
        selectorTopicInfo.c_selected = true;
        selectorTopicInfo.content = description;
        return selectorTopicInfo;
    }

    /**
     * Returns null for null input. recommended and nickname are never set, so getRecommended on
     * the result returns null.
     */
    public static SelectorTopicInfo fromTopicInfo(HotTopicInfo topicInfo) {
        if (null == topicInfo) {
            return null;
        }

        SelectorTopicInfo selectorTopicInfo = new SelectorTopicInfo();
        selectorTopicInfo.topicId = topicInfo.getId();
        selectorTopicInfo.userId = topicInfo.getUserId();
        selectorTopicInfo.description = topicInfo.getDescription();
        selectorTopicInfo.content = topicInfo.getContent();
        selectorTopicInfo.viewCount = topicInfo.getViewCount();
        selectorTopicInfo.threadCount = topicInfo.getThreadCount();
        selectorTopicInfo.recommendedAt = topicInfo.getRecommendedAt();
        selectorTopicInfo.cover = null;
        selectorTopicInfo.c_selected = true;
        selectorTopicInfo.hasPrize = topicInfo.hasPrize;
        return selectorTopicInfo;
    }

    /**
     * The closest mapping: recommended and nickname are copied as they are, with cover still
     * forced to null and the entry marked selected.
     */
    public static SelectorTopicInfo fromTopicInfo(TopicInfo topicInfo) {
        if (null == topicInfo) {
            return null;
        }

        SelectorTopicInfo selectorTopicInfo = new SelectorTopicInfo();
        selectorTopicInfo.topicId = topicInfo.getTopicId();
        selectorTopicInfo.userId = topicInfo.userId;
        selectorTopicInfo.nickname = topicInfo.nickname;
        selectorTopicInfo.description = topicInfo.description;
        selectorTopicInfo.content = topicInfo.content;
        selectorTopicInfo.viewCount = topicInfo.viewCount;
        selectorTopicInfo.threadCount = topicInfo.threadCount;
        selectorTopicInfo.recommended = topicInfo.recommended;
        selectorTopicInfo.recommendedAt = topicInfo.recommendedAt;
        selectorTopicInfo.hasPrize = topicInfo.hasPrize;
        selectorTopicInfo.cover = null;
        selectorTopicInfo.c_selected = true;
        return selectorTopicInfo;
    }

    /**
     * Returns null for null input. Only the ids, texts, counts, recommendation time and prize flag
     * travel back. recommended, cover and nickname are dropped, so the Topic's int recommended
     * stays 0 even when the source text says recommended.
     */
    public static Topic toTopicInfo(SelectorTopicInfo topicInfo) {
        if (null == topicInfo) {
            return null;
        }
        Topic topic = new Topic();
        topic.id = topicInfo.topicId;
        topic.user_id = topicInfo.userId;
        topic.description = topicInfo.description;
        topic.content = topicInfo.content;
        topic.view_count = topicInfo.viewCount;
        topic.thread_count = topicInfo.threadCount;
        topic.recommended_at = topicInfo.recommendedAt;
        topic.has_prize = topicInfo.hasPrize;
        return topic;
    }

    @Override
    public int getTopicId() {
        return topicId;
    }

    @Override
    public int getUserId() {
        return userId;
    }

    @Override
    public String getNickname() {
        return nickname;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public String getContent() {
        return content;
    }

    @Override
    public String getCover() {
        return cover;
    }

    @Override
    public boolean isHasPrize() {
        return hasPrize;
    }

    @Override
    public String getViewCount() {
        return viewCount;
    }

    @Override
    public String getThreadCount() {
        return threadCount;
    }

    @Override
    public String getRecommended() {
        return recommended;
    }

    @Override
    public String getRecommendedAt() {
        return recommendedAt;
    }

    @Override
    public int getIsNew() {
        return isNew;
    }

    @Override
    public int getIsHot() {
        return isHot;
    }

    /**
     * Reports the selection mark that the factories set and setC_selected changes; no other method
     * here reads or writes it.
     */
    public boolean isC_selected() {
        return c_selected;
    }

    public void setC_selected(boolean c_selected) {
        this.c_selected = c_selected;
    }

    @Override
    public List<Threads> getLastTwoThread() {
        return lastTwoThread;
    }

    /**
     * One entry of lastTwoThread as returned by getLastTwoThread; no method in this class fills
     * that list.
     */
    public static class Threads implements INoProguard{
        public int threadId;
        public int userId;
        public String title;
        public String nickname;
        public String avatar;
    }
}
