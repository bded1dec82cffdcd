/*
 * A plain data holder: string ids, type, resource and target user ids, creation time, and a nested
 * ThreadItemInfo.
 */
package com.leaf.net.response.beans;

public class CollectThreadItem {

    public String id;
    public String userId;
    public String type;
    public String resourceId;
    public String toUserId;
    public String createdAt;
    public ThreadItemInfo thread;
}
