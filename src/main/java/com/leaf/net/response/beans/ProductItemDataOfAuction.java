/*
 * Goods item in an auction, with status, timing, price, images and order info under snake_case
 * names.
 */
package com.leaf.net.response.beans;

import java.util.List;

public class ProductItemDataOfAuction {
    public String auction_status;
    public int goods_id;
    public String goods_name;
    public int price;
    public String start_at;
    public String end_at;
    public String status;
    public List<GoodsImage> goods_image;
    public AuctionExchangeData order_info;
    public boolean order;
    public int start_money; // 起拍价
}
