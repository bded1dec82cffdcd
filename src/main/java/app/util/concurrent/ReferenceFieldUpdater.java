/*
 * Final subclass that adds nothing to the entry type it extends.
 */
package app.util.concurrent;

public final class ReferenceFieldUpdater<V> extends SensorsTracker.Entry<V> {

}
