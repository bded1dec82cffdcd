/*
 * Gson bean with the name, avatar, text and time shown for one winner.
 */
package com.leaf.net.response.beans;

import com.leaf.base.INoProguard;

/**
 * 中奖用户
 */
public class LotteryUser implements INoProguard {
    public String nickname;
    public String avatar;
    public String content;
    public String createdAt;
}
