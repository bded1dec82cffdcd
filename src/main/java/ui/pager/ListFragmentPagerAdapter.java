/*
 * Pager adapter whose pages are keyed by TabInfo. buildItems wraps each tab of the input list in a
 * FragmentHolder, and getPageTitle reads the tab's title back from the holder at a given position.
 * The class is abstract, so concrete subclasses supply the rest.
 */
package ui.pager;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import tabs.TabInfo;

import app.text.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

import app.pager.FragmentAdapter;
import app.pager.FragmentPagerAdapter;
import app.pager.PageHolder;

public abstract class ListFragmentPagerAdapter extends
    FragmentPagerAdapter<List<TabInfo>, TabInfo, Fragment> {

  public ListFragmentPagerAdapter(@NonNull FragmentManager fm) {
    super(fm);
  }

  @Override
  public final CharSequence getPageTitle(int position) {
    // Assumes every item was built by buildItems, so the tab's title is the
    // page title.
    FragmentAdapter.FragmentHolder<TabInfo, Fragment> item =
        getItem(position);
    return item.key.title;
  }

  @Override
  public final ArrayList buildItems(List<TabInfo> beans) {
    ArrayList pageHolders = new ArrayList();
    // A null or empty list, as judged by CollectionUtils, yields an empty holder list instead of
    // failing. Otherwise tabs keep their input order, one holder per tab, duplicates included.
    if (!CollectionUtils.isEmptyCollection(beans)) {
      for (TabInfo bean : beans) {
        // Only the key is set here; this method never assigns a fragment to the holder.
        PageHolder pageHolder = new FragmentAdapter.FragmentHolder<>();
        pageHolder.key = bean;
        pageHolders.add(pageHolder);
      }
    }
    return pageHolders;
  }

}
