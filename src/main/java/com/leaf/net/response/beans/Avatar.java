/*
 * Read-only avatar entry; there are no setters or constructor arguments, so the fields must be
 * filled reflectively, for example by a JSON mapper.
 */
package com.leaf.net.response.beans;

public class Avatar {

    private String avatar;
    private String nickname;
    private int id;

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public int getId() {
        return id;
    }
}
