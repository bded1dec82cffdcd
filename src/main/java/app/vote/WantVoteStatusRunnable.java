/*
 * Syncs the want-vote fragment's countdown, status banner and ticket-count view with
 * voteDetailBean's status, then refreshes its sort adapter. Status 0 is raised to 1 and starts the
 * countdown. Status 1 is raised to 2 and shows the ended banner. Any other status, or a null bean,
 * shows the ended banner without changing the status. End times are parsed with parseMinuteDate.
 * When a bean exists, the adapter receives the updated status and a flag saying whether today's
 * vote limit is used up, and then redraws every row.
 */
package app.vote;

import android.view.View;
import android.widget.TextView;

import app.text.DateUtils;
import app.votes.ui.VoteSortAdapter;

import com.cymerio.bbs.pages.votes.frags.WantVoteFragment;
import com.cymerio.bbs.pages.votes.frags.beans.VoteDetailBean;
import com.cymerio.bbs.widgets.TimeBackCountView;

public final class WantVoteStatusRunnable implements Runnable {
    /**
     * The fragment whose views, bean and adapter each run reads and updates.
     */
    public final WantVoteFragment fragment;

    public WantVoteStatusRunnable(WantVoteFragment wantVoteFragment) {
        this.fragment = wantVoteFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String endAt;
        boolean limitReached;
        VoteDetailBean voteDetailBean = this.fragment.voteDetailBean;
        // A null bean or a null status falls through to the ended branch below.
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
                // The same widget is read both as a View and as a TextView, so its visibility and
                // its text are set together.
                TextView endOverText = this.fragment.voteEndOverView;
                if (endOverText != null) {
                    endOverText.setText("投票已结束");
                }
                View ticketTotalView = this.fragment.myTickerNumTotalView;
                if (ticketTotalView != null) {
                    ticketTotalView.setVisibility(View.GONE);
                }
            } else {
                // Status 1 becomes 2, so a bean seen at 0 reaches 2 after two runs and stays
                // there.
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
                View ticketTotalView = this.fragment.myTickerNumTotalView;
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
            // voteDownView doubles as the countdown widget, which is started only while the vote
            // is running.
            TimeBackCountView timeBackCountView = this.fragment.voteDownView;
            if (timeBackCountView != null) {
                // The label reads 距离, then the end time formatted as MM月dd日HH:mm, then 投票结束还剩. The
                // same endAt is parsed again as the countdown target.
                StringBuilder label = new StringBuilder("距离");
                VoteDetailBean labelBean = this.fragment.voteDetailBean;
                if (labelBean != null) {
                    endAt = labelBean.getEndAt();
                } else {
                    endAt = null;
                }
                label.append(DateUtils.formatTimeWithPattern(DateUtils.parseMinuteDate(endAt), "MM月dd日HH:mm"));
                label.append("投票结束还剩");
                String labelText = label.toString();
                VoteDetailBean countdownBean = this.fragment.voteDetailBean;
                timeBackCountView.setInfoAndStart(labelText, DateUtils.parseMinuteDate(countdownBean != null ? countdownBean.getEndAt() : null));
            }
            View ticketTotalView = this.fragment.myTickerNumTotalView;
            if (ticketTotalView != null) {
                ticketTotalView.setVisibility(View.VISIBLE);
            }
        }
        // The adapter refresh happens only when a bean exists, and it sees the status after this
        // run has changed it.
        VoteDetailBean bean = this.fragment.voteDetailBean;
        if (bean != null) {
            // The limit counts as reached only when a user is present and todayVoted is at least
            // limitVotes. For example, with a limit of 3, having voted 3 times gives true and 2
            // times gives false. With no user, the flag is false.
            if (bean.getUser() == null || bean.getUser().getTodayVoted() < bean.getLimitVotes()) {
                limitReached = false;
            } else {
                limitReached = true;
            }
            WantVoteFragment wantVoteFragment = this.fragment;
            VoteSortAdapter adapter = wantVoteFragment.adapter;
            VoteDetailBean statusBean = wantVoteFragment.voteDetailBean;
            // Takes the status as changed above; for example, a run that starts at 0 sets
            // displayMode to 1.
            adapter.displayMode = statusBean != null ? statusBean.getStatus() : 0;
            adapter.highlighted = limitReached;
            // Rebinds every row so each one picks up the new displayMode and highlighted values.
            adapter.notifyDataSetChanged();
        }
    }
}
