/*
 * Lets the user open a box to draw a prize. The box view calls canClick before it accepts a tap,
 * and calls onBoxClick when the user picks a box. onBoxClick posts the draw request, and
 * DrawBoxResultCallback writes the reply into lastResult. Halfway through the flip animation, a
 * stored prize is shown in the fragment's result dialog. If no prize was stored, the boxes are
 * reset when the animation ends.
 */
package com.cymerio.bbs.thread.thread_active;

import app.api.ForumApi;
import app.api.WhiteHostManager;
import toast.ToastUtils;
import com.cymerio.bbs.widgets.luckdraw_box.IQOOLuckDrawBoxsView;
import com.leaf.net.response.beans.LotteryDetails;
import com.leaf.net.response.beans.LotteryResult;
import luckdraw.LuckDrawBoxItem;

import java.util.HashMap;

final class BoxDrawListener implements IQOOLuckDrawBoxsView.OnBoxSelectedListener {
    public BoxDrawListener(LotteryAutoFragment lotteryAutoFragment) {
        outer = lotteryAutoFragment;
    }

    final LotteryAutoFragment outer;
    /**
     * Cleared on each box click and set only by a code-0 draw reply. Whether it is null decides
     * between showing the prize dialog and resetting the boxes.
     */
    LotteryResult lastResult;

    @Override
    public boolean canClick() {
        if (!outer.checkLogin()) {
            return false;
        }
        final LotteryDetails details = outer.getUIData();
        if (details == null) {
            return false;
        }
        LotteryDetails.User user = details.user;//没有获取到用户信息
        if (user == null) return false;
        int times = user.totalTimes;
        if (times <= 0) {
            // 0 gives the not-started message and 2 or 3 the ended message. Any other status, such
            // as 1 with zero chances left, asks the user to do tasks first.
            int status = details.status;
            //抽奖机会已用完
            String message = status == 0 ? "抽奖活动未开始" : (status == 2 || status == 3 ? "抽奖活动已结束" : "做任务获得抽奖机会，再来开宝箱吧");
            ToastUtils.showText(message);
            return false;
        }
        return true;
    }

    @Override
    public void onFlipMidpoint() {
        if (lastResult != null) {
            outer.showPrizeResultDialog(lastResult, true);
        }
    }

    @Override
    public void onBoxClick(LuckDrawBoxItem view, int selectedIndex) {
        // Cleared first, so a failed request cannot replay an earlier prize at the flip midpoint.
        lastResult = null;
        // Keeps the other boxes from taking taps while the request is in flight.
        // DrawBoxResultCallback unlocks them.
        outer.iqoo_luck_boxs.locked = true;
        int lotteryId = outer.getLotteryId();
        DrawBoxResultCallback drawCallback = new DrawBoxResultCallback(this, view);
        HashMap map = new HashMap<>();
        map.put("id", lotteryId);
        ForumApi.requestPost(this, WhiteHostManager.buildUrl(5, "lottery.activity/draw", null), map, false, drawCallback);
    }

    @Override
    public void onAnimationEnd() {
        if (lastResult == null) {
            outer.iqoo_luck_boxs.resetItems();
        }
    }

    @Override
    public void onItemAnimStart(LuckDrawBoxItem view) {

    }
}
