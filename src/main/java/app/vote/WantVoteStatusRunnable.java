package app.vote;

import android.view.View;
import android.widget.TextView;

import app.text.DateUtils;
import app.votes.ui.VoteSortAdapter;

import com.cymerio.bbs.pages.votes.frags.WantVoteFragment;
import com.cymerio.bbs.pages.votes.frags.beans.VoteDetailBean;
import com.cymerio.bbs.widgets.TimeBackCountView;

/**
 * Same status sync as VoteStatusRunnable for the want-vote page, plus updating the adapter's vote
 * status and daily limit flag.
 */
public final class WantVoteStatusRunnable implements Runnable {
    public final WantVoteFragment fragment;

    public WantVoteStatusRunnable(WantVoteFragment wantVoteFragment) {
        this.fragment = wantVoteFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String str;
        boolean limitReached;
        VoteDetailBean voteDetailBean = this.fragment.voteDetailBean;
        Integer status = voteDetailBean != null ? voteDetailBean.getStatus() : null;
        // 0 moves to 1 and shows the countdown; 1 moves to 2 and shows ended; null or other values
        // show ended unchanged.
        if (status == null || status.intValue() != 0) {
            if (status == null || status.intValue() != 1) {
                View view = this.fragment.voteDownView;
                if (view != null) {
                    view.setVisibility(8);
                }
                View view2 = this.fragment.voteEndOverView;
                if (view2 != null) {
                    view2.setVisibility(0);
                }
                TextView textView = this.fragment.voteEndOverView;
                if (textView != null) {
                    textView.setText("投票已结束");
                }
                View view3 = this.fragment.myTickerNumTotalView;
                if (view3 != null) {
                    view3.setVisibility(8);
                }
            } else {
                VoteDetailBean voteDetailBean2 = this.fragment.voteDetailBean;
                if (voteDetailBean2 != null) {
                    voteDetailBean2.setStatus(2);
                }
                View view4 = this.fragment.voteDownView;
                if (view4 != null) {
                    view4.setVisibility(8);
                }
                View view5 = this.fragment.voteEndOverView;
                if (view5 != null) {
                    view5.setVisibility(0);
                }
                TextView textView2 = this.fragment.voteEndOverView;
                if (textView2 != null) {
                    textView2.setText("投票已结束");
                }
                View view6 = this.fragment.myTickerNumTotalView;
                if (view6 != null) {
                    view6.setVisibility(8);
                }
            }
        } else {
            VoteDetailBean voteDetailBean3 = this.fragment.voteDetailBean;
            if (voteDetailBean3 != null) {
                voteDetailBean3.setStatus(1);
            }
            View view7 = this.fragment.voteDownView;
            if (view7 != null) {
                view7.setVisibility(0);
            }
            View view8 = this.fragment.voteEndOverView;
            if (view8 != null) {
                view8.setVisibility(8);
            }
            TextView textView3 = this.fragment.voteEndOverView;
            if (textView3 != null) {
                textView3.setText("投票进行中");
            }
            TimeBackCountView timeBackCountView = this.fragment.voteDownView;
            if (timeBackCountView != null) {
                StringBuilder sb2 = new StringBuilder("距离");
                VoteDetailBean voteDetailBean4 = this.fragment.voteDetailBean;
                if (voteDetailBean4 != null) {
                    str = voteDetailBean4.getEndAt();
                } else {
                    str = null;
                }
                // End time is parsed with parseMinuteDate here, unlike VoteStatusRunnable, and the
                // label ends with "投票结束还剩".
                sb2.append(DateUtils.formatTimeWithPattern(DateUtils.parseMinuteDate(str), "MM月dd日HH:mm"));
                sb2.append("投票结束还剩");
                String sb3 = sb2.toString();
                VoteDetailBean voteDetailBean5 = this.fragment.voteDetailBean;
                timeBackCountView.setInfoAndStart(sb3, DateUtils.parseMinuteDate(voteDetailBean5 != null ? voteDetailBean5.getEndAt() : null));
            }
            View view9 = this.fragment.myTickerNumTotalView;
            if (view9 != null) {
                view9.setVisibility(0);
            }
        }
        // Adapter state is refreshed only when a bean exists; with a null bean the adapter keeps
        // its previous status and limit flag.
        VoteDetailBean voteDetailBean6 = this.fragment.voteDetailBean;
        if (voteDetailBean6 != null) {
            // With no user the limit counts as not reached; otherwise it is reached once today's
            // votes equal or exceed the limit, e.g. 3 votes against a limit of 3 sets it.
            if (voteDetailBean6.getUser() == null || voteDetailBean6.getUser().getTodayVoted() < voteDetailBean6.getLimitVotes()) {
                limitReached = false;
            } else {
                limitReached = true;
            }
            WantVoteFragment wantVoteFragment = this.fragment;
            VoteSortAdapter adapter = wantVoteFragment.adapter;
            VoteDetailBean voteDetailBean7 = wantVoteFragment.voteDetailBean;
            // Reads the status after the transitions above, so the adapter sees the advanced
            // value, e.g. 1 rather than 0.
            adapter.displayMode = voteDetailBean7 != null ? voteDetailBean7.getStatus() : 0;
            adapter.highlighted = limitReached;
            adapter.notifyDataSetChanged();
        }
    }
}
