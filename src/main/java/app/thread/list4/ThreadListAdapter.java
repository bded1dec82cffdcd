/*
 * Turns a list of thread items into typed rows, then creates and binds one view holder per row
 * type. buildItems wraps each thread in an ItemViewTypeData whose type depends on whether the
 * thread has a cover. onCreateViewHolder picks the holder class for a type. bindHolder casts the
 * holder back to that same class and binds it with flags that differ by type pair. Before binding,
 * every holder gets the adapter's sizeCallback and tagForUICallback.
 */
package app.thread.list4;

import android.view.ViewGroup;

import delegate.AdapterDelegate;

import app.display.SwipeDismissConfig;
import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;
import app.res.AppContext;
import app.text.CollectionUtils;
import app.thread.holder.EmptyItemsHolder;
import app.thread.list3.BaseThreadListAdapter;

import com.cymerio.bbs.R;
import com.leaf.net.response.beans.IListThreadItem;

import data.holder.PageDataHolder;

import placeholder.PlaceholderHolder;

import viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

import dormedor.ThreadItemListener;

import thread.item.holder.ThreadNormalViewHolder;

public class ThreadListAdapter<GT extends PageDataHolder> extends BaseThreadListAdapter<GT> {

    /**
     * Passed unchanged into every ThreadNormalViewHolder bind call, for types 11 through 16.
     */
    public ThreadItemListener cardListener;

    /**
     * Keeps the input order and only ever produces types 11 (no cover) and 12 (has cover). For
     * example, threads [a with cover, b without] become rows of type 12 and then 11. Each element
     * must be an IListThreadItem, or the cast throws ClassCastException.
     */
    public static ArrayList buildItems(List threads) {
        ArrayList items = new ArrayList();
        int size = CollectionUtils.sizeOf(threads);
        for (int i = 0; i < size; i++) {
            IListThreadItem threadItem = (IListThreadItem) threads.get(i);
            ItemViewTypeData<IListThreadItem> item =
                    new ItemViewTypeData<>(threadItem.getCover() == null ? 11 : 12);
            item.itemData = threadItem;
            items.add(item);
        }
        return items;
    }

    // Item types: 0 empty list, 10 divider, 11/12 normal, 13/14 video, 15/16 image threads
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int itemType) {
        // The default label falls through to case 10, so any unknown type gets a
        // PlaceholderHolder. Types 11 through 16 all create the same ThreadNormalViewHolder; they
        // differ only in the flags passed at bind time.
        switch (itemType) {
            default:
            case 10:
                return new PlaceholderHolder(parent);
            case 0:
                return new EmptyItemsHolder(parent);
            case 11:
            case 12:
                return new ThreadNormalViewHolder(parent);
            case 13:
            case 14:
                return new ThreadNormalViewHolder(parent);
            case 15:
            case 16:
                return new ThreadNormalViewHolder(parent);
        }
    }

    @Override
    public void bindHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder viewHolder, int position) {
        // Each cast below assumes the holder is the class onCreateViewHolder made for the same
        // itemType; a mismatch throws ClassCastException.
        BaseViewHolder holder = (BaseViewHolder) viewHolder;
        ItemViewTypeData<?> item = (ItemViewTypeData<?>) getItem(position);
        holder.sizeCallback = sizeCallback;
        holder.tagForUICallback = tagForUICallback;
        // The two boolean bind arguments are true,false for 11/12, false,true for 13/14 and
        // false,false for 15/16. Unknown types are left unbound.
        switch (item.itemType) {
            default:
                break;
            case 0:
                ((EmptyItemsHolder) holder).showNoData();
                break;
            case 13:
            case 14:
                ((ThreadNormalViewHolder) holder).bind(((IListThreadItem) item.itemData), position, false, true, cardListener);
                break;
            case 15:
            case 16:
                ((ThreadNormalViewHolder) holder).bind(((IListThreadItem) item.itemData), position, false, false, cardListener);
                break;
            case 11:
            case 12:
                ((ThreadNormalViewHolder) holder).bind(((IListThreadItem) item.itemData), position, true, false, cardListener);
                break;
            case 10:
                ((PlaceholderHolder) holder).bind(SwipeDismissConfig.dpToPx(8.0F), AppContext.getColor2(R.color.color_iqoo_theme_divider_2024));
                break;
        }
    }

    /**
     * The adapter serves as its own delegate.
     */
    @Override
    public final AdapterDelegate getDelegate() {
        return this;
    }

}
