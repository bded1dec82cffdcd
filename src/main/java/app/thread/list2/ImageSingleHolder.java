/*
 * Thread row with a title and one 150dp image. bind prefers the item's cover, requested through
 * WhiteHostManager at a 400 by 400 size. Without a cover it shows the first attached image, and
 * with neither it loads nothing. The tap handler follows the same choice: tapping a cover opens
 * the item, while tapping an attached image opens image 0 through onImageClick.
 */
package app.thread.list2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.leaf.net.response.beans.Cover;
import com.leaf.net.response.beans.IListThreadItem;
import com.leaf.net.response.beans.Image;

import java.util.List;

import dormedor.ThreadItemListener;
import app.api.WhiteHostManager;
import app.click.ClickForwarder;
import density.DensityUtils;
import image.ImageConfig;
import app.text.CollectionUtils;
import app.ui.ViewUtils;

public final class ImageSingleHolder extends ThreadItemHolder {
    public final TextView titleView;
    public final ImageView imageView;

    @Override
    public final void bind(IListThreadItem iListThreadItem, int position, ThreadItemListener threadItemListener) {
        super.bind(iListThreadItem, position, threadItemListener);
        if (iListThreadItem == null) {
            return;
        }
        bindTitle(this.titleView);
        Cover cover = iListThreadItem.getCover();
        // The cover wins over attached images, and the early return keeps the first-image load
        // from replacing it.
        if (cover != null) {
            ImageLoadUtils.loadAutoType(
                    getContext(),
                    WhiteHostManager.buildResizeUrl(cover.url, 400, 400, true),
                    ImageConfig.coverWidth,
                    ImageConfig.coverHeight,
                    DensityUtils.dpToPx(150.0f),
                    DensityUtils.dpToPx(150.0f),
                    this.imageView);
            return;
        }
        List<Image> images = iListThreadItem.getImages();
        // An item with neither a cover nor images leaves the image view as it is.
        if (CollectionUtils.isEmptyCollection(images)) {
            return;
        }
        ImageLoadUtils.loadAutoType(
                getContext(),
                images.get(0).getThumbUrl(true),
                ImageConfig.coverWidth,
                ImageConfig.coverHeight,
                DensityUtils.dpToPx(150.0f),
                DensityUtils.dpToPx(150.0f),
                this.imageView);
    }

    public ImageSingleHolder(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_view_thread_list_img_single);
        ClickForwarder.ThrottledClickForwarder clickForwarder = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
            @Override
            public final void onThrottledClick(View view) {
                if (view == titleView) {
                    if (item != null && listener != null) {
                        listener.onBlogItemClick(item);
                    }
                } else if (view == imageView) {
                    IListThreadItem currentItem = item;
                    // This mirrors bind: with no cover the first attached image is shown, so the
                    // tap opens image 0.
                    if ((currentItem != null ? currentItem.getCover() : null) == null) {
                        onImageClick(0);
                    } else if (item != null && listener != null) {
                        listener.onBlogItemClick(item);
                    }
                }
            }
        });
        this.titleView = (TextView) findView(R.id.tv_item_title);
        this.imageView = (ImageView) findView(R.id.iv_image);
        ViewUtils.setClickListenerClearTag(this.titleView, clickForwarder);
        ViewUtils.setClickListenerClearTag(this.imageView, clickForwarder);
    }
}
