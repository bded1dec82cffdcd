/*
 * Single-choice voting over a list of vote items. The selected field tracks the one holder whose
 * item is marked chosen. onItemClicked moves the mark and the selector highlight from the old
 * holder to the new one. bindSingleChoice draws each option and sends taps only while the vote has
 * not expired. markSelected sets the tracked holder without changing any item or view, so the next
 * click knows which option to clear.
 */
package app.thread.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.leaf.net.response.beans.ContentOperat;

import app.ui.ViewUtils;

public final class SingleChoiceVoteHolder extends VoteAdapter {

    /**
     * The holder currently chosen, or null if nothing has been chosen yet.
     */
    public VoteHolder.VoteItemHolder selected;

    public SingleChoiceVoteHolder(ViewGroup voteView) {
        super(voteView);
    }

    public SingleChoiceVoteHolder(RecyclerView voteRecyclerView) {
        super(voteRecyclerView);
    }

    @Override
    public VoteHolder.VoteItemHolder createItemHolder(ViewGroup container) {
        return new VoteHolder.VoteItemHolder(container);
    }

    @Override
    public String getTitle() {
        return "单选";
    }

    @Override
    public void onItemClicked(VoteHolder.VoteItemHolder holder) {
        if (holder == null) {
            return;
        }
        ImageView iv_selector = holder.selectorView;
        if (selected == null) {
            holder.item.setC_selected(true);
        } else {
            VoteHolder.VoteItemHolder base = selected;
            if (base == holder) {
                holder.item.setC_selected(true);
                iv_selector.setSelected(true);
                return;
            } else {
                ContentOperat.VoteItem item = base.item;
                if (item != null) {
                    item.setC_selected(false);
                }
                selected.selectorView.setSelected(false);
                holder.item.setC_selected(true);
            }
        }
        iv_selector.setSelected(true);
        selected = holder;
    }

    @Override
    public void bindSingleChoice(VoteHolder.VoteItemHolder holder, ContentOperat.ContentVote vote, ContentOperat.VoteItem item, View.OnClickListener listener) {
        if (item == null) {
            return;
        }
        if (vote == null) {
            return;
        }
        boolean isExpired = vote.isExpired;

        ViewUtils.setVisibilityState(holder.bgView, true, false);
        ViewUtils.setVisibilityState(holder.resultView, false, false);
        ViewUtils.setVisibilityState(holder.progressLayout, false, false);
        ViewUtils.setClickListenerClearTag(holder.itemLayout, isExpired ? null : listener);
        holder.titleView.setText(item.content);
        holder.itemLayout.setSelected(item.isVoted);
        boolean selected = item.isC_selected();
        ImageView iv_selector = holder.selectorView;
        iv_selector.setSelected(selected);
        iv_selector.setEnabled(!isExpired);
        holder.itemLayout.setEnabled(!isExpired);
    }

    @Override
    public void markSelected(VoteHolder.VoteItemHolder holder) {
        selected = holder;
    }
}
