/*
 * Gives banner pager adapters an activity provider and a page route, kept as public fields.
 */
package app.banner;

import androidx.viewpager.widget.PagerAdapter;
import app.activity.ActivityProvider;
import app.tracking.PageRoute;

public abstract class BaseBannerAdapter extends PagerAdapter {

    /**
     * context provider
     */
    public ActivityProvider activityProvider;

    public PageRoute pageInfo;

}
