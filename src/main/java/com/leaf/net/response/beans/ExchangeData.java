/*
 * One exchange centre order record, with snake-case fields that match the response keys. Nested
 * types hold the goods summary, an IMEI form, goods info with an optional Coupon, and logistics;
 * AuctionExchangeData also uses LogisticInfo. Status fields are ints, while timestamps such as
 * send_at and created_at stay strings.
 */
package com.leaf.net.response.beans;

import androidx.annotation.Keep;

public class ExchangeData {

    /**
     * id : 17508
     * order_source : 米聚兑换中心现货兑换
     * is_refund : 0
     * status : 0
     * send_at : 0
     * created_at : 2022-07-04 17:05:56
     * logistics_info : {"expressCompany":"","expressNo":""}
     * goods : {"id":189,"is_lottery":false,"is_need_address":1,"lottery_thread_format":null,"lottery_thread_type":0,"lottery_thread_id":0}
     * goods_id : 189
     * audit_status : 0
     * goods_type : 1
     * is_lottery : false
     * audit_reason :
     * send_user_id : 0
     * goods_info : {"goodsId":"262","goodsName":"X90 Pro 参与米付88活动","goodsScore":0,"goodsType":2,"goodsNote":"","coupon":{"id":"163","coupon_name":"夏日优惠券","coupon_due_date":"2022-07-31 23:59:59","coupon_no":"XR20220610102005331284","coupon_secret":"xxxxx","coupon_note":""}}
     */

    public int id;
    public String order_no;
    public String order_source;
    public int is_refund;
    public int status;
    /**
     * Typed as String although the sample shows 0; read it as text and parse it if a time is
     * needed.
     */
    public String send_at;
    public String created_at;
    public ReceiveInfo receiving_info;
    public LogisticInfo logistics_info;
    public Good goods;
    /**
     * Repeats goods.id; the sample has 189 in both.
     */
    public int goods_id;
    public int audit_status;
    public int goods_type;
    public boolean is_lottery;
    public String audit_reason;
    public int send_user_id;
    public FormInfo app_form_info;
    public GoodsInfo goods_info;
    public String goodsCover;
    public int lottery_status;
    public int address_id;




    /**
     * Keep, from androidx.annotation, tells the shrinker not to remove or rename this class, so
     * reflective field mapping still finds its fields.
     */
    @Keep
    public static class Good {
        /**
         * id : 189
         * is_lottery : false
         * is_need_address : 1
         * lottery_thread_format : null
         * lottery_thread_type : 0
         * lottery_thread_id : 0
         */

        public int id;
        public boolean is_lottery;
        /**
         * An int flag, 1 in the sample, rather than a boolean.
         */
        public int is_need_address;
        public int lottery_thread_id;
        public int lottery_thread_type;
    }

    @Keep
    public static class FormInfo {

        public String imei;
    }

    /**
     * goodsId is a string here ("262"), while goodsType and goodsScore are ints.
     */
    @Keep
    public static class GoodsInfo {
        /**
         * goodsId : 262
         * goodsName : X90 Pro 参与米付88活动
         * goodsScore : 0
         * goodsType : 2
         * goodsNote :
         * coupon : {"id":"163","coupon_name":"夏日优惠券","coupon_due_date":"2022-07-31 23:59:59","coupon_no":"XR20220610102005331284","coupon_secret":"xxxxx","coupon_note":""}
         */

        public String goodsId;
        public String goodsName;
        public int goodsType;
        public int goodsScore;
        public String goodsNote;
        /**
         * Nested coupon details, including the coupon number and secret.
         */
        public Coupon coupon;

    }

    /**
     * Express company and tracking number; both are empty strings in the sample.
     */
    public static class LogisticInfo {
        public String expressCompany;
        public String expressNo;
    }
}
