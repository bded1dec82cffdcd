/*
 * Shows a paged, pull-to-refresh list of reply and @-mention notifications. From each row the user
 * can open the related thread, like the reply, or answer it in a ReplyDialog that can carry one
 * image. Pages come from the "notification" endpoint, are merged with the fragment's stored data
 * and are handed to NotifyAdapter, which turns them into typed rows and binds each row to a shared
 * NotifyCallback that forwards row actions back to the fragment. showReplyDialog keeps the dialog
 * in mDialog, so an image picked later through onDealActivityResult can be attached to it before
 * sendCommentContent posts the text. Successful likes and replies are also reported as tracking
 * events.
 */
package com.cymerio.bbs.message;

import convert.BoolUtils;

import toast.ToastUtils;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import app.remind.BaseDialog;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.account.login.LoginTokenManager;
import app.account.login.LoginResultListener;
import app.api.FileUploader;
import app.api.ForumApi;
import app.api.ResponseUtils;
import api.UrlBuilder;
import app.api.UserManager;
import app.display.SwipeDismissConfig;
import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;
import app.message.ui.MessageHolderBase;
import app.message.ui.NotifyReplyOrAtHolder;
import app.notify.NotifyCallback;
import app.remind.DialogListener;
import app.remind.DialogUtils;
import app.res.AppContext;
import app.text.CollectionUtils;
import app.text.StringUtils;
import app.thread.holder.EmptyItemsHolder;
import app.tracking.PageRoute;
import app.tracking.PageTracker;
import app.tracking.SensorsTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;
import app.ui.InputUtils;
import app.ui.ViewUtils;
import app.upload.media.ImageUploadItem;
import app.http.HttpResult;

import adapter.BaseViewHolderAdapter;
import adapter.SimpleAdapter;

import ui.holder.BaseFragmentHolder;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import image.ImageConfig;
import density.DensityUtils;
import com.cymerio.bbs.live_photo.v1.PermissionHelper;
import permission.SdkVersionUtils;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import delegate.AdapterDelegate;
import viewholder.BaseViewHolder;
import placeholder.PlaceholderHolder;
import builder.ElementGroupBuilder;
import permission.PermissionRationaleHandler;
import ui.selector.UploadRequest;
import app.net.ResponseCallback;

import message.ui.ReplyDialog;
import message.ui.ImageUploadCallback;
import dialog.DialogLifecycleListener;

import activity.ActivityHelper;
import app.activity.ActivityProvider;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.BaseRefreshRecyclerFragment;
import com.cymerio.bbs.thread.CommentItemData;
import com.cymerio.bbs.thread.ThreadReplyItemData;
import com.cymerio.bbs.utils.AnimatorUtil;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.utils.PageMerger;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.utils.UriResolver;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.base_app.activity.manager.BaseActionActivity;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.net.response.beans.NotifyThreadItemData;
import com.leaf.net.response.beans.NotifyThreadItemDataNew;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.PrivateMsgItemData;
import com.leaf.net.response.beans.SimpleUser2;
import com.leaf.net.response.beans.UnReadMessageCount;
import com.leaf.net.response.beans.base.ResponsBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 回复和@ 列表
 *
 */
public class MessageNotifyReplyOrAtFragment extends BaseRefreshRecyclerFragment<PageListData<NotifyThreadItemData>, NotifyThreadItemData, MessageNotifyReplyOrAtFragment.NotifyAdapter> {

    //持有的 Dialog 实例
    private ReplyDialog mDialog;

    /**
     * Callback given to the adapter in place of the fragment's own implementation. Its delegate is
     * set in the constructor and set to null in onDestroy, so the agent stops holding the
     * anonymous class that captures this fragment.
     */
    private final NotifyCallback.ForwardingNotifyCallback mCallbackAgent = new NotifyCallback.ForwardingNotifyCallback();

    /**
     * Permission agent for reading photos. Its handler is set in the constructor.
     * openPicSelectorByCheckPermission either calls proceed on it directly or passes it to
     * PermissionHelper.checkAndRequest.
     */
    private final PermissionHelper.PermissionAgent mPicStorageCallbackAgent = new PermissionHelper.PermissionAgent<>();

