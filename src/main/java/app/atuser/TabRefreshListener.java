package app.atuser;

import ui.refresh.LayoutProvider;
import refresh.OnRefreshLoadMoreListener;

/**
 * Pull-to-refresh restarts from the first page, and load-more appends the next page.
 */
public final class TabRefreshListener implements OnRefreshLoadMoreListener {
    public final UserSelectFragment.BaseUserTab tab;

    public TabRefreshListener(UserSelectFragment.BaseUserTab baseUserTab) {
        this.tab = baseUserTab;
    }

    @Override
    public void onLoadMore(LayoutProvider layout) {
        this.tab.loadData(false);
    }

    @Override
    public void onRefresh(LayoutProvider layout) {
        this.tab.loadData(true);
    }
}
