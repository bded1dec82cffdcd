/*
 * Holds the activity title row of a thread list: it inflates its layout into the RecyclerView and
 * exposes the title and time text views for a binder to fill.
 */
package app.thread.holder;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;

public final class ActiveTitleHolder extends ReplyItemHolder {

    public final TextView titleView;
    public final TextView timeView;

    public ActiveTitleHolder(RecyclerView parent) {
        super(R.layout.item_view_thread_active_title_holder, parent, 0);
        new ActiveTitleClickListener();

        titleView = (TextView) findView(R.id.tv_title);
        timeView = (TextView) findView(R.id.tv_time);
    }
}
