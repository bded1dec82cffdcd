/*
 * Base for chat-message rows: each subclass supplies the copy text and preview text, and a shared
 * long-click listener hands this holder, the bound message and both texts to the NotifyCallback so
 * it can show the message dialog.
 */
package app.message.ui;

import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.recyclerview.widget.RecyclerView;

import app.notify.NotifyCallback;
import com.cymerio.bbs.message.DialogMessageItem;
import ui.holder.BaseFragmentHolder;

public abstract class MessageHolderBase extends BaseFragmentHolder {

    public NotifyCallback listener;
    public DialogMessageItem message;

    public MessageHolderBase(RecyclerView parent, @LayoutRes int layoutId) {
        super(parent, layoutId);
    }

    public abstract String getPreviewText();

    public abstract String getCopyText();

    public final View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            // Both fields are read when the press happens, so a recycled holder that was rebound
            // to another message reports the new one.
            DialogMessageItem message = MessageHolderBase.this.message;
            NotifyCallback listener = MessageHolderBase.this.listener;
            if (listener != null) {
                listener.showDialogMessage(MessageHolderBase.this, message, getCopyText(), getPreviewText());
            }
            // Returning true consumes the long press even when no listener is set, so no ordinary
            // click fires after it.
            return true;
        }
    };

}
