/*
 * Confirms a coin-for-tickets exchange by checking the user's coin score against the dialog's
 * running total. If the score covers it, the vote id and ticket count are posted to the exchange
 * endpoint with a CoinExchangeCallback that finishes the dialog. Nothing is sent while user info
 * or vote detail is missing.
 */
package app.vote.dialog;

import android.view.View;

import com.cymerio.bbs.pages.votes.frags.beans.VoteDetailBean;
import com.leaf.net.response.beans.UserOfMine;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.HashMap;

import app.api.ForumApi;
import app.api.WhiteHostManager;
import toast.ToastUtils;

public final class CoinToTicketConfirmClick implements View.OnClickListener {
    public final CoinToTicketDialog dialog;

    @Override
    public final void onClick(View view) {
        UserOfMine user = this.dialog.userInfo;
        if (user != null) {
            // totalCoins comes from the plus and minus handlers; for example, 3 tickets at 10
            // coins each is 30, so a score of 29 only shows the shortfall toast.
            if (user.getScore() < this.dialog.totalCoins) {
                ToastUtils.show("酷币不足");
            } else {
                VoteDetailBean voteDetailBean = this.dialog.voteDetail;
                if (voteDetailBean != null) {
                    int id = voteDetailBean.getId();
                    int tickets = this.dialog.ticketCount;
                    CoinExchangeCallback callback = new CoinExchangeCallback(this.dialog);
                    HashMap<String, Object> param = new HashMap<>();
                    param.put("id", Integer.valueOf(id));
                    param.put("tickets", Integer.valueOf(tickets));
                    ForumApi.sendPostRequest(this.dialog, WhiteHostManager.buildApiUrl(5, "activity.vote/exchange", null), param, false, callback);
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public CoinToTicketConfirmClick(CoinToTicketDialog dialog) {
        this.dialog = dialog;
    }
}
