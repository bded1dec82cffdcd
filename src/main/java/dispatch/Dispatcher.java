/*
 * Declares only a callback type that receives one untyped result object.
 */
package dispatch;

/**
 * Hands a computed result back to whoever asked for it.
 */
public final class Dispatcher {

    public interface Callback {
        void onResult(Object result);
    }
}
