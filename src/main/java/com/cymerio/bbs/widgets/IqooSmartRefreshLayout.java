package com.cymerio.bbs.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.scwang.smart.refresh.layout.constant.RefreshState;

/**
 * Refresh layout that adds an idle check and an auto-refresh that only starts from the None state.
 */
public class IqooSmartRefreshLayout extends SmartRefreshLayout {

    public IqooSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final boolean isIdle() {
        return (mState == RefreshState.None);
    }

    public final boolean autoRefresh() {
        if (!isIdle()) {
            return false;
        }
        // Auto-refresh starts at once when attached to the window, otherwise after a 400 ms delay.
        int delay = mAttachedToWindow ? 0 : 400;
        // Drag rate is the midpoint of the header's max drag rate and trigger rate; for example,
        // 1.0 and 2.0 give 1.5.
        float rate = (mHeaderMaxDragRate + mHeaderTriggerRate) / 2.0F;
        // The library starts only from the None state with refresh enabled; it sets the vice
        // state to Refreshing before the refresh runs or is posted, so the layout already reports
        // Refreshing during the delay.
        return autoRefresh(delay, this.mReboundDuration, rate, false);
    }

    @Override
    public final void notifyStateChanged(RefreshState state) {
        super.notifyStateChanged(state);
    }
}
