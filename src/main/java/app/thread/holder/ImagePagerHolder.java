/*
 * Shows a thread's images in a swipeable pager with dot indicators and an "n/total" counter, sized
 * so the tallest image fits. onPageShow reads the images from itemData and picks one
 * height-to-width ratio clamped to [0.75, 1.3333]. It sizes the pager from that ratio and hands
 * the images and the ratio to a new ImagePagerAdapter, which loads each page's image cropped to
 * fit the pager. The tabItems list is the same object given to the ImageTabView, so it is refilled
 * with one indicator entry per image before the tab layout is attached. selectedIndex and
 * currentIndex persist between calls so the shown page can be restored.
 */
package app.thread.holder;

import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.widgets.LivePhotoView;
import com.leaf.net.response.beans.Image;
import com.leaf.widgets.pager.SafeViewPager;
import com.leaf.widgets.pager.banner.BannerTabProvider;
import com.leaf.widgets.smarttablayout.SmartTabLayout;

import app.image.transform.CropWidthHeightTransformation;
import app.listener.ThreadActions;
import app.pager.CachingViewAdapter;
import app.pager.ViewPagerAdapter;
import app.res.AppContext;
import app.ui.ViewFinder;
import app.text.CollectionUtils;
import app.ui.ViewUtils;
import density.DensityUtils;
import image.ImageConfig;
import image.ImageLoader;
import imageurl.ImageUrlBuilder;
import screen.ScreenUtils;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.util.ArrayList;
import java.util.List;

// 图片翻页
public final class ImagePagerHolder extends ReplyItemHolder {
    public final SafeViewPager viewPager;
    public final TextView pageIndexView;
    public final SmartTabLayout tabLayout;
    /**
     * Shared by reference with the ImageTabView built in the constructor, so clearing and
     * refilling it here changes what the tab provider sees.
     */
    public final ArrayList<BannerTabProvider.BannerIndicatorItem> tabItems = new ArrayList<>();
    /**
     * Height-to-width ratio last applied to the pager; it starts at 0.75 and is replaced on each
     * onPageShow.
     */
    public float aspectRatio;
    /**
     * -1 means no starting page has been chosen yet; the first onPageShow replaces it with the
     * listener's default index.
     */
    public int selectedIndex = -1;
    public int currentIndex;

    public ImagePagerHolder(RecyclerView parent) {
        super(R.layout.item_view_thread_host_image_pager, parent, 0);
        aspectRatio = 0.75f;
        viewPager = (SafeViewPager) findView(R.id.svp_imgs);
        tabLayout = (SmartTabLayout) findView(R.id.tab);
        pageIndexView = (TextView) findView(R.id.tv_page_index);
        tabLayout.setCustomTabView(new ImageTabView(parent.getContext(), tabItems));
        this.viewPager.addOnPageChangeListener(new PageChangeListener(this));
    }

    @Override
    public final void onPageShow() {
        final List<Image> imgs = itemData.threadInfo.images;
        //  更新高度
        final int size = CollectionUtils.sizeOf(imgs);
        // Starting at 0.75 sets the floor: if no image has usable dimensions, a 1080px wide item
        // gets an 810px tall pager.
        float updateRatio = 0.75f;
        for (int i = 0; i < size; i++) {
            final Image bindImg = imgs.get(i);

            // 计算图片的比例
            if (bindImg.height <= 0 || bindImg.width <= 0) {
                continue;
            }
            float ratio = bindImg.height * 1.0f / bindImg.width;

            // 比例 [0.75, 1.3333]
            ratio = Math.min(1.3333334F, ratio);
            ratio = Math.max(0.75F, ratio);
            // The tallest clamped ratio wins, e.g. images of 1000x800 (0.8) and 600x1200 (2.0,
            // clamped to 1.3333) give 1.3333, so a 1080px width becomes a 1440px tall pager.
            updateRatio = Math.max(ratio, updateRatio);
        }

        final int displayWidth = getItemWidth();
        final int height = Math.round(displayWidth * updateRatio);
        // The height is written straight into the existing layout params, so it takes effect on
        // the next layout pass.
        viewPager.getLayoutParams().height = height;
        aspectRatio = updateRatio;
        final ImagePagerAdapter adapter = new ImagePagerAdapter();
        adapter.activityProvider = tagForUICallback;
        adapter.helper = sizeCallback;
        // The adapter compares each image's shape against this ratio to choose between fitting to
        // width or to height.
        adapter.maxRatio = aspectRatio;
        adapter.setData(this.viewPager, imgs, 0);

        // One indicator entry is added per image, and the list must be filled before setViewPager
        // so the tabs are built from the new count.
        tabItems.clear();
        final int count = CollectionUtils.sizeOf(imgs);
        for (int i = 0; i < count; i++) {
            tabItems.add(new BannerTabProvider.BannerIndicatorItem());
        }

        this.tabLayout.setViewPager(this.viewPager);
        // The counter is hidden when there are no images.
        ViewUtils.setVisibilityState(pageIndexView, !CollectionUtils.isEmptyCollection(imgs), false);

        final ThreadActions cb = listener;
        final int cachedSize = adapter.getCount();
        // The default index is applied only once; later calls keep currentIndex when it is still
        // below the page count and reset to page 0 otherwise, e.g. after the image list shrinks.
        if (selectedIndex < 0) {
            selectedIndex = cb == null ? 0 : cb.getDefaultImageIndex();
            selectedIndex = (selectedIndex < 0 || selectedIndex > cachedSize) ? 0 : selectedIndex;
            currentIndex = selectedIndex;
            viewPager.setCurrentItem(currentIndex);
        } else if (currentIndex < cachedSize) {
            viewPager.setCurrentItem(currentIndex);
        } else {
            viewPager.setCurrentItem(currentIndex = 0);
        }
        // Shows a one-based position, e.g. "2/5" for currentIndex 1 of five pages.
        this.pageIndexView.setText((currentIndex + 1) + "/" + cachedSize);
    }

