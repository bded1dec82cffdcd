package app.banner;

import pager.ActivityBase;
import app.activity.ActivityProvider;
import app.tracking.PageRoute;

/**
 * Holds the activity provider and page route that banner clicks use.
 */
public abstract class BaseBannerAdapter extends ActivityBase {

    /**
     * context provider
     */
    public ActivityProvider activityProvider;

    public PageRoute pageInfo;

}
