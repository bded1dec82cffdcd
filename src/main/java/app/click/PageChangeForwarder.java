/*
 * Relays all three ViewPager page-change callbacks to a delegate that is given at construction and
 * can be replaced through the public field. Each callback returns silently while the delegate is
 * null, so the forwarder can stay registered after the delegate is cleared.
 */
package app.click;

import androidx.viewpager.widget.ViewPager;

public final class PageChangeForwarder implements ViewPager.OnPageChangeListener {
    public ViewPager.OnPageChangeListener delegate;

    public PageChangeForwarder(ViewPager.OnPageChangeListener listener) {
        this.delegate = listener;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (delegate == null) return;
        delegate.onPageScrollStateChanged(state);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (delegate == null) return;
        delegate.onPageScrolled(position, positionOffset, positionOffsetPixels);
    }

    @Override
    public void onPageSelected(int position) {
        if (delegate == null) return;
        delegate.onPageSelected(position);
    }
}
