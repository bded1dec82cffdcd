/*
 * Turns a list of navigation entries into rows and binds each row to a tab holder. buildItems
 * wraps every entry in a view-type-0 item. bindHolder gives the holder the adapter's size and tag
 * callbacks, then the entry and its position. The holder's throttled click listener reads the
 * entry it was last bound to, so a recycled row always acts on its current entry.
 */
package app.navigation;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.DeepLinkRouter;
import com.leaf.net.response.beans.QuickNavigationData;

import app.click.ClickForwarder;
import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;
import app.text.CollectionUtils;
import app.text.StringUtils;
import app.ui.ViewUtils;

import adapter.SimpleAdapter;

import delegate.AdapterDelegate;

import java.util.ArrayList;
import java.util.List;

import p6.NavigationCallback;

import viewholder.BaseViewHolder;

import ui.holder.BaseFragmentHolder;

/**
 * Row of plate navigation tabs. A child navigation tab reports its selection to callback and shows
 * as selected while its flag is 1; a navigation entry opens its link.
 */
public final class NavigationAdapter extends SimpleAdapter {

    /**
     * Receives selections of child tabs; while it is null, taps on child tabs do nothing.
     */
    public NavigationCallback callback;

    @Override
    public final List buildItems(Object o) {
        List data = (List) o;
        List list = new ArrayList<>();
        for (int i = 0, n = CollectionUtils.sizeOf(data); i < n; i++) {
            // Every entry gets view type 0, so all rows share the one holder type made in
            // createViewHolder.
            BaseItemViewTypeData item = new ItemViewTypeData<>(0);
            item.itemData = data.get(i);
            list.add(item);
        }
        return list;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(RecyclerView parent, int viewType) {
        return new NavigationViewHolder(parent, this);
    }

    @Override
    public final void bindHolder(RecyclerView.ViewHolder recyclerHolder, int position) {
        BaseViewHolder holder = (BaseViewHolder) recyclerHolder;
        // The callbacks are set again on every bind, so a recycled holder always carries the
        // adapter's current ones.
        holder.sizeCallback = sizeCallback;
        holder.tagForUICallback = tagForUICallback;
        BaseItemViewTypeData data = (ItemViewTypeData) getItem(position);
        ((NavigationViewHolder) holder).setData(data.itemData, position);
    }

    @Override
    public final AdapterDelegate getDelegate() {
        return this;
    }

    public static final class NavigationViewHolder extends BaseFragmentHolder {
        public final NavigationAdapter adapter;
        /**
         * The last bound entry and position. The click listener reads these fields when a click
         * happens, not values captured when the holder was created.
         */
        public Object navigation;
        public int position;
        public final TextView nameView;

        public final ClickForwarder clickHelper = new ClickForwarder(new ClickForwarder.ThrottledClickListener() {
            @Override
            public final void onThrottledClick(View v) {
                Object item = navigation;
                if (item instanceof QuickNavigationData.ChildNavigation) {
                    NavigationCallback callback = adapter.callback;
                    if (callback != null) {
                        // Reports the child entry together with the adapter position it was bound
                        // at.
                        callback.onSelected((QuickNavigationData.ChildNavigation) item, position);
                    }
                } else if (item instanceof QuickNavigationData) {
                    QuickNavigationData data = (QuickNavigationData) item;
                    // Any other navigation entry opens its url through the deep-link router,
                    // passing the page name and a fixed source label.
                    DeepLinkRouter.routeLink(getActivity(), data.url, getPageName(), "快捷导航");
                }
            }
        });

        public NavigationViewHolder(RecyclerView parent, NavigationAdapter adapter) {
            super(parent, R.layout.item_view_navigation_tab);
            this.adapter = adapter;
            nameView = (TextView) findView(R.id.tv_name);
        }

        void setData(Object navigation, int position) {
            this.navigation = navigation;
            this.position = position;
            // An entry of any other type shows empty text and is never selected.
            String name = null;
            boolean selected = false;
            if (navigation instanceof QuickNavigationData.ChildNavigation) {
                QuickNavigationData.ChildNavigation child = (QuickNavigationData.ChildNavigation) navigation;
                name = child.name;
                // Only a flag of exactly 1 marks the tab selected; 0, 2 or any other value leaves
                // it unselected.
                selected = child.flag == 1;
            } else if (navigation instanceof QuickNavigationData) {
                QuickNavigationData data = (QuickNavigationData) navigation;
                // A non-empty title wins over name. For example, title "" and name "News" shows
                // News.
                name = !StringUtils.isEmptyString(data.title) ? data.title : data.name;
            }
            nameView.setText(name);
            nameView.setSelected(selected);
            // The shared click helper is attached to the row again on every bind.
            ViewUtils.setClickListenerClearTag(itemView, clickHelper);
        }
    }
}
