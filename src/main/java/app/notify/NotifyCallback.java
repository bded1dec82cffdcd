/*
 * Declares the actions a notification list needs from its host. These cover opening thread,
 * system, praise and reply notifications, praising a reply with its animation, showing private
 * messages and dialog items, refreshing the list, and reporting unread state. A nested forwarding
 * implementation passes each call to a replaceable delegate, so callers can keep one fixed
 * callback object while the real handler is swapped or cleared.
 */
package app.notify;

import android.widget.ImageView;

import app.message.ui.MessageHolderBase;
import app.message.ui.NotifyReplyOrAtHolder;

import com.cymerio.bbs.message.DialogMessageItem;
import com.leaf.net.response.beans.NotifyThreadItemData;
import com.leaf.net.response.beans.NotifyThreadItemDataNew;
import com.leaf.net.response.beans.PrivateMsgItemData;
import com.leaf.net.response.beans.UnReadMessageCount;

/**
 * 通知回调接口
 */
public interface NotifyCallback {

    void openPraiseNotifications();

    void openSystemNotifications();

    void openReplyAtNotifications();

    void praiseReply(NotifyReplyOrAtHolder holder, NotifyThreadItemData data);

    void playPraiseAnimation(ImageView animIcon, ImageView icon, NotifyThreadItemData data);

    void openNotifySpecial(NotifyThreadItemDataNew data);

    UnReadMessageCount getUnreadCount();

    void showPrivateMsg(PrivateMsgItemData data);

    void showDialogItem(DialogMessageItem msgUnread);

    void removeNewThreadNotify(NotifyThreadItemDataNew data);

    void openConversation(PrivateMsgItemData data);

    /**
     * Takes the copy text and the preview text from the holder; the target only places them in the view.
     */
    void showDialogMessage(MessageHolderBase dataView, DialogMessageItem dialog, String text, String previewText);

    void refreshList();

    void openNewNotifyThread(NotifyThreadItemDataNew data, boolean toReply);

    void replyToNotify(NotifyThreadItemData data);

    /**
     * 打开点中的系统通知
     */
    void openSystemNotify(NotifyThreadItemDataNew data);

    boolean hasUnread();

    void openNotifyThread(NotifyThreadItemData data, boolean toReply);

    /**
     * Forwards every call to the callback held in delegate, so callers can hold this object
     * before a real target exists or after it is dropped.
     */
    final class ForwardingNotifyCallback implements NotifyCallback {

        /**
         * Owners set and clear this directly, and each method reads it at call time. While it is
         * null, void calls do nothing and value calls return null or false.
         */
        public NotifyCallback delegate;

        @Override
        public void openPraiseNotifications() {
            // Every void method repeats this guard. A missing delegate turns the call into a
            // no-op, and the call is not kept for a delegate set later.
            if (delegate != null) {
                delegate.openPraiseNotifications();
            }
        }

        @Override
        public void openSystemNotifications() {
            if (delegate != null) {
                delegate.openSystemNotifications();
            }
        }

        @Override
        public void openReplyAtNotifications() {
            if (delegate != null) {
                delegate.openReplyAtNotifications();
            }
        }

        @Override
        public void praiseReply(NotifyReplyOrAtHolder holder, NotifyThreadItemData data) {
            // The holder and the data item go to the delegate together and unchanged, so it gets
            // the same row context the caller had.
            if (delegate != null) {
                delegate.praiseReply(holder, data);
            }
        }

        @Override
        public void playPraiseAnimation(ImageView animIcon, ImageView icon, NotifyThreadItemData data) {
            if (delegate != null) {
                delegate.playPraiseAnimation(animIcon, icon, data);
            }
        }

        @Override
        public void openNotifySpecial(NotifyThreadItemDataNew data) {
            if (delegate != null) {
                delegate.openNotifySpecial(data);
            }
        }

        @Override
        public UnReadMessageCount getUnreadCount() {
            // Callers must handle null here, because an unset delegate yields no count object at
            // all rather than an empty one.
            if (delegate != null) {
                return delegate.getUnreadCount();
            }
            return null;
        }

        @Override
        public void showPrivateMsg(PrivateMsgItemData data) {
            if (delegate != null) {
                delegate.showPrivateMsg(data);
            }
        }

        @Override
        public void showDialogItem(DialogMessageItem msgUnread) {
            if (delegate != null) {
                delegate.showDialogItem(msgUnread);
            }
        }

        @Override
        public void removeNewThreadNotify(NotifyThreadItemDataNew data) {
            if (delegate != null) {
                delegate.removeNewThreadNotify(data);
            }
        }

        @Override
        public void openConversation(PrivateMsgItemData data) {
            if (delegate != null) {
                delegate.openConversation(data);
            }
        }

        @Override
        public void showDialogMessage(MessageHolderBase dataView, DialogMessageItem dialog, String text, String previewText) {
            // All four arguments reach the delegate as given; the forwarder builds no text or
            // preview of its own.
            if (delegate != null) {
                delegate.showDialogMessage(dataView, dialog, text, previewText);
            }
        }

        @Override
        public void refreshList() {
            // A refresh requested while no delegate is set is dropped, not deferred.
            if (delegate != null) {
                delegate.refreshList();
            }
        }

        @Override
        public void openNewNotifyThread(NotifyThreadItemDataNew data, boolean toReply) {
            // The toReply flag passes through untouched. No method here alters its arguments; each
            // either forwards the call or drops it.
            if (delegate != null) {
                delegate.openNewNotifyThread(data, toReply);
            }
        }

        @Override
        public void replyToNotify(NotifyThreadItemData data) {
            if (delegate != null) {
                delegate.replyToNotify(data);
            }
        }

        @Override
        public void openSystemNotify(NotifyThreadItemDataNew data) {
            if (delegate != null) {
                delegate.openSystemNotify(data);
            }
        }

        @Override
        public boolean hasUnread() {
            // With no delegate the answer is false, so an unset callback reports no unread items.
            if (delegate != null) {
                return delegate.hasUnread();
            }
            return false;
        }

        @Override
        public void openNotifyThread(NotifyThreadItemData data, boolean toReply) {
            if (delegate != null) {
                delegate.openNotifyThread(data, toReply);
            }
        }
    }
}
