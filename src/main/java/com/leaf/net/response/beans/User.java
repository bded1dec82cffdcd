/*
 * Shared user profile bean whose fallback getters pick between duplicate fields. The level, the
 * avatar URL and the id used to open a profile each come from whichever of two fields is set.
 * Follow state is stored three times: isMutualFollow plus the isFollow and follow strings.
 * setFollowValue writes all three, while getFollowValue reads only follow.
 */
package com.leaf.net.response.beans;

import convert.BoolUtils;

import app.text.StringUtils;

public class User {
    /**
     * 用户的唯一id
     */
    public int id;

    /**
     * userId
     */
    public int userId;

    /**
     * 级别
     */
    public String level;

    //等级名称
    public String levelName;

    /**
     * 浏览器积分
     */
    public int iqooLeve;

    //上面的变量名拼错了
    public int iqooLevel;

    public int getIqooLevel() {
        // Prefers iqooLevel when it is positive. For example, iqooLevel 0 and iqooLeve 4 gives 4,
        // and a negative iqooLevel also falls back to iqooLeve.
        return iqooLevel > 0 ? iqooLevel : iqooLeve;
    }

    /**
     * 会员昵称
     */
    public String nickname;

    /**
     * 头像的url
     */
    public String avatarUrl;
    /**
     * 头像的url,和官方字段统一
     */
    public String avatar;

    //注册时间
    public String created_at;
    // 加入时间
    public String joinedAt;

    /**
     * 个性签名
     */
    public String signature;
    /**
     * 是否关注
     */
    public String isFollow;

    // 本地使用,不变
    public boolean isMutualFollow;

    /**
     * 是否是官方人员
     */
    public String isOfficial;
    /**
     * 是否展示官方标签
     */
    public String isDisplayOfficial;
    /**
     * 获赞总数量
     */
    public int likedCount;

    /**
     * 关注数
     */
    public int followCount;


    public String groupName;
    public int fansCount;
    public String follow; //是否被关注
    public int threadCount;
    public int questionCount; // “TA”的提问量
    public boolean isRealName;
    public String titleName;
    public String title;
    public int pid;



    public Group group;

    /****
     * 设置关注的状态
     */
    public void setFollowValue(boolean isFollow) {
        isMutualFollow = isFollow;
        // Both text fields come from BoolUtils.boolToText with a different second argument, so
        // their text forms may not match.
        this.isFollow = BoolUtils.boolToText(isFollow,true);
        follow = BoolUtils.boolToText(isFollow,false);
    }

    /****
     * 获取关注的状态
     */
    public boolean getFollowValue() {
        return BoolUtils.textToBool(follow);
    }

    //头像审核前的地址
    public String originalAvatarUrl;

    public String getAvatarUrl() {
        // An avatar that StringUtils.isEmptyString judges empty falls back to avatarUrl, which may
        // itself be null.
        return !StringUtils.isEmptyString(avatar) ? avatar : avatarUrl;
    }

    /**
     * 返回用来访问用户的参数
     */
    public int getAccessUserId() {
        // Any id of 0 or below falls back to userId. For example, id 0 and userId 57 returns 57.
        return id > 0 ? id : userId;
    }

    /**
     * c_ 是客户端用来的
     */
    private boolean c_selected;

    public boolean isC_selected() {
        return c_selected;
    }

    public void setC_selected(boolean c_selected) {
        this.c_selected = c_selected;
    }
}
