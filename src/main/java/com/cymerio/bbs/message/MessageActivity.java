/*
 * Fragment container that always shows a new MessageFragment: parseData yields null, and
 * createFragment2 ignores its argument. Its event receiver reacts only to event 65284, by calling
 * attachFragmentIfAllowed. The window background and the bars use the grey and white colour
 * resources below.
 */
package com.cymerio.bbs.message;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.base_app.fragment.BaseFragment;

import statusbar.StatusBarUtils;

/**
 * Container for the message list (private messages under the notification entries), with the
 * same event 65284 handling and bar colours as the other message containers.
 */
public class MessageActivity extends IQOOBaseFragmentContainerActivity {

    public static final int DEFAULT_FRAGMENT_TYPE = 0;

    @Override
    public final IQOOEventReceiver createEventReceiver() {
        return new IQOOEventReceiver.IQOOEventReceiverIPM() {
            @Override
            public final void onEventReceived(Event event) {
                // Every other event code is dropped here.
                if (event.getCode() != 65284) {
                    return;
                }
                attachFragmentIfAllowed();
            }
        };
    }

    @Override
    public final BaseFragment createFragment2(Object obj) {
        return MessageFragment.createFragment();
    }

    @Override
    public final int getBackgroundColorRes() {
        return R.color.color_dn_gray_f5_gray_12;
    }

    @Override
    public final boolean isMessageActivity() {
        return true;
    }

    @Override
    public final Object parseData(String str) {
        return null;
    }

    @Override
    public final void setupWindowBackground() {
        // The first colour is the same resource getBackgroundColorRes returns.
        StatusBarUtils.setStatusBarColor(this, R.color.color_dn_gray_f5_gray_12, R.color.color_dn_white_1a1b1d, R.color.color_dn_white_1a1b1d);
    }
}
