/*
 * Base for GroupAdapter-backed adapters whose items are plain ItemViewTypeData, each built from an
 * index.
 */
package adapter;

import app.item.model.ItemViewTypeData;

/**
 * 自定义Bean类的Adapter
 */
public abstract class SimpleAdapter<D, ID> extends BaseViewHolderAdapter<D, ID, ItemViewTypeData<ID>> {

    public ItemViewTypeData<ID> createItem(int index) {
        return new ItemViewTypeData<>(index);
    }

}
