/*
 * Ties GroupAdapter to BaseViewHolder holders and ItemViewTypeData items, and adds no members of
 * its own.
 */
package adapter;

import recycler.GroupAdapter;
import app.item.model.ItemViewTypeData;
import viewholder.BaseViewHolder;

public abstract class BaseViewHolderAdapter<D, ID, IVTD extends ItemViewTypeData<ID>> extends GroupAdapter<BaseViewHolder, D, ID, ItemViewTypeData<ID>, BaseViewHolderAdapter<D, ID, IVTD>> {

}