    /**
     * Builds one LivePhotoView page per image and loads each image at a size that fits inside the
     * pager without changing the image's shape.
     */
    public static final class ImagePagerAdapter extends ViewPagerAdapter {
        public float maxRatio = 1.0f;
        public ArrayList<String> imageUrls;
        public List<Image> images;

        @Override
        public final ArrayList buildItems(List data) {
            // images keeps the list that was passed in, and imageUrls holds each image's url in
            // the same order as the pages; null or empty data yields no pages.
            this.images = data;
            this.imageUrls = new ArrayList<>();
            ArrayList list = new ArrayList<>();
            if (!CollectionUtils.isEmptyCollection(data)) {
                for (Image image : images) {
                    CachingViewAdapter.CachedViewHolder<Image> holder = new CachingViewAdapter.CachedViewHolder<>();
                    holder.key = image;
                    list.add(holder);
                    imageUrls.add(image.url);
                }
            }
            return list;
        }

        @Override
        public final Object createView(ViewGroup parent, int position) {
            // Each page gets its own LivePhotoView with sound enabled, and its image's click
            // listener carries the page position.
            LivePhotoView layout = new LivePhotoView(parent.getContext(), R.layout.view_live_photo_player_for_thead_detail_host_mini);
            layout.setEnableVoice(true);
            ViewUtils.setClickListenerClearTag(layout.liveImage, new PositionClickListener(this, position));
            return layout;
        }

        @Override
        public final void bindView(ViewGroup parent, CachingViewAdapter.CachedViewHolder holder, boolean downgradeView) {
            // Loading happens only when downgradeView is true; otherwise the holder is left as it
            // is.
            if (downgradeView) {
                final Object target = holder.content;
                final ImageView childView = ((LivePhotoView) target).liveImage;
                final Image data = (Image) holder.key;
                ((LivePhotoView) target).setImageForVideo(data);
                final String url = ((Image) holder.key).url;

                // 设置比例
                final int width = data.width;
                final int height = data.height;
                // Before the pager has been measured, its size is 0, so screen dimensions are used
                // as the bounding box instead.
                int parentWidth = parent.getMeasuredWidth();
                if (parentWidth <= 0) {
                    parentWidth = ScreenUtils.getScreenWidth();
                }
                int parentHeight = parent.getMeasuredHeight();
                if (parentHeight <= 0) {
                    parentHeight = ScreenUtils.getScreenHeight();
                }

                int updateWidth = parentWidth;
                int updateHeight = parentHeight;

                // When the image has no usable size, the full parent box is requested and the
                // image view's layout params are left unchanged.
                if (width > 0 && height > 0) {
                    final float imageRatio = width * 1.0f / height;
                    // For example, a 2000x1000 image has ratio 2.0, which is above 1/1.2. It fits to
                    // width, giving a crop of 1080x540.
                    if (imageRatio > 1.0f / maxRatio) {
                        // 按宽度适配
                        updateHeight = Math.round(updateWidth / imageRatio);
                        childView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                        childView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    } else {
                        // 按高度适配
                        updateWidth = Math.round(updateHeight * imageRatio);
                        childView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                        childView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                    }
                }
                // The crop URL and the transformation use the same computed size, so the
                // server-side crop and the local crop agree.
                final String cropUrl = ImageUrlBuilder.build(updateWidth, updateHeight, url);

                // Without an activityProvider, the image is loaded with the application context.
                final Context context = activityProvider == null ? (Application) AppContext.application : activityProvider.getContext();
                final CropWidthHeightTransformation transformation = new CropWidthHeightTransformation();
                transformation.width = updateWidth;
                transformation.height = updateHeight;
                ImageLoader.load(
                        context, cropUrl,
                        ImageConfig.placeholderId, ImageConfig.errorId, Integer.MIN_VALUE, Integer.MIN_VALUE, null,
                        new BackgroundImageTarget(childView),
                        new BitmapTransformation[]{transformation}
                );
            }
        }
    }

    public static final class ImageTabView extends BannerTabProvider {
        public ImageTabView(Context parent, ArrayList tabItems) {
            super(parent, tabItems);
        }

        @Override
        public final void updateTabStyle(View container, boolean isSelectedTab) {
            ImageView indicator = (ImageView) ViewFinder.findViewById(container, R.id.img_tab);
            container.getLayoutParams().width = DensityUtils.dp2px(isSelectedTab ? 20F : 8F);
            indicator.getLayoutParams().width = DensityUtils.dp2px(isSelectedTab ? 16F : 4F);
            indicator.getLayoutParams().height = DensityUtils.dp2px(4F);
            indicator.setScaleType(ImageView.ScaleType.CENTER_CROP);
            container.requestLayout();
        }
    }
}
