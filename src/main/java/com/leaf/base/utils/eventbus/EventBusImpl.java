package com.leaf.base.utils.eventbus;

import org.greenrobot.eventbus.EventBus;

public class EventBusImpl implements IQOOBus {

    @Override
    public void post(IQOOEvent message) {
        EventBus.getDefault().post(message);
    }

    @Override
    public void postSticky(final IQOOEvent message){
        // The sticky map is written under its own lock, then the event is posted, so a subscriber
        // registering later still gets the stored event.
        // Keyed by event class, so a new sticky event replaces the earlier one of the same
        // class.
        EventBus.getDefault().postSticky(message);
    }

    @Override
    public void register(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        boolean registered;
        // The containment check runs under the bus lock, and registering twice is skipped.
        registered = bus.isRegistered(subscriber);

        if (!registered){
            bus.register(subscriber);
        }
    }

    @Override
    public void unregister(Object subscriber) {
        EventBus bus = EventBus.getDefault();
        boolean registered;
        registered = bus.isRegistered(subscriber);
        // Only subscribers that are currently registered are unregistered, so extra calls do
        // nothing.
        if (registered){
            bus.unregister(subscriber);
        }
    }
}
