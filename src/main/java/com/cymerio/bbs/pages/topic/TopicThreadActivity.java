/*
 * Shows one topic thread. parseData passes the raw launch string through unchanged, and
 * createFragment parses it as the topic id for TopicThreadFragment. The event receiver calls
 * attachFragmentIfAllowed for event code 65284 and ignores all other codes.
 */
package com.cymerio.bbs.pages.topic;

import app.text.StringUtils;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.base_app.fragment.BaseFragment;

import statusbar.StatusBarUtils;

public class TopicThreadActivity extends IQOOBaseFragmentContainerActivity {

    @Override
    public int getBackgroundColorRes() {
        return R.color.color_dn_gray_f5_gray_12;
    }

    @Override
    public void setupWindowBackground() {
        StatusBarUtils.setStatusBarTint(this,
                R.color.color_dn_gray_f5_gray_12, R.color.color_dn_gray_f5_gray_12);
    }

    @Override
    public IQOOEventReceiver createEventReceiver() {
        return new IQOOEventReceiver.IQOOEventReceiverIPM() {
            @Override
            public void onEventReceived(Event event) {
                int eventCode = event.getCode();
                switch (eventCode) {
                    case 65284:
                        attachFragmentIfAllowed();
                        break;
                }
            }
        };
    }

    @Override
    public boolean isMessageActivity() {
        return true;
    }

    @Override
    public BaseFragment createFragment(Object topicId) {
        // A string that does not parse as an int gives topic id 0; a non-String argument throws
        // ClassCastException.
        return TopicThreadFragment.createFragment(StringUtils.parseIntOrDefault((String) topicId, 0));
    }

    @Override
    public Object parseData(String jsonData) {
        return jsonData;
    }

    public static final int TYPE_DEFAULT = 0;

}
