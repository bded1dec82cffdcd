/*
 * Auto-scrolling banner: a view pager for the pages with a strip of indicator dots. bindData loads
 * the adapter, builds one indicator item per adapter page, links the strip to the pager and starts
 * the timer. A java.util.Timer fires every five seconds on its own thread and posts a page advance
 * to the UI thread. Detaching from the window kills the timer, and reattaching starts a new one if
 * a task exists.
 */
package com.leaf.widgets.pager.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.cymerio.bbs.R;
import com.leaf.widgets.pager.SafeViewPager;
import com.leaf.widgets.smarttablayout.SmartTabLayout;

import app.display.SwipeDismissConfig;

import touch.TouchDispatchListener;

import app.ui.ViewFinder;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 轮播图，带指示条并自动翻页
 */
public class BannerPager extends RelativeLayout {
    public static final int INITIAL_INDEX = 0;
    public SafeViewPager viewPager;
    /**
     * 指示条容器，并处理selected状态的变化逻辑
     */
    public SmartTabLayout tabLayout;
    /**
     * Holds one entry per adapter page. The tab adapter reads it by position when the strip
     * creates its tabs, so it must be filled before setViewPager is called.
     */
    public final ArrayList indicatorItems = new ArrayList();
    public Timer scrollTimer;
    public AutoScrollTask scrollTask;
    /**
     * Set by the hosting pages when they start (true) or stop (false) the auto scroll.
     */
    public boolean autoScrollEnabled;
    public boolean dataLoaded;

    public BannerPager(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        LayoutInflater.from(getContext()).inflate(R.layout.view_banner_pager, this, true);
        viewPager = (SafeViewPager) ViewFinder.findViewById(this, R.id.banner_pager);
        viewPager.setTouchDispatchListener(new TouchDispatchListener(this));
        viewPager.setOffscreenPageLimit(2);
        tabLayout = (SmartTabLayout) ViewFinder.findViewById(this, R.id.banner_tab);
        BannerTabAdapter tabAdapter = new BannerTabAdapter(getContext(), indicatorItems);
        tabLayout.setCustomTabView(tabAdapter);
    }

    public final void bindData(app.pager.LoopingViewPagerAdapter adapter, List items) {
        dataLoaded = true;
        adapter.setData(viewPager, items, 0);

        indicatorItems.clear();
        // Loops over adapter.getCount(), not items.size(), so every adapter position, clone pages
        // included, gets an indicator that BannerTabProvider can later hide.
        for (int i = 0; i < adapter.getCount(); i++) {
            indicatorItems.add(new BannerTabProvider.BannerIndicatorItem());
        }

        tabLayout.setViewPager(viewPager);
        startAutoScroll();
    }

    public final void startAutoScroll() {
        // A java.util TimerTask cannot be scheduled again once cancelled, so any previous task is
        // cancelled here and a fresh one is made below.
        if (scrollTask != null) {
            scrollTask.cancel();
        }
        // With two or fewer adapter pages no task is scheduled; for example, a count of 2 returns
        // here and the banner stays still.
        if (viewPager == null || viewPager.getAdapter() == null || viewPager.getAdapter().getCount() <= 2) {
            return;
        }

        scrollTask = new AutoScrollTask(this);
        // onDetachedFromWindow cancels the timer and sets it to null, and a cancelled Timer
        // accepts no new tasks, so a new one is made whenever the field is null.
        if (scrollTimer == null) {
            scrollTimer = new Timer();
        }

        // 每 5 秒翻到下一页
        scrollTimer.schedule(scrollTask, 5000L, 5000L);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a scroll that the detach stopped starts again; one the host page stopped stays off.
        if (scrollTask != null && scrollTimer == null) {
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops pending runs. scrollTask is left set, so onAttachedToWindow can tell
        // that a scroll existed and restart it.
        if (scrollTimer != null) {
            scrollTimer.cancel();
            scrollTimer = null;
        }
        super.onDetachedFromWindow();
    }

    public final class AutoScrollTask extends TimerTask {
        public final BannerPager bannerPager;

        public AutoScrollTask(BannerPager pager) {
            this.bannerPager = pager;
        }

        @Override
        public final void run() {
            PageAdvanceRunnable runnable = new PageAdvanceRunnable(this);
            bannerPager.post(runnable);
        }

        public final class PageAdvanceRunnable implements Runnable {
            public final AutoScrollTask autoScrollTask;

            public PageAdvanceRunnable(AutoScrollTask task) {
                this.autoScrollTask = task;
            }

            @Override
            public final void run() {
                ViewPager pager = autoScrollTask.bannerPager.viewPager;
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            }
        }
    }

    public static final class BannerTabAdapter extends BannerTabProvider {
        @Override
        public final void updateTabStyle(View view, boolean selected) {
            ImageView tabImage = (ImageView) ViewFinder.findViewById(view, R.id.img_tab);
            // A selected dot gets a 20 dp cell with a 16 dp wide bar, and an unselected one an 8
            // dp cell with a 4 dp bar; all bars are 4 dp tall. requestLayout applies the changed
            // layout params.
            view.getLayoutParams().width = SwipeDismissConfig.dpToPxForContext(view.getContext(), selected ? 20.0F : 8.0F);
            tabImage.getLayoutParams().width = SwipeDismissConfig.dpToPxForContext(view.getContext(), selected ? 16.0F : 4.0F);
            tabImage.getLayoutParams().height = SwipeDismissConfig.dpToPxForContext(view.getContext(), 4.0F);
            tabImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
            view.requestLayout();
        }

        public BannerTabAdapter(Context context, List<BannerTabProvider.BannerIndicatorItem> items) {
            super(context, items);
        }
    }
}
