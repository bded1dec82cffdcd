/*
 * Lets a paged list ask its owner to reload or fetch more.
 */
package paging;

/**
 * Pull-to-refresh and load-more requests of a paged list.
 */
public interface RefreshCallback {

    void onRefresh();

    void onLoadMore();
}
