/*
 * Holds the views of one system notification row and routes its taps. The delete icon asks the
 * callback to remove the notification, and a tap elsewhere on the row asks it to open it. Both
 * pass notifyData as it is at tap time, and both do nothing when no listener is set. The class
 * only reads listener and notifyData, which callers assign directly.
 */
package app.message.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.click.ClickForwarder;
import app.notify.NotifyCallback;
import app.ui.ViewUtils;
import com.cymerio.bbs.R;
import com.leaf.net.response.beans.NotifyThreadItemDataNew;
import ui.holder.BaseFragmentHolder;

public final class NotifySystemHolder extends BaseFragmentHolder {

    public final TextView timeText;
    public final TextView titleText;
    public final ImageView readStateIcon;
    public final ImageView prizeCover;
    public final TextView threadTitleText;
    public final TextView contentText;
    public final ViewGroup detailLayout;
    public final ViewGroup auctionLayout;
    public final ImageView deleteIcon;
    public NotifyCallback listener;
    public NotifyThreadItemDataNew notifyData;

    public NotifySystemHolder(RecyclerView parent) {
        super(parent, R.layout.item_view_notify_system);

        // One throttled forwarder serves both the row and the delete icon and tells them apart by
        // identity.
        ClickForwarder.ThrottledClickForwarder clickProxy = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // deleteIcon receives this listener in the constructor below.
                if (v == deleteIcon) {
                    if (listener != null) {
                        listener.removeNewThreadNotify(notifyData);
                    }
                } else if (v == itemView) {
                    if (listener != null) {
                        listener.openSystemNotify(notifyData);
                    }
                }
            }
        });

        timeText = (TextView) findView(R.id.tv_time);
        // The title layout is looked up but not kept in a field.
        @SuppressWarnings("unused") ViewGroup titleLayout = (ViewGroup) findView(R.id.l_title);
        titleText = (TextView) findView(R.id.tv_title);
        readStateIcon = (ImageView) findView(R.id.iv_read_state);
        auctionLayout = (ViewGroup) findView(R.id.l_auction);
        prizeCover = (ImageView) findView(R.id.iv_prize_cover);
        threadTitleText = (TextView) findView(R.id.tv_thread_active_title);
        deleteIcon = (ImageView) findView(R.id.iv_del_msg);
        contentText = (TextView) findView(R.id.tv_notify_content);
        detailLayout = (ViewGroup) findView(R.id.l_detail);

        // Only the row and the delete icon get listeners; the other views are display only.
        ViewUtils.setClickListenerClearTag(itemView, clickProxy);
        ViewUtils.setClickListenerClearTag(deleteIcon, clickProxy);
    }


}
