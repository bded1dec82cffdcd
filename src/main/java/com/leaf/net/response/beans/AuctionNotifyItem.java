/*
 * Holds one entry from the auction winning notice list, combining the winner record, an auction
 * summary and the grant result; status, type and grant codes arrive as ints or numeric strings.
 */
package com.leaf.net.response.beans;

import com.leaf.base.INoProguard;

/**
 * 拍卖:中奖通知列表
 */
public class AuctionNotifyItem {
    public int id;
    public int lotteryActivityId;
    public String award;
    public int status;//0-进行中 1-已结束 2-已取消
    public int type;//0-抽奖 1-福利 2-拍卖 3-签到
    public int userId;
    public int userWinningId;
    public LotteryUserWinning userWinning;
    public AuctionInfo auctionInfo;
    public String grant_is_received;//0:未发货 1:已发货 2:已领取
    public String isReal;//是否实物:0否 1是
    public LotteryRecordAutoHalf.GrantResult grant_result;
    public int grant_type;

    /**
     * Non-static inner class, so creating one directly needs an enclosing AuctionNotifyItem
     * instance.
     */
    public class AuctionInfo implements INoProguard {
        public int id;
        public String name;
        public String winningAt;
    }
}
