/*
 * A thread list row showing a title and a video cover. Binding sets the title and loads the cover
 * at a 150dp target size, or fills it with black when the item has no cover. Only the title
 * responds to taps, through a throttled forwarder that hands the bound item to the list listener.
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

import app.click.ClickForwarder;
import image.ImageConfig;
import dormedor.ThreadItemListener;
import density.DensityUtils;

public final class VideoHolder extends ThreadItemHolder {

    public final TextView titleView;
    public final ImageView coverView;

    public VideoHolder(RecyclerView rcy) {
        super(rcy, R.layout.item_view_thread_list_video);

        ClickForwarder.ThrottledClickForwarder clickListener = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
            @Override
            public void onThrottledClick(View view) {
                // Only title taps are handled; the cover has no click listener.
                if (view == titleView) {
                    IListThreadItem item = VideoHolder.this.item;
                    if (item == null) {
                        return;
                    }
                    ThreadItemListener itemListener = VideoHolder.this.listener;
                    if (itemListener != null) {
                        itemListener.onBlogItemClick(item);
                    }
                }
            }
        });

        titleView = (TextView) findView(R.id.tv_item_title);
        coverView = (ImageView) findView(R.id.iv_image);

        titleView.setOnClickListener(clickListener);
    }

    @Override
    public void bind(IListThreadItem blogItem, int position, ThreadItemListener listener) {
        super.bind(blogItem, position, listener);
        // The null check comes after super.bind, so the base class still records the null item
        // before the view updates are skipped.
        if (blogItem == null) {
            return;
        }
        bindTitle(titleView);

        Cover cover = blogItem.getCover();
        if (cover == null) {
            // The cover gets a plain black fill instead of keeping an image from the item this
            // recycled view showed before.
            coverView.setImageResource(R.color.black);
        } else {
            // The cover is loaded with a 150 x 150 dp target, whatever the view's actual size.
            ImageLoadUtils.loadAutoType(getContext(), cover.url, ImageConfig.imageOptions, ImageConfig.listImageOptions,
                    DensityUtils.dpToPx(150.0F), DensityUtils.dpToPx(150.0F), coverView);
        }
    }

}
