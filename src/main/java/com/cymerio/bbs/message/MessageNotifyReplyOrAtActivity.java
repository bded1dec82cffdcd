/*
 * Hosts MessageNotifyReplyOrAtFragment in the shared fragment-container activity, using the
 * message-screen background and status bar colors. parseData returns null, so createFragment2
 * receives null and builds the fragment without input data. An event with code 65284 calls
 * attachFragmentIfAllowed; any other code is ignored.
 */
package com.cymerio.bbs.message;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.base_app.fragment.BaseFragment;
import com.leaf.net.response.beans.PageListData;

import statusbar.StatusBarUtils;

public class MessageNotifyReplyOrAtActivity extends IQOOBaseFragmentContainerActivity {
    public static final int defaultType = 0;

    /**
     * The null argument casts without error and its result is not used. A new fragment is created
     * on every call.
     */
    @Override
    public final BaseFragment createFragment2(Object obj) {
        PageListData pageListData = (PageListData) obj;
        return new MessageNotifyReplyOrAtFragment();
    }

    @Override
    public final IQOOEventReceiver createEventReceiver() {
        return new IQOOEventReceiver.IQOOEventReceiverIPM() {
            @Override
            public final void onEventReceived(Event event) {
                if (event.getCode() != 65284) {
                    return;
                }
                attachFragmentIfAllowed();
            }
        };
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
        StatusBarUtils.setStatusBarColor(this, R.color.color_dn_gray_f5_gray_12, R.color.color_dn_white_1a1b1d, R.color.color_dn_white_1a1b1d);
    }


}
