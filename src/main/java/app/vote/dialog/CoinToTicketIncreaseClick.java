/*
 * Raises the ticket count of the coin-to-ticket dialog by one when the exchange limit and the
 * user's coin score allow it, then refreshes the price and count text. Otherwise it shows a toast
 * and leaves the count as it was. It needs both vote detail and user info.
 */
package app.vote.dialog;

import android.view.View;
import android.widget.TextView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.pages.votes.frags.beans.VoteDetailBean;
import com.leaf.net.response.beans.UserOfMine;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.Arrays;

import toast.ToastUtils;

public final class CoinToTicketIncreaseClick implements View.OnClickListener {
    public final CoinToTicketDialog dialog;

    public CoinToTicketIncreaseClick(CoinToTicketDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        String msg;
        VoteDetailBean voteDetailBean = this.dialog.voteDetail;
        if (voteDetailBean != null) {
            UserOfMine user = this.dialog.userInfo;
            if (user != null) {
                int tickets = dialog.ticketCount;
                // At or past exchangeLimit the step is refused, with a toast quoting the vote's
                // limit on exchanged tickets.
                if (tickets >= dialog.exchangeLimit) {
                    msg = "每人仅限兑换" + voteDetailBean.getLimitExchangeTickets() + "张票";
                    ToastUtils.show(msg);
                } else {
                    // The count is raised first so the affordability check below can use the new
                    // total.
                    tickets++;
                    dialog.ticketCount = tickets;
                    dialog.totalCoins = voteDetailBean.getPerTicketScores() * tickets;
                    // For example, with a score of 40 and a price of 15, going from 2 to 3 tickets
                    // needs 45, so the step is undone and the view keeps showing 2 tickets and 30
                    // coins.
                    if (user.getScore() >= dialog.totalCoins) {
                        TextView priceView = dialog.coinPriceTv;
                        if (priceView != null) {
                            String priceFormat = dialog.context.getString(R.string.vote_task_coin_to_ticker_price);
                            msg = String.format(priceFormat, Arrays.copyOf(new Object[]{String.valueOf(dialog.totalCoins)}, 1));
                            priceView.setText(msg);
                        }
                        TextView numView = dialog.numTv;
                        if (numView != null) {
                            numView.setText(String.valueOf(dialog.ticketCount));
                        }
                    } else {
                        // Roll the step back when the coin balance can't cover it
                        dialog.ticketCount -= 1;
                        dialog.totalCoins -= voteDetailBean.getPerTicketScores();
                        msg = "酷币余额不足";
                        ToastUtils.show(msg);
                    }
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
