/*
 * Runs when the draw animation ends. It marks the adapter as showing a win, moves the selection to
 * the winning index, redraws the old and the new cell, resets drawing to 0, and posts
 * ShowPrizeResultTask 500 ms later.
 */
package app.prize;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.widgets.prize.LuckyDrawAdapter;
import com.cymerio.bbs.widgets.prize.LuckyDrawView;

import kotlin.jvm.internal.Intrinsics;

/**
 * 抽奖动画结束监听器，动画结束后更新抽奖项的状态，并延迟显示抽奖结果。
 */
public final class PrizeAnimationEndListener extends AnimatorListenerAdapter {
    public final LuckyDrawView view; // 抽奖视图
    public final Activity activity; // 活动上下文

    public PrizeAnimationEndListener(LuckyDrawView view, FragmentActivity activity) {
        this.view = view;
        this.activity = activity;
    }

  @Override
  public final void onAnimationEnd(Animator animation) {
    Intrinsics.checkNotNullParameter(animation, "animation");
    super.onAnimationEnd(animation);
    int position = view.position;
    LuckyDrawAdapter adapter = view.adapter;
    // The old selection is read before it is overwritten so that its cell can be refreshed. A
    // value of -1 means there was no selection, and in that case grid position 0 is refreshed
    // instead.
    int originalSelectedPosition = adapter.selectedPosition;
    adapter.showWin = true;
    adapter.selectedPosition = position;
    int selectedPosition = originalSelectedPosition != -1 ? adapter.findGridPosition(originalSelectedPosition) : 0;
    adapter.notifyItemChanged(selectedPosition, null);
    adapter.notifyItemChanged(adapter.findGridPosition(position), null);
    view.drawing = 0;
    view.postDelayed(new ShowPrizeResultTask(view, this.activity), 500L);
  }
}
