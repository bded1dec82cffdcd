/*
 * Holds one LinearLayout of tab views inside the scroll view and rebuilds it whenever the
 * provider, the pager or the observed adapter's data changes. A page-change listener on the pager
 * drives select, which restyles every tab and scrolls the chosen one towards the centre. A tap on
 * a tab goes to the click listener first and then moves the pager. setViewPager belongs after the
 * pager has its adapter, because the observer attaches to whatever adapter is there at that
 * moment.
 */
package com.leaf.widgets.smarttablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import tablayout.OnTabClickListener;
import tabs.TabProvider;

/**
 * 横向可滚动的 Tab 栏，与 ViewPager 绑定：每页一个 Tab（由 TabProvider 创建），点 Tab 切页，切页时更新选中样式并把选中的 Tab 滚到可见处。
 */
public class SmartBaseTabLayout extends HorizontalScrollView {

    public final LinearLayout tabStrip;
    private TabProvider<?> tabProvider;
    private ViewPager viewPager;
    private OnTabClickListener onTabClickListener;
    /**
     * -1 means no tab is chosen; it is reset on every rebuild and set by select, even for a
     * position with no tab.
     */
    private int selectedPosition = -1;

    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            select(position);
        }
    };

    private final DataSetObserver observer = new DataSetObserver();
    /** The adapter the observer is registered with: the pager may have been given another one since. */
    private PagerAdapter observedAdapter;

    private final class DataSetObserver extends android.database.DataSetObserver {
        @Override
        public void onChanged() {
            populateTabs();
        }
    }

    public SmartBaseTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // fillViewport stretches the strip to at least the view's width when the tabs are
        // narrower.
        setFillViewport(true);
        tabStrip = new LinearLayout(context);
        tabStrip.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabStrip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setCustomTabView(TabProvider<?> provider) {
        this.tabProvider = provider;
        populateTabs();
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.onTabClickListener = listener;
    }

    public void setViewPager(ViewPager pager) {
        // Detaches from the old pager and adapter first, so their events no longer rebuild or
        // reselect these tabs.
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(pageListener);
            if (observedAdapter != null) observedAdapter.unregisterDataSetObserver(observer);
            observedAdapter = null;
        }
        viewPager = pager;
        if (pager != null) {
            pager.addOnPageChangeListener(pageListener);
            observedAdapter = pager.getAdapter();
            if (observedAdapter != null) observedAdapter.registerDataSetObserver(observer);
        }
        // Rebuilds even when pager is null, which leaves the strip empty.
        populateTabs();
    }

    public View getTabAt(int position) {
        // Returns null for a position outside the current tabs.
        return tabStrip.getChildAt(position);
    }

    /** 按适配器重建全部 Tab */
    private void populateTabs() {
        tabStrip.removeAllViews();
        selectedPosition = -1;
        // Both a pager and a provider are needed; until both are set the strip stays empty.
        if (viewPager == null || tabProvider == null) return;
        PagerAdapter adapter = viewPager.getAdapter();
        if (adapter == null) return;
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            View tab = tabProvider.createTabView(tabStrip, i, adapter.getPageTitle(i));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read before setCurrentItem, so again tells whether the tapped tab was
                    // already the current page; the listener runs before the pager moves.
                    boolean again = viewPager.getCurrentItem() == position;
                    if (onTabClickListener != null) onTabClickListener.onTabClick(position, again);
                    viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tab);
        }
        // Marks the pager's current page, so a rebuilt strip keeps its selection.
        select(viewPager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            View tab = tabStrip.getChildAt(i);
            boolean selected = i == position;
            tab.setSelected(selected);
            if (tabProvider != null) tabProvider.updateTabStyle(tab, selected);
        }
        selectedPosition = position;
        final View tab = tabStrip.getChildAt(position);
        if (tab != null) {
            // Posted so the scroll runs after layout, when the tab's position and width are known.
            post(new Runnable() {
                @Override
                public void run() {
                    // Centres the tab: with a view width of 1000, a tab at left 1200 and width 200
                    // gives 1200 - 400 = 800; early tabs give negative targets, which are held at
                    // 0.
                    int target = tab.getLeft() - (getWidth() - tab.getWidth()) / 2;
                    smoothScrollTo(Math.max(0, target), 0);
                }
            });
        }
    }
}
