package refresh;

public interface OnRefreshLoadMoreListener extends refreshlistener.OnRefreshListener {
    void onLoadMore(@androidx.annotation.NonNull ui.refresh.LayoutProvider layout);
}
