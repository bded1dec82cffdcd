/*
 * Detailed user account profile, mostly private fields behind getters, plus a few public fields
 * and the direct-message permission logic. Two public booleans, isFansChat and isFollowChat, are
 * packed into a state from 0 to 3 by getPrivateState and unpacked by the static isFollowChat and
 * isFansChat helpers. messageAble combines those flags with the follow and fans strings, read
 * through BoolUtils.textToBool, to decide whether a message may be sent.
 */
package com.leaf.net.response.beans;

import convert.BoolUtils;

import java.util.List;

public class UserOfMine {

    private int id;
    private String username;
    private String title;//头衔
    private String nickname; //昵称
    private String avatarUrl;//头像地址
    private String backgroundUrl;//背景图地址

    private String createdAt;
    private String updatedAt;
    private String loginAt;
    private String mobile;
    private boolean hasPassword;
    /**
     * Some flags here are real booleans, such as hasPassword and canEditUsername. Others, such as
     * isJoker, canWalletPay and isInternalUser, are strings, and their getters return the raw text
     * unconverted.
     */
    private String isJoker;
    private boolean canEditUsername;
    private String canWalletPay;
    private String banReason;
    private int score;
    private String expiredAt;
    private int status;
    private Group group;
    private String payTime;
    private String isInternalUser;
    /**
     * isFollow() turns this text into a boolean with BoolUtils.textToBool, and getFollow() returns
     * it raw.
     */
    private String follow ; //是否关注 true or false
    private int viewCount; //发帖阅读
    /**
     * getLikedCount and likedCount are separate fields, each with its own getter (getGetLikedCount
     * and getLikedCount). Neither is derived from the other.
     */
    private int getLikedCount;
    private int likedCount;
    private boolean canDelete;
    private boolean canEdit;
    private String realname;
    private String identity;
    private String signature;
    private String phone_model;

    /**
     * The three autoSaveDraft flags are public, default to false and have no getters, so code
     * reads and writes them directly.
     */
    public boolean autoSaveDraft_normal = false;
    public boolean autoSaveDraft_mini = false;
    public boolean autoSaveDraft_feedback = false;

    //修改密码，
    private String modify_password;

    // 我的总发帖量
    private int postCount;
    //总发帖量排名
    private String postRanking;

    /**
     * mobileModel is public with no getter, unlike mobileType and phone_model, which sit behind
     * getters.
     */
    public List<String> mobileModel;

    //所有分类下我的发帖量占总版块发帖量的占比
    private String postRatio;

    private int mobileType; //手机机型

    private String level; //级别

    private String originalBackGroundUrl;//背景图地址
    private String originalAvatarUrl;//头像审核前的地址

    /**
     * AI Avatar
     */
    public String aiAvatarUrl;

    private String originalMobile;//旧手机

    private boolean denyStatus;

    private String userKingQower;

    /**
     * Public field with no getter in this class.
     */
    public int iqooLevel;

    /**
     * Wallet amounts are ints with plain getters, and no unit conversion happens in this class.
     */
    private int walletFreeze;
    private int walletBalance;

    private String wxNickname;
    private String wxHeadImgUrl;//微信头像地址

    private boolean isRenew;

    private boolean isBindWechat;

    //日历签到,用户注册天数
    private int registerDays;

    //日历签到,用户注页原因
    private String registerReason;

    private boolean isReal; //用户是否实名
    private int followCount; //关注数
    private int fansCount; //粉丝数

    private int questionCount; // “TA”的提问量

    private int threadCount;
    /**
     * Second follow-direction string. isFans() reads it, messageAble uses it as imFollow, and
     * setFans replaces it.
     */
    private String fans; //是否被关注 true or false
    private int activityCount;

    private int favoriteCount;

    private int gender;//1男，2女，0未知

    /**
     * 是否开启显示用户头衔和用户组！
     */
    private boolean showGroups;

    /**
     * 是否付费会员
     */
    private boolean paid;

    /**
     * Numeric ranking kept beside the String postRanking. The two are stored separately and never
     * converted into each other.
     */
    private int postRankingNum;
    private int usernameBout;

    private String isNewUserTasks;

    /**
     * Public flag with no getter.
     */
    public boolean vivoShopIsEnable;

    /**
     * Public list of MyTitleListData entries with no getter.
     */
    public List<MyTitleListData> titleList;

