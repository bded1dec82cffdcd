/*
 * One follow or fan list entry: profile fields, follow state and group info, with UserGroup and
 * UserFollow nested.
 */
package com.leaf.net.response.beans;

public class FocusAndFans {

    public String avatar;
    public String title;
    public int id;
    public String level;
    public String nickname;
    public String signature;
    public String type;
    /**
     * An int here, while UserFollow carries isFollow and isMutual as strings.
     */
    public int isFollow;
    public UserFollow userFollow;
    public int iqooLevel;
    public boolean isDisplayOfficial;
    public UserGroup group;
    public User user;

    public static class UserGroup {

        public String groupIcon;
        public String groupId;
        public String groupName;
        public boolean isDisplayOfficial;
        public String level;
        public String pid;
    }
    public static class UserFollow {

        public String createdAt;
        public String fromUserId;
        public String id;
        public String isFollow;
        public String isMutual;
        public String toUserId;
        public String updatedAt;

    }
}
