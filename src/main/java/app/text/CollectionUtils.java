/*
 * Static helpers for sizes, emptiness, indexed reads and map values. The short names size and
 * isEmpty delegate to sizeOf and isEmptyCollection.
 */
package app.text;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Null-safe collection helpers: a null collection or array counts as empty.
 */
public final class CollectionUtils {

    private CollectionUtils() {
    }

    public static int sizeOf(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }

    public static int size(Collection<?> collection) {
        return sizeOf(collection);
    }

    public static boolean isEmptyCollection(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Collection<?> collection) {
        return isEmptyCollection(collection);
    }

    public static <T> boolean isArrayEmpty(T[] array) {
        return array == null || array.length == 0;
    }

    /**
     * The item at index, or null when the list is null or the index is out of range.
     */
    public static <T> T getItemOrNull(List<T> list, int index) {
        // Index -1 or size() gives null instead of IndexOutOfBoundsException. A null element
        // stored in the list also gives null, so the two cases look the same to the caller.
        if (list == null || index < 0 || index >= list.size()) {
            return null;
        }
        return list.get(index);
    }

    /**
     * The values of the map in a new list; empty for a null map.
     */
    public static <V> ArrayList<V> getValues(Map<?, V> map) {
        // Always a new ArrayList filled from the values, so the caller may change it without
        // touching the map.
        return map == null ? new ArrayList<>() : new ArrayList<>(map.values());
    }
}
