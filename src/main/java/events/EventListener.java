/*
 * Callback contract for argument-free events, with an empty EventInfo type.
 */
package events;

/**
 * Receives an event with no arguments.
 */
public interface EventListener {

    void onEvent();

    /**
     * Describes the event a callback is made for.
     */
    final class EventInfo {
    }
}
