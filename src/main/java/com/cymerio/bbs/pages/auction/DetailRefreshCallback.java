/*
 * Handles the response to an auction address update. On code 0 it fetches the goods detail again
 * into the fragment's current result dialog and reloads the list from page 1; any other code shows
 * the server's message. onFinish shows a failure toast whenever the request was not canceled.
 */
package com.cymerio.bbs.pages.auction;

import com.cymerio.bbs.R;
import com.leaf.net.response.beans.GoodsDetailData;
import com.leaf.net.response.beans.base.ResponsBean;

import app.api.ResponseUtils;
import app.http.HttpResult;
import toast.ToastUtils;
import app.net.ResponseCallback;

public final class DetailRefreshCallback extends ResponseCallback<ResponsBean> {

    /**
     * Gives access to the fragment that owns the result dialog and the list.
     */
    public final EventReceiver receiver;
    /**
     * The product whose address was updated. Its id is used to fetch the detail again.
     */
    public final GoodsDetailData goodsDetail;

    public DetailRefreshCallback(EventReceiver receiver, GoodsDetailData goodsDetail) {
        this.receiver = receiver;
        this.goodsDetail = goodsDetail;
    }

    @Override
    public final void onSuccess(HttpResult<ResponsBean> result) {
        if (ResponseUtils.getCode(result.value) == 0) {
            BaseAuctionTabItemFragment owner = receiver.owner;
            // 重新请求刷新
            owner.requestGoodsDetail(goodsDetail.id, owner.mResultDialog);
            // 刷新列表中的内容
            owner.initData();
        } else {
            ToastUtils.showMessage(ResponseUtils.getMessage(result.value));
        }
    }

    @Override
    public final void onFinish(boolean isCanceled) {
        if (!isCanceled) {
            ToastUtils.showMessageRes(R.string.msg_request_failed);
        }
    }
}
