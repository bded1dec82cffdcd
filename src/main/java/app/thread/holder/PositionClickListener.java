/*
 * Throttled click handler for one pager page. It opens the picture browser with the adapter's full
 * URL and image lists, starting at the position captured when the listener was created.
 */
package app.thread.holder;

import android.view.View;

import app.click.ClickForwarder.ThrottledClickListener;
import com.cymerio.bbs.utils.PageNavigator;

public final class PositionClickListener extends ThrottledClickListener {
    public final ImagePagerHolder.ImagePagerAdapter holder;
    public final int position;

    public PositionClickListener(ImagePagerHolder.ImagePagerAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onThrottledClick(View v) {
        PageNavigator.openPicBrowseFromImages(holder.activityProvider.getActivity(), holder.imageUrls, holder.images,position);
    }
}
