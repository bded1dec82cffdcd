/*
 * Extends the goods detail bean with a slot for parsed content element groups. @Keep stops code
 * shrinking from removing or renaming the class and its members.
 */
package com.cymerio.bbs.pages.auction;

import androidx.annotation.Keep;

import com.leaf.html_parser.IQOOElementGroup;
import com.leaf.net.response.beans.GoodsDetailData;

import java.util.List;

@Keep
public class NormalProductDetailImpl extends GoodsDetailData {
    private List<IQOOElementGroup> cs_contentElementGroup;

    public List<IQOOElementGroup> getCs_contentElementGroup() {
        return cs_contentElementGroup;
    }

    public void setCs_contentElementGroup(List<IQOOElementGroup> cs_contentElementGroup) {
        this.cs_contentElementGroup = cs_contentElementGroup;
    }
}
