/*
 * Fixes the self type so callers supply only the data type.
 */
package app.item.model;

public class ItemViewTypeData<ID> extends BaseItemViewTypeData<ID, ItemViewTypeData<ID>> {

    public ItemViewTypeData(int itemType) {
        super(itemType);
    }
}
