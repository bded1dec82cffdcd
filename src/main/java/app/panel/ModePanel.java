/*
 * Popup list of ReplySortOrder values whose adapter is a ModeAdapter; each ModeItem shows the
 * value's label and keeps the value as data, the same shape as FilterPanel but with its own item
 * type.
 */
package app.panel;

import android.app.Activity;

import com.leaf.base_app.activity.manager.BaseUIActivity;

import app.thread.dialog.ReplySortOrder;

public final class ModePanel extends PopupItemView<ReplySortOrder> {

    public static final class ModeItem extends ListItem<ReplySortOrder> {
        public ModeItem(ReplySortOrder data) {
            super(data.label);
            this.data = data;
        }
    }

    public ModePanel(BaseUIActivity activity) {
        super(activity);
    }

    @Override
    public final PopupItemView.ItemAdapter<ReplySortOrder> createAdapter(PopupItemView<ReplySortOrder> panel, Activity activity) {
        return new ModeAdapter(panel);
    }
}
