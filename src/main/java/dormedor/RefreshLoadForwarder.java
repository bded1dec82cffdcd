package dormedor;

import ui.refresh.LayoutProvider;

/**
 * Forwards refresh and load-more callbacks to delegate; while delegate is null every callback is
 * silently dropped.
 */
public final class RefreshLoadForwarder implements refreshlistener.OnRefreshLoadMoreListener {

    /** 所有回调实际投递给该代理对象 */
    public refreshlistener.OnRefreshLoadMoreListener delegate;

    @Override
    public void onLoadMore(LayoutProvider provider) {
        // Reads the field once so a concurrent reassignment cannot null it between the check and
        // the call.
        refreshlistener.OnLoadMoreListener listener = delegate;
        if (listener == null) {
            return;
        }
        listener.onLoadMore(provider);
    }

    @Override
    public void onRefresh(LayoutProvider provider) {
        refreshlistener.OnRefreshListener listener = delegate;
        if (listener == null) {
            return;
        }
        listener.onRefresh(provider);
    }
}
