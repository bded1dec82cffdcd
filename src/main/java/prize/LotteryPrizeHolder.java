/*
 * Binds one row of the user's lottery list. The constructor inflates the row layout and keeps its
 * child views. prize and itemListener are public fields set from outside, and the single click
 * forwarder reads both at tap time. It picks a listener method from which view was tapped and from
 * the prize's win and grant fields; taps on other views, or before both fields are set, do
 * nothing.
 */
package prize;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.thread.thread_active.LotteryItemListener;
import com.cymerio.bbs.thread.thread_active.units.PrizeStateUnitView;
import com.leaf.net.response.beans.LotteryPrize;
import com.leaf.net.response.beans.LotteryRecordAutoHalf;

import app.click.ClickForwarder;
import convert.BoolUtils;
import ui.holder.BaseFragmentHolder;

/**
 * One lottery the user took part in: the lottery, its state, the thread it belongs to, and the
 * prize panel. Taps go to the item listener: the row opens the lottery, the thread card opens the
 * thread, and the prize panel claims or shows the prize or the grant.
 */
public final class LotteryPrizeHolder extends BaseFragmentHolder {
    public final ImageView typeIconView;
    public final TextView nameView;
    public final TextView timeView;
    public final TextView statusView;
    public final View activityView;
    public final ImageView coverView;
    public final TextView activityTitleView;
    public final PrizeStateUnitView prizeStateView;

    /**
     * Read on every tap; while it is null, taps do nothing.
     */
    public LotteryPrize prize;
    public LotteryItemListener itemListener;

    /**
     * One listener serves all three clickable views and tells them apart by identity against
     * itemView, activityView and prizeStateView.
     */
    public final ClickForwarder.ThrottledClickForwarder clickForwarder = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            // Copied to locals so that one tap works with a single, consistent pair of values.
            LotteryItemListener listener = itemListener;
            LotteryPrize prize = LotteryPrizeHolder.this.prize;
            if (listener == null || prize == null) {
                return;
            }
            if (v == itemView) {
                listener.onLotteryItemClick(prize);
            } else if (v == activityView) {
                listener.onLotteryThreadClick(prize);
            } else if (v == prizeStateView) {
                // A win takes priority over a grant: 0 claims the prize, 1 shows it. A grant of
                // type 1 is claimed while not yet received; a grant of type 2 opens its link.
                if (prize.userWinningId > 0 && prize.userWinning != null) {
                    // 0 is passed as the fallback. Example: userWinningId 5 with a received value
                    // of 1 shows the prize, and a value other than 0 or 1 fires nothing.
                    int received = BoolUtils.toInt(prize.userWinning.isReceived, 0);
                    if (received == 0) {
                        listener.onLotteryItemClickToGetPrize(prize);
                    } else if (received == 1) {
                        listener.onLotteryItemClickToShowPrize(prize);
                    }
                } else if (prize.grant_type == 1 && prize.grant_result != null) {
                    if (BoolUtils.toInt(prize.grant_is_received, 0) == 0) {
                        listener.onLotteryItemClickToGetGrant(prize);
                    }
                } else if (prize.grant_type == 2 && prize.grant_result != null) {
                    // Example: userWinningId 0, grant_type 2 and a non-null link open the grant
                    // option; a null link fires nothing.
                    LotteryRecordAutoHalf.Link link = prize.grant_result.link;
                    if (link != null) {
                        listener.onLotteryItemClickToGrantOpt(prize, link);
                    }
                }
            }
        }
    });

    /**
     * The casts expect the layout's views to have these types; a mismatch throws
     * ClassCastException when the holder is built.
     */
    public LotteryPrizeHolder(RecyclerView parent) {
        super(parent, R.layout.item_view_lottery_prize);
        typeIconView = (ImageView) findView(R.id.iv_type_icon);
        nameView = (TextView) findView(R.id.tv_lottery_name);
        timeView = (TextView) findView(R.id.tv_time);
        statusView = (TextView) findView(R.id.tv_state);
        activityView = findView(R.id.l_activity);
        coverView = (ImageView) findView(R.id.iv_cover);
        activityTitleView = (TextView) findView(R.id.tv_activity_title);
        prizeStateView = (PrizeStateUnitView) findView(R.id.v_prize_unit);
    }
}
