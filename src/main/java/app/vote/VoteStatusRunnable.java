package app.vote;

import android.view.View;
import android.widget.TextView;

import app.text.DateUtils;

import com.cymerio.bbs.pages.votes.frags.VoteFragment;
import com.cymerio.bbs.pages.votes.frags.beans.VoteDetailBean;
import com.cymerio.bbs.widgets.TimeBackCountView;

/**
 * Syncs the vote header views with the status in fragment.voteDetailBean, then pushes the bean to
 * both sort fragments.
 */
public final class VoteStatusRunnable implements Runnable {

    public final VoteFragment fragment;

    public VoteStatusRunnable(VoteFragment voteFragment) {
        this.fragment = voteFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        String str;
        VoteDetailBean voteDetailBean = this.fragment.voteDetailBean;
        Integer status = voteDetailBean != null ? voteDetailBean.getStatus() : null;
        // Status 0 becomes 1 and shows the running state; status 1 becomes 2 and shows the ended
        // state; null or any other value shows ended without changing the bean. So one run
        // advances the status by at most one step.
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
                View view3 = this.fragment.myTickerTotalView;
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
                View view6 = this.fragment.myTickerTotalView;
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
                // Label is "距离" + end time as MM月dd日HH:mm + "投票结束还有"; the same parsed end time
                // also starts the countdown.
                sb2.append(DateUtils.formatTimeWithPattern(DateUtils.parseDateTime(str), "MM月dd日HH:mm"));
                sb2.append("投票结束还有");
                String sb3 = sb2.toString();
                VoteDetailBean voteDetailBean5 = this.fragment.voteDetailBean;
                timeBackCountView.setInfoAndStart(sb3, DateUtils.parseDateTime(voteDetailBean5 != null ? voteDetailBean5.getEndAt() : null));
            }
            View view9 = this.fragment.myTickerTotalView;
            if (view9 != null) {
                view9.setVisibility(0);
            }
        }
        // Runs on every branch, including a null bean, so both sort fragments always get the
        // current bean, possibly null.
        this.fragment.getDefultSortFrag().setVoteDetailInfo(this.fragment.voteDetailBean);
        this.fragment.getRankSortFrag().setVoteDetailInfo(this.fragment.voteDetailBean);
    }
}
