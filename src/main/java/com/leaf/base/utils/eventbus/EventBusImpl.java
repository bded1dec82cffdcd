package com.leaf.base.utils.eventbus;

import ve.c_2;

public class EventBusImpl implements IQOOBus {

    @Override
    public void post(IQOOEvent message) {
        c_2.b().e(message);
    }

    @Override
    public void postSticky(final IQOOEvent message){
        // The sticky map is written under its own lock, then the event is posted, so a subscriber
        // registering later still gets the stored event.
        c_2 bus = c_2.b();
        synchronized (bus.c) {
            // Keyed by event class, so a new sticky event replaces the earlier one of the same
            // class.
            bus.c.put(message.getClass(), message);
        }
        bus.e(message);
    }

    @Override
    public void register(Object subscriber) {
        c_2 bus = c_2.b();
        boolean containsKey;
        // The containment check runs under the bus lock, and registering twice is skipped.
        synchronized (bus) {
            containsKey = bus.b_4.containsKey(subscriber);
        }

        if (!containsKey){
            c_2.b().i(subscriber);
        }
    }

    @Override
    public void unregister(Object subscriber) {
        c_2 bus = c_2.b();
        boolean containsKey;
        synchronized (bus) {
            containsKey = bus.b_4.containsKey(subscriber);
        }
        // Only subscribers that are currently registered are unregistered, so extra calls do
        // nothing.
        if (containsKey){
            c_2.b().k(subscriber);
        }
    }
}
