/*
 * Handles the reply to one of the two prize-list requests: a zero code stores the list as
 * couponData, then lets the model try its first render and its prize refresh. Any other code, or a
 * finish with a flag still set, toasts and clears firstLoad or prizeDirty.
 */
package com.cymerio.bbs.pages;

import com.leaf.net.response.beans.LuckyDrawData;
import com.leaf.net.response.beans.base.ResponsBean;

import app.api.ResponseUtils;
import app.http.HttpResult;
import app.net.ResponseCallback;
import toast.ToastUtils;

public final class CouponCallback extends ResponseCallback<ResponsBean<LuckyDrawData>> {

    public final UserAuthModel owner;

    @Override
    public final void onSuccess(HttpResult<ResponsBean<LuckyDrawData>> result) {
        if (ResponseUtils.getCode(result.value) == 0) {
            owner.couponData = ResponseUtils.getData(result.value);
            // Counted only during a prize refresh; refreshPrizeView waits until loadedCount is 2.
            if (owner.prizeDirty) {
                owner.loadedCount++;
            }
            // Both are always called; each checks its own flags and data and does nothing
            // otherwise.
            UserAuthModel.applyAuthTasks(owner);
            UserAuthModel.refreshPrizeView(owner);
        } else {
            String msg = ResponseUtils.getMessage(result.value);
            if (owner.firstLoad) {
                ToastUtils.showToast(msg);
                owner.firstLoad = false;
            }
            // The two flags are tested separately, so one failure can toast twice.
            if (owner.prizeDirty) {
                ToastUtils.showToast(msg);
                owner.prizeDirty = false;
            }
        }
    }

    @Override
    public final void onFinish(HttpResult<ResponsBean<LuckyDrawData>> result, boolean success, boolean allFinish) {
        super.onFinish(result, success, allFinish);
        // A flag still set here gets the fixed error toast and is cleared, so it cannot toast
        // again.
        if (owner.firstLoad) {
            ToastUtils.showToast("系统异常");
            owner.firstLoad = false;
        }
        if (owner.prizeDirty) {
            ToastUtils.showToast("系统异常");
            owner.prizeDirty = false;
        }
    }

    public CouponCallback(UserAuthModel owner) {
        this.owner = owner;
    }
}