    /**
     * Wires both agents in the constructor. They are therefore ready before initAdapter or the
     * permission helpers use them.
     */
    public MessageNotifyReplyOrAtFragment() {
        // Of the callback methods in this list, only playPraiseAnimation, replyToNotify,
        // openNotifyThread and praiseReply do any work. The rest are empty or return null/false
        // because this screen has no system, private-message or unread views.
        mCallbackAgent.delegate = new NotifyCallback() {
            @Override
            public void refreshList() {
            }

            @Override
            public void openSystemNotify(NotifyThreadItemDataNew item) {
            }

            @Override
            public void playPraiseAnimation(ImageView view, ImageView animView, NotifyThreadItemData data) {
                // like is the state after the tap. If isLiked is not true, like becomes true and
                // the animation gets ic_praise_small_dn then ic_praise_small_new_s_2. When
                // unliking, the two icons are passed in the reverse order.
                boolean like = !BoolUtils.isTrue(data.isLiked);
                AnimatorUtil.playSwapAnimation(view, animView, like ? R.mipmap.ic_praise_small_dn : R.mipmap.ic_praise_small_new_s_2,
                        like ? R.mipmap.ic_praise_small_new_s_2 : R.mipmap.ic_praise_small_dn);
            }

            @Override
            public UnReadMessageCount getUnreadCount() {
                // No unread counter on this screen, so null is returned.
                return null;
            }

            @Override
            public void showDialogMessage(MessageHolderBase holder, DialogMessageItem item, String label, String value) {
            }

            @Override
            public boolean hasUnread() {
                // This list never reports unread items.
                return false;
            }

            @Override
            public void replyToNotify(NotifyThreadItemData data) {
                // The thread-deleted check runs first and wins over everything else. The dialog
                // opens only when neither the post nor the replied-to post is deleted. For
                // example, threadIsDeleted false with replyPostIsDeleted true falls through to the
                // "评论已删除" toast.
                if (BoolUtils.isTrue(data.threadIsDeleted)) {
                    ToastUtils.showToast("帖子已删除");
                    return;
                }
                if (!BoolUtils.isTrue(data.postIsDeleted) && !BoolUtils.isTrue(data.replyPostIsDeleted)) {
                    showReplyDialog(data);
                    return;
                }
                ToastUtils.showToast("评论已删除");
            }

            @Override
            public void openNotifyThread(NotifyThreadItemData data, boolean toReply) {
                // Taps on unapproved threads are ignored with no message. This check runs before
                // the deleted check, so an unapproved deleted thread shows no toast either.
                if (!BoolUtils.isTrue(data.threadIsApproved)) {
                    return;
                }
                if (BoolUtils.isTrue(data.threadIsDeleted)) {
                    ToastUtils.showToast("帖子已删除");
                    return;
                }
                // Picks the post to scroll to. With toReply and isReply true it is replyPostId.
                // With toReply true and isReply false it is postId. Without toReply it is 0. For
                // example, toReply=true, isReply=false, postId=57 opens the thread at post 57.
                int replyPostId;
                if (toReply) {
                    if (BoolUtils.isTrue(data.isReply)) {
                        replyPostId = data.replyPostId;
                    } else {
                        replyPostId = data.postId;
                    }
                } else {
                    replyPostId = 0;
                }
                // postType 0, 1 and 2 each open a different detail page. Any other value, such as
                // 7, which sendCommentContent labels, opens nothing here.
                int postType = data.postType;
                if (postType == 0) {
                    PageNavigator.openThreadDetailsByPageId(getActivity(), data.threadId, replyPostId, getTechPageName());
                } else if (postType == 1) {
                    PageNavigator.openThreadDetailsByPageIdAlt(getActivity(), data.threadId, replyPostId, getTechPageName());
                } else if (postType == 2) {
                    PageNavigator.openFeedbackThreadDetail(getActivity(), data.threadId, replyPostId, getTechPageName());
                }
            }

            @Override
            public void openPraiseNotifications() {
            }

            @Override
            public void praiseReply(NotifyReplyOrAtHolder holder, NotifyThreadItemData data) {
                // The deleted-thread check happens here. The login check and the toggling are left
                // to toPraiseReply.
                if (BoolUtils.isTrue(data.threadIsDeleted)) {
                    ToastUtils.showToast("帖子已删除");
                    return;
                }
                toPraiseReply(holder, data);
            }

            @Override
            public void openSystemNotifications() {
            }

            @Override
            public void openNotifySpecial(NotifyThreadItemDataNew item) {
            }

            @Override
            public void openConversation(PrivateMsgItemData data) {
            }

            @Override
            public void openReplyAtNotifications() {
            }

            @Override
            public void removeNewThreadNotify(NotifyThreadItemDataNew item) {
            }

            @Override
            public void openNewNotifyThread(NotifyThreadItemDataNew item, boolean toReply) {
            }

            @Override
            public void showPrivateMsg(PrivateMsgItemData data) {
            }

            @Override
            public void showDialogItem(DialogMessageItem item) {
            }
        };
        // onGranted opens the image picker with 11002, the code onDealActivityResult matches for a
        // picked gallery image. onDenied does nothing, so the reply dialog stays as it was.
        mPicStorageCallbackAgent.handler = new PermissionRationaleHandler() {
            @Override
            public void onGranted() {
                PageNavigator.openImagePicker(getActivity(), 1, 11002);
            }

            @Override
            public void onDenied() {
            }

            @Override
            public void requestPermissions(String... permissions) {
                // Requests permissions with code 12002, the same value getRequestCode returns and
                // that onActivityPermissionResult and onDealActivityResult route back to
                // openPicSelectorByCheckPermission.
                PermissionHelper.requestPermissions(getLauncherHelper(), 12002, permissions);
            }

            @Override
            public int getRequestCode() {
                return 12002;
            }

            @Override
            public int getTipResId() {
                return R.string.msg_of_storage_permission_for_read_photo;
            }
        };
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_message_notify_reply;
    }

    @Override
    public void initView(View mainView) {
        super.initView(mainView);
        // The toolbar's back arrow reuses the base fragment's action-bar click handler.
        Toolbar toolbar = (Toolbar) $(R.id.toolbar);
        toolbar.setNavigationOnClickListener(getActionBarClick());
    }

    @Override
    public boolean needRequestDataAfterTokenChecked() {
        return true;
    }

    @Override
    public void dealArgments(Bundle bundle) {
        super.dealArgments(bundle);
    }

    @Override
    public NotifyAdapter initAdapter() {
        // The adapter receives the forwarding agent, not the delegate itself. Clearing the
        // delegate in onDestroy therefore affects every row already bound. The size and UI-tag
        // callbacks are passed through so NotifyAdapter.bindHolder can copy them into each holder.
        NotifyAdapter notifyAdapter = new NotifyAdapter();
        notifyAdapter.callback = mCallbackAgent;
        ((BaseViewHolderAdapter) notifyAdapter.setSizeCallback(getSizeCallback())).setTagForUICallback(getTagForUICallback());
        return notifyAdapter;
    }

    @Override
    public void initData() {
        // Initial loading goes through the login check rather than requesting directly.
        initDataByCheckLogin();
    }

    @Override
    public OnRefreshLoadMoreListener initRefreshAndLoadmoreListener() {
        return new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout layoutProvider) {
                // Pull-to-refresh always restarts from the first page and discards the stored data
                // in the merge.
                requestReplyNotifyList(true);
            }

