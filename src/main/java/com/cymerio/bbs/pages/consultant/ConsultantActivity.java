/*
 * Hosts the consultant screen: the container activity shows a ConsultantFragment as its content
 * and tints the status and navigation bars with the theme background colour. An event receiver
 * attaches the fragment when an event with code 65284 arrives. parseData yields null, and
 * createContentFragment ignores its argument, so no parsed group reaches the fragment.
 */
package com.cymerio.bbs.pages.consultant;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.base_app.fragment.BaseFragment;
import com.leaf.net.response.beans.ConsultantGroup;

import statusbar.StatusBarUtils;

public class ConsultantActivity extends IQOOBaseFragmentContainerActivity<ConsultantGroup> {

    public static final int DEFAULT_TYPE = 0;

    @Override
    public final BaseFragment createContentFragment(ConsultantGroup s) {
        // The ConsultantGroup argument is not used; the fragment loads its own data in initData.
        return ConsultantFragment.createFragment();
    }

    @Override
    public final void setupWindowBackground() {
        StatusBarUtils.setBarColors(this, R.color.color_iqoo_theme_bg, R.color.color_iqoo_theme_bg);
    }

    @Override
    public final IQOOEventReceiver createEventReceiver() {
        return new IQOOEventReceiver.IQOOEventReceiverIPM() {

            @Override
            public void onEventReceived(Event event) {
                // Only code 65284 leads to attachFragmentIfAllowed; every other event is ignored.
                if (event.getCode() == 65284) {
                    attachFragmentIfAllowed();
                }
            }
        };
    }

    @Override
    public final ConsultantGroup parseData(String string) {
        return null;
    }

    @Override
    public final boolean isMessageActivity() {
        return true;
    }
}
