/*
 * Gson bean wrapping one LotteryRecordAutoHalf.GrantResult under the key grantResult.
 */
package com.leaf.net.response.beans;

import com.leaf.base.INoProguard;

/**
 * 领取奖品的结果
 */
public class LotteryRecievedGrandResult implements INoProguard {
    public LotteryRecordAutoHalf.GrantResult grantResult;
}
