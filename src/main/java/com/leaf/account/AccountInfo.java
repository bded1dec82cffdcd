/*
 * Holds one user's account fields behind getters, and outside this class an instance can only be
 * built through create. create fills four fields, so emial, uuid and sk keep their null defaults
 * and their getters return null.
 */
package com.leaf.account;

import com.leaf.base.INoProguard;

public class AccountInfo implements INoProguard {
    private String vivotoken;
    private String username;
    private String phonenum;
    private String emial;
    private String openid;
    private String uuid;
    private String sk;

    private AccountInfo(){}

    public String getVivotoken() {
        return vivotoken;
    }

    public String getUsername() {
        return username;
    }

    public String getPhonenum() {
        return phonenum;
    }

    public String getEmial() {
        return emial;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUuid() {
        return uuid;
    }

    public String getSk() {
        return sk;
    }

    /**
     * nickname is stored as username. For example, create("o1", "Ann", "123", "t") makes
     * getUsername return "Ann" and getEmial return null.
     */
    public static AccountInfo create(String openid, String nickname,
                                     String phonenum,
                                     String vivotoken){
        AccountInfo tmp = new AccountInfo();

        tmp.openid = openid;
        tmp.username = nickname;
        tmp.phonenum = phonenum;
        tmp.vivotoken = vivotoken;

        return tmp;
    }
}
