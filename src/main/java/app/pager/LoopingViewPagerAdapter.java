package app.pager;

import java.util.ArrayList;

/**
 * View pager adapter that can run in a loop: with loop on, cloneCount copies of the last pages go
 * before the first page and copies of the first pages after the last, so a swipe past either end
 * lands on a copy of the page at the other end.
 */
public abstract class LoopingViewPagerAdapter extends ViewPagerAdapter {
    public boolean loop = true;
    public int cloneCount = 1;

    public abstract ArrayList getItems();

    /**
     * The number of pages without the copies.
     */
    public int getRealCount() {
        ArrayList items = getItems();
        return items == null ? 0 : items.size();
    }

    /**
     * The page a pager position shows, copies mapped to their page: with cloneCount 1 and 3 pages,
     * positions 0 to 4 give 2, 0, 1, 2, 0.
     */
    public int toRealPosition(int position) {
        int realCount = getRealCount();
        if (!loop || realCount <= 0) {
            return position;
        }
        return ((position - cloneCount) % realCount + realCount) % realCount;
    }
}
