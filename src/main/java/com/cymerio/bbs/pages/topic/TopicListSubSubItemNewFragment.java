/*
 * New tab of the topic ranking: isHot makes the base request send 0, and clicks are reported under
 * PAGE_Topic_Rank_New.
 */
package com.cymerio.bbs.pages.topic;

import app.tracking.PageRoute;

public class TopicListSubSubItemNewFragment extends TopicListBaseSubItemFragment {

    public final static TopicListSubSubItemNewFragment createFragment() {
        TopicListSubSubItemNewFragment fragment = new TopicListSubSubItemNewFragment();
        return fragment;
    }

    @Override
    public void onSureSelected(boolean isSureClick, boolean resetTabs) {

    }

    @Override
    public boolean isHot() {
        return false;
    }

    @Override
    public PageRoute getTechReportPage() {
        return PageRoute.PAGE_Topic_Rank_New;
    }


}
