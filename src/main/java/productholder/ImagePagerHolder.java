/*
 * Shows a list of images in a view pager with an indicator strip and a "current/total" label.
 * onPageShow builds a new adapter from the images field, creates one indicator per image, attaches
 * the tab strip and sets the label. A page listener registered once keeps the label current on
 * each swipe. The adapter keys one cached page per image and loads each image sized to the screen;
 * ImageTarget then sets the pager height to the loaded image's proportions.
 */
package productholder;

import app.text.CollectionUtils;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.cymerio.bbs.R;
import com.leaf.net.response.beans.Image;
import com.leaf.widgets.pager.SafeViewPager;
import com.leaf.widgets.pager.banner.BannerTabProvider;
import com.leaf.widgets.smarttablayout.SmartTabLayout;

import java.util.ArrayList;
import java.util.List;

import app.display.SwipeDismissConfig;
import app.pager.CachingViewAdapter;
import app.pager.PageHolder;
import app.pager.ViewPagerAdapter;
import app.res.AppContext;
import app.text.StringUtils;
import app.ui.ViewFinder;
import app.ui.ViewUtils;

import imageurl.ImageUrlBuilder;

import activity.ActivityHelper;
import app.activity.ActivityProvider;
import screen.ScreenUtils;

import image.ImageLoader;


import target.ImageViewTarget;

import ui.holder.BaseFragmentHolder;

public final class ImagePagerHolder extends BaseFragmentHolder {

    /**
     * Shared with TabViewFactory and refilled in onPageShow with one indicator per image, before
     * the tab strip is attached.
     */
    public final ArrayList tabViews;
    /**
     * Read by onPageShow. An empty list hides the page label.
     */
    public List<Image> images = new ArrayList<Image>();
    public final SafeViewPager pager;
    public final SmartTabLayout tabLayout;
    public final TextView pageIndexView;
    /**
     * Updated only by the page-selected listener.
     */
    public int currentPage;

    @Override
    public void onPageShow() {
        List<Image> imgList = this.images;

        SafeViewPager pager = this.pager;

        ViewGroup.LayoutParams layoutParams = pager.getLayoutParams();

        // -2 is WRAP_CONTENT. The height is reset here before ImageTarget sets it from the loaded
        // image.
        layoutParams.height = -2;

        ImagePagerAdapter pagerAdapter = new ImagePagerAdapter();

        // The adapter uses these to choose the load context and screen size in bindView. When they
        // are null it falls back to application-wide values.
        pagerAdapter.activityProvider = this.tagForUICallback;
        pagerAdapter.helper = this.sizeCallback;

        pagerAdapter.setData(pager, imgList, 0);

        ArrayList tabViews = this.tabViews;

        // Cleared first, so repeated calls do not pile up indicators.
        tabViews.clear();

        int size = CollectionUtils.sizeOf(imgList);

        for (int i = 0; i < size; i++) {
            tabViews.add(new BannerTabProvider.BannerIndicatorItem());
        }

        SmartTabLayout tabLayout = this.tabLayout;

        // Attached only after tabViews holds one entry per image.
        tabLayout.setViewPager(pager);

        TextView pageIndexView = this.pageIndexView;

        boolean vailed = !CollectionUtils.isEmptyCollection(imgList);

        ViewUtils.setVisibilityState(pageIndexView, vailed, false);

        int pageCount = pagerAdapter.getCount();

        // With the pager on item 0 and 4 images, the label reads "1/4".
        int pageIndex = pager.getCurrentItem() + 1;

        String pageStr = pageIndex + "/" + pageCount;

        pageIndexView.setText(pageStr);

        ViewUtils.setVisibilityState(pageIndexView, vailed, false);
    }

