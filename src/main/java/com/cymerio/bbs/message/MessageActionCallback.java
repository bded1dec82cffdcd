/*
 * Carries out row actions for the private chat screen on behalf of MessagePrivateFragment, whose
 * ForwardingNotifyCallback passes holder events here. Tapping an image collects the image URLs of
 * the loaded pages and then of the messages sent on this screen, and opens the picture browser at
 * the tapped one. showDialogMessage builds a MessageActionDialog whose result goes to
 * MessageOptionCallback, which reaches back into the fragment through the fragment field. The
 * fragment is the only shared state; every action reads the adapter, activity or username from it
 * at call time.
 */
package com.cymerio.bbs.message;

import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import actiondialog.DialogLifecycleBinder;
import message.ui.MessageActionDialog;

import com.cymerio.bbs.utils.PageNavigator;
import com.leaf.base_app.activity.manager.BaseActionActivity;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.net.response.beans.NotifyThreadItemData;
import com.leaf.net.response.beans.NotifyThreadItemDataNew;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.PrivateMsgItemData;
import com.leaf.net.response.beans.UnReadMessageCount;

import app.message.ui.MessageHolderBase;
import app.message.ui.NotifyReplyOrAtHolder;

import app.notify.NotifyCallback;

import app.remind.DialogUtils;

import app.text.CollectionUtils;
import app.text.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Row callbacks for the private chat, reached through the fragment's forwarder. Only
 * showDialogItem, showDialogMessage and hasUnread do anything; the other callbacks are empty.
 */
public final class MessageActionCallback implements NotifyCallback {
    /**
     * The owning chat screen. Its adapter, activity and username are read here, and
     * MessageOptionCallback reaches its report dialog through this field.
     */
    public final MessagePrivateFragment fragment;

    public MessageActionCallback(MessagePrivateFragment messagePrivateFragment) {
        this.fragment = messagePrivateFragment;
    }

    @Override
    public final void openSystemNotify(NotifyThreadItemDataNew notifyThreadItemDataNew) {
    }

    @Override
    public final void playPraiseAnimation(ImageView imageView, ImageView imageView2, NotifyThreadItemData notifyThreadItemData) {
    }

    @Override
    public final void praiseReply(NotifyReplyOrAtHolder notifyReplyOrAtHolder, NotifyThreadItemData notifyThreadItemData) {
    }

    @Override
    public final void openPraiseNotifications() {
    }

    @Override
    public final void openReplyAtNotifications() {
    }

    @Override
    public final UnReadMessageCount getUnreadCount() {
        return null;
    }

    @Override
    public final boolean hasUnread() {
        // Answers with the fragment's package-private hasRequestedData flag rather than any unread
        // count.
        return this.fragment.hasRequestedData;
    }

    @Override
    public final void refreshList() {
    }

    @Override
    public final void removeNewThreadNotify(NotifyThreadItemDataNew notifyThreadItemDataNew) {
    }

    @Override
    public final void openConversation(PrivateMsgItemData privateMsgItemData) {
    }

    @Override
    public final void replyToNotify(NotifyThreadItemData notifyThreadItemData) {
    }

    @Override
    public final void showDialogItem(DialogMessageItem dialogMessageItem) {
        // A null item does nothing, and an item without an image URL returns at once, so only
        // image messages open the browser.
        if (dialogMessageItem != null) {
            if (StringUtils.isEmptyString(dialogMessageItem.imgUrl)) {
                return;
            }
            MessagePrivateFragment messagePrivateFragment = this.fragment;
            MessagePrivateFragment.PrivateMessageAdapter adapter = messagePrivateFragment.getAdapter();
            List<DialogMessageItem> list;
            // Before an adapter exists, both the page list and the sent list stay null.
            PageListData<DialogMessageItem> pageListData = adapter == null ? null : adapter.pageData;
            if (pageListData == null) {
                list = null;
            } else {
                list = pageListData.getPageData();
            }
            ArrayList urls = new ArrayList<>();
            int sizeOf = CollectionUtils.sizeOf(list);
            // Walks the page data from the last index to the first, the same order buildItems lays
            // rows out, so browser order matches screen order; page data [A, B, C] gives URLs C,
            // B, A.
            while (sizeOf > 0) {
                sizeOf--;
                DialogMessageItem loaded = list.get(sizeOf);
                if (!StringUtils.isEmptyString(loaded.imgUrl)) {
                    urls.add(loaded.imgUrl);
                }
            }
            ArrayList sentMessages = adapter != null ? adapter.sentMessages : null;
            int sentCount = CollectionUtils.sizeOf(sentMessages);
            // Sent messages come after the page images in send order, matching addMessage, which
            // appends their rows at the end of the list.
            for (int i = 0; i < sentCount; i++) {
                DialogMessageItem sent = (DialogMessageItem) sentMessages.get(i);
                if (!StringUtils.isEmptyString(sent.imgUrl)) {
                    urls.add(sent.imgUrl);
                }
            }
            // The start index is the first URL equal to the tapped one, so when two messages share
            // a URL the browser opens at the earlier one; a URL missing from both lists gives -1.
            PageNavigator.openPicBrowseFromUrls(messagePrivateFragment.getActivity(), urls, urls.indexOf(dialogMessageItem.imgUrl));
        }
    }

    @Override
    public final void openSystemNotifications() {
    }

    @Override
    public final void showDialogMessage(MessageHolderBase messageHolderBase, DialogMessageItem dialogMessageItem, String text, String previewText) {
        boolean hasContent = !StringUtils.isEmptyString(text);
        int reportable;
        // reportable is 1 for a message from the other user, which can be reported, and 0 for one's own or
        // a null message.
        if (dialogMessageItem == null || dialogMessageItem.senderId == SpManager.getUserSettings().getUserId()) {
            reportable = 0;
        } else {
            reportable = 1;
        }
        // The dialog is skipped only when there is neither text to act on nor a message from the
        // other user, for example one's own image message with empty text.
        if (!hasContent && reportable == 0) {
            return;
        }
        MessagePrivateFragment messagePrivateFragment = this.fragment;
        FragmentActivity activity = messagePrivateFragment.getActivity();
        String username = messagePrivateFragment.mUsername;
        // The option callback keeps this callback, the text and the item so a chosen option can
        // copy the text or report the item.
        MessageOptionCallback messageOptionCallback = new MessageOptionCallback(this, text, dialogMessageItem);
        MessageActionDialog messageActionDialog = new MessageActionDialog(activity);
        // Only a BaseActionActivity gets the dialog registered as a lifecycle listener through
        // DialogLifecycleBinder; other activities show it without that registration.
        if (activity instanceof BaseActionActivity) {
            ((BaseActionActivity) activity).addLifecycleListener(new DialogLifecycleBinder(messageActionDialog));
        }
        // Every field is assigned before showSafely is called.
        messageActionDialog.messageItem = dialogMessageItem;
        messageActionDialog.content = text;
        messageActionDialog.messageText = previewText;
        messageActionDialog.senderName = username;
        messageActionDialog.listener = messageOptionCallback;
        DialogUtils.showSafely(messageActionDialog);
    }

    @Override
    public final void showPrivateMsg(PrivateMsgItemData privateMsgItemData) {
    }

    @Override
    public final void openNotifySpecial(NotifyThreadItemDataNew notifyThreadItemDataNew) {
    }

    @Override
    public final void openNewNotifyThread(NotifyThreadItemDataNew notifyThreadItemDataNew, boolean toReply) {
    }

    @Override
    public final void openNotifyThread(NotifyThreadItemData notifyThreadItemData, boolean toReply) {
    }
}
