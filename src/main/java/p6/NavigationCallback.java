/*
 * Passes taps on a plate page's child navigation entries, with their position, to a listener. The
 * agent lets that listener be swapped or cleared later.
 */
package p6;

import com.leaf.net.response.beans.QuickNavigationData;

/**
 * A tap on one child navigation of a plate page.
 */
public interface NavigationCallback {
    void onSelected(QuickNavigationData.ChildNavigation data, int position);

    /**
     * Forwards to the callback while one is set.
     */
    final class NavigationCallbackAgent implements NavigationCallback {
        /**
         * Public and settable at any time; a tap that arrives while it is null is dropped.
         */
        public NavigationCallback callback;

        @Override
        public void onSelected(QuickNavigationData.ChildNavigation data, int position) {
            if (callback != null) {
                callback.onSelected(data, position);
            }
        }
    }
}
