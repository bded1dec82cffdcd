/*
 * Header row above the replies that shows the reply count and the current sort order, and opens a
 * sort menu when the order label is tapped. The ModePanel is created on the first tap and reused
 * afterwards. Every tap reloads its three choices (hot, positive, reverse), marks the listener's
 * current sort, selects the label and shows the panel. A choice is handled by SortSelectCallback.
 * Closing the panel goes through PopupDismissListener, which unselects the label.
 */
package app.thread.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.leaf.base_app.activity.manager.BaseUIActivity;

import java.util.ArrayList;
import java.util.List;

import adapter.BaseListAdapter;
import lifecycle.ActivityUtils;
import app.click.ClickForwarder.ThrottledClickListener;
import app.display.SwipeDismissConfig;
import app.panel.ModePanel;
import app.popup.PopupUtils;
import app.thread.dialog.ReplySortOrder;
import app.ui.ViewUtils;

public final class ReplyOrderHolder extends ReplyItemHolder {

    public final TextView replyCount;
    public final TextView orderType;
    public ModePanel sortPopup;

    public ReplyOrderHolder(RecyclerView parent) {
        // Mode 0 keeps the base class from wiring row-level clicks, so only the order label reacts
        // to taps.
        super(R.layout.item_view_thread_reply_tag_holder, parent,0);
        ThrottledClickListener clickListener = new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                if (v.getId() == R.id.tv_reply_order_type){
                    // Skips the menu when the host activity is finishing.
                    if (ActivityUtils.isFinishing(getActivity())){
                        return;
                    }
                    if (sortPopup == null){
                        // The cast requires the host activity to be a BaseUIActivity.
                        sortPopup = new ModePanel((BaseUIActivity) getActivity());
                        sortPopup.adapter.itemSelectListener = new SortSelectCallback(ReplyOrderHolder.this);
                        // The dismiss listener and anchor are bound to the view from the first
                        // tap. This stays correct because the order label is the only view wired
                        // to this listener.
                        sortPopup.setDismissListener(new PopupDismissListener(v));
                        sortPopup.anchorView = v;
                    }
                    ReplySortOrder firstReplyType = ReplySortOrder.TYPE_HOT;
                    // With no listener, the menu marks hot as selected.
                    ReplySortOrder currentSelected = listener == null ? firstReplyType : listener.getSelectedSort();
                    sortPopup.setSelectedItem(currentSelected);
                    BaseListAdapter baseListAdapter = sortPopup.adapter;
                    List<ReplySortOrder> positiveList = new ArrayList<>();
                    positiveList.add(firstReplyType);
                    positiveList.add(ReplySortOrder.TYPE_POSITIVE);
                    positiveList.add(ReplySortOrder.TYPE_REVERSE);
                    // The three choices are rebuilt and set on every tap, not only when the panel
                    // is created.
                    baseListAdapter.setData(positiveList);
                    v.setSelected(true);
                    // The 7 dp value is converted to pixels before it is passed to show.
                    PopupUtils.show(sortPopup, SwipeDismissConfig.dpToPx(7.0F),0);
                }
            }
        };
        replyCount = findView(R.id.tv_reply_count);
        orderType = findView(R.id.tv_reply_order_type);
        ViewUtils.setClickListenerClearTag(orderType,clickListener);
    }
}
