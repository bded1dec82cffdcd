/*
 * Today's task progress: the per-action counts of TaskProgressData plus upper limits for views,
 * likes, shares and posts, a sub-task finish flag and day status.
 */
package com.leaf.net.response.beans;

public class TodayTaskProgressData {

    public boolean hasThreads;

    public int progress;

    public int viewCount;
    public int likeCount;
    public int shareCount;

    public int postCount;
    public int favoriteCount;
    public int threadCount;
    public int loginCount;

    /**
     * Each limit pairs with a count above, such as likeCount against likeUpperLimit; no method
     * here compares them.
     */
    public int viewUpperLimit;
    public int likeUpperLimit;
    public int shareUpperLimit;
    public int createPostUpperLimit;
    public int dailyScore;

    public String day;
    public String day_at;
    public boolean isFinished;
    public boolean isCurrentDay;
    public boolean isClosedLoop;
    public boolean isSignedIn; // 签到状态

    // 子任务完成状态
    public boolean subTaskFinished;
}
