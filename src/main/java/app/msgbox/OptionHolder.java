/*
 * Wraps one selectable option view and tags its root with this holder. That tag is what lets the
 * select holders' click listeners map a tapped view back to its holder.
 */
package app.msgbox;

import android.view.ViewGroup;
import android.widget.TextView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.widgets.flowlayout.FlowLayout;

import ui.holder.BaseFragmentHolder;

public final class OptionHolder<SI> extends BaseFragmentHolder {

    public final ViewGroup itemView;
    public final TextView  titleView;

    public OptionHolder(FlowLayout parent) {
        super((ViewGroup) parent, R.layout.item_view_msg_box_selector);
        itemView = findView(R.id.l_item);
        if (itemView != null) {
            itemView.setTag(R.string.tag_id_for_holder, OptionHolder.this);
        }
        titleView = findView(R.id.tv_item_title);
    }

}
