/*
 * Mutable list of view-type items that acts as its own child provider and adapter delegate.
 * Readers use count and itemAt, which returns null for any position outside 0 to size-1. Writers
 * grow the list with insertAll.
 */
package app.tree;

import java.util.ArrayList;
import java.util.List;

import delegate.AdapterDelegate;

import app.item.model.BaseItemViewTypeData;

public class ItemList<D, ID, IVD extends BaseItemViewTypeData<ID, IVD>>
        implements AdapterDelegate<ItemList<D, ID, IVD>>, ChildProvider<D, ID, IVD> {

    public final ArrayList items;

    public ItemList() {
        this.items = new ArrayList();
    }

    public int count() {
        return this.items.size();
    }

    /**
     * The children of this list are its own items, whatever the parent value.
     */
    @Override
    public List<IVD> listChildren(D parent) {
        return this.items;
    }

    public IVD itemAt(int position) {
        if (position >= 0 && position < this.items.size()) {
            return (IVD) this.items.get(position);
        }
        return null;
    }

    // A negative index appends to the end.
    public final void insertAll(int index, List<? extends IVD> elements) {
        // Null or empty input does nothing, so even an out-of-range index throws nothing in that
        // case.
        if (elements == null || elements.isEmpty()) {
            return;
        }

        int itemCount = this.items.size();
        int addedCount = elements.size();

        if (index < 0) {
            this.items.addAll(elements);
        } else if (index <= itemCount) {
            this.items.addAll(index, elements);
        } else {
            throw new IndexOutOfBoundsException();
        }
    }
}
