/*
 * Click listener that calls the view holder's onLotteryClick only when type is 8, and reports
 * every click to SensorsDataAutoTrackHelper.
 */
package app.prize;

import android.view.View;

import com.cymerio.bbs.widgets.prize.LuckyDrawAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

/**
 * 抽奖按钮点击监听，按钮类型为 8 时触发抽奖点击回调。
 */
public final class PrizeButtonClickListener implements View.OnClickListener {
    public final Integer type; // 按钮类型
    public final LuckyDrawAdapter.LuckyDrawViewHolder clickHandler; // 点击事件处理器

    public PrizeButtonClickListener(Integer type, LuckyDrawAdapter.LuckyDrawViewHolder clickHandler) {
        this.type = type;
        this.clickHandler = clickHandler;
    }

    @Override
    public final void onClick(View v) {
        // 如果按钮类型不为空，根据类型触发相应的操作
        if (type != null) {
            // The null check runs first so that unboxing a null type never throws; a null type or
            // any type other than 8 is only tracked.
            if (type == 8) {
                // 如果按钮类型为 8，执行抽奖点击回调操作
                clickHandler.clickListener.onLotteryClick();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}
