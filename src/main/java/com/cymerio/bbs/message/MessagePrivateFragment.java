/*
 * Private chat screen with one other user. Pages of messages for a room are fetched from
 * "chat/message/list", merged into the fragment's UI data and handed to PrivateMessageAdapter,
 * which turns each message into rows: time separators plus text, image or emoji rows on the own or
 * the other side. Sent text, emoji and images are posted to the server and the returned message is
 * appended through addMessage without reloading. The input bar switches among keyboard, emoji
 * panel and picture/camera panel; images pass permission checks, the picker or camera, upload, and
 * are then posted as type-2 messages. Input controls are enabled only once both the other user's
 * and one's own profile have loaded.
 */
package com.cymerio.bbs.message;

import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.SimpleAdapter;

import app.api.FileUploader;
import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.WhiteHostManager;

import app.res.AppContext;

import bundle.BundleUtils;

import app.net.DefaultCallback;
import app.net.ResponseCallback;

import common.CommonUtils;

import app.click.ClickForwarder;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.BaseRefreshRecyclerFragment;
import com.cymerio.bbs.utils.EmojiDatasUtil;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.utils.PageMerger;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.utils.UiUtils;
import com.cymerio.bbs.utils.UriResolver;
import com.cymerio.bbs.widgets.EmojiSelectorView;
import com.cymerio.bbs.widgets.IqooSmartRefreshLayout;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.html_parser.ElementHtmlUtils;
import com.leaf.html_parser.IQOOElementGroup;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.SimpleUser;
import com.leaf.net.response.beans.SimpleUserGroup;
import com.leaf.net.response.beans.UploadResult;
import com.leaf.net.response.beans.UserOfMine;
import com.leaf.net.response.beans.base.ResponsBean;

import delegate.AdapterDelegate;

import density.DensityUtils;

import app.dialog.ReportDialog;

import app.thread.holder.EmptyItemsHolder;

import convert.BoolUtils;

import app.http.HttpResult;

import image.ImageConfig;

import app.account.login.LoginResultListener;

import app.message.ui.PrivateEmojiHolder;
import app.message.ui.PrivateImageHolder;
import app.message.ui.PrivateOtherEmojiHolder;
import app.message.ui.PrivateOtherImageHolder;
import app.message.ui.PrivateOtherTextHolder;
import app.message.ui.PrivateSelfEmojiHolder;
import app.message.ui.PrivateSelfImageHolder;
import app.message.ui.PrivateSelfTextHolder;
import app.message.ui.PrivateTextHolder;
import app.message.ui.TimeHolder;

import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;

import app.notify.NotifyCallback;

import com.cymerio.bbs.live_photo.v1.PermissionHelper;
import permission.SdkVersionUtils;

import placeholder.PlaceholderHolder;

import permission.PermissionRationaleHandler;

import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;

import ui.selector.UploadRequest;

import target.ImageViewTarget;

import app.text.CollectionUtils;
import app.text.DateUtils;
import app.text.StringUtils;

import toast.ToastUtils;

import app.tracking.PageRoute;

import app.ui.InputUtils;
import app.ui.ViewUtils;

import app.upload.media.ImageUploadItem;

import viewholder.BaseViewHolder;

import dormedor.SimpleTextWatcher;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;

public class MessagePrivateFragment extends BaseRefreshRecyclerFragment<PageListData<DialogMessageItem>, MessagePrivateFragment.MessageItemData, MessagePrivateFragment.PrivateMessageAdapter> {
    /**
     * Draft text from the "private_message_save_data" argument, put into the input box in
     * initView.
     */
    private String editMsg;
    private EditText edt_msg;
    /**
     * Package-private so MessageActionCallback.hasUnread can read it.
     */
    boolean hasRequestedData;
    /**
     * isEmojiShow and isPicAndCammeraShow are set only by the show* methods; isSoftShow follows
     * the keyboard as seen by the global layout listener.
     */
    private boolean isEmojiShow;
    private boolean isPicAndCammeraShow;
    private boolean isSoftShow;
    private ImageView iv_add;
    private View iv_cammera;
    private ImageView iv_emoji;
    private View iv_pic;
    private View l_inputs;
    private View l_pic_cammera;
    private View l_size;
    /**
     * Camera output file, created when the write permission is granted and read again when result
     * code 11005 arrives.
     */
    private File mCammeraOutfile;
    /**
     * Room whose messages are listed; mUid is the other user, used for sending and for loading
     * that user's profile.
     */
    private int mRoomId;
    private int mUid;
    /**
     * Both profiles must be non-null before updateMessgeStateUI changes anything.
     */
    private UserOfMine mUserOfHim;
    private UserOfMine mUserOfMine;
    /**
     * Shown in the toolbar and passed as the sender name to the message action dialog.
     */
    String mUsername;
    private Timer timer;
    private TimerTask timerTask;
    private View tv_send;
    private TextView tv_title;
    private EmojiSelectorView view_emoji;
    /**
     * Three permission agents: storage for the picker (request code 12002), camera (12021) and
     * storage write for the camera output (12022). The camera flow chains the camera check into
     * the write check.
     */
    private final PermissionHelper.PermissionAgent mPicStorageCallbackAgent;
    private final PermissionHelper.PermissionAgent mCammeraWriteCallbackAgent;
    private final PermissionHelper.PermissionAgent mCammeraCallbackAgent;
    /**
     * Panel buttons share one throttled forwarder with an interval of 100, against 800 for the
     * send button.
     */
    private ClickForwarder.ThrottledClickForwarder mClick = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
        @Override
        public final int getThrottleInterval() {
            return 100;
        }