            @Override
            public void onLoadMore(RefreshLayout layoutProvider) {
                // Load-more continues from the page after the data currently stored in the UI.
                requestReplyNotifyList(false);
            }
        };
    }

    @Override
    public IQOOEventReceiver initReceiver() {
        return new IQOOEventReceiver.IQOOEventReceiverIPM() {
            @Override
            public void onEventReceived(Event message) {
                // Event 65284 reloads the list from the first page through the same login check as
                // initData. Every other event code is ignored.
                switch (message.getCode()) {
                    case 65284:
                        initDataByCheckLogin();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The delegate is cleared after super.onDestroy so the base teardown still sees a wired
        // callback.
        mCallbackAgent.delegate = null;
    }

    @Override
    public PageRoute getTechReportPage() {
        // Page identifier used by createTechReportPoint for the tracking events sent from this
        // fragment.
        return PageRoute.PAGE_My_Message_Of_Reply_And_AT;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * 在检查token的基本上
     * 再加上检查登录
     */
    private void initDataByCheckLogin() {
        //检查登录
        if (!checkLogin(true, new LoginResultListener() {
            // Runs only when checkLogin returned false and the user then completes login, so the
            // first page is fetched at that point instead of immediately.
            @Override
            public void onLoginFinished(String result) {
                requestReplyNotifyList(true);
            }

            @Override
            public void onLoginEnd() {
            }
        })) {
            // No request is sent on this path, so stopSmart is called here just as the list
            // callbacks call it when a request ends.
            stopSmart();
            return;
        }
        requestReplyNotifyList(true);
    }

    /**
     * 点赞
     */
    private void toPraiseReply(final BaseFragmentHolder baseItemHolder, final NotifyThreadItemData itemData) {
        // Not logged in means nothing happens. No request is sent and the like state is unchanged.
        if (!checkLogin()) return;
        // Same toggle rule as playPraiseAnimation. An item whose isLiked is null or false is
        // liked, and a liked item is unliked.
        final boolean like = !BoolUtils.isTrue(itemData.isLiked);
        // The reply post id and the post id are both sent, together with the desired new state
        // rather than a toggle command.
        ForumApi.setPostLiked(getActivity()
                , itemData.replyPostId
                , itemData.postId
                , like
                , new ResponseCallback<ResponsBean>() {
                    @Override
                    public void onSuccess(HttpResult<ResponsBean> response) {
                        // A response code of 0 is the only success case. Any other code leaves
                        // isLiked untouched and shows the server message.
                        int code = ResponseUtils.getCode(response.value);
                        if (code == 0) {
                            if (like) {
                                // Only likes are tracked, not unlikes. The record may be null or
                                // already reported, which the checks below handle.
                                TrackRecord trackRecord = createTechReportPoint(TrackEvent.Event_PostLike);
                                // Reporting is synchronized on PageTracker.class and guarded by
                                // reported/enabled. Concurrent callbacks therefore enter this
                                // check one at a time.
                                synchronized (PageTracker.class) {
                                    if (trackRecord != null && !trackRecord.reported) {
                                        TrackEvent event = trackRecord.event;
                                        if (event != null && event.enabled && itemData != null) {
                                            // The notification carries no module, tag, content or
                                            // image data, so those keys are filled with fixed
                                            // empty or "false" values. Only the author and thread
                                            // fields come from itemData.
                                            HashMap map = PageTracker.buildBaseParams(trackRecord, null, null);
                                            map.put("forward_page", trackRecord.pageId);
                                            map.put("forward_module", trackRecord.pageName);
                                            SimpleUser2 user = itemData.user;
                                            map.put("is_follower", "false");
                                            // A missing user is reported as id "0" with empty name
                                            // and title. The group goes through nullToEmpty so it
                                            // is never null.
                                            map.put("author_iqooer_id", "" + (user == null ? 0 : user.getAccessUserId()));
                                            map.put("author_iqooer_name", user == null ? "" : user.nickname);
                                            map.put("author_iqooer_group", StringUtils.nullToEmpty(UserManager.getGroupName(user)));
                                            map.put("author_iqooer_title", user == null ? "" : user.titleName);
                                            // post_id is the thread id, not the liked post id.
                                            map.put("post_id", "" + itemData.threadId);
                                            map.put("post_title", itemData.threadTitle);
                                            map.put("post_type", "");
                                            map.put("post_time", PageTracker.formatTime(itemData.createdAt));
                                            map.put("module", "");
                                            map.put("tag", "");
                                            map.put("post_content", StringUtils.nullToEmpty(""));
                                            map.put("word_count", "" + StringUtils.wordCount(""));
                                            map.put("image_count", "0");
                                            map.put("is_featured", "false");
                                            map.put("is_pinned", "false");
                                            map.put("is_homepage_pinned", "false");
                                            map.put("is_hot", "false");
                                            map.put("is_recommended", "false");
                                            map.put("is_sunken", "false");
                                            SensorsTracker.report(trackRecord.event.code, SensorsTracker.toJson(map));
                                        }
                                    }
                                }
                            }
                            // Stores the new state so the next tap toggles the other way. Only
                            // after that is the holder notified through onPageShow, so it sees the
                            // updated flag.
                            itemData.isLiked = BoolUtils.valueOrDefault(like, true);
                            //发出通知
                            baseItemHolder.onPageShow();
                        } else {
                            ToastUtils.showToast(ResponseUtils.getMessage(response.value));
                        }
                    }

                    @Override
                    public void onComplete(boolean timeout) {
                    }
                });
    }

    /**
     * 请求系统通知列表
     * <p>
     * 根据 isFirstPage 判断 请求第一页还是 加载更多
     *
     * @param isFirstPage 判断是否刷新
     */
    private void requestReplyNotifyList(final boolean isFirstPage) {
        // Without a login, neither refresh nor load-more sends a request.
        if (!checkLogin()) return;
        // A first-page load merges against null, so earlier pages are dropped. Load-more merges
        // against the data currently stored in the UI. This value is captured before the request,
        // so it is the state at send time.
        final PageListData<NotifyThreadItemData> currentData = (isFirstPage) ? null : getUIData();
        // The first page is numbered 0. Later pages come from PageMerger.nextPageNumber on the
        // stored data.
        int page = (isFirstPage) ? 0 : PageMerger.nextPageNumber(currentData);
        FragmentActivity activity = getActivity();
        ResponseCallback<ResponsBean<PageListData<NotifyThreadItemData>>> callback =
                new ResponseCallback<ResponsBean<PageListData<NotifyThreadItemData>>>() {
                    @Override
                    public void onSuccess(HttpResult<ResponsBean<PageListData<NotifyThreadItemData>>> response) {
                        // Refresh/load state is stopped before the code is checked, so it ends on
                        // both success and server error.
                        stopSmart();
                        int code = ResponseUtils.getCode(response.value);
                        if (code == 0) {

                            PageListData<NotifyThreadItemData> newData = ResponseUtils.getData(response.value);

                            //mergeData
                            PageListData<NotifyThreadItemData> dataMerged = PageMerger.mergePageList(currentData, newData, false, false);
                            // The merged result becomes the stored UI data, which the next
                            // load-more reads as currentData.
                            updateUIData(dataMerged);
                            // 加载更多&无新数据，不刷新ui
                            if (isFirstPage || !CollectionUtils.isEmptyCollection(newData.getPageData())) {
                                getAdapter().setData(newData, isFirstPage, null);
                            }
                        } else {
                            ToastUtils.showToast(ResponseUtils.getMessage(response.value));
                        }
                    }

                    @Override
                    public void onRequestError(HttpResult<ResponsBean<PageListData<NotifyThreadItemData>>> response, boolean timeout, boolean connectError) {
                        // On a transport error the base handling runs first, and then the
                        // refresh/load state is stopped as on success.
                        super.onRequestError(response, timeout, connectError);
                        stopSmart();
                    }

                    @Override
                    public void onComplete(boolean timeout) {
                        if (!timeout) {
                            ToastUtils.showToastRes(R.string.msg_request_failed);
                        }
                    }
                };
        String baseUrl = UrlBuilder.baseUrl;
        HashMap map = new HashMap<>();
        // The filter asks for the related and replied notification types together, which makes up
        // this reply-and-@ list.
        UrlBuilder.addFilter(map, "type", "related,replied");
        // Ten items per page. The page number is the value computed above, for example 0 on
        // refresh.
        map.put("perPage", 10);
        map.put("page", page);
        ForumApi.sendGetRequest(activity, UrlBuilder.buildUrl("notification", map), callback);
    }

    @Override
    public void onActivityPermissionResult(PermissionHelper.PermissionResult result, Map<String, Boolean> permissionRequestResultArray) {
        super.onActivityPermissionResult(result, permissionRequestResultArray);
        // When the permission request with code 12002 returns, the check is repeated without a
        // rationale. The agent then either proceeds to the picker or stops.
        switch (result.requestCode) {
            case 12002:
                openPicSelectorByCheckPermission(false);
                break;
        }
    }

    /**
     * withRationale is true when called from the dialog's image button and false when re-checking
     * after a permission result.
     */
    public void openPicSelectorByCheckPermission(boolean withRationale) {
        // This local variable is the same object as the field. It only shortens the references
        // below.
        PermissionHelper.PermissionAgent mPicStorageCallbackAgent = this.mPicStorageCallbackAgent;
        // On SDK versions where images can be read without a permission, the agent proceeds
        // straight to its handler's onGranted, which opens the picker.
        if (SdkVersionUtils.canReadImagesWithoutPermission()) {
            mPicStorageCallbackAgent.proceed();
        } else {
            // Otherwise the write-storage permission is mapped to a PermissionHelper type and
            // checked. checkAndRequest may ask the user before the agent proceeds.
            int permissionType = PermissionHelper.getPermissionType("android.permission.WRITE_EXTERNAL_STORAGE");
            PermissionHelper.checkAndRequest(getActivity(), withRationale, mPicStorageCallbackAgent, permissionType);
        }
    }

    @Override
    public boolean onDealActivityResult(int requestCode, int resultCode, Intent data) {
        // Each code handled here returns true to mark the result consumed. Unknown codes go to the
        // base class.
        switch (requestCode) {
            // 11002 is the gallery picker started by the permission handler. Cancelled results are
            // consumed without any change to the dialog.
            case 11002:
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null) return true;
                    ClipData clipData = data.getClipData();
                    // Multi-selection path. Entries with a null URI, an empty path or no resolved
                    // UploadRequest are skipped. For example, 3 picked items with one empty path
                    // give a list of 2. onPicsSelected uses only the first entry and returns on an
                    // empty list.
                    if (clipData != null) {
                        ArrayList<ImageUploadItem> itemList = new ArrayList<>();
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            Uri uri = clipData.getItemAt(i).getUri();
                            if (uri == null || StringUtils.isEmptyString(uri.getPath())) {
                                continue;
                            }
                            UploadRequest resolve = UriResolver.resolve(uri);
                            if (resolve != null) {
                                itemList.add(new ImageUploadItem(resolve.path));
                            }
                        }
                        onPicsSelected(itemList);
                    } else {
                        // Single-item path. Unlike the ClipData path, a missing URI or path here
                        // shows a toast and records the failure in the system settings.
                        Uri uri = data.getData();
                        if (uri == null || StringUtils.isEmptyString(uri.getPath())) {
                            ToastUtils.showToastRes(R.string.msg_toast_picture_selector_failed_remind);
                            SpManager.getSystemSettings().markPickerFailed();
                            return true;
                        }
                        UploadRequest resolve = UriResolver.resolve(uri);
                        // A URI that cannot be resolved is consumed with no message.
                        if (resolve == null) return true;
                        ArrayList<ImageUploadItem> itemList = new ArrayList<>();
                        itemList.add(new ImageUploadItem(resolve.path));
                        onPicsSelected(itemList);
                    }
                }
                //停止回调
                return true;

            // 11001 follows the single-item rules of 11002 but shows no toast and records nothing
            // when the URI is unusable.
            case 11001:
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null) return true;
                    Uri uri = data.getData();
                    if (uri == null || StringUtils.isEmptyString(uri.getPath())) {
                        return true;
                    }
                    UploadRequest resolve = UriResolver.resolve(uri);
                    if (resolve == null) return true;
                    ArrayList<ImageUploadItem> itemList = new ArrayList<>();
                    itemList.add(new ImageUploadItem(resolve.path));
                    onPicsSelected(itemList);
                }
                //停止回调
                return true;
            // A 12002 result coming back as an activity result re-runs the permission check
            // without a rationale, as onActivityPermissionResult does.
            case 12002:
                openPicSelectorByCheckPermission(false);
                return true;
            default:
                return super.onDealActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Requires mDialog to have been set by showReplyDialog. The picked image is attached to that
     * dialog and only the first list element is used.
     */
    private void onPicsSelected(List<ImageUploadItem> list) {
        if (CollectionUtils.isEmptyCollection(list)) return;
        ReplyDialog dialog = this.mDialog;
        ImageUploadItem item = list.get(0);
        // Replaces any image already attached to the dialog. The thumbnail below is loaded at
        // 104dp by 104dp into the dialog's image view.
        dialog.imageUpload = item;
        if (item != null) {
            ImageLoadUtils.loadWithBounds(dialog.getContext2(), item.path, ImageConfig.placeholder, ImageConfig.error,
                    DensityUtils.dpToPx(104.0F), DensityUtils.dpToPx(104.0F), dialog.unitImage);
            ViewUtils.setViewVisibility(dialog.progressBar, View.VISIBLE);
        }
        //开始上传处理
        ReplyDialog currentDialog = this.mDialog;
        if (currentDialog.imageUpload != null) {
            ViewUtils.setVisibilityState(currentDialog.picLayout, true, false);
            ProgressBar progressBar = currentDialog.progressBar;
            ViewUtils.setViewVisibility(progressBar, View.VISIBLE);
            ImageUploadItem upload = currentDialog.imageUpload;
            // An item whose image is already set needs no upload, so the spinner is hidden.
            // Otherwise the upload starts and ImageUploadCallback is bound to this dialog to
            // receive the result.
            if (upload.image != null) {
                ViewUtils.setViewVisibility(progressBar, View.GONE);
            } else {
                FileUploader.uploadAttachment(1, 0, new ImageUploadCallback(currentDialog), upload, upload.path);
            }
        }
    }

    public void sendCommentContent(final String comment, final NotifyThreadItemData data, final ReplyDialog replyDialog) {

        if (!checkLogin()) return;

        // isFirst decides the endpoint. isReply decides which post ids go to createReply.
        final boolean isFirst = BoolUtils.isTrue(data.isFirst);
        final boolean isReply = BoolUtils.isTrue(data.isReply);

        int threadId = data.threadId;

        // An image counts only after its upload has filled image. While it is still uploading, or
        // when there is none, picId is an empty string.
        String picId = (replyDialog.imageUpload != null && replyDialog.imageUpload.image != null) ? replyDialog.imageUpload.image.id : "";

        // isFirst true sends a new post to the thread through createPost. Otherwise a reply to a
        // post is sent through createReply.
        if (isFirst) {
            ResponseCallback<ResponsBean<ThreadReplyItemData>> replyCallback = new ResponseCallback<ResponsBean<ThreadReplyItemData>>() {
                @Override
                public void onSuccess(HttpResult<ResponsBean<ThreadReplyItemData>> response) {
                    int code = ResponseUtils.getCode(response.value);
                    if (code == 0) {

                        ThreadReplyItemData threadItemData = ResponseUtils.getData(response.value);

                        // Guarded by the same null, reported and enabled checks as the like event,
                        // under the same PageTracker.class lock.
                        TrackRecord trackRecord = createTechReportPoint(TrackEvent.Event_PostComment_Reply);
                        synchronized (PageTracker.class) {
                            if (trackRecord != null && !trackRecord.reported) {
                                TrackEvent event = trackRecord.event;
                                if (event != null && event.enabled && data != null) {
                                    HashMap map = PageTracker.buildBaseParams(trackRecord, null, null);
                                    map.put("interact_type", trackRecord.event.label);
                                    map.put("comment_content", StringUtils.nullToEmpty(threadItemData == null ? "" : threadItemData.content));
                                    // threadUserId is parsed with a default of 0. is_author is
                                    // "true" only when it equals the stored current user id.
                                    int threadUserId = BoolUtils.toIntOr(data.threadUserId, 0);
                                    map.put("is_author", "" + (SpManager.getUserSettings().getUserId() == threadUserId));
                                    map.put("is_follower", "false");
                                    String threadContent = data.getThreadContent();
                                    // A top-level post has no replied-to commenter, so every
                                    // comment_iqooer field and the original content are reported
                                    // empty.
                                    map.put("comment_iqooer_id", "");
                                    map.put("comment_iqooer_name", "");
                                    map.put("comment_iqooer_group", "");
                                    map.put("comment_iqooer_title", "");
                                    map.put("original_comment_content", "");
                                    map.put("author_iqooer_id", StringUtils.nullToEmpty(data.threadUserId));
                                    map.put("author_iqooer_name", StringUtils.nullToEmpty(data.threadNickname));
                                    map.put("author_iqooer_group", StringUtils.nullToEmpty(data.threadUserGroups));
                                    map.put("author_iqooer_title", null);
                                    map.put("post_id", "" + data.threadId);
                                    map.put("post_title", data.threadTitle);
                                    String postTypeName;
                                    // postType 1, 2 and 7 get their own labels. Every other value,
                                    // including 0, gets the default label. For example, postType 2
                                    // reports "问题反馈".
                                    if (data.postType == 1) {
                                        postTypeName = "活动贴";
                                    } else if (data.postType == 2) {
                                        postTypeName = "问题反馈";
                                    } else if (data.postType == 7) {
                                        postTypeName = "动态";
                                    } else {
                                        postTypeName = "图文";
                                    }
                                    map.put("post_type", postTypeName);
                                    map.put("post_time", PageTracker.formatTime(data.createdAt));
                                    map.put("module", StringUtils.nullToEmpty(null));
                                    map.put("tag", StringUtils.nullToEmpty(null));
                                    map.put("post_content", StringUtils.nullToEmpty(threadContent));
                                    map.put("word_count", "" + StringUtils.wordCount(threadContent));
                                    map.put("image_count", "0");
                                    map.put("is_featured", "false");
                                    map.put("is_pinned", "false");
                                    map.put("is_homepage_pinned", "false");
                                    map.put("is_hot", "false");
                                    map.put("is_recommended", "false");
                                    map.put("is_sunken", "false");
                                    SensorsTracker.report(trackRecord.event.code, SensorsTracker.toJson(map));
                                }
                            }
                        }

                        // On success the dialog's image, target and text are cleared before it is
                        // dismissed. Because replyTarget becomes null, the next showReplyDialog
                        // treats any item as a new target.
                        ToastUtils.showToastRes(isFirst ? R.string.msg_reply_success : R.string.msg_comment_success);
                        if (replyDialog != null) {
                            replyDialog.resetImage();
                            replyDialog.replyTarget = null;
                            replyDialog.editText.setText(null);
                            DialogUtils.dismissSafely(replyDialog);
                        }
                    } else {
                        ToastUtils.showToast(ResponseUtils.getMessage(response.value));
                    }
                }

                @Override
                public void onComplete(boolean timeout) {
                    if (!timeout) {
                        ToastUtils.showToastRes(R.string.msg_request_failed);
                    }
                }
            };
            // The fragment itself is passed as the request owner, along with the thread id, post
            // type, text and picId.
            ForumApi.createPost(this, threadId, data.postType, comment, picId, replyCallback);
        } else {
            ResponseCallback<ResponsBean<CommentItemData>> commentCallback = new ResponseCallback<ResponsBean<CommentItemData>>() {

                @Override
                public void onSuccess(HttpResult<ResponsBean<CommentItemData>> response) {
                    int code = ResponseUtils.getCode(response.value);
                    if (code == 0) {
                        // The returned comment is used only to fill the tracking event.
                        CommentItemData commentItemData = ResponseUtils.getData(response.value);

                        TrackRecord trackRecord = createTechReportPoint(TrackEvent.Event_PostComment_Comment);
                        synchronized (PageTracker.class) {
                            if (trackRecord != null && !trackRecord.reported) {
                                TrackEvent event = trackRecord.event;
                                if (event != null && event.enabled && data != null) {
                                    HashMap map = PageTracker.buildBaseParams(trackRecord, null, null);
                                    map.put("interact_type", trackRecord.event.label);
                                    String content;
                                    // Null comment data and null content both become an empty
                                    // string.
                                    if (commentItemData == null || (content = commentItemData.content) == null) {
                                        content = "";
                                    }
                                    map.put("comment_content", content);
                                    int threadUserId = BoolUtils.toIntOr(data.threadUserId, 0);
                                    map.put("is_author", "" + (SpManager.getUserSettings().getUserId() == threadUserId));
                                    map.put("is_follower", "false");
                                    // The commenter comes from commentUser and falls back to
                                    // replyUser. It is null when no data came back, so the ids
                                    // below are reported as 0 or empty.
                                    CommentItemData.UserOfComment commentUser;
                                    if (commentItemData != null) {
                                        commentUser = commentItemData.commentUser;
                                        if (commentUser == null) {
                                            commentUser = commentItemData.replyUser;
                                        }
                                    } else {
                                        commentUser = null;
                                    }
                                    String threadContent = data.getThreadContent();
                                    // The original content depends on the notification action. A
                                    // reply uses the reply content, a comment uses the comment
                                    // content and an @ uses the thread content. Anything else
                                    // gives an empty string.
                                    String originalContent = data.isReplyAction() ? data.getReplyContent()
                                            : data.isCommentAction() ? data.getCommentContent()
                                            : data.isAtAction() ? threadContent : "";
                                    map.put("comment_iqooer_id", "" + (commentUser == null ? 0 : commentUser.id));
                                    map.put("comment_iqooer_name", commentUser == null ? "" : commentUser.nickname);
                                    // The group is taken from name when it is non-empty, otherwise
                                    // from groupName. It is empty when there is no commenter or
                                    // group.
                                    CommentItemData.Group groups = commentUser == null ? null : commentUser.groups;
                                    map.put("comment_iqooer_group", "" + StringUtils.nullToEmpty(groups == null ? null
                                            : !StringUtils.isEmptyString(groups.name) ? groups.name : groups.groupName));
                                    map.put("comment_iqooer_title", commentUser == null ? "" : commentUser.titleName);
                                    map.put("original_comment_content", originalContent);
                                    // Here the author id is the parsed int, so an unparsable id is
                                    // reported as "0". The top-level branch reports the raw string
                                    // instead.
                                    map.put("author_iqooer_id", "" + BoolUtils.toIntOr(data.threadUserId, 0));
                                    map.put("author_iqooer_name", StringUtils.nullToEmpty(data.threadUsername));
                                    map.put("author_iqooer_group", data.threadUserGroups);
                                    map.put("author_iqooer_title", null);
                                    map.put("post_id", "" + data.threadId);
                                    // This branch reports data.title, while the top-level branch
                                    // reports data.threadTitle.
                                    map.put("post_title", data.title);
                                    String postTypeName;
                                    if (data.postType == 1) {
                                        postTypeName = "活动贴";
                                    } else if (data.postType == 2) {
                                        postTypeName = "问题反馈";
                                    } else if (data.postType == 7) {
                                        postTypeName = "动态";
                                    } else {
                                        postTypeName = "图文";
                                    }
                                    map.put("post_type", postTypeName);
                                    map.put("post_time", PageTracker.formatTime(data.createdAt));
                                    map.put("module", StringUtils.nullToEmpty(null));
                                    map.put("tag", StringUtils.nullToEmpty(null));
                                    map.put("post_content", StringUtils.nullToEmpty(threadContent));
                                    map.put("word_count", "" + StringUtils.wordCount(threadContent));
                                    map.put("image_count", "0");
                                    map.put("is_featured", "false");
                                    map.put("is_pinned", "false");
                                    map.put("is_homepage_pinned", "false");
                                    map.put("is_hot", "false");
                                    map.put("is_recommended", "false");
                                    map.put("is_sunken", "false");
                                    SensorsTracker.report(trackRecord.event.code, SensorsTracker.toJson(map));
                                }
                            }
                        }

                        ToastUtils.showToastRes(isFirst ? R.string.msg_reply_success : R.string.msg_comment_success);
                        if (replyDialog != null) {
                            replyDialog.resetImage();
                            replyDialog.replyTarget = null;
                            replyDialog.editText.setText(null);
                            DialogUtils.dismissSafely(replyDialog);
                        }
                    } else {
                        ToastUtils.showToast(ResponseUtils.getMessage(response.value));
                    }
                }

                @Override
                public void onComplete(boolean timeout) {
                    if (!timeout) {
                        ToastUtils.showToastRes(R.string.msg_request_failed);
                    }
                }
            };
            // Chooses the ids for createReply. With isReply true, replyPostId is data.replyPostId
            // and postId is data.postId. Otherwise replyPostId is data.postId and postId is 0. For
            // example, isReply=false, postId=57 gives replyPostId=57 and postId=0.
            int replyPostId;
            int postId;
            int postType;
            if (isReply) {
                replyPostId = data.replyPostId;
                postId = data.postId;
                postType = data.postType;
            } else {
                replyPostId = data.postId;
                postType = data.postType;
                postId = 0;
            }
            ForumApi.createReply(this, threadId, postType, replyPostId, postId, comment, picId, commentCallback);
        }
    }

    /**
     * 回复
     */
    private void showReplyDialog(final NotifyThreadItemData data) {
        // A null item or an unapproved thread opens nothing and shows no message.
        if (data == null) return;
        if (!BoolUtils.isTrue(data.threadIsApproved)) return;
        // Only reply notifications need a post approval check. A comment, which is a reply that is
        // not first, needs replyPostIsApproved. A first reply needs postIsApproved.
        boolean isreply = BoolUtils.isTrue(data.isReply);
        boolean isComment = (isreply && !BoolUtils.isTrue(data.isFirst));
        if (isreply) {
            if (isComment) {
                if (!BoolUtils.isTrue(data.replyPostIsApproved)) {
                    return;
                }
            } else {
                if (!BoolUtils.isTrue(data.postIsApproved)) {
                    return;
                }
            }
        }

        // The login check comes after the approval checks. Any previous dialog is dismissed before
        // a new one is built.
        if (!checkLogin()) return;
        DialogUtils.dismissSafely(mDialog);

        FragmentActivity activity = getActivity();
        ActivityHelper.DialogSizeCallback sizeCallback = getSizeCallback();
        ActivityProvider.CommentCallback cb = getTagForUICallback();
        //dialog 事件监听
        DialogListener.SimpleDialogListener<ReplyDialog, String> dialogListener = new DialogListener.SimpleDialogListener<ReplyDialog, String>() {
            @Override
            public void onDismiss(BaseDialog instance) {
            }

            @Override
            public void onResult(BaseDialog baseDialog, Object result, int action) {
                ReplyDialog instance = (ReplyDialog) baseDialog;
                String input = (String) result;
                switch (action) {
                    case 1:
                        sendCommentContent(input, data, instance);
                        break;
                    case 2:
                        openPicSelectorByCheckPermission(true);
                        break;
                }
            }
        };

        //dialog 创建
        final ReplyDialog replyDialog = new ReplyDialog(activity);
        if (activity instanceof BaseActionActivity) {
            ((BaseActionActivity) activity).addLifecycleListener(new DialogLifecycleListener(replyDialog));
        }
        replyDialog.config = sizeCallback;
        replyDialog.contextProvider = cb;
        replyDialog.listener = dialogListener;
        // The add-image button is made visible in each new dialog.
        ViewUtils.setVisibilityState(replyDialog.addImageButton, true, false);

        // Stored before the dialog is shown, so a later picker result in onPicsSelected is
        // attached to this dialog.
        mDialog = replyDialog;

        // replyFlag starts from threadIsProhibited but is cleared for the thread's own author.
        // When it stays true, the switch, send button and text field are all disabled. For
        // example, a prohibited thread opened by someone else gets a disabled editor and a
        // different hint.
        replyDialog.replyFlag = BoolUtils.isTrue(data.threadIsProhibited);

        //判断是不是自己的贴子， 如果是自己的贴， 不影响用户发言了
        boolean isMyself = false;
        // The own-thread check runs only with a valid token. Otherwise isMyself stays false.
        if (LoginTokenManager.hasValidToken()) {
            isMyself = SpManager.getUserSettings().getUserId() == BoolUtils.toIntOr(data.threadUserId, 0);
        }
        if (isMyself) replyDialog.replyFlag = false;
        ViewUtils.setViewEnabled(replyDialog.switchButton, !replyDialog.replyFlag);
        ViewUtils.setViewEnabled(replyDialog.sendButton, !replyDialog.replyFlag);
        ViewUtils.setViewEnabled(replyDialog.editText, !replyDialog.replyFlag);


        // When the dialog's current target differs from this item, the target is replaced and the
        // text and image are reset. When it is the same item, the dialog is shown again with its
        // contents kept.
        NotifyThreadItemData target = replyDialog.replyTarget;
        if (target != data) {
            replyDialog.replyTarget = data;
            // A first-floor item gets the general reply hint and opens the keyboard. Other items
            // get a hint built from the target's nickname and do not open the keyboard.
            if (BoolUtils.isTrue(data.isFirst)) {
                replyDialog.resetImage();
                replyDialog.editText.setText(null);
                replyDialog.editText.setHint(replyDialog.replyFlag ? R.string.reply_edit_remind_enable : R.string.dialog_reply_hint_info);
                ViewUtils.setVisibilityState(replyDialog.emojiSelector, false, false);
                ViewUtils.showView(replyDialog.switchButton);
                DialogUtils.showSafely(replyDialog);
                InputUtils.showKeyboard(replyDialog.editText);
            } else {
                replyDialog.resetImage();
                NotifyThreadItemData _target = replyDialog.replyTarget;
                if (_target != null) {
                    String nickName = _target.nickname;
                    replyDialog.editText.setText(null);
                    if (replyDialog.replyFlag) {
                        replyDialog.editText.setHint(R.string.reply_edit_remind_enable);
                    } else {
                        replyDialog.editText.setHint(AppContext.getFormattedString(R.string.dialog_comment_reply_hint_info, nickName));
                    }
                    ViewUtils.setVisibilityState(replyDialog.emojiSelector, false, false);
                    ViewUtils.showView(replyDialog.switchButton);
                    DialogUtils.showSafely(replyDialog);
                }
            }
        } else {
            // Same target: the text and image are not reset. Only the emoji panel is hidden before
            // the dialog is shown with the keyboard.
            ViewUtils.setVisibilityState(replyDialog.emojiSelector, false, false);
            ViewUtils.showView(replyDialog.switchButton);
            DialogUtils.showSafely(replyDialog);
            InputUtils.showKeyboard(replyDialog.editText);
        }
    }

    /**
     * Builds and binds the list rows. Type 0 is a notification row, type 1 is the empty-state row
     * and type 2 is a small spacer placed before the first page.
     */
    public static final class NotifyAdapter extends SimpleAdapter<PageListData<NotifyThreadItemData>, NotifyThreadItemData> {

        /**
         * Set by initAdapter and passed to every notification row on bind.
         */
        public NotifyCallback callback;

        @Override
        public RecyclerView.ViewHolder createViewHolder(RecyclerView parent, int viewType) {
            RecyclerView.ViewHolder baseViewHolder = null;
            // Unknown view types fall back to a placeholder holder, so creation never returns
            // null.
            switch (viewType) {
                case 0:
                    baseViewHolder = new NotifyReplyOrAtHolder(parent);
                    break;
                case 1:
                    baseViewHolder = new EmptyItemsHolder(parent);
                    break;
                case 2:
                    baseViewHolder = new PlaceholderHolder(parent);
                    break;
                default:
                    baseViewHolder = new PlaceholderHolder(parent);
                    break;
            }
            return baseViewHolder;
        }

        @Override
        public void bindHolder(RecyclerView.ViewHolder holder, int position) {
            // Every holder gets the adapter's size and UI-tag callbacks before type-specific
            // binding. itemData is only used by type 0 rows.
            BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
            ItemViewTypeData viewTypeData = getItem(position);
            final NotifyThreadItemData itemData = (NotifyThreadItemData) viewTypeData.itemData;
            baseViewHolder.sizeCallback = sizeCallback;
            baseViewHolder.tagForUICallback = tagForUICallback;

            switch (viewTypeData.itemType) {
                case 0:
                    ((NotifyReplyOrAtHolder) baseViewHolder).bindItem(callback, itemData);
                    break;
                case 1:
                    EmptyItemsHolder noData = (EmptyItemsHolder) baseViewHolder;
                    // The empty state gets its own icon, two text lines in the same color, and
                    // 151dp of top padding.
                    noData.iconView.setImageResource(R.mipmap.ic_no_data_reply_or_at);
                    noData.noDataView.setText("还没有消息哦~");
                    noData.noDataMessageView.setText("多发帖子才能收获评论");
                    ViewUtils.setVisibilityState(noData.noDataMessageView, true, false);
                    int paddingV = SwipeDismissConfig.dpToPxForActivity(151.0F, noData.getActivity());
                    baseViewHolder.itemView.setPadding(0, paddingV, 0, 0);
                    noData.noDataView.setTextColor(AppContext.getColor2(R.color.color_dn_99_000000_66_e8e8e8));
                    noData.noDataMessageView.setTextColor(AppContext.getColor2(R.color.color_dn_99_000000_66_e8e8e8));
                    break;
                case 2:
                    PlaceholderHolder placeholderHolder = (PlaceholderHolder) baseViewHolder;
                    // The placeholder is a 4dp transparent spacer.
                    placeholderHolder.bind(DensityUtils.dpToPxForActivity(4.0F, getActivity()), AppContext.getColor2(R.color.color_transparent));
                    break;
                default:
                    break;
            }
        }

        @Override
        public List buildItems(PageListData<NotifyThreadItemData> pageListData) {
            final ArrayList<BaseItemViewTypeData> sourceList = new ArrayList<>();
            List<NotifyThreadItemData> pageData = (pageListData == null) ? null : pageListData.getPageData();
            if (CollectionUtils.isEmptyCollection(pageData)) {
                //插入本地
                if (CollectionUtils.sizeOf(items.items) <= 0) {
                    ElementGroupBuilder.addPlaceholder(1, sourceList);
                }
            } else {
                if (getDataSize() == 0) {
                    ElementGroupBuilder.addPlaceholder(2, sourceList);
                }
                final int len = CollectionUtils.sizeOf(pageData);
                if (len > 0) {
                    for (int i = 0; i < len; i++) {
                        BaseItemViewTypeData item = new ItemViewTypeData<>(0);
                        item.itemData = pageData.get(i);
                        sourceList.add(item);
                    }
                }
            }
            return sourceList;
        }

        @Override
        public final AdapterDelegate getDelegate() {
            // The adapter acts as its own delegate.
            return this;
        }
    }

}
