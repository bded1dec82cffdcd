package com.leaf.net.response.beans;

/**
 * 权利标
 */
public class UserPower {

    /**
     * 主键id
     */
    public String id;

    /**
     * 用户id
     */
    public String userId;

    /**
     * 勋章id
     */
    public String kingpower;

    /**
     * 顺序
     */
    public String position;

    /**
     * 用户信息
     */
    public SimpleUserItem user;

}
