package refreshlistener;

public interface OnRefreshListener {
    void onRefresh(@androidx.annotation.NonNull ui.refresh.LayoutProvider layout);
}
