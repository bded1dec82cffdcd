/*
 * A RecyclerView that shows the lucky-draw board and holds its state. The constructor wires a
 * LuckyDrawClickHandler into a LuckyDrawAdapter, so taps on the draw button reach the handler,
 * which reads and sets drawing on this view. It also prepares a ValueAnimator with update and end
 * listeners. The public fields for position and the prize, address and order strings start at 0 or
 * empty strings.
 */
package com.cymerio.bbs.widgets.prize;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog3.PrizeAddressDialog;
import app.prize.LuckyDrawAnimListener;
import app.prize.PrizeAnimationEndListener;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public final class LuckyDrawView extends RecyclerView {
    public static final int INITIAL_STATE = 0;
    public int score;
    /**
     * It is 0 while idle. The click handler sets it to 1 when a draw request starts and ignores
     * taps until it is 0 again.
     */
    public int drawing;
    public final LuckyDrawAdapter adapter;
    public final ValueAnimator animator = new ValueAnimator();
    public PrizeAddressDialog prizeDialog;
    public int position;
    public String prizeType = "";
    public String prizeName = "";
    public String address = "";
    public String nameAndPhone = "";
    public String orderId = "";
    public String recordId = "";

    public interface OnLotteryClickListener {
        void onLotteryClick();
    }

    public LuckyDrawView(List list, FragmentActivity activity, Context context, int itemSize) {
        super(context, null, 0);
        Intrinsics.checkNotNullParameter(list, "list");
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(context, "context");
        animator.setDuration(1800L);
        // position is still 0 here, so the animator counts from 0 to 24 over 1.8 seconds. Changing
        // position later does not alter these values.
        animator.setIntValues(0, position + 24);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new LuckyDrawAnimListener(this));
        animator.addListener(new PrizeAnimationEndListener(this, activity));
        // The handler receives this view before the adapter exists, which works because its
        // constructor only stores the reference.
        LuckyDrawClickHandler clickHandler = new LuckyDrawClickHandler(this, activity, context, list);
        adapter = new LuckyDrawAdapter(list, clickHandler, itemSize);
        setAdapter(adapter);
        setLayoutManager(new LuckyDrawGridLayoutManager());
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animation when the view leaves the window, so its listeners no longer run
        // against a detached view.
        animator.cancel();
    }
}
