/*
 * Trial image entry whose URL may arrive under either imgUrl or img_url.
 */
package com.leaf.net.response.beans;

import com.leaf.base.INoProguard;

import app.text.StringUtils;

public class NewProductTrialImage implements INoProguard {
    public String imgUrl;
    public String img_url;
    public int imageId;

    public String getImgUrl() {
        // imgUrl wins when StringUtils.isEmptyString reports it non-empty; otherwise img_url is
        // returned as is.
        if (!StringUtils.isEmptyString(imgUrl)) {
            return imgUrl;
        }
        return img_url;
    }
}
