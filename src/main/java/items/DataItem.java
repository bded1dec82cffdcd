/*
 * Implementers rebuild their shown text in refresh; the nested Info class declares no members.
 */
package items;

/**
 * An item whose shown text is rebuilt by refresh once its data has been computed.
 */
public interface DataItem {

    void refresh();

    /**
     * What an item shows; TextFormatter receives it with the value to format.
     */
    final class Info {
    }
}
