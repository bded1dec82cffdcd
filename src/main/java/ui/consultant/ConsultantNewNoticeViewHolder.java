/*
 * Row holder for a consultant notice in a RecyclerView. The constructor inflates the layout, looks
 * up the rank, divider and notice views, gives the rank view a typeface read from an asset font,
 * and attaches a throttled click forwarder to the whole row. A click opens the bound item's
 * app_url through DeepLinkRouter with the page name. The item is set from outside through the
 * public field; until then clicks do nothing.
 */
package ui.consultant;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.click.ClickForwarder;
import app.ui.ViewUtils;

import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.DeepLinkRouter;
import com.leaf.net.response.beans.ConsultantGroup;

import ui.holder.BaseFragmentHolder;

public final class ConsultantNewNoticeViewHolder extends BaseFragmentHolder {

    /**
     * Read at click time rather than captured when the holder is built, so assigning another item
     * changes where the next click goes.
     */
    public ConsultantGroup.Threads threads;

    public final TextView rankView;

    /** 分割线 */
    public final View dividerView;

    /** 标题 */
    public final TextView noticeView;

    public ConsultantNewNoticeViewHolder(RecyclerView parent) {
        super(parent, R.layout.item_view_consultant_notice_item_new);
        ClickForwarder.ThrottledClickForwarder clickForwarder = new ClickForwarder.ThrottledClickForwarder(
                new ClickForwarder.ThrottledClickListener() {
                    @Override
                    public void onThrottledClick(View v) {
                        // Null means nothing is bound yet, so the click is ignored instead of
                        // routing a missing link.
                        if (ConsultantNewNoticeViewHolder.this.threads == null) {
                            return;
                        }
                        DeepLinkRouter.routeLink(getActivity(), threads.app_url, getPageName(), "");
                    }
                }
        );
        rankView = (TextView) findView(R.id.tv_rank);
        dividerView = findView(R.id.iv_divider);
        noticeView = (TextView) findView(R.id.tv_notice);
        // Creates a Typeface from the asset file each time a holder is constructed, using the
        // parent's context to reach the assets.
        rankView.setTypeface(Typeface.createFromAsset(parent.getContext().getAssets(), "fonts/iQOOtype.ttf"));
        ViewUtils.setClickListenerClearTag(itemView, clickForwarder);
    }

}
