package dormedor;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import refresh.OnRefreshLoadMoreListener;

/**
 * Forwards refresh and load-more callbacks to delegate; while delegate is null every callback is
 * silently dropped.
 */
public final class RefreshLoadForwarder implements com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener {

    /** 所有回调实际投递给该代理对象 */
    public OnRefreshLoadMoreListener delegate;

    @Override
    public void onLoadMore(@NonNull RefreshLayout provider) {
        // Reads the field once so a concurrent reassignment cannot null it between the check and
        // the call.
        OnRefreshLoadMoreListener listener = delegate;
        if (listener == null) {
            return;
        }
        listener.onLoadMore(provider::getLayout);
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout provider) {
        OnRefreshLoadMoreListener listener = delegate;
        if (listener == null) {
            return;
        }
        listener.onRefresh(provider::getLayout);
    }
}
