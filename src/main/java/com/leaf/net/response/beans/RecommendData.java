/*
 * Recommended user with profile, follow state and group, plus a list of that user's threads, each
 * with a first post and a topic.
 */
package com.leaf.net.response.beans;

import java.util.List;

public class RecommendData {

    public String nickname;
    public String avatar;
    public int iqooLevel;
    public String titleName;
    public String levelName;
    public int id;
    public boolean isFollow;
    public boolean isMutual;
    public List<ThreadData> threads;
    public SimpleUserGroup group;

    public static class FirstPost {
        public int id;
        public String source;
        public int likeCount;
        public boolean isLiked;

        /**
         * Sets isLiked and moves likeCount by one per call without checking the previous state.
         * Calling with true twice adds 2, and the count can drop below zero.
         */
        public void updateLikeState(boolean b) {
            this.isLiked = b;
            this.likeCount += b ? 1 : -1;
        }
    }

    public static class Topic {
        public String content;
    }

    /**
     * Thread summary in which isSticky is an int while the other flags are booleans.
     */
    public static class ThreadData {
        public int id;
        public boolean isEssence;
        public String title;

        public FirstPost firstPost;

        public String source;

        public boolean showIndex;
        public boolean isSite;
        public boolean isHot; // 热门
        public boolean isHidden; // 隐藏帖子
        public int postCount;
        public int shareCount;
        public Topic topic;

        public int isSticky;
        public String image;
    }
}
