/*
 * Row holder for a consultant notice that shows the item's title and opens its app_url through
 * DeepLinkRouter on a throttled row click. bindThreads stores the item first, then sets the row
 * height from isNew and shows the divider only on a new-style row that is not last. A null item is
 * stored too, so later clicks are ignored, but the views are left as they were. The row's click
 * handler reads the stored item at click time, so rebinding changes where the next click routes.
 */
package ui.consultant;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.click.ClickForwarder;
import density.DensityUtils;
import app.ui.ViewUtils;

import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.DeepLinkRouter;
import com.leaf.net.response.beans.ConsultantGroup;

import ui.holder.BaseFragmentHolder;

public final class ConsultantNoticeViewHolder extends BaseFragmentHolder {

    public ConsultantGroup.Threads threads;

    /** 分割线 */
    public final View dividerView;

    /** 标题 */
    public final TextView titleView;

    public ConsultantNoticeViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_view_consultant_notice_item);
        ClickForwarder.ThrottledClickForwarder clickForwarder = new ClickForwarder.ThrottledClickForwarder(
                new ClickForwarder.ThrottledClickListener() {
                    @Override
                    public void onThrottledClick(View v) {
                        // Null item means nothing to open, so the click is ignored.
                        if (ConsultantNoticeViewHolder.this.threads == null) {
                            return;
                        }
                        DeepLinkRouter.routeLink(getActivity(), threads.app_url, getPageName(), "");
                    }
                }
        );
        dividerView = findView(R.id.iv_divider);
        titleView = (TextView) findView(R.id.tv_notice);
        ViewUtils.setClickListenerClearTag(itemView, clickForwarder);
    }

    public final void bindThreads(ConsultantGroup.Threads threads, boolean isNew, boolean isLast) {
        this.threads = threads;
        // Returning here leaves the title text, height and divider from the previous binding in
        // place.
        if (threads == null) {
            return;
        }
        // Height in dp is converted to pixels: isNew true gives dpToPx(48), false gives
        // dpToPx(28); the existing layout params object is changed in place.
        titleView.getLayoutParams().height = DensityUtils.dpToPx(isNew ? 48.0F : 28.0F);
        titleView.setText(threads.title);

        // 显示分割线
        boolean showDivider = !isLast && isNew;
        // e.g. isNew true and isLast false shows the divider, while isLast true or isNew false
        // hides it.
        ViewUtils.setVisibilityState(dividerView, showDivider, false);
    }

}
