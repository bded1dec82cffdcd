/*
 * Gson bean for a thread's lottery; the nested user declares the winning id under both camel-case
 * and snake-case keys, so either spelling fills a field.
 */
package com.leaf.net.response.beans;

import com.leaf.base.INoProguard;

/**
 * 帖子里的抽奖活动
 */
public class Lottery implements INoProguard {
    public int id;
    public String name;
    public int type;
    public int status;//0-未开始
    public String startAt;
    public String endAt;
    public LotteryUser lotteryUser;

    public static class LotteryUser implements INoProguard {
        public int userWinningId;
        public int user_winning_id;
    }
}
