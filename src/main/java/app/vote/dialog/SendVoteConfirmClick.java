/*
 * Confirms the vote count chosen in SendVoteDialog. If the vote has a daily limit and the count
 * exceeds what is left today, it shows a limit toast and stops. Otherwise it passes the count to
 * the dialog's countListener, if one is set.
 */
package app.vote.dialog;

import android.view.View;

import com.cymerio.bbs.pages.votes.frags.beans.UserVote;
import com.cymerio.bbs.pages.votes.frags.beans.VoteDetailBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import toast.ToastUtils;

public final class SendVoteConfirmClick implements View.OnClickListener {
    public final SendVoteDialog dialog;

    public SendVoteConfirmClick(SendVoteDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        VoteDetailBean voteDetailBean = this.dialog.voteDetail;
        // A limit of 0 or a missing user record skips the check and lets any count through.
        if (voteDetailBean != null && voteDetailBean.getLimitVotes() != 0) {
            UserVote vote = voteDetailBean.getUser();
            if (vote != null) {
                // Remaining is the limit minus today's votes; for example, a limit of 5 with 3
                // already cast leaves 2, so a count of 3 is refused.
                int todayVoted = voteDetailBean.getLimitVotes() - vote.getTodayVoted();
                if (dialog.voteCount > todayVoted) {
                    ToastUtils.show("每人每天最多只能投" + this.dialog.perPersonLimit + "票");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
            }
        }
        SendVoteDialog.OnSendVoteListener listener = this.dialog.countListener;
        if (listener != null) {
            listener.onConfirm(this.dialog.voteCount);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
