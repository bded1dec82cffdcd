/*
 * Adapts the snake_case fields of ProductItemDataOfThread to the IProductItem interface for thread
 * goods. It mirrors ProductItemDataOfActiveImpl, but getAuction builds an IProductItem.Auction
 * from the snake_case auction on first call and caches it in cs_auction. The auction status and
 * times are read only when is_auction is true and auction is non-null. Prizes, the end time and
 * the win and delivery states are fixed values.
 */
package com.cymerio.bbs.thread;

import androidx.annotation.Keep;

import app.text.CollectionUtils;
import app.text.DateUtils;

import com.leaf.net.response.beans.GoodsImage;
import com.leaf.net.response.beans.ProductItemDataOfThread;
import com.leaf.net.response.beans.base.IProductItem;

import convert.BoolUtils;

import java.util.List;

@Keep
public class ProductItemDataOfThreadImpl extends ProductItemDataOfThread implements IProductItem {

    /**
     * Cache filled by getAuction. It is public, so a value assigned from outside is returned as
     * is.
     */
    public IProductItem.Auction cs_auction;

    @Override
    public int getAuctionStatus() {
        // Returns 0 unless the item is an auction and has auction data; the status goes through
        // intOrDefault with 0 as its fallback.
        if (is_auction && auction != null) {
            return BoolUtils.intOrDefault(auction.status, 0);
        }

        return 0;
    }

    @Override
    public IProductItem.Auction getAuction() {
        // A null auction yields null even if cs_auction was filled earlier. is_auction is not
        // checked here.
        if (auction == null) {
            return null;
        }

        // The copy is taken only once, so later changes to auction are not seen by callers of
        // getAuction.
        if (cs_auction == null) {
            cs_auction = new IProductItem.Auction();

            cs_auction.status = auction.status;
            cs_auction.startAt = auction.start_at;
            cs_auction.isStart = auction.is_start;
            cs_auction.isEnd = auction.is_end;
        }

        return cs_auction;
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
        return goods_id;
    }

    @Override
    public List<GoodsImage> getGoodsImage() {
        return goods_image;
    }

    @Override
    public String getGoodsName() {
        return goods_name;
    }

    @Override
    public int getGoodsStock() {
        return goods_stock;
    }

    @Override
    public String getStartAt() {
        return start_at;
    }

    @Override
    public boolean isAuction() {
        return is_auction;
    }

    @Override
    public boolean isAuctionEnded() {
        return is_auction && auction != null
                && auction.is_end;
    }

    @Override
    public String getAuctionStartAt() {
        return is_auction && auction != null
                ? auction.start_at : "";
    }

    @Override
    public String getAuctionEndAt() {
        return "";
    }

    @Override
    public boolean isAuctionStart() {
        if (is_auction && auction != null) {
            // Compares now with the parsed start_at using >=, so a start time equal to the current
            // time already counts as started.
            long dateTime = DateUtils.parseDateTime(auction.start_at);
            long currentTimeMillis = DateUtils.currentTimeMillis();
            return currentTimeMillis >= dateTime;
        }

        return false;
    }

    @Override
    public boolean isStart() {
        // Returns the server's is_start flag as is, independent of the clock comparison in
        // isAuctionStart.
        return is_start;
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
        // For an empty or null image list getItemOrNull yields null and null is returned.
        GoodsImage image = CollectionUtils.getItemOrNull(getGoodsImage(), 0);
        return image != null ? image.imgurl : null;
    }
}
