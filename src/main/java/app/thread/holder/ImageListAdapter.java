/*
 * Adapter for a reply's image grid. buildItems wraps each Image in a MediaItem and flags the
 * grid's corner cells. bindHolder then fills a MediaGridHolder according to the item's type, and
 * the list given to onDataSet is kept for the image click listener. The size and UI-tag callbacks
 * are copied onto each holder as it is bound.
 */
package app.thread.holder;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.leaf.net.response.beans.Image;

import adapter.SimpleAdapter;
import delegate.AdapterDelegate;
import app.bbs.viewholder.ImageClickListener;
import app.bbs.viewholder.MediaGridHolder;
import app.bbs.viewholder.MediaGridHolder.MediaItem;
import app.item.model.ItemViewTypeData;
import app.text.CollectionUtils;
import app.ui.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public final class ImageListAdapter extends SimpleAdapter {
    public List<Image> images;

    @Override
    public void onDataSet(Object items, boolean diff) {
        // Keeps the raw image list so live-photo clicks can receive the whole set along with the
        // clicked image.
        images = (List<Image>) items;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(RecyclerView parent, int viewType) {
        // All three view types use the same item layout; they differ only in how bindHolder
        // fills it.
        switch (viewType) {
            case 0: {
                return new MediaGridHolder(parent, R.layout.item_view_thread_list_image_item);
            }
            case 1: {
                return new MediaGridHolder(parent, R.layout.item_view_thread_list_image_item);
            }
            case 2: {
                return new MediaGridHolder(parent, R.layout.item_view_thread_list_image_item);
            }
        }
        // Any view type other than 0, 1 or 2 yields no holder.
        return null;
    }

    @Override
    public void bindHolder(RecyclerView.ViewHolder holder, int position) {
        MediaGridHolder gridHolder = (MediaGridHolder) holder;
        // Every item comes from buildItems, so each one is a MediaItem.
        MediaItem mediaItem = (MediaItem) (ItemViewTypeData) getItem(position);
        gridHolder.sizeCallback = sizeCallback;
        gridHolder.tagForUICallback = tagForUICallback;
        switch (mediaItem.itemType) {
            default:
                break;
            // Type 0 is a live photo. Its click listener gets the holder, the full image list and
            // this item's image.
            case 0: {
                gridHolder.bindLivePhoto(mediaItem);
                ImageClickListener listener = new ImageClickListener(gridHolder, images, mediaItem.itemData);
                ViewUtils.setClickListenerClearTag(gridHolder.livePhotoView.liveImage, listener);
                break;
            }
            case 1: {
                gridHolder.bindVideo(mediaItem);
                break;
            }
            // Type 2 shows a still image inside the live-photo view, with the play icon and the
            // more-count label turned off.
            case 2: {
                gridHolder.applyItemSize();
                ViewUtils.setVisibilityState(gridHolder.livePhotoView, true, false);
                ViewUtils.setVisibilityState(gridHolder.playIcon, false, false);
                ViewUtils.setVisibilityState(gridHolder.moreCountText, false, false);
                gridHolder.loadImages(mediaItem);
                gridHolder.livePhotoView.setImageForVideo(mediaItem.itemData);
                break;
            }
        }
    }

    // Lays the images out three per line and marks the outer corner cells
    @Override
    public List buildItems(Object repliesData) {
        List<Image> replies = (List<Image>) repliesData;
        List<MediaItem> items = new ArrayList<>();
        int total = CollectionUtils.sizeOf(replies);
        // Rounds up to whole lines. For example, 7 images give (7+2)/3 = 3 lines.
        int totalLines = (total + 3 - 1) / 3;
        for (int i = 0; i < total; i++) {
            // Every item is created with the constructor argument 0.
            MediaItem threadItem = new MediaItem(0);
            threadItem.itemData = replies.get(i);
            int currentLine = i / 3;
            int itemPositionInLine = i % 3;
            int cur_line_item_count = Math.min(total, (currentLine + 1) * 3) - currentLine * 3;
            if (currentLine == 0 && itemPositionInLine == 0) {
                threadItem.leftTop = true;
            }
            // In a line with a single image, the first cell is also the last, so it can be both
            // leftTop and rightTop. An empty list produces no items.
            if (currentLine == 0 && itemPositionInLine == cur_line_item_count - 1) {
                threadItem.rightTop = true;
            }
            if (currentLine == (totalLines - 1) && itemPositionInLine == cur_line_item_count - 1) {
                threadItem.rightBottom = true;
            }
            if (currentLine == (totalLines - 1) && itemPositionInLine == 0) {
                threadItem.leftBottom = true;
            }
            items.add(threadItem);
        }
        return items;
    }

    @Override
    public AdapterDelegate getDelegate() {
        return this;
    }

}
