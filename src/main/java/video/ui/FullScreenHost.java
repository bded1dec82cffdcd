/*
 * Host that supplies a full-screen container and receives full-screen state changes for a view.
 */
package video.ui;

import android.view.ViewGroup;

public interface FullScreenHost<V> {
    ViewGroup getVideoFullScreenContainer();

    void toChangeFullScreenState(V view, boolean isFull);
}
