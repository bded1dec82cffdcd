/*
 * Adapts the camelCase fields of ProductItemDataOfActive to the IProductItem interface for
 * activity goods. Auction values are read only when isAuction is true and auction is non-null;
 * otherwise they fall back to 0, false or an empty string. Prize values, the auction end time and
 * the win, delivery and stock-out states are fixed to 0, "" or false. Unlike the thread variant,
 * getAuction returns the auction object directly with no copy.
 */
package com.cymerio.bbs.thread;

import androidx.annotation.Keep;

import app.text.CollectionUtils;
import app.text.DateUtils;

import com.leaf.net.response.beans.GoodsImage;
import com.leaf.net.response.beans.ProductItemDataOfActive;
import com.leaf.net.response.beans.base.IProductItem;

import convert.BoolUtils;

import java.util.List;

@Keep
public class ProductItemDataOfActiveImpl extends ProductItemDataOfActive implements IProductItem {

    @Override
    public int getAuctionStatus() {
        // Both conditions must hold, so a non-auction item whose auction data happens to be
        // present still reports status 0.
        if (isAuction && auction != null) {
            return BoolUtils.intOrDefault(auction.status, 0);
        }

        return 0;
    }

    @Override
    public IProductItem.Auction getAuction() {
        // Returned even when isAuction is false, unlike the status and time accessors.
        return auction;
    }

    @Override
    public int getPrize() {
        return 0;
    }

    @Override
    public int getStartPrize() {
        return 0;
    }

    @Override
    public int getProdcutId() {
        return goodsId;
    }

    @Override
    public List<GoodsImage> getGoodsImage() {
        return goodsImage;
    }

    @Override
    public String getGoodsName() {
        return goodsName;
    }

    @Override
    public int getGoodsStock() {
        return goodsStock;
    }

    @Override
    public String getStartAt() {
        return startAt;
    }

    @Override
    public boolean isAuction() {
        return isAuction;
    }

    @Override
    public boolean isAuctionEnded() {
        return isAuction && auction != null
                && auction.isEnd;
    }

    @Override
    public String getAuctionStartAt() {
        return isAuction && auction != null
                ? auction.startAt : "";
    }

    @Override
    public String getAuctionEndAt() {
        return "";
    }

    @Override
    public boolean isAuctionStart() {
        if (isAuction && auction != null) {
            // Starts once the current time reaches the parsed start time: with a start of 1000 ms
            // and a current time of 1000 ms the result is already true because the test is >=.
            long dateTime = DateUtils.parseDateTime(auction.startAt);
            long currentTimeMillis = DateUtils.currentTimeMillis();
            return currentTimeMillis >= dateTime;
        }

        return false;
    }

    @Override
    public boolean isStart() {
        // Returns the server's isStart flag, which is separate from the time-based isAuctionStart
        // check.
        return isStart;
    }

    @Override
    public boolean isOut() {
        return false;
    }

    @Override
    public boolean isGetted() {
        return false;
    }

    @Override
    public boolean isWaitingMakeSureProduct() {
        return false;
    }

    @Override
    public boolean isMissOProduct() {
        return false;
    }

    @Override
    public boolean isWaitingProduct() {
        return false;
    }

    @Override
    public boolean isWin() {
        return false;
    }

    @Override
    public String getProductImageUrl() {
        // getItemOrNull returns null for an empty list, in which case no URL is returned.
        GoodsImage image = CollectionUtils.getItemOrNull(getGoodsImage(), 0);
        return image != null ? image.imgurl : null;
    }
}
