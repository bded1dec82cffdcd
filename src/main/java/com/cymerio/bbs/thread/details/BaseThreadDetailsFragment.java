package com.cymerio.bbs.thread.details;

import convert.BoolUtils;

import toast.ToastUtils;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.account.login.LoginTokenManager;
import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.UserManager;
import app.api.WhiteHostManager;
import app.dialog.RemindDeleteDialog;
import app.dialog.ReplyDialog;
import app.dialog.ReplyManagerDialog;
import app.dialog.ReportDialog;
import app.dialog.RewardDialog;
import app.dialog.ThreadManagerDialog;
import dialogs.ThreadTopDialog;
import dialog.DialogLifecycleListener;
import app.http.HttpResult;
import app.listener.ThreadCallbacks;
import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;
import app.remind.SingleButtonDialog;
import app.text.CollectionUtils;
import app.text.StringUtils;
import app.thread.ThreadDetailsState;
import app.thread.dialog.ReplySortOrder;
import app.thread.holder.CommentFootHolder;
import app.thread.holder.HostHeadHolder;
import app.thread.holder.ImageHolder;
import app.thread.holder.RecommendThreadHolder;
import app.thread.holder.ReplyCommentHolder;
import app.thread.holder.ReplyHeadHolder;
import app.thread.holder.ReplyItemHolder;
import app.thread.holder.ThreadActiveHolder;
import app.thread.holder.ThreadDetailAdapter;
import app.thread.holder.ThreadFormInfoHolder;
import app.thread.holder.ThreadHostFootHolder;
import app.thread.holder.VideoHolder;
import app.tracking.ClickEvent;
import app.tracking.PageTracker;
import app.tracking.SensorsTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;
import app.ui.ViewUtils;
import app.upload.media.ImageUploadItem;
import app.video.player.VideoPlayerManager;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.BaseRefreshRecyclerFragment;
import com.cymerio.bbs.thread.ActiveData;
import com.cymerio.bbs.thread.CommentItemData;
import com.cymerio.bbs.thread.FeedbackData;
import com.cymerio.bbs.thread.ThreadAllTypeSimpleInfo;
import com.cymerio.bbs.thread.ThreadReplyItemData;
import com.cymerio.bbs.thread.reply_comment.ReplyOrCommentImageItemIndexInfo;
import com.cymerio.bbs.utils.AnimatorUtil;
import com.cymerio.bbs.utils.CameraHelper;
import com.cymerio.bbs.utils.PageMerger;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.utils.UriResolver;
import com.cymerio.bbs.widgets.LivePhotoView;
import com.cymerio.bbs.widgets.ThreadActionControllerView;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.EventBusAgent;
import com.leaf.base_app.activity.manager.BaseActionActivity;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.html_parser.IQOOElement;
import com.leaf.net.response.beans.ContentForm;
import com.leaf.net.response.beans.ContentOperat;
import com.leaf.net.response.beans.FollowResult;
import com.leaf.net.response.beans.Image;
import com.leaf.net.response.beans.Lottery;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.PlateItem;
import com.leaf.net.response.beans.RecommendThreadCollection;
import com.leaf.net.response.beans.Topic;
import com.leaf.net.response.beans.User;
import com.leaf.net.response.beans.Video;
import com.leaf.net.response.beans.base.IProductItem;
import com.leaf.net.response.beans.base.ReportResultData;
import com.leaf.net.response.beans.base.ResponsBean;
import com.leaf.net.response.beans.base.SimpleResponse;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import com.cymerio.bbs.live_photo.v1.PermissionHelper;
import permission.SdkVersionUtils;

import okhttp3.Response;

import lifecycle.ActivityUtils;
import bundle.BundleUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import org.json.JSONException;
import org.json.JSONObject;

import compat.WindowCompat;

import recycler.GroupAdapter;

import permission.PermissionRationaleHandler;
import picker.PictureSelectorFragment;

import statusbar.StatusBarUtils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import video.ui.FullScreenHost;

import ui.selector.UploadRequest;

import app.net.ResponseCallback;

/**
 * TD is the subclass's host-data type. It is held as UI data, given to the adapter and passed to
 * the subclass's update hooks. The class implements ThreadCallbacks so list holders can call back
 * into it, FullScreenHost so the video can take over the screen, and ReplyActionCallback so the
 * bottom controller view can reach it through the forwarding agent.
 */
public abstract class BaseThreadDetailsFragment<TD> extends BaseRefreshRecyclerFragment<TD, ThreadDetailsState, ThreadDetailAdapter<TD>> implements ThreadCallbacks, FullScreenHost<Video>, ThreadActionControllerView.ReplyActionCallback {
    /**
     * Becomes true once the video leaves full screen after having been in it, and no code in this
     * class sets it back to false.
     */
    private boolean mIsExistFullScreen;
    /**
     * Whether the video is currently full screen. toChangeFullScreenState writes it and
     * dealCustomKeyBackUp reads it to decide whether the back key is consumed.
     */
    private boolean mIsFullScreen;
    /**
     * Built on the first showManagerDialog call and reused afterwards. Its buttons are
     * re-evaluated on every show, so each show reflects state changed by earlier operations.
     */
    private ThreadManagerDialog mManagerDialog;
    /**
     * Shared reply and comment composer. showReplyDialog creates it lazily and reuses it.
     * onPicsSelected and the delayed button clicks in onReplyItemClick assume it already exists
     * when they run.
     */
    public ReplyDialog mReplyActionsDialog;
    /**
     * Dialog for reporting the thread itself, created once and reused across showReportDialog
     * calls.
     */
    private ReportDialog mReportDialog;
    /**
     * Image position taken from the image_index argument, 0 when absent. It is exposed through
     * getDefaultImageIndex.
     */
    private int mImageIndex = 0;
    /**
     * Agent for the camera permission flow. The constructor builds it with request code 12022, and
     * onActivityPermissionResult matches that code to retry.
     */
    private final PermissionHelper.PermissionAgent mCammeraWriteCallbackAgent;

