/*
 * Gson bean for a lottery's record: list gives each prize with its winners and myResult the
 * current user's outcome; its nested GrantResult and Link types are reused by other lottery beans.
 */
package com.leaf.net.response.beans;

import com.leaf.base.INoProguard;

import java.util.List;

/**
 * 抽奖记录：各奖品的中奖用户和我的中奖结果
 */
public class LotteryRecordAutoHalf implements INoProguard {
    public List<LotteryRecordAutoHalfItem> list;
    public MyResult myResult;

    public static class GrantResult implements INoProguard {
        public String desc;
        public String icon;
        public int score;
        public Link link;
    }

    public static class Link implements INoProguard {
        public String app;
    }

    public static class LotteryRecordAutoHalfItem implements INoProguard {
        public String award;
        public String prizeName;
        public String prizePic;
        public List<LotteryUser> users;
    }

    public static class MyResult implements INoProguard {
        public int id;
        public String award;
        /**
         * Snake-case key, unlike the camel-case userWinningId of other beans; field names here
         * must follow the response exactly.
         */
        public int user_winning_id;
        public String grant_is_received;//0 待领取
        public int grant_type;
        public GrantResult grant_result;
        public User user;
        public UserWinning user_winning;
    }

    public static class UserWinning implements INoProguard {
        public String isReceived;//1:已领取; 0:待领取
        public String prize_name;
        public String prize_pic;
    }
}
