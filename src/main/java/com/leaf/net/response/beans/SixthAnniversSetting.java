/*
 * One configured entry with id, name, picture, link, an on/off switch and a sort order.
 */
package com.leaf.net.response.beans;

public class SixthAnniversSetting {

    public String id;

    public String name;

    public String pictureCard;

    public String link;

    public boolean mSwitch;

    public int sort;
}
