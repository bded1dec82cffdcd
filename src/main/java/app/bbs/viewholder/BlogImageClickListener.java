/*
 * Forwards a tap on one image of a thread list item's media grid to a ThreadItemListener, passing
 * the item, its full image list, the tapped image and the position fixed at construction.
 */
package app.bbs.viewholder;

import android.view.View;

import app.click.ClickForwarder.ThrottledClickListener;

import com.leaf.net.response.beans.IListThreadItem;
import com.leaf.net.response.beans.Image;

import java.util.List;

import dormedor.ThreadItemListener;

public final class BlogImageClickListener extends ThrottledClickListener {
    public final IListThreadItem item;
    public final ThreadItemListener clickHandler;
    public final MediaGridHolder.MediaItem holder;
    public final int position;

    public BlogImageClickListener(ThreadItemListener handle, IListThreadItem item, MediaGridHolder.MediaItem holder, int position) {
        this.clickHandler = handle;
        this.item = item;
        this.holder = holder;

        this.position = position;
    }

    @Override
    public void onThrottledClick(View view) {
        List<Image> images = null;
        if (item != null) {
            images = item.getImages();
        }

        // Read from the holder when the tap happens, so if the holder is rebound after this
        // listener was made, the image it holds then is the one reported.
        Image image = holder.itemData;
        clickHandler.onBlogItemImageClick(item, images, image, position);
    }
}
