/*
 * Hosts a special-thread screen: the launch string passes through parseData unchanged and is
 * converted to an int type for SpecialThreadFragment, with DEFAULT_TYPE given to
 * BoolUtils.parseInt as the fallback. The status bar and window use the theme background color,
 * and the fragment is attached when an event with code 65284 is received.
 */
package com.cymerio.bbs.pages.special;

import convert.BoolUtils;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.base_app.fragment.BaseFragment;
import statusbar.StatusBarUtils;

public class SpecialThreadActivity extends IQOOBaseFragmentContainerActivity<String> {

    public static final int DEFAULT_TYPE = 0;

    @Override
    public final BaseFragment createContentFragment(String parsedData) {
        // Because parseData hands over the raw string, the number is parsed only here, when the
        // fragment is created.
        int type = BoolUtils.parseInt(parsedData, DEFAULT_TYPE);
        return SpecialThreadFragment.createFragment(type);
    }

    @Override
    public final void setupWindowBackground() {
        StatusBarUtils.setStatusBarTint(this, R.color.color_iqoo_theme_bg, R.color.color_iqoo_theme_bg);
    }

    @Override
    public final int getBackgroundColorRes() {
        return R.color.color_iqoo_theme_bg;
    }

    @Override
    public final String parseData(String type) {
        return type;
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
                // Events with any other code are ignored.
                if (event.getCode() == 65284) {
                    attachFragmentIfAllowed();
                }
            }
        };
    }
}
