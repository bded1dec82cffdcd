/*
 * Moves a lucky-draw highlight on each animator frame: the animated count picks the selected
 * prize, and the adapter redraws the old and new cells.
 */
package app.prize

import android.animation.ValueAnimator
import com.cymerio.bbs.widgets.prize.LuckyDrawView

class LuckyDrawAnimListener(val drawView: LuckyDrawView) : ValueAnimator.AnimatorUpdateListener {


    override fun onAnimationUpdate(animator: ValueAnimator) {

        // the animated value keeps counting up, wrap it onto the 8 prize cells
        val index = animator.animatedValue as Int % 8

        val gridAdapter = drawView.adapter

        // Read before it is overwritten, so the old cell can be redrawn without its highlight.
        val lastPosition = gridAdapter.selectedPosition


        gridAdapter.showWin = false
        gridAdapter.selectedPosition = index

        var indexToRefresh = 0

        // -1 means nothing was selected yet; grid item 0 is refreshed instead.
        if (lastPosition != -1) {
            indexToRefresh = gridAdapter.findGridPosition(lastPosition)

        }

        gridAdapter.notifyItemChanged(indexToRefresh, null)
        gridAdapter.notifyItemChanged(gridAdapter.findGridPosition(index), null)
    }
}
