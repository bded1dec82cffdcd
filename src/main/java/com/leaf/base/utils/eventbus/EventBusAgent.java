/*
 * Lazily creates one shared EventBusImpl behind getBus, using a volatile field and double-checked
 * locking so that concurrent first calls get a single instance.
 */
package com.leaf.base.utils.eventbus;

public class EventBusAgent{

    private static volatile IQOOBus bus;

    private EventBusAgent(){}

    public static IQOOBus getBus(){
        if (bus == null){
            synchronized (EventBusAgent.class){
                if (bus == null){
                    bus = new EventBusImpl();
                }
            }
        }
        return bus;
    }
}
