/*
 * Popup list of ReplySortOrder filter choices: createAdapter installs a FilterAdapter, which
 * builds a FilterItem per value, each titled with the value's label and keeping the value as data.
 */
package app.panel;

import android.app.Activity;

import com.leaf.base_app.activity.manager.BaseUIActivity;

import app.thread.dialog.ReplySortOrder;

public final class FilterPanel extends PopupItemView<ReplySortOrder> {

    public static final class FilterItem extends ListItem<ReplySortOrder> {
        public FilterItem(ReplySortOrder data) {
            super(data.label);
            this.data = data;
        }
    }

    public FilterPanel(BaseUIActivity activity) {
        super(activity);
    }

    @Override
    public final PopupItemView.ItemAdapter<ReplySortOrder> createAdapter(PopupItemView<ReplySortOrder> panel, Activity activity) {
        return new FilterAdapter(panel);
    }
}
