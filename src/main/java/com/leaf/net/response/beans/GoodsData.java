package com.leaf.net.response.beans;

import androidx.annotation.Keep;

import java.util.List;

public class GoodsData {

    /**
     * id : 189
     * goods_no : 189
     * goods_name : X90 Pro 参与米付88活动1
     * goods_type : 1
     * goods_score : 0
     * goods_order : 1
     * list_at : 1659004800
     * sell_out_count : 1
     * goods_stock : 19
     * goods_sale_status : 1
     * auction : {"status":0,"auction_price":12201,"start_at":"2022-07-29 16:00:00","end_at":"2099-08-30 16:00:00","first_price":1234}
     * is_auction : true
     * isRegular : true
     */

    public int id;
    public String goods_no;
    public String goods_name;
    public int goods_type;
    public int goods_score;
    public int goods_order;
    /**
     * Text, and the sample value looks like epoch seconds.
     */
    public String list_at;
    public int sell_out_count;
    public int goods_stock;
    public int goods_sale_status;
    /**
     * Present in the sample alongside is_auction.
     */
    public Auction auction;
    public boolean is_auction;
    public boolean isRegular;
    /**
     * Plain strings here, unlike the Image list in GoodsDetailData.
     */
    public List<String> goods_images;

    @Keep
    public static class Auction {
        /**
         * status : 0
         * auction_price : 12201
         * start_at : 2022-07-29 16:00:00
         * end_at : 2099-08-30 16:00:00
         * first_price : 1234
         */

        public int status;//拍卖结束：1  没有结束：0
        public int auction_price;
        public String start_at;
        public String end_at;
        public int first_price;
    }
}
