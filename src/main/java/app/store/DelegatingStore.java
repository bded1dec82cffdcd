/*
 * Forwards indexed reads and writes to a replaceable delegate. While no delegate is set, get
 * returns null and set drops the value.
 */
package app.store;

public final class DelegatingStore implements IndexedStore {
    public IndexedStore delegate;

    @Override
    public final Object get(int index) {
        // Reading the field once means the null check and the forwarded call use the same target.
        IndexedStore target = delegate;
        if (target == null) {
            return null;
        }
        return target.get(index);
    }

    @Override
    public final void set(int index, Object value) {
        IndexedStore target = delegate;
        if (target != null) {
            target.set(index, value);
        }
    }
}
