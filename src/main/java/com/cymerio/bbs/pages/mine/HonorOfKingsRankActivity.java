/*
 * Hosts HonorOfKingsRankFragment. The fragment takes no data, so parseData returns null and
 * createFragment ignores its argument. The activity reports itself as a message activity and
 * registers an event receiver that tries to attach the fragment again when an event with code
 * 65284 arrives.
 */
package com.cymerio.bbs.pages.mine;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.base_app.fragment.BaseFragment;

import statusbar.StatusBarUtils;

public class HonorOfKingsRankActivity extends IQOOBaseFragmentContainerActivity {

    @Override
    public final void setupWindowBackground() {
        StatusBarUtils.setStatusBarTint(this, R.color.color_iqoo_theme_bg,
                R.color.color_iqoo_theme_bg);
    }

    @Override
    public final BaseFragment createFragment(Object jsonData) {
        return HonorOfKingsRankFragment.createFragment();
    }

    public final static int defaultIndex = 0;
    @Override
    public final Object parseData(String jsonData) {
        return null;
    }


    @Override
    public final boolean isMessageActivity() {
        return true;
    }

    @Override
    public final IQOOEventReceiver createEventReceiver() {
        return new IQOOEventReceiver.IQOOEventReceiverIPM() {
            @Override
            public final void onEventReceived(Event event) {
                // Any other event code is ignored, and attachFragmentIfAllowed itself decides
                // whether the fragment is actually attached.
                if (event.getCode() == 65284) {
                    attachFragmentIfAllowed();
                }
            }
        };
    }
}
