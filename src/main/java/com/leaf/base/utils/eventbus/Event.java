/*
 * Message object for the event bus. getTag, the IQOOBus.IQOOEvent method, returns code, so the
 * code also serves as the event's tag, while data, singleEvent and dealed travel with the instance
 * for receivers to read and set.
 */
package com.leaf.base.utils.eventbus;

/**
 * A message posted on the event bus: a code saying what happened and an optional payload.
 * An event flagged singleEvent is handled by the first receiver that marks it dealt with.
 */
public class Event<T> implements IQOOBus.IQOOEvent {

    public final int code;

    public T data;

    public boolean singleEvent;

    /**
     * Starts false; only setDealed changes it and only isDealed reads it in this class.
     */
    public boolean dealed;

    public Event(int code) {
        this.code = code;
    }

    public Event(int code, T data, boolean singleEvent) {
        this.code = code;
        this.data = data;
        this.singleEvent = singleEvent;
    }

    public int getCode() {
        return code;
    }

    @Override
    public int getTag() {
        return code;
    }

    public T getData() {
        return data;
    }

    /**
     * Returns this, so an event can be built and filled in one expression.
     */
    public Event<T> setData(T data) {
        this.data = data;
        return this;
    }

    public boolean isDealed() {
        return dealed;
    }

    public void setDealed(boolean dealed) {
        this.dealed = dealed;
    }
}
