/*
 * Gson bean; endAt is kept as the raw response String.
 */
package com.leaf.net.response.beans;

/**
 * 直播信息: the live id, whether it is still on, and when it ends.
 */
public class LiveVideoInfo {
    public int id;
    public boolean status;
    public String endAt;
}
