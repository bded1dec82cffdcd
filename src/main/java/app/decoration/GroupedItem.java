/*
 * A list item with a view type that carries a GroupStyle, which GroupedItemDecoration reads;
 * setItemData stores the given state cast to the type parameter.
 */
package app.decoration;

import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;
import app.thread.ThreadDetailsState;

public final class GroupedItem<T> extends ItemViewTypeData<T> {


    public GroupStyle style;

    public GroupedItem(int viewType) {
        super(viewType);
    }

    @Override
    public final BaseItemViewTypeData setItemData(ThreadDetailsState itemData) {
        this.itemData = (T) itemData;
        return this;
    }

}
