/*
 * Pager adapter that turns a list of TabInfo into one page holder per tab and shows a new
 * EmptyFragment on every page. Page titles are read back from the TabInfo that buildItems stored
 * as each holder's key.
 */
package app.fragment.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;

import com.cymerio.bbs.base.fragment.EmptyFragment;

import tabs.TabInfo;

import java.util.ArrayList;
import java.util.List;

import app.pager.FragmentPagerAdapter;
import app.pager.FragmentAdapter;
import app.pager.PageHolder;
import app.text.CollectionUtils;

public final class ThreadTabsAdapter extends FragmentPagerAdapter<List<TabInfo>, TabInfo, EmptyFragment> {

    @Override
    public final CharSequence getPageTitle(int position) {
        // The holder at each position is a FragmentHolder built in buildItems, so its key is
        // always the TabInfo placed there.
        return ((TabInfo) ((FragmentAdapter.FragmentHolder) getItem(position)).key).title;
    }

    @Override
    public final ArrayList buildItems(List data) {
        ArrayList list = new ArrayList();
        int len = CollectionUtils.sizeOf(data);
        for (int i = 0; i < len; i++) {
            PageHolder holder = new FragmentAdapter.FragmentHolder();
            // The key ties the page to its tab, and getPageTitle relies on it.
            holder.key = (TabInfo) data.get(i);
            list.add(holder);
        }
        return list;
    }

    public ThreadTabsAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public final Object createView(ViewGroup container, int position) {
        return EmptyFragment.createFragment();
    }

}
