/*
 * Handles the luck.draw reply. On success it copies the prize fields onto the LuckyDrawView, finds
 * the prize's index in prizeList by id, and runs the view's animator up to that index plus 32.
 * PrizeAnimationEndListener and ShowPrizeResultTask read the fields it stores. On failure it
 * toasts the message, resets drawing and restores child 4's alpha.
 */
package app.prize;

import com.cymerio.bbs.widgets.prize.LuckyDrawView;
import com.leaf.net.response.beans.LuckyDrawData;
import com.leaf.net.response.beans.PrizeData;
import com.leaf.net.response.beans.base.ResponsBean;

import app.api.ResponseUtils;
import app.net.ResponseCallback;
import kotlin.jvm.internal.Intrinsics;
import app.http.HttpResult;
import toast.ToastUtils;
import app.text.StringUtils;

import java.util.List;

/**
 * PrizeInfoCallback 类是继承 ResponseCallback 的回调类。
 * 它负责处理接收到的奖项信息，并根据接收到的信息开始动画或提示。
 *
 * <p>参数：
 * - view：抽奖视图
 * - prizeList：抽奖项列表
 */
public final class PrizeInfoCallback extends ResponseCallback<ResponsBean<PrizeData>> {
    public final LuckyDrawView view; // 抽奖视图
    public final List<LuckyDrawData.LuckyDraw> prizeList; // 抽奖项列表

    public PrizeInfoCallback(LuckyDrawView view, List<? extends LuckyDrawData.LuckyDraw> prizeList) {
        this.view = view;
        this.prizeList = (List<LuckyDrawData.LuckyDraw>)prizeList;
    }

    /**
     * 实现 ResponseCallback 中的 onResponse 方法，处理接收到的奖项信息，并根据信息开始动画或提示。
     *
     * <p>参数：
     * - result：HTTP 响应结果
     */
    @Override
    public final void onResponse(HttpResult<ResponsBean<PrizeData>> result) {
        int code = ResponseUtils.getCode( result != null ?  result.value : null);
        if (code == 0) {
            PrizeData data = (PrizeData) ResponseUtils.getData(result != null ?  result.value : null);
            String prize_id = data.prize_id;
            this.view.prizeType = data.prizeType;
            this.view.prizeName = data.prize_name;
            // The score is parsed with 0 as the fallback; PrizeActionCallback calls onDataUpdate
            // only when the score is positive.
            this.view.score = StringUtils.parseIntOrDefault(data.score, 0);
            this.view.orderId = data.orderId;
            this.view.recordId = data.id;
            PrizeData.ReceivingInfo appReceivingInfo = data.appReceivingInfo;
            // Without receiving info, address and nameAndPhone keep their earlier values.
            if (appReceivingInfo != null) {
                // The four address parts are joined with no separator, while name and phone are
                // joined by a single space.
                this.view.address = appReceivingInfo.province + appReceivingInfo.city + appReceivingInfo.area
                        + appReceivingInfo.detailAddress;
                this.view.nameAndPhone = appReceivingInfo.trueName + " " + appReceivingInfo.phone;
            }

            List<LuckyDrawData.LuckyDraw> list = this.prizeList;
            int listSize = list.size();
            // The first entry whose id equals prize_id wins (areEqual also matches two nulls). If
            // no entry matches, position keeps its previous value.
            for (int i = 0; i < listSize; ++i) {
                LuckyDrawData.LuckyDraw luckyDraw = list.get(i);
                if (Intrinsics.areEqual(luckyDraw.id, prize_id)) {
                    this.view.position = i;
                    break;
                }
            }
            // For example, index 3 gives int values 0 to 35.
            this.view.animator.setIntValues(0, this.view.position + 32);
            this.view.animator.start();
        } else {
            ToastUtils.showToast(ResponseUtils.getMessage( result != null ? result.value : null));
            this.view.drawing = 0;
            this.view.getChildAt(4).setAlpha(1.0F);
        }
    }
}
