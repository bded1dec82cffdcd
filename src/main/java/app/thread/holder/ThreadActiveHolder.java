/*
 * Row for a lottery entry in a thread's detail list. The constructor finds the countdown, started,
 * result and background views and attaches one throttled listener to the whole row. A tap forwards
 * this holder and the current lottery field to listener.onThreadActiveClick, and it is ignored
 * when no listener is set.
 */
package app.thread.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.click.ClickForwarder.ThrottledClickListener;
import app.listener.ThreadActions;
import app.ui.ViewUtils;

import com.cymerio.bbs.R;
import com.cymerio.bbs.widgets.TimeBackCountView;
import com.leaf.net.response.beans.Lottery;

public final class ThreadActiveHolder extends ReplyItemHolder<ThreadActions> {
    public final TimeBackCountView countView;
    public final View startedView;
    public final TextView resultInfoView;
    public final TextView resultButton;
    public final ImageView backgroundView;
    /**
     * Never assigned in this class; the click handler sends whatever value the field holds at tap
     * time, which is null until set.
     */
    public Lottery lottery;
    public final ThrottledClickListener clickListener = new ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            if (v == itemView) {
                if (null != listener) {
                    listener.onThreadActiveClick(ThreadActiveHolder.this, lottery);
                }
            }
        }
    };

    public ThreadActiveHolder(RecyclerView recyclerView) {
        super(R.layout.item_view_thread_host_thread_active_holder, recyclerView, 0);

        this.countView = findView(R.id.v_timeback);
        this.startedView = findView(R.id.l_started);
        this.resultInfoView = findView(R.id.time_back_infos_result);
        this.resultButton = findView(R.id.tv_result_btn);
        this.backgroundView = findView(R.id.iv_bg);

        ViewUtils.setClickListenerClearTag(itemView, clickListener);
    }
}