    public ImagePagerHolder(final ViewGroup parent) {
        super(parent, R.layout.item_view_image_pager);

        this.tabViews = new ArrayList();
        this.pager = (SafeViewPager) findView(R.id.svp_imgs);
        this.tabLayout = (SmartTabLayout) findView(R.id.tab);

        this.tabLayout.setCustomTabView(new TabViewFactory(parent.getContext(), tabViews));

        this.pageIndexView = (TextView) findView(R.id.tv_page_index);

        // The adapter is looked up on each selection, so the label follows whichever adapter the
        // latest onPageShow installed.
        this.pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                ViewPager pager = ImagePagerHolder.this.pager;
                PagerAdapter pagerAdapter = pager.getAdapter();

                ImagePagerHolder.this.currentPage = position;

                int pageIndex = ImagePagerHolder.this.currentPage + 1;
                int pageCount = pagerAdapter.getCount();

                String pageStr = pageIndex + "/" + pageCount;

                ImagePagerHolder.this.pageIndexView.setText(pageStr);
            }
        });
    }

    /**
     * A selected indicator takes a 20dp slot with a 16dp bar. An unselected one takes an 8dp slot
     * with a 4dp dot. Both are 4dp tall.
     */
    public static final class TabViewFactory extends BannerTabProvider {

        public TabViewFactory(Context context, ArrayList tabViews) {
            super(context, tabViews);
        }

        @Override
        public void updateTabStyle(View view, boolean selected) {
            ViewGroup.LayoutParams layoutParams;

            ImageView tabImage = (ImageView) ViewFinder.findViewById(view, R.id.img_tab);

            layoutParams = view.getLayoutParams();
            layoutParams.width = SwipeDismissConfig.dpToPx(selected ? 20.0f : 8.0f);

            layoutParams = tabImage.getLayoutParams();
            layoutParams.width = SwipeDismissConfig.dpToPx(selected ? 16.0f : 4.0f);
            layoutParams.height = SwipeDismissConfig.dpToPx(4.0f);

            tabImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // Needed because the layout parameters are changed in place, which does not trigger a
            // new layout on its own.
            view.requestLayout();
        }
    }

    public static final class ImagePagerAdapter extends ViewPagerAdapter {

        /**
         * Holds one URL per image, in the same order as the page holders.
         */
        public ArrayList imageUrls;

        @Override
        public ArrayList buildItems(final List imgList) {
            this.imageUrls = new ArrayList();

            ArrayList images = new ArrayList();

            if (!CollectionUtils.isEmptyCollection(imgList)) {
                final int count = imgList.size();

                for (int i = 0; i < count; i++) {
                    final Image imgObj = (Image) imgList.get(i);

                    final PageHolder holder = new CachingViewAdapter.CachedViewHolder<>();

                    holder.key = imgObj;

                    images.add(holder);

                    String imgUrl = imgObj.url;

                    // An empty url falls back to imgurl.
                    if (StringUtils.isEmptyString(imgUrl)) {
                        imgUrl = imgObj.imgurl;
                    }

                    this.imageUrls.add(imgUrl);
                }
            }
            return images;
        }

        @Override
        public Object createView(final ViewGroup parent, final int position) {
            // Each page is a plain ImageView, later found through the cached holder's content.
            return new ImageView(parent.getContext());
        }

        @Override
        public void bindView(ViewGroup parent, final CachingViewAdapter.CachedViewHolder cachedViewHolder, boolean reuse) {
            // Loading runs only when reuse is true. Otherwise the view is left unchanged.
            if (reuse) {
                final ImageView imgView = (ImageView) cachedViewHolder.content;

                final Image imgObj = (Image) cachedViewHolder.key;
                String imgUrl = imgObj.url;

                if (StringUtils.isEmptyString(imgUrl)) {
                    imgUrl = imgObj.imgurl;
                }

                // The screen size comes from the activity helper when one is set, otherwise from
                // ScreenUtils. It is passed to ImageUrlBuilder with the URL.
                ActivityHelper helper1 = helper;

                int width;
                if (helper1 != null) {

                    width = helper1.getScreenWidth();
                } else {

                    width = ScreenUtils.getScreenWidth();
                }

                ActivityHelper helper2 = helper;

                int height;
                if (helper2 != null) {
                    height = helper2.getScreenHeight();
                } else {
                    height = ScreenUtils.getScreenHeight();
                }

                imgUrl = ImageUrlBuilder.build(width, height, imgUrl);

                final ActivityProvider provider = activityProvider;

                // The activity provider's context is used when present, otherwise the application.
                Context context;
                if (provider != null) {
                    context = provider.getContext();
                } else {
                    context = (Application) AppContext.application;
                }

                // This target resizes the enclosing pager once the drawable arrives.
                final ImageViewTarget target = new ImageTarget(this, imgView);

                target.scaleType = ImageView.ScaleType.FIT_CENTER;

                ImageLoader.load(context, imgUrl, target);
            }
        }
    }
}
