/*
 * Compact user profile with display names, level and title texts, online state, a polling flag and
 * a group.
 */
package com.leaf.net.response.beans;

public class SimpleUser2 {

    public int id;
    public String nickname;
    public String avatar;
    public boolean isOnline;
    public String username;
    public String levelName;
    public String iqooLevel;
    public String titleName;
    public String level;
    public boolean needPolling;

    public SimpleUserGroup group;


    /**
     * Returns id as it is; SimpleUser3 overrides this to fall back to userId.
     */
    public int getAccessUserId() {
        return id;
    }

}
