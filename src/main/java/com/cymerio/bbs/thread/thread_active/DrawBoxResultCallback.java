/*
 * Handles the reply to a box draw request. On code 0 it stores the prize in the listener, animates
 * the box open, lowers the local chance count by one and refreshes the button. On code -16020 it
 * shows the do-tasks message, animates the box closed and refetches the lottery details. Any other
 * code is handled only by onFinish.
 */
package com.cymerio.bbs.thread.thread_active;

import app.api.ResponseUtils;
import app.http.HttpResult;
import toast.ToastUtils;
import com.leaf.net.response.beans.LotteryDetails;
import com.leaf.net.response.beans.LotteryResult;
import com.leaf.net.response.beans.base.ResponsBean;
import luckdraw.LuckDrawBoxItem;
import app.net.ResponseCallback;

final class DrawBoxResultCallback extends ResponseCallback<ResponsBean<LotteryResult>> {
    public DrawBoxResultCallback(BoxDrawListener boxDrawListener, LuckDrawBoxItem view) {
        this.boxListener = boxDrawListener;
        this.box = view;
    }

    final BoxDrawListener boxListener;

    final LuckDrawBoxItem box;
    @Override
    public void onFinish(HttpResult<ResponsBean<LotteryResult>> response, boolean needDismissLoading, boolean isRequestingForData) {
        // Runs for every finished request: it unlocks the boxes and animates the clicked box with
        // false before the base class finishes.
        boxListener.outer.iqoo_luck_boxs.locked = false;
        boxListener.outer.iqoo_luck_boxs.animateItem(box,false);
        super.onFinish(response, needDismissLoading, isRequestingForData);
    }

    @Override
    public boolean isSilent() {
        return true;
    }

    @Override
    public void onResponse(HttpResult<ResponsBean<LotteryResult>> response) {
        int code = ResponseUtils.getCode(response.value);
        if (code == 0) {//开奖得到的结果
            // BoxDrawListener reads this at the flip midpoint to decide whether to show the prize
            // dialog.
            boxListener.lastResult = ResponseUtils.getData(response.value);
            boxListener.outer.iqoo_luck_boxs.locked = false;
            boxListener.outer.iqoo_luck_boxs.animateItem(box,true);

            final LotteryDetails details = boxListener.outer.getUIData();
            // Local decrement, so the button matches the server without a refetch. For example, 3
            // chances become 2.
            if(details!=null && details.user!=null ){
                details.user.totalTimes--;
            }

            boxListener.outer.updateOptTimes(details);
        } else if (code == -16020) {
            ToastUtils.showText("做任务获得抽奖机会，再来开宝箱吧");
            boxListener.outer.iqoo_luck_boxs.locked = false;
            boxListener.outer.iqoo_luck_boxs.animateItem(box,false);
            // The server's count disagreed with the local one, so the details are reloaded to
            // correct the boxes and the button.
            boxListener.outer.requestDetailsData();
        }
    }
}
