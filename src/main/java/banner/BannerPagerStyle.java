/*
 * Page transformer that resets every page to full opacity and unscaled size at each scroll step,
 * whatever its position, so pages never fade or zoom.
 */
package banner;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * The banner pager's page style: the pages slide side by side at full size and opacity.
 */
public final class BannerPagerStyle implements ViewPager.PageTransformer {

    @Override
    public void transformPage(View page, float position) {
        page.setAlpha(1.0F);
        page.setScaleX(1.0F);
        page.setScaleY(1.0F);
    }
}
