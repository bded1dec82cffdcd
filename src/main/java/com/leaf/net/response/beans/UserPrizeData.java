/*
 * Record of one prize won: the prize and order identifiers, receiving and logistics details, the
 * prize type, name and picture, and a coupon.
 */
package com.leaf.net.response.beans;

/**
 * 获奖数据
 */
public class UserPrizeData {

    /**
     * 获奖id
     */
    public String id;

    /**
     * 中奖信息
     */
    public ExchangeData.LogisticInfo logisticsInfo;

    /**
     * 待发货
     * 已发货
     */
    public String order_id;
    /**
     * order_id and order_no are two separate strings, and neither is derived from the other.
     */
    public String order_no;

    /**
     * 待领取:receiving 已领取：received
     */

    public String addressId;
    public ReceiveInfo appReceivingInfo;
    /**
     * 1：奖品
     * 2：虚拟
     */
    public String prize_type;

    /**
     * 获取时间
     */
    public String created_at;
    public String prize_id;
    public String prize_name;
    public String prize_pic;

    /**
     * 优惠券ID
     */
    public String coupon_id;
    /**
     * Holds the coupon object, while coupon_id keeps its id as a separate string.
     */
    public Coupon coupon;

}
