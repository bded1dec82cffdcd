/*
 * Gson bean for one row of the user's lottery record; createdAt is kept as the response String.
 */
package com.leaf.net.response.beans;

import com.leaf.base.INoProguard;

/**
 * 我的抽奖记录中的一条
 */
public class LotteryRecordAutoItem implements INoProguard {
    public int id;
    public String prizeName;
    public String prizeIcon;
    public String createdAt;
}
