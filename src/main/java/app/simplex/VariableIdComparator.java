/*
 * Orders LpVariable objects by ascending id through subtraction, matching LpVariable.compareTo.
 */
package app.simplex;

import java.util.Comparator;

/**
 * Compares the id of LpVariable
 */
public final class VariableIdComparator implements Comparator {
    @Override
    public final int compare(Object o1, Object o2) {
        final LpVariable v1 = (LpVariable) o1;
        final LpVariable v2 = (LpVariable) o2;
        return v1.id - v2.id;
    }
}
