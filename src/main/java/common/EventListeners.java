/*
 * Declares a callback type that applies one event to a listener passed in as an untyped Object.
 */
package common;

/**
 * Holder of the event type that is handed each registered listener.
 */
public final class EventListeners {

    private EventListeners() {
    }

    /**
     * An event that is delivered to one listener at a time.
     */
    public interface Event {
        void invoke(Object listener);
    }
}
