/*
 * Posts an event on the shared bus whenever a tab is clicked. Positions 0, 1 and 2 each post their
 * own code, and every other position shares one code. The again flag is ignored.
 */
package com.cymerio.bbs.main;

import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.EventBusAgent;

import tablayout.OnTabClickListener;

public final class TabClickListener implements OnTabClickListener {
    @Override
    public void onTabClick(int position, boolean again) {
        if (position == 0) {
            EventBusAgent.getBus().post(new Event<>(10015));
        }else if (position == 1){
            EventBusAgent.getBus().post(new Event<>(10007));
        }else if (position == 2){
            EventBusAgent.getBus().post(new Event<>(10008));
        }else{
            EventBusAgent.getBus().post(new Event<>(10009));
        }
    }
}