    public boolean isShowGroups() {
        return showGroups;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public boolean isReal() {
        return isReal;
    }

    public boolean isBindWechat() {
        return isBindWechat;
    }

    public boolean isRenew() {
        return isRenew;
    }

    public boolean isPaid() {
        return paid;
    }

    public int getRegisterDays() {
        return registerDays;
    }

    public String getRegisterReason() {
        return registerReason;
    }

    public String getWxHeadImgUrl() {
        return wxHeadImgUrl;
    }

    public String getWxNickname() {
        return wxNickname;
    }

    public int getWalletBalance() {
        return walletBalance;
    }

    public int getWalletFreeze() {
        return walletFreeze;
    }

    public String getUserKingQower() {
        return userKingQower;
    }

    public String getBirthday() {
        return birthday;
    }

    /**
     * birthday is declared after its getter; field order does not matter in Java.
     */
    private String birthday;

    public int getGender() {
        return gender;
    }

    public int getPostCount() {
        return postCount;
    }

    public String getPostRanking() {
        return postRanking;
    }

    public String getPostRatio() {
        return postRatio;
    }

    public String getOriginalAvatarUrl() {
        return originalAvatarUrl;
    }

    public String getOriginalBackGroundUrl() {
        return originalBackGroundUrl;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getBackgroundUrl() {
        return backgroundUrl;
    }

    public String getNickname() {
        return nickname;
    }

    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public int getThreadCount() {
        return threadCount;
    }

    /**
     * Parses fans with BoolUtils.textToBool on every call, so the result always follows the latest
     * setFans value.
     */
    public boolean isFans() {
        return BoolUtils.textToBool(fans);
    }

    public int getQuestionCount() {
        return questionCount;
    }

    //获取会员级别
    public String getLevel() {
        return level;
    }

    public int getScore() {
        return score;
    }

    //获取会员头衔
    public String getTitle() {
        return title;
    }


    public int getStatus() {
        return status;
    }

    //获取创建时间
    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public String getLoginAt() {
        return loginAt;
    }

    //获取会员到期时间
    public String getExpiredAt() {
        return expiredAt;
    }

    //获取userId
    public int getId() {
        return id;
    }

    //获取会员用户名
    public String getUsername() {
        return username;
    }

    //返回禁言原因
    public String getBanReason() {
        return banReason;
    }
    //是否可以发起支付

    public String getCanWalletPay() {
        return canWalletPay;
    }
    //获取修改密码

    public String getModify_password() {
        return modify_password;
    }

    //获取手机机型

    public int getMobileType() {
        return mobileType;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOriginalMobile() {
        return originalMobile;
    }

    //获取手机品牌
    public String getPhone_model() {
        return phone_model;
    }

    public boolean isDenyStatus() {
        return denyStatus;
    }

    public int getViewCount() {
        return viewCount;
    }

    public String getPayTime() {
        return payTime;
    }

    public boolean isCanDelete() {
        return canDelete;
    }

    public boolean isCanEdit() {
        return canEdit;
    }

    public boolean isCanEditUsername() {
        return canEditUsername;
    }

    //获取真实用户名
    public String getRealname() {
        return realname;
    }

    //获取身份
    public String getIdentity() {
        return identity;
    }

    //获取个人签名
    public String getSignature() {
        return signature;
    }

    public String getIsJoker() {
        return isJoker;
    }

    public String getIsInternalUser() {
        return isInternalUser;
    }

    public boolean isHasPassword() {
        return hasPassword;
    }


    public void setFollow(String follow) {
        this.follow = follow;
    }

    /**
     * Parses follow the same way isFans parses fans, so setFollow changes what this returns.
     */
    public boolean isFollow() {
        return BoolUtils.textToBool(follow);
    }

    public String getFollow() {
        return follow;
    }

    public int getFollowCount() {
        return followCount;
    }

    public int getFansCount() {
        return fansCount;
    }

    public int getActivityCount() {
        return activityCount;
    }


    public int getPostRankingNum() {
        return postRankingNum;
    }

    public int getUsernameBout() {
        return usernameBout;
    }

    public String getIsNewUserTasks() {
        return isNewUserTasks;
    }

    public int getGetLikedCount() {
        return getLikedCount;
    }

    public int getLikedCount() {
        return likedCount;
    }

    //获取公会信息
    public Group getGroup() {
        return group;
    }

    /**
     * Packs the two chat flags, with isFansChat worth 2 and isFollowChat worth 1. Both true gives
     * 3, only isFansChat gives 2, only isFollowChat gives 1 and neither gives 0.
     */
    public int getPrivateState() {
        return isFansChat && isFollowChat ? 3 : (isFansChat ? 2 : (isFollowChat ? 1 : 0));
    }

    /**
     * Public chat-restriction flags read by getPrivateState and messageAble. Both default to
     * false, and in that case messageAble returns true.
     */
    public boolean isFansChat;
    public boolean isFollowChat;

    /**
     * Reverses getPrivateState for isFollowChat: true for states 1 and 3, false for 0, 2 and any
     * other value.
     */
    public static boolean isFollowChat(int state){
        return state==3 || state==1;
    }

    /**
     * Reverses getPrivateState for isFansChat: true for 2 and 3. For example, state 2 gives
     * isFansChat true and isFollowChat false.
     */
    public static boolean isFansChat(int state){
        return state==3 || state==2;
    }

    /**
     * The combined case is tested first because, with both flags set, both follow directions must
     * hold. Testing either flag alone first would let one direction suffice.
     */
    public boolean messageAble() {
        // imFollow comes from fans and meFollow from follow. Both are computed before the
        // branches, even though some branches use only one of them.
        boolean imFollow = isFans();
        boolean meFollow = isFollow();
        if (isFansChat && isFollowChat) { //并且
            return meFollow && imFollow;
        }else if(isFansChat){ //我关注它
            return meFollow;
        }else if(isFollowChat) { //他关注我
            return imFollow;
        }else {
            // With no chat restriction set, messaging is allowed whatever the follow state.
            return true;
        }
    }

    /**
     * Public-field entry for titleList; got_at is kept as a string.
     */
    public static class MyTitleListData {
        public int id;
        public String title_name;
        public String got_at;
        public boolean wear;
    }
}
