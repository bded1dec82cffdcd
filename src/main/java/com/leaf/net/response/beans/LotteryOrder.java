/*
 * Gson bean for a physical prize's order: isHaveAddress is a String, receivingInfo holds the
 * delivery address and logisticsInfo the express company and number.
 */
package com.leaf.net.response.beans;

import com.leaf.base.INoProguard;

/**
 * 实物奖品的订单：收货信息和物流
 */
public class LotteryOrder implements INoProguard {
    public String orderNo;
    public String isHaveAddress;
    public ReceivingInfo receivingInfo;
    public LogisticsInfo logisticsInfo;

    public static class LogisticsInfo implements INoProguard {
        public String expressCompany;
        public String expressNo;
    }

    public static class ReceivingInfo implements INoProguard {
        public String trueName;
        public String phone;
        public String province;
        public String city;
        public String area;
        public String detailAddress;
    }
}
