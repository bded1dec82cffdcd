/*
 * Contract for posting IQOOEvent messages, normal or sticky, and for registering and unregistering
 * subscribers.
 */
package com.leaf.base.utils.eventbus;

public interface IQOOBus {

    public interface IQOOEvent{
        public int getTag();
    }


    public void post(IQOOEvent message);

    public void postSticky(IQOOEvent message);

    public void register(Object subscriber);

    public void unregister(Object subscriber);

}
