/*
 * Recycler item holder that inflates the talks count layout and keeps its reply count text view
 * for binding code to fill.
 */
package talks.detail;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ui.holder.BaseFragmentHolder;

import com.cymerio.bbs.R;

public final class TalkCountHolder extends BaseFragmentHolder {

    public final TextView replyCountView;


    public TalkCountHolder(RecyclerView recyclerView) {
        super(recyclerView, R.layout.view_talks_count);
        replyCountView = (TextView) findView(R.id.tv_reply_count);
    }

}
