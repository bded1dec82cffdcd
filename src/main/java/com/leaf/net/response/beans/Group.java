/*
 * User group record that mixes group identity, display flags, paid membership and timing fields.
 */
package com.leaf.net.response.beans;

public class Group {
    public int id;
    public String name;
    public int pid;
    public String groupName;
    public int groupId;
    public String groupIcon;
    public boolean isDisplay;
    public boolean isDisplayOfficial;
    public boolean hasPayGroup;
    public String description;
    public boolean isChatAllowed;
    public String color;
    public int amount;
    public int level;
    /**
     * remainTime, remainDays and typeTime are ints, while expirationTime is a string, so the time
     * values arrive in mixed forms.
     */
    public int remainTime;
    public String expirationTime;
    public boolean isTop;
    public int remainDays;
    public int typeTime;
}
