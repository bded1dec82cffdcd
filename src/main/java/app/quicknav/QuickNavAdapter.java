/*
 * Shows a list of quick-navigation entries, each an icon over a title, and sends a tap on an entry
 * to that entry's link. buildItems wraps the raw list into one view-type-0 row per entry.
 * createViewHolder builds a QuickNavHolder for every row, and bindHolder stores the entry on the
 * holder and fills its views. The holder's click helper reads the stored entry only when tapped,
 * so the latest bind decides which link opens and which title is reported.
 */
package app.quicknav;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.DeepLinkRouter;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.leaf.net.response.beans.QuickNavigationData;

import app.text.CollectionUtils;
import app.text.StringUtils;
import app.tracking.ClickEvent;
import app.tracking.PageTracker;
import app.tracking.PageRoute;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;
import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;
import app.click.ClickForwarder;
import imageload.ImageLoadOptions;
import app.ui.ViewUtils;
import adapter.SimpleAdapter;
import viewholder.BaseViewHolder;
import delegate.AdapterDelegate;
import ui.holder.BaseFragmentHolder;

import java.util.ArrayList;
import java.util.List;

public final class QuickNavAdapter extends SimpleAdapter {

    @Override
    public final List buildItems(Object data) {
        // The data must be a List whose elements are QuickNavigationData; any other element type
        // fails the cast inside the loop.
        List list = (List) data;
        ArrayList items = new ArrayList();
        for (int i = 0; i < CollectionUtils.sizeOf(list); i++) {
            // Every entry gets view type 0, which fits createViewHolder because it ignores the
            // type and builds a QuickNavHolder for every row.
            ItemViewTypeData itemViewTypeData = new ItemViewTypeData<>(0);
            itemViewTypeData.itemData = (QuickNavigationData) list.get(i);
            items.add(itemViewTypeData);
        }
        return items;
    }

    @Override
    public final void bindHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BaseViewHolder baseViewHolder = (BaseViewHolder) viewHolder;
        // The callbacks are copied onto the holder at every bind because RecyclerView reuses
        // holders across positions.
        baseViewHolder.sizeCallback = this.sizeCallback;
        baseViewHolder.tagForUICallback = this.tagForUICallback;
        BaseItemViewTypeData baseItemViewTypeData = (ItemViewTypeData) getItem(position);
        QuickNavHolder quickNavHolder = (QuickNavHolder) baseViewHolder;
        QuickNavigationData navData = (QuickNavigationData) baseItemViewTypeData.itemData;
        // The entry is stored even when it is null, so the click helper sees the current entry
        // rather than one left from an earlier position.
        quickNavHolder.navData = navData;
        if (navData != null) {
            // An empty title falls back to name; for example a null title and the name "Forum"
            // shows "Forum". The click handler repeats the same fallback for tracking.
            String title = !StringUtils.isEmptyString(navData.title) ? navData.title : navData.name;
            Activity activity = quickNavHolder.getActivity();
            String icon = navData.icon;
            ImageLoadOptions options = new ImageLoadOptions(quickNavHolder.itemIcon);
            options.scaleType = ImageView.ScaleType.FIT_CENTER;
            ImageLoadUtils.loadPlainCallback(activity, icon, options);
            quickNavHolder.itemTitle.setText(title);
            ViewUtils.setClickListenerClearTag(quickNavHolder.itemButton, quickNavHolder.clickHelper);
        }
    }

    @Override
    public final AdapterDelegate getDelegate() {
        // The adapter serves as its own delegate, so item building, binding and holder creation
        // all come from this class.
        return this;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(RecyclerView parent, int viewType) {
        return new QuickNavHolder(parent);
    }

    public static final class QuickNavHolder extends BaseFragmentHolder {
        /**
         * There is one helper per holder, and bindHolder attaches it to the button. It reads
         * navData at tap time, so a holder whose entry is null ignores taps.
         */
        public final ClickForwarder clickHelper = new ClickForwarder(new ClickForwarder.ThrottledClickListener() {
            @Override
            public final void onThrottledClick(View view) {
                if (QuickNavHolder.this.navData != null) {
                    // Two tracking events are sent before routing, both tagged with the holder's
                    // report page. The second reports the same title-or-name text that bindHolder
                    // displays.
                    PageRoute pageType = QuickNavHolder.this.getReportPage();
                    String itemTitle = !StringUtils.isEmptyString(QuickNavHolder.this.navData.title) ? QuickNavHolder.this.navData.title : QuickNavHolder.this.navData.name;
                    PageTracker.trackQuickNavigationClick(TrackRecord.create(TrackEvent.Event_NavigationClick, pageType), QuickNavHolder.this.navData);
                    PageTracker.trackButtonClick(TrackRecord.create(TrackEvent.Event_GeneralClick, pageType), null, null, ClickEvent.Click_Bottom_Navigation, itemTitle);
                    // Routes the entry's url from the holder's activity, passing the page name and
                    // a fixed source label.
                    DeepLinkRouter.routeLink(QuickNavHolder.this.getActivity(), QuickNavHolder.this.navData.url, QuickNavHolder.this.getPageName(), "Banner");
                }
            }
        });
        public final View itemButton = findView(R.id.btn_quick_item0);
        public final ImageView itemIcon = ((ImageView) findView(R.id.iv_quick_item0));
        public final TextView itemTitle = ((TextView) findView(R.id.tv_quick_item0));
        public QuickNavigationData navData;

        public QuickNavHolder(RecyclerView recyclerView) {
            super(recyclerView, R.layout.item_view_mine_menus_item);
        }
    }
}