        @Override
        public final void onThrottledClick(View view) {
            MessagePrivateFragment messagePrivateFragment = MessagePrivateFragment.this;
            if (view == messagePrivateFragment.iv_emoji) {
                // The emoji icon toggles: with the panel open it switches to the keyboard;
                // otherwise it opens the panel and hides the input bar if the keyboard is
                // currently up.
                if (messagePrivateFragment.isEmojiShow) {
                    messagePrivateFragment.showSoftMode(false);
                    return;
                } else {
                    messagePrivateFragment.showEmojiMode(messagePrivateFragment.isSoftShow);
                    return;
                }
            }
            if (view == messagePrivateFragment.iv_pic) {
                messagePrivateFragment.openPicSelectorByCheckPermission(true);
            } else if (view == messagePrivateFragment.iv_cammera) {
                messagePrivateFragment.toOpenCameraByCheckPermission(true);
            } else if (view == messagePrivateFragment.iv_add) {
                // The add icon toggles the picture/camera panel; closing it goes to the default
                // state with no panel and no keyboard.
                if (messagePrivateFragment.isPicAndCammeraShow) {
                    messagePrivateFragment.showDefault(false);
                } else {
                    messagePrivateFragment.showPicAndCammeraMode(messagePrivateFragment.isSoftShow);
                }
            }
        }
    });
    /**
     * The send button has its own forwarder with an interval of 800, so send taps are limited
     * separately from the panel buttons.
     */
    private ClickForwarder.ThrottledClickForwarder mClickSend = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
        @Override
        public final int getThrottleInterval() {
            return 800;
        }

        @Override
        public final void onThrottledClick(View view) {
            MessagePrivateFragment messagePrivateFragment = MessagePrivateFragment.this;
            if (view == messagePrivateFragment.tv_send) {
                messagePrivateFragment.sendMessage();
            }
        }
    });
    private int softModeHeight = 0;
    /**
     * Forwards holder events to MessageActionCallback. The adapter receives this forwarder in
     * initAdapter, and onDestroy clears its delegate.
     */
    private final NotifyCallback.ForwardingNotifyCallback mCallbackAgent;
    private long perTime = 3000;

    /**
     * Request callback of this chat page; DefaultCallback toasts connection failures only for it.
     */
    public static abstract class PrivateMessageCallback<T> extends DefaultCallback<T> {
    }

    /**
     * Holds pageData, the merged server pages, and sentMessages, the messages appended on this
     * screen, beside its row list. View types: 0 empty, 1 time, 2 to 4 own text, image and emoji,
     * 5 to 7 the other user's text, image and emoji.
     */
    public static final class PrivateMessageAdapter extends SimpleAdapter<PageListData<DialogMessageItem>, MessageItemData> {
        /**
         * Set as the listener of every message holder in bindHolder.
         */
        public NotifyCallback callback;
        public PageListData<DialogMessageItem> pageData;
        /**
         * Messages appended by addMessage; MessageActionCallback reads them after pageData when
         * collecting image URLs.
         */
        public ArrayList sentMessages;

        /**
         * Turns one message into its rows. An image URL takes precedence and yields one image row.
         * Otherwise each element group becomes its own row (emoji groups as emoji rows, anything
         * else as text). A message with no groups yields one text row for the whole content. asSelf
         * forces the own side, as for messages just sent; otherwise the side follows senderId
         * compared with the signed-in user id. Example: groups [text, emojis, text] from the other
         * user give rows of type 5, 7, 5.
         */
        public static ArrayList buildMessageItems(DialogMessageItem dialogMessageItem, boolean asSelf) {
            ArrayList arrayList = new ArrayList<>();
            boolean hasImage = !StringUtils.isEmptyString(dialogMessageItem.imgUrl);
            boolean isSelf = asSelf || dialogMessageItem.senderId == SpManager.getUserSettings().getUserId();
            if (hasImage) {
                BaseItemViewTypeData itemViewTypeData = new ItemViewTypeData<>(isSelf ? 3 : 6);
                MessageItemData messageItemData = new MessageItemData();
                messageItemData.message = dialogMessageItem;
                itemViewTypeData.itemData = messageItemData;
                arrayList.add(itemViewTypeData);
            } else {
                List<IQOOElementGroup> iqooElementGroups = dialogMessageItem.getIqooElementGroups();
                int sizeOf = CollectionUtils.sizeOf(iqooElementGroups);
                // A message with no element groups gets a single row whose group stays null, so
                // bindHolder renders it from the HTML content.
                if (sizeOf == 0) {
                    BaseItemViewTypeData itemViewTypeData = new ItemViewTypeData<>(isSelf ? 2 : 5);
                    MessageItemData messageItemData = new MessageItemData();
                    messageItemData.message = dialogMessageItem;
                    itemViewTypeData.itemData = messageItemData;
                    arrayList.add(itemViewTypeData);
                } else {
                    for (int i = 0; i < sizeOf; i++) {
                        IQOOElementGroup iQOOElementGroup = iqooElementGroups.get(i);
                        int itemType;
                        // The group type is compared null-safe, so a group with a null type
                        // becomes a text row.
                        if (StringUtils.equalsNullSafe("group_type_emojis", iQOOElementGroup.elementGroupType)) {
                            itemType = isSelf ? 4 : 7;
                        } else {
                            itemType = isSelf ? 2 : 5;
                        }
                        BaseItemViewTypeData itemViewTypeData = new ItemViewTypeData<>(itemType);
                        MessageItemData messageItemData = new MessageItemData();
                        messageItemData.message = dialogMessageItem;
                        messageItemData.group = iQOOElementGroup;
                        itemViewTypeData.itemData = messageItemData;
                        arrayList.add(itemViewTypeData);
                    }
                }
            }
            return arrayList;
        }

        public final void addMessage(DialogMessageItem dialogMessageItem) {
            if (dialogMessageItem == null) {
                return;
            }
            // An existing but empty list is also replaced by a new one.
            if (CollectionUtils.isEmptyCollection(this.sentMessages)) {
                this.sentMessages = new ArrayList<>();
            }
            this.sentMessages.add(dialogMessageItem);
            long currentTimeMillis = DateUtils.currentTimeMillis();
            // Rows are added straight to the adapter's row list, so a new message always goes
            // after the last row on screen.
            ArrayList items = this.items.items;
            DialogMessageItem lastMessage;
            if (!CollectionUtils.isEmptyCollection(items)) {
                // The last row's MessageItemData carries its message, time rows included, so the
                // previous time is read the same way whatever kind of row ends the list.
                lastMessage = ((MessageItemData) ((ItemViewTypeData) items.get(CollectionUtils.sizeOf(items) - 1)).itemData).message;
            } else {
                lastMessage = null;
            }
            // With no rows, lastTime is 0, so any real timestamp is far enough away to get a
            // separator.
            long lastTime = lastMessage == null ? 0L : DateUtils.parseDateTime(lastMessage.createdAt);
            long messageTime = DateUtils.parseDateTime(dialogMessageItem.createdAt);
            // A separator is added when the two times are more than five minutes apart (300000 ms)
            // either way; for example 10:00:00 then 10:04:59 gives none, and 10:00:00 then
            // 10:05:01 gives one.
            if (Math.abs(messageTime - lastTime) > 300000L) {
                // The label is formatted relative to the current time.
                String currentTimeWithFormat = DateUtils.formatChatTime(currentTimeMillis, messageTime);
                BaseItemViewTypeData itemViewTypeData = new ItemViewTypeData<>(1);
                MessageItemData messageItemData = new MessageItemData();
                messageItemData.message = dialogMessageItem;
                messageItemData.time = currentTimeWithFormat;
                itemViewTypeData.itemData = messageItemData;
                items.add(itemViewTypeData);
            }
            // asSelf true keeps sent messages on the own side even before senderId is compared.
            items.addAll(buildMessageItems(dialogMessageItem, true));
            // A full refresh is used because a separator row may have been added along with the
            // message rows.
            notifyDataSetChanged();
        }

        @Override
        public final AdapterDelegate getDelegate() {
            return this;
        }

        @Override
        public final void bindHolder(RecyclerView.ViewHolder viewHolder, int position) {
            BaseViewHolder baseViewHolder = (BaseViewHolder) viewHolder;
            BaseItemViewTypeData itemViewTypeData = getItem(position);
            MessageItemData messageItemData = (MessageItemData) itemViewTypeData.itemData;
            DialogMessageItem dialogMessageItem = messageItemData.message;
            IQOOElementGroup iQOOElementGroup = messageItemData.group;
            // Both callbacks are set again on every bind because holders are reused across
            // positions.
            baseViewHolder.sizeCallback = sizeCallback;
            baseViewHolder.tagForUICallback = tagForUICallback;
            // Only the last row gets 20dp of bottom padding; every message row gets 20dp on top.
            boolean isLast = position == getItemCount() - 1;
            PrivateTextHolder textHolder = null;
            PrivateImageHolder imageHolder = null;
            PrivateEmojiHolder emojiHolder = null;
            switch (itemViewTypeData.itemType) {
                case 0: {
                    EmptyItemsHolder emptyItemsHolder = (EmptyItemsHolder) baseViewHolder;
                    emptyItemsHolder.iconView.setImageResource(R.mipmap.ic_no_user_dn);
                    emptyItemsHolder.noDataView.setText("还没有私信哦~");
                    return;
                }
                // A time row shows nothing new when its message is null; the label is kept from
                // the previous bind.
                case 1: {
                    TimeHolder timeHolder = (TimeHolder) baseViewHolder;
                    String time = messageItemData.time;
                    if (dialogMessageItem == null) {
                        return;
                    }
                    timeHolder.timeText.setText(time);
                    return;
                }
                // Cases 2 to 7 only pick which holder kind is bound; an unknown type returns
                // without binding.
                case 2:
                    textHolder = (PrivateSelfTextHolder) baseViewHolder;
                    break;
                case 3:
                    imageHolder = (PrivateSelfImageHolder) baseViewHolder;
                    break;
                case 4:
                    emojiHolder = (PrivateSelfEmojiHolder) baseViewHolder;
                    break;
                case 5:
                    textHolder = (PrivateOtherTextHolder) baseViewHolder;
                    break;
                case 6:
                    imageHolder = (PrivateOtherImageHolder) baseViewHolder;
                    break;
                case 7:
                    emojiHolder = (PrivateOtherEmojiHolder) baseViewHolder;
                    break;
                default:
                    return;
            }
            if (emojiHolder != null) {
                NotifyCallback notifyCallback = this.callback;
                emojiHolder.message = dialogMessageItem;
                emojiHolder.listener = notifyCallback;
                // The message and listener are set first, so even a null message clears the
                // holder's old message.
                if (dialogMessageItem == null) {
                    return;
                }
                SimpleUser simpleUser = dialogMessageItem.sender;
                String avatar = simpleUser != null ? simpleUser.avatar : null;
                ImageLoadUtils.loadAvatar(emojiHolder.getContext(), avatar, emojiHolder.avatarView);
                SimpleUserGroup userGroup;
                boolean isDisplayOfficial;
                // The official badge shows only when the sender and its group are present and the
                // group says to display it.
                if (simpleUser != null && (userGroup = simpleUser.group) != null) {
                    isDisplayOfficial = userGroup.isDisplayOfficial;
                } else {
                    isDisplayOfficial = false;
                }
                HashMap hashMap = UiUtils.levelIconMap;
                ViewUtils.setVisibilityState(emojiHolder.officeIcon, isDisplayOfficial, false);
                // Emoji rows come only from groups typed "group_type_emojis" in buildMessageItems;
                // the first element's emoji content is looked up in the emoji table for its image
                // URL.
                EmojiDatasUtil.EmojiItem emojiItem = EmojiDatasUtil.getEmojiItem(iQOOElementGroup.elements.get(0).data.emoji.emojiContent);
                ImageLoadUtils.loadUrl(emojiHolder.getContext(), emojiItem.url, new ImageViewTarget(emojiHolder.emojiImage));
                emojiHolder.itemView.setPadding(0, DensityUtils.dp2px(20.0f), 0, DensityUtils.dp2px(isLast ? 20.0f : 0.0f));
                return;
            }
            if (imageHolder != null) {
                NotifyCallback notifyCallback = this.callback;
                imageHolder.message = dialogMessageItem;
                imageHolder.listener = notifyCallback;
                if (dialogMessageItem == null) {
                    return;
                }
                SimpleUser simpleUser = dialogMessageItem.sender;
                String avatar = simpleUser != null ? simpleUser.avatar : null;
                ImageLoadUtils.loadAvatar(imageHolder.getContext(), avatar, imageHolder.avatarView);
                // A message counts as a GIF by either URL check and is loaded with the ImageConfig
                // maximum bounds and a 96dp size; any other image is loaded plain.
                if (StringUtils.isGifUrl(dialogMessageItem.imgUrl) || StringUtils.isSuffixOf(dialogMessageItem.imgUrl, ".gif")) {
                    ImageLoadUtils.loadWithSize(imageHolder.getContext(), dialogMessageItem.imgUrl, ImageConfig.maxWidth, ImageConfig.maxHeight, DensityUtils.dp2pxFor((Application) AppContext.appContext, 96.0f), imageHolder.imageView);
                } else {
                    ImageLoadUtils.loadPlain(imageHolder.getContext(), dialogMessageItem.imgUrl, imageHolder.imageView);
                }
                SimpleUserGroup userGroup;
                boolean isDisplayOfficial;
                if (simpleUser != null && (userGroup = simpleUser.group) != null) {
                    isDisplayOfficial = userGroup.isDisplayOfficial;
                } else {
                    isDisplayOfficial = false;
                }
                HashMap hashMap = UiUtils.levelIconMap;
                ViewUtils.setVisibilityState(imageHolder.officeIcon, isDisplayOfficial, false);
                imageHolder.itemView.setPadding(0, DensityUtils.dp2px(20.0f), 0, DensityUtils.dp2px(isLast ? 20.0f : 0.0f));
                return;
            }
            NotifyCallback notifyCallback = this.callback;
            textHolder.message = dialogMessageItem;
            textHolder.listener = notifyCallback;
            if (dialogMessageItem != null) {
                CharSequence text;
                // Text comes from the group's elements, or from the message's whole HTML content
                // when the group is null or has no elements.
                if (CollectionUtils.isEmptyCollection(iQOOElementGroup == null ? null : iQOOElementGroup.elements)) {
                    text = ElementHtmlUtils.htmlToText(dialogMessageItem.content);
                } else {
                    text = ElementHtmlUtils.elementsToText(iQOOElementGroup.elements);
                }
                textHolder.textView.setText(text);
                SimpleUser simpleUser = dialogMessageItem.sender;
                String avatar = simpleUser != null ? simpleUser.avatar : null;
                ImageLoadUtils.loadAvatar(textHolder.getContext(), avatar, textHolder.avatarView);
                SimpleUserGroup userGroup;
                boolean isDisplayOfficial;
                if (simpleUser != null && (userGroup = simpleUser.group) != null) {
                    isDisplayOfficial = userGroup.isDisplayOfficial;
                } else {
                    isDisplayOfficial = false;
                }
                HashMap hashMap = UiUtils.levelIconMap;
                ViewUtils.setVisibilityState(textHolder.officeIcon, isDisplayOfficial, false);
                textHolder.itemView.setPadding(0, DensityUtils.dp2px(20.0f), 0, DensityUtils.dp2px(isLast ? 20.0f : 0.0f));
            }
        }

        @Override
        public final List buildItems(PageListData<DialogMessageItem> pageListData) {
            // Rows are built from the last page item to the first, so the last item in the page
            // data appears at the top.
            ArrayList arrayList = new ArrayList<>();
            List pageData = pageListData.getPageData();
            long currentTimeMillis = DateUtils.currentTimeMillis();
            int sizeOf = CollectionUtils.sizeOf(pageData);
            // previousTime starts at 0, so the first message laid out always gets a separator;
            // later ones get one only after a gap of more than five minutes from the message above
            // them.
            long previousTime = 0;
            while (sizeOf > 0) {
                sizeOf--;
                DialogMessageItem dialogMessageItem = (DialogMessageItem) pageData.get(sizeOf);
                long parseDateTime = DateUtils.parseDateTime(dialogMessageItem.createdAt);
                if (Math.abs(parseDateTime - previousTime) > 300000L) {
                    String formatChatTime = DateUtils.formatChatTime(currentTimeMillis, parseDateTime);
                    BaseItemViewTypeData itemViewTypeData = new ItemViewTypeData<>(1);
                    MessageItemData messageItemData = new MessageItemData();
                    messageItemData.message = dialogMessageItem;
                    messageItemData.time = formatChatTime;
                    itemViewTypeData.itemData = messageItemData;
                    arrayList.add(itemViewTypeData);
                }
                arrayList.addAll(buildMessageItems(dialogMessageItem, false));
                // Each message is compared with the message shown just above it, not with the last
                // separator.
                previousTime = parseDateTime;
            }
            return arrayList;
        }

        @Override
        public final void onDataSet(PageListData<DialogMessageItem> pageListData, boolean replace) {
            // replace true replaces the stored pages with the new one; false merges the new page into
            // the existing ones.
            this.pageData = !replace ? PageMerger.mergePageList(this.pageData, pageListData, false, false) : pageListData;
        }

        @Override
        public final RecyclerView.ViewHolder createViewHolder(RecyclerView recyclerView, int viewType) {
            // Unknown view types get a PlaceholderHolder, which bindHolder leaves unbound through
            // its default case.
            if (viewType == 0) {
                return new EmptyItemsHolder(recyclerView);
            }
            if (viewType == 1) {
                return new TimeHolder(recyclerView);
            }
            if (viewType == 2) {
                return new PrivateSelfTextHolder(recyclerView);
            }
            if (viewType == 3) {
                return new PrivateSelfImageHolder(recyclerView);
            }
            if (viewType == 4) {
                return new PrivateSelfEmojiHolder(recyclerView);
            }
            if (viewType == 5) {
                return new PrivateOtherTextHolder(recyclerView);
            }
            if (viewType == 6) {
                return new PrivateOtherImageHolder(recyclerView);
            }
            if (viewType != 7) {
                return new PlaceholderHolder(recyclerView);
            }
            return new PrivateOtherEmojiHolder(recyclerView);
        }
    }

    /**
     * Row payload: time is set only for separator rows, message for every separator and message
     * row, and group only for rows built from an element group.
     */
    public static final class MessageItemData {
        public String time;
        public DialogMessageItem message;
        public IQOOElementGroup group;
    }

    public MessagePrivateFragment() {
        PermissionHelper.PermissionAgent picStorageAgent = new PermissionHelper.PermissionAgent<>();
        picStorageAgent.handler = new PermissionRationaleHandler() {
            @Override
            public final void onGranted() {
                // The picker opens for one image under request code 11001, which
                // onDealActivityResult handles.
                PageNavigator.openImagePicker(MessagePrivateFragment.this.getActivity(), 1, 11001);
            }

            @Override
            public final void onDenied() {
            }

            @Override
            public final void onRequestPermissions(String... strArr) {
                // The permission request uses the agent's own request code, so its result can be
                // routed back to the matching check.
                PermissionHelper.launchRequest(MessagePrivateFragment.this.getLauncherHelper(), 12002, strArr);
            }

            @Override
            public final int getRequestCode() {
                return 12002;
            }

            @Override
            public final int getTipResId() {
                return R.string.msg_of_storage_permission_for_read_photo;
            }
        };
        this.mPicStorageCallbackAgent = picStorageAgent;
        PermissionHelper.PermissionAgent cammeraWriteAgent = new PermissionHelper.PermissionAgent<>();
        cammeraWriteAgent.handler = new PermissionRationaleHandler() {
            @Override
            public final void onGranted() {
                // The output file is created before the camera opens; if it cannot be created the
                // camera is not opened and the field stays null.
                File outputFile = CommonUtils.createCameraFile();
                MessagePrivateFragment messagePrivateFragment = MessagePrivateFragment.this;
                messagePrivateFragment.mCammeraOutfile = outputFile;
                if (messagePrivateFragment.mCammeraOutfile == null) {
                    return;
                }
                PageNavigator.openCameraCapture(messagePrivateFragment.getActivity(), messagePrivateFragment.mCammeraOutfile);
            }

            @Override
            public final void onDenied() {
            }

            @Override
            public final void onRequestPermissions(String... strArr) {
                PermissionHelper.launchRequest(MessagePrivateFragment.this.getLauncherHelper(), 12022, strArr);
            }

            @Override
            public final int getRequestCode() {
                return 12022;
            }

            @Override
            public final int getTipResId() {
                return R.string.msg_of_storage_permission_for_read_photo;
            }
        };
        this.mCammeraWriteCallbackAgent = cammeraWriteAgent;
        PermissionHelper.PermissionAgent cammeraAgent = new PermissionHelper.PermissionAgent<>();
        cammeraAgent.handler = new PermissionRationaleHandler() {
            @Override
            public final void onGranted() {
                // Camera permission alone does not open the camera; the write-storage check runs
                // next and its granted handler opens the camera.
                MessagePrivateFragment.this.toOpenCameraByCheckWritePermission(true);
            }

            @Override
            public final void onDenied() {
            }

            @Override
            public final void onRequestPermissions(String... strArr) {
                PermissionHelper.launchRequest(MessagePrivateFragment.this.getLauncherHelper(), 12021, strArr);
            }

            @Override
            public final int getRequestCode() {
                return 12021;
            }

            @Override
            public final int getTipResId() {
                return R.string.msg_of_cammera_permission_for_take_photo;
            }
        };
        this.mCammeraCallbackAgent = cammeraAgent;
        // Row callbacks go through this forwarder to a MessageActionCallback bound to this
        // fragment.
        NotifyCallback.ForwardingNotifyCallback forwardingNotifyCallback = new NotifyCallback.ForwardingNotifyCallback();
        forwardingNotifyCallback.delegate = new MessageActionCallback(this);
        this.mCallbackAgent = forwardingNotifyCallback;
        TimeZone timeZone = DateUtils.GMT_ZONE;
    }

    private void initEmojiSelectorView() {
        EmojiSelectorView emojiSelectorView = (EmojiSelectorView) $(R.id.view_emoji);
        this.view_emoji = emojiSelectorView;
        // The emoji panel starts hidden; showEmojiMode makes it visible.
        ViewUtils.setVisibilityState(emojiSelectorView, false, false);
        this.view_emoji.setListener(new EmojiSelectorView.OnEmojiSelectedListener() {
            @Override
            public final void onDeleteClick() {
                MessagePrivateFragment messagePrivateFragment = MessagePrivateFragment.this;
                // A delete tap is ignored until the input box is bound.
                if (messagePrivateFragment.edt_msg == null) {
                    return;
                }
                InputUtils.deleteBeforeCursor(messagePrivateFragment.edt_msg);
            }

            @Override
            public final void onEmojiClick(EmojiDatasUtil.EmojiItem emojiItem) {
                // Emoji in the "QQ" category are inserted as their code into the input text; any
                // other emoji is sent at once as its own message, leaving the typed draft in
                // place.
                boolean equalsIgnoreCaseNullSafe = StringUtils.equalsIgnoreCaseNullSafe("QQ", emojiItem.category);
                MessagePrivateFragment messagePrivateFragment = MessagePrivateFragment.this;
                if (equalsIgnoreCaseNullSafe) {
                    InputUtils.insertText(messagePrivateFragment.edt_msg, emojiItem.code);
                } else {
                    messagePrivateFragment.sendMessage(emojiItem.code, false);
                }
            }
        });
    }

    /**
     * Loads one page of 20 messages. reload true starts over from the first page and scrolls to the
     * bottom; false asks for the page after the ones already loaded.
     */
    private void requestData(final boolean reload) {
        final PageListData<DialogMessageItem> pageListData;
        if (reload) {
            pageListData = null;
        } else {
            // On reload there are no previous pages, so the next page number starts from the
            // beginning; otherwise it follows the pages already held as UI data.
            pageListData = (PageListData) getUIData();
        }
        int nextPageNumber = PageMerger.nextPageNumber(pageListData);
        FragmentActivity activity = getActivity();
        int roomId = this.mRoomId;
        ResponseCallback<ResponsBean<PageListData<DialogMessageItem>>> responseCallback = new ResponseCallback<ResponsBean<PageListData<DialogMessageItem>>>() {
            @Override
            public final void onResponse(HttpResult<ResponsBean<PageListData<DialogMessageItem>>> httpResult) {
                MessagePrivateFragment messagePrivateFragment = MessagePrivateFragment.this;
                // The refresh indicator stops as soon as a response arrives.
                messagePrivateFragment.stopSmart();
                int code = ResponseUtils.getCode(httpResult.value);
                if (code == 0) {
                    PageListData<DialogMessageItem> data = ResponseUtils.getData(httpResult.value);
                    // UI data becomes the merge of the previous pages and the new one; on reload
                    // the previous side is null.
                    messagePrivateFragment.updateUIData(PageMerger.mergePageList(pageListData, data, false, false));
                    // The adapter changes only when the page has items, so an empty page leaves
                    // the rows as they are.
                    if (!CollectionUtils.isEmptyCollection(data == null ? null : data.getPageData())) {
                        messagePrivateFragment.getAdapter().setData(data, reload, null);
                        if (reload) {
                            messagePrivateFragment.scrollToBottomDelay();
                        }
                    }
                } else {
                    ToastUtils.showText(ResponseUtils.getMessage(httpResult.value));
                    if (reload) {
                        // A server error during reload gives the adapter null data; during paging
                        // the current rows stay.
                        messagePrivateFragment.getAdapter().setData(null, reload, null);
                    }
                }
            }

            @Override
            public final Object convert(okhttp3.Response body) throws JSONException {
                // Each message in a successful page is passed through dealMessageItem while the
                // body is converted, before it reaches onResponse.
                ResponsBean<PageListData<DialogMessageItem>> bean = (ResponsBean) super.convert(body);
                if (ResponseUtils.getCode(bean) == 0) {
                    PageListData<DialogMessageItem> data = bean.Data;
                    List<DialogMessageItem> pageData = data == null ? null : data.getPageData();
                    int sizeOf = CollectionUtils.sizeOf(pageData);
                    for (int i = 0; i < sizeOf; i++) {
                        DialogMessageItem.dealMessageItem(pageData.get(i));
                    }
                }
                return bean;
            }

            @Override
            public final void onResult(HttpResult<ResponsBean<PageListData<DialogMessageItem>>> httpResult, boolean timeout, boolean connectError) {
                super.onResult(httpResult, timeout, connectError);
                MessagePrivateFragment.this.stopSmart();
            }

            @Override
            public final void onNetworkResult(boolean timeout) {
                // Timeouts show no toast here; other network failures show the generic
                // request-failed message.
                if (!timeout) {
                    ToastUtils.showRes(R.string.msg_request_failed);
                }
            }
        };
        HashMap hashMap = new HashMap<>();
        // The room goes in as a filter, with the page number and 20 items per page, on API host
        // index 4.
        WhiteHostManager.putFilter(hashMap, "roomId", roomId);
        hashMap.put("page", Integer.valueOf(nextPageNumber));
        hashMap.put("perPage", 20);
        ForumApi.sendGetRequest(activity, WhiteHostManager.buildApiUrl(4, "chat/message/list", hashMap), responseCallback);
    }

    private void sendImage(String url, int attachmentId) {
        showProgressDialog();
        // Posts a type-2 message whose content is the attachment id as a string; the progress
        // dialog stays up until onFinished.
        ForumApi.sendChatMessage(getActivity(), this.mUid, 2, StringUtils.toStringSafe(Integer.valueOf(attachmentId)), new ResponseCallback<ResponsBean<DialogMessageItem>>() {
            @Override
            public final void onResponse(HttpResult<ResponsBean<DialogMessageItem>> httpResult) {
                if (ResponseUtils.getCode(httpResult.value) == 0) {
                    MessagePrivateFragment.this.getAdapter().addMessage(ResponseUtils.getData(httpResult.value));
                    MessagePrivateFragment.this.scrollToBottomDelay();
                } else {
                    ToastUtils.showText(ResponseUtils.getMessage(httpResult.value));
                }
            }

            @Override
            public final void onNetworkResult(boolean timeout) {
                if (!timeout) {
                    ToastUtils.showRes(R.string.msg_request_failed);
                }
            }

            @Override
            public final void onFinished() {
                MessagePrivateFragment.this.dismissProgressDialog();
            }
        });
    }

    /**
     * Posts a message of type 1 and needs a login; without one nothing is sent. clearInput true clears the
     * input on success. Emoji sent straight from the panel pass false so a typed draft survives.
     */
    private void sendMessage(String text, final boolean clearInput) {
        if (!checkLogin()) {
            return;
        }
        ForumApi.sendChatMessage(getActivity(), this.mUid, 1, text, new ResponseCallback<ResponsBean<DialogMessageItem>>() {
            @Override
            public final void onResponse(HttpResult<ResponsBean<DialogMessageItem>> httpResult) {
                if (ResponseUtils.getCode(httpResult.value) == 0) {
                    // The input is cleared only after the server accepts the message, so a failed
                    // send keeps the text.
                    if (clearInput) {
                        MessagePrivateFragment.this.edt_msg.setText((CharSequence) null);
                    }
                    // The returned message is appended on the own side and the list is scrolled to
                    // it.
                    MessagePrivateFragment.this.getAdapter().addMessage(ResponseUtils.getData(httpResult.value));
                    MessagePrivateFragment.this.scrollToBottomDelay();
                    return;
                }
                ToastUtils.showText(ResponseUtils.getMessage(httpResult.value));
            }

            @Override
            public final Object convert(okhttp3.Response body) throws JSONException {
                ResponsBean<DialogMessageItem> bean = (ResponsBean) super.convert(body);
                // The returned message is passed through dealMessageItem during conversion, as
                // page items are.
                if (ResponseUtils.getCode(bean) == 0) {
                    DialogMessageItem.dealMessageItem(ResponseUtils.getData(bean));
                }
                return bean;
            }

            @Override
            public final void onNetworkResult(boolean timeout) {
                if (!timeout) {
                    ToastUtils.showRes(R.string.msg_request_failed);
                }
            }
        });
    }

    /**
     * The four show* methods set the panel flags, the emoji icon and panel visibility together, so
     * at most one panel is visible. hideInputBar hides the input bar (alpha 0) when called while the
     * keyboard is up. onGlobalLayout sets alpha back to 1 when keyboard visibility changes.
     */
    private void showDefault(boolean hideInputBar) {
        this.isPicAndCammeraShow = false;
        this.isEmojiShow = false;
        this.iv_emoji.setImageResource(R.mipmap.ic_to_emoji);
        ViewUtils.setVisibilityState(this.view_emoji, false, false);
        ViewUtils.setVisibilityState(this.l_pic_cammera, false, false);
        InputUtils.hideKeyboard(this.edt_msg, getActivity());
        this.l_inputs.setAlpha(hideInputBar ? 0.0f : 1.0f);
    }

    private void showEmojiMode(boolean hideInputBar) {
        this.isPicAndCammeraShow = false;
        this.isEmojiShow = true;
        this.iv_emoji.setImageResource(R.mipmap.ic_to_input_publish_black);
        ViewUtils.setVisibilityState(this.view_emoji, this.isEmojiShow, false);
        ViewUtils.setVisibilityState(this.l_pic_cammera, false, false);
        InputUtils.hideKeyboard(this.edt_msg, getActivity());
        this.l_inputs.setAlpha(hideInputBar ? 0.0f : 1.0f);
    }

    private void showPicAndCammeraMode(boolean hideInputBar) {
        this.isPicAndCammeraShow = true;
        this.isEmojiShow = false;
        this.iv_emoji.setImageResource(R.mipmap.ic_to_emoji);
        ViewUtils.setVisibilityState(this.view_emoji, false, false);
        ViewUtils.setVisibilityState(this.l_pic_cammera, this.isPicAndCammeraShow, false);
        InputUtils.hideKeyboard(this.edt_msg, getActivity());
        this.l_inputs.setAlpha(hideInputBar ? 0.0f : 1.0f);
    }

    private void showSoftMode(boolean hideInputBar) {
        this.isPicAndCammeraShow = false;
        this.isEmojiShow = false;
        this.iv_emoji.setImageResource(R.mipmap.ic_to_emoji);
        ViewUtils.setVisibilityState(this.view_emoji, false, false);
        ViewUtils.setVisibilityState(this.l_pic_cammera, false, false);
        // Unlike the other modes, this one shows the keyboard instead of hiding it.
        InputUtils.showKeyboard(this.edt_msg);
        this.l_inputs.setAlpha(hideInputBar ? 0.0f : 1.0f);
    }

    private void toGetUserOfHimInfo() {
        ForumApi.getUser(this, this.mUid, 0, new ResponseCallback<ResponsBean<UserOfMine>>() {
            @Override
            public final void onResponse(HttpResult<ResponsBean<UserOfMine>> httpResult) {
                if (ResponseUtils.getCode(httpResult.value) == 0) {
                    // The profile is stored before updateMessgeStateUI, which waits until one's
                    // own profile has also arrived.
                    MessagePrivateFragment.this.mUserOfHim = ResponseUtils.getData(httpResult.value);
                    MessagePrivateFragment.this.updateMessgeStateUI();
                    return;
                }
                ToastUtils.showText(ResponseUtils.getMessage(httpResult.value));
            }

            @Override
            public final void onNetworkResult(boolean timeout) {
                if (!timeout) {
                    ToastUtils.showRes(R.string.msg_request_failed);
                }
            }
        });
    }

    private void uploadImage(final ImageUploadItem imageUploadItem) {
        showProgressDialog();
        String filePath = imageUploadItem.path;
        // Uploads the file as an attachment of type 4; on success sendImage posts it, showing its
        // own progress dialog.
        FileUploader.uploadAttachment(4, 0, new ResponseCallback<ResponsBean<UploadResult>>() {
            @Override
            public final void onResponse(HttpResult<ResponsBean<UploadResult>> httpResult) {
                if (ResponseUtils.getCode(httpResult.value) == 0) {
                    UploadResult data = ResponseUtils.getData(httpResult.value);
                    imageUploadItem.setUploadResult(data);
                    MessagePrivateFragment.this.sendImage(data.url, data.id);
                    return;
                }
                ToastUtils.showText(ResponseUtils.getMessage(httpResult.value));
                // onResult is called by hand on a server error, as it is on cancel, so the
                // progress dialog is dismissed on these paths too.
                onResult(null, false, false);
            }

            @Override
            public final void onCancelled() {
                onResult(null, false, false);
            }

            @Override
            public final void onResult(HttpResult<ResponsBean<UploadResult>> httpResult, boolean timeout, boolean connectError) {
                super.onResult(httpResult, timeout, connectError);
                MessagePrivateFragment.this.dismissProgressDialog();
            }
        }, imageUploadItem, filePath);
    }

    @Override
    public void dealArgments(Bundle bundle) {
        super.dealArgments(bundle);
        // Missing integer arguments default to 0.
        this.mUid = BundleUtils.getInt(bundle, "private_message_uid", 0);
        this.mRoomId = BundleUtils.getInt(bundle, "private_message_room_id", 0);
        this.mUsername = BundleUtils.getString(bundle, "private_message_username");
        this.editMsg = BundleUtils.getString(bundle, "private_message_save_data");
    }

    @Override
    public PrivateMessageAdapter initAdapter() {
        PrivateMessageAdapter privateMessageAdapter = new PrivateMessageAdapter();
        // The adapter gets the forwarder rather than the callback itself, so onDestroy can detach
        // the callback.
        privateMessageAdapter.callback = this.mCallbackAgent;
        privateMessageAdapter.setTagForUICallback(getTagForUICallback()).setSizeCallback(getSizeCallback());
        return privateMessageAdapter;
    }

    @Override
    public boolean onDealActivityResult(int requestCode, int resultCode, Intent intent) {
        // Picker result: a ClipData uses only its first item, and an empty clip or an unresolvable
        // URI ends silently. Without ClipData the intent data is used, and a missing path shows a
        // toast and resets the picker state. Every path returns true, so this code never reaches
        // the base class.
        if (requestCode == 11001) {
            if (resultCode == Activity.RESULT_OK) {
                if (intent == null) {
                    return true;
                }
                ClipData clipData = intent.getClipData();
                ImageUploadItem imageUploadItem;
                if (clipData != null) {
                    if (clipData.getItemCount() <= 0) {
                        return true;
                    }
                    Uri uri = clipData.getItemAt(0).getUri();
                    if (uri == null || StringUtils.isEmptyString(uri.getPath())) {
                        return true;
                    }
                    UploadRequest resolve = UriResolver.resolve(uri);
                    if (resolve == null) {
                        return true;
                    }
                    imageUploadItem = new ImageUploadItem(resolve.path);
                } else {
                    Uri data = intent.getData();
                    if (data == null || StringUtils.isEmptyString(data.getPath())) {
                        ToastUtils.showRes(R.string.msg_toast_picture_selector_failed_remind);
                        SpManager.getSystemSettings().resetPickerState();
                        return true;
                    }
                    UploadRequest resolve = UriResolver.resolve(data);
                    if (resolve == null) {
                        return true;
                    }
                    imageUploadItem = new ImageUploadItem(resolve.path);
                }
                uploadImage(imageUploadItem);
            }
            return true;
        }
        if (requestCode == 11005) {
            // Camera result: the captured file is announced to the media scanner, then uploaded; a
            // cancelled capture or a missing file does nothing.
            if (resultCode == Activity.RESULT_OK && this.mCammeraOutfile != null) {
                Intent scanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                scanIntent.setData(Uri.fromFile(this.mCammeraOutfile));
                getActivity().sendBroadcast(scanIntent);
                final String path = this.mCammeraOutfile.getPath();
                uploadImage(new ImageUploadItem(path));
            }
            return true;
        }
        // Results for the permission request codes re-run the matching check with request false; any
        // other code goes to the base class.
        if (requestCode != 12002) {
            if (requestCode != 12021) {
                if (requestCode != 12022) {
                    return super.onDealActivityResult(requestCode, resultCode, intent);
                }
                toOpenCameraByCheckWritePermission(false);
                return true;
            }
            toOpenCameraByCheckPermission(false);
            return true;
        }
        openPicSelectorByCheckPermission(false);
        return true;
    }

    /**
     * request is true when started from a tap and false when re-checking after a result. Where
     * SdkVersionUtils allows skipping, the picker opens directly; otherwise WRITE_EXTERNAL_STORAGE
     * is checked.
     */
    public void openPicSelectorByCheckPermission(boolean request) {
        PermissionHelper.PermissionAgent permissionAgent = this.mPicStorageCallbackAgent;
        if (SdkVersionUtils.canSkipPermission()) {
            permissionAgent.runGranted();
            return;
        }
        int permissionType = PermissionHelper.getPermissionType("android.permission.WRITE_EXTERNAL_STORAGE");
        PermissionHelper.checkAndRun(getActivity(), request, permissionAgent, permissionType);
    }

    /**
     * Scrolls so the last row sits at the top edge offset 0; with no rows, or a layout manager
     * that is not linear, nothing happens.
     */
    private void scrollToBottom() {
        RecyclerView recycler = getRecycler();
        if (recycler == null) {
            return;
        }
        RecyclerView.Adapter adapter = recycler.getAdapter();
        if (adapter != null && adapter.getItemCount() > 0) {
            RecyclerView.LayoutManager layoutManager = getRecycler().getLayoutManager();
            if (!(layoutManager instanceof LinearLayoutManager)) {
                return;
            }
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(adapter.getItemCount() - 1, 0);
        }
    }

    private void scrollToBottomDelay() {
        scrollToBottom();
        // A second scroll 500 ms later lands on the last row again if rows were added or resized
        // in the meantime.
        MainPostDelayed(new Runnable() {
            @Override
            public void run() {
                MessagePrivateFragment.this.scrollToBottom();
            }
        }, 500L);
    }

    private void sendMessage() {
        // Sends the input text and clears the input on success.
        sendMessage(StringUtils.toStringSafe(this.edt_msg.getText()), true);
    }

    public void sendReportPrivateMessage(ReportDialog reportDialog, String reason, DialogMessageItem dialogMessageItem) {
        if (!checkLogin()) {
            return;
        }
        ReportCallback reportCallback = new ReportCallback(reportDialog);
        // Reports the message as content type 5 with its id and the reason; ReportCallback
        // dismisses the dialog on success.
        ForumApi.reportContent(5, dialogMessageItem.id, reportCallback, this, reason);
    }

    public final void showReportPrivateMessageDialog(final DialogMessageItem dialogMessageItem) {
        if (!checkLogin()) {
            return;
        }
        // The report dialog's result is the reason string, passed on together with the captured
        // message.
        DialogUtils.showSafely(ReportDialog.create(getActivity(), new DialogListener.SimpleDialogListener<ReportDialog, String>() {
            @Override
            public final void onResult(BaseDialog baseDialog, Object result, int requestCode) {
                ReportDialog reportDialog = (ReportDialog) baseDialog;
                String reason = (String) result;
                MessagePrivateFragment.this.sendReportPrivateMessage(reportDialog, reason, dialogMessageItem);
            }
        }));
    }

    private void startTimer() {
        stopTask();
        if (this.timer == null) {
            this.timer = new Timer();
        }
        this.timerTask = new PollTimerTask();
        this.timer.schedule(this.timerTask, 0L, this.perTime);
    }

    private void stopTask() {
        TimerTask timerTask = this.timerTask;
        if (timerTask == null) {
            return;
        }
        timerTask.cancel();
    }

    private void toGetUserOfSelfInfo() {
        ForumApi.getCurrentUser(this, new ResponseCallback<ResponsBean<UserOfMine>>() {
            @Override
            public final void onResponse(HttpResult<ResponsBean<UserOfMine>> httpResult) {
                if (ResponseUtils.getCode(httpResult.value) == 0) {
                    MessagePrivateFragment.this.mUserOfMine = ResponseUtils.getData(httpResult.value);
                    MessagePrivateFragment.this.updateMessgeStateUI();
                    return;
                }
                ToastUtils.showText(ResponseUtils.getMessage(httpResult.value));
            }

            @Override
            public final void onNetworkResult(boolean timeout) {
                if (!timeout) {
                    ToastUtils.showRes(R.string.msg_request_failed);
                }
            }
        });
    }

    /**
     * The camera check runs first; its granted handler then starts the write check, which opens
     * the camera.
     */
    private void toOpenCameraByCheckPermission(boolean request) {
        PermissionHelper.PermissionAgent permissionAgent = this.mCammeraCallbackAgent;
        PermissionHelper.checkAndRun(getActivity(), request, permissionAgent, 3);
    }

    private void toOpenCameraByCheckWritePermission(boolean request) {
        PermissionHelper.PermissionAgent permissionAgent = this.mCammeraWriteCallbackAgent;
        PermissionHelper.checkAndRun(getActivity(), request, permissionAgent, 2);
    }

    private void updateMessgeStateUI() {
        UserOfMine him = this.mUserOfHim;
        UserOfMine me = this.mUserOfMine;
        if (him == null) {
            return;
        }
        if (me == null) {
            return;
        }
        // The chat is open when either user's group allows chat or the other user's messageAble
        // says so. Send is enabled only when the chat is open and the input is not empty; for
        // example, with neither group allowing chat and messageAble false, all four controls are
        // disabled.
        boolean hisChatAllowed = him.getGroup().isChatAllowed;
        boolean myChatAllowed = me.getGroup().isChatAllowed;
        boolean sendEnabled = false;
        boolean chatOpen = hisChatAllowed || myChatAllowed || him.messageAble();
        View sendView = this.tv_send;
        if (chatOpen) {
            EditText editText = this.edt_msg;
            if (editText != null && !StringUtils.isEmptyText(editText.getText())) {
                sendEnabled = true;
            }
        }
        ViewUtils.setViewEnabled(sendView, sendEnabled);
        ViewUtils.setViewEnabled(this.edt_msg, chatOpen);
        ViewUtils.setViewEnabled(this.iv_emoji, chatOpen);
        ViewUtils.setViewEnabled(this.iv_add, chatOpen);
        // The hint explains why sending is blocked, or shows the normal prompt.
        this.edt_msg.setHint(messageUnableMsg());
    }

    public String getEditMessage() {
        // Returns the current input text as a string.
        return StringUtils.toStringSafe(this.edt_msg.getText());
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_message_private;
    }

    @Override
    public PageRoute getTechReportPage() {
        return PageRoute.PAGE_My_Message_Of_Private;
    }

    @Override
    public void initData() {
        initDataByCheckLogin();
    }

    @Override
    public ViewTreeObserver.OnGlobalLayoutListener initOnGlobalLayoutListener() {
        return new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                MessagePrivateFragment messagePrivateFragment = MessagePrivateFragment.this;
                // Runs on every layout pass and keeps isSoftShow in step with the keyboard.
                boolean isKeyboardShown = InputUtils.isKeyboardShown(messagePrivateFragment.getActivity().getWindow(), false);
                boolean wasSoftShow = messagePrivateFragment.isSoftShow;
                messagePrivateFragment.isSoftShow = isKeyboardShown;
                if (isKeyboardShown) {
                    int softKeyboardHeight = InputUtils.getSoftKeyboardHeight(messagePrivateFragment.getActivity().getWindow());
                    // While the keyboard is up, the emoji panel height is set to the keyboard
                    // height, so opening the panel keeps the input bar at the same place.
                    if (softKeyboardHeight != messagePrivateFragment.view_emoji.getLayoutParams().height) {
                        messagePrivateFragment.view_emoji.getLayoutParams().height = softKeyboardHeight;
                    }
                }
                // When keyboard visibility changes, the input bar is made visible again, the size
                // container is laid out again, and the window's decor view is scrolled back to its
                // origin.
                if (wasSoftShow != isKeyboardShown) {
                    messagePrivateFragment.l_inputs.setAlpha(1.0f);
                    messagePrivateFragment.l_size.requestLayout();
                    messagePrivateFragment.getActivity().getWindow().getDecorView().scrollTo(0, 0);
                }
            }
        };
    }

    @Override
    public IQOOEventReceiver initReceiver() {
        return new IQOOEventReceiver.IQOOEventReceiverIPM() {
            @Override
            public void onEventReceived(Event event) {
                // Only events with code 65284 reload the chat; all other events are ignored.
                if (event.getCode() != 65284) {
                    return;
                }
                MessagePrivateFragment.this.initDataByCheckLogin();
            }
        };
    }

    @Override
    public void initRecycler(RecyclerView recyclerView) {
        PrivateLayoutManager privateLayoutManager = new PrivateLayoutManager(getContext());
        recyclerView.setLayoutManager(privateLayoutManager);
        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // When the recycler's height changes, resetPadding runs and every row is rebound,
                // which recomputes the last-row padding.
                if (Math.abs(top - bottom) != Math.abs(oldTop - oldBottom)) {
                    MessagePrivateFragment.this.resetPadding((LinearLayoutManager) privateLayoutManager);
                    MessagePrivateFragment.this.getAdapter().notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener initRefreshAndLoadmoreListener() {
        return new com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
                // Load more reloads from the first page, and pull-to-refresh fetches the next page
                // and merges it; load more is disabled in initRefresher.
                MessagePrivateFragment.this.requestData(true);
            }

            @Override
            public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
                MessagePrivateFragment.this.requestData(false);
            }
        };
    }

    @Override
    public void initRefresher(IqooSmartRefreshLayout iqooSmartRefreshLayout) {
        super.initRefresher(iqooSmartRefreshLayout);
        // Load more is turned off, so pulling to refresh is the only gesture that requests more
        // pages.
        iqooSmartRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        Toolbar toolbar = (Toolbar) $(R.id.toolbar);
        toolbar.setNavigationOnClickListener(getActionBarClick());
        this.tv_title = (TextView) toolbar.findViewById(R.id.tv_title);
        this.tv_title.setText(this.mUsername);
        this.l_size = $(R.id.l_size);
        this.l_inputs = $(R.id.l_inputs);
        this.edt_msg = (EditText) $(R.id.edt_msg);
        this.iv_emoji = (ImageView) $(R.id.iv_emoji);
        this.iv_add = (ImageView) $(R.id.iv_add);
        this.view_emoji = (EmojiSelectorView) $(R.id.view_emoji);
        this.l_pic_cammera = $(R.id.l_pic_cammera);
        this.iv_pic = $(R.id.iv_pic);
        this.iv_cammera = $(R.id.iv_cammera);
        View sendView = $(R.id.tv_send);
        this.tv_send = sendView;
        // Send starts disabled; the restored draft below is set before the watcher is added, so it
        // does not enable send until updateMessgeStateUI runs.
        ViewUtils.setViewEnabled(sendView, false);
        this.edt_msg.setText(this.editMsg);
        this.edt_msg.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                ViewUtils.setViewEnabled(MessagePrivateFragment.this.tv_send, !StringUtils.isEmptyText(editable));
            }
        });
        this.edt_msg.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // On finger-up, keyboard mode is entered only when the keyboard is not already
                // shown; returning false lets the EditText handle the touch itself.
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    MessagePrivateFragment messagePrivateFragment = MessagePrivateFragment.this;
                    if (InputUtils.isKeyboardShown(messagePrivateFragment.getActivity().getWindow(), false)) {
                        return false;
                    }
                    messagePrivateFragment.showSoftMode(false);
                    return false;
                }
                return false;
            }
        });
        // Send uses its own forwarder, and the other four buttons share mClick, which tells them
        // apart by view.
        ViewUtils.setClickListenerClearTag(this.tv_send, this.mClickSend);
        ViewUtils.setClickListenerClearTag(this.iv_pic, this.mClick);
        ViewUtils.setClickListenerClearTag(this.iv_emoji, this.mClick);
        ViewUtils.setClickListenerClearTag(this.iv_cammera, this.mClick);
        ViewUtils.setClickListenerClearTag(this.iv_add, this.mClick);
        initEmojiSelectorView();
    }

    public int messageUnableMsg() {
        UserOfMine him = this.mUserOfHim;
        UserOfMine me = this.mUserOfMine;
        boolean hisChatAllowed = him == null ? false : him.getGroup().isChatAllowed;
        boolean myChatAllowed = him != null ? me.getGroup().isChatAllowed : false;
        boolean isFans = BoolUtils.isTrue(him.getFans());
        boolean isFollow = BoolUtils.isTrue(him.getFollow());
        // A specific hint is chosen only when neither group allows chat. For example, with both
        // isFansChat and isFollowChat set, fans true and follow false, the result is the
        // need-follow-by-each message. Every other combination falls through to the normal send
        // prompt.
        if (!hisChatAllowed && !myChatAllowed) {
            boolean isFansChat = him.isFansChat;
            if (isFansChat && him.isFollowChat) {
                if (!isFans && !isFollow) {
                    return R.string.dialog_remind_msg_message_need_follow_and_followed_by_each;
                }
                if (!isFans) {
                    return R.string.dialog_remind_msg_message_need_followed_by_each;
                }
                if (!isFollow) {
                    return R.string.dialog_remind_msg_message_need_follow_by_each;
                }
            } else if (isFansChat) {
                if (!isFollow) {
                    return R.string.dialog_remind_msg_message_need_follow;
                }
            } else if (him.isFollowChat && !isFans) {
                return R.string.dialog_remind_msg_message_need_followed_by_him;
            }
        }
        return R.string.msg_send_message;
    }

    @Override
    public boolean needRequestDataAfterTokenChecked() {
        return true;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The root view gets a listener that only logs focus changes.
        getActivity().getWindow().getDecorView().getRootView().setOnFocusChangeListener(new FocusLogListener());
    }

    @Override
    public void onActivityPermissionResult(PermissionHelper.PermissionResult permissionResult, Map<String, Boolean> map) {
        super.onActivityPermissionResult(permissionResult, map);
        int requestCode = permissionResult.requestCode;
        // Same code mapping as onDealActivityResult: re-run the matching check with request false.
        if (requestCode != 12002) {
            if (requestCode != 12021) {
                // Request codes other than these three are left to the base class.
                if (requestCode == 12022) {
                    toOpenCameraByCheckWritePermission(false);
                    return;
                }
                return;
            }
            toOpenCameraByCheckPermission(false);
            return;
        }
        openPicSelectorByCheckPermission(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the forwarder's delegate, dropping its link to this fragment through
        // MessageActionCallback.
        this.mCallbackAgent.delegate = null;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initDataByCheckLogin() {
        // When not logged in, the refresh indicator stops and the three loads wait for the login
        // listener, which runs the same loads once login finishes.
        if (!checkLogin(true, new LoginResultListener() {
            @Override
            public void onLoginEnd() {
            }

            @Override
            public void onLoginFinished(String str) {
                MessagePrivateFragment.this.requestData(true);
                MessagePrivateFragment.this.toGetUserOfHimInfo();
                MessagePrivateFragment.this.toGetUserOfSelfInfo();
            }
        })) {
            stopSmart();
            return;
        }
        // Loads the first page and both profiles; input controls change only after both profiles
        // arrive.
        requestData(true);
        toGetUserOfHimInfo();
        toGetUserOfSelfInfo();
    }

    private void releaseTask() {
        stopTask();
        if (this.timerTask == null) {
            return;
        }
        this.timer.cancel();
        this.timer = null;
    }

    public static SimpleUser createUser(UserOfMine userOfMine) {
        // Returns null for null input; otherwise copies only the id, avatar, username and
        // nickname.
        if (userOfMine == null) {
            return null;
        }
        SimpleUser simpleUser = new SimpleUser();
        simpleUser.id = userOfMine.getId();
        simpleUser.avatar = userOfMine.getAvatarUrl();
        simpleUser.username = userOfMine.getUsername();
        simpleUser.nickname = userOfMine.getNickname();
        return simpleUser;
    }

    private void resetPadding(LinearLayoutManager linearLayoutManager) {
    }
}
