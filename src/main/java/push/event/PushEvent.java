/*
 * A mutable carrier whose only state is the int type field.
 */
package push.event;

/**
 * An event of the push client; type tells which.
 */
public final class PushEvent {
    public int type;
}
