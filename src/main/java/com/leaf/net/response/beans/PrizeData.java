/*
 * Prize record with the prize's identity, type, count and cover, plus the receiving address and
 * order linked to it.
 */
package com.leaf.net.response.beans;

import androidx.annotation.Keep;

public class PrizeData {
    public String id;
    public String prize_id;
    public String prize_name;

    /**
     * Starts as an empty string rather than null, so it is non-null when no parsed value replaces
     * it.
     */
    public String prizeCover = "";
    public String prizeType;
    public String prize_num;
    public String prize_type;
    public String prize_typemsg;
    public ReceivingInfo appReceivingInfo;

    public String belong;
    /**
     * 用来判断是否已填写收货地址
     */
    public String isHaveAddress;
    public String orderId;


    @Keep
    public static class ReceivingInfo {
        public String trueName;
        public String phone;
        public String area;
        public String city;
        public String province;
        public String detailAddress;
    }

    public String score;
}
