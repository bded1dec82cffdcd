/*
 * Data holder for a user's school binding record: who it belongs to, the bound province, school
 * and identity, contact details, game and club information, and review status. Several values
 * appear twice, once plainly and once in a ...Name field, such as identity/identityName,
 * game/gameName and club_level/clubLevelName.
 */
package com.leaf.net.response.beans;

import androidx.annotation.Keep;

/**
 * 院校信息
 */
@Keep
public class UniversityFetch {

    /**
     * 用户ID
     */
    public int id;

    /**
     * 用户关联
     */
    public SimpleUser user;

    /**
     * 绑定名
     */
    public String name;

    /**
     * medal and titles share the nested IdNameImage shape of id, name and image strings.
     */
    public IdNameImage medal;

    public IdNameImage titles;

    /**
     * 绑定省份
     */
    public String province;

    /**
     * province_id is a String while university_id is an int, so the two ids have different types.
     */
    public String province_id;

    /**
     * 绑定院校
     */
    public String university;
    public int university_id;

    /**
     * 绑定身份
     */
    public String identity;

    public String identityName;
    /**
     * 绑定身份
     */
    public String title;
    /**
     * 绑定电话
     */
    public String mobile;

    /**
     * 绑定电子邮箱
     */
    public String email;

    /**
     * 游戏水平
     */
    public String club_level;

    public String clubLevelName;

    public String iqoo_experience;

    /**
     * 游戏设备
     */
    public String game;

    public String gameName;
    /**
     * 游戏水平
     */
    public String game_level;

    /**
     * 社团水平
     */
    public String club_size;


    /**
     * 认证通过状态
     */
    public int status;

    /**
     * 创建时间
     */
    public String createdAt;



    @Keep
    public class IdNameImage {
        public String id;
        public String name;
        public String image;
    }
}
