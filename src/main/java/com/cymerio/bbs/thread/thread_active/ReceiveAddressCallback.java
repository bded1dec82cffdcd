/*
 * Handles the reply to the order-address update that EventReceiver sends. On server code 0 it
 * shows the prize detail dialog for the event's cs_productId and reloads the fragment's details.
 * On any other code it toasts the server message, and a disabled network state shows a generic
 * failure toast.
 */
package com.cymerio.bbs.thread.thread_active;

import com.cymerio.bbs.R;
import com.leaf.net.response.beans.ReceiveAddressData;
import com.leaf.net.response.beans.base.ResponsBean;

import convert.BoolUtils;
import toast.ToastUtils;
import app.api.ResponseUtils;
import app.http.HttpResult;
import app.net.ResponseCallback;

public final class ReceiveAddressCallback extends ResponseCallback<ResponsBean> {

    public final EventReceiver receiver;
    public final ReceiveAddressData data;

    public ReceiveAddressCallback(EventReceiver eventReceiver, ReceiveAddressData data) {
        receiver = eventReceiver;
        this.data = data;
    }

    @Override
    public final void onSuccess(HttpResult<ResponsBean> result) {
        int code = ResponseUtils.getCode(result.value);
        if (code == 0) {

            // cs_productId is turned into the record id for the dialog, with 0 as the default from
            // getIntOrDefault.
            int orderId = BoolUtils.getIntOrDefault(data.cs_productId, 0);
            receiver.fragment.showPrizeItemDetailDialog(orderId);
            receiver.fragment.requestDetailsData();
        } else {
            String message = ResponseUtils.getMessage(result.value);
            ToastUtils.showToast(message);
        }
    }

    @Override
    public final void onNetworkState(boolean enabled) {
        if (!enabled) {
            ToastUtils.showToastRes(R.string.msg_request_failed);
        }
    }
}
