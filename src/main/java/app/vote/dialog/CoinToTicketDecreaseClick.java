/*
 * Lowers the ticket count of the coin-to-ticket dialog by one, never below 1, then recomputes the
 * coin total and refreshes the price and count text. Nothing changes until both vote detail and
 * user info are set.
 */
package app.vote.dialog;

import android.view.View;
import android.widget.TextView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.pages.votes.frags.beans.VoteDetailBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.Arrays;

public final class CoinToTicketDecreaseClick implements View.OnClickListener {
    public final CoinToTicketDialog dialog;

    public CoinToTicketDecreaseClick(CoinToTicketDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        VoteDetailBean voteDetailBean = dialog.voteDetail;
        if (voteDetailBean != null && dialog.userInfo != null) {
            // At 1 or below the count is pinned to 1, so repeated taps stay at one ticket.
            if (dialog.ticketCount <= 1) {
                dialog.ticketCount = 1;
            } else {
                dialog.ticketCount -= 1;
            }
            // The total is recomputed from scratch, so it stays in step with the count; for
            // example, 2 tickets at 15 coins each gives 30.
            dialog.totalCoins = dialog.ticketCount * voteDetailBean.getPerTicketScores();
            TextView priceView = dialog.coinPriceTv;
            if (priceView != null) {
                String priceFormat = dialog.context.getString(R.string.vote_task_coin_to_ticker_price);
                String priceText = String.format(priceFormat, Arrays.copyOf(new Object[]{String.valueOf(dialog.totalCoins)}, 1));
                priceView.setText(priceText);
            }
            TextView numView = dialog.numTv;
            if (numView != null) {
                numView.setText(String.valueOf(dialog.ticketCount));
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
