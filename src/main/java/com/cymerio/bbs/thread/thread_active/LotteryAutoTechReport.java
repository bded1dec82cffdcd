/*
 * Adapts a lottery fragment to a web link handler by reporting the fragment's tech-report page as
 * the page type, so each fragment supplies its own route.
 */
package com.cymerio.bbs.thread.thread_active;

import androidx.fragment.app.FragmentActivity;

import app.tracking.PageRoute;
import com.cymerio.bbs.utils.WebLinkOpener;

public final class LotteryAutoTechReport extends WebLinkOpener.ContextUrlHandler {
    public final LotteryAutoFragment outer;

    public LotteryAutoTechReport(LotteryAutoFragment fragment, FragmentActivity activity) {
        super(activity);
        outer = fragment;
    }

    @Override
    public final PageRoute getPageType() {
        return outer.getTechReportPage();
    }
}
