package app.core.util;

import app.util2.MessageFormatter;
import com.google.common.base.Preconditions;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.RandomAccess;

import javax.annotation.CheckForNull;

/**
 * Static utility methods pertaining to {@code int} primitives.
 */
public final class IntUtils extends PageSession {
    /**
     * Clamps value into the range from max up to 1073741823, and rejects a max above 1073741823.
     * For value 5 and max 10 the result is 10; for value 2000000000 and max 10 it is 1073741823.
     */
    public static int constrainMax(int value, int max) {
        if (!(max <= 1073741823)) {
            throw new IllegalArgumentException(MessageFormatter
                    .format("min (%s) must be less than or equal to max (%s)", max, 1073741823));
        }
        return Math.min(Math.max(value, max), 1073741823);
    }

    /**
     * Returns an array containing the same values as {@code collection}.
     */
    public static int[] toIntArray(Collection<? extends Number> collection) {
        // A view copies only its own slice from start to end, not the whole backing array, and the
        // copy does not change with later writes through the view.
        if (collection instanceof IntUtils.IntArrayView) {
            IntArrayView intArrayAsList = (IntArrayView) collection;
            return Arrays.copyOfRange(
                    intArrayAsList.array, intArrayAsList.start, intArrayAsList.end);
        }
        // Other collections are snapshotted first. A null element throws, and intValue narrows, so
        // a Double 3.9 becomes 3.
        Object[] boxedArray = collection.toArray();
        int len = boxedArray.length;
        int[] array = new int[len];
        for (int i = 0; i < len; i++) {
            array[i] = ((Number) Objects.requireNonNull(boxedArray[i])).intValue();
        }
        return array;
    }

    /**
     * Returns the {@code int} value that is equal to {@code value}, if possible.
     *
     * @param value any value in the range of the {@code int} type
     * @return the {@code int} value that equals {@code value}
     * @throws IllegalArgumentException if {@code value} is greater than {@link
     *                                  Integer#MAX_VALUE} or less than {@link Integer#MIN_VALUE}
     */
    public static int checkedCast(long value) {
        // The cast keeps the low 32 bits, and comparing back with the long catches any loss. For
        // example, 2147483648L casts to -2147483648, which differs.
        int result = (int) value;
        Preconditions.checkArgument(result == value, "Out of range: %s", value);
        return result;
    }

    /**
     * Returns the {@code int} nearest in value to {@code value}.
     *
     * @param value any {@code long} value
     * @return the same value cast to {@code int} if it is in the range of the
     * {@code int} type, {@link Integer#MAX_VALUE} if it is too large,
     * or {@link Integer#MIN_VALUE} if it is too small
     */
    public static int saturatedCast(long value) {
        if (value > Integer.MAX_VALUE) {
            return Integer.MAX_VALUE;
        }
        if (value < Integer.MIN_VALUE) {
            return Integer.MIN_VALUE;
        }
        return (int) value;
    }

    /**
     * Fixed-size list view of array[start, end). It shares the array, so set writes into the
     * caller's array, and subList views share it too.
     */
    public static final class IntArrayView extends AbstractList
            implements RandomAccess, Serializable {
        public final int[] array;
        public final int start;
        public final int end;

        public IntArrayView(int start, int end, int[] array) {
            this.array = array;
            this.start = start;
            this.end = end;
        }

        @Override
        public int size() {
            return end - start;
        }

        @Override
        public boolean isEmpty() {
            return false;
        }

        @Override
        public Object get(int index) {
            Preconditions.checkElementIndex(index, size());
            // Indexes are relative to start.
            return array[start + index];
        }

        @Override
        public boolean contains(@CheckForNull Object target) {
            return (target instanceof Integer) && indexOf((Integer) target) != -1;
        }

        @Override
        public int indexOf(@CheckForNull Object target) {
            if (target instanceof Integer) {
                int i = ((Integer) target).intValue();
                for (int j = start; j < end; j++) {
                    if (array[j] == i) {
                        // Returns the position within the view, not within the backing array.
                        return j - start;
                    }
                }
            }
            return -1;
        }

        @Override
        public int lastIndexOf(@CheckForNull Object target) {
            if (target instanceof Integer) {
                int i = ((Integer) target).intValue();
                // Scans from the end so the last match wins.
                for (int j = end - 1; j >= start; j--) {
                    if (array[j] == i) {
                        return j - start;
                    }
                }
            }
            return -1;
        }

        @Override
        public Object set(int index, Object element) {
            // A non-Integer element fails this cast before the index is checked, and null fails at
            // requireNonNull.
            Integer value = (Integer) element;
            Preconditions.checkElementIndex(index, size());
            int oldValue = array[start + index];
            array[start + index] = Objects.requireNonNull(value);
            return oldValue;
        }

        @Override
        public List<Integer> subList(int fromIndex, int toIndex) {
            int size = size();
            Preconditions.checkPositionIndexes(fromIndex, toIndex, size);
            // Empty ranges give Collections.emptyList(), so every IntArrayView built here holds at
            // least one element. With start 2, fromIndex 1 and toIndex 3, the view covers array[3]
            // and array[4].
            if (fromIndex == toIndex) {
                return Collections.emptyList();
            }
            return new IntArrayView(start + fromIndex, start + toIndex, array);
        }

        @Override
        public boolean equals(@CheckForNull Object object) {
            if (object == this) {
                return true;
            }
            // Compares raw ints without boxing; any other list goes through AbstractList
            // element-wise equality.
            if (object instanceof IntArrayView) {
                IntArrayView that = (IntArrayView) object;
                int size = size();
                if (that.size() != size) {
                    return false;
                }
                for (int i = 0; i < size; i++) {
                    if (array[start + i] != that.array[that.start + i]) {
                        return false;
                    }
                }
                return true;
            }
            return super.equals(object);
        }

        @Override
        public int hashCode() {
            // Same formula as List.hashCode over boxed Integers, so an equal list of another type
            // hashes the same.
            int hash = 1;
            for (int i = start; i < end; i++) {
                hash = 31 * hash + array[i];
            }
            return hash;
        }

        @Override
        public String toString() {
            // Sized for about five characters per element.
            StringBuilder builder = new StringBuilder(size() * 5);
            builder.append('[').append(array[start]);
            for (int i = start + 1; i < end; i++) {
                builder.append(", ").append(array[i]);
            }
            return builder.append(']').toString();
        }
    }
}
