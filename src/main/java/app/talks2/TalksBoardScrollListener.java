/*
 * Animator update listener that nudges the board's reply columns sideways on every frame. Each
 * update scrolls each of the first replyColumns recycler views by 2 or 3 pixels, alternating
 * between the two. Once the host activity is finishing, it cancels the board's animator instead.
 */
package app.talks2;

import android.animation.ValueAnimator;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.pages.talks_special.widget.TalksBoardView;

import lifecycle.ActivityUtils;

import app.text.CollectionUtils;

import java.util.ArrayList;

public final class TalksBoardScrollListener implements ValueAnimator.AnimatorUpdateListener {

    public final TalksBoardView board;
    public boolean forward;

    public TalksBoardScrollListener(TalksBoardView board) {
        this.board = board;
        this.forward = true;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        // Checked before any scrolling, so no views move once the activity is finishing.
        if (ActivityUtils.isFinishing(board.tagUiCallback.getActivity())) {
            board.cancelAnimator();
            return;
        }
        // alternate the step so the columns drift unevenly
        final int step = forward ? 2 : 3;
        final ArrayList<RecyclerView> recyclerViews = board.replyRecyclerViews;
        int count = CollectionUtils.sizeOf(recyclerViews);
        for (int i = 0; i < count; i++) {
            RecyclerView recyclerView = recyclerViews.get(i);
            // Views past replyColumns stay still; for example, with 4 views and replyColumns 3,
            // only indices 0 to 2 scroll.
            if (i < board.replyColumns) {
                recyclerView.scrollBy(step, 0);
            }
        }
        // Flipped once per frame, not once per view, so all columns move by the same step within a
        // frame: 2, 3, 2 and so on, which is 5 pixels every two frames.
        forward = !forward;
    }
}
