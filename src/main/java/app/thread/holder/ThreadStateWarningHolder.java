package app.thread.holder;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;

import ui.holder.BaseFragmentHolder;

/**
 * Inflates the thread state warning row; the message view is looked up but not stored.
 */
public final class ThreadStateWarningHolder extends BaseFragmentHolder {

    public ThreadStateWarningHolder(RecyclerView list) {
        super(list, R.layout.item_view_thread_state_waring);
        TextView tv_msg = (TextView) findView(R.id.tv_msg);
    }
}
