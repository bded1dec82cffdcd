/*
 * Page-change listener whose three callbacks are all empty. The trial tab fragment registers it on
 * its pager, so page scrolls and selections do nothing through it.
 */
package com.cymerio.bbs.pages.new_product;

import androidx.viewpager.widget.ViewPager;

public final class PageChangeListener implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
