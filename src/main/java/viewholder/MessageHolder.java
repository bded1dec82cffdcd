/*
 * Single-line message row on BaseFragmentHolder with a fixed layout; callers pass a string
 * resource to bindMessage.
 */
package viewholder;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;

import ui.holder.BaseFragmentHolder;

/**
 * Row holding a single line of message text, such as the hint shown when a list has nothing of its
 * own to show.
 */
public final class MessageHolder extends BaseFragmentHolder {
    public final TextView messageText;

    public MessageHolder(RecyclerView recyclerView) {
        super(recyclerView, R.layout.item_view_message_tip);
        // Looked up once and kept, so bindMessage does no lookup; the cast fails at construction
        // if tv_message is not a TextView.
        messageText = (TextView) findView(R.id.tv_message);
    }

    public final void bindMessage(int stringRes) {
        messageText.setText(stringRes);
    }
}
