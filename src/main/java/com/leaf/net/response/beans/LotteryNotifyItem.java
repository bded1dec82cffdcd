/*
 * Gson bean for one win notice; grant_is_received is a String code, not an int, and the grant
 * result reuses LotteryRecordAutoHalf.GrantResult.
 */
package com.leaf.net.response.beans;

import com.leaf.base.INoProguard;

/**
 * 抽奖:中奖通知列表
 */
public class LotteryNotifyItem implements INoProguard {
    public int lotteryActivityId;
    public int status;
    public int type;
    public int userWinningId;
    public LotteryUserWinning userWinning;
    public String grant_is_received;//0:未发货 1:已发货 2:已领取
    public int grant_type;
    public LotteryRecordAutoHalf.GrantResult grant_result;
    public LotteryActivity lotteryActivity;

    public static class LotteryActivity implements INoProguard {
        public String name;
    }
}
