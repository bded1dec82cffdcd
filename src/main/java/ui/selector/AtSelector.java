/*
 * Pager adapter base that turns a list of tabs into cached view holders keyed by each tab, and
 * titles pages from those tabs.
 */
package ui.selector;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

import app.pager.CachingViewAdapter;
import app.pager.ViewPagerAdapter;
import tabs.TabInfo;
import app.text.CollectionUtils;

public abstract class AtSelector<V extends View, H> extends ViewPagerAdapter<List<TabInfo>, TabInfo, V, H> {
    @Override
    public final CharSequence getPageTitle(int position) {
        // Assumes every item is a holder built by buildItems, with the title taken from its
        // TabInfo key.
        return ((TabInfo) ((CachingViewAdapter.CachedViewHolder) this.getItem(position)).key).title;
    }

    @Override
    public final ArrayList buildItems(List<TabInfo> tabInfos) {
        ArrayList items = new ArrayList<>();
        // An empty input yields an empty item list, never null.
        if (!CollectionUtils.isEmptyCollection(tabInfos)) {
            for (TabInfo tabInfo : tabInfos) {
                CachingViewAdapter.CachedViewHolder<TabInfo> holder = new CachingViewAdapter.CachedViewHolder<>();
                holder.key = tabInfo;
                items.add(holder);
            }
        }
        return items;
    }

    public interface OnAtSelectListener {
        void onAtSelect(int action, Object user);
    }
}
