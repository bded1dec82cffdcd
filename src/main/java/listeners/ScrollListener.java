/*
 * Ties the prize list's touch state to its automatic scroll animation by reading and driving the
 * view's animator.
 */
package listeners;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.thread.thread_active.units.PrizeItemScrollUnitView;

/**
 * Stops the automatic scrolling of the prize list while the user drags it, and starts it again
 * when the list comes to rest.
 */
public final class ScrollListener extends RecyclerView.OnScrollListener {
    public final PrizeItemScrollUnitView view;

    public ScrollListener(PrizeItemScrollUnitView view) {
        this.view = view;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            view.cancelAnimation();
        } else if (newState == RecyclerView.SCROLL_STATE_IDLE && view.animator == null) {
            PrizeItemScrollUnitView.startAnimation(view);
        }
    }
}
