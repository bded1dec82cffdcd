/*
 * Brings the vote fragment's countdown, status banner and ticket-total view in line with
 * voteDetailBean's status, then hands the bean to both sort child fragments. Status 0 is raised to
 * 1 and shows the running countdown. Status 1 is raised to 2 and shows the ended banner. Any other
 * status, or a null bean, also shows the ended banner but leaves the status unchanged. The bean is
 * changed in place, so each later run sees the new status.
 */
package app.vote;

import android.view.View;
import android.widget.TextView;

import app.text.DateUtils;

import com.cymerio.bbs.pages.votes.frags.VoteFragment;
import com.cymerio.bbs.pages.votes.frags.beans.VoteDetailBean;
import com.cymerio.bbs.widgets.TimeBackCountView;

public final class VoteStatusRunnable implements Runnable {

    /**
     * The fragment whose views and bean are read, and partly written, on every run.
     */
    public final VoteFragment fragment;

    public VoteStatusRunnable(VoteFragment voteFragment) {
        this.fragment = voteFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String endAt;
        VoteDetailBean voteDetailBean = this.fragment.voteDetailBean;
        // A null bean or a null status skips both checks below and lands in the ended branch.
        Integer status = voteDetailBean != null ? voteDetailBean.getStatus() : null;
        if (status == null || status.intValue() != 0) {
            if (status == null || status.intValue() != 1) {
                View downView = this.fragment.voteDownView;
                if (downView != null) {
                    downView.setVisibility(View.GONE);
                }
                View endOverView = this.fragment.voteEndOverView;
                if (endOverView != null) {
                    endOverView.setVisibility(View.VISIBLE);
                }
                // voteEndOverView is used both as a View and as a TextView, so its visibility and
                // its text are set on the same widget.
                TextView endOverText = this.fragment.voteEndOverView;
                if (endOverText != null) {
                    endOverText.setText("投票已结束");
                }
                View ticketTotalView = this.fragment.myTickerTotalView;
                if (ticketTotalView != null) {
                    ticketTotalView.setVisibility(View.GONE);
                }
            } else {
                // A bean that starts at 0 moves to 1 on the first run, to 2 on the second, and
                // then stays at 2.
                VoteDetailBean bean = this.fragment.voteDetailBean;
                if (bean != null) {
                    bean.setStatus(2);
                }
                View downView = this.fragment.voteDownView;
                if (downView != null) {
                    downView.setVisibility(View.GONE);
                }
                View endOverView = this.fragment.voteEndOverView;
                if (endOverView != null) {
                    endOverView.setVisibility(View.VISIBLE);
                }
                TextView endOverText = this.fragment.voteEndOverView;
                if (endOverText != null) {
                    endOverText.setText("投票已结束");
                }
                View ticketTotalView = this.fragment.myTickerTotalView;
                if (ticketTotalView != null) {
                    ticketTotalView.setVisibility(View.GONE);
                }
            }
        } else {
            VoteDetailBean bean = this.fragment.voteDetailBean;
            if (bean != null) {
                bean.setStatus(1);
            }
            View downView = this.fragment.voteDownView;
            if (downView != null) {
                downView.setVisibility(View.VISIBLE);
            }
            View endOverView = this.fragment.voteEndOverView;
            if (endOverView != null) {
                endOverView.setVisibility(View.GONE);
            }
            TextView endOverText = this.fragment.voteEndOverView;
            if (endOverText != null) {
                endOverText.setText("投票进行中");
            }
            // voteDownView is also the countdown widget, so it is shown and started in this one
            // branch.
            TimeBackCountView timeBackCountView = this.fragment.voteDownView;
            if (timeBackCountView != null) {
                // The label is 距离, then the end time formatted as MM月dd日HH:mm, then 投票结束还有. endAt
                // is parsed twice: once for the label and once as the countdown target.
                StringBuilder label = new StringBuilder("距离");
                VoteDetailBean labelBean = this.fragment.voteDetailBean;
                if (labelBean != null) {
                    endAt = labelBean.getEndAt();
                } else {
                    endAt = null;
                }
                label.append(DateUtils.formatTimeWithPattern(DateUtils.parseDateTime(endAt), "MM月dd日HH:mm"));
                label.append("投票结束还有");
                String labelText = label.toString();
                VoteDetailBean countdownBean = this.fragment.voteDetailBean;
                timeBackCountView.setInfoAndStart(labelText, DateUtils.parseDateTime(countdownBean != null ? countdownBean.getEndAt() : null));
            }
            View ticketTotalView = this.fragment.myTickerTotalView;
            if (ticketTotalView != null) {
                ticketTotalView.setVisibility(View.VISIBLE);
            }
        }
        // Runs after every branch, so both child fragments receive the bean with its updated
        // status, or null.
        this.fragment.getDefultSortFrag().setVoteDetailInfo(this.fragment.voteDetailBean);
        this.fragment.getRankSortFrag().setVoteDetailInfo(this.fragment.voteDetailBean);
    }
}
