/*
 * Renders a betting-style vote card. onVoteBound fills the header, the submit button's state word
 * and the user's bet result from ContentVote, VoteGuess and VoteGuessUser. bindItem draws each
 * option as a result row with a rate bar once the vote is expired or voted; otherwise the row is
 * selectable and carries the click listener. submitVote forwards the chosen items to host.toBet
 * only for an open, unvoted vote. Subclasses supply item click and selection handling.
 */
package app.thread.holder;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.leaf.net.response.beans.ContentOperat.ContentVote;
import com.leaf.net.response.beans.ContentOperat.VoteGuess;
import com.leaf.net.response.beans.ContentOperat.VoteGuessUser;
import com.leaf.net.response.beans.ContentOperat.VoteItem;

import java.util.List;

import app.click.ClickForwarder;
import app.res.AppContext;
import span.SpanUtils;
import app.span.style.StyleSpan;
import app.text.StringUtils;
import app.ui.ViewUtils;
import convert.BoolUtils;

public abstract class BettingVoteAdapter extends VoteHolder {

    public BettingVoteAdapter(RecyclerView parent) {
        super(parent, true);
    }

    public BettingVoteAdapter(ViewGroup itemView) {
        super(itemView, false);
    }

    @Override
    public final void onVoteBound(ContentVote vote) {
        ViewUtils.showView(itemView);
        ViewUtils.showView(joinCountView);

        // setCompoundDrawables draws a drawable within its own bounds, so the icon is first sized
        // to its intrinsic width and height. A missing resource leaves the left slot empty.
        Drawable icon = AppContext.getDrawable2(R.mipmap.ic_betting);
        if (icon != null) {
            icon.setBounds(new Rect(0, 0, icon.getIntrinsicWidth(), icon.getIntrinsicHeight()));
        }
        optTitleView.setCompoundDrawables(icon, null, null, null);
        optTitleView.setText(R.string.msg_betting_title);

        voteTitleView.setText(vote.voteTitle);

        setEndTimeText(timeView, vote);

        VoteGuess guess = vote.voteGuess;
        VoteGuessUser guessUser = vote.voteGuessUser;
        // Stays 0 when the user has no bet record, so any "betted" label then shows 0.
        int totalScore = 0;
        if (guessUser != null) {
            totalScore = guessUser.number;
        }

        // 投注状态
        String stateWord;
        // After expiry, the "betted N" label remains only for a voter whose guess has no answer
        // set, or for a bet record with status 3; every other expired case reads ended. Example:
        // expired, voted, answer set, status 2 gives the ended text. An open vote shows "betted N"
        // once voted and the submit label otherwise.
        if (vote.isExpired) {
            // A missing voteGuess is treated as no answer set, as in bindVoted.
            if (vote.isVoted && (guess == null || !guess.is_set_answer)) {
                stateWord = AppContext.getFormattedString(R.string.msg_betted_count, totalScore);
            } else if (guessUser != null && guessUser.status == 3) {
                stateWord = AppContext.getFormattedString(R.string.msg_betted_count, totalScore);
            } else
                stateWord = AppContext.getString2(R.string.msg_bet_state_ended);
        } else if (vote.isVoted) {
            stateWord = AppContext.getFormattedString(R.string.msg_betted_count, totalScore);
        } else {
            stateWord = AppContext.getString2(R.string.btn_betting_submit);
        }
        submitView.setText(stateWord);
        // The button is enabled while the vote is open. After expiry it is enabled only for a
        // voter whose guess has no answer set, or for a voter whose bet record has status 3.
        // Unlike the label above, the status 3 case here also requires isVoted.
        submitView.setEnabled(
                (vote.isExpired &&
                        ((vote.isVoted && (guess == null || !guess.is_set_answer)) ||
                                (vote.isVoted && vote.voteGuessUser != null &&
                                        guessUser.status == 3)
                        ))
                        || !vote.isExpired);

        // 已参与人数
        String voteNumbers = AppContext.getFormattedString(R.string.msg_vote_joined_count,
                "", vote.voteUsers);
        joinCountView.setText(voteNumbers);

        // The pool shown in the reward info is official_score plus total_score, e.g. 500 and 1200
        // give 1700. It is 0 when there is no guess.
        long officialScore;
        if (guess == null)
            officialScore = 0;
        else {
            officialScore = guess.official_score + guess.total_score;
        }

        View cobi = cobiView;
        View betResultMsg = betResultMsgView;
        TextView betResult = betResultView;
        String msg;
        if (guessUser != null) { // 用户已参与
            // The message block is shown first; the settled-zero branch below hides it again.
            ViewUtils.setVisibilityState(betResultMsg, true, false);
            int status = guessUser.status;
            if (status == 2) { // 投注无效
                ViewUtils.setVisibilityState(cobi, false, false);
                betResult.setTextColor(AppContext.getColor2(R.color.color_gray_a7a9ac));
                betResult.setText(AppContext.getString2(R.string.msg_betted_reward_result_error));
            } else if (status == 3) { // 投注有效
                // With status 3, a nonzero getScore shows the coin icon and the reward message. A
                // score of 0 hides the whole message block.
                int scoreGet = guessUser.getScore;
                if (scoreGet != 0) { // 有结果
                    ViewUtils.setVisibilityState(cobi, true, false);
                    String content = StringUtils.toStringSafe(scoreGet);
                    msg = AppContext.getFormattedString(R.string.msg_betted_reward_result_right, scoreGet);
                    SpannableString ss = new SpannableString(msg);

                    int resource;
                    resource = AppContext.getColor2(R.color.color_theme_yellow_new);
                    // The score's string form is passed with a theme-yellow StyleSpan to
                    // SpanUtils.applySpan, so the number is styled apart from the gray message
                    // text.
                    SpanUtils.applySpan(ss, msg, 0, content,
                            new StyleSpan(resource));

                    betResult.setTextColor(AppContext.getColor2(R.color.color_gray_a7a9ac));
                    betResult.setText(ss);
                } else { // 未结算
                    ViewUtils.setVisibilityState(betResultMsg, false, false);
                }
            } else { // 未结果
                // Any status other than 2 or 3 is treated as unsettled and shows the pool from
                // officialScore, styled the same way as the reward.
                ViewUtils.setVisibilityState(cobi, true, false);
                String content = StringUtils.toStringSafe(officialScore);
                msg = AppContext.getFormattedString(R.string.msg_betted_reward_info, officialScore);
                SpannableString ss = new SpannableString(msg);

                int resource;
                resource = AppContext.getColor2(R.color.color_theme_yellow_new);
                SpanUtils.applySpan(ss, msg, 0, content,
                        new StyleSpan(resource));

                betResult.setTextColor(AppContext.getColor2(R.color.color_gray_a7a9ac));
                betResult.setText(ss);
            }
        } else {
            // Without a bet record, an expired vote hides the block. An open vote shows the whole
            // pool line in yellow, with no span.
            if (vote.isExpired) {
                ViewUtils.setVisibilityState(betResultMsg, false, false);
            } else {
                ViewUtils.setVisibilityState(betResultMsg, true, false);
                ViewUtils.setVisibilityState(cobi, true, false);
                betResult.setTextColor(AppContext.getColor2(R.color.color_theme_yellow_new));
                betResult.setText(AppContext.getFormattedString(R.string.msg_betted_reward_info, officialScore));
            }
        }
    }

