/*
 * Multi-choice vote card built on VoteAdapter. Each tap toggles that item's own selected flag, so
 * any number of items can be chosen. bindSingleChoice draws open rows with a selector that mirrors
 * the flag. getTitle feeds VoteAdapter's joined-count text.
 */
package app.thread.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.leaf.net.response.beans.ContentOperat.ContentVote;
import com.leaf.net.response.beans.ContentOperat.VoteItem;

import app.ui.ViewUtils;

public final class MultiVoteAdapter extends VoteAdapter {

    public MultiVoteAdapter(RecyclerView parent) {
        super(parent);
    }

    public MultiVoteAdapter(ViewGroup parent) {
        super(parent);
    }

    @Override
    public final VoteItemHolder createItemHolder(ViewGroup parent) {
        return new VoteItemHolder(parent);
    }

    @Override
    public final String getTitle() {
        return "多选";
    }

    @Override
    public final void markSelected(VoteItemHolder holder) {
    }

    @Override
    public final void onItemClicked(VoteItemHolder holder) {
        if (holder == null)
            return;

        boolean selected;
        VoteItem selectedItem = holder.item;
        // The tap flips C_selected and copies it to the selector. For example, a selected item
        // tapped twice ends up selected again.
        selected = !selectedItem.isC_selected();

        selectedItem.setC_selected(selected);
        holder.selectorView.setSelected(selected);
    }

    @Override
    public final void bindSingleChoice(VoteItemHolder holder, ContentVote vote, VoteItem item, View.OnClickListener listener) {
        if (item == null)
            return;
        if (vote == null)
            return;

        boolean isExpired = vote.isExpired;

        ViewUtils.setVisibilityState(holder.bgView, true, false);
        ViewUtils.setVisibilityState(holder.resultView, false, false);
        ViewUtils.setVisibilityState(holder.progressLayout, false, false);
        // Expired rows get no listener and are disabled, so their selection cannot change.
        ViewUtils.setClickListenerClearTag(holder.itemLayout, isExpired ? null : listener);

        holder.titleView.setText(item.content);

        View itemView = holder.itemLayout;
        // The row highlight follows the user's submitted vote, while the selector shows the
        // current unsubmitted choice.
        itemView.setSelected(item.isVoted);

        ImageView selectorView = holder.selectorView;
        selectorView.setSelected(item.isC_selected());
        selectorView.setEnabled(!isExpired);
        itemView.setEnabled(!isExpired);
    }
}
