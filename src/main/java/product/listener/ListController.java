/*
 * Contract for a paged list: enabled state, more-pages check, refresh and load more.
 */
package product.listener;

public interface ListController {

    boolean isEnabled();

    /**
     * 是否还有更多
     */
    boolean hasMore();

    /**
     * 刷新
     */
    void refresh();

    /**
     * 加载更多
     */
    void loadMore();

}
