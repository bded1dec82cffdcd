/*
 * Holds one variable's state for the simplex code: an id, a constant value, nine-slot arrays, and
 * a growable list of c_2 rows that mention it, each row appearing at most once. Rows are
 * registered with addRow and dropped singly by removeRow. setConstant and updateRows call back
 * into every listed row and then empty the list. reset returns the object to its initial field
 * values.
 */
package app.simplex;

import java.util.Arrays;

import app.simplex.c_2;
import app.simplex.e_2;

public final class LpVariable implements Comparable {
    public float constant;
    /**
     * -1 means no id is assigned. compareTo and VariableIdComparator order by this value, and
     * SimplexSolver.a indexes its exclude array with it.
     */
    public int id = -1;
    public int lastIndex = -1;
    public int type;
    public int usage = 0;
    public boolean inBasis;
    public boolean isConstant = false;
    /**
     * Both arrays have nine slots, matching the nine-slot loops in SimplexSolver; reset zeroes
     * only coefficients.
     */
    public final float[] weights = new float[9];
    public final float[] coefficients = new float[9];
    public c_2[] rows = new c_2[16];
    public int rowCount = 0;
    public int pendingCount = 0;

    public LpVariable(int type) {
        this.type = type;
    }

    /**
     * A row already present by reference is ignored. When the array is full it doubles, so the
     * 17th row grows it from 16 to 32.
     */
    public final void addRow(c_2 row) {
        // Check if contained
        for(int p = 0; p < rowCount; ++p) {
            if (rows[p] == row) {
                return;
            }
        }
        // expand if necessary
        final int newSize = rowCount;
        if (newSize >= rows.length) {
            rows = Arrays.copyOf(rows, rows.length * 2);
        }
        // insert
        rows[newSize] = row;
        rowCount = newSize + 1;
    }

    /**
     * Shifts later entries left one place to close the gap; a row not present leaves the list
     * unchanged.
     */
    public final void removeRow(c_2 row) {
        final int size = rowCount;
        for(int p = 0; p < size; ++p) {
            if (rows[p] == row) {
                for(int i = p; i < size - 1; ++i) {
                    rows[i] = rows[i + 1];
                }
                --rowCount;
                return;
            }
        }
    }

    /**
     * Nulls the used row slots and sets type to 5.
     */
    public final void reset() {
        type = 5;
        usage = 0;
        id = -1;
        lastIndex = -1;
        constant = 0.0F;
        isConstant = false;
        final int size = rowCount;
        for(int p = 0; p < size; ++p) {
            //noinspection AssignmentToNull
            rows[p] = null;
        }
        rowCount = 0;
        pendingCount = 0;
        inBasis = false;
        Arrays.fill(coefficients, 0.0F);
    }

    /**
     * Captures rowCount first, calls h on each listed row with this variable, then sets rowCount
     * to 0 so no row stays listed.
     */
    public final void setConstant(e_2 state, float constant) {
        this.constant = constant;
        isConstant = true;
        final int length = rowCount;
        lastIndex = -1;
        for(int p = 0; p < length; ++p) {
            rows[p].h(state, this, false);
        }
        rowCount = 0;
    }

    /**
     * Calls i on every listed row with the given row, then empties the list.
     */
    public final void updateRows(e_2 state, c_2 row) {
        // apply the changes to the rows
        final int length = rowCount;
        for(int p = 0; p < length; ++p) {
            rows[p].i(state, row, false);
        }
        rowCount = 0;
    }

    @Override
    public final String toString() {
        return id + "";
    }

    /**
     * Orders by ascending id using subtraction, the same rule as VariableIdComparator; a
     * non-LpVariable argument fails the cast.
     */
    @Override
    public final int compareTo(Object other) {
        LpVariable v1 = this;
        LpVariable v2 = (LpVariable) other;
        return v1.id - v2.id;
    }
}
