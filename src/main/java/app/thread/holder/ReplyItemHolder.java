/*
 * Base holder for a reply row. It forwards taps and long presses on the whole row to the
 * ThreadCallbacks listener, together with the bound replyItem. The listener and replyItem fields
 * are assigned after construction. Until the listener is set, both gestures do nothing.
 */
package app.thread.holder;

import android.view.View;
import android.view.ViewGroup;

import app.click.ClickForwarder.ThrottledClickListener;
import app.listener.ThreadCallbacks;
import app.thread.ThreadDetailsState;
import app.ui.ViewUtils;
import com.cymerio.bbs.thread.ThreadReplyItemData;
import ui.holder.BaseFragmentHolder;

public class ReplyItemHolder<L> extends BaseFragmentHolder {

    public final int mode;
    public ThreadCallbacks listener;
    public ThreadReplyItemData replyItem;
    public ThreadDetailsState itemData;

    public ReplyItemHolder(int layoutId, ViewGroup parent,int mode) {
        super(parent,layoutId);
        // Returning true consumes the long press, so Android does not also deliver a plain click
        // for the same touch.
        View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onReplyLongClick();
                return true;
            }
        };
        ThrottledClickListener clickListener = new ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                onReplyClick();
            }
        };
        this.mode = mode;
        // mode 0 leaves the item without click handling
        if (mode != 0) {
            ViewUtils.setLongClickListenerClearTag(itemView, longClickListener);
            ViewUtils.setClickListenerClearTag(itemView, clickListener);
        }
    }

    /**
     * Lets a reply row drop what it holds; the base row holds nothing.
     */
    public void release() {
    }

    public void onReplyLongClick() {
        if (listener != null) {
            // Passes whatever replyItem is bound at that moment, which may still be null if
            // nothing has been bound yet.
            listener.onReplyItemLongClick(replyItem, null);
        }
    }

    public void onReplyClick() {
        if (listener != null) {
            listener.onReplyItemClick(replyItem,null,0);
        }
    }
}
