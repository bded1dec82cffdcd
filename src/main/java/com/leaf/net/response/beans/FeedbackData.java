/*
 * One feedback post with author, product, problem and last-post details, plus counters.
 * updateFavoriteState and updateLikeState set a flag and move its counter together. A private
 * cs_isFirstReport flag starts true until updateFirstReport clears it.
 */
package com.leaf.net.response.beans;

import androidx.annotation.Keep;

import java.util.List;

public class FeedbackData {
    /**
     * Starts true for each new instance; updateFirstReport is the only method here that changes
     * it, and only to false.
     */
    private boolean cs_isFirstReport = true;
    public Product product;
    public String labelName;
    public int reviewState;
    public int userId;
    public int category;
    public int type;
    public int viewCount;
    public String sendAt;
    public int favoriteCount;
    public int solveState;
    public int id;
    public int shareCount;
    public String content;
    public String source;
    public String title;
    public String imei;
    public String createdAt;
    public String updatedAt;
    public List<Image> images;
    public int likeCount;
    public int sameCount;
    public int solveId;
    public int problemId;
    public String areaId;
    public String lastPostedAt;
    public int postId;
    public String solvedAt;
    public String logExtraction;
    public String phone;
    public String summaryText;
    public String area;
    public String confirmedAt;
    public int productId;
    public String propose;
    public int confirmFrom;
    public String appearRate;
    public int confirmState;
    public int lastPostId;
    public int postCount;
    public User user;
    public int label;
    public boolean isValid;
    public boolean isHidden;
    public int lastPostedUserId;
    public boolean isLiked;//0,1
    public boolean isFavorite;
    public boolean isSendConfirm;
    public String sysVersion;

    public LastPost lastPost;
    public Problem problem;

    public boolean isFirstReport() {
        return cs_isFirstReport;
    }

    /**
     * One-way: no method here sets the flag back to true.
     */
    public void updateFirstReport() {
        this.cs_isFirstReport = false;
    }

    /**
     * Keep stops the shrinker from stripping or renaming this nested type, which is filled by
     * reflective mapping.
     */
    @Keep
    public static class Group {
        /**
         * id : 1014
         * name : 普通用户
         */
        public int id;
        public String name;
        public boolean isDisplay;
        public boolean isDisplayOfficial;
    }

    @Keep
    public static class Problem {
        public int id;
        public String name;
    }

    @Keep
    public static class LastPost {
        public int id;
        public int userId;
        public String createdAt;
        public String source;
    }

    @Keep
    public static class User {

        /**
         * title : 其它
         * titleName : 等待发车
         * level : LV 15
         */

        public int id;
        public String title;
        public String nickname;
        public String avatar;
        public String titleName;
        public String level;
        public Group group;
        public String levelName;
    }


    /**
     * 更改收藏状态
     *
     * @param state
     */
    public void updateFavoriteState(boolean state) {
        // The counter follows the flag without comparing it to the old state: 5 becomes 6 on true
        // and goes back to 5 on false, but two true calls give 7.
        this.isFavorite = state;
        this.favoriteCount += state ? 1 : -1;
    }

    /**
     * 更改点赞状态
     *
     * @param state
     */
    public void updateLikeState(boolean state) {
        // Same rule as favorites: likeCount moves by one on each call whatever isLiked was before,
        // so 10 with true twice becomes 12.
        this.isLiked = state;
        this.likeCount += state ? 1 : -1;
    }
}
