/*
 * Throttled click handler for one selector row: it records the row's item as the owning dialog's
 * selection, marks the clicked view selected, then redraws every row through refresh.
 */
package app.bbs.dialog;

import android.view.View;

import app.click.ClickForwarder;

public final class ItemClickListener extends ClickForwarder.ThrottledClickListener {
    public final SelectorDialog.ItemHolder holder;

    public ItemClickListener(final SelectorDialog.ItemHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public final void onThrottledClick(View view) {
        holder.dialog.selected = holder.item;
        view.setSelected(true);
        holder.dialog.refresh();
    }
}
