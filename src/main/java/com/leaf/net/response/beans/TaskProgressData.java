/*
 * One day of task progress: status flags for the day, overall progress, daily score and per-action
 * counts for views, likes, posts, shares, favorites, threads and logins.
 */
package com.leaf.net.response.beans;

public class TaskProgressData {

    public boolean hasThreads;
    public String day;
    public String day_at;
    public boolean isFinished;
    public boolean isClicked;
    public boolean isVisible;
    public boolean isCurrentDay;
    public boolean isClosedLoop;
    public boolean isSignedIn;
    public int progress;
    public int dailyScore;
    public int viewCount;
    public int likeCount;
    public int postCount;

    public int shareCount;
    public int favoriteCount;
    public int threadCount;

    public int loginCount;

}
