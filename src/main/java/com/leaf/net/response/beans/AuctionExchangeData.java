/*
 * Holds one auction order row from the exchange centre list, with audit, lottery and refund status
 * codes; it reuses the logistics type nested in ExchangeData and a receiving-info record.
 */
package com.leaf.net.response.beans;

import com.leaf.net.response.beans.ExchangeData.LogisticInfo;

/**
 * 拍卖:兑换中心列表
 */
public class AuctionExchangeData {
    public int auditStatus;//0-待审核 1-审核通过 2-审核驳回
    public String createdAt;
    public int goodsId;
    public String goodsName;
    public String goodsType;
    public int id;
    public boolean isLottery;
    public int isRefund;
    public boolean isValid;
    /**
     * Same LogisticInfo type that ExchangeData uses, so both order views share one shape for
     * express company and number.
     */
    public LogisticInfo logisticsInfo;
    public int lotteryStatus;
    public String nickname;
    public String orderNo;
    public int orderSource;
    public String phone;
    public ReceiveInfo receivingInfo;
    public int score;
    public String sendAt;
    public int sendUserId;
    public String userId;

}
