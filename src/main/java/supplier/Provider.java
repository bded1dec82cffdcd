/*
 * Declares a one-method supplier whose get hands an Object back to the caller.
 */
package supplier;

/**
 * Supplies an instance on each get call.
 */
public interface Provider {
    Object get();
}
