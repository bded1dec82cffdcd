/*
 * Callbacks for normal and sticky events. The nested IQOOEventReceiverIPM supplies an empty sticky
 * handler, so a subclass only needs to implement onEventReceived.
 */
package com.leaf.base.utils.eventbus;

public interface IQOOEventReceiver {

    public abstract static class IQOOEventReceiverIPM implements IQOOEventReceiver{

        @Override
        public void onStickyEventReceived(Event event){
        }
    }


    /**
     *接收一般消息
     */
    public void onEventReceived(Event event);

    /**
     * 接收Sticky消息
     */
    public void onStickyEventReceived(Event event);
}
