/*
 * Holder for nested listener interfaces; the private constructor keeps it from being instantiated.
 */
package util;

/**
 * Listener types handed on to other objects.
 */
public final class Listeners {

    private Listeners() {
    }

    /**
     * Called once per invocation with the object the call is for.
     */
    public interface Event {
        void onInvoke(Object object);
    }
}
