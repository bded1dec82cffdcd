/*
 * Read-only view of a topic for list screens; counts come back as Strings, new and hot as int
 * flags, and getLastTwoThread gives threads as SelectorTopicInfo.Threads.
 */
package com.leaf.net.response.beans;

import java.util.List;

/**
 * A topic as the topic lists show it.
 */
public interface ITopicItem {

    int getTopicId();

    int getUserId();

    String getNickname();

    String getDescription();

    String getContent();

    String getCover();

    boolean isHasPrize();

    String getViewCount();

    String getThreadCount();

    String getRecommended();

    String getRecommendedAt();

    int getIsNew();

    int getIsHot();

    List<SelectorTopicInfo.Threads> getLastTwoThread();
}
