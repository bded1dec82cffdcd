/*
 * Read-only contract for a product or auction entry: its id, name, price, start times, stock,
 * images and status flags, plus a nested Auction holder with public fields.
 */
package com.leaf.net.response.beans.base;

import androidx.annotation.Keep;

import com.leaf.net.response.beans.GoodsImage;

import java.util.List;

public interface IProductItem {
    int getProdcutId();

    String getGoodsName();

    int getPrize();

    String getStartAt();

    boolean isStart();

    boolean isGetted();

    boolean isWin();

    boolean isOut();

    String getProductImageUrl();

    boolean isAuction();

    Auction getAuction();

    boolean isAuctionStart();

    boolean isAuctionEnded();

    boolean isMissOProduct();

    boolean isWaitingProduct();

    boolean isWaitingMakeSureProduct();

    String getAuctionStartAt();

    int getStartPrize();

    int getGoodsStock();

    List<GoodsImage> getGoodsImage();

    String getAuctionEndAt();

    int getAuctionStatus();

    @Keep
    class Auction {
        public String startAt;
        public String status;
        public boolean isEnd;
        public boolean isStart;
    }
}
