/*
 * Connects the refresh layout's gestures to a tab: pull-to-refresh calls loadData(true), and
 * load-more calls loadData(false) to fetch the next page.
 */
package app.atuser;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public final class TabRefreshListener implements OnRefreshLoadMoreListener {
    public final UserSelectFragment.BaseUserTab tab;

    public TabRefreshListener(UserSelectFragment.BaseUserTab baseUserTab) {
        this.tab = baseUserTab;
    }

    @Override
    public void onLoadMore(RefreshLayout layout) {
        this.tab.loadData(false);
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        this.tab.loadData(true);
    }
}
