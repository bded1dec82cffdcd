/*
 * Carries notification toggles, each a plain true/false flag with no logic attached.
 */
package com.leaf.net.response.beans;

public class SettingOfNotify {

    public boolean commentedMentioned;

    public boolean likedCollected;

    public boolean chatted;

    public boolean followerPosted;
    public boolean isFollowChat;
    public boolean isFansChat;

}
