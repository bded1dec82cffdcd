/*
 * Shows a loaded drawable in an image page and then sets the enclosing pager's height so the image
 * keeps its aspect ratio at full screen width.
 */
package productholder;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.leaf.widgets.pager.SafeViewPager;

import screen.ScreenUtils;

import target.ImageViewTarget;

public final class ImageTarget extends ImageViewTarget {

    public final ImagePagerHolder.ImagePagerAdapter adapter;

    public ImageTarget(ImagePagerHolder.ImagePagerAdapter adapter, ImageView view) {
        super(view);

        this.adapter = adapter;
    }

    @Override
    public void setResource(Drawable resource) {
        super.setResource(resource);

        // Aspect ratio is width over height, and the new height is the screen width divided by it.
        // A 1000×500 image on a 1080-pixel screen gives a ratio of 2.0 and a height of 540.
        int w = resource.getMinimumWidth();
        int h = resource.getMinimumHeight();

        int width = ScreenUtils.getScreenWidth(this.adapter.getActivity2());

        float ratio = 1.0f * w / h;
        ratio = width / ratio;

        int imgHeight = Math.round(ratio);

        ViewParent viewParent = this.view.getParent();

        // Requires the image view's direct parent to be a SafeViewPager, or the cast throws.
        SafeViewPager pager = (SafeViewPager) viewParent;

        ViewGroup.LayoutParams layoutParams = pager.getLayoutParams();

        layoutParams.height = imgHeight;
    }
}
