/*
 * Refresh footer that can also be switched into a no-more-data state.
 */
package ui.refresh;

public interface NoMoreDataFooter extends RefreshIndicator {
    boolean setNoMoreData(boolean noMoreData);
}
