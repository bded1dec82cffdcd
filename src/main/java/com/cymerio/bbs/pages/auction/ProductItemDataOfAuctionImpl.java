/*
 * Adapts an auction list entry to IProductItem. status and auction_status are converted to ints
 * with 0 as the default and combined with the order flag and order_info to decide the row's label
 * and visible button. The start and end times are compared with the current clock. Members that do
 * not apply to auctions return fixed values.
 */
package com.cymerio.bbs.pages.auction;

import androidx.annotation.Keep;

import com.leaf.net.response.beans.AuctionExchangeData;
import com.leaf.net.response.beans.GoodsImage;
import com.leaf.net.response.beans.ProductItemDataOfAuction;
import com.leaf.net.response.beans.base.IProductItem;

import java.util.List;

import app.text.CollectionUtils;
import app.text.DateUtils;
import convert.BoolUtils;

@Keep
public class ProductItemDataOfAuctionImpl extends ProductItemDataOfAuction implements IProductItem {


    @Override
    public String getGoodsName() {
        return goods_name;
    }

    @Override
    public String getProductImageUrl() {
        // Uses the first image's URL, or an empty string when there is no first image.
        GoodsImage img = CollectionUtils.getItemOrNull(goods_image, 0);
        return img == null ? "" : img.imgurl;
    }

    @Override
    public int getProdcutId() {
        return goods_id;
    }

    @Override
    public int getPrize() {
        return price;
    }

    @Override
    public boolean isStart() {
        return false;
    }

    @Override
    public int getGoodsStock() {
       return 0;
    }

    @Override
    public boolean isAuction() {
        return true;
    }

    @Override
    public List<GoodsImage> getGoodsImage() {
        return goods_image;
    }

    @Override
    public String getStartAt() {
        return "";
    }

    @Override
    public int getAuctionStatus() {
        return BoolUtils.toInt(auction_status, 0);
    }

    @Override
    public boolean isOut() {
        // A status of 2 marks a failed auction.
        return BoolUtils.toInt(status, 0) == 2 ? true : false;
    }

    @Override
    public boolean isWin() {
        // Winning needs status 1, the order flag set and order_info present.
        return BoolUtils.toInt(status, 0) == 1 && order && order_info != null;
    }

    @Override
    public boolean isWaitingMakeSureProduct() {
        // Waiting for confirmation means won, auction_status not 3, and no receiving info yet.
        // Once receiving info exists, isWaitingProduct takes over.
        return BoolUtils.toInt(status, 0) == 1 && BoolUtils.toInt(auction_status, 0) != 3 && order && order_info != null && order_info.receivingInfo == null;
    }

    @Override
    public boolean isMissOProduct() {
        // For example, status 1 with auction_status 3 and no receiving info counts as missed,
        // because isGetted is then false.
        return BoolUtils.toInt(status, 0) == 1 && BoolUtils.toInt(auction_status, 0) == 3 && !isGetted();
    }

    @Override
    public boolean isWaitingProduct() {
        return BoolUtils.toInt(status, 0) == 1 && order && order_info != null && order_info.receivingInfo != null;
    }

    @Override
    public IProductItem.Auction getAuction() {
        return null;
    }

    @Override
    public boolean isGetted() {
        // Uses the same condition as isWaitingProduct: won with receiving info present.
        return BoolUtils.toInt(status, 0) == 1 && order && order_info != null && order_info.receivingInfo != null;
    }

    @Override
    public String getAuctionStartAt() {
        return start_at;
    }

    @Override
    public String getAuctionEndAt() {
        return end_at;
    }

    @Override
    public boolean isAuctionStart() {
        // Compares the parsed start_at with the current time, so the result flips once the start
        // moment is reached. isAuctionEnded works the same way with end_at.
        return DateUtils.currentTimeMillis() >= DateUtils.parseDateTime(start_at);
    }

    @Override
    public boolean isAuctionEnded() {
        return DateUtils.currentTimeMillis() >= DateUtils.parseDateTime(end_at);
    }

    @Override
    public int getStartPrize() {
        return start_money;
    }

}
