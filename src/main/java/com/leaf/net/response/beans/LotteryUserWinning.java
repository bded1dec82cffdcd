/*
 * Gson bean; isReceived is a String code rather than a boolean.
 */
package com.leaf.net.response.beans;

import com.leaf.base.INoProguard;

/**
 * 用户的中奖信息
 */
public class LotteryUserWinning implements INoProguard {
    public String isReceived;
    public String prizeName;
    public String prizeCover;
}
