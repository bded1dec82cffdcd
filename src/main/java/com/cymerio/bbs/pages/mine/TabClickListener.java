/*
 * Posts an event on the shared bus for every tab click, reselection included: code 10011 for
 * position 0, 10012 for position 1 and 10013 for any other position.
 */
package com.cymerio.bbs.pages.mine;

import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.EventBusAgent;

import tablayout.OnTabClickListener;

public final class TabClickListener implements OnTabClickListener {
    public TabClickListener() {
    }

    @Override
    public void onTabClick(int position, boolean isReselected) {

        if (position == 0) {
            EventBusAgent.getBus().post(new Event<>(10011));
        } else if (position == 1) {
            EventBusAgent.getBus().post(new Event<>(10012));
        } else {
            EventBusAgent.getBus().post(new Event<>(10013));
        }
    }
}
