/*
 * Recommended thread in a collection whose like and post counts may arrive under two names; the
 * two getters turn them into display text.
 */
package com.leaf.net.response.beans;

import convert.BoolUtils;

import app.text.StringUtils;

public class RecommendThreadCollection {
    public int id;
    public int type;
    public int topic_id;
    public int user_id;

    public String avatar;
    public String nickname;
    public String title;

    public String cover_url;
    public String app_url;
    public String summary_text;
    public String postCount;
    public String post_count;

    public String likeCount;
    public String like_count;
    public String topic_name;
    public boolean is_video;

    public SimpleUser2 user;

    /**
     * Reads like_count first, with 0 as the default, and falls back to likeCount when that is 0 or
     * less. It returns the fixed label when both are 0 or less; for example, like_count "0" and
     * likeCount "5" give "5".
     */
    public String getLikeCountStr () {
        int likeCount = BoolUtils.parseIntOrDefault(this.like_count, 0);
        if (likeCount <= 0) {
            likeCount = BoolUtils.parseIntOrDefault(this.likeCount, 0);
        }
        return (likeCount > 0) ? StringUtils.toStringSafe(likeCount) : "点赞";
    }

    /**
     * Uses the same order for comments: post_count, then postCount, then the fixed label when
     * neither is above 0.
     */
    public String getPostCountStr () {
        int pcount = BoolUtils.parseIntOrDefault(this.post_count, 0);
        if (pcount <= 0) {
            pcount = BoolUtils.parseIntOrDefault(this.postCount, 0);
        }
        return (pcount > 0) ? StringUtils.toStringSafe(pcount) : "评论";
    }

}
