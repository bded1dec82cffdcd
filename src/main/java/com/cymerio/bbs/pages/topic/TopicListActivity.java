/*
 * Hosts the topic list fragment and ignores the data string, so parseData returns null. When its
 * event receiver gets event code 65284, it calls attachFragmentIfAllowed.
 */
package com.cymerio.bbs.pages.topic;

import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.base_app.fragment.BaseFragment;

/**
 * 话题列表
 */
public class TopicListActivity extends IQOOBaseFragmentContainerActivity {

    @Override
    public final BaseFragment createFragment(Object data) {
        return TopicListFragment.createFragment();
    }

    @Override
    public final Object parseData(String data) {
        return null;
    }

    @Override
    public final boolean isMessageActivity () {
        return true;
    }

    @Override
    public final IQOOEventReceiver createEventReceiver() {
        return new IQOOEventReceiver.IQOOEventReceiverIPM() {
            @Override
            public void onEventReceived(Event event) {
                switch (event.getCode()) {
                    // Any other event code falls through the switch with no action.
                    case 65284 : {
                        attachFragmentIfAllowed();
                        break;
                    }
                }
            }
        };
    }
}
