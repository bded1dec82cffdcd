/*
 * Hosts LuckyDrawFragment as its content fragment and passes back-key-up handling to it. It also
 * attaches the fragment when event 65284 arrives through the event receiver. Both status bar
 * colors are set to color_black_traspff.
 */
package com.cymerio.bbs.pages.mine;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.base_app.fragment.BaseFragment;
import statusbar.StatusBarUtils;

public class LuckyDrawActivity extends IQOOBaseFragmentContainerActivity {
    public static final int DEFAULT_MODE = 0;

    @Override
    public final BaseFragment createContentFragment(Object o) {
        return LuckyDrawFragment.createFragment();
    }

    @Override
    public final boolean isMessageActivity() {
        return true;
    }

    @Override
    public final boolean consumeBackKeyUp() {
        BaseFragment currentFragment = fragment;
        // Returns false when there is no fragment or it is of another type.
        if (currentFragment != null && currentFragment instanceof LuckyDrawFragment) {
            return ((LuckyDrawFragment) currentFragment).dealCustomKeyBackUp();
        }

        return false;
    }

    @Override
    public final Object parseData(String param) {
        return null;
    }

    @Override
    public final IQOOEventReceiver createEventReceiver() {
        return new IQOOEventReceiver.IQOOEventReceiverIPM() {
            @Override
            public void onEventReceived(Event event) {
                // Only this event code triggers attachFragmentIfAllowed; all other events are
                // ignored.
                if (event.getCode()==65284) {
                    attachFragmentIfAllowed();
                }
            }
        };
    }

    @Override
    public final void setupWindowBackground() {
        StatusBarUtils.setStatusBarTint(this, R.color.color_black_traspff, R.color.color_black_traspff);
    }
}
