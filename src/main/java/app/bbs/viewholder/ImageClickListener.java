/*
 * Opens the picture browser for a tapped media grid image, passing every image's url and the
 * tapped image's index.
 */
package app.bbs.viewholder;

import android.view.View;

import app.click.ClickForwarder.ThrottledClickListener;
import app.text.CollectionUtils;

import com.cymerio.bbs.utils.PageNavigator;
import com.leaf.net.response.beans.Image;

import java.util.ArrayList;
import java.util.List;

public final class ImageClickListener extends ThrottledClickListener {
    public final List images;
    public final Image image;
    public final MediaGridHolder host;

    public ImageClickListener(MediaGridHolder holder, List array, Image target) {
        host = holder;
        images = array;
        image = target;
    }

    @Override
    public void onThrottledClick(View view) {
        List images = this.images;
        if (images == null) {
            images = new ArrayList<>();
        }

        // A target that is not in the list is appended to the list given at construction, so that
        // list grows by one. A null list is replaced by a local one.
        if (!images.contains(image)) {
            images.add(image);
        }

        // The index is taken after the append, so a target that was not in the list ends up last:
        // with three images, it becomes index 3 of four urls.
        int index = images.indexOf(image);
        List<String> urls = new ArrayList<>();

        int size = CollectionUtils.sizeOf(images);
        for (int i = 0; i < size; i++) {
            urls.add(((Image) images.get(i)).url);
        }

        PageNavigator.openPicBrowseFromImages(host.getActivity(),
                urls,
                this.images,
                index);
    }
}
