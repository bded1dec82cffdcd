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

    void clearUnread();

    void showEmpty();

    void dismissProgress();

    void bindThreadItem(NotifyReplyOrAtHolder dataView, NotifyThreadItemData data);

    void bindThreadAvatars(ImageView dataView, ImageView masterImage, NotifyThreadItemData from);

    void showThreadNotify(NotifyThreadItemDataNew data);

    UnReadMessageCount getUnreadCount();

    void showPrivateMsg(PrivateMsgItemData data);

    void showDialogItem(DialogMessageItem msgUnread);

    void removeNewThreadNotify(NotifyThreadItemDataNew data);

    void removePrivateMsg(PrivateMsgItemData data);

    /**
     * Takes the copy text and the preview text from the holder; the target only places them in the view.
     */
    void showDialogMessage(MessageHolderBase dataView, DialogMessageItem dialog, String text, String previewText);

    void refreshList();

    void updateNewThreadNotify(NotifyThreadItemDataNew data, boolean success);

    void removeThreadNotify(NotifyThreadItemData data);

    /**
     * 添加新的提醒
     */
    void addThreadNotify(NotifyThreadItemDataNew data);

    boolean hasUnread();

    void updateThreadNotify(NotifyThreadItemData data, boolean isRead);

    /**
     * Forwards every call to the callback held in delegate, so callers can hold this object
     * before a real target exists or after it is dropped.
     */
    final class ForwardingNotifyCallback implements NotifyCallback {

        /**
         * May be null at any time; while it is, every void call is silently skipped.
         */
        public NotifyCallback delegate;

        @Override
        public void clearUnread() {
            if (delegate != null) {
                delegate.clearUnread();
            }
        }

        @Override
        public void showEmpty() {
            if (delegate != null) {
                delegate.showEmpty();
            }
        }

        @Override
        public void dismissProgress() {
            if (delegate != null) {
                delegate.dismissProgress();
            }
        }

        @Override
        public void bindThreadItem(NotifyReplyOrAtHolder dataView, NotifyThreadItemData data) {
            if (delegate != null) {
                delegate.bindThreadItem(dataView, data);
            }
        }

        @Override
        public void bindThreadAvatars(ImageView dataView, ImageView masterImage, NotifyThreadItemData from) {
            if (delegate != null) {
                delegate.bindThreadAvatars(dataView, masterImage, from);
            }
        }

        @Override
        public void showThreadNotify(NotifyThreadItemDataNew data) {
            if (delegate != null) {
                delegate.showThreadNotify(data);
            }
        }

        @Override
        public UnReadMessageCount getUnreadCount() {
            if (delegate != null) {
                return delegate.getUnreadCount();
            }
            // With no target, callers get null rather than a count and must handle that.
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
        public void removePrivateMsg(PrivateMsgItemData data) {
            if (delegate != null) {
                delegate.removePrivateMsg(data);
            }
        }

        @Override
        public void showDialogMessage(MessageHolderBase dataView, DialogMessageItem dialog, String text, String previewText) {
            if (delegate != null) {
                delegate.showDialogMessage(dataView, dialog, text, previewText);
            }
        }

        @Override
        public void refreshList() {
            if (delegate != null) {
                delegate.refreshList();
            }
        }

        @Override
        public void updateNewThreadNotify(NotifyThreadItemDataNew data, boolean success) {
            if (delegate != null) {
                delegate.updateNewThreadNotify(data, success);
            }
        }

        @Override
        public void removeThreadNotify(NotifyThreadItemData data) {
            if (delegate != null) {
                delegate.removeThreadNotify(data);
            }
        }

        @Override
        public void addThreadNotify(NotifyThreadItemDataNew data) {
            if (delegate != null) {
                delegate.addThreadNotify(data);
            }
        }

        @Override
        public boolean hasUnread() {
            if (delegate != null) {
                return delegate.hasUnread();
            }
            // With no target this reports no unread items.
            return false;
        }

        @Override
        public void updateThreadNotify(NotifyThreadItemData data, boolean isRead) {
            if (delegate != null) {
                delegate.updateThreadNotify(data, isRead);
            }
        }
    }
}
