/*
 * One banner entry whose private fields are read through getters; the target arrives either as a
 * map of TargeUrlItem keyed by integer or as the plain targe_url string.
 */
package com.leaf.net.response.beans;

import java.util.Map;

/**
 * 广告
 */
public class BannerItemData {
    private String created_at;
    private int id;
    private String img_url;
    private int sort;

    /**
     * Keyed by integer; getTargeUrl returns this same map instance, so any change a caller makes
     * to it shows up here too.
     */
    private Map<Integer, TargeUrlItem> targeUrl;

    private String targe_url;
    private String types;
    private String updated_at;

    public String getCreated_at() {
        return created_at;
    }

    public int getId() {
        return id;
    }

    public String getImg_url() {
        return img_url;
    }

    public int getSort() {
        return sort;
    }

    public Map<Integer, TargeUrlItem> getTargeUrl() {
        return targeUrl;
    }

    public String getTypes() {
        return types;
    }

    public String getUpdated_at() {
        return updated_at;
    }
}
