/*
 * Single-choice betting card. selectedHolder remembers the one chosen row, so a tap on another row
 * moves the selection by clearing the old item's flag and selector. markSelected sets that holder
 * directly.
 */
package app.thread.holder;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.leaf.net.response.beans.ContentOperat;

public final class SingleBettingAdapter extends BettingVoteAdapter {

    public SingleBettingAdapter(ViewGroup itemView) {
        super(itemView);
    }

    public SingleBettingAdapter(RecyclerView parent) {
        super(parent);
    }

    public VoteItemHolder selectedHolder;

    @Override
    public final String getTitle() {
        throw null;
    }

    @Override
    public final void onItemClicked(VoteItemHolder holder) {
        if (holder == null)
            return;

        // Example: tapping A with nothing held flags A and holds it. Tapping B then clears A and
        // sets B. Tapping the held row again keeps it selected rather than toggling it off.
        if (selectedHolder == null) {
            holder.item.setC_selected(true);
        } else {
            ContentOperat.VoteItem selectedItem = holder.item;
            if (selectedHolder == holder) {
                selectedItem.setC_selected(true);
                holder.selectorView.setSelected(true);
                return;
            }
            ContentOperat.VoteItem select = selectedHolder.item;
            // The old holder's item may be null after a null bind; its selector is still cleared.
            if (select != null) {
                select.setC_selected(false);
            }
            selectedHolder.selectorView.setSelected(false);
            selectedItem.setC_selected(true);
        }
        holder.selectorView.setSelected(true);
        selectedHolder = holder;
    }

    @Override
    public final VoteItemHolder createItemHolder(ViewGroup parent) {
        VoteItemHolder holder = new VoteItemHolder(parent);
        return holder;
    }

    @Override
    public final void markSelected(VoteItemHolder holder) {
        selectedHolder = holder;
    }
}