    /**
     * Both agents are built here because they are final fields and their handlers call back into
     * this fragment through getActivity and getLauncherHelper. The photo agent uses request code
     * 12002 and, once granted, opens the picker with code 11002, which onDealActivityResult
     * handles. The camera agent uses code 12022. Both onDenied handlers are empty, so a refusal
     * ends the flow without feedback.
     */
    public BaseThreadDetailsFragment() {
        PermissionHelper.PermissionAgent picAgent = new PermissionHelper.PermissionAgent<>();
        picAgent.handler = new PermissionRationaleHandler() {
            @Override
            public void onGranted() {
                // Code 11002 is the one matched by the multi-image branch of onDealActivityResult,
                // which turns the picked URIs into upload items.
                PageNavigator.openImagePicker(getActivity(), 1, 11002);
            }

            @Override
            public void onDenied() {

            }

            @Override
            public void onRequestPermissions(String... permissions) {
                // The same 12002 code is matched in onActivityPermissionResult and in
                // onDealActivityResult, and both re-run the picker flow.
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
        mPicStorageCallbackAgent = picAgent;
        PermissionHelper.PermissionAgent cameraAgent = new PermissionHelper.PermissionAgent<>();
        cameraAgent.handler = new PermissionRationaleHandler() {
            @Override
            public void onGranted() {
                // The camera helper singleton is created lazily before its first use, and later
                // grants reuse it.
                if (CameraHelper.instance == null) {
                    CameraHelper.instance = new CameraHelper();
                }
                FragmentActivity activity = getActivity();
                CameraHelper.openCamera(activity);
            }

            @Override
            public void onDenied() {

            }

            @Override
            public void onRequestPermissions(String... permissions) {
                // Code 12022 comes back through onActivityPermissionResult, which re-runs
                // toOpenCameraByCheckWritePermission without bypassing the check.
                PermissionHelper.requestPermissions(getLauncherHelper(), 12022, permissions);
            }

            @Override
            public int getRequestCode() {
                return 12022;
            }

            @Override
            public int getTipResId() {
                // The camera agent shows the same storage rationale text as the photo agent.
                return R.string.msg_of_storage_permission_for_read_photo;
            }
        };
        mCammeraWriteCallbackAgent = cameraAgent;
    }

    @Override
    public void updateReplyOrCommentDetailsState(boolean isDetails) {

    }

    /**
     * Delegate bound to this fragment in onCreate and unbound in onDestroy. The manager dialog,
     * the top dialog and every thread moderation operation read and update thread state through
     * it.
     */
    private final ThreadCallbacks.Delegate mThreadActionListenerAgent = new ThreadCallbacks.Delegate();

    public ThreadCallbacks.Delegate getThreadActionListenerAgent() {
        return mThreadActionListenerAgent;
    }

    /**
     * Called once from onCreate with the fragment's own delegate. A subclass can override it to
     * bind differently.
     */
    public void initThreadActionListener(ThreadCallbacks.Delegate agent) {
        agent.bind(this);
    }

    /**
     * Points the forwarding callback at this fragment so the controller view's reply actions
     * arrive here. onDestroy clears the same field.
     */
    public void initReplyActionCallback(ThreadActionControllerView.ForwardingReplyActionCallback agent) {
        agent.delegate = this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding happens after super.onCreate and before any view is built, so holders and the
        // controller view always find the agents pointing at this fragment.
        initThreadActionListener(mThreadActionListenerAgent);
        initReplyActionCallback(mReplyAgent);
    }

    public void onImageItemClick(Image image) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the forwarding target and unbinding the delegate stops late holder or
        // controller callbacks from reaching this destroyed fragment.
        mReplyAgent.delegate = null;
        mThreadActionListenerAgent.bind(null);
    }

    public abstract int getPostId();

    @Override
    public abstract String getTitle();

    @Override
    public abstract User getHostUser();

    public abstract String getPlainText();

    @Override
    public abstract int getFavorCount();

    @Override
    public abstract boolean isFavorite();

    @Override
    public abstract boolean isLike();

    @Override
    public abstract PlateItem getPlateItem();

    @Override
    public abstract String getCreateAt();

    /**
     * Thread type code. Reply loading and posting pass it on, and reporting, favoriting and the
     * reward input rule branch on the values 0, 1 and 2.
     */
    @Override
    public abstract int getThreadType();

    @Override
    public abstract int getThreadSubType();

    @Override
    public abstract boolean isSite();

    /**
     * Stick value. The manager dialog and showRewardDialog treat values above 0 as stuck, and the
     * top dialog is prefilled with it.
     */
    @Override
    public abstract int isStick();

    @Override
    public abstract boolean getShowIndex();

    @Override
    public abstract String getShowIndexAt();

    @Override
    public abstract String getStickyAt();

    /**
     * Thread id sent with replies, comments, reports, favorites and every moderation call. The
     * hidden-state bus event also carries it.
     */
    @Override
    public abstract int getMid();

    /**
     * Id used only by getPostList in requestReplyData. Posting, reporting and moderating use
     * getMid instead.
     */
    public abstract int getIdToGetReply();

    @Override
    public abstract boolean isHot();

    @Override
    public abstract boolean isEssence();

    @Override
    public abstract Topic getTopicInfo();

    /**
     * Thread summary used for tracking. When it is null, the reply and report events are not sent
     * and the page-leave event is only marked as reported.
     */
    public abstract ThreadAllTypeSimpleInfo getThreadAllTypeInfo();

    @Override
    public abstract boolean isSink();

    public abstract String getPostAt();

    public abstract String getDiffTime();

    @Override
    public abstract boolean isProhibited();

    @Override
    public abstract boolean isDelete();

    @Override
    public abstract boolean isHiddenThread();

    @Override
    public abstract boolean isDisplay();

    public abstract String getSource();

    @Override
    public abstract int getTotalReplyCount();

    @Override
    public abstract int getRewardedCount();

    /**
     * Defaults to 0 in this class, and subclasses may override it.
     */
    @Override
    public int getAIStatement() {
        return 0;
    }

    @Override
    public abstract List<IQOOElement> getImageElements();

    @Override
    public abstract List<String> getLastRewardedUserAvatar();

    @Override
    public abstract void updateIsSite(boolean isSite);

    @Override
    public abstract void updateIsSink(boolean isSink);

    @Override
    public abstract void updateIsFavorite(boolean isFavorite);

    @Override
    public abstract void updateIsEssence(boolean isEssence);

    @Override
    public abstract void updateIsDisplay(boolean isDisplay);

    @Override
    public abstract void updateIsHot(boolean isHot);

    @Override
    public abstract void updateIsLike(boolean isLike);

    @Override
    public abstract void updateProhibited(boolean isProhibited);

    /**
     * Redraws the host section. It is called after a follow change and from updateUIByUIData.
     */
    public abstract void updateHostUI(TD data);

    public abstract void updateRewarded(ThreadReplyItemData rewardItem);

    /**
     * Receives the four values chosen in the top dialog after a successful stick change.
     */
    @Override
    public abstract void updateIsStick(int stickValue, boolean showIndex, String showIndexAt, String stickyAt);

    @Override
    public abstract boolean isPrivateEmptyContent();

    @Override
    public abstract void updateIsHidden(boolean isHidden);

    @Override
    public abstract boolean canDelete();

    @Override
    public abstract boolean canEdit();

    @Override
    public abstract boolean canHidden();

    @Override
    public abstract boolean canSink();

    @Override
    public abstract boolean canStick();

    @Override
    public abstract boolean canEssence();

    @Override
    public abstract boolean canDisplay();

    @Override
    public abstract boolean canSite();

    @Override
    public abstract boolean canHot();

    @Override
    public abstract boolean canProhibitedComment();

    /**
     * Container that toChangeFullScreenState shows while the video is full screen and hides
     * otherwise.
     */
    @Override
    public ViewGroup getVideoFullScreenContainer() {
        return (ViewGroup) $(R.id.ll_video_fullscreen_container);
    }

    /**
     * Always true in this class, marking these callbacks as coming from the details page.
     */
    @Override
    public boolean isInDetailsPage() {
        return true;
    }

    @Override
    public abstract List<Image> getDetailImages();

    /**
     * Three request codes are consumed here and return true, so the base class never sees them:
     * the single-picture selector, the multi-image picker started by the photo agent (11002), and
     * the return from the 12002 permission request, which retries the picker. Any result other
     * than RESULT_OK is consumed with no action. All other codes go to super.
     */
    @Override
    public boolean onDealActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PictureSelectorFragment.RC_PICK_PICTURE) {
            if (resultCode == Activity.RESULT_OK) {
                // A successful result with no intent is consumed without doing anything.
                if (data == null) {
                    return true;
                }
                Uri iosUri = data.getData();
                // A URI with a null or empty path is skipped. UriResolver may also return null,
                // and in that case nothing is selected and no message is shown.
                if (iosUri != null && !StringUtils.isEmptyString(iosUri.getPath())) {
                    UploadRequest uploadRequest = UriResolver.resolve(iosUri);
                    if (uploadRequest != null) {
                        List<ImageUploadItem> imageUploadItems = new ArrayList<>();
                        imageUploadItems.add(new ImageUploadItem(uploadRequest.path));
                        onPicsSelected(imageUploadItems);
                    }
                }
            }
            return true;
        } else if (requestCode == 11002) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    return true;
                }
                List<ImageUploadItem> imageUploadItems;
                // Multi-select results arrive as ClipData, while single picks carry only getData,
                // so both shapes are read.
                ClipData clipData = data.getClipData();
                if (clipData != null) {
                    imageUploadItems = new ArrayList<>();
                    // Items that fail to resolve are dropped silently. If every item fails, the
                    // list stays empty and onPicsSelected ignores it.
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        Uri uri = item.getUri();
                        if (uri != null && !StringUtils.isEmptyString(uri.getPath())) {
                            UploadRequest uploadRequest = UriResolver.resolve(uri);
                            if (uploadRequest != null) {
                                imageUploadItems.add(new ImageUploadItem(uploadRequest.path));
                            }
                        }
                    }
                } else {
                    Uri uri = data.getData();
                    // Only the single-URI path reports a failure: it shows a toast and records the
                    // picker failure in the system settings before consuming the result.
                    if (uri == null || StringUtils.isEmptyString(uri.getPath())) {
                        ToastUtils.show(R.string.msg_toast_picture_selector_failed_remind);
                        SpManager.getSystemSettings().markPickerFailed();
                        return true;
                    }
                    UploadRequest uploadRequest = UriResolver.resolve(uri);
                    if (uploadRequest == null) {
                        return true;
                    }
                    imageUploadItems = new ArrayList<>();
                    imageUploadItems.add(new ImageUploadItem(uploadRequest.path));
                }
                onPicsSelected(imageUploadItems);
            }
            return true;
        } else if (requestCode == 12002) {
            // Coming back from the 12002 request re-runs the permission check with passCheck
            // false.
            openPicSelectorByCheckPermission(false);
            return true;
        }
        return super.onDealActivityResult(requestCode, resultCode, data);
    }

    /**
     * Only the first selected image is used. It is set on the reply dialog and uploaded at once.
     * This requires mReplyActionsDialog to exist, which holds when the picker was opened through
     * that dialog's result code 2.
     */
    private void onPicsSelected(List<ImageUploadItem> items) {
        if (CollectionUtils.isEmptyCollection(items)) {
            return;
        }
        ImageUploadItem image = items.get(0);
        mReplyActionsDialog.setImage(image);
        mReplyActionsDialog.uploadImage();
    }

    /**
     * With refresh true, it returns 0 once the target reply has been loaded, so later page-1 loads
     * stop looking for it. Otherwise it returns the reply_id argument. Example: with reply_id 57,
     * the first load finds the reply and sets replyDataGetted, after which getReplyId(true) gives
     * 0 while getReplyId(false) still gives 57.
     */
    public int getReplyId(boolean refresh) {
        if (refresh) {
            return replyDataGetted ? 0 : mReplyId;
        } else {
            return mReplyId;
        }
    }

    @Override
    public boolean hideReplyActionItem() {
        return false;
    }

    @Override
    public boolean hideReplyTag() {
        return false;
    }

    @Override
    public boolean isShowingSinkedReply() {
        return mShowingReplys;
    }

    /**
     * While sinked replies are shown, load-more is disabled on the refresh layout.
     * requestReplyData also refuses load-more in that state, so the two checks agree.
     */
    @Override
    public void updateShowingSinkedReply(boolean showing) {
        mShowingReplys = showing;
        SmartRefreshLayout smartLayout = getSmartLayout();
        if (smartLayout != null) {
            smartLayout.setEnableLoadMore(!showing);
        }
    }

    @Override
    public void updateSinkedRemindClosed(boolean close) {
        mSinkedRemindClosed = close;
    }

    @Override
    public boolean isSinkedRemindClosed() {
        return mSinkedRemindClosed;
    }

    /**
     * Reveals the sinked replies. It clears the showing flag, which re-enables load-more, marks
     * the remind as closed and rebinds the adapter with the current UI data. The holder argument
     * is not used.
     */
    @Override
    public void toShowSinkedReply(ReplyItemHolder holder) {
        updateShowingSinkedReply(false);
        updateSinkedRemindClosed(true);
        ThreadDetailAdapter<TD> adapter = getAdapter();
        adapter.setData(getUIData(), true, null);
    }

    /**
     * Reads reply_id (0 means there is no reply to jump to), reply_tag (when true, the first reply
     * page only scrolls to the reply section) and image_index from the arguments. Each falls back
     * to 0 or false when absent.
     */
    @Override
    public void dealArgments(Bundle args) {
        super.dealArgments(args);
        mReplyId = BundleUtils.getInt(args, "reply_id", 0);
        mToReplyTag = BundleUtils.getBoolean(args, "reply_tag", false);
        mImageIndex = BundleUtils.getInt(args, "image_index", 0);
    }

    @Override
    public void initData() {
        // Host data is requested only when no UI data is held yet, and otherwise the held data is
        // drawn at once. Replies are always loaded from page 1 in either case.
        TD data = getUIData();
        if (data == null) {
            requestHostData(true);
        } else {
            updateUIByUIData(data);
        }
        requestReplyData(true);
    }

    @Override
    public void initRecycler(RecyclerView recyclerView) {
        Context context = getContext();
        // toSwitchReplyTag casts the recycler's layout manager to LinearLayoutManager, so whatever
        // is set here must remain that type.
        FocusFreeLayoutManager layoutManager = new FocusFreeLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        RecyclerView recyclerView = getRecycler();
        // The spacing decoration is added each time initView runs.
        recyclerView.addItemDecoration(new ReplySpacingDecoration());

        // The controller view's id comes from the subclass. When no view is found, the forwarding
        // callback is simply not attached.
        mThreadActionControllerView = (ThreadActionControllerView) $(getThreadActionControllerId());
        if (mThreadActionControllerView != null) {
            mThreadActionControllerView.setReplyActionCallback(mReplyAgent);
        }
    }

    /**
     * Permission results carrying the two agent codes re-run the matching flow with passCheck
     * false. super sees every result first.
     */
    @Override
    public void onActivityPermissionResult(PermissionHelper.PermissionResult result, Map<String, Boolean> resultMap) {
        super.onActivityPermissionResult(result, resultMap);
        switch (result.requestCode) {
            case 12002:
                openPicSelectorByCheckPermission(false);
                break;
            case 12022:
                toOpenCameraByCheckWritePermission(false);
                break;
        }
    }

    @Override
    public OnRefreshLoadMoreListener initRefreshAndLoadmoreListener() {
        // Pull-to-refresh reloads the host data and page 1 of the replies together. Load-more
        // fetches only the next reply page.
        return new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                requestHostData(true);
                requestReplyData(true);
            }

            @Override
            public void onLoadMore(RefreshLayout layout) {
                requestReplyData(false);
            }
        };
    }

    @Override
    public void toReplyStep() {
        // The composer opens first, then the click is logged.
        showReplyDialog();
        PageTracker.trackButtonClick(createTechReportPoint(TrackEvent.Event_GeneralClick), null, null, ClickEvent.Click_Thread_To_Start_Relpy, null);
    }

    @Override
    public void toShareStep() {

    }

    @Override
    public abstract void toClickFavorite(View instant, ImageView iconUn, ImageView iconEd);

    @Override
    public abstract void toClickPraise(View instant, ImageView iconUn, ImageView iconEd);

    /**
     * Opens the composer for a reply to the thread itself, with no target reply or comment and no
     * jump to comment mode.
     */
    public final void showReplyDialog() {
        showReplyDialog(null, null, false);
    }

    /**
     * Requires login. The text the dialog returns is sent by sendReportHost as a report on the
     * whole thread.
     */
    public final void showReportDialog() {
        if (!checkLogin()) {
            return;
        }
        if (mReportDialog == null) {
            mReportDialog = ReportDialog.create(getActivity(), new DialogListener.SimpleDialogListener<ReportDialog, String>() {
                @Override
                public void onResult(BaseDialog dialog, Object result, int code) {
                    ReportDialog report = (ReportDialog) dialog;
                    String content = (String) result;
                    sendReportHost(report, content);
                }
            });
        }
        DialogUtils.showSafely(mReportDialog);
    }

    /**
     * Builds a new dialog on every call so its listener carries this particular reply and comment.
     * The thread report dialog is cached instead.
     */
    public final void showReplyAndCommentsReportDialog(ThreadReplyItemData reply, CommentItemData comment) {
        if (!checkLogin()) {
            return;
        }
        ReportSelectListener callback = new ReportSelectListener(comment, reply, this);
        ReportDialog dialog = ReportDialog.create(getActivity(), callback);
        DialogUtils.showSafely(dialog);
    }

    @Override
    public void onReportClick() {
        showReportDialog();
        PageTracker.trackButtonClick(createTechReportPoint(TrackEvent.Event_GeneralClick), null, null, ClickEvent.Click_Thread_Detail_Report, null);
    }

    @Override
    public void onManagerClick() {
        showManagerDialog();
        PageTracker.trackButtonClick(createTechReportPoint(TrackEvent.Event_GeneralClick), null, null, ClickEvent.Click_Thread_Detail_Manager, null);
    }

    /**
     * The dialog is shown only when isOptable is true and the user is logged in. The dialog and
     * its result listener are built once, but every show recomputes which action buttons are
     * visible from the delegate.
     */
    public final void showManagerDialog() {
        if (!isOptable()) {
            return;
        }
        if (!checkLogin()) {
            return;
        }
        if (mManagerDialog == null) {
            FragmentActivity context = getActivity();
            DialogListener.SimpleDialogListener<ThreadManagerDialog, Object> managerCallback = new DialogListener.SimpleDialogListener<ThreadManagerDialog, Object>() {
                @Override
                public void onResult(BaseDialog dialog, Object result, int code) {
                    // Dispatches on the string resource id of the tapped action, and does nothing
                    // while getUIData is null. Each toggle passes the target state. For example,
                    // the shield action calls optDisplay(false) and its cancel action calls
                    // optDisplay(true).
                    ThreadManagerDialog managerDialog = (ThreadManagerDialog) dialog;
                    if (getUIData() != null) {
                        if (R.string.dialog_thread_manager_title_edit == code) {
                            DialogUtils.dismissSafely(managerDialog);
                            // Edit closes the dialog first, then reloads the host data with
                            // pageInit false and the DIY tips flag set.
                            requestHostData(false, true);
                        } else if (R.string.dialog_thread_manager_title_top == code) {
                            showManagerTopDailog(true);
                        } else if (R.string.dialog_thread_manager_title_top_cancle == code) {
                            showManagerTopDailog(false);
                        } else if (R.string.dialog_thread_manager_title_reply_enable == code) {
                            optProhibitedReply(true, managerDialog);
                        } else if (R.string.dialog_thread_manager_title_reply_able == code) {
                            optProhibitedReply(false, managerDialog);
                        } else if (R.string.dialog_thread_manager_title_hide == code) {
                            optHidden(true, managerDialog);
                        } else if (R.string.dialog_thread_manager_title_unhide == code) {
                            optHidden(false, managerDialog);
                        } else if (R.string.dialog_thread_manager_title_del == code) {
                            showManagerDeleteThreadDailog(managerDialog);
                        } else if (R.string.dialog_thread_manager_title_down_cancle == code) {
                            optDownThread(false);
                        } else if (R.string.dialog_thread_manager_title_down == code) {
                            optDownThread(true);
                        } else if (R.string.dialog_thread_manager_title_refinement == code) {
                            optEssenceThread(true);
                        } else if (R.string.dialog_thread_manager_title_refinement_cancle == code) {
                            optEssenceThread(false);
                        } else if (R.string.dialog_thread_manager_title_hot == code) {
                            optHotThread(true);
                        } else if (R.string.dialog_thread_manager_title_hot_cancle == code) {
                            optHotThread(false);
                        } else if (R.string.dialog_thread_manager_title_shield == code) {
                            optDisplay(false, managerDialog);
                        } else if (R.string.dialog_thread_manager_title_shield_cancle == code) {
                            optDisplay(true, managerDialog);
                        } else if (R.string.dialog_thread_manager_title_recomend == code) {
                            optSite(true);
                        } else if (R.string.dialog_thread_manager_title_recomend_cancle == code) {
                            optSite(false);
                        }
                    }
                }
            };
            ThreadManagerDialog threadManagerDialog = new ThreadManagerDialog(context);
            // Only a BaseActionActivity host gets a lifecycle listener for the dialog. Other
            // activity types register none.
            if (context instanceof BaseActionActivity) {
                DialogLifecycleListener lifecycle = new DialogLifecycleListener(threadManagerDialog);
                ((BaseActionActivity) context).addLifecycleListener(lifecycle);
            }
            threadManagerDialog.listener = managerCallback;
            mManagerDialog = threadManagerDialog;
        }
        ThreadManagerDialog managerDialog = mManagerDialog;
        ThreadCallbacks.Delegate delegate = getThreadActionListenerAgent();
        if (delegate != null) {
            User hostUser = delegate.getHostUser();
            // The viewer counts as the host when the host user's access id equals the stored user
            // id. Only the hide and unhide actions use this.
            boolean isHost = hostUser != null && hostUser.getAccessUserId() == SpManager.getUserSettings().getUserId();
            ViewUtils.setVisibilityState(managerDialog.hostInfoText, false, false);
            ViewUtils.setViewVisibility(managerDialog.editButton, !delegate.canEdit() ? View.GONE : View.VISIBLE);
            // Each action has an on/off pair, and the conditions within each pair exclude each
            // other, so at most one of the two shows. Example: canStick true, isStick 0 and
            // getShowIndex false show top and hide cancel-top. isStick 2 or showIndex true flips
            // them.
            ViewUtils.setVisibilityState(managerDialog.topButton, delegate.canStick() && delegate.isStick() <= 0 && !delegate.getShowIndex(), false);
            ViewUtils.setVisibilityState(managerDialog.topCancelButton, delegate.canStick() && (delegate.isStick() > 0 || delegate.getShowIndex()), false);
            ViewUtils.setVisibilityState(managerDialog.replyEnableButton, delegate.canProhibitedComment() && !delegate.isProhibited(), false);
            ViewUtils.setVisibilityState(managerDialog.replyAbleButton, delegate.canProhibitedComment() && delegate.isProhibited(), false);
            // Hide and unhide appear only for a host who can hide but cannot display. A user who
            // can display gets the shield pair instead.
            ViewUtils.setVisibilityState(managerDialog.hideButton, isHost && delegate.canHidden() && !delegate.canDisplay() && !delegate.isHiddenThread(), false);
            ViewUtils.setVisibilityState(managerDialog.unhideButton, isHost && delegate.canHidden() && !delegate.canDisplay() && delegate.isHiddenThread(), false);
            ViewUtils.setVisibilityState(managerDialog.downButton, delegate.canSink() && !delegate.isSink(), false);
            ViewUtils.setVisibilityState(managerDialog.downCancelButton, delegate.canSink() && delegate.isSink(), false);
            ViewUtils.setVisibilityState(managerDialog.deleteButton, delegate.canDelete() && !delegate.isDelete(), false);
            ViewUtils.setVisibilityState(managerDialog.refinementButton, delegate.canEssence() && !delegate.isEssence(), false);
            ViewUtils.setVisibilityState(managerDialog.refinementCancelButton, delegate.canEssence() && delegate.isEssence(), false);
            ViewUtils.setVisibilityState(managerDialog.hotButton, delegate.canHot() && !delegate.isHot(), false);
            ViewUtils.setVisibilityState(managerDialog.hotCancelButton, delegate.canHot() && delegate.isHot(), false);
            // Shield shows while the thread is displayed, and shield-cancel shows while it is not.
            ViewUtils.setVisibilityState(managerDialog.shieldButton, delegate.canDisplay() && delegate.isDisplay(), false);
            ViewUtils.setVisibilityState(managerDialog.shieldCancelButton, delegate.canDisplay() && !delegate.isDisplay(), false);
            ViewUtils.setVisibilityState(managerDialog.recommendButton, delegate.canSite() && !delegate.isSite(), false);
            ViewUtils.setVisibilityState(managerDialog.recommendCancelButton, delegate.canSite() && delegate.isSite(), false);
        }
        DialogUtils.showSafely(mManagerDialog);
    }

    public abstract void gotoThreadEdit(TD td);

    /**
     * Posts a reply to the thread. An empty pic_id is sent when no uploaded image is attached. On
     * code 0 it resets the composer, sends the reply tracking event, calls the subclass hook,
     * inserts the reply into the adapter and scrolls to the reply section at once. Any other code
     * shows the server's message.
     */
    public void sendReplyContent(String content, ImageUploadItem reply_image) {
        if (!checkLogin()) {
            return;
        }
        String pic_id = reply_image != null && reply_image.image != null ? reply_image.image.id : "";
        ForumApi.createPost(this, getMid(), getThreadType(), content, pic_id, new ResponseCallback<ResponsBean<ThreadReplyItemData>>() {

            @Override
            public void onSuccess(HttpResult result) {
                if (ResponseUtils.getCode((SimpleResponse) result.value) == 0) {
                    ToastUtils.show(R.string.msg_reply_success);
                    if (mReplyActionsDialog != null) {
                        mReplyActionsDialog.reset();
                    }
                    ThreadReplyItemData addedReply = (ThreadReplyItemData) ResponseUtils.getData((ResponsBean) result.value);
                    TrackRecord record = createTechReportPoint(TrackEvent.Event_PostComment_Reply);
                    ThreadAllTypeSimpleInfo simpleInfo = getThreadAllTypeInfo();
                    // Every tracking block locks on PageTracker.class. It sends only when the
                    // record is not yet reported, its event is enabled and the thread summary
                    // exists.
                    synchronized (PageTracker.class) {
                        if (record != null && !record.reported) {
                            TrackEvent event = record.type;
                            if (event != null && event.enabled && simpleInfo != null) {
                                HashMap buildTrackMap = PageTracker.buildBaseParams(record, null, null);
                                buildTrackMap.put("interact_type", record.type.label);
                                buildTrackMap.put("comment_content", addedReply != null && addedReply.content != null ? addedReply.content : "");
                                buildTrackMap.put("is_author", "" + (SpManager.getUserSettings().getUserId() == simpleInfo.user_id));
                                buildTrackMap.put("is_follower", "" + simpleInfo.isFollow);
                                User iqooInfo = addedReply.user;
                                // The commented-user fields and original_comment_content are
                                // always sent as empty strings here.
                                buildTrackMap.put("comment_iqooer_id", "");
                                buildTrackMap.put("comment_iqooer_name", "");
                                buildTrackMap.put("comment_iqooer_group", "");
                                buildTrackMap.put("comment_iqooer_title", "");
                                buildTrackMap.put("original_comment_content", "");
                                buildTrackMap.put("author_iqooer_id", StringUtils.toStringSafe(simpleInfo.user_id));
                                buildTrackMap.put("author_iqooer_name", simpleInfo.user_nickname);
                                buildTrackMap.put("author_iqooer_group", simpleInfo.user_group_name);
                                buildTrackMap.put("author_iqooer_title", simpleInfo.user_title_name);

                                buildTrackMap.put("post_id", "" + simpleInfo.id);
                                buildTrackMap.put("post_title", simpleInfo.title);
                                buildTrackMap.put("post_type", simpleInfo.getTypeName());
                                // post_time is formatted by PageTracker from the summary's
                                // creation time. word_count is StringUtils.lengthOf of the content
                                // text.
                                buildTrackMap.put("post_time", PageTracker.formatPostTime(simpleInfo.createdAt));
                                buildTrackMap.put("module", simpleInfo.getModule());
                                buildTrackMap.put("tag", simpleInfo.topic_name);
                                buildTrackMap.put("post_content", simpleInfo.contentText);
                                buildTrackMap.put("word_count", "" + StringUtils.lengthOf(simpleInfo.contentText));

                                buildTrackMap.put("image_count", "" + simpleInfo.image_count);
                                buildTrackMap.put("is_featured", "" + simpleInfo.isEssence);
                                buildTrackMap.put("is_pinned", "" + simpleInfo.isStick);
                                buildTrackMap.put("is_homepage_pinned", "" + simpleInfo.is_homepage_pinned);
                                buildTrackMap.put("is_hot", "" + simpleInfo.isHot);
                                buildTrackMap.put("is_recommended", "" + simpleInfo.isSite);
                                buildTrackMap.put("is_sunken", "" + simpleInfo.isSink);
                                SensorsTracker.track(record.type.eventName, SensorsTracker.toJson(buildTrackMap));
                            }
                        }
                    }
                    // The subclass hook sees the new reply before the adapter inserts it.
                    onRepyDataAddedOrDel(addedReply, null, true);
                    ThreadDetailAdapter<TD> adapter = getAdapter();
                    adapter.addReply(addedReply);
                    // This overload scrolls immediately, while toSwitchReplyTag(false) waits 800
                    // ms.
                    toSwitchReplyTag();
                } else {
                    ToastUtils.show(ResponseUtils.getMessage((SimpleResponse) result.value));
                }
            }

            // Parses the returned reply's content before onSuccess runs, so the adapter receives a
            // reply that is ready to show. Parsing is skipped for non-zero codes.
            @Override
            public Object parseResponse(Response in) throws JSONException {
                ResponsBean responsBean = (ResponsBean) super.parseResponse(in);
                if (ResponseUtils.getCode(responsBean) == 0) {
                    ThreadReplyItemData.parserContent((ThreadReplyItemData) responsBean.Data, true);
                }
                return responsBean;
            }

            @Override
            public void onFailure(boolean notTokenExpired) {

            }
        });
    }

    /**
     * Reports the thread with the dialog's text. The report target code depends on the thread
     * type: type 0 sends 1, type 1 sends 4, and type 2 sends 3. Any other type sends no request,
     * and the dialog stays open.
     */
    public void sendReportHost(ReportDialog reportDialog, String content) {
        if (!checkLogin()) {
            return;
        }
        ResponseCallback callback = new ResponseCallback<ResponsBean<ReportResultData>>() {
            @Override
            public void onSuccess(HttpResult result) {
                if (ResponseUtils.getCode((SimpleResponse) result.value) == 0) {
                    ReportResultData data = (ReportResultData) ResponseUtils.getData((ResponsBean) result.value);
                    // On success the dialog's text is cleared and the dialog closed before
                    // tracking, so the reused dialog opens empty next time.
                    if (reportDialog != null) {
                        reportDialog.contentEdit.setText(null);
                        DialogUtils.dismissSafely(reportDialog);
                    }
                    TrackRecord record = createTechReportPoint(TrackEvent.Event_Report);
                    ThreadAllTypeSimpleInfo simpleInfo = getThreadAllTypeInfo();
                    synchronized (PageTracker.class) {
                        if (record != null && !record.reported) {
                            TrackEvent event = record.type;
                            if (event != null && event.enabled && simpleInfo != null) {
                                HashMap buildTrackMap = PageTracker.buildBaseParams(record, null, null);
                                int report_id = data.id;
                                String report_reason = data.reason;
                                String report_type = "";
                                // The report type code from the response selects one fixed label
                                // for each of codes 0 to 5. Any other code leaves the label empty.
                                if (data.type == 0) {
                                    report_type = "个人主页";
                                } else if (data.type == 1) {
                                    report_type = "主题";
                                } else if (data.type == 2) {
                                    report_type = "评论/回复";
                                } else if (data.type == 3) {
                                    report_type = "反馈";
                                } else if (data.type == 4) {
                                    report_type = "活动";
                                } else if (data.type == 5) {
                                    report_type = "私信";
                                }
                                int author_id = simpleInfo.user_id;
                                String author_name = simpleInfo.user_nickname;
                                String author_group = simpleInfo.user_group_name;
                                String author_title = simpleInfo.user_title_name;
                                int post_id = simpleInfo.id;
                                String post_title = simpleInfo.title;
                                String post_type = simpleInfo.getTypeName();
                                String post_time = PageTracker.formatPostTime(simpleInfo.createdAt);
                                String module = simpleInfo.getModule();
                                String tag = simpleInfo.topic_name;
                                String post_content = simpleInfo.contentText;
                                int word_count = StringUtils.lengthOf(post_content);
                                int image_count = simpleInfo.image_count;
                                boolean is_featured = simpleInfo.isEssence;
                                boolean is_pinned = simpleInfo.isStick;
                                boolean is_homepage_pinned = simpleInfo.is_homepage_pinned;
                                boolean is_hot = simpleInfo.isHot;
                                boolean is_recommended = simpleInfo.isSite;
                                boolean is_sunken = simpleInfo.isSink;
                                buildTrackMap.put("report_id", "" + report_id);
                                buildTrackMap.put("report_reason", report_reason);
                                buildTrackMap.put("report_type", report_type);

                                buildTrackMap.put("author_iqooer_id", "" + author_id);
                                buildTrackMap.put("author_iqooer_name", author_name);
                                buildTrackMap.put("author_iqooer_group", author_group);
                                buildTrackMap.put("author_iqooer_title", author_title);

                                buildTrackMap.put("post_id", "" + post_id);
                                buildTrackMap.put("post_title", post_title);
                                buildTrackMap.put("post_type", post_type);
                                buildTrackMap.put("post_time", post_time);
                                buildTrackMap.put("module", module);
                                buildTrackMap.put("tag", tag);
                                buildTrackMap.put("post_content", post_content);
                                buildTrackMap.put("word_count", "" + word_count);

                                buildTrackMap.put("image_count", "" + image_count);
                                buildTrackMap.put("is_featured", "" + is_featured);
                                buildTrackMap.put("is_pinned", "" + is_pinned);
                                buildTrackMap.put("is_homepage_pinned", "" + is_homepage_pinned);
                                buildTrackMap.put("is_hot", "" + is_hot);
                                buildTrackMap.put("is_recommended", "" + is_recommended);
                                buildTrackMap.put("is_sunken", "" + is_sunken);
                                SensorsTracker.track(record.type.eventName, SensorsTracker.toJson(buildTrackMap));
                            }
                        }
                    }
                    ToastUtils.show(R.string.msg_manage_opt_success_report);
                } else {
                    ToastUtils.show(ResponseUtils.getMessage((SimpleResponse) result.value));
                }
            }

            @Override
            public Object parseResponse(Response in) throws JSONException {
                ResponsBean responsBean = (ResponsBean) super.parseResponse(in);
                return responsBean;
            }

            @Override
            public void onFailure(boolean notTokenExpired) {
                // The generic failure toast appears only when notTokenExpired is false.
                if (!notTokenExpired) {
                    ToastUtils.show(R.string.msg_request_failed);
                }
            }
        };
        if (getThreadType() == 1) {
            ForumApi.reportContent(4, getMid(), callback, this, content);
        } else if (getThreadType() == 2) {
            ForumApi.reportContent(3, getMid(), callback, this, content);
        } else if (getThreadType() == 0) {
            ForumApi.reportContent(1, getMid(), callback, this, content);
        }
    }

    /**
     * Reports the comment when one is given and otherwise the reply, always with target code 2.
     * When neither gives an id (id stays 0), the dialog is closed and nothing is sent.
     */
    public void sendReportReplyOrComment(ReportDialog reportDialog, String content, ThreadReplyItemData reply, CommentItemData comment) {
        if (!checkLogin()) {
            return;
        }
        ReportCallback callback = new ReportCallback(reportDialog);
        int id = 0;
        if (comment != null) {
            id = comment.id;
        } else if (reply != null) {
            id = reply.id;
        }
        if (id == 0) {
            DialogUtils.dismissSafely(reportDialog);
            return;
        }
        ForumApi.reportContent(2, id, callback, this, content);
    }

    /**
     * Requires login. The composer is created once and reused, and each call binds it to the given
     * reply and comment targets. The last bind argument is the negation of hasAuthority.
     */
    public final void showReplyDialog(ThreadReplyItemData toReply, CommentItemData toComment, boolean shouldToComment) {
        if (!checkLogin()) {
            return;
        }
        if (mReplyActionsDialog == null) {
            mReplyActionsDialog = ReplyDialog.create(getActivity(), true, getSizeCallback(), getTagForUICallback(), new DialogListener.SimpleDialogListener<ReplyDialog, String>() {
                @Override
                public void onDismiss(BaseDialog dialog) {
                    ReplyDialog reply = (ReplyDialog) dialog;
                }

                @Override
                public void onResult(BaseDialog dialog, Object result, int code) {
                    // Result code 1 sends the text. Nothing is sent while the dialog is in
                    // reply-to-comment mode. When there is no replyData, a reply to the thread is
                    // posted, and otherwise a comment under that reply. Code 2 opens the picker
                    // with passCheck true.
                    ReplyDialog reply = (ReplyDialog) dialog;
                    String content = (String) result;
                    if (code == 1) {
                        if (reply.replyToComment) {
                            return;
                        }
                        ThreadReplyItemData replyItemData = reply.replyData;
                        CommentItemData toComment = reply.commentData;
                        ImageUploadItem image = reply.pendingImage;
                        if (replyItemData == null) {
                            sendReplyContent(content, image);
                        } else {
                            sendCommentContent(content, image, replyItemData, toComment);
                        }
                    } else if (code == 2) {
                        openPicSelectorByCheckPermission(true);
                    }
                }
            });
        }
        boolean isProbibited = isProhibited();
        int userId = getHostUser() != null ? getHostUser().getAccessUserId() : 0;
        // Example: with replies prohibited and the viewer's id equal to the host's, hasAuthority
        // is true. With replies prohibited and a different viewer, it is false. With replies not
        // prohibited, it is true for everyone.
        boolean hasAuthority = (checkLogin(false) && SpManager.getUserSettings().getUserId() == userId) || !isProbibited;
        mReplyActionsDialog.bind(toReply, toComment, shouldToComment, !hasAuthority);
    }

    public void requestHostData(boolean pageInit) {
        // Plain host reload without the DIY tips flag.
        requestHostData(pageInit, false);
    }

    public abstract void requestHostData(boolean pageInit, boolean withDIYTips);

    /**
     * Reply sort order whose sortCode is sent with every reply page request. It starts as
     * TYPE_HOT.
     */
    private ReplySortOrder mSortType = ReplySortOrder.TYPE_HOT;
    /**
     * Builds a new top dialog on every call, prefilled from the delegate with the current stick
     * value, index flag and the two time strings. Confirming closes the dialog and sends the
     * chosen values to optTopThread. The isStick argument is not read.
     */
    private void showManagerTopDailog(boolean isStick) {
        FragmentActivity context = getActivity();
        DialogListener.SimpleDialogListener<ThreadTopDialog, Object> topCallback = new DialogListener.SimpleDialogListener<ThreadTopDialog, Object>() {
            @Override
            public void onOkClick(BaseDialog dialog) {
                ThreadTopDialog threadTopDialog = (ThreadTopDialog) dialog;
                DialogUtils.dismissSafely(threadTopDialog);
                optTopThread(threadTopDialog.stickValue, threadTopDialog.showIndex, threadTopDialog.showIndexAt, threadTopDialog.stickyAt);
            }
        };
        ThreadTopDialog threadTopDialog = new ThreadTopDialog(context);
        if (context instanceof BaseActionActivity) {
            DialogLifecycleListener lifecycle = new DialogLifecycleListener(threadTopDialog);
            ((BaseActionActivity) context).addLifecycleListener(lifecycle);
        }
        threadTopDialog.listener = topCallback;
        // The dialog keeps a reference to the activity that created it.
        threadTopDialog.activity = context;

        ThreadCallbacks.Delegate delegate = getThreadActionListenerAgent();
        if (delegate != null) {
            threadTopDialog.stickValue = delegate.isStick();
            threadTopDialog.showIndex = delegate.getShowIndex();
            threadTopDialog.showIndexAt = delegate.getShowIndexAt();
            threadTopDialog.stickyAt = delegate.getStickyAt();
            threadTopDialog.show();
        }

        DialogUtils.showSafely(threadTopDialog);
    }

    public void showManagerDeleteThreadDailog(ThreadManagerDialog threadManagerDialog) {
        // Asks for a deletion reason first. The reason then goes to optDelThread together with
        // both dialogs so each can be closed on success.
        DialogUtils.showSafely(RemindDeleteDialog.create(getActivity(), new DialogListener.SimpleDialogListener<RemindDeleteDialog, String>() {
            @Override
            public void onResult(BaseDialog dialog, Object result, int code) {
                RemindDeleteDialog remindDeleteDialog = (RemindDeleteDialog) dialog;
                String reason = (String) result;
                optDelThread(threadManagerDialog, remindDeleteDialog, reason);
            }
        }));
    }

    public void showManagerDeleteReplyOrCommentDailog(ReplyManagerDialog replyManagerDialog, ThreadReplyItemData replyItemData, CommentItemData commentItemData) {
        // Same reason prompt for a reply or comment. The manager dialog and both targets are
        // passed through to optDelReplyOrComment.
        DialogUtils.showSafely(RemindDeleteDialog.create(getActivity(), new DialogListener.SimpleDialogListener<RemindDeleteDialog, String>() {
            @Override
            public void onResult(BaseDialog dialog, Object result, int code) {
                RemindDeleteDialog remindDeleteDialog = (RemindDeleteDialog) dialog;
                String reason = (String) result;
                optDelReplyOrComment(replyManagerDialog, remindDeleteDialog, replyItemData, commentItemData, reason);
            }
        }));
    }

    public void showThreadDeletedRemind() {
        DialogUtils.showSafely(SingleButtonDialog.create(getActivity(), R.string.dialog_msg_remind_thread_deleted,
                android.R.string.ok, new DialogCancelListener()));
    }

    /**
     * Requires login. Input in the reward dialog is mandatory for thread type 1 and for any thread
     * that is stuck, essence, site or hot. Example: a type 0 thread with isStick 0, showIndex
     * false and no other flag gives false, and the same thread marked hot gives true.
     */
    public final void showRewardDialog() {
        if (!checkLogin()) {
            return;
        }
        boolean stick = isStick() > 0 || getShowIndex();
        boolean essence = isEssence();
        boolean site = isSite();
        boolean hot = isHot();
        boolean mandInput = getThreadType() == 1 || stick || essence || site || hot;
        FragmentActivity context = getActivity();
        DialogListener.SimpleDialogListener<RewardDialog, Integer> callback = new DialogListener.SimpleDialogListener<RewardDialog, Integer>() {
            @Override
            public void onOkClick(BaseDialog dialog) {
                RewardDialog rewardDialog = (RewardDialog) dialog;
                // Confirming reads the amount at the selected index, passes it to toRewardThread,
                // then closes the dialog.
                int amount = rewardDialog.amounts[rewardDialog.selectedIndex];
                toRewardThread(amount, rewardDialog);
                DialogUtils.dismissSafely(rewardDialog);
            }
        };
        RewardDialog rewardDialog = new RewardDialog(context, mandInput);
        if (context instanceof BaseActionActivity) {
            DialogLifecycleListener lifecycle = new DialogLifecycleListener(rewardDialog);
            ((BaseActionActivity) context).addLifecycleListener(lifecycle);
        }
        rewardDialog.listener = callback;
        DialogUtils.showSafely(rewardDialog);
    }

    /**
     * Does nothing in this class, so sending the reward is up to the subclass.
     */
    public void toRewardThread(int count, RewardDialog rewardDialog) {

    }

    /**
     * With pageInit true, it loads page 1 and resets the sinked state. With false, it loads the
     * page after the adapter's current replyPage. Each request asks for 20 replies in the current
     * sort order. Load-more is refused, and the refresh animation stopped, while sinked replies
     * are shown.
     */
    public void requestReplyData(boolean pageInit) {
        if (!pageInit && isShowingSinkedReply()) {
            stopSmart();
            return;
        }
        ThreadDetailAdapter<TD> adapter = getAdapter();
        // On first loads, or when there is no adapter, nextPageNumber receives null instead of the
        // adapter's current page.
        int pageNumber = PageMerger.nextPageNumber(//
                (!pageInit && adapter != null) ? adapter.replyPage : null);
        ForumApi.getPostList(this, getIdToGetReply(), getThreadType(), mSortType.sortCode, pageNumber, 20, new ResponseCallback<ResponsBean<PageListData<ThreadReplyItemData>>>() {
            // Per-request flag. parseResponse sets it when the target reply is in this page, and
            // onSuccess reads it.
            boolean replyFound;
            @Override
            public void onSuccess(HttpResult<ResponsBean<PageListData<ThreadReplyItemData>>> result) {
                stopSmart();
                int code = ResponseUtils.getCode(result.value);
                if (code == 0) {
                    PageListData<ThreadReplyItemData> pageListData = ResponseUtils.getData(result.value);
                    // A fresh first page resets both sinked-reply flags before the page is
                    // applied.
                    if (pageInit) {
                        updateShowingSinkedReply(false);
                        updateSinkedRemindClosed(false);
                    }
                    // The second argument is true for any init load and for page 1, so a load-more
                    // that lands on page 1 is treated like a first load.
                    getAdapter().setReplyPage(pageListData, pageInit || pageNumber == 1);
                    // When reply_tag is set, the flag is consumed and the list scrolls to the
                    // replies after 800 ms. Otherwise, on init, if parseResponse found the target,
                    // getReplyId(true) is already 0 and replyFound lets the code reach the scroll.
                    // If the target was not found on a non-empty page, it is fetched alone by
                    // requestReplyDataById. Load-more pages use id 0, and the flag stays false, so
                    // they never scroll.
                    if (mToReplyTag) {
                        mToReplyTag = false;
                    } else {
                        int replyId = pageInit ? getReplyId(true) : 0;
                        if (pageListData == null || (CollectionUtils.isEmptyCollection(pageListData.getPageData()) || replyId <= 0)) {
                            if (!replyFound) {
                                return;
                            }
                        } else {
                            requestReplyDataById(replyId);
                            return;
                        }
                    }
                    toSwitchReplyTag(false);
                } else if (code != -4002 && code != -4004) {
                    ToastUtils.show(ResponseUtils.getMessage(result.value));
                }
            }

            // Runs before onSuccess. It parses each reply's content and converts its comments with
            // toC_comments. On init it also looks for the reply with reply_id, and a match sets
            // replyFound and replyDataGetted. Example: if reply 57 is the fourth item, it is
            // removed and reinserted at index 0.
            @Override
            public Object parseResponse(Response in) throws JSONException {
                ResponsBean<PageListData<ThreadReplyItemData>> responsBean = (ResponsBean<PageListData<ThreadReplyItemData>>) super.parseResponse(in);
                int code = ResponseUtils.getCode(responsBean);
                if (code == 0) {
                    PageListData<ThreadReplyItemData> pageListData = ResponseUtils.getData(responsBean);
                    List<ThreadReplyItemData> infos = pageListData == null ? null : pageListData.getPageData();
                    if (!CollectionUtils.isEmptyCollection(infos)) {
                        ThreadReplyItemData parsedReply = null;
                        int replyId = pageInit ? getReplyId(true) : 0;
                        for (ThreadReplyItemData data : infos) {
                            ThreadReplyItemData.parserContent(data, true);
                            data.toC_comments();
                            if (replyId > 0 && replyId == data.id) {
                                parsedReply = data;
                            }
                        }
                        if (parsedReply != null) {
                            replyFound = true;
                            setReplyDataGetted(true);
                            // the requested reply is moved to the top of the page
                            infos.remove(parsedReply);
                            infos.add(0, parsedReply);
                        }
                    }
                }
                return responsBean;
            }

            // Clears the reply_tag flag whatever the outcome, so it applies to one load only. On
            // init loads it also gives setReplyPage a null page with the init flag, then stops the
            // refresh animation.
            @Override
            public void onComplete(HttpResult<ResponsBean<PageListData<ThreadReplyItemData>>> httpResult, boolean success, boolean notTokenExpired) {
                super.onComplete(httpResult, success, notTokenExpired);
                mToReplyTag = false;
                if (pageInit) {
                    getAdapter().setReplyPage(null, pageInit);
                }
                stopSmart();
            }
        });
    }

    /**
     * Posts a comment under replyItemData, optionally answering toComment. A missing target sends
     * id 0, and a missing image sends an empty pic_id. CommentPostCallback receives both targets
     * and this fragment.
     */
    public void sendCommentContent(String content, ImageUploadItem reply_image, ThreadReplyItemData replyItemData, CommentItemData toComment) {
        if (!checkLogin()) {
            return;
        }
        int replyId = replyItemData == null ? 0 : replyItemData.id;
        int commentId = toComment == null ? 0 : toComment.id;
        String pic_id = reply_image != null ? reply_image.image != null ? reply_image.image.id : "" : "";
        ForumApi.createReply(this, getMid(), getThreadType(), replyId, commentId, content, pic_id, new CommentPostCallback(toComment, replyItemData, this));
    }

    /**
     * The thread moderation toggles share one flow: check the permission on the delegate, require
     * login, then call operateThread with stick value -1 and only this action's flag filled
     * (essence uses the fifth flag slot). On code 0 the flow closes the manager dialog, shows a
     * toast, updates the delegate and redraws the adapter.
     */
    private void optEssenceThread(boolean addEssence) {
        if (!getThreadActionListenerAgent().canEssence()) {
            return;
        }
        if (!checkLogin()) {
            return;
        }
        ForumApi.operateThread(getMid(), -1, new ResponseCallback<ResponsBean<JSONObject>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<JSONObject>> result) {
                if (ResponseUtils.getCode(result.value) == 0) {
                    DialogUtils.dismissSafely(mManagerDialog);
                    ToastUtils.show(addEssence ? R.string.msg_opt_result_refinement : R.string.msg_opt_result_refinement_cancle);
                    ThreadCallbacks.Delegate threadActionListenerAgent = getThreadActionListenerAgent();
                    threadActionListenerAgent.updateIsEssence(addEssence);
                    ThreadDetailAdapter<TD> adapter = getAdapter();
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.show(ResponseUtils.getMessage(result.value));
                }
            }

            @Override
            public void onFailure(boolean notTokenExpired) {
                if (!notTokenExpired) {
                    ToastUtils.show(R.string.msg_request_failed);
                }
            }
        }, this, null, null, null, null, StringUtils.toStringSafe(addEssence), null, null, null, null, null);
    }

    /**
     * Same flow as optEssenceThread, with the hot flag in the eighth slot.
     */
    private void optHotThread(boolean addHot) {
        if (!getThreadActionListenerAgent().canHot()) {
            return;
        }
        if (!checkLogin()) {
            return;
        }
        ForumApi.operateThread(getMid(), -1, new ResponseCallback<ResponsBean<JSONObject>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<JSONObject>> result) {
                if (ResponseUtils.getCode(result.value) == 0) {
                    DialogUtils.dismissSafely(mManagerDialog);
                    ToastUtils.show(addHot ? R.string.msg_opt_result_hot : R.string.msg_opt_result_hot_cancle);
                    ThreadCallbacks.Delegate threadActionListenerAgent = getThreadActionListenerAgent();
                    threadActionListenerAgent.updateIsHot(addHot);
                    ThreadDetailAdapter<TD> adapter = getAdapter();
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.show(ResponseUtils.getMessage(result.value));
                }
            }

            @Override
            public void onFailure(boolean notTokenExpired) {
                if (!notTokenExpired) {
                    ToastUtils.show(R.string.msg_request_failed);
                }
            }
        }, this, null, null, null, null, null, null, null, StringUtils.toStringSafe(addHot), null, null);
    }

    /**
     * Same flow, with the site flag in the seventh slot. The state is updated directly on
     * mThreadActionListenerAgent.
     */
    private void optSite(boolean addSite) {
        if (!getThreadActionListenerAgent().canSite()) {
            return;
        }
        if (!checkLogin()) {
            return;
        }
        ForumApi.operateThread(getMid(), -1, new ResponseCallback<ResponsBean<JSONObject>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<JSONObject>> result) {
                if (ResponseUtils.getCode(result.value) == 0) {
                    DialogUtils.dismissSafely(mManagerDialog);
                    ToastUtils.show(addSite ? R.string.msg_opt_result_recomend : R.string.msg_opt_result_recomend_cancle);
                    mThreadActionListenerAgent.updateIsSite(addSite);
                    ThreadDetailAdapter<TD> adapter = getAdapter();
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.show(ResponseUtils.getMessage(result.value));
                }
            }

            @Override
            public void onFailure(boolean notTokenExpired) {

            }
        }, this, null, null, null, null, null, null, StringUtils.toStringSafe(addSite), null, null, null);
    }

    /**
     * Same flow, with the sink flag in the fourth slot. On success only the delegate's sink state
     * changes.
     */
    private void optDownThread(boolean addSink) {
        if (!getThreadActionListenerAgent().canSink()) {
            return;
        }
        if (!checkLogin()) {
            return;
        }
        ForumApi.operateThread(getMid(), -1, new ResponseCallback<ResponsBean<JSONObject>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<JSONObject>> result) {
                if (ResponseUtils.getCode(result.value) == 0) {
                    DialogUtils.dismissSafely(mManagerDialog);
                    ToastUtils.show(addSink ? R.string.msg_opt_result_down : R.string.msg_opt_result_down_cancle);
                    ThreadCallbacks.Delegate threadActionListenerAgent = getThreadActionListenerAgent();
                    threadActionListenerAgent.updateIsSink(addSink);
                } else {
                    ToastUtils.show(ResponseUtils.getMessage(result.value));
                }
            }

            @Override
            public void onFailure(boolean notTokenExpired) {
                if (!notTokenExpired) {
                    ToastUtils.show(R.string.msg_request_failed);
                }
            }
        }, this, null, null, null, StringUtils.toStringSafe(addSink), null, null, null, null, null, null);
    }

    /**
     * addDisplay true lifts the shield and shows the shield-cancel toast, while false applies it
     * and shows the shield toast. The display flag uses the sixth slot.
     */
    public void optDisplay(boolean addDisplay, ThreadManagerDialog threadManagerDialog) {
        if (!getThreadActionListenerAgent().canDisplay()) {
            return;
        }
        if (!checkLogin()) {
            return;
        }
        ForumApi.operateThread(getMid(), -1, new ResponseCallback<ResponsBean<JSONObject>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<JSONObject>> result) {
                if (ResponseUtils.getCode(result.value) == 0) {
                    DialogUtils.dismissSafely(mManagerDialog);
                    ToastUtils.show(addDisplay ? R.string.msg_opt_result_shield_cancle : R.string.msg_opt_result_shield);
                    ThreadCallbacks.Delegate threadActionListenerAgent = getThreadActionListenerAgent();
                    threadActionListenerAgent.updateIsDisplay(addDisplay);
                    ThreadDetailAdapter<TD> adapter = getAdapter();
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.show(ResponseUtils.getMessage(result.value));
                }
            }

            @Override
            public void onFailure(boolean notTokenExpired) {
                if (!notTokenExpired) {
                    ToastUtils.show(R.string.msg_request_failed);
                }
            }
        }, this, null, null, null, null, null, StringUtils.toStringSafe(addDisplay), null, null, null, null);
    }

    /**
     * Sends the chosen stick value in place of -1 and fills the first three slots with showIndex
     * and the two time strings. The toast reads as a cancel only when stickValue is 0 and
     * showIndex is false. Example: stickValue 0 with showIndex true still shows the topped
     * message.
     */
    private void optTopThread(int stickValue, boolean showIndex, String showIndexAt, String stickyAt) {
        if (!getThreadActionListenerAgent().canStick()) {
            return;
        }
        if (!checkLogin()) {
            return;
        }
        ForumApi.operateThread(getMid(), stickValue, new ResponseCallback<ResponsBean<JSONObject>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<JSONObject>> result) {
                if (ResponseUtils.getCode(result.value) == 0) {
                    DialogUtils.dismissSafely(mManagerDialog);
                    int stickValueThat = stickValue;
                    ToastUtils.show(stickValueThat == 0 && !showIndex ? R.string.msg_opt_result_top_cancle : R.string.msg_opt_result_top);
                    ThreadCallbacks.Delegate threadActionListenerAgent = getThreadActionListenerAgent();
                    threadActionListenerAgent.updateIsStick(stickValueThat, showIndex, showIndexAt, stickyAt);
                    ThreadDetailAdapter<TD> adapter = getAdapter();
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.show(ResponseUtils.getMessage(result.value));
                }
            }

            @Override
            public void onFailure(boolean notTokenExpired) {
                if (!notTokenExpired) {
                    ToastUtils.show(R.string.msg_request_failed);
                }
            }
        }, this, StringUtils.toStringSafe(showIndex), showIndexAt, stickyAt, null, null, null, null, null, null, null);
    }

    /**
     * The hidden flag uses the tenth slot. After updating the delegate and redrawing, it posts an
     * event on the EventBusAgent bus that carries getMid, with a different event code for hide and
     * for unhide.
     */
    public void optHidden(boolean addHidden, ThreadManagerDialog threadManagerDialog) {
        if (!getThreadActionListenerAgent().canHidden()) {
            return;
        }
        if (!checkLogin()) {
            return;
        }
        ForumApi.operateThread(getMid(), -1, new ResponseCallback<ResponsBean<JSONObject>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<JSONObject>> result) {
                if (ResponseUtils.getCode(result.value) == 0) {
                    DialogUtils.dismissSafely(mManagerDialog);
                    ToastUtils.show(!addHidden ? R.string.msg_opt_result_show_thread : R.string.msg_opt_result_hide_thread);
                    ThreadCallbacks.Delegate threadActionListenerAgent = getThreadActionListenerAgent();
                    threadActionListenerAgent.updateIsHidden(addHidden);
                    ThreadDetailAdapter<TD> adapter = getAdapter();
                    adapter.notifyDataSetChanged();

                    Event<Integer> event = new Event<>(addHidden ? 20010 : 20011);
                    event.setData(getMid());
                    EventBusAgent.getBus().post(event);
                } else {
                    ToastUtils.show(ResponseUtils.getMessage(result.value));
                }
            }

            @Override
            public void onFailure(boolean notTokenExpired) {
                if (!notTokenExpired) {
                    ToastUtils.show(R.string.msg_request_failed);
                }
            }
        }, this, null, null, null, null, null, null, null, null, null, StringUtils.toStringSafe(addHidden));
    }

    /**
     * The prohibition flag uses the ninth slot. On success it closes the dialog it was given and
     * refreshes the controller view instead of the adapter.
     */
    public void optProhibitedReply(boolean addProhibited, ThreadManagerDialog threadManagerDialog) {
        if (!getThreadActionListenerAgent().canProhibitedComment()) {
            return;
        }
        if (!checkLogin()) {
            return;
        }
        ForumApi.operateThread(getMid(), -1, new ResponseCallback<ResponsBean<JSONObject>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<JSONObject>> result) {
                if (ResponseUtils.getCode(result.value) == 0) {
                    DialogUtils.dismissSafely(threadManagerDialog);
                    ToastUtils.show(addProhibited ? R.string.msg_opt_result_prohibited_reply : R.string.msg_opt_result_replyable);
                    ThreadCallbacks.Delegate threadActionListenerAgent = getThreadActionListenerAgent();
                    threadActionListenerAgent.updateProhibited(addProhibited);
                    updateControllView(getUIData());
                } else {
                    ToastUtils.show(ResponseUtils.getMessage(result.value));
                }
            }

            @Override
            public void onFailure(boolean notTokenExpired) {
                if (!notTokenExpired) {
                    ToastUtils.show(R.string.msg_request_failed);
                }
            }
        }, this, null, null, null, null, null, null, null, null, StringUtils.toStringSafe(addProhibited), null);
    }

    /**
     * Requires a non-null reply whose canSink is set, and login. updatePostFlags carries the sink
     * value in its second flag slot. On success the reply's isSink is updated and replies are
     * reloaded from page 1.
     */
    public final void optDownReply(ReplyManagerDialog replyManagerDialog, boolean addDown, ThreadReplyItemData reply) {
        if (reply == null) {
            return;
        }
        if (!reply.canSink) {
            return;
        }
        if (!checkLogin()) {
            return;
        }
        int replyId = reply.id;
        ResponseCallback callback = new ResponseCallback<ResponsBean<JSONObject>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<JSONObject>> result) {
                if (ResponseUtils.getCode(result.value) == 0) {
                    DialogUtils.dismissSafely(replyManagerDialog);
                    ToastUtils.show(addDown ? R.string.msg_opt_result_reply_down : R.string.msg_opt_result_reply_down_cancle);
                    // BoolUtils.toFlagString turns the boolean into the string form that isSink
                    // holds.
                    reply.isSink = BoolUtils.toFlagString(addDown, true);
                    requestReplyData(true);
                } else {
                    ToastUtils.show(ResponseUtils.getMessage(result.value));
                }
            }

            @Override
            public void onFailure(boolean notTokenExpired) {
                if (!notTokenExpired) {
                    ToastUtils.show(R.string.msg_request_failed);
                }
            }
        };
        ForumApi.updatePostFlags(this, replyId, null, StringUtils.toStringSafe(addDown), null, null, callback);
    }

    /**
     * Only shows a fixed toast.
     */
    public void onReplyMoreActionClick(View view, ThreadReplyItemData reply) {
        ToastUtils.show("点击回帖Item更多");
    }

    /**
     * Same flow as optDownReply, gated on canSticky, with the sticky value in the first flag slot
     * of updatePostFlags.
     */
    public final void optTopReply(ReplyManagerDialog replyManagerDialog, boolean addTop, ThreadReplyItemData reply) {
        if (reply == null) {
            return;
        }
        if (!reply.canSticky) {
            return;
        }
        if (!checkLogin()) {
            return;
        }
        int replyId = reply.id;
        ResponseCallback callback = new ResponseCallback<ResponsBean<JSONObject>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<JSONObject>> result) {
                if (ResponseUtils.getCode(result.value) == 0) {
                    DialogUtils.dismissSafely(replyManagerDialog);
                    ToastUtils.show(addTop ? R.string.msg_opt_result_top : R.string.msg_opt_result_top_cancle);
                    reply.isSticky = BoolUtils.toFlagString(addTop, true);
                    requestReplyData(true);
                } else {
                    ToastUtils.show(ResponseUtils.getMessage(result.value));
                }
            }

            @Override
            public void onFailure(boolean notTokenExpired) {
                if (!notTokenExpired) {
                    ToastUtils.show(R.string.msg_request_failed);
                }
            }
        };
        ForumApi.updatePostFlags(this, replyId, StringUtils.toStringSafe(addTop), null, null, null, callback);
    }

    /**
     * Deletes the comment when one is given, checked against the comment's canHide, and otherwise
     * the reply, checked against the reply's canHide. The reply must be non-null in both cases.
     * The delete flag and the reason go in the third and fourth slots of updatePostFlags.
     */
    private void optDelReplyOrComment(ReplyManagerDialog replyManagerDialog, RemindDeleteDialog remindDeleteDialog, ThreadReplyItemData reply, CommentItemData comment, String reason) {
        if (reply == null) {
            return;
        }
        int id = 0;
        if (comment != null) {
            if (!comment.canHide) {
                return;
            }
            id = comment.id;
        } else {
            if (!reply.canHide) {
                return;
            }
            id = reply.id;
        }
        if (!checkLogin()) {
            return;
        }
        int replyId = id;
        ResponseCallback callback = new ResponseCallback<ResponsBean<JSONObject>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<JSONObject>> result) {
                if (ResponseUtils.getCode(result.value) == 0) {
                    DialogUtils.dismissSafely(replyManagerDialog);
                    DialogUtils.dismissSafely(remindDeleteDialog);
                    ToastUtils.show(R.string.msg_opt_result_deleted);
                    CommentItemData innerComment = comment;
                    ThreadReplyItemData innerReply = reply;
                    // A deleted comment is removed from its parent reply, and the whole list is
                    // rebound. A deleted reply is removed from the adapter directly. In both cases
                    // the subclass hook runs first, while the item is still present.
                    if (innerComment != null) {
                        onRepyDataAddedOrDel(innerReply, innerComment, false);
                        innerReply.removeComment(innerComment);
                        ThreadDetailAdapter<TD> adapter = getAdapter();
                        adapter.setData(getUIData(), true, null);
                    } else {
                        onRepyDataAddedOrDel(innerReply, null, false);
                        ThreadDetailAdapter<TD> adapter = getAdapter();
                        adapter.removeReply(innerReply);
                    }
                } else {
                    ToastUtils.show(ResponseUtils.getMessage(result.value));
                }
            }

            @Override
            public void onFailure(boolean notTokenExpired) {
                if (!notTokenExpired) {
                    ToastUtils.show(R.string.msg_request_failed);
                }
            }
        };
        ForumApi.updatePostFlags(this, replyId, null, null, StringUtils.toStringSafe(Boolean.TRUE), reason, callback);
    }

    /**
     * Requires the delegate's delete permission and login. Deletion is sent as a direct POST to
     * the thread.delete URL built by WhiteHostManager, with threadId and the reason as message,
     * rather than through operateThread.
     */
    private void optDelThread(ThreadManagerDialog threadManagerDialog, RemindDeleteDialog remindDeleteDialog, String reason) {
        if (!getThreadActionListenerAgent().canDelete()) {
            return;
        }
        if (!checkLogin()) {
            return;
        }
        int threadId = getMid();
        ResponseCallback callback = new ResponseCallback<ResponsBean<JSONObject>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<JSONObject>> result) {
                if (ResponseUtils.getCode(result.value) == 0) {
                    DialogUtils.dismissSafely(mManagerDialog);
                    DialogUtils.dismissSafely(remindDeleteDialog);
                    ToastUtils.show(R.string.msg_opt_result_thread_deleted);
                    // the page is closed shortly after the thread is deleted
                    MainPostDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ActivityUtils.finishActivity(getActivity());
                        }
                    }, 1000L);
                } else {
                    ToastUtils.show(ResponseUtils.getMessage(result.value));
                }
            }

            @Override
            public void onFailure(boolean notTokenExpired) {
                if (!notTokenExpired) {
                    ToastUtils.show(R.string.msg_request_failed);
                }
            }
        };
        String url = WhiteHostManager.baseUrl;
        Map<String, Object> params = new HashMap<>();
        params.put("threadId", threadId);
        params.put("message", reason);
        url = WhiteHostManager.buildUrl("thread."+"delete", null);
        ForumApi.sendPostRequest(this, url, params, false, callback);
    }

    /**
     * Entering full screen hides the details container with INVISIBLE, so its layout is kept, and
     * shows the video container. On a ThreadDetailsActivity it then makes the window black and
     * full screen: on Android P and later through WindowCompat's cutout mode, and before that with
     * FLAG_FULLSCREEN. Leaving full screen only restores the status bar colors. Other activity
     * types get no window changes.
     */
    @Override
    public void toChangeFullScreenState(Video details, boolean fullScreen) {
        // Only a change from true to false marks mIsExistFullScreen.
        if (mIsFullScreen && !fullScreen) {
            mIsExistFullScreen = true;
        }
        mIsFullScreen = fullScreen;
        View baseContainer = $(R.id.l_details_container);
        ViewUtils.setViewVisibility(baseContainer, fullScreen ? View.INVISIBLE : View.VISIBLE);

        View video = getVideoFullScreenContainer();
        ViewUtils.setVisibilityState(video, fullScreen, false);
        FragmentActivity context = getActivity();
        if (context instanceof ThreadDetailsActivity) {
            ThreadDetailsActivity detailsActivity = (ThreadDetailsActivity) context;
            if (!fullScreen) {
                StatusBarUtils.setStatusBarColors(detailsActivity, R.color.color_iqoo_theme_bg, R.color.color_dn_transparent,
                        R.color.color_dn_white_black);
            } else {
                Window window = detailsActivity.getWindow();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    WindowManager.LayoutParams attributes = detailsActivity.getWindow().getAttributes();
                    WindowCompat.applyCutoutMode(attributes);
                    window.setAttributes(attributes);
                } else {
                    window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
                window.getDecorView().setSystemUiVisibility(-8193);
                window.setStatusBarColor(Color.BLACK);
                window.setBackgroundDrawable(new ColorDrawable(Color.BLACK));
            }
        }
    }

    @Override
    public boolean dealCustomKeyBackUp() {
        // In full screen, the back key is consumed whenever the adapter has a video holder, even
        // if that holder has no player. If the player is still full screen, its full-screen button
        // is clicked. Without a holder, or outside full screen, the base class decides.
        if (mIsFullScreen) {
            ThreadDetailAdapter<TD> adapter = getAdapter();
            if (adapter != null) {
                VideoHolder videoHolder = adapter.videoHolder;
                if (videoHolder != null) {
                    VideoPlayerManager player = videoHolder.player;
                    if (player != null) {
                        View fullScreenButton = player.fullScreenButton;
                        if (fullScreenButton != null && player.fullScreen) {
                            fullScreenButton.performClick();
                        }
                    }
                    return true;
                }
            }
        }
        return super.dealCustomKeyBackUp();
    }

    @Override
    public void onThreadForumClick(ThreadFormInfoHolder holder, ContentForm info) {

    }

    /**
     * Auction items open the auction page with this page's name and module. Any other item opens
     * the goods page by product id.
     */
    @Override
    public void onProductItemClick(IProductItem info) {
        if (info == null) {
            return;
        }
        if (info.isAuction()) {
            FragmentActivity activity = getActivity();
            PageNavigator.openAuctionDetail(info.getProdcutId(), activity, getTechPageName(), getPageModule());
        } else {
            PageNavigator.openGoodDetail(getActivity(), info.getProdcutId());
        }
    }

    @Override
    public void onTopicClick(Topic info) {
        if (info == null) {
            return;
        }
        PageNavigator.openTopicThread(getActivity(), info.id, getTechPageName(), "");
    }

    @Override
    public void onThreadActiveClick(ThreadActiveHolder holder, Lottery lottery) {

    }

    /**
     * Types 1, 2 and 3 open the thread through three different navigators. Any other type does
     * nothing.
     */
    @Override
    public void onRecommendThreadClick(RecommendThreadCollection items) {
        if (items == null) {
            return;
        }
        int type = items.type, id = items.id;
        if (type == 1) {
            PageNavigator.openThreadDetailsByTag(getActivity(), items.id, getTechPageName(), "");
        } else if (type == 2) {
            PageNavigator.openThreadDetailsFromReference(getActivity(), id, getTechPageName(), "");
        } else if (type == 3) {
            PageNavigator.openThreadDetailsByIdAlt(getActivity(), items.id, getTechPageName(), "");
        }
    }

    @Override
    public void onRecommendThreadPraiseClick(RecommendThreadHolder holder, RecommendThreadCollection items) {
    }

    /**
     * Opens the user center of the user being replied to. A null user is ignored.
     */
    @Override
    public void onReplyCommentAvatarClick(CommentItemData.UserOfComment originalReplyCommentUser) {
        if (originalReplyCommentUser == null) {
            return;
        }
        PageNavigator.openUserCenter(getActivity(), originalReplyCommentUser.id, getTechPageName(), "");
    }

    /**
     * Requires login. Builds a new reply manager dialog for this reply and optional comment. Its
     * ReplyManagerClickListener receives both items and this fragment.
     */
    @Override
    public void onReplyItemLongClick(ThreadReplyItemData reply, CommentItemData comment) {
        if (!checkLogin()) {
            return;
        }
        FragmentActivity context = getActivity();
        ReplyManagerClickListener callback = new ReplyManagerClickListener(comment, reply, this);
        ReplyManagerDialog replyManagerDialog = new ReplyManagerDialog(context);
        if (context instanceof BaseActionActivity) {
            DialogLifecycleListener lifecycle = new DialogLifecycleListener(replyManagerDialog);
            ((BaseActionActivity) context).addLifecycleListener(lifecycle);
        }
        replyManagerDialog.replyData = reply;
        replyManagerDialog.commentData = comment;
        replyManagerDialog.listener = callback;
        DialogUtils.showSafely(replyManagerDialog);
    }

    /**
     * Every path opens the composer for the given reply and comment. Action 1 then clicks the
     * add-image button, and action 2 the switch button, both posted 500 ms later. Actions 3 and 4
     * also log a reply-to-comment click. Action 0 and any other value just open the composer.
     */
    @Override
    public void onReplyItemClick(ThreadReplyItemData reply, CommentItemData comment, int action) {
        if (!checkLogin()) {
            return;
        }
        if (action != 0) {
            Runnable runnable;
            if (action == 1) {
                showReplyDialog(reply, comment, false);
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        mReplyActionsDialog.addImageButton.performClick();
                    }
                };
                MainPostDelayed(runnable, 500L);
                return;
            }
            if (action == 2) {
                showReplyDialog(reply, comment, false);
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        mReplyActionsDialog.switchButton.performClick();
                    }
                };
                MainPostDelayed(runnable, 500L);
                return;
            }
            ClickEvent clickEvent = ClickEvent.Click_Thread_Reply_To_Comment;
            TrackEvent trackEvent = TrackEvent.Event_GeneralClick;
            if (action == 3 || action == 4) {
                showReplyDialog(reply, comment, false);
                PageTracker.trackButtonClick(createTechReportPoint(trackEvent), null, null, clickEvent, null);
                return;
            }
        }
        showReplyDialog(reply, comment, false);
    }

    /**
     * Requires login and a reply. The request asks for the opposite of reply.isLiked, and only
     * liking is tracked. ReplyLikeCallback gets the reply, the new value and the holder.
     */
    @Override
    public void onReplyLikeClick(ReplyHeadHolder holder, ThreadReplyItemData reply) {
        if (!checkLogin()) {
            return;
        }
        if (reply == null) {
            return;
        }
        boolean isLike = !reply.isLiked;
        ForumApi.likePost(reply.id, new ReplyLikeCallback(reply, isLike, holder), this, isLike);
        if (isLike) {
            PageTracker.trackButtonClick(createTechReportPoint(TrackEvent.Event_GeneralClick), null, null, ClickEvent.Click_Thread_Reply_To_Praise, null);
        }
    }

    /**
     * Same toggle for a comment, without tracking.
     */
    @Override
    public void onCommentLikeClick(ReplyCommentHolder holder, CommentItemData comment) {
        if (!checkLogin()) {
            return;
        }
        if (comment == null) {
            return;
        }
        boolean isLike = !comment.isLiked;
        ForumApi.likePost(comment.id, new CommentLikeCallback(comment, isLike, holder), this, isLike);
    }

    /**
     * Fetches further comments of a reply, starting from reply.getMinCommentId(). parseResponse
     * parses each comment's content, and onSuccess appends them with addNextPageComments and
     * redraws the list.
     */
    @Override
    public void onReplyMoreCommentClick(CommentFootHolder holder, ThreadReplyItemData reply) {
        if (reply == null) {
            return;
        }
        ForumApi.getCommentList(this, reply.id, reply.getMinCommentId(), new ResponseCallback<ResponsBean<PageListData<CommentItemData>>>() {
            @Override
            public Object parseResponse(Response in) throws JSONException {
                ResponsBean responsBean = (ResponsBean) super.parseResponse(in);
                if (ResponseUtils.getCode(responsBean) == 0) {
                    PageListData pageListData = (PageListData) responsBean.Data;
                    List infos = pageListData == null ? null : pageListData.getPageData();
                    int count = CollectionUtils.sizeOf(infos);
                    for (int i = 0; i < count; i++) {
                        CommentItemData.parserContent((CommentItemData) infos.get(i));
                    }
                }
                return responsBean;
            }

            @Override
            public void onSuccess(HttpResult result) {
                if (ResponseUtils.getCode((SimpleResponse) result.value) == 0) {
                    PageListData pageListData = (PageListData) ResponseUtils.getData((ResponsBean) result.value);
                    List infos = pageListData == null ? null : pageListData.getPageData();
                    reply.addNextPageComments(infos);
                    ThreadDetailAdapter<TD> adapter = getAdapter();
                    adapter.notifyDataSetChanged();
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.show(ResponseUtils.getMessage((SimpleResponse) result.value));
                }
            }

            @Override
            public void onFailure(boolean notTokenExpired) {
                if (!notTokenExpired) {
                    ToastUtils.show(R.string.msg_request_failed);
                }
            }
        });
    }

    /**
     * Stores the new order, reloads page 1 with it, and logs the order's label.
     */
    @Override
    public void onReplyOrderChangeStep(ReplySortOrder sortType) {
        mSortType = sortType;
        requestReplyData(true);
        PageTracker.trackButtonClick(createTechReportPoint(TrackEvent.Event_GeneralClick), null, null, ClickEvent.Click_Thread_Reply_Sort, sortType.label);
    }

    /**
     * Only stores the order. No reload happens until the next requestReplyData call.
     */
    public void onSortSelectorClick(ReplySortOrder sortType) {
        mSortType = sortType;
    }

    @Override
    public ReplySortOrder getSelectedSort() {
        return mSortType;
    }

    public abstract void onRepyDataAddedOrDel(ThreadReplyItemData reply, CommentItemData comment, boolean added);

    /**
     * Requires login. The click is logged before the dialog opens.
     */
    @Override
    public void onRewardClick() {
        if (!checkLogin()) {
            return;
        }
        PageTracker.trackButtonClick(createTechReportPoint(TrackEvent.Event_GeneralClick), null, null, ClickEvent.Click_Thread_Detail_Reward, null);
        showRewardDialog();
    }

    @Override
    public void onFeedbackSameClick(View view, FeedbackData data) {

    }

    @Override
    public void onVoteSubmit(Void holder, int selectedPosition, List<ContentOperat.VoteItem> ids) {
    }

    @Override
    public void toBet(Void holder, ContentOperat.ContentVote vote, int position, List<ContentOperat.VoteItem> firstChecked) {
    }

    @Override
    public int getDefaultImageIndex() {
        return mImageIndex;
    }

    public void setDefaultImageIndex(int mImageIndex) {
        this.mImageIndex = mImageIndex;
    }

    /**
     * Toggles following of the host read through the delegate. Unfollowing sets the flag with no
     * toast or tracking, while following sends the follow tracking event, shows a fixed toast and
     * sets the flag. Either way the holder is refreshed when one is given, otherwise the whole
     * adapter, and then the host UI is redrawn.
     */
    @Override
    public void onUserFollow(HostHeadHolder holder) {
        User user = mThreadActionListenerAgent.getHostUser();
        if (user == null) {
            return;
        }
        if (!checkLogin()) {
            return;
        }
        if (user.getFollowValue()) {
            ForumApi.deleteFollow(user.getAccessUserId(), new ResponseCallback<SimpleResponse>() {
                @Override
                public void onSuccess(HttpResult<SimpleResponse> result) {
                    if (ResponseUtils.getCode(result.value) == 0) {
                        user.setFollowValue(false);
                        //手动触发一次刷新
                        if (holder != null) {
                            holder.onPageShow();
                        } else {
                            ThreadDetailAdapter<TD> adapter = getAdapter();
                            adapter.notifyDataSetChanged();
                        }
                        updateHostUI(getUIData());
                    }
                }
            }, this);
        } else {
            ForumApi.createFollow(user.getAccessUserId(), new ResponseCallback<ResponsBean<FollowResult>>() {
                @Override
                public void onSuccess(HttpResult<ResponsBean<FollowResult>> result) {
                    if (ResponseUtils.getCode(result.value) == 0) {
                        FollowResult followResult = ResponseUtils.getData(result.value);
                        // This record comes from TrackRecord.create with the page's report page,
                        // not from createTechReportPoint.
                        TrackRecord record = TrackRecord.create(TrackEvent.Event_Follow, getTechReportPage());
                        UserManager.UserSummary simpleUser = UserManager.fromUser(user);
                        ThreadAllTypeSimpleInfo simpleInfo = getThreadAllTypeInfo();
                        synchronized (PageTracker.class) {
                            if (record != null && !record.reported) {
                                TrackEvent event = record.type;
                                if (event != null && event.enabled && simpleUser != null) {
                                    HashMap buildTrackMap = PageTracker.buildBaseParams(record, null, null);
                                    int iqooer_id = simpleUser.id;
                                    String iqooer_name = simpleUser.nickname;
                                    String iqooer_title = simpleUser.title;
                                    // is_mutual is true for any non-zero isMutual.
                                    boolean is_mutual = followResult.isMutual != 0;
                                    int post_id = simpleInfo.id;
                                    String post_title = simpleInfo.title;
                                    String post_type = simpleInfo.getTypeName();
                                    String post_time = PageTracker.formatPostTime(simpleInfo.createdAt);
                                    String module = simpleInfo.getModule();
                                    String tag = simpleInfo.topic_name;
                                    String post_content = simpleInfo.contentText;
                                    int word_count = StringUtils.lengthOf(post_content);
                                    int image_count = simpleInfo.image_count;
                                    boolean is_featured = simpleInfo.isEssence;
                                    boolean is_pinned = simpleInfo.isStick;
                                    boolean is_homepage_pinned = simpleInfo.is_homepage_pinned;
                                    boolean is_hot = simpleInfo.isHot;
                                    boolean is_recommended = simpleInfo.isSite;
                                    boolean is_sunken = simpleInfo.isSink;
                                    buildTrackMap.put("iqooer_id", "" + iqooer_id);
                                    buildTrackMap.put("iqooer_name", iqooer_name);
                                    buildTrackMap.put("iqooer_title", iqooer_title);

                                    buildTrackMap.put("is_mutual", "" + is_mutual);
                                    buildTrackMap.put("post_id", "" + post_id);
                                    buildTrackMap.put("post_title", post_title);

                                    buildTrackMap.put("post_type", post_type);
                                    buildTrackMap.put("post_time", post_time);
                                    buildTrackMap.put("module", module);
                                    buildTrackMap.put("tag", tag);
                                    buildTrackMap.put("post_content", post_content);
                                    buildTrackMap.put("word_count", "" + word_count);

                                    buildTrackMap.put("image_count", "" + image_count);
                                    buildTrackMap.put("is_featured", "" + is_featured);
                                    buildTrackMap.put("is_pinned", "" + is_pinned);
                                    buildTrackMap.put("is_homepage_pinned", "" + is_homepage_pinned);
                                    buildTrackMap.put("is_hot", "" + is_hot);
                                    buildTrackMap.put("is_recommended", "" + is_recommended);
                                    buildTrackMap.put("is_sunken", "" + is_sunken);
                                    SensorsTracker.track(record.type.eventName, SensorsTracker.toJson(buildTrackMap));
                                }
                            }
                        }
                        ToastUtils.show("关注成功");
                        user.setFollowValue(true);
                        //手动触发一次刷新
                        if (holder != null) {
                            holder.onPageShow();
                        } else {
                            ThreadDetailAdapter<TD> adapter = getAdapter();
                            adapter.notifyDataSetChanged();
                        }
                        updateHostUI(getUIData());
                    }
                }
            }, this);

            // The follow click is logged when the request is sent, before its result arrives.
            PageTracker.trackButtonClick(createTechReportPoint(TrackEvent.Event_GeneralClick), null, null, ClickEvent.Click_Thread_Detail_Follow_Host, null);
        }
    }

    public abstract void onHostDataRequestFinished();

    @Override
    public void onPlateClick(PlateItem info) {
        PageNavigator.openMainPage(getActivity(), 0, info.categoryId, getTechPageName(), "");
    }

    @Override
    public void onAvatarClick(int authorId) {
        PageNavigator.openUserCenter(getActivity(), authorId, getTechPageName(), "");
    }

    /**
     * Does nothing when the delegate has no host user. Otherwise it opens the host's user center
     * and logs the click.
     */
    @Override
    public void onHostAvatarClick() {
        if (mThreadActionListenerAgent.getHostUser() == null) {
            return;
        }
        PageNavigator.openUserCenter(getActivity(), getHostUser().getAccessUserId(), getTechPageName(), "");
        PageTracker.trackButtonClick(createTechReportPoint(TrackEvent.Event_GeneralClick), null, null, ClickEvent.Click_Thread_Detail_Host_User_Center, null);
    }

    @Override
    public void onReplyAvatarClick(User user) {
        if (user == null) {
            return;
        }
        PageNavigator.openUserCenter(getActivity(), user.getAccessUserId(), getTechPageName(), "");
        PageTracker.trackButtonClick(createTechReportPoint(TrackEvent.Event_GeneralClick), null, null, ClickEvent.Click_Thread_Reply_User, null);
    }


    /**
     * Requires login. It requests the opposite of the current favorite state read through the
     * delegate. The endpoint depends on the thread type: 1 goes to activity, 2 to feedback, and
     * anything else to thread. On success the state is stored with updateIsFavorite and the footer
     * holder refreshes.
     */
    @Override
    public void onFavorClick(ThreadHostFootHolder footerHolder) {
        if (!checkLogin()) {
            return;
        }
        boolean favorate = !getThreadActionListenerAgent().isFavorite();
        ResponseCallback<ResponsBean> callback = new ResponseCallback<ResponsBean>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean> result) {
                if (ResponseUtils.getCode(result.value) == 0) {
                    ToastUtils.show(favorate ? R.string.msg_favor_success : R.string.msg_favor_cancle_success);
                    updateIsFavorite(favorate);
                    footerHolder.refreshFavorState();
                } else {
                    ToastUtils.show(ResponseUtils.getMessage(result.value));
                }
            }

            @Override
            public void onFailure(boolean notTokenExpired) {
                if (!notTokenExpired) {
                    ToastUtils.show(R.string.msg_request_failed);
                }
            }
        };
        if (getThreadType() == 1) {
            ForumApi.favoriteActivity(getMid(), callback, this, favorate);
        } else if (getThreadType() == 2) {
            ForumApi.favoriteFeedback(getMid(), callback, this, favorate);
        } else {
            getThreadType();
            ForumApi.favoriteThread(getMid(), callback, this, favorate);
        }
    }

    public void openPicSelectorByCheckPermission(boolean passCheck) {
        PermissionHelper.PermissionAgent callback = mPicStorageCallbackAgent;
        // When SdkVersionUtils reports that the media permission is required, the agent proceeds
        // directly. Otherwise the storage permission WRITE_EXTERNAL_STORAGE is requested.
        if (SdkVersionUtils.isMediaPermissionRequired()) {
            callback.proceed();
        } else {
            String getGalleryContent = "android.permission.WRITE_EXTERNAL_STORAGE";
            // The request code is looked up from the permission name, and passCheck is forwarded
            // unchanged.
            int requestCode = PermissionHelper.permissionCodeOf(getGalleryContent);
            PermissionHelper.requestPermission(getActivity(), passCheck, callback, requestCode);
        }
    }

    public void toOpenCameraByCheckWritePermission(boolean passCheck) {
        PermissionHelper.PermissionAgent callback = mCammeraWriteCallbackAgent;
        // Starts the camera flow with the camera agent, forwarding passCheck.
        PermissionHelper.requestPermission(getActivity(), passCheck, callback, 2);
    }

    /**
     * Photo permission agent, assigned in the constructor.
     */
    private final PermissionHelper.PermissionAgent mPicStorageCallbackAgent;

    /**
     * Returns a new empty list when there is no adapter, and otherwise the adapter's own
     * imageIndexInfos list.
     */
    @Override
    public List<ReplyOrCommentImageItemIndexInfo> getReplyImageIndexs() {

        ArrayList<ReplyOrCommentImageItemIndexInfo> info = new ArrayList<>();

        ThreadDetailAdapter<TD> adapter = getAdapter();
        if (adapter == null) {
            return info;
        }
        return adapter.imageIndexInfos;
    }

    /**
     * Forwarding callback that the controller view calls. Its delegate is this fragment between
     * onCreate and onDestroy.
     */
    private final ThreadActionControllerView.ForwardingReplyActionCallback mReplyAgent = new ThreadActionControllerView.ForwardingReplyActionCallback();

    private ThreadActionControllerView mThreadActionControllerView;

    public ThreadActionControllerView.ForwardingReplyActionCallback getReplyAgent() {
        return mReplyAgent;
    }

    public abstract int getThreadActionControllerId();

    public ThreadActionControllerView getThreadActionControllerView() {
        return mThreadActionControllerView;
    }

    @Override
    public boolean isOptable() {
        // True only with a valid login token and at least one of the nine permission checks below.
        if (!LoginTokenManager.hasValidToken()) {
            return false;
        }
        return canHidden() || canEdit() || canSink() || canStick() || canEssence() || canDisplay() || canSite() || canHot() || canProhibitedComment();
    }

    /**
     * Draws the held data in a fixed order: controller view, host section, then the adapter list.
     * With no adapter yet, only the first two steps run.
     */
    public void updateUIByUIData(TD data) {
        updateControllView(data);
        updateHostUI(data);
        GroupAdapter adapter = getAdapter();
        if (adapter != null) {
            adapter.setData(data, true, null);
        }
    }

    public abstract void updateControllView(TD data);

    /**
     * Reply to jump to, taken from reply_id. 0 means none.
     */
    private int mReplyId;
    /**
     * Set once the jump target has been loaded, either by the page search or by id. From then on
     * getReplyId(true) returns 0.
     */
    private boolean replyDataGetted;
    /**
     * The reply_tag flag. The first successful reply page consumes it, and every completed request
     * clears it.
     */
    private boolean mToReplyTag;

    /**
     * True while sinked replies are shown. It blocks load-more.
     */
    private boolean mShowingReplys;

    private boolean mSinkedRemindClosed;

    /**
     * Timing record for the post-view-end event. reportPageLeave_onCreate starts it and
     * reportPageLeave_onReport sends it.
     */
    private TrackRecord mTechReportPointPostViewEnd;

    /**
     * A new record and timer start only when none exists or the last one was already reported, so
     * repeated calls do not restart a timer that is still running.
     */
    @Override
    public void reportPageLeave_onCreate() {
        super.reportPageLeave_onCreate();
        if (mTechReportPointPostViewEnd == null || mTechReportPointPostViewEnd.reported) {
            mTechReportPointPostViewEnd = createTechReportPoint(TrackEvent.Event_PostViewEnd);
            PageTracker.startPageTimer(mTechReportPointPostViewEnd);
        }
    }

    /**
     * Sends the post-view-end event at most once per record. Without a thread summary it only
     * marks the record as reported. Otherwise it sends the duration in seconds: a totalDuration of
     * 12500 ms gives 12.5. forward_page and forward_module come from the record.
     */
    @Override
    public void reportPageLeave_onReport() {
        super.reportPageLeave_onReport();
        TrackRecord record = mTechReportPointPostViewEnd;
        ThreadAllTypeSimpleInfo simpleInfo = getThreadAllTypeInfo();
        synchronized (PageTracker.class) {
            if (record != null && !record.reported) {
                TrackEvent event = record.type;
                if (event != null && event.enabled) {
                    if (simpleInfo == null) {
                        record.reported = true;
                    } else {
                        HashMap buildTrackMap = PageTracker.buildBaseParams(record, null, null);
                        // The timer is paused before totalDuration is read, so the value sent
                        // matches the time counted so far.
                        record.pause();
                        float seconds = record.totalDuration / 1000.0F;//换算成秒
                        boolean is_follower = simpleInfo.isFollow;
                        int iqooer_id = simpleInfo.user_id;
                        String iqooer_name = simpleInfo.user_nickname;
                        String iqooer_group = simpleInfo.user_group_name;
                        String iqooer_title = simpleInfo.user_title_name;
                        int post_id = simpleInfo.id;
                        String post_title = simpleInfo.title;
                        String post_type = simpleInfo.getTypeName();
                        String post_time = PageTracker.formatPostTime(simpleInfo.createdAt);
                        String module = simpleInfo.getModule();
                        String tag = simpleInfo.topic_name;
                        String post_content = simpleInfo.contentText;
                        int word_count = StringUtils.lengthOf(post_content);

                        int image_count = simpleInfo.image_count;
                        boolean is_featured = simpleInfo.isEssence;
                        boolean is_pinned = simpleInfo.isStick;
                        boolean is_homepage_pinned = simpleInfo.is_homepage_pinned;
                        boolean is_hot = simpleInfo.isHot;
                        boolean is_recommended = simpleInfo.isSite;
                        boolean is_sunken = simpleInfo.isSink;
                        buildTrackMap.put("forward_page", record.pageId);
                        buildTrackMap.put("forward_module", record.pageName);
                        buildTrackMap.put("duration", "" + seconds);
                        buildTrackMap.put("is_follower", "" + is_follower);
                        buildTrackMap.put("iqooer_id", "" + iqooer_id);
                        buildTrackMap.put("iqooer_name", iqooer_name);
                        buildTrackMap.put("iqooer_group", iqooer_group);
                        buildTrackMap.put("iqooer_title", iqooer_title);

                        buildTrackMap.put("post_id", "" + post_id);
                        buildTrackMap.put("post_title", post_title);
                        buildTrackMap.put("post_type", post_type);
                        buildTrackMap.put("post_time", post_time);
                        buildTrackMap.put("module", module);
                        buildTrackMap.put("tag", tag);
                        buildTrackMap.put("post_content", post_content);
                        buildTrackMap.put("word_count", "" + word_count);

                        buildTrackMap.put("image_count", "" + image_count);
                        buildTrackMap.put("is_featured", "" + is_featured);
                        buildTrackMap.put("is_pinned", "" + is_pinned);
                        buildTrackMap.put("is_homepage_pinned", "" + is_homepage_pinned);
                        buildTrackMap.put("is_hot", "" + is_hot);
                        buildTrackMap.put("is_recommended", "" + is_recommended);
                        buildTrackMap.put("is_sunken", "" + is_sunken);
                        SensorsTracker.track(record.type.eventName, SensorsTracker.toJson(buildTrackMap));
                    }
                }
            }
        }
    }

    /**
     * Fetches one reply by id when it was not on the loaded page. Ids of 0 or less are ignored.
     * parseResponse marks replyDataGetted on code 0 even when the reply turns out to be deleted.
     * onSuccess adds the reply to the adapter unless it is deleted, then scrolls to the reply
     * section at once.
     */
    public void requestReplyDataById(int replyId) {
        if (replyId <= 0) {
            return;
        }
        ResponseCallback<ResponsBean<ThreadReplyItemData>> callback = new ResponseCallback<ResponsBean<ThreadReplyItemData>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<ThreadReplyItemData>> result) {
                if (ResponseUtils.getCode(result.value) == 0) {
                    ThreadReplyItemData replyItem = ResponseUtils.getData(result.value);
                    if (!replyItem.isDeleted) {
                        ThreadDetailAdapter<TD> adapter = getAdapter();
                        adapter.addReply(replyItem);
                        toSwitchReplyTag();
                    }
                }
            }

            @Override
            public ResponsBean<ThreadReplyItemData> parseResponse(Response in) throws JSONException {
                ResponsBean<ThreadReplyItemData> responsBean = (ResponsBean<ThreadReplyItemData>) super.parseResponse(in);
                if (ResponseUtils.getCode(responsBean) == 0) {
                    setReplyDataGetted(true);
                    ThreadReplyItemData data = responsBean.Data;
                    ThreadReplyItemData.parserContent(data, true);
                }
                return responsBean;
            }

            @Override
            public void onFailure(boolean notTokenExpired) {
                if (!notTokenExpired) {
                    ToastUtils.show(R.string.msg_request_failed);
                }
            }
        };
        ForumApi.getPostDetail(replyId, callback, this);
    }

    public void setReplyDataGetted(boolean replyDataGetted) {
        this.replyDataGetted = replyDataGetted;
    }

    /**
     * true scrolls now, and false posts the scroll 800 ms later.
     */
    public void toSwitchReplyTag(boolean post) {
        if (post) {
            toSwitchReplyTag();
        } else {
            MainPostDelayed(new Runnable() {
                @Override
                public void run() {
                    toSwitchReplyTag();
                }
            }, 800L);
        }
    }

    /**
     * Logs the click, then scrolls the start of the reply section to the top of the list. It
     * returns early when there is no recycler or no adapter.
     */
    @Override
    public void toSwitchReplyTag() {
        PageTracker.trackButtonClick(createTechReportPoint(TrackEvent.Event_GeneralClick), null, getTechPageName(), ClickEvent.Click_Thread_To_Reply, null);
        RecyclerView recyclerView = getRecycler();
        ThreadDetailAdapter<TD> adapter = getAdapter();
        if (recyclerView == null || adapter == null) {
            return;
        }
        LinearLayoutManager ll = (LinearLayoutManager) recyclerView.getLayoutManager();
        int pos = adapter.replyStartPos;
        // Scrolls to the row just above the first reply when that reply is past position 0, and
        // keeps 0 or a negative value unchanged. Example: replyStartPos 5 scrolls to 4, and
        // replyStartPos 0 stays at 0.
        pos = pos < 0 || pos <= 0 ? pos : pos - 1;
        ll.scrollToPositionWithOffset(pos, 0);//scroll
    }

    /**
     * Always 0 in this class.
     */
    public int getCurrentVideoIndexPosition() {
        return 0;
    }

    @Override
    public void onTextBinded() {

    }

    public abstract boolean isPrivate();

    @Override
    public void toDetails(Void data) {

    }

    public void toHostPlayLivePhoto(ImageHolder holder, LivePhotoView view, Image image) {

    }

    public void toReplyCommentPlayLivePhoto(ImageHolder holder, LivePhotoView view, Image image) {

    }

    @Override
    public void toJoinActive(ActiveData data) {

    }

    /**
     * Requires login. Plays the swap animation from the current icon to the other one: when the
     * thread is not a favorite, it animates from the unfavored icon to the favored one, and the
     * reverse otherwise. No request is sent here.
     */
    @Override
    public void toStartFavorAnimator(ThreadHostFootHolder holder, ImageView iconUn, ImageView iconEd) {
        if (!checkLogin()) {
            return;
        }
        boolean notFavor = !isFavorite();
        AnimatorUtil.playSwapAnimation(iconUn, iconEd, notFavor ? R.mipmap.ic_favor_un_dn : R.mipmap.ic_favor_ed,
                notFavor ? R.mipmap.ic_favor_ed : R.mipmap.ic_favor_un_dn);
    }

    /**
     * Same swap using the newer favorite icons, with the state read through the delegate.
     */
    @Override
    public void toStartFavoritAnimal(View instant, ImageView iconUn, ImageView iconEd) {
        if (!checkLogin()) {
            return;
        }
        boolean notFavor = !getThreadActionListenerAgent().isFavorite();
        AnimatorUtil.playSwapAnimation(iconUn, iconEd, notFavor ? R.mipmap.icon_new_favorite_us : R.mipmap.icon_new_favorite_s,
                notFavor ? R.mipmap.icon_new_favorite_s : R.mipmap.icon_new_favorite_us);
    }

    /**
     * Same swap for the praise icons, based on the delegate's isLike.
     */
    @Override
    public void toStartPraiseAnimal(View instant, ImageView iconUn, ImageView iconEd) {
        if (!checkLogin()) {
            return;
        }
        boolean notLike = !getThreadActionListenerAgent().isLike();
        AnimatorUtil.playSwapAnimation(iconUn, iconEd,
                notLike ? R.mipmap.icon_new_praise_for_detials_uns : R.mipmap.icon_new_praise_for_detials_s,
                notLike ? R.mipmap.icon_new_praise_for_detials_s : R.mipmap.icon_new_praise_for_detials_uns);
    }
}
