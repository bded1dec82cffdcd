/*
 * Mutable box holding one value, so code can pass a settable slot.
 */
package data.holder;

public abstract class BaseDataHolder {
    public static final class ValueHolder<D> {
        public D value;
    }
}
