/*
 * Plain data holder for one topic entry in a topic list. It carries counts, the flags that choose
 * the hot and new lists, recommendation data, lifecycle timestamps and a list of participant
 * users.
 */
package com.leaf.net.response.beans;

import java.util.List;

public class TopicListData {

    /**
     * 话题ID
     */
    public int id;

    /**
     * 产品ID
     */
    public int productId;

    /**
     * 创建者
     */
    public int userId;

    /**
     * 话题名称
     */
    public String content;

    /**
     * 话题封面
     */
    public String cover;
    /**
     * 话题简介
     */
    public String description;
    /**
     * 帖子数量
     */
    public String threadCount;
    /**
     * Display form of threadCount. Both are strings, so no arithmetic happens here, and neither
     * value is kept in step with the other.
     */
    public String humanThreadCount;

    /**
     * 查看数量
     */
    public String viewCount;

    /**
     * Display form of viewCount, stored separately in the same way as humanThreadCount.
     */
    public String humanViewCount;

    /**
     * 是否热门,当 is_hot=1 展示在发布话题的热门话题下
     */
    public int isHot;

    /**
     * 是否最新,当 is_new=1 时，展示在发布话题的最新话题下
     */
    public int isNew;

    /**
     * 奖品状态
     */
    public boolean hasPrize;

    /**
     * 是否推荐
     */
    public int recommended;

    /**
     * 推荐时间
     */
    public String recommendedAt;

    /**
     * 是否封面
     */
    public boolean isCover;
    /**
     * Lifecycle timestamps are kept as raw strings, and this class never parses them.
     */
    public String deletedAt;
    public String createdAt;
    public String updatedAt;
    public String closedAt;
    /**
     * 参与者
     */
    public List<User> lastThreeUsers;

}
