/*
 * Event payload with one mutable field; count stays zero until set.
 */
package events;

/**
 * Posted on the event bus after votes are cast; count is the number of tickets used.
 */
public final class TickerEvent {
    public int count;
}
