/*
 * Keeps a second list, loopItems, over the real pages and answers every pager query from it.
 * setData makes realCount + 2 × cloneCount holders, where each copy is a new holder sharing the
 * key and data of its page, and toRealPosition maps any position back to its page. After setting
 * itself on the pager it starts at the requested page plus cloneCount, and LoopJumper moves the
 * pager off a copy when scrolling stops. Each page gets its extra from createExtra before the base
 * class makes its view.
 */
package app.pager;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * View pager adapter that runs in a loop: with loop on and more than one page, cloneCount copies of
 * the last pages go before the first page and copies of the first pages after the last, and when a
 * swipe settles on a copy the pager jumps to the page it copies, so the pages never run out.
 * Every pager position has its own holder, so a copy gets its own view (made by createExtra and
 * createView) while sharing the key of the page it copies.
 */
public abstract class LoopingViewPagerAdapter extends ViewPagerAdapter<List, Object, View, Object> {
    public boolean loop = true;
    /**
     * Copies on each side. With 3 pages and cloneCount 1 the pager has 5 positions.
     */
    public int cloneCount = 1;

    /**
     * One holder per pager position, copies included; items keeps the real pages only.
     */
    public ArrayList<CachedViewHolder<Object>> loopItems = new ArrayList<>();

    public abstract ArrayList getItems();

    /**
     * The object the page at position hangs on its holder's extra before its view is made.
     */
    public Object createExtra(ViewGroup parent, int viewType) {
        return null;
    }

    /**
     * The page's view was just made or taken from its holder; called once the view is in place.
     */
    public void instantiateItem(ViewGroup container, int position, PageHolder item) {
    }

    /**
     * Puts the page's view into the container; isAdded is true when the view was made before.
     */
    public void setPrimaryItem(ViewGroup container, int position, PageHolder item, boolean isAdded) {
        super.addPage(container, position, item, isAdded);
    }

    /**
     * The number of pages without the copies.
     */
    public int getRealCount() {
        ArrayList items = getItems();
        return items == null ? 0 : items.size();
    }

    public final boolean isLooping() {
        // A single page never loops, so it gets no copies and no jumps.
        return loop && getRealCount() > 1;
    }

    /**
     * The page a pager position shows, copies mapped to their page: with cloneCount 1 and 3 pages,
     * positions 0 to 4 give 2, 0, 1, 2, 0.
     */
    public int toRealPosition(int position) {
        int realCount = getRealCount();
        if (!isLooping()) {
            return position;
        }
        // The double modulo keeps the result non-negative. For position 0, cloneCount 1 and 3
        // pages: (-1 % 3 + 3) % 3 = 2.
        return ((position - cloneCount) % realCount + realCount) % realCount;
    }

    @Override
    public void setData(ViewPager pager, List data, int currentItem) {
        viewPager = pager;
        ArrayList newItems = buildItems(data);
        // A null build result becomes an empty list so that the counts below stay valid.
        items = newItems != null ? newItems : new ArrayList<>();
        loopItems = new ArrayList<>();
        int realCount = items.size();
        boolean looping = isLooping();
        // With 3 pages and cloneCount 1 the total is 5, and positions 0 and 4 are copies of pages
        // 2 and 0.
        int total = looping ? realCount + 2 * cloneCount : realCount;
        for (int position = 0; position < total; position++) {
            int real = looping ? toRealPosition(position) : position;
            // real is always within items, because toRealPosition wraps even when cloneCount is
            // larger than realCount.
            CachedViewHolder<Object> page = (CachedViewHolder<Object>) items.get(real);
            // Copies get fresh holders so each pager position owns its own view. Their content
            // stays null until the page is first shown.
            boolean copy = looping && (position < cloneCount || position >= realCount + cloneCount);
            if (copy) {
                CachedViewHolder<Object> clone = new CachedViewHolder<>();
                clone.key = page.key;
                clone.data = page.data;
                page = clone;
            }
            loopItems.add(page);
        }
        if (pager != null) {
            pager.setAdapter(this);
            // currentItem counts real pages, and the offset lands on the real page rather than its
            // copy. For example, currentItem 0 becomes position 1.
            int start = looping ? currentItem + cloneCount : currentItem;
            if (start >= 0 && start < getCount()) {
                pager.setCurrentItem(start, false);
            }
            if (looping) {
                pager.addOnPageChangeListener(new LoopJumper(this, pager));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public CachedViewHolder<Object> getItem(int position) {
        // Positions index loopItems, so they include the copies.
        return position >= 0 && position < loopItems.size() ? loopItems.get(position) : null;
    }

    @Override
    public int getCount() {
        return loopItems == null ? 0 : loopItems.size();
    }

    @Override
    public int getItemPosition(Object object) {
        int index = loopItems.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CachedViewHolder<Object> holder = getItem(position);
        // extra is made once per holder and kept for as long as the holder lives.
        if (holder != null && holder.extra == null) {
            holder.extra = createExtra(container, position);
        }
        // The base class makes or reuses the view and calls addPage, which here goes on to
        // setPrimaryItem with the same isAdded flag.
        Object result = super.instantiateItem(container, position);
        // Runs after the view is already in the container.
        instantiateItem(container, position, holder);
        return result;
    }

    @Override
    public void addPage(ViewGroup container, int position, PageHolder holder, boolean isAdded) {
        // Routed through the four-argument setPrimaryItem so a subclass can change how a page is
        // placed. By default it reaches CachingViewAdapter.addPage.
        setPrimaryItem(container, position, holder, isAdded);
    }

    /**
     * When a swipe settles on a copy, moves to the page it copies without animation.
     */
    public static final class LoopJumper extends ViewPager.SimpleOnPageChangeListener {
        public final LoopingViewPagerAdapter adapter;
        public final ViewPager pager;

        public LoopJumper(LoopingViewPagerAdapter adapter, ViewPager pager) {
            this.adapter = adapter;
            this.pager = pager;
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Acts only once scrolling has stopped, and only while this adapter is still set on
            // the pager and still looping.
            if (state != ViewPager.SCROLL_STATE_IDLE || pager.getAdapter() != adapter || !adapter.isLooping()) {
                return;
            }
            int current = pager.getCurrentItem();
            int realCount = adapter.getRealCount();
            int cloneCount = adapter.cloneCount;
            if (current < cloneCount) {
                // A left copy jumps forward one loop. With 3 pages and cloneCount 1, position 0
                // (page 2) goes to position 3, which is also page 2.
                pager.setCurrentItem(current + realCount, false);
            } else if (current >= realCount + cloneCount) {
                // A right copy jumps back one loop. For example, position 4 (page 0) goes to
                // position 1.
                pager.setCurrentItem(current - realCount, false);
            }
        }
    }
}