    @Override
    public final void bindItem(VoteItemHolder holder, ContentVote vote, VoteItem item,
                               ClickForwarder.ThrottledClickListener clickListener) {
        // setItem runs before the null checks, so the holder's item always matches the latest
        // bind, even a null one; click handlers read that item.
        holder.setItem(item);
        if (vote == null) return;
        if (item == null) return;

        boolean isExpired = vote.isExpired;
        TextView title = holder.titleView;
        ImageView fgView = holder.fgView;
        ImageView bgView = holder.bgView;
        View selectorView = holder.selectorView;
        ViewGroup progressLayout = holder.progressLayout;
        TextView result = holder.resultView;
        View itemLayout = holder.itemLayout;

        // Expired or voted votes take the result rendering; only open, unvoted votes get clickable
        // rows.
        if (isExpired || vote.isVoted) {
            bindVoted(holder, item, isExpired, vote, result,
                    progressLayout, selectorView, bgView, fgView, itemLayout, title);
        } else { // 正常
            bindSingleChoice(vote, item, clickListener, fgView, result, progressLayout,
                    bgView, itemLayout, title, selectorView);
        }
    }

    private void bindSingleChoice(
            ContentVote vote,
            VoteItem item,
            View.OnClickListener clickListener,
            ImageView fgView,
            TextView result,
            ViewGroup progressLayout,
            ImageView bgView,
            View itemLayout,
            TextView title,
            View selectorView) {
        // The selectable row hides the result text, the progress bar and the right-answer marker,
        // and shows the background.
        ViewUtils.setVisibilityState(fgView, false, false);
        ViewUtils.setVisibilityState(result, false, false);
        ViewUtils.setVisibilityState(progressLayout, false, false);
        ViewUtils.setVisibilityState(bgView, true, false);

        if (host != null) {
            host.isInDetailsPage();
        }
        // The listener goes on the whole row, so tapping anywhere on the option selects it.
        ViewUtils.setClickListenerClearTag(itemLayout, clickListener);
        title.setText(item.content);
        // bindItem calls this only for open votes, so the selector is always enabled here.
        selectorView.setEnabled(!vote.isExpired);
    }

