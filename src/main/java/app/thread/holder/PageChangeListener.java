/*
 * Keeps an image pager's holder in step with the page on screen by storing the selected index and
 * showing a one-based page counter.
 */
package app.thread.holder;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
    public final ImagePagerHolder holder;

    public PageChangeListener(ImagePagerHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onPageSelected(int position) {
        PagerAdapter pagerAdapter = holder.viewPager.getAdapter();
        holder.currentIndex = position;
        // Addition runs left to right, so the index is incremented as a number before the string
        // joins. Position 2 of 5 pages shows "3/5".
        holder.pageIndexView.setText(holder.currentIndex + 1 + "/" + pagerAdapter.getCount());
    }
}
