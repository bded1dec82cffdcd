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
     * Takes time text already formatted by the caller; the target only places it in the view.
     */
    void showDialogMessage(MessageHolderBase dataView, DialogMessageItem dialog, String text, String formattedMessageTime);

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
     * Forwards every call to the callback held in clearUnread, so callers can hold this object
     * before a real target exists or after it is dropped.
     */
    final class ForwardingNotifyCallback implements NotifyCallback {

        /**
         * May be null at any time; while it is, every void call is silently skipped.
         */
        public NotifyCallback clearUnread;

        @Override
        public void clearUnread() {
            if (clearUnread != null) {
                clearUnread.clearUnread();
            }
        }

        @Override
        public void showEmpty() {
            if (clearUnread != null) {
                clearUnread.showEmpty();
            }
        }

        @Override
        public void dismissProgress() {
            if (clearUnread != null) {
                clearUnread.dismissProgress();
            }
        }

        @Override
        public void bindThreadItem(NotifyReplyOrAtHolder dataView, NotifyThreadItemData data) {
            if (clearUnread != null) {
                clearUnread.bindThreadItem(dataView, data);
            }
        }

        @Override
        public void bindThreadAvatars(ImageView dataView, ImageView masterImage, NotifyThreadItemData from) {
            if (clearUnread != null) {
                clearUnread.bindThreadAvatars(dataView, masterImage, from);
            }
        }

        @Override
        public void showThreadNotify(NotifyThreadItemDataNew data) {
            if (clearUnread != null) {
                clearUnread.showThreadNotify(data);
            }
        }

        @Override
        public UnReadMessageCount getUnreadCount() {
            if (clearUnread != null) {
                return clearUnread.getUnreadCount();
            }
            // With no target, callers get null rather than a count and must handle that.
            return null;
        }

        @Override
        public void showPrivateMsg(PrivateMsgItemData data) {
            if (clearUnread != null) {
                clearUnread.showPrivateMsg(data);
            }
        }

        @Override
        public void showDialogItem(DialogMessageItem msgUnread) {
            if (clearUnread != null) {
                clearUnread.showDialogItem(msgUnread);
            }
        }

        @Override
        public void removeNewThreadNotify(NotifyThreadItemDataNew data) {
            if (clearUnread != null) {
                clearUnread.removeNewThreadNotify(data);
            }
        }

        @Override
        public void removePrivateMsg(PrivateMsgItemData data) {
            if (clearUnread != null) {
                clearUnread.removePrivateMsg(data);
            }
        }

        @Override
        public void showDialogMessage(MessageHolderBase dataView, DialogMessageItem dialog, String text, String formattedMessageTime) {
            if (clearUnread != null) {
                clearUnread.showDialogMessage(dataView, dialog, text, formattedMessageTime);
            }
        }

        @Override
        public void refreshList() {
            if (clearUnread != null) {
                clearUnread.refreshList();
            }
        }

        @Override
        public void updateNewThreadNotify(NotifyThreadItemDataNew data, boolean success) {
            if (clearUnread != null) {
                clearUnread.updateNewThreadNotify(data, success);
            }
        }

        @Override
        public void removeThreadNotify(NotifyThreadItemData data) {
            if (clearUnread != null) {
                clearUnread.removeThreadNotify(data);
            }
        }

        @Override
        public void addThreadNotify(NotifyThreadItemDataNew data) {
            if (clearUnread != null) {
                clearUnread.addThreadNotify(data);
            }
        }

        @Override
        public boolean hasUnread() {
            if (clearUnread != null) {
                return clearUnread.hasUnread();
            }
            // With no target this reports no unread items.
            return false;
        }

        @Override
        public void updateThreadNotify(NotifyThreadItemData data, boolean isRead) {
            if (clearUnread != null) {
                clearUnread.updateThreadNotify(data, isRead);
            }
        }
    }
}
