/*
 * Routes event-bus events to the LotteryAutoHalfFragment it was built with. Event code 65281
 * reloads the lottery details, but only when the user is logged in. Event code 61002 sends the
 * ReceiveAddressData carried by the event to the order-address endpoint, and
 * ReceiveAddressCallback handles the reply. Other codes are ignored.
 */
package com.cymerio.bbs.thread.thread_active;

import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.net.response.beans.ReceiveAddressData;
import com.leaf.net.response.beans.base.ResponsBean;

import app.api.ForumApi;
import app.net.ResponseCallback;

public final class EventReceiver extends IQOOEventReceiver.IQOOEventReceiverIPM {

    public final LotteryAutoHalfFragment fragment;

    public EventReceiver(LotteryAutoHalfFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onEventReceived(Event event) {
        // 消息接收
        int eventCode = event.getCode();
        switch (eventCode) {
            case 65281: {
                LotteryAutoHalfFragment fragment = this.fragment;
                boolean isLogin = fragment.checkLogin();
                if (isLogin) {//登录
                    fragment.requestDetailsData();
                }
            }
            break;
            case 61002: {

                // Non-single events are always handled. A single event is marked dealt before its
                // request is sent, so any later delivery of the same event skips this branch.
                if (!event.singleEvent || !event.isDealed()) {
                    if (event.singleEvent) {
                        event.setDealed(true);
                    }

                    ReceiveAddressData data = (ReceiveAddressData) event.getData();

                    ResponseCallback<ResponsBean> callback = new ReceiveAddressCallback(EventReceiver.this, data);

                    ForumApi.updateOrderAddress(this, data.cs_productId, data.id, callback);
                }
            }
            break;
        }
    }
}