    private void bindVoted(
            VoteItemHolder holder,
            VoteItem item,
            boolean isExpired,
            ContentVote vote,
            TextView result,
            ViewGroup progressLayout,
            View selectorView,
            ImageView bgView,
            ImageView fgView,
            View itemLayout,
            TextView title) {
        holder.setItem(item);

        // With no guess, setAnswer stays false and the vote is treated as having no answer set.
        boolean setAnswer = false;
        VoteGuess guess = vote.voteGuess;
        if (guess != null) {
            setAnswer = guess.is_set_answer;
        }

        // The click listener is cleared so result rows stop reacting to taps.
        ViewUtils.setClickListenerClearTag(itemLayout, null);

        ViewUtils.setVisibilityState(result, true, false);
        ViewUtils.setVisibilityState(progressLayout, true, false);
        ViewUtils.setVisibilityState(selectorView, false, false);
        ViewUtils.setVisibilityState(bgView, false, false);
        ViewUtils.setVisibilityState(fgView, false, false);

        // 进度条渲染
        String voteRateString = item.voteRate;
        // The text before the first "%" is parsed as a float, e.g. "37.5%" gives 37.5. A missing
        // string, "%" at index 0, no "%" or unparsable text all keep 0.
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
        // At 0, both bar pieces are hidden. At 100, the start piece gets weight 100 and the end
        // cap is shown. Any other rate becomes the start piece's weight, and the end cap is set
        // INVISIBLE, so it keeps its layout space but is not drawn.
        if (rate == 0) {
            ViewUtils.setVisibilityState(start, false, false);
            ViewUtils.setVisibilityState(end, false, false);
        } else if (rate == 100) {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) start.getLayoutParams();
            lp.weight = rate;
            ViewUtils.setVisibilityState(start, true, false);
            ViewUtils.setVisibilityState(end, true, false);
        } else {
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) start.getLayoutParams();
            lp.weight = rate;
            ViewUtils.setVisibilityState(start, true, false);
            ViewUtils.setViewVisibility(end, View.INVISIBLE);
        }

        // 核心渲染
        boolean isAnswerRight = BoolUtils.isTrue(item.isAnswer);
        // The right-answer marker and the trailing result icon appear only on an item flagged
        // isAnswer once the vote has expired.
        ViewUtils.setVisibilityState(fgView, isAnswerRight && isExpired, false);
        Drawable rightDrawable;
        if (isAnswerRight && isExpired) {
            rightDrawable = AppContext.getDrawable2(R.mipmap.ic_betting_result_new);
        } else
            rightDrawable = null;
        if (rightDrawable != null) {
            rightDrawable.setBounds(new Rect(0, 0, rightDrawable.getIntrinsicWidth(),
                    rightDrawable.getIntrinsicHeight()));
        }
        title.setCompoundDrawables(null, null, rightDrawable, null);
        title.setText(item.content);
        // The highlight shows different things by state. After expiry with an answer set, only
        // right answers are highlighted. With no answer set, or while open, the user's own pick is
        // highlighted. Example: expired, answer set, user picked a wrong option: the picked row is
        // plain and the right row is selected.
        itemLayout.setSelected(
                (isExpired && setAnswer && isAnswerRight) ||
                        (!setAnswer && item.isVoted) ||
                        (!isExpired && item.isVoted));

        // This method is reached only for voted or expired votes, so this always disables the row.
        itemLayout.setEnabled(!vote.isVoted && !vote.isExpired);
        Drawable dr_selected = null;
        // The user's own pick gets a check drawable left of its count.
        if (item.isVoted) {
            dr_selected = AppContext.getDrawable2(R.mipmap.ic_selected_result_new);
        }
        if (dr_selected != null) {
            dr_selected.setBounds(new Rect(0, 0, dr_selected.getIntrinsicWidth(),
                    dr_selected.getIntrinsicHeight()));
        }
        result.setCompoundDrawables(dr_selected, null, null, null);
        result.setText(AppContext.getFormattedString(R.string.msg_betting_count, item.voteCount));
    }

    @Override
    public final void submitVote(ContentVote vote, List<VoteItem> selected) {
        // Submitting is ignored for a null, expired or already voted vote, and when no host is
        // attached.
        if (vote == null) return;

        if (vote.isExpired) return;
        if (vote.isVoted) return;

        if (host != null) {
            host.toBet(paramsData, vote, vote.voteId, selected);
        }
    }
}
