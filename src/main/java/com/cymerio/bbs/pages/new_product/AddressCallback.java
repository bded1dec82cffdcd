/*
 * Handles the server's reply after AddressEventReceiver submits a trial shipping address. A
 * non-zero response code shows the server message as a toast and stops there. On success it has
 * the owning fragment reload the product details and then opens the exchange record page. When
 * onFinish reports failure, a generic request-failed toast is shown.
 */
package com.cymerio.bbs.pages.new_product;

import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.PageNavigator;
import com.leaf.net.response.beans.base.ResponsBean;

import app.api.ResponseUtils;
import app.net.ResponseCallback;
import app.http.HttpResult;
import toast.ToastUtils;

/**
 * 收货地址提交结果的回调
 */
public final class AddressCallback extends ResponseCallback<ResponsBean> {

    /**
     * Gives onResponse the fragment to refresh and the activity to navigate from; set once in the
     * constructor.
     */
    public final AddressEventReceiver receiver;

    public AddressCallback(AddressEventReceiver receiver) {
        this.receiver = receiver;
    }

    @Override
    public final void onFinish(boolean isSuccess) {
        if (!isSuccess) {
            ToastUtils.showRes(R.string.msg_request_failed);
        }
    }

    @Override
    public final void onResponse(HttpResult<ResponsBean> httpResult) {
        ResponsBean resp = httpResult.value;
        if (ResponseUtils.getCode(resp) != 0) {
            String remind = ResponseUtils.getMessage(resp);
            ToastUtils.show(remind);
            return;
        }

        // 成功的话请求产品详情的接口刷新相关的状态
        AddressEventReceiver receiver = this.receiver;
        NewProductDetailTabSubInfoOfUseListFragment fragment = receiver.fragment;
        fragment.requestDetails();

        PageNavigator.openExchangeRecord(fragment.getActivity());
    }
}
