/*
 * Builds and restyles the indicator dots of a banner tab strip. createTabView inflates one image
 * tab per position from the item list, each showing a selector drawable. updateSelectedState marks
 * a tab selected when its position maps to the same real page as the current one. It then hands
 * the view to updateTabStyle, which subclasses implement to size the dot.
 * updateIndicatorVisibility hides indicators that do not stand for real pages.
 */
package com.leaf.widgets.pager.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cymerio.bbs.R;

import androidx.viewpager.widget.PagerAdapter;

import tabs.TabProvider;

import density.DensityUtils;

import java.util.List;

import app.pager.LoopingViewPagerAdapter;


public class BannerTabProvider implements TabProvider<BannerTabProvider.BannerIndicatorItem> {
    public final LayoutInflater inflater;
    /**
     * This list belongs to the owner, which fills it; createTabView reads it by tab position.
     */
    public final List<BannerIndicatorItem> items;

    public final void e(int value) {
    }

    public final float h() {
        return 0.25F;
    }

    public final int b() {
        return 0;
    }

    public final int k() {
        return 0;
    }

    public final int f() {
        return 0;
    }

    public final int d() {
        return 0;
    }

    public final int l() {
        return 0;
    }

    public final int m() {
        return 0;
    }

    public final int a() {
        return DensityUtils.dpToPx(1.0F);
    }

    public final boolean updateSelectedState(View view, int position, int currentPosition, PagerAdapter adapter) {
        // Only LoopingViewPagerAdapter is handled; for any other adapter the view is left
        // untouched and false is returned.
        if (!(adapter instanceof LoopingViewPagerAdapter)) {
            return false;
        }
        LoopingViewPagerAdapter loopingAdapter = (LoopingViewPagerAdapter) adapter;
        boolean selected;
        if (loopingAdapter.loop) {
            int realCount = loopingAdapter.getRealCount();
            // In loop mode both positions are reduced to real pages modulo the real count. For
            // example, with 3 real pages, real positions 4 and 1 both give 1, so a clone and its
            // original share one selected dot.
            selected = loopingAdapter.toRealPosition(currentPosition) % realCount == loopingAdapter.toRealPosition(position) % realCount;
        } else {
            selected = currentPosition == position;
        }

        // setSelected drives the selector icon's state, and updateTabStyle then resizes the dot.
        view.setSelected(selected);
        updateTabStyle(view, selected);
        return true;
    }

    @Override
    public final View createTabView(ViewGroup container, int position, CharSequence title) {
        BannerIndicatorItem item = items.get(position);
        // With attachToRoot set to false, the tab is returned unattached for the caller to add.
        View tabView = inflater.inflate(R.layout.image_tab_provider, container, false);
        ImageView tabImage = (ImageView) tabView.findViewById(R.id.img_tab);
        tabImage.setVisibility(View.VISIBLE);
        tabImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        tabImage.setImageResource(item.iconRes);
        return tabView;
    }

    public final void updateIndicatorVisibility(int position, PagerAdapter adapter, View view) {
        if (adapter instanceof LoopingViewPagerAdapter) {
            LoopingViewPagerAdapter loopingAdapter = (LoopingViewPagerAdapter) adapter;
            int visibility;
            // With one real page or none, the indicator is hidden. With more pages and looping
            // off, its visibility is left unchanged.
            if (loopingAdapter.getRealCount() > 1) {
                if (!loopingAdapter.loop) {
                    return;
                }
                // 只显示真实页对应的指示点，隐藏首尾克隆页
                int cloneCount = loopingAdapter.cloneCount;
                // For example, with cloneCount 1 and 3 real pages, positions 1 to 3 stay visible,
                // while 0 and 4 are clones and are hidden.
                if (position >= cloneCount && position < loopingAdapter.getRealCount() + cloneCount) {
                    visibility = View.VISIBLE;
                } else {
                    visibility = View.GONE;
                }
            } else {
                visibility = View.GONE;
            }

            view.setVisibility(visibility);
        }
    }

    @Override
    public void updateTabStyle(View view, boolean selected) {
        throw null;
    }

    public BannerTabProvider(Context context, List<BannerIndicatorItem> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public static final class BannerIndicatorItem {
        public final int iconRes;

        public final void a() {
        }

        public final int b() {
            return R.color.tab_text_color_state_list;
        }

        public final String c() {
            return null;
        }

        public final void d() {
        }

        public BannerIndicatorItem() {
            // The selector drawable follows the view's selected state, which updateSelectedState
            // sets.
            this.iconRes = R.drawable.state_selector_banner_index_position;
        }
    }
}
