/*
 * A thread list row that shows only a title. A throttled click on the title passes the bound item
 * to the list listener, and taps with no item or no listener are ignored.
 */
package app.thread.list2;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.leaf.net.response.beans.IListThreadItem;

import app.click.ClickForwarder;
import dormedor.ThreadItemListener;

public final class TitleHolder extends ThreadItemHolder {

    public final TextView titleView;

    public TitleHolder(RecyclerView rcy) {
        super(rcy, R.layout.item_view_thread_list_single_title);

        // The throttled forwarder guards against quick repeat taps that would open the same thread
        // more than once.
        View.OnClickListener clickListener = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                // item and listener are read at click time, so the tap always uses whatever was
                // bound most recently.
                if (view == TitleHolder.this.titleView) {
                    IListThreadItem item = TitleHolder.this.item;
                    if (item == null) {
                        return;
                    }
                    ThreadItemListener itemListener = TitleHolder.this.listener;
                    if (itemListener != null) {
                        itemListener.onBlogItemClick(item);
                    }
                }
            }
        });

        titleView = (TextView) findView(R.id.tv_item_title);
        titleView.setOnClickListener(clickListener);
    }

    @Override
    public void bind(IListThreadItem blogItem, int position, ThreadItemListener listener) {
        // super.bind runs first so that the item that bindTitle reads is already set.
        super.bind(blogItem, position, listener);
        bindTitle(titleView);
    }
}
