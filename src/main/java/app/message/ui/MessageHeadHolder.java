/*
 * Builds the header row of the message list, which has three entry areas for replies, system
 * notices and praise, each with its own red-point badge. A single throttled click forwarder is
 * shared by all three areas and picks the NotifyCallback method by comparing the clicked view
 * against the stored fields. The listener field is read only when a click arrives, so it can be
 * assigned or replaced any time after construction.
 */
package app.message.ui;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.click.ClickForwarder;
import app.notify.NotifyCallback;
import app.ui.ViewUtils;

import com.cymerio.bbs.R;

import ui.holder.BaseFragmentHolder;

public final class MessageHeadHolder extends BaseFragmentHolder {

    public final View replyLayout, systemLayout, praiseLayout;
    public final TextView replyRedPoint, systemRedPoint, praiseRedPoint;
    /**
     * Public and not final, because callers set it after the holder is built; each click reads its
     * current value.
     */
    public NotifyCallback listener;

    public MessageHeadHolder(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_view_message_head);

        replyLayout = findView(R.id.l_msg_reply);
        systemLayout = findView(R.id.l_msg_system);
        praiseLayout = findView(R.id.l_msg_praise);

        replyRedPoint = (TextView) findView(R.id.tv_red_point_reply);
        systemRedPoint = (TextView) findView(R.id.tv_red_point_system);
        praiseRedPoint = (TextView) findView(R.id.tv_red_point_praise);

        // One forwarder serves all three areas, so the handler tells them apart by comparing the
        // view reference, not by id.
        ClickForwarder.ThrottledClickForwarder clickListener = new ClickForwarder.ThrottledClickForwarder(
                new ClickForwarder.ThrottledClickListener() {
                    @Override
                    public void onThrottledClick(View v) {
                        // Reply maps to openReplyAtNotifications, system to
                        // openSystemNotifications and praise to openPraiseNotifications. A null listener makes the click a no-op.
                        if (v == replyLayout) {
                            // The field is read once into a local, so the null check and the call
                            // always use the same reference.
                            final NotifyCallback listener = MessageHeadHolder.this.listener;
                            if (listener != null) {
                                listener.openReplyAtNotifications();
                            }
                        } else if (v == systemLayout) {
                            final NotifyCallback listener = MessageHeadHolder.this.listener;
                            if (listener != null) {
                                listener.openSystemNotifications();
                            }
                        } else if (v == praiseLayout) {
                            final NotifyCallback listener = MessageHeadHolder.this.listener;
                            if (listener != null) {
                                listener.openPraiseNotifications();
                            }
                        }
                    }
                }
        );
        // Each area gets the same forwarder instance; the fourth view type in this row, the badge,
        // gets no listener.
        ViewUtils.setClickListenerClearTag(replyLayout, clickListener);
        ViewUtils.setClickListenerClearTag(systemLayout, clickListener);
        ViewUtils.setClickListenerClearTag(praiseLayout, clickListener);

        // All three badges start hidden, so a new header shows no unread marks until other code
        // changes their visibility.
        ViewUtils.setVisibilityState(replyRedPoint, false, false);
        ViewUtils.setVisibilityState(systemRedPoint, false, false);
        ViewUtils.setVisibilityState(praiseRedPoint, false, false);
    }
}
