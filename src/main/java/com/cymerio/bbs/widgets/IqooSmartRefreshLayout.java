package com.cymerio.bbs.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.scwang.smart.refresh.layout.constant.RefreshState;
import refreshinternal.AutoRefreshRunnable;

/**
 * Refresh layout that adds an idle check and an auto-refresh that only starts from the None state.
 */
public class IqooSmartRefreshLayout extends SmartRefreshLayout {

    public IqooSmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final boolean isIdle() {
        return (B0 == RefreshState.None);
    }

    public final boolean autoRefresh() {
        if (!isIdle()) {
            return false;
        }
        // Auto-refresh starts at once when G0 is set, otherwise after a 400 ms delay.
        int delay = G0 ? 0 : 400;
        // Drag rate is the midpoint of q0 and s0; for example, 1.0 and 2.0 give 1.5.
        float rate = (q0 + s0) / 2.0F;
        if (B0 == RefreshState.None && s(F)) {
            final AutoRefreshRunnable runnable = new AutoRefreshRunnable(this, this.f, rate);
            // The vice state is set before the runnable runs or is posted, so the layout already
            // reports Refreshing during the delay.
            setViceState(RefreshState.Refreshing);
            if (delay > 0) {
                z0.postDelayed(runnable, delay);
            } else {
                runnable.run();
            }
            return true;
        }
        return false;
    }

    @Override
    public final void x(RefreshState state) {
        super.x(state);
    }
}
