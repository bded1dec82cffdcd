/*
 * Reacts to an operation picked from the popup of a discussion manager dialog. The popup is always
 * dismissed first. Only for one enum constant does it look up the list item at the view data's
 * position in the dialog's adapter, and it then reports that item's data to the dialog listener
 * with result code 2.
 */
package app.dialog3;

import app.item.model.ItemViewTypeData;
import app.panel.ItemSelectListener;
import app.panel.ListItem;
import app.panel.PopupItemView;
import app.panel.ThreadOperationPanel;
import app.popup.PopupUtils;
import app.remind.DialogListener;
import app.bbs.viewholder.DiscussionViewData;

/**
 * Handles the operation chosen from the popup in a discussion manager dialog. Only the operation
 * with ordinal 2 is acted on.
 */
public final class DiscussionOperationSelectListener implements ItemSelectListener<ListItem<ThreadOperationPanel.ThreadOperation>> {

    public final DiscussionManagerDialog owner;

    public final DiscussionViewData viewData;

    public DiscussionOperationSelectListener(DiscussionManagerDialog owner, DiscussionViewData viewData) {
        this.owner = owner;
        this.viewData = viewData;
    }

    @Override public final void onItemSelected(PopupItemView view, ListItem<ThreadOperationPanel.ThreadOperation> item, int index) {
        // Dismissed before the check, so the popup closes even for operations that are ignored.
        PopupUtils.dismiss(view);

        final ThreadOperationPanel.ThreadOperation operation = item.data;

        // This relies on declaration order in ThreadOperation, so reordering the enum changes
        // which choice reports.
        if (operation.ordinal() == 2) {
            final DiscussionManagerDialog dialog = this.owner;
            final DialogListener<DiscussionManagerDialog, Object> listener = dialog.listener;
            // With no listener there is nobody to receive the result, so the adapter lookup is
            // skipped as well.
            if (listener == null) {
                return;
            }

            final int position = this.viewData.getPosition();
            // The adapter position comes from the view data. The item's data is sent with code 2.
            final ItemViewTypeData itemViewTypeData = (ItemViewTypeData) dialog.adapter.getItem(position);
            final Object data = itemViewTypeData.itemData;

            listener.onResult(dialog, data, 2);
        }
    }
}
