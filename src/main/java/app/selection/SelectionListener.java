/*
 * Declares a single callback that reports a new selected state.
 */
package app.selection;

public interface SelectionListener {
    void updateSelectedState(boolean selected);
}
