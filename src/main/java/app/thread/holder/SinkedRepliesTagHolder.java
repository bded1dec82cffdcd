/*
 * Same behaviour as SinkedRepliesHolder with a different layout: tapping the container calls
 * toShowSinkedReply with this holder, and sinkedRemindText is left for the caller to fill.
 */
package app.thread.holder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import app.click.ClickForwarder.ThrottledClickListener;
import app.listener.ReplyListener;
import app.ui.ViewUtils;

public final class SinkedRepliesTagHolder extends ReplyItemHolder {

    public final TextView sinkedRemindText;

    public SinkedRepliesTagHolder(RecyclerView parent) {
        super(R.layout.item_view_thread_reply_open_sinked_replies_tag, parent, 0);
        ThrottledClickListener infoClickListener = new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                ReplyListener internalListener = listener;

                int viewId = view.getId();
                switch (viewId) {
                    case R.id.tv_container: {
                        // Without a bound listener the tap is dropped.
                        if (internalListener != null)
                            internalListener.toShowSinkedReply(SinkedRepliesTagHolder.this);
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
