/*
 * Gson bean for a drawn prize; it can carry both a coupon and an order, and isReceived is a String
 * code.
 */
package com.leaf.net.response.beans;

import com.leaf.base.INoProguard;

/**
 * 开箱抽中的奖品
 */
public class LotteryResult implements INoProguard {
    public int id;
    public String prizeName;
    public String prizeCover;
    public String prizeIntroduce;
    public int prizeType;
    public String isReceived;
    public Coupon coupon;
    public LotteryOrder order;
}
