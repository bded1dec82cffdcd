/*
 * Hosts a MyPrizeFragment as its single fragment and tints the status bar. It calls
 * attachFragmentIfAllowed again whenever an event with code 65284 arrives, and its parseData
 * yields no data.
 */
package com.cymerio.bbs.pages.mine;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.base_app.fragment.BaseFragment;

import statusbar.StatusBarUtils;

/**
 * @description 我的奖品
 */
public class MyPrizeActivity extends IQOOBaseFragmentContainerActivity {

    @Override
    public final boolean isMessageActivity() {
        return true;
    }

    @Override
    public final IQOOEventReceiver createEventReceiver() {
        return new IQOOEventReceiver.IQOOEventReceiverIPM() {
            @Override
            public final void onEventReceived(Event event) {
                if (event.getCode() == 65284) {
                    attachFragmentIfAllowed();
                }
            }
        };
    }

    @Override
    public final void setupWindowBackground() {
        StatusBarUtils.setStatusBarTint(this, R.color.color_black_traspff, R.color.color_black_traspff);
    }

    @Override
    public final BaseFragment createFragment2(Object object) {
        return MyPrizeFragment.createFragment();
    }

    @Override
    public final Object parseData(String response) {
        return null;
    }

}
