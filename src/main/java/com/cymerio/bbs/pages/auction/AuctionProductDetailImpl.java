/*
 * Data bean that extends the goods detail data with two lists of element groups, one for content
 * and one for rules, exposed through plain getters and setters. @Keep keeps these names through
 * code shrinking.
 */
package com.cymerio.bbs.pages.auction;

import androidx.annotation.Keep;

import com.leaf.html_parser.IQOOElementGroup;
import com.leaf.net.response.beans.GoodsDetailData;

import java.util.List;

@Keep
public class AuctionProductDetailImpl extends GoodsDetailData {

    private List<IQOOElementGroup> cs_contentElementGroup;
    private List<IQOOElementGroup> cs_ruleElementGroup;

    public List<IQOOElementGroup> getCs_contentElementGroup() {
        return cs_contentElementGroup;
    }

    public List<IQOOElementGroup> getCs_ruleElementGroup() {
        return cs_ruleElementGroup;
    }

    public void setCs_contentElementGroup(List<IQOOElementGroup> cs_contentElementGroup) {
        this.cs_contentElementGroup = cs_contentElementGroup;
    }

    public void setCs_ruleElementGroup(List<IQOOElementGroup> cs_ruleElementGroup) {
        this.cs_ruleElementGroup = cs_ruleElementGroup;
    }

}
