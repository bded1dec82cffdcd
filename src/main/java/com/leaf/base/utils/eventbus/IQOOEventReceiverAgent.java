/*
 * Wraps an IQOOEventReceiver as a greenrobot EventBus subscriber. Both @Subscribe methods run on
 * the main thread and forward an Event to the wrapped receiver, and both skip the call when that
 * receiver is null.
 */
package com.leaf.base.utils.eventbus;

import com.leaf.base.INoProguard;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.Subscribe;

public class IQOOEventReceiverAgent implements INoProguard {

    public final IQOOEventReceiver realReceiver;

    public IQOOEventReceiverAgent(IQOOEventReceiver receiver){
        realReceiver = receiver;
    }


    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusMain(Event event) {
        if (realReceiver != null){
            realReceiver.onEventReceived(event);
        }
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onStickyEventBusMain(Event event) {
        if (realReceiver != null){
            realReceiver.onStickyEventReceived(event);
        }
    }

}
