/*
 * Popup list of DiscussionSearchType choices: createAdapter installs a DiscussAdapter, which
 * builds one DiscussItem per value.
 */
package app.panel;

import android.app.Activity;

import com.cymerio.bbs.new_2024.discuss_manager.DiscussionSearchType;
import com.leaf.base_app.activity.manager.BaseUIActivity;

public final class DiscussPanel extends PopupItemView<DiscussionSearchType> {

    public static final class DiscussItem extends ListItem<DiscussionSearchType> {
        public DiscussItem(DiscussionSearchType data) {
            // The row shows the type's label, and data keeps the type itself so the selected type
            // can be read back from the item.
            super(data.label);
            this.data = data;
        }
    }

    public DiscussPanel(BaseUIActivity activity) {
        super(activity);
    }

    @Override
    public final PopupItemView.ItemAdapter<DiscussionSearchType> createAdapter(PopupItemView<DiscussionSearchType> panel, Activity activity) {
        return new DiscussAdapter(panel);
    }
}
