/*
 * Adapter that wraps each ReplySortOrder given to createItem in a ThreadSortPanel.ThreadSortItem,
 * which shows the order's label.
 */
package app.panel;

import app.thread.dialog.ReplySortOrder;

/**
 * 帖子排序适配器类，用于将帖子排序对象转换为帖子排序项对象。
 */
public final class ThreadSortAdapter extends PopupItemView.ItemAdapter<ReplySortOrder> {
    public ThreadSortAdapter(PopupItemView panel) {
        super(panel);
    }

    @Override
    public final ListItem createItem(Object o) {
        ReplySortOrder data = (ReplySortOrder) o;
        return new ThreadSortPanel.ThreadSortItem(data);
    }
}
