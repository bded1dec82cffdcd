/*
 * Row holder for the thread's state message; it inflates its layout and exposes the message
 * TextView for callers to fill.
 */
package app.thread.holder;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;

import ui.holder.BaseFragmentHolder;

public final class StateHolder extends BaseFragmentHolder
{
    public final TextView messageView;

    public StateHolder(RecyclerView list)
    {
        super(list, R.layout.item_view_thread_state);
        messageView = findView(R.id.tv_msg);
    }
}
