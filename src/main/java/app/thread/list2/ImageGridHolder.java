/*
 * Base row for thread items that show a grid of thumbnails under a clickable text view. Subclasses
 * supply the column count, the thumbnail views and one container view per grid row, and the
 * constructor gathers them once. bind shows as many thumbnails as the item has images and hides
 * the rest, along with rows left empty. It sizes each shown thumbnail as a square and loads it
 * through the gif or still-image loader. A tap on the text opens the item; a tap on a thumbnail
 * opens the item when it has a cover, and otherwise opens that image by index through
 * onImageClick.
 */
package app.thread.list2;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.EmojiDatasUtil;
import com.cymerio.bbs.utils.EmojiFilters;
import com.leaf.net.response.beans.IListThreadItem;
import com.leaf.net.response.beans.Image;

import java.util.ArrayList;
import java.util.List;

import dormedor.ThreadItemListener;
import app.click.ClickForwarder;
import app.display.SwipeDismissConfig;
import image.ImageConfig;
import image.ImageLoader;
import imageload.ImageLoadOptions;
import target.ImageViewTarget;
import bitmap.BitmapTransformation;
import app.text.CollectionUtils;
import app.text.StringUtils;
import app.ui.ViewUtils;

public abstract class ImageGridHolder extends ThreadItemHolder {

    public final TextView textView;

    /**
     * Holds one entry per grid row, indexed by image position divided by column count. The list
     * may be empty, and then bind changes no row visibility.
     */
    public final List<View> imageContainers;

    /**
     * Thumbnail slots in display order; slot i shows image i.
     */
    public final List<ImageView> imageViews;

    public abstract int getColumnCount();

    public abstract ArrayList createContainerViews();

    public abstract ArrayList createImageViews();

    public ImageGridHolder(RecyclerView recyclerView, int layoutRes) {
        super(recyclerView, layoutRes);
        ClickForwarder.ThrottledClickForwarder clickForwarder = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
            @Override
            public final void onThrottledClick(View view) {
                if (view == textView) {
                    if (item != null && listener != null) {
                        listener.onBlogItemClick(item);
                    }
                }
            }
        });
        this.textView = (TextView) findView(R.id.tv_item_text);
        LinearLayout resourceHost = (LinearLayout) findView(R.id.ll_images);
        // These factory methods run during this constructor, so overrides can use findView but
        // must not rely on subclass fields, which are not yet initialised.
        this.imageViews = createImageViews();
        this.imageContainers = createContainerViews();
        ViewUtils.setClickListenerClearTag(this.textView, clickForwarder);
        EmojiFilters.setFilterIfNotEmpty(
                this.textView,
                new EmojiFilters.CombiningCharFilter(),
                EmojiFilters.newEmojiFilter(this.textView, EmojiDatasUtil.noopListener));
    }

    @Override
    public final void bind(IListThreadItem iListThreadItem, int position, ThreadItemListener threadItemListener) {
        super.bind(iListThreadItem, position, threadItemListener);
        // super.bind has already stored the item and listener, which bindTitle and the thumbnail
        // click handlers read.
        if (iListThreadItem == null) {
            return;
        }
        bindTitle(this.textView);
        int columnCount = getColumnCount();
        // A zero column count would make the division and modulo below throw, so binding stops
        // after the title.
        if (columnCount <= 0) {
            return;
        }
        List<Image> images = iListThreadItem.getImages();
        int imageCount = CollectionUtils.sizeOf(images);
        int imageSize = getImageSize();
        List<ImageView> imageViewList = this.imageViews;
        int viewCount = CollectionUtils.sizeOf(imageViewList);
        for (int i = 0; i < viewCount; i++) {
            ImageView imageView = imageViewList.get(i);
            List<View> containerViewList = this.imageContainers;
            // Example with 3 columns, 5 images and 9 slots: slots 0 to 4 are shown, rows 0 and 1
            // become visible at slots 0 and 3, and row 2 is hidden at slot 6.
            int rowIndex = CollectionUtils.isEmptyCollection(containerViewList) ? -1 : i / columnCount;
            if (i < imageCount) {
                ViewUtils.setVisibilityState(imageView, true, false);
                // A row is toggled only at its first slot, so it stays visible whenever it holds
                // at least one image.
                if (i % columnCount == 0 && rowIndex >= 0) {
                    ViewUtils.setVisibilityState(containerViewList.get(rowIndex), true, false);
                }
                int height = imageView.getLayoutParams().height;
                // The layout params are rewritten only when the height differs, which makes the
                // thumbnail an imageSize square.
                if (imageSize != height) {
                    imageView.getLayoutParams().height = imageSize;
                    imageView.getLayoutParams().width = imageSize;
                }
                // Copies the loop index so the listener can capture it.
                int index = i;
                imageView.setOnClickListener(new ClickForwarder.ThrottledClickListener() {
                    @Override
                    public final void onThrottledClick(View view) {
                        IListThreadItem currentItem = item;
                        // With a cover the tap opens the item itself; without one it opens the
                        // tapped image by its slot index.
                        if ((currentItem != null ? currentItem.getCover() : null) != null) {
                            if (item != null && listener != null) {
                                listener.onBlogItemClick(item);
                            }
                        } else {
                            onImageClick(index);
                        }
                    }
                });
                Context context = getContext();
                String thumbUrl = images.get(i).getThumbUrl(true);
                int thumbWidth = ImageConfig.thumbWidth;
                int thumbHeight = ImageConfig.thumbHeight;
                // animated images go through the gif loader
                if (StringUtils.isAnimatedUrl(thumbUrl) || StringUtils.endsWith(thumbUrl, ".gif")) {
                    ImageLoader.loadGif(context, thumbUrl, thumbWidth, thumbHeight, imageSize, imageSize, new ImageViewTarget(imageView), new BitmapTransformation());
                } else {
                    ImageLoader.loadImage(context, thumbUrl, thumbWidth, thumbHeight, imageSize, imageSize, false, null, new ImageLoadOptions(imageView), new BitmapTransformation());
                }
            } else {
                ViewUtils.setVisibilityState(imageView, false, true);
                if (i % columnCount == 0 && rowIndex >= 0) {
                    ViewUtils.setVisibilityState(containerViewList.get(rowIndex), false, false);
                }
            }
        }
    }

    /**
     * Splits the screen width, less 30dp and 18dp of spacing, into three equal columns. For
     * example, a 1080px screen at 3x density gives (1080 - 90 - 54) / 3 = 312px.
     */
    public int getImageSize() {
        return (getScreenWidth() - SwipeDismissConfig.dpToPx(30.0f) - SwipeDismissConfig.dpToPx(18)) / 3;
    }
}
