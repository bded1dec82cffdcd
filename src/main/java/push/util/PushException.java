/*
 * A checked exception, so callers of the setup checks must catch it or declare it.
 */
package push.util;

/**
 * A push setup check that failed; the message tells which.
 */
public class PushException extends Exception {

    public PushException(String message) {
        super(message);
    }
}
