/*
 * Row holder that inflates the item_view_more_end layout inside a RecyclerView and exposes its
 * single text view for the caller to fill.
 */
package app.bbs.viewholder;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;

import ui.holder.BaseFragmentHolder;

public final class MoreEndHolder extends BaseFragmentHolder {
    public final TextView moreText;

    public MoreEndHolder(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_view_more_end);
        moreText = (TextView) findView(R.id.tv_more);
    }

}
