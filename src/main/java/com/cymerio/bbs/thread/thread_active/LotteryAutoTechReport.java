package com.cymerio.bbs.thread.thread_active;

import androidx.fragment.app.FragmentActivity;

import app.tracking.PageRoute;
import com.cymerio.bbs.utils.WebLinkOpener;

/**
 * Web link callback that reports page tracking under the owning lottery fragment's page.
 */
public final class LotteryAutoTechReport extends WebLinkOpener.WebLinkCallback {
    public final LotteryAutoFragment.LinkHandler outer;

    public LotteryAutoTechReport(LotteryAutoFragment.LinkHandler linkHandler, FragmentActivity activity) {
        super(activity);
        outer = linkHandler;
    }

    @Override
    public final PageRoute getTechReportPage() {
        return outer.fragment.getTechReportPage();
    }
}
