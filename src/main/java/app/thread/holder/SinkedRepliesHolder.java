/*
 * Shows a row that, when its container is tapped, calls toShowSinkedReply on the listener with
 * this holder so the sinked replies can be revealed. sinkedRemindText is exposed for the caller to
 * fill. A tap does nothing while no listener is set.
 */
package app.thread.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import app.click.ClickForwarder.ThrottledClickListener;
import app.listener.ReplyListener;
import app.ui.ViewUtils;

public final class SinkedRepliesHolder extends ReplyItemHolder {

    public final TextView sinkedRemindText;

    public SinkedRepliesHolder(RecyclerView parent) {
        super(R.layout.item_view_thread_reply_open_sinked_replies, parent, 0);
        ThrottledClickListener infoClickListener = new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Read before the id switch; the null check sits inside the only handled case.
                ReplyListener internalListener = listener;

                int viewId = v.getId();
                switch (viewId) {
                    case R.id.tv_container: {
                        if (internalListener != null) internalListener.toShowSinkedReply(SinkedRepliesHolder.this);
                        return;
                    }
                }
            }
        };

        View containerView = findView(R.id.tv_container);
        sinkedRemindText = (TextView) findView(R.id.tv_sinked_remind);

        ViewUtils.setClickListenerClearTag(containerView, infoClickListener);

    }

}
