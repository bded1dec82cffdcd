/*
 * Shows the rows of a shared ItemList in an Android list: the count, item lookups and view types
 * all read the `items` field. getView hands each row to bindView, which creates a popup row holder
 * or reuses the one tagged on a recycled view. It then fills in the title, text colour, divider,
 * selection and click handler. setData replaces the list's contents through listChildren and
 * notifies observers, so rows appear only after it runs. The name colours are taken once from a
 * newly created row and used to reset rows that are not selected.
 */
package adapter;

import android.content.res.ColorStateList;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.click.ClickForwarder;
import delegate.AdapterDelegate;
import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;
import app.panel.ListItem;
import app.panel.PopupItemView;
import viewholder.BaseViewHolder;
import app.tree.ChildProvider;
import app.tree.ItemList;
import app.ui.ViewUtils;

import java.util.ArrayList;

/**
 * A list adapter backed by an ItemList, which only works when the concrete class is
 * PopupItemView.ItemAdapter; other subclasses fail the casts in bindView and setData.
 */
public abstract class BaseListAdapter<D, ID> extends BaseAdapter implements AdapterDelegate<BaseListAdapter<Object, Object>>, ChildProvider<Object, Object, ItemViewTypeData<Object>> {

    /**
     * This is the only backing store, so getCount, getItem and getItemViewType all read this list
     * and any change to it shows only after a notify call.
     */
    public final ItemList<Object, Object, ItemViewTypeData<Object>> items = new ItemList<>();

    /**
     * Captured once from a newly created row's name view, before any colour is applied, so that
     * recycled rows that were once selected can get their normal colours back.
     */
    private ColorStateList defaultNameColors;

    public final Object getDataItem(int index) {
        return items.itemAt(index);
    }

    /**
     * Returns the node's itemType, or 0 when itemAt gives null for the position.
     */
    public final int getViewType(int position) {
        BaseItemViewTypeData node = items.itemAt(position);
        return node == null ? 0 : node.itemType;
    }

    @Override
    public final int getCount() {
        return getDataSize();
    }

    public final int getDataSize() {
        return items.count();
    }

    @Override
    public final Object getItem(int i) {
        return getDataItem(i);
    }

    /**
     * The id is the row position, so ids change whenever setData reorders or replaces the rows.
     */
    @Override
    public final long getItemId(int i) {
        return i;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final int getItemViewType(int position) {
        return getViewType(position);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final View getView(int position, View contentView, ViewGroup parent) {
        return bindView(position, contentView, parent);
    }

    /**
     * A recycled contentView must carry its holder as its tag, because the reuse branch reads the
     * holder from there and builds nothing new.
     */
    public final View bindView(int position, View contentView, ViewGroup parent) {
        getViewType(position);
        RecyclerView.ViewHolder holder;
        View itemView;
        if (contentView == null) {
            holder = new PopupItemView.ItemHolder<>(parent);
            itemView = holder.itemView;
        } else {
            holder = (BaseViewHolder) contentView.getTag();
            itemView = contentView;
        }
        PopupItemView.ItemAdapter adapter = (PopupItemView.ItemAdapter) this;
        PopupItemView.ItemHolder itemHolder = (PopupItemView.ItemHolder) holder;
        // The row's ListItem is the itemData wrapped by the ItemViewTypeData at this position.
        ListItem item = (ListItem) ((ItemViewTypeData) adapter.items.itemAt(position)).itemData;
        itemHolder.position = position;
        itemHolder.item = item;
        Object value = item.data;
        TextView nameView = itemHolder.nameView;
        // This runs only for a new view and while no colours have been saved yet, so the saved
        // colours are the layout's originals and not a selected colour left on a recycled row.
        if (contentView == null && defaultNameColors == null) {
            defaultNameColors = nameView.getTextColors();
        }
        nameView.setText(item.title);
        // Selected rows pass item.position as the text colour value. Other rows get the saved
        // default colours back, but only once those colours have been captured.
        if (item.selected) {
            nameView.setTextColor(item.position);
        } else if (defaultNameColors != null) {
            nameView.setTextColor(defaultNameColors);
        }
        ViewUtils.setVisibilityState(itemHolder.iconView, false, false);
        // the divider is shown for every row except the last one
        boolean showDivider = position < adapter.getDataSize() - 1;
        // For example, when getDataSize is 3, positions 0 and 1 get true and position 2 gets
        // false.
        ViewUtils.setVisibilityState(itemHolder.dividerView, showDivider, false);
        // The check uses reference identity (==), not equals, so a value that is equal but is a
        // different object does not mark the row as selected.
        nameView.setSelected(adapter.selectedValue == value);
        ClickForwarder clickListener = adapter.clickListener;
        // Every row gets the same ClickForwarder instance from the adapter.
        ViewUtils.setClickListenerClearTag(itemHolder.itemView, clickListener);
        return itemView;
    }

    /**
     * Clears the existing entries first, so the new list replaces the old one and is not appended.
     * listChildren turns the raw list into item nodes, and the notify call then makes the list
     * rebuild its visible rows.
     */
    public final void setData(java.util.List list) {
        ItemList<Object, Object, ItemViewTypeData<Object>> itemList = items;
        itemList.items.clear();
        itemList.insertAll(-1, listChildren(list));
        super.notifyDataSetChanged();
    }

    /**
     * These notify methods are final and only call the platform versions, so subclasses cannot
     * change how observers are told about data changes.
     */
    @Override
    public final void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public final void notifyDataSetInvalidated() {
        super.notifyDataSetInvalidated();
    }

}
