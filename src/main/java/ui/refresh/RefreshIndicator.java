/*
 * Contract for a header or footer view driven by SmartRefreshLayout. The view is attached to the
 * layout's kernel and initialized with its height. It then hears about drag movement and pull
 * progress, the start and end of the refresh animation, and resets, and it also receives state
 * changes through OnStateChangedListener.
 */
package ui.refresh;

import android.view.View;

import androidx.annotation.NonNull;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.listener.OnStateChangedListener;

public interface RefreshIndicator extends OnStateChangedListener {
    void onInitialized(@NonNull LayoutProvider layout, int height, int extraSpace);

    void onMoving(float percent, int offset, int height, int extraSpace, boolean evenScrolling);

    void onStartAnimator(@NonNull LayoutProvider layout, int height, int extraSpace);

    void onPullProgress(int offset, float percent, int extraSpace);

    int onFinish(@NonNull LayoutProvider layout, boolean success);

    void onAttached(SmartRefreshLayout.RefreshKernelImpl kernel, int height, int extraSpace);

    void onReset();

    void setPrimaryColors(int... colors);

    boolean isHorizontalDragSupported();

    @NonNull
    View getView();

    @NonNull
    SpinnerStyle getSpinnerStyle();
}
