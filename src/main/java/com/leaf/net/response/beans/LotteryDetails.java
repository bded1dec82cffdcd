/*
 * Gson bean for a lottery's detail page: tasks list what the user can do, prizes wrap PrizeInfo
 * one level deep, and user.totalTimes carries the user's draws.
 */
package com.leaf.net.response.beans;

import com.leaf.base.INoProguard;

import java.util.List;

/**
 * 抽奖活动详情：任务、奖品和当前用户的抽奖次数
 */
public class LotteryDetails implements INoProguard {
    public int id;
    public String name;
    public String desc;
    public String cover;
    public int type;
    public int status;
    public String startAt;
    public String endAt;
    public List<String> titles;
    public List<Task> tasks;
    public List<PrizeItem> prizes;
    public User user;

    public static class PrizeInfo implements INoProguard {
        public String prize_name;//奖品名称
        public String prize_pic;//奖品小图片路径
        public int prize_stock;//抽奖剩余个数
    }

    public static class PrizeItem implements INoProguard {
        /**
         * Each list entry holds its data under prize, so read prizes.get(i).prize.
         */
        public PrizeInfo prize;
    }

    public static class Task implements INoProguard {
        public String title;
        public String desc;
        public String icon;
        public String buttonText;
        public String sign;
        public int source;
        public int resourceId;
        /**
         * Both counts are kept as sent; nothing in this bean compares them.
         */
        public int upperLimit;
        public int finishedTimes;
        /**
         * Reuses the Link type of LotteryRecordAutoHalf, so its only field is app.
         */
        public LotteryRecordAutoHalf.Link links;
        /**
         * The task's topic and category each carry only an id.
         */
        public TaskTopic topic;
        public TaskPlate category;
    }

    public static class TaskPlate implements INoProguard {
        public int id;
    }

    public static class TaskTopic implements INoProguard {
        public int id;
    }

    public static class User implements INoProguard {
        public int totalTimes;
    }
}
