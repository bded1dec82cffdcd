/*
 * A MediaGridHolder inflated from the thread list image cover layout, with a settable delegate
 * MediaItem.
 */
package app.bbs.viewholder;

import android.view.ViewGroup;

import com.cymerio.bbs.R;

public final class ImageCoverItemHolder extends MediaGridHolder {
    public MediaItem delegate;

    public ImageCoverItemHolder(ViewGroup parent) {
        super(parent, R.layout.item_view_thread_list_image_cover_item);
    }
}
