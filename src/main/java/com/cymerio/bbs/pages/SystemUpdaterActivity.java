/*
 * Hosts the fragment from SystemUpdaterFragment.createFragment as its content. parseData returns
 * null and createContentFragment ignores its argument, so no input data reaches the fragment. The
 * event receiver reacts to one event code by calling attachFragmentIfAllowed. The status bar tint
 * and the background use the same color resource.
 */
package com.cymerio.bbs.pages;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.base_app.fragment.BaseFragment;

import statusbar.StatusBarUtils;

public class SystemUpdaterActivity extends IQOOBaseFragmentContainerActivity {

    public static final int DEFAULT_FRAGMENT_TYPE = 0;

    @Override
    public final boolean isMessageActivity() {
        return true;
    }

    @Override
    public final BaseFragment createContentFragment(Object data) {
        return SystemUpdaterFragment.createFragment();
    }

    @Override
    public final Object parseData(String content) {
        return null;
    }

    @Override
    public final IQOOEventReceiver createEventReceiver() {
        return new IQOOEventReceiver.IQOOEventReceiverIPM() {
            @Override
            public void onEventReceived(Event event) {
                switch (event.getCode()) {
                    // Only code 65284 is handled; every other event code is ignored.
                    case 65284:
                        attachFragmentIfAllowed();
                        break;
                }
            }
        };
    }
    @Override
    public final void setupWindowBackground() {
        StatusBarUtils.setStatusBarTint(this, R.color.color_dn_gray_f5_gray_12, R.color.color_dn_gray_f5_gray_12);
    }

    @Override
    public final int getBackgroundColorRes() {
        return R.color.color_dn_gray_f5_gray_12;
    }
}
