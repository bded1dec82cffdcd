/*
 * Goods item attached to a thread, holding the same fields as ProductItemDataOfActive under
 * snake_case names, with its own nested Auction.
 */
package com.leaf.net.response.beans;

import androidx.annotation.Keep;

import java.util.List;

@Keep
public class ProductItemDataOfThread {
    public int goods_id;
    public String goods_name;
    public String goods_no;
    public int goods_stock;

    public String start_at;
    public boolean is_auction;
    public Auction auction;
    public boolean is_start;

    public List<GoodsImage> goods_image;

    /**
     * Auction status, start and end flags, and start time for the goods.
     */
    @Keep
    public static class Auction{
        public String status;
        public boolean is_end;
        public boolean is_start;
        public String start_at;
    }
}
