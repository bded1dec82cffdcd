/*
 * Hosts the auction notification list as a message-style screen with a gray page background and
 * matching bar colors. Its event receiver retries attaching the fragment when event code 65284
 * arrives. The fragment it creates loads its own list rather than relying on parsed response data.
 */
package com.cymerio.bbs.pages.auction;

import statusbar.StatusBarUtils;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.base_app.fragment.BaseFragment;
import com.leaf.net.response.beans.PageListData;

public class AuctionNotifyActivity extends IQOOBaseFragmentContainerActivity {
    @Override
    public final IQOOEventReceiver createEventReceiver() {
        return new IQOOEventReceiver.IQOOEventReceiverIPM() {
            @Override
            public final void onEventReceived(Event event) {
                // Only code 65284 triggers another attempt to attach the fragment, and every other
                // event is ignored.
                if (event.getCode() == 65284) {
                    attachFragmentIfAllowed();
                }
            }
        };
    }

    @Override
    public final Object parseData(String response) {
        return null;
    }

    @Override
    public final BaseFragment createPrimaryFragment(Object data) {
        PageListData pageListData = (PageListData) data;
        return AuctionNotifyFragment.createFragment();
    }

    @Override
    public final boolean isMessageActivity() {
        return true;
    }

    @Override
    public final int getBackgroundColorRes() {
        return R.color.color_dn_gray_f5_gray_12;
    }

    @Override
    public final void setupWindowBackground() {
        // The first color matches the page background resource, and the other two bar colors share
        // one separate resource.
        StatusBarUtils.applyBarColors(
                this,
                R.color.color_dn_gray_f5_gray_12,
                R.color.color_dn_white_1a1b1d,
                R.color.color_dn_white_1a1b1d
        );
    }
}
