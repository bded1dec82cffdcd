/*
 * One page of banners: a total count and a list of BannerItemData, both read through getters.
 */
package com.leaf.net.response.beans;

import java.util.List;

public class BannerListData {
    /**
     * total : 1
     */

    private int total;
    private List<BannerItemData> list;

    public int getTotal() {
        return total;
    }

    public List<BannerItemData> getList() {
        return list;
    }
}
