/*
 * Thread row that shows the title and three square thumbnails in one strip, plus a "+ n" badge for
 * images beyond the third. The constructor finds the views and sends title and thumbnail taps
 * through one forwarder. A title tap opens the item, and each thumbnail tap opens the image at
 * that thumbnail's fixed index through onImageClick. bind fills the shared author and count views
 * through super.bind, then sets the title, then the thumbnails and badge.
 */
package app.thread.list2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.leaf.net.response.beans.IListThreadItem;
import com.leaf.net.response.beans.Image;

import java.util.List;

import dormedor.ThreadItemListener;
import app.click.ClickForwarder;
import app.display.SwipeDismissConfig;
import image.ImageConfig;
import app.text.CollectionUtils;
import app.ui.ViewUtils;

public final class ImageMultiHolder extends ThreadItemHolder {
    public final LinearLayout imageContainer;
    public final TextView moreCountView;
    public final ImageView image0View;
    public final ImageView image1View;
    public final ImageView image2View;
    public final TextView titleView;

    @Override
    public final void bind(IListThreadItem iListThreadItem, int position, ThreadItemListener threadItemListener) {
        super.bind(iListThreadItem, position, threadItemListener);
        // Starts true and is cleared below when there are no images beyond the third.
        boolean showMore = true;
        if (iListThreadItem == null) {
            return;
        }
        bindTitle(this.titleView);
        List<Image> images = iListThreadItem.getImages();
        int imageCount = CollectionUtils.sizeOf(images);
        // With fewer than three images nothing is loaded and the strip height is left unchanged;
        // the three views are filled only when all three images exist.
        if (imageCount >= 3) {
            // Uses the same width as ImageGridHolder.getImageSize: the screen width less 30dp and
            // 18dp, split into three.
            int width = (getScreenWidth()
                        - SwipeDismissConfig.dpToPx(30.0f)
                        - SwipeDismissConfig.dpToPx(18.0f))
                / 3;
            // The strip's height is set to one thumbnail width, so the row is as tall as a square
            // thumbnail.
            this.imageContainer.getLayoutParams().height = width;
            ImageLoadUtils.loadAutoType(
                    getContext(),
                    images.get(0).getThumbUrl(true),
                    ImageConfig.thumbWidth,
                    ImageConfig.thumbHeight,
                    width,
                    width,
                    this.image0View);
            ImageLoadUtils.loadAutoType(
                    getContext(),
                    images.get(1).getThumbUrl(true),
                    ImageConfig.thumbWidth,
                    ImageConfig.thumbHeight,
                    width,
                    width,
                    this.image1View);
            ImageLoadUtils.loadAutoType(
                    getContext(),
                    images.get(2).getThumbUrl(true),
                    ImageConfig.thumbWidth,
                    ImageConfig.thumbHeight,
                    width,
                    width,
                    this.image2View);
        }
        // Example: 5 images give moreCount 2 and a visible "+ 2" badge, while 3 images give 0 and
        // hide the badge.
        int moreCount = imageCount - 3;
        if (moreCount <= 0) {
            showMore = false;
        }
        ViewUtils.setVisibilityState(this.moreCountView, showMore, false);
        this.moreCountView.setText("+ " + moreCount);
    }

    public ImageMultiHolder(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_view_thread_list_img_mult);
        ClickForwarder.ThrottledClickForwarder clickForwarder = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
            @Override
            public final void onThrottledClick(View view) {
                if (view == titleView) {
                    if (item != null && listener != null) {
                        listener.onBlogItemClick(item);
                    }
                } else if (view == image0View) {
                    // Thumbnail taps pass the fixed indices 0 to 2, which match the first three
                    // images that bind loads.
                    onImageClick(0);
                } else if (view == image1View) {
                    onImageClick(1);
                } else if (view == image2View) {
                    onImageClick(2);
                }
            }
        });
        this.titleView = (TextView) findView(R.id.tv_item_title);
        this.imageContainer = (LinearLayout) findView(R.id.ll_images);
        this.image0View = (ImageView) findView(R.id.iv_image_0);
        this.image1View = (ImageView) findView(R.id.iv_image_1);
        this.image2View = (ImageView) findView(R.id.iv_image_2);
        this.moreCountView = (TextView) findView(R.id.tv_image_more);
        ViewUtils.setClickListenerClearTag(this.titleView, clickForwarder);
        ViewUtils.setClickListenerClearTag(this.image0View, clickForwarder);
        ViewUtils.setClickListenerClearTag(this.image1View, clickForwarder);
        ViewUtils.setClickListenerClearTag(this.image2View, clickForwarder);
    }
}
