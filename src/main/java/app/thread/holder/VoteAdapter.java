/*
 * Renders a plain vote card. onVoteBound fills the header, the deadline, the submit button and the
 * joined count. bindItem draws each option as a result row with a rate bar and a count once the
 * vote is voted or expired; otherwise it hands the option to the subclass's bindSingleChoice.
 * submitVote passes chosen items to host.onVoteSubmit only while the vote is open and unvoted.
 */
package app.thread.holder;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.leaf.net.response.beans.ContentOperat.ContentVote;
import com.leaf.net.response.beans.ContentOperat.VoteItem;

import java.util.List;

import app.click.ClickForwarder;
import app.res.AppContext;
import app.text.StringUtils;
import app.ui.ViewUtils;

public abstract class VoteAdapter extends VoteHolder {

    public VoteAdapter(RecyclerView parent) {
        super(parent, true);
    }

    @Override
    public final void onVoteBound(ContentVote vote) {
        TextView optTitleView = this.optTitleView;
        ViewUtils.setVisibilityState(optTitleView, false, false);

        ViewUtils.showView(itemView);
        ViewUtils.showView(joinCountView);

        ViewUtils.setVisibilityState(betResultView, false, false);

        Drawable icon = AppContext.getDrawable2(R.mipmap.ic_request);
        if (icon != null) {
            icon.setBounds(new Rect(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight()));
        }
        optTitleView.setCompoundDrawables(icon, null, null, null);
        optTitleView.setText(R.string.msg_vote_title);

        voteTitleView.setText(vote.voteTitle);

        // The deadline is visible only while the vote is still open.
        ViewUtils.setVisibilityState(timeView, !vote.isExpired, false);
        setEndTimeText(timeView, vote);

        // 投票状态
        int stateRes;
        // Voted takes precedence over expired, so a voted and expired vote reads submitted. The
        // button is enabled only when neither applies.
        if (vote.isVoted) {
            stateRes = R.string.btn_vote_submited;
        } else if (vote.isExpired) {
            stateRes = R.string.btn_vote_expired;
        } else {
            stateRes = R.string.btn_vote_submit;
        }
        submitView.setText(stateRes);
        submitView.setEnabled(!vote.isVoted && !vote.isExpired);

        // 已参与人数
        String voteNumbers;
        // Once expired or with at least one voter, the text shows getTitle() plus a space and the
        // count, e.g. "多选 " with 12. An open vote with zero voters shows the reminder text
        // instead.
        if (vote.isExpired || vote.voteUsers > 0) {
            voteNumbers = AppContext.getFormattedString(R.string.msg_vote_joined_count,
                    getTitle() + " ", vote.voteUsers);
        } else
            voteNumbers = AppContext.getString2(R.string.msg_vote_state_remind);
        joinCountView.setText(voteNumbers);
    }

    public abstract void bindSingleChoice(VoteItemHolder holder, ContentVote vote, VoteItem item, View.OnClickListener listener);

    @Override
    public final void bindItem(VoteItemHolder holder, ContentVote vote, VoteItem item, ClickForwarder.ThrottledClickListener clickListener) {
        // setItem runs before the null checks, so the holder always carries the latest item for
        // click handling, even a null one.
        holder.setItem(item);
        if (vote == null)
            return;
        if (item == null)
            return;

        if (vote.isVoted || vote.isExpired) {
            holder.setItem(item);

            // The listener is cleared so result rows no longer react to taps.
            ViewUtils.setClickListenerClearTag(holder.itemLayout, null);

            TextView result = holder.resultView;
            ViewUtils.showView(result);
            ViewUtils.showView(holder.progressLayout);
            ViewUtils.setVisibilityState(holder.selectorView, false, false);
            ViewUtils.setVisibilityState(holder.fgView, false, false);

            // 进度条渲染
            String voteRateString = item.voteRate;
            // The text before the first "%" is parsed, e.g. "37.5%" gives 37.5. Empty text, "%" at
            // index 0, no "%" or a parse failure leave 0.
            float rate = 0;
            if (!StringUtils.isEmptyString(voteRateString)) {
                try {
                    int index = voteRateString.indexOf("%");
                    if (index > 0) {
                        String rateString = voteRateString.substring(0, index);
                        rate = Float.parseFloat(rateString);
                    }
                } catch (Exception ignore) {
                }
            }
            ImageView end = holder.progressEnd;
            View start = holder.progressStart;
            // At 0, both bar pieces are hidden. At 100, the end cap is shown too. Other rates
            // weight the start piece and make the end cap INVISIBLE, so it keeps its space.
            if (rate == 0) {
                ViewUtils.setVisibilityState(start, false, false);
                ViewUtils.setVisibilityState(end, false, false);
            } else if (rate == 100) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) start.getLayoutParams();
                lp.weight = rate;
                ViewUtils.showView(start);
                ViewUtils.showView(end);
            } else {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) start.getLayoutParams();
                lp.weight = rate;
                ViewUtils.showView(start);
                ViewUtils.setViewVisibility(end, View.INVISIBLE);
            }

            // 核心渲染
            holder.titleView.setText(item.content);
            // Only the user's own pick is highlighted and gets the check drawable next to its
            // count.
            holder.itemLayout.setSelected(item.isVoted);

            Drawable dr_selected = null;
            if (item.isVoted) {
                dr_selected = AppContext.getDrawable2(R.mipmap.ic_selected_result_new);
            }
            if (dr_selected != null) {
                dr_selected.setBounds(new Rect(0, 0, dr_selected.getIntrinsicWidth(),
                        dr_selected.getIntrinsicHeight()));
            }
            result.setCompoundDrawables(dr_selected, null, null, null);
            result.setText(AppContext.getFormattedString(R.string.msg_vote_count, item.voteCount));
        } else {
            bindSingleChoice(holder, vote, item, clickListener);
        }
    }

    @Override
    public final void submitVote(ContentVote vote, List<VoteItem> selected) {
        if (vote == null) return;
        if (vote.isVoted) return;
        if (vote.isExpired) return;

        // Nothing is sent when no host is attached.
        if (host != null) {
            host.onVoteSubmit(paramsData, vote.voteId, selected);
        }
    }

    public VoteAdapter(ViewGroup parent) {
        super(parent, false);
    }
}
