/*
 * Hosts the selected-specials list screen: it takes no launch data, creates a
 * SelectedSpecialFragment as its content, uses gray theme colors for the status bar and window,
 * and attaches the fragment when an event with code 65284 is received.
 */
package com.cymerio.bbs.pages.special;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.base_app.fragment.BaseFragment;
import statusbar.StatusBarUtils;

public class SelectedSpecialActivity extends IQOOBaseFragmentContainerActivity<Void> {

    public static final int DEFAULT_TYPE = 0;

    @Override
    public final BaseFragment createContentFragment(Void parsedData) {
        return SelectedSpecialFragment.createFragment();
    }

    @Override
    public final void setupWindowBackground() {
        StatusBarUtils.setStatusBarColor(this, R.color.color_iqoo_theme_bg_gray, R.color.color_dn_white_gray_20, R.color.color_iqoo_theme_bg_gray);
    }

    @Override
    public final int getBackgroundColorRes() {
        return R.color.color_iqoo_theme_bg_gray;
    }

    @Override
    public final Void parseData(String type) {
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
                // Events with any other code are ignored; only 65284 calls
                // attachFragmentIfAllowed.
                if (event.getCode() == 65284) {
                    attachFragmentIfAllowed();
                }
            }
        };
    }
}
