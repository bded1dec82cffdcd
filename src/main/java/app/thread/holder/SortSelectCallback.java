/*
 * Handles a choice in the reply sort menu. It closes the popup, reports the new order to the
 * holder's listener if one is set, and always writes the order's label into the holder's order
 * text, even when no listener is set.
 */
package app.thread.holder;

import app.panel.ItemSelectListener;
import app.panel.ListItem;
import app.panel.PopupItemView;
import app.popup.PopupUtils;
import app.thread.dialog.ReplySortOrder;

public final class SortSelectCallback implements ItemSelectListener<ListItem<ReplySortOrder>> {

    public final ReplyOrderHolder holder;

    public SortSelectCallback(ReplyOrderHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onItemSelected(PopupItemView itemView, ListItem<ReplySortOrder> data, int position) {
        PopupUtils.dismiss(itemView);
        if (holder.listener != null){
            holder.listener.onReplyOrderChangeStep(data.data);
        }
        String key = data.data.label;
        holder.orderType.setText(key);
    }
}
