/*
 * Gson bean for an activity item with some client state: a flag for reporting exposure once, and
 * helpers that flip like and favorite while moving the matching count.
 */
package com.leaf.net.response.beans;

import com.leaf.base.INoProguard;

/**
 * One activity (campaign) of an activity list. Field names are the response keys.
 */
public class HuoDongDataList implements INoProguard {
    public int id;
    public int userId;
    public User user;
    public User toUser;
    public String title;
    public String content;
    public String cover;
    public String coverUrl;
    public String createdAt;
    public String startAt;
    public String endAt;
    public int state;
    public int shareCount;
    public int likeCount;
    public int favoriteCount;
    public int postCount;
    public boolean isLiked;
    public boolean isFavorite;
    public boolean hasForm;
    public boolean isSignUp;
    /**
     * The user's sign-up review state: 0 not reviewed, 1 passed, 2 refused.
     */
    public int isUserState;

    /**
     * Starts true and only updateFirstReport changes it, so once cleared it stays false for the
     * life of this object.
     */
    private boolean cs_isFirstReport = true;

    /**
     * True until the item's first exposure has been reported.
     */
    public boolean isFirstReport() {
        return cs_isFirstReport;
    }

    public void updateFirstReport() {
        this.cs_isFirstReport = false;
    }

    /**
     * Call only on a real change: the count moves by one each call.
     */
    public void updateLikeState(boolean state) {
        this.isLiked = state;
        // Example: likeCount 10 becomes 11 on true and goes back to 10 on a later false.
        this.likeCount += state ? 1 : -1;
    }

    public void updateFavoriteState(boolean state) {
        this.isFavorite = state;
        // Same rule as updateLikeState, applied to isFavorite and favoriteCount.
        this.favoriteCount += state ? 1 : -1;
    }
}
