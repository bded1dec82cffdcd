/*
 * Result of a follow action: record id, both user ids, mutual flag as an int and update time.
 */
package com.leaf.net.response.beans;

public class FollowResult {

    public int id;
    public int fromUserId;
    public int toUserId;
    public int isMutual;
    public String updatedAt;

}
