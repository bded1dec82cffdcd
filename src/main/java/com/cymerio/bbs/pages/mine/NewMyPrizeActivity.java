/*
 * Hosts the prize list fragment in a container activity that ignores parsed data and builds the
 * fragment without arguments. It tries again to attach the fragment when event code 65284 arrives.
 * The same gray resource is used for the window background and for both status bar tint colors.
 */
package com.cymerio.bbs.pages.mine;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.base_app.fragment.BaseFragment;
import statusbar.StatusBarUtils;

public class NewMyPrizeActivity extends IQOOBaseFragmentContainerActivity {
    public static final int DEFAULT_TYPE = 0;

    @Override
    public final BaseFragment createContentFragment(Object parsedData) {
        return NewMyPrizeFragment.createFragment();
    }

    @Override
    public final Object parseData(String data) {
        return null;
    }

    @Override
    public final IQOOEventReceiver createEventReceiver() {
        // Any event code other than 65284 is ignored.
        return new IQOOEventReceiver.IQOOEventReceiverIPM() {
            @Override
            public final void onEventReceived(Event event) {
                final int evCode = event.getCode();
                switch (evCode) {
                    case 65284:
                        attachFragmentIfAllowed();
                        break;

                }

            }
        };
    }

    @Override
    public final int getBackgroundColorRes() {
        // Same resource as the tint colors in setupWindowBackground, so the status bar and the
        // page share one color.
        return R.color.color_dn_gray_f5_gray_12;
    }

    @Override
    public final void setupWindowBackground() {
        StatusBarUtils.setStatusBarTint(this, R.color.color_dn_gray_f5_gray_12, R.color.color_dn_gray_f5_gray_12);
    }

    @Override
    public final boolean isMessageActivity() {
        return true;
    }
}
