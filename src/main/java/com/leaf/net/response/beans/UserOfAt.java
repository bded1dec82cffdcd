/*
 * Wraps one user with two Group values, group and userFollow. The fields are private and have no
 * setters or constructor, so only the getters expose them.
 */
package com.leaf.net.response.beans;

public class UserOfAt {

    /**
     * 用户所在的组 关键key:group_id
     */
    private Group group;


    /**
     * 用户所在的组 关键key:group_id_
     */
    private Group userFollow;

    public Group getUserFollow() {
        return userFollow;
    }

    /**
     * 用户信息
     */
    private User user;

    public Group getGroup() {
        return group;
    }

    public User getUser() {
        return user;
    }

}
