/*
 * Goods item in an activity, with stock, start time, auction state and images under camelCase
 * names.
 */
package com.leaf.net.response.beans;

import androidx.annotation.Keep;

import com.leaf.net.response.beans.base.IProductItem;

import java.util.List;

@Keep
public class ProductItemDataOfActive {
    public int goodsId;
    public String goodsName;
    public String goodsNo;
    public int goodsStock;

    public String startAt;
    public boolean isAuction;
    /**
     * Reuses the Auction type from IProductItem.
     */
    public IProductItem.Auction auction;
    public boolean isStart;

    public List<GoodsImage> goodsImage;


}
