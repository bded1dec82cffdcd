/*
 * A list row with "open more" and "close" texts that both start hidden. Both texts share one
 * throttled click forwarder, which asks the listener to load more.
 */
package productholder;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.click.ClickForwarder;
import app.ui.ViewUtils;

import com.cymerio.bbs.R;

import product.listener.ListController;

import ui.holder.BaseFragmentHolder;

public final class ShowAllHolder extends BaseFragmentHolder {

    public final TextView closeView, openMoreView;
    /**
     * Read at click time, so a click with no listener set does nothing.
     */
    public ListController listener;

    public ShowAllHolder(final RecyclerView parent) {
        super(parent, R.layout.item_view_show_all_status);

        final ClickForwarder.ThrottledClickForwarder onClickListener = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                ListController listener = ShowAllHolder.this.listener;
                if (listener == null) return;
                listener.loadMore();
            }
        });

        this.openMoreView = (TextView) findView(R.id.tv_open_more);
        this.closeView = (TextView) findView(R.id.tv_close);

        // Both start hidden, so the row shows neither text until one is made visible.
        ViewUtils.setVisibilityState(this.openMoreView, false, false);
        ViewUtils.setVisibilityState(this.closeView, false, false);

        ViewUtils.setClickListenerClearTag(this.openMoreView, onClickListener);
        // The same forwarder serves both views, so tapping "close" also calls loadMore.
        ViewUtils.setClickListenerClearTag(this.closeView, onClickListener);
    }
}
