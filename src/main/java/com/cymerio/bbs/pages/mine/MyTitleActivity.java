/*
 * Hosts the title-list screen as a single fragment inside a container activity. Parsed data is
 * always null, and the fragment is built without arguments. An event receiver tries again to
 * attach the fragment when event code 65284 arrives. The status bar is tinted with the theme
 * background resource.
 */
package com.cymerio.bbs.pages.mine;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.base_app.fragment.BaseFragment;
import statusbar.StatusBarUtils;

public class MyTitleActivity extends IQOOBaseFragmentContainerActivity {
    public static final int DEFAULT_TYPE = 0;

    @Override
    public final BaseFragment createContentFragment(Object parsedData) {
        return MyTitleFragment.createFragment();
    }

    @Override
    public final Object parseData(String data) {
        return null;
    }

    @Override
    public final IQOOEventReceiver createEventReceiver() {
        // Only code 65284 is handled; every other event code falls through the switch and is
        // ignored.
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
    public final void setupWindowBackground() {
        StatusBarUtils.setStatusBarTint(this, R.color.color_iqoo_theme_bg, R.color.color_iqoo_theme_bg);
    }

    @Override
    public final boolean isMessageActivity() {
        return true;
    }
}
