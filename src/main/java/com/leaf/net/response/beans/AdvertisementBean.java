/*
 * Holds one advertisement: cover, target url, attachment url, two durations kept as strings, and
 * an image flag.
 */
package com.leaf.net.response.beans;

public class AdvertisementBean {
    /**
     * Constant lower bound for a duration; the duration fields below are strings, so they must be
     * parsed before they can be compared with it.
     */
    public final static int MIN_DURATION = 3;
    public String coverPath;
    public String skippableDuration;
    public String showDuration;
    public String url;
    public String attachmentUrl;
    public boolean isImage;
}
