/*
 * Minimal user profile with id, names, level, avatar and a SimpleUserGroup.
 */
package com.leaf.net.response.beans;

public class SimpleUser {
    public int id;
    public String username;
    public int level;
    public String avatar;
    public String nickname;
    public SimpleUserGroup group;
}
