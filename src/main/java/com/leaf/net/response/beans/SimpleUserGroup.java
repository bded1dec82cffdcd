/*
 * A user's group with id, name and two display flags; plain data.
 */
package com.leaf.net.response.beans;

public class SimpleUserGroup {
    public int id;
    public String name;
    public boolean isDisplay;
    public boolean isDisplayOfficial;// user.group.isDisplayOfficial

}
