/*
 * Groups small mutable containers that page code fills in later.
 */
package pagestate;

/**
 * Holders for the pieces of a page's state.
 */
public final class DataHolders {

    /**
     * Holds one value, null until it is set.
     */
    public static final class ValueHolder<T> {
        public T value;
    }
}
