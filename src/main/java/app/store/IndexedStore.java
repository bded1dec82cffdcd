/*
 * Declares a store of object slots addressed by integer index, read with get and written with set.
 */
package app.store;

public interface IndexedStore {
    Object get(int index);
    void set(int index, Object value);
}
