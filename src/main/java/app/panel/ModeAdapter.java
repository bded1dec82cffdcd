/*
 * Adapter that wraps each ReplySortOrder passed to createItem in a ModePanel.ModeItem.
 */
package app.panel;

import app.thread.dialog.ReplySortOrder;

/**
 * 浏览模式适配器
 */
public final class ModeAdapter extends PopupItemView.ItemAdapter<ReplySortOrder> {
    public ModeAdapter(PopupItemView panel) {
        super(panel);
    }

    @Override
    public final ListItem createItem(Object o) {
        ReplySortOrder data = (ReplySortOrder) o;
        return new ModePanel.ModeItem(data);
    }
}
