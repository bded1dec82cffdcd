/*
 * Hot tab of the topic ranking: isHot makes the base request send 1, and clicks are reported under
 * PAGE_Topic_Rank_Hot.
 */
package com.cymerio.bbs.pages.topic;

import app.tracking.PageRoute;

public class TopicListSubSubItemHotFragment extends TopicListBaseSubItemFragment {

    public final static TopicListSubSubItemHotFragment createFragment() {
        TopicListSubSubItemHotFragment fragment = new TopicListSubSubItemHotFragment();
        return fragment;
    }

    @Override
    public void onSureSelected(boolean isSureClick, boolean resetTabs) {

    }

    @Override
    public boolean isHot() {
        return true;
    }

    @Override
    public PageRoute getTechReportPage() {
        return PageRoute.PAGE_Topic_Rank_Hot;
    }

}
