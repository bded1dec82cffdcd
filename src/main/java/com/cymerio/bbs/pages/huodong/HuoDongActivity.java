/*
 * Hosts the activity-list screen. The launch argument is passed through as a string to
 * HuoDongFragment.createFragment, and the fragment is attached again when an event with code 65284
 * arrives. It also sets a gray page background with matching status-bar colours.
 */
package com.cymerio.bbs.pages.huodong;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.base_app.fragment.BaseFragment;

import statusbar.StatusBarUtils;

public class HuoDongActivity extends IQOOBaseFragmentContainerActivity {
        public final static int DEFAULT_ARG = 0;

    @Override
    public final boolean isMessageActivity() {return true;}

    @Override
    public final Object parseData(String arg) {
        // Keeps the argument as the raw string, which createFragment casts back.
        return arg;
    }

    @Override
    public final BaseFragment createFragment(Object arg) {
        return HuoDongFragment.createFragment((String) arg);
    }

    @Override
    public final IQOOEventReceiver createEventReceiver() {
        return new IQOOEventReceiver.IQOOEventReceiverIPM() {
            @Override
            public final void onEventReceived(Event event) {
                // Events with any other code are ignored.
                if (event.getCode() == 65284) {
                    attachFragmentIfAllowed();
                }
            }
        };
    }

    @Override
    public final int getBackgroundColorRes() {
        return R.color.color_iqoo_theme_bg_gray;
    }
    @Override
    public final void setupWindowBackground(){
        StatusBarUtils.applyStatusBar(this, R.color.color_iqoo_theme_bg_gray, R.color.color_dn_white_black, false);
    }
}
