/*
 * Refresh and load-more listener that passes each callback, with its layout, to a public,
 * reassignable delegate and drops it while none is set.
 */
package dormedor;

import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public final class RefreshLoadForwarder implements OnRefreshLoadMoreListener {

    /** 所有回调实际投递给该代理对象 */
    public OnRefreshLoadMoreListener delegate;

    @Override
    public void onLoadMore(RefreshLayout provider) {
        // The delegate's type extends both single listeners, so the same object serves here and in
        // onRefresh; it is read once into a local so a later reassignment cannot null it mid-call.
        OnLoadMoreListener listener = delegate;
        if (listener == null) {
            return;
        }
        listener.onLoadMore(provider);
    }

    @Override
    public void onRefresh(RefreshLayout provider) {
        OnRefreshListener listener = delegate;
        if (listener == null) {
            return;
        }
        listener.onRefresh(provider);
    }
}
