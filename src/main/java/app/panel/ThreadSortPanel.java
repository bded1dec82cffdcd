/*
 * Popup of thread-list sort orders: fillSortOptions loads three fixed ReplySortOrder values into
 * the adapter, and ThreadSortAdapter turns each into a ThreadSortItem row titled by its label.
 */
package app.panel;

import android.app.Activity;

import com.leaf.base_app.activity.manager.BaseUIActivity;

import adapter.BaseListAdapter;
import app.thread.dialog.ReplySortOrder;

import java.util.ArrayList;

/**
 * 排序面板
 */
public final class ThreadSortPanel extends PopupItemView<ReplySortOrder> {

    public static final class ThreadSortItem extends ListItem<ReplySortOrder> {
        public ThreadSortItem(ReplySortOrder data) {
            super(data.label);
            this.data = data;
        }
    }

    public ThreadSortPanel(BaseUIActivity activity) {
        super(activity);
    }

    @Override
    public final PopupItemView.ItemAdapter<ReplySortOrder> createAdapter(PopupItemView<ReplySortOrder> panel, Activity activity) {
        return new ThreadSortAdapter(panel);
    }

    /**
     * Must run after the adapter exists, because it is dereferenced without a null check. The rows
     * appear in the order TYPE_THREAD_LIST_NEW_REPLY, TYPE_THREAD_LIST_HOT, TYPE_THREAD_LIST_NEW.
     */
    public final void fillSortOptions() {
        BaseListAdapter adapter = this.adapter;
        ArrayList<ReplySortOrder> sortOrders = new ArrayList<>();
        sortOrders.add(ReplySortOrder.TYPE_THREAD_LIST_NEW_REPLY);
        sortOrders.add(ReplySortOrder.TYPE_THREAD_LIST_HOT);
        sortOrders.add(ReplySortOrder.TYPE_THREAD_LIST_NEW);
        adapter.setData(sortOrders);
    }
}
