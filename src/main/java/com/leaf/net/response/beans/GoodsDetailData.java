/*
 * Detail of one exchange goods item, with images, stock, quota, sale status and an optional
 * auction block. GoodsAuction holds the auction timing, prices, a ranking of AuctionPeople and the
 * user's own AuctionExchangeData order. A detail screen can therefore show goods and auction state
 * from one response.
 */
package com.leaf.net.response.beans;

import androidx.annotation.Keep;

import com.leaf.base.INoProguard;

import java.util.List;

/**
 * Keep on this class and on GoodsAuction tells the shrinker to leave them intact for reflective
 * mapping.
 */
@Keep
public class GoodsDetailData {
    public int id;
    public String goods_no;
    public String goods_name;
    public int goods_type;
    public int goods_order;
    public int goods_score;
    public List<Image> goods_images;
    public String list_at;
    public String goods_intro;
    public String rule;
    public int sell_out_count;
    public int goods_stock;
    public int is_need_address;
    public int goods_sale_status;
    public String goods_user_imei;
    public int medal_id;
    public GoodsForm get_goods_form;
    /**
     * quota and remaining_quota are separate ints; GoodsAuction carries a quota of its own too.
     */
    public int quota;
    public int remaining_quota;
    public GoodsAuction goods_auction;
    public boolean is_auction;
    public boolean isRegular;
    public boolean isLottery;
    public int lotteryStatus;

    @Keep
    public static class GoodsAuction {
        public String title;
        public int status;
        public String start_at;
        public String end_at;
        public int delay_count;
        public int start_money;
        public int each_money;
        public boolean order;
        public boolean is_out;
        public boolean is_participate;
        public AuctionPeople first;
        public List<AuctionPeople> rank;
        public int winCount;
        public int count;
        public int guarantee;
        public int before_delay;
        public int exchange_day;
        public boolean is_get;
        public boolean is_win;
        public int quota;
        /**
         * Same type as the exchange centre list rows, so the user's auction order has one shape in
         * both places.
         */
        public AuctionExchangeData order_info;
    }

    /**
     * Implements INoProguard instead of carrying Keep; one ranked bidder with price, time and
     * is_out state.
     */
    public static class AuctionPeople implements INoProguard {
        public int status;
        public int user_id;
        public String nickname;
        public String avatar;
        public int price;
        public boolean is_out;
        public String created_at;
    }
}
