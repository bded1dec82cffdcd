package events;

/**
 * Posted after a vote is cast; count is the number of tickets spent.
 */
public final class TickerEvent {
    public int count;
}
