/*
 * Callback given the panel, the selected item and that item's index.
 */
package app.panel;

public interface ItemSelectListener<T extends ListItem> {
    void onItemSelected(PopupItemView panel, T item, int index);
}
