/*
 * Keeps a goal row as an array of LpVariable entries plus the inherited b, with each entry's nine
 * coefficient slots stored in the variable itself. a() picks a pivot variable, and i() folds
 * another row into this one. addVariable and removeVariable keep the array and each variable's
 * inBasis flag in step. a(), i() and toString() all overwrite the shared cursor, so calls on one
 * instance must not overlap.
 */
package app.simplex;

import java.util.Arrays;

import app.simplex.c_2;
import app.simplex.d_2;
import app.simplex.e_2;

/**
 * Describe a specialized row of the simplex tableau.
 */
public final class SimplexSolver extends c_2 {
  /**
   * Entries occupy indexes 0 to size-1.
   */
  public LpVariable[]   variables       = new LpVariable[128];
  public LpVariable[]   sortedVariables = new LpVariable[128];
  public int             size            = 0;
  public final VariableCursor cursor          = new VariableCursor();

    /**
     * Reusable holder whose toString prints the current variable's nine coefficients and then its
     * id; with no variable it prints "[ ] null".
     */
    public final class VariableCursor {
        public LpVariable variable;

        @Override
        public final String toString() {
            String h = "[ ";
            if (variable != null) {
                for(int ai = 0; ai < 9; ++ai) {
                    h = h + variable.coefficients[ai] + " ";
                }
            }
            return h + "] " + variable;
        }
    }

  /**
   * Skips entries whose id is marked in exclude, so exclude must be longer than every id. Each
   * later entry replaces the pick when its value is smaller at the highest slot where the two
   * differ. For example, if the pick's slots 8 and 7 are 0 and -2 and the candidate's are 0 and
   * -5, slot 7 decides and the candidate wins. Returns null when no entry qualifies.
   */
  @Override
  public final LpVariable a(final boolean[] exclude) {
    int pivot = -1;
    int length = size;

    __loop:
    for(int p = 0; p < length; ++p) {
        final LpVariable v = variables[p];
        if (!exclude[v.id]) {
          cursor.variable = v;
          // A candidate whose nine slots are all 0 runs out the inner loop and leaves pivot at -1,
          // so the next entry becomes the first candidate instead.
          if (pivot == -1) {
            // the first candidate needs a negative leading non-zero coefficient
            for(int ai = 8; ai >= 0; --ai) {
              if (cursor.variable.coefficients[ai] > 0.0F) {
                continue __loop;
              } else if (cursor.variable.coefficients[ai] < 0.0F) {
                pivot = p;
                continue __loop;
              }
            }
          } else {
            final LpVariable best = variables[pivot];
            boolean better = false;

            for(int ai = 8; ai >= 0; --ai) {
              final float initialColumn = best.coefficients[ai];
              final float columnVar = cursor.variable.coefficients[ai];
              if (columnVar == initialColumn) {
                continue;
              }

              if (columnVar < initialColumn) {//选择系数最小的计算
                  better = true;
              }
              break;
            }
            if (better) {
              pivot = p;
            }
          }
        }
    }

    if (pivot == -1) {
      return null;
    }
    return variables[pivot];
  }

  /**
   * For each entry j of row.d with coefficient f(j), a variable already here gains f(j) times
   * row.a's slots. A variable not yet here has its slots overwritten with that product and is then
   * added. row.a is removed at the end.
   */
  @Override
  public final void i(e_2 system, c_2 row, boolean removeFromDefinition) {
    final LpVariable variable = row.a;
    if (variable == null) {//判断引用。如果引用为空则不需要更新
      return;
    }
    final c_2.a_2 variables = row.d;
    final int size = variables.c();

    for(int j = 0; j < size; ++j) {
        final LpVariable parameter = variables.d(j);
        final float rowCoefficient = variables.f(j);
        cursor.variable = parameter;
        if (parameter.inBasis) {
          boolean empty = true;

          for(int k = 0; k < 9; ++k) {
            final float initialColumn = cursor.variable.coefficients[k];
            final float varColumn = variable.coefficients[k];
            cursor.variable.coefficients[k] = initialColumn + rowCoefficient * varColumn;
            // Values within 1.0E-4 of zero snap to 0: 0.5 + 2 * -0.24998 = 0.00004 becomes 0. A
            // variable left with all nine slots at 0 is dropped from the row.
            if (Math.abs(cursor.variable.coefficients[k]) < 1.0E-4F) {
              cursor.variable.coefficients[k] = 0.0F;
            } else {
              empty = false;
            }
          }

          if (empty) {
            removeVariable(cursor.variable);
          }
        } else {
          for(int k = 0; k < 9; ++k) {
            if (variable.coefficients[k] == 0.0F) {
              cursor.variable.coefficients[k] = 0.0F;
            } else {
              float value = rowCoefficient * variable.coefficients[k];
              if (Math.abs(value) < 1.0E-4F) {
                value = 0.0F;
              }
              cursor.variable.coefficients[k] = value;
            }
          }

          addVariable(parameter);
        }

        // b grows once per entry, so a coefficient of 2 and a row.b of 3 add 6.
        b += rowCoefficient * row.b;
    }

    removeVariable(variable);
  }

  @Override
  public final String toString() {
    String s = " goal -> (" + b + ") : ";

    for(int d = 0; d < size; ++d) {
      final LpVariable variable = variables[d];
      cursor.variable = variable;
      s = s + cursor + " ";
    }
    return s;
  }

  public SimplexSolver(d_2 state) {super(state);}

  /**
   * True once the goal row has no variables left.
   */
  @Override
  public final boolean e() {
    return size == 0;
  }

    /**
     * Appends at index size and doubles the array when full. It then marks v as in basis and lists
     * this row in v through addRow, which skips duplicates.
     */
    public final void addVariable(LpVariable v) {
        final int index = size;
        final int newSize = index + 1;

        if (newSize > variables.length) {
            variables = Arrays.copyOf(variables, variables.length * 2);
            sortedVariables = Arrays.copyOf(variables, variables.length * 2);
        }

        variables[index] = v;
        size = newSize;

        if (newSize > 1 && variables[newSize - 1].id > v.id) {
            for(int p = 0; p < size; ++p) {
                sortedVariables[p] = variables[p];
            }

            Arrays.sort(sortedVariables, 0, size, new VariableIdComparator());

            for(int p = 0; p < size; ++p) {
                variables[p] = sortedVariables[p];
            }
        }

        v.inBasis = true;
        v.addRow(this);
    }

    /**
     * Closes the gap by shifting later entries left and clears inBasis. An absent variable changes
     * nothing, and this row stays in v's own row list.
     */
    public final void removeVariable(LpVariable v) {
        for(int p = 0; p < size; ++p) {
            if (variables[p] == v) {
                for(int i = p; i < size - 1; ++i) {
                    variables[i] = variables[i + 1];
                }
                --size;
                v.inBasis = false;
                return;
            }
        }
    }
}
