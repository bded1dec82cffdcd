/*
 * Gson bean for one lottery the user took part in; isWon and grant_is_received are String codes,
 * and the nested activity leads to the thread through resource.
 */
package com.leaf.net.response.beans;

import com.leaf.base.INoProguard;

/**
 * 我参与的抽奖及其中奖状态
 */
public class LotteryPrize implements INoProguard {
    public int lotteryActivityId;
    public int type;
    public int status;
    public String award;
    public String isWon;
    public int userWinningId;
    public LotteryUserWinning userWinning;
    public String grant_is_received;
    public int grant_type;
    public LotteryRecordAutoHalf.GrantResult grant_result;
    /**
     * A separate LotteryActivity from the one in LotteryNotifyItem, carrying dates and resource as
     * well as the name.
     */
    public LotteryActivity lotteryActivity;

    public static class LotteryActivity implements INoProguard {
        public String name;
        public String startAt;
        public String endAt;
        public Resource resource;
    }

    public static class Resource implements INoProguard {
        public int id;//帖子id
        public String title;
        public String coverImg;
    }
}
