/*
 * Adapter that wraps each ReplySortOrder passed to createItem in a FilterPanel.FilterItem; a value
 * of any other type fails the cast.
 */
package app.panel;

import app.thread.dialog.ReplySortOrder;

/**
 * 过滤方式适配器
 */
public final class FilterAdapter extends PopupItemView.ItemAdapter<ReplySortOrder> {
    public FilterAdapter(PopupItemView panel) {
        super(panel);
    }

    @Override
    public final ListItem createItem(Object o) {
        ReplySortOrder data = (ReplySortOrder) o;
        return new FilterPanel.FilterItem(data);
    }
}
