/*
 * View holder for the topic prize row: it inflates the prize layout, exposes the title and
 * join-info text views, and sends taps on the whole container to a TopicClickListener bound to
 * this holder.
 */
package app.thread.holder;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;

public final class TopicPrizeHolder extends ReplyItemHolder {

    public final TextView titleView;
    public final TextView joinInfoView;

    public TopicPrizeHolder(RecyclerView parent) {
        super(R.layout.item_view_thread_host_prize_holder, parent, 0);
        ViewGroup container = findViewById(R.id.l_container);
        titleView = findViewById(R.id.tv_topic_title);
        joinInfoView = findViewById(R.id.tv_topic_join_info);
        container.setOnClickListener(new TopicClickListener(this));
    }
}
