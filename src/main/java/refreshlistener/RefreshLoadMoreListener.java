package refreshlistener;

public interface RefreshLoadMoreListener extends refresh.OnRefreshLoadMoreListener {
}
