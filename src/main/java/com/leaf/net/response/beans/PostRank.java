/*
 * One post-ranking entry, with the user's identity, group and a post ratio as text.
 */
package com.leaf.net.response.beans;

public class PostRank {
    public String avatar;
    public SimpleUserGroup group;
    public String id;
    public String nickname;
    public String postRatio;
}
