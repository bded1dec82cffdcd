/*
 * Groups the level, profile info, displayed medals and full medal data shown on one user card.
 */
package com.leaf.net.response.beans;

public class UserCardData {
    //应用小等级
    public LevelData level;
    //iqoo信息
    public IQOOData iqoo;
    //展示的勋章
    public MedalListData medals;
    //他的勋章信息
    public AllMedalData taMedals;
}
