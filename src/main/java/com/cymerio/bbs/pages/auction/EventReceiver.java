/*
 * Routes bus events to the auction tab fragment. Code 0xff01 reloads the list when the user is
 * logged in. Code 61009 carries a ReceiveAddressData: it is checked against the goods shown in the
 * open result dialog, and that auction order's address is then resubmitted. DetailRefreshCallback
 * refreshes the dialog and the list once the submission succeeds.
 */
package com.cymerio.bbs.pages.auction;

import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.net.response.beans.AuctionExchangeData;
import com.leaf.net.response.beans.GoodsDetailData;
import com.leaf.net.response.beans.ReceiveAddressData;

import app.api.ForumApi;
import convert.BoolUtils;

public final class EventReceiver extends IQOOEventReceiver.IQOOEventReceiverIPM {

    /**
     * The fragment these events act on, also read by DetailRefreshCallback.
     */
    public final BaseAuctionTabItemFragment owner;

    public EventReceiver(BaseAuctionTabItemFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onEventReceived(Event evt) {
        BaseAuctionTabItemFragment owner = this.owner;
        final int code = evt.getCode();
        switch (code) {
            case 0xff01: {
                if (!owner.checkLogin(false)) {
                    return;
                }

                owner.initData();
                break;
            }
            case 61009: {
                // Each missing link in the chain drops the event: no dialog, no detail, no
                // auction, no order info, or an order id of zero or less.
                if (owner.mResultDialog == null) {
                    return;
                }

                final GoodsDetailData goodsDetail = owner.mResultDialog.goodsDetail;
                if (goodsDetail == null) {
                    return;
                }

                GoodsDetailData.GoodsAuction SecondAuction = goodsDetail.goods_auction;
                if (SecondAuction == null) {
                    return;
                }

                final AuctionExchangeData orderInfo = SecondAuction.order_info;
                if (orderInfo == null) {
                    return;
                }

                int exchangeId = orderInfo.id;
                if (exchangeId <= 0) {
                    return;
                }

                ReceiveAddressData data = (ReceiveAddressData) evt.getData();
                // cs_productId is converted to an int with 0 as the default, so an address picked
                // for a different product is ignored.
                if (goodsDetail.id != BoolUtils.toInt(data.cs_productId, 0)) {
                    return;
                }
                if (goodsDetail.id != BoolUtils.toInt(data.cs_productId, 0)) {
                    return;
                }

                // A single event is marked as dealt with, so only the first receiver to see it
                // submits the address.
                if (evt.singleEvent) {
                    if (evt.isDealed()) {
                        return;
                    }
                    evt.setDealed(true);
                }

                // 重新组装，重新提交
                String addressId = data.id;
                if (!owner.checkLogin(false)) {
                    return;
                }
                // The update is sent against the order id, not the goods id. The detail is kept so
                // the callback can fetch it again.
                ForumApi.updateAuctionAddress(exchangeId, new DetailRefreshCallback(this, goodsDetail), this, addressId);
            }
        }
    }
}
