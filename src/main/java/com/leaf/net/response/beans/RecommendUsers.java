package com.leaf.net.response.beans;

/**
 * Recommended user profile; isFollow is an int here, not a boolean.
 */
public class RecommendUsers {
    public String avatar;
    public String nickname;
    public String signature;
    public int iqooLevel;
    public String title;
    public int id;
    public String level;
    public boolean isDisplayOfficial;
    public int isFollow;
}
