/*
 * Publish screen variant whose only change is reporting the mini publish page route for tracking.
 */
package com.cymerio.bbs.thread.publish;

import app.tracking.PageRoute;

public class ThreadPublishOfMiniActivity extends ThreadPublishActivity {

    public static final int FLAGS = 0;

    @Override
    public final PageRoute getReportPage() {
        return PageRoute.PAGE_Publish_Mini;
    }
}
