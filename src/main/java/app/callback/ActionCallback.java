/*
 * Callbacks a list screen uses to request a refresh or the next page.
 */
package app.callback;

public interface ActionCallback {
    void onRefresh();
    void onLoadMore();
}
