/*
 * Gson bean whose fields, power and status codes included, are all declared String, so codes
 * compare as text such as "1", not as numbers; the nested user carries the name, avatar and
 * SimpleUserGroup shown beside an entry.
 */
package com.leaf.net.response.beans;

/**
 * 王者荣耀战力：one entry of the power rank, also the user's own submitted record.
 */
public class HonorOfKings {

    /**
     * 用户id
     */
    public String userId;

    /**
     * 区服，"1" 微信区，"2" QQ区
     */
    public String kingservice;

    /**
     * 游戏id
     */
    public String kingid;

    /**
     * 战力
     */
    public String kingpower;

    /**
     * 战力截图
     */
    public String powerimage;

    /**
     * 审核状态，"0" 审核中
     */
    public String auditstatus;

    /**
     * 用户信息
     */
    public HonorOfKingsUser user;

    public static class HonorOfKingsUser {
        public String nickname;
        public String avatar;
        public SimpleUserGroup group;
    }
}
