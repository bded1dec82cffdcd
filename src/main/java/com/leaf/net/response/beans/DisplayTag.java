/*
 * Display tags for a thread, with private fields read through getters; four flags are booleans,
 * while isReward and isRedPack are strings.
 */
package com.leaf.net.response.beans;

public class DisplayTag {
    /**
     * isEssence : true
     * isVideo : false
     * isVote : false
     * isReward : false
     * isPrice : false
     * isRedPack : 0
     */
    private boolean isEssence;
    private boolean isVideo;
    private boolean isVote;
    private boolean isPrice;
    private String isReward;
    private String isRedPack;

    /**
     * Returns the raw string, 0 in the sample, so callers compare text rather than test a boolean.
     */
    public String getIsRedPack() {
        return isRedPack;
    }

    public String getIsReward() {
        return isReward;
    }

    public boolean isEssence() {
        return isEssence;
    }

    public boolean isPrice() {
        return isPrice;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public boolean isVote() {
        return isVote;
    }
}
