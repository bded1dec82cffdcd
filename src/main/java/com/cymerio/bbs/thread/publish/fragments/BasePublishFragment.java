/*
 * Base of the post-composing screen: it keeps one PublishData per page, tracks local temp and
 * server draft state, and decides on back or exit whether to offer saving. Picker, gallery, camera
 * and video results come in through onDealActivityResult, become upload items and go to abstract
 * hooks such as onPicsSelected and onVideoSelected that subclasses implement. Permission agents
 * keyed by request codes gate each picker and re-enter through onActivityPermissionResult or
 * onDealActivityResult. setThreadPublishData must run with a non-null info before initView, and
 * all editor holders built here report through one forwarding listener whose delegate is set in
 * onCreate.
 */
package com.cymerio.bbs.thread.publish.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.cymerio.bbs.pages.MobileAuthActivity;
import com.cymerio.bbs.thread.ThreadDetailsInfo;
import com.cymerio.bbs.thread.publish.PublishData;
import com.cymerio.bbs.thread.publish.ThreadPublishInfo;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.utils.UriResolver;
import com.leaf.base_app.activity.manager.BaseActionActivity;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.net.response.beans.DraftInfo;
import com.leaf.net.response.beans.Image;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.PlateItem;
import com.leaf.net.response.beans.SelectorTopicInfo;
import com.leaf.net.response.beans.User;
import com.leaf.net.response.beans.UserOfMine;
import com.leaf.net.response.beans.UsersSettings;
import com.leaf.net.response.beans.base.ResponsBean;
import com.leaf.net.response.beans.base.SimpleResponse;
import com.vivo.external_livephoto.LivePhotoEngine;
import com.vivo.external_livephoto.LivePhotoSupport;
import com.vivo.external_livephoto.utils.MotionPhotoUtils;

import lifecycle.ActivityUtils;
import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.WhiteHostManager;
import app.net.ResponseCallback;
import com.cymerio.bbs.live_photo.v1.CountFormatter;
import app.click.ClickForwarder;
import app.dialog3.MobileAuthRemindDialog;
import app.dialog3.SelectPicsDialog;
import app.publish.feedback.FeedbackPublishView;
import app.publish.feedback.ImageFeedbackView;
import app.publish.feedback.ImageUnitViewHolder;
import app.publish.feedback.MiniEditorHolder;
import app.publish.feedback.PublishItemListener;
import app.publish.feedback.PublishItemView;
import app.publish.feedback.TitleEditor;
import app.publish.feedback.UnitEditor;
import app.publish.feedback.VideoUnitViewHolder;
import app.http.HttpResult;
import app.api.JsonUtils;
import livephoto.LivePhotoEngineHolder;
import logging.AppLogger;
import app.splash.MediaExtendInfoUtil;
import permission.IQOOPermissionManager;
import com.cymerio.bbs.live_photo.v1.PermissionHelper;
import permission.PermissionRationaleHandler;
import app.remind.BaseDialog;
import app.remind.ConfirmDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;
import app.res.AppContext;
import app.text.CollectionUtils;
import app.text.IntentUtils;
import app.text.StringUtils;
import app.thread.dialog.PublishResultDialog;
import dialog.DialogLifecycleListener;
import app.thread.dialog.ThreadType;
import toast.ToastUtils;
import app.tracking.PageRoute;
import app.ui.ViewUtils;
import app.upload.media.ImageUploadItem;
import app.upload.media.VideoUploadItem;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BasePublishFragment extends IQOOBaseFragment<ThreadPublishInfo> {
    /**
     * Photo destination created when the camera permission is granted in mCammeraCallbackAgent and
     * read back when request 11005 returns; while it is null a camera result is ignored.
     */
    private File mCammeraOutfile;

    /**
     * 页面发布数据
     **/
    private final PublishData publishData =
            new PublishData();

    /**
     * When true, both the back key and checkDraftFinish let the page close without offering to
     * save.
     */
    private boolean mCurrentContentSavedToServerDraft; //服务器草稿
    private boolean mCurrentContentSavedToDraft; //本地草稿
    private ThreadPublishInfo threadPublishInfo;

    /**
     * Last DraftInfo from a draftRequest response with code 0; it stays null until such a response
     * arrives, and showSaveRemind treats null as no server draft.
     */
    private DraftInfo mDraftInfo;
    private UsersSettings mUsersSettings;

    /**
     * 是否弹出过草稿恢复提醒
     **/
    private boolean isDraftLoadReminded;

    /**
     * 需要检查是否恢复草稿
     **/
    private boolean needCheckDraftToLoad = true;
    /**
     * Draft found at startup; when non-null, the first call of
     * updatePublishStateAndCheckDraftLoadReminded that reaches the draft check returns false so
     * the caller can offer a restore.
     */
    private PublishData mDraftPublishData;

    /**
     * 仅支持主题和版面
     **/
    private boolean justThreadModes;

    /**
     * 是否确认了发帖类型
     **/
    private boolean makeSurePublishType;
    /**
     * updateTypeMakeSureState shows the type picker until the post type is confirmed and the title
     * after it.
     */
    private View l_publish_type;
    private View tv_title;

    /**
     * Buttons for switching to the mini, image-and-text and feedback post types; mSwitchClick
     * compares the clicked view against these references to choose the target.
     */
    private View v_s_mini, v_s_image_text, v_s_feedback;

    /**
     * Reports the flag seeded from editMode in setThreadPublishData and set true by
     * updatePublishStateAndCheckDraftLoadReminded.
     */
    public boolean isSurePublishType() {
        return makeSurePublishType;
    }

    /**
     * 反馈板块允许只包含主题和版块
     **/
    public boolean isJustThreadModes() {
        return justThreadModes;
    }

    /**
     * 是否处于等待自动保存状态
     **/
    private boolean isAutoDraftWaitting;
    private long prepareTime;

    public boolean isEditMode() {
        // Fields isEdit and restoredDraft are read as flags; a null info counts as neither edit mode nor temp
        // draft.
        return threadPublishInfo != null && threadPublishInfo.isEdit;
    }

    /**
     * 是否启动时就来自草稿
     **/
    public boolean isFromTempDraft() {
        return threadPublishInfo != null && threadPublishInfo.restoredDraft;
    }

    /**
     * Becomes true once the user accepts a draft in showDraftRemind; the back, exit and
     * draft-button checks then treat the content as a draft even in edit mode.
     */
    public boolean isFromDraft() {
        return getPublishData().fromDraft;
    }

    public void setFromDraft(boolean fromDraft) {
        getPublishData().setFromDraft(fromDraft);
    }

    /**
     * 是否已处理草稿
     **/
    public boolean isServerDraftDealed() {
        return getPublishData().dealedServerDraft;
    }

    public void setServerDraftDealed(boolean serverDraftDealed) {
        getPublishData().setDealedServerDraft(serverDraftDealed);
    }

    public PublishData getPublishData() {
        return publishData;
    }

    public ThreadPublishInfo getThreadPublishInfo() {
        return threadPublishInfo;
    }

    public final void saveTempDraftToSp() {
        // The thread type is stamped into the data before serializing so a restored temp draft
        // carries the page kind; the JSON replaces whatever was stored under "thread_temp_draft".
        publishData.threadType = getThreadType();
        SpManager.getThreadDraftsAgent().putString("thread_temp_draft", JsonUtils.toJson(publishData, false));
    }

    /**
     * 确认发帖类型；返回false表示需要提醒恢复草稿
     **/
    public boolean updatePublishStateAndCheckDraftLoadReminded() {
        // The type is marked confirmed and the views refreshed before any early return, so this
        // part runs on every call.
        makeSurePublishType = true;
        updateTypeMakeSureState();
        if (isFromTempDraft()) return true;

        if (isEditMode()) return true;//编辑模式下不进行草稿操作
        if (isDraftLoadReminded) return true;
        if (!needCheckDraftToLoad) return true;
        // Cleared before the null check, so only the first call that gets this far can ask for a
        // restore, and a draft set later is not offered. Example: a first call with draft data
        // returns false; a second call returns true at the isDraftLoadReminded check.
        needCheckDraftToLoad = false;

        if (mDraftPublishData == null) return true;
        isDraftLoadReminded = true;
        return false;
    }

    public void setCurrentContentSavedToDraft(boolean currentContentSavedToDraft) {
        mCurrentContentSavedToDraft = currentContentSavedToDraft;
    }

    public void setCurrentContentSavedToServerDraft(boolean currentContentSavedToServerDraft) {
        mCurrentContentSavedToServerDraft = currentContentSavedToServerDraft;
    }

    public void setDraftPublishData(PublishData draftPublishData) {
        mDraftPublishData = draftPublishData;
    }

    @Override
    public ThreadPublishInfo dealJsonData(String jsonData) {
        return null;
    }

    @Override
    public int getFragmentLayoutId() {
        return 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Installs the subclass listener as delegate of the forwarding agent handed to every
        // holder built here; it is set before the base onCreate runs.
        mPublishCallbackAgent.delegate = initPublishCallback();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onDestroy() {
        // Clears the delegate so the agent kept by the holders no longer refers to the subclass
        // listener after destroy.
        mPublishCallbackAgent.delegate = null;
        super.onDestroy();
    }

    @Override
    public boolean dealCustomKeyBackUp() {
        if (mCurrentContentSavedToServerDraft) return false;//已保存至草稿箱
        if (!isFromDraft() && (isEditMode() || !checkHasContent(getPublishData()))) {
            return false;
        }
        showSaveDraftRemind();
        return true;
    }

    @Override
    public boolean onDealActivityResult(int requestCode, int resultCode, Intent result) {
        // Request codes here match ones launched in this file: 11002 from the image picker, 11004
        // from the video pick intents, and 12002, 12011, 12021 and 12022 from the permission and
        // settings flows.
        switch (requestCode) {
            case 11010: {//选择用户
                // Other result codes still return true, so the request counts as handled with no
                // selection.
                if (resultCode == 11011) {
                    String data = result.getStringExtra("extra_result_users");
                    if (!StringUtils.isEmptyString(data)) {
                        List<User> users = JsonUtils.fromJson(data, new UserListType().getType());
                        onUserSelected(users);
                    }
                }
                return true;
            }
            case 11000: {//图片选择页返回
                // A null result returns false without calling the super handler; case 11003 does
                // the same.
                if (result == null) return false;
                List<ImageUploadItem> items = JsonUtils.fromJson(result.getStringExtra("PictureMode_Local"),
                        new ImageItemListType().getType());
                onPicsSelected(items);
                return true;
            }
            case 11001: {
                if (resultCode == Activity.RESULT_OK) {
                    // URI resolution and the live-photo lookup run through WorkPost, and the
                    // items, which may be null or empty, go to onPicsSelected through MainPost.
                    WorkPost(new Runnable() {
                        @Override
                        public void run() {
                            final List<ImageUploadItem> items = dealImageSelectedResult(result);
                            MainPost(new Runnable() {
                                @Override
                                public void run() {
                                    onPicsSelected(items);
                                }
                            });
                        }
                    });
                }
                return true;
            }
            case 11002: {//相册选图
                if (resultCode == Activity.RESULT_OK) {
                    if (result == null) {
                        return true;
                    }
                    // Only a single pick is checked here; for a multi-pick ClipData each item is
                    // checked inside dealImageSelectedResult, which skips unusable ones.
                    if (result.getClipData() == null) {
                        Uri uri = result.getData();
                        if (uri == null || StringUtils.isEmptyString(uri.getPath())) {
                            ToastUtils.showToast(R.string.msg_toast_picture_selector_failed_remind);
                            // After the failure toast, the store from
                            // SpManager.getSystemSettings() is cleared and the result is consumed
                            // with nothing selected.
                            SpManager.getSystemSettings().clear();
                            return true;
                        }
                    }

                    // Resolution runs through WorkPostDelayed after 1000 ms, then onPicsSelected
                    // is called through MainPost.
                    WorkPostDelayed(new Runnable() {
                        @Override
                        public void run() {
                            final List<ImageUploadItem> items = dealImageSelectedResult(result);
                            MainPost(new Runnable() {
                                @Override
                                public void run() {
                                    onPicsSelected(items);
                                }
                            });
                        }
                    }, 1000);


                }

                return true;
            }

            case 11003: {//视频选择页返回
                if (result == null) return false;
                VideoItemListType type = new VideoItemListType();
                VideoUploadItem videoItem = JsonUtils.fromJson(result.getStringExtra("VideoMode_Local"), type.getType());
                onVideoSelected(videoItem);
                return true;
            }
            case 11004: {//系统相册选视频
                if (resultCode == Activity.RESULT_OK) {
                    if (result == null) return true;
                    Uri uri = result.getData();
                    if (uri == null || StringUtils.isEmptyString(uri.getPath())) {
                        return true;
                    }
                    final Uri pathUri = uri;

                    // The lookup runs 300 ms later through the root view's post queue, which
                    // Android runs on the UI thread, so the content-resolver query below executes
                    // there; getView() must be non-null at this point.
                    getView().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            VideoUploadItem uri = null;

                            {
                                ContentResolver contentResolver = ((Application) AppContext.context).getContentResolver();
                                // A null cursor falls back to the URI path as a file; an empty
                                // cursor, or an exception while reading, leaves the item null so
                                // nothing is selected.
                                Cursor cursor = contentResolver.query(pathUri, null, null, null, null);

                                // Without a cursor the URI path is taken as a file path; the mime
                                // type stays null and the size comes from File.length, which is 0
                                // for a missing file.
                                if (cursor == null) {//查询不到，使用路径文件
                                    String path = pathUri.getPath();
                                    File v_img = new File(path);
                                    String name = v_img.getName();
                                    long len = v_img.length();
                                    uri = new VideoUploadItem(path, null, len);
                                } else {
                                    if (cursor.moveToFirst()) {
                                        try {
                                            String name = "";
                                            int indexName = cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME);
                                            // Each column is read only if the provider reports it,
                                            // since getColumnIndex gives -1 otherwise; missing
                                            // columns keep the defaults: empty strings, size 0,
                                            // width and height 0.
                                            if (indexName >= 0) {
                                                name = cursor.getString(indexName);
                                            }

                                            String path = "";
                                            String mimeType = "";
                                            long len = 0;

                                            int indexType = cursor.getColumnIndex(MediaStore.MediaColumns.MIME_TYPE);
                                            if (indexType >= 0) {
                                                mimeType = cursor.getString(indexType);
                                            }

                                            int indexData = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                                            if (indexData >= 0) {
                                                path = cursor.getString(indexData);
                                            }

                                            int indexSize = cursor.getColumnIndex(MediaStore.MediaColumns.SIZE);
                                            if (indexSize >= 0) {
                                                len = cursor.getLong(indexSize);
                                            }

                                            int width = 0, height = 0;
                                            int indexWidth = cursor.getColumnIndex(MediaStore.MediaColumns.WIDTH);
                                            if (indexWidth >= 0) {
                                                width = cursor.getInt(indexWidth);
                                            }
                                            int indexHeight = cursor.getColumnIndex(MediaStore.MediaColumns.HEIGHT);
                                            if (indexHeight >= 0) {
                                                height = cursor.getInt(indexHeight);
                                            }

                                            uri = new VideoUploadItem(path, mimeType, len);
                                            uri.width = width;
                                            uri.height = height;

                                        } catch (Exception e) {
                                        }
                                    }
                                    // The cursor is closed whether or not a row was read, because
                                    // any exception in the try block is caught before this line.
                                    cursor.close();
                                }
                            }

                            if (uri != null) {
                                // 500 << 20 is 500 × 1,048,576 = 524,288,000 bytes; a larger video
                                // only shows the toast, while a video of exactly that size is
                                // accepted.
                                if (uri.size > (500 << 20)) {
                                    ToastUtils.showToast("您选的视频太大,建议上传小于500M的视频");
                                } else {
                                    onVideoSelected(uri);
                                }
                            }
                        }
                    }, 300);
                }


                return true;
            }

            case 11005: {//拍照返回
                // Needs the file created by the camera agent; the media-scan broadcast asks the
                // system media scanner to index the new photo before it is passed on as a one-item
                // list.
                if (resultCode == Activity.RESULT_OK && mCammeraOutfile != null) {
                    //发系统广播
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    Uri contentUri = Uri.fromFile(mCammeraOutfile);
                    mediaScanIntent.setData(contentUri);
                    getActivity().sendBroadcast(mediaScanIntent);


                    String path = mCammeraOutfile.getPath();
                    ImageUploadItem item = new ImageUploadItem(path);
                    List<ImageUploadItem> uploadItems = new ArrayList<>();
                    uploadItems.add(item);
                    onPicsSelected(uploadItems);
                }
                return true;
            }

            case 12002: {//存储权限设置页返回
                // Back from the storage settings page: requestTake is true, so on Android 11 and
                // up the opener returns at once unless the request is avoidable; below that it
                // goes on to the runtime request.
                openPicSelectorByCheckPermission(false, true);
                return true;
            }
            case 12022: {
                // Unlike the neighbouring cases these two break instead of returning, so after the
                // retry the super handler also sees the result.
                toOpenCameraByCheckStoragePermission(false);
                break;
            }
            case 12021: {
                toOpenCameraByCheckPermission(false);
                break;
            }
            case 12011: {
                openVideoSelectorByCheckPermission(false);
                return true;
            }
        }
        return super.onDealActivityResult(requestCode, resultCode, result);
    }

    /**
     * Returns null for a null intent or an unusable single pick; a multi-pick always yields a
     * list, empty when every item is skipped. Example: three clip items, one with a null URI, give
     * at most two entries, fewer if resolution also fails.
     */
    private List<ImageUploadItem> dealImageSelectedResult(Intent data) {
        List<ImageUploadItem> items = null;
        if (data == null) {
            return null;
        }

        ClipData clip = data.getClipData();
        if (clip != null) {
            //多选
            items = new ArrayList<>();
            int count = clip.getItemCount();
            for (int i = 0; i < count; i++) {
                ClipData.Item clipData = clip.getItemAt(i);
                Uri pathUri = clipData.getUri();
                if (pathUri == null || StringUtils.isEmptyString(pathUri.getPath())) {
                    continue;
                }

                // A null resolve result goes to the overload, which returns null, so the item is
                // skipped.
                UriResolver.FileInfo uriWrapper = UriResolver.resolve(pathUri);
                ImageUploadItem item = dealImageSelectedResult(uriWrapper);
                if (item != null) {
                    items.add(item);
                }
            }
        } else {
            //单选
            Uri pathUri = data.getData();
            if (pathUri != null && !StringUtils.isEmptyString(pathUri.getPath())) {
                UriResolver.FileInfo uriWrapper = UriResolver.resolve(pathUri);
                if (uriWrapper != null) {
                    items = new ArrayList<>();
                    ImageUploadItem item = dealImageSelectedResult(uriWrapper);
                    if (item != null) items.add(item);
                }
            }
        }

        return items;
    }

    /**
     * Turns a resolved file into an upload item and attaches a companion video only when the
     * engine detects a live photo, the extend info yields a tag, and the media store holds an
     * existing video file with that tag; every other case gives a plain image item.
     */
    private ImageUploadItem dealImageSelectedResult(UriResolver.FileInfo img) {
        if (img == null) return null;

        //判断是不是live_photo
        boolean bLive;
        LivePhotoEngineHolder.ensureInitialized();
        LivePhotoEngine engine = LivePhotoEngineHolder.engine;
        String path = img.path;

        // Without an engine every file is treated as a plain image.
        if (engine == null) {
            bLive = false;
        } else {
            bLive = engine.isLivePhoto(path);
        }


        if (!bLive) {//是普通图片
            return new ImageUploadItem(path);
        }

        LivePhotoEngineHolder.ensureInitialized();
        LivePhotoSupport.init();

        String originalFilename = "";
        {
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                originalFilename = file.getName();
            }
        }

        String suffix = originalFilename;
        {
            // Example: "IMG_1.jpg" gives lastIndex 5 and suffix "jpg"; with no dot lastIndex is -1
            // and the suffix is cleared. The file name is only read when the file exists.
            int lastIndex = originalFilename.lastIndexOf(".");
            suffix = originalFilename.substring(lastIndex + 1);
            if (lastIndex <= -1) {
                suffix = "";
            }
        }

        String targetVideoName = "";
        String name = path;
        {
            //取lp文件名
            int index = name.lastIndexOf("/");
            if (index != -1) {
                name = name.substring(index + 1);
            }

            targetVideoName = name.replace(suffix, "mp4");
        }

        LivePhotoEngineHolder.ensureInitialized();
        // A null result means there is no tag to search for, so the method ends with a plain image
        // item.
        Object hash = MediaExtendInfoUtil.getLivePhotoExtend(path);

        String targetVideoPath = path.replace(name, targetVideoName);

        MotionPhotoUtils.MediaInfo mediaInfo = null;

        if (hash != null) {
            //查找video
            String videoTag = StringUtils.toStringSafe(hash);//查询video
            String[] VIDEO_PROJECTION = {
                    BaseColumns._ID,
                    MediaStore.Video.Media.DATA,
                    MediaStore.MediaColumns.OWNER_PACKAGE_NAME,
            };


            Cursor mCursor = null;
            try {
                ContentResolver contentResolver = getContext().getContentResolver();
                // Searches external video rows whose live_photo column equals the tag string and
                // keeps only the first row; columns 0 and 1 follow the projection order, giving
                // the media id and the file path.
                mCursor = contentResolver.query(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VIDEO_PROJECTION,
                        "live_photo =?",
                        new String[]{videoTag}, null);
                if (mCursor != null && mCursor.moveToFirst()) {
                    MotionPhotoUtils.MediaInfo result = new MotionPhotoUtils.MediaInfo();
                    result.mediaId = mCursor.getLong(0);
                    result.dataPath = mCursor.getString(1);
                    result.livePhotoTag = videoTag;
                    result.ownerPackageName = videoTag;

                    mediaInfo = result;
                } else {
                    AppLogger.warn("queryVideoByHash: cannot find any match video. " + videoTag);
                }
            } finally {
                // Closing in finally releases the cursor even when the query or a read throws.
                MotionPhotoUtils.closeSilently(mCursor);
            }

            // The companion video is attached only when a row was found, its path is non-empty and
            // that file exists on disk.
            if (mediaInfo == null || StringUtils.isEmptyString(mediaInfo.dataPath) || !new File(mediaInfo.dataPath).exists()) {
                return new ImageUploadItem(path);
            } else {
                return new ImageUploadItem(path, mediaInfo.dataPath);
            }
        }


        return new ImageUploadItem(path);
    }

    /**
     * The OK button opens mobile verification; the flag stored at the end is written as soon as
     * the dialog is shown, whichever button the user picks.
     */
    public final void showMobileAuthRemind() {
        //去认证手机号
        MobileAuthRemindDialog dialog = MobileAuthRemindDialog.show(getActivity(), new DialogListener.SimpleDialogListener<MobileAuthRemindDialog, Object>() {

            @Override
            public void onOkClick(BaseDialog dialog) {
                DialogUtils.dismissSafely((MobileAuthRemindDialog) dialog);
                MobileAuthActivity.start(getContext());
            }
        });
        dialog.showRemind(AppContext.getString2(R.string.msg_dialog_to_check_mobile), "去认证");
        DialogUtils.showSafely(dialog);
        //记录到本地
        SpManager.getIqooAgents().putBoolean("machine_type_remind_show_feedback", true);
    }

    public final void showPublishResultDialog(ThreadDetailsInfo threadDetails, SimpleResponse.MetaData metaData) {
        // Any result from the dialog finishes the page. When the host is a BaseActionActivity the
        // dialog is tied to its lifecycle through DialogLifecycleListener, and a missing tech
        // report page falls back to PageRoute.PAGE_Empty.
        FragmentActivity activity = getActivity();
        PageRoute techReportPage = getTechReportPage();
        DialogListener.SimpleDialogListener listener = new DialogListener.SimpleDialogListener<PublishResultDialog, Void>() {
            @Override
            public void onResult(BaseDialog dialog, Object result, int resultCode) {
                finish();
            }
        };
        PublishResultDialog dialog = new PublishResultDialog(activity);
        if (activity instanceof BaseActionActivity) {
            ((BaseActionActivity) activity).addLifecycleListener(new DialogLifecycleListener(dialog));
        }
        dialog.listener = listener;
        dialog.publishInfo = techReportPage == null ? PageRoute.PAGE_Empty : techReportPage;
        dialog.thread = threadDetails;
        dialog.metaData = metaData;
        dialog.config = getSizeCallback();
        dialog.contextProvider = getTagForUICallback();
        DialogUtils.showSafely(dialog);
    }

    /**
     * Finds the plate whose categoryId equals o.reservedIndex among the second-level children of the category
     * list and selects it. o.reservedIndex is reset to 0 on success or failure, so the id is used only once.
     */
    public final void requestPlateInfoById(final ThreadPublishInfo o) {
        if (o == null) return;
        // Read up front because both callbacks reset reservedIndex to 0 before the matching loop
        // runs.
        final int plateId = o.reservedIndex;
        // The categories URL carries no parameters, so the id filtering happens in onSuccess.
        String filterPlateUrl = WhiteHostManager.buildUrl("categories", new HashMap<String, Object>());
        ResponseCallback<ResponsBean<List<PlateItem>>> responseCallback = new ResponseCallback<ResponsBean<List<PlateItem>>>() {

            @Override
            public boolean isSilent() {
                return true;
            }

            @Override
            public void onFailure(HttpResult<ResponsBean<List<PlateItem>>> result, boolean isCanceled, boolean isFromCache) {
                o.reservedIndex = 0;
                super.onFailure(result, isCanceled, isFromCache);
            }

            @Override
            public void onSuccess(HttpResult<ResponsBean<List<PlateItem>>> result) {
                o.reservedIndex = 0;
                if (ResponseUtils.getCode(result.value) == 0) {
                    List<PlateItem> plates = ResponseUtils.getData(result.value);
                    if (!CollectionUtils.isEmptyCollection(plates)) {
                        int count = CollectionUtils.sizeOf(plates);
                        for (int i = 0; i < count; i++) {
                            PlateItem p = plates.get(i);
                            List<PlateItem> subPlates = p.children;
                            int subs = CollectionUtils.sizeOf(subPlates);
                            for (int j = 0; j < subs; j++) {
                                PlateItem subPlate = subPlates.get(j);
                                // break leaves only the inner loop, so the scan goes on through
                                // later top-level plates, and a later match would be selected
                                // again and replace this one.
                                if (subPlate != null && plateId == subPlate.categoryId) {
                                    subPlate.setC_selected(true);
                                    o.plateItem = subPlate;
                                    setSelectedPlate(subPlate);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        };

        ForumApi.sendPagedGetRequest(getContext(), filterPlateUrl, responseCallback);
    }

    /**
     * Same pattern for topics: matches topicId against o.reservedCount, clears o.reservedCount in both callbacks, and
     * selects the first match.
     */
    public final void requestTopicInfoById(final ThreadPublishInfo o) {
        if (o == null) return;
        // Read up front because both callbacks reset reservedCount to 0 before matching.
        final int threadId = o.reservedCount;

        ResponseCallback<ResponsBean<PageListData<SelectorTopicInfo>>> callback = new ResponseCallback<ResponsBean<PageListData<SelectorTopicInfo>>>() {

            @Override
            public boolean isSilent() {
                return true;
            }

            @Override
            public void onFailure(HttpResult<ResponsBean<PageListData<SelectorTopicInfo>>> result, boolean isCanceled, boolean isFromCache) {
                o.reservedCount = 0;
                super.onFailure(result, isCanceled, isFromCache);
            }

            @Override
            public void onSuccess(HttpResult<ResponsBean<PageListData<SelectorTopicInfo>>> result) {
                o.reservedCount = 0;
                if (ResponseUtils.getCode(result.value) == 0) {
                    PageListData<SelectorTopicInfo> topicPage = ResponseUtils.getData(result.value);
                    List<SelectorTopicInfo> pageData = topicPage != null ? topicPage.pageData : null;

                    if (!CollectionUtils.isEmptyCollection(pageData)) {
                        int count = CollectionUtils.sizeOf(pageData);
                        for (int i = 0; i < count; i++) {
                            SelectorTopicInfo p = pageData.get(i);
                            if (p != null && threadId == p.topicId) {
                                p.setC_selected(true);
                                o.topicInfo = p;
                                setSelectedTopic(p);
                                break;
                            }
                        }
                    }
                }
            }
        };

        Map<String, Object> map = new HashMap<>();
        // The topic id goes to the server as a filter, and the response is still matched by
        // topicId before anything is selected.
        WhiteHostManager.putFilter(map, "topicId", threadId);
        String api = WhiteHostManager.buildUrl("topics.list", map);
        ForumApi.sendGetRequest(this, api, callback);
    }


    /**
     * The selection is stored in publishData, which saveTempDraftToSp serializes, before the
     * subclass hook runs; requestPlateInfoById also writes the plate into the ThreadPublishInfo it
     * was given.
     */
    public final void setSelectedPlate(PlateItem selectedItem) {
        getPublishData().plateItem = selectedItem;
        onPlateSelected(selectedItem);
    }


    public final void setSelectedTopic(SelectorTopicInfo selectedTopic) {
        getPublishData().topicInfo = selectedTopic;
        onTopicSelected(selectedTopic);
    }


    @Override
    public void onActivityPermissionResult(PermissionHelper.PermissionResult result, Map<String, Boolean> permissions) {
        super.onActivityPermissionResult(result, permissions);

        int requestCode = result.requestCode;
        switch (requestCode) {
            case 12002: {
                openPicSelectorByCheckPermission(false, false);
                break;
            }
            case 12022: {
                toOpenCameraByCheckStoragePermission(false);
                break;
            }
            case 12021: {
                toOpenCameraByCheckPermission(false);
                break;
            }
            case 12011: {
                openVideoSelectorByCheckPermission(false);
                break;
            }
        }
    }

    /**
     * Agent for reading photos: its handler requests with code 12002 and, once granted, opens the
     * image picker limited to getMaxImageCount() with request code 11002, whose result
     * onDealActivityResult resolves through WorkPostDelayed.
     */
    private final PermissionHelper.PermissionAgent mPicStorageCallbackAgent = new PermissionHelper.PermissionAgent<Object>();

    {
        mPicStorageCallbackAgent.handler = new PermissionRationaleHandler() {

            @Override
            public void onRequestPermissions(String... permissions) {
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

            @Override
            public void onPermissionGranted() {
                final int max = getMaxImageCount();
                PageNavigator.openImagePicker(getActivity(), max, 11002);
            }

            @Override
            public void onPermissionCanceled() {
            }
        };
    }

    public void openPicSelectorByCheckPermission(boolean goSettings, boolean requestTake) {

        PermissionHelper.PermissionAgent callback = mPicStorageCallbackAgent;
        // Three paths: when the request can be skipped the agent is granted directly; on Android
        // 11 and up the page from getManageStorageIntent is opened with code 12002 in place of a
        // runtime prompt; below that WRITE_EXTERNAL_STORAGE is requested at runtime.
        if (IQOOPermissionManager.isPermissionRequestAvoidble()) {
            callback.onPermissionGranted();
        } else {
            boolean goCustomRequest = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
            if (goCustomRequest) {
                // With requestTake true the flow ends here, opening neither the picker nor the
                // settings page.
                if (requestTake) return;//上一次走了自定义申请
                try {
                    Intent intent = IQOOPermissionManager.getManageStorageIntent(getActivity());
                    getActivity().startActivityForResult(intent, 12002);
                } catch (Exception e) {

                }
                return;
            }

            final String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            // The int from checkPermission is passed through unchanged as the tip argument of
            // requestPermission.
            int tip = PermissionHelper.checkPermission(permission);
            PermissionHelper.requestPermission(getActivity(), goSettings, callback, tip);
        }
    }

    /**
     * Storage step of the camera flow: on grant it moves on to the camera permission through
     * toOpenCameraByCheckPermission(true), so unless skipped the two grants are asked in that
     * order.
     */
    private final PermissionHelper.PermissionAgent mPicStorageCallbackForCammeraAgent = new PermissionHelper.PermissionAgent<Object>();

    {
        mPicStorageCallbackForCammeraAgent.handler = new PermissionRationaleHandler() {

            @Override
            public void onRequestPermissions(String... permissions) {
                PermissionHelper.requestPermissions(getLauncherHelper(), 12022, permissions);
            }

            @Override
            public int getRequestCode() {
                return 12022;
            }

            @Override
            public int getTipResId() {
                return R.string.msg_of_storage_permission_for_read_photo;
            }

            @Override
            public void onPermissionGranted() {
                toOpenCameraByCheckPermission(true);
            }

            @Override
            public void onPermissionCanceled() {
            }
        };
    }

    public void toOpenCameraByCheckStoragePermission(boolean goSettings) {
        PermissionHelper.PermissionAgent callback = mPicStorageCallbackForCammeraAgent;
        if (IQOOPermissionManager.isPermissionRequestAvoidble()) {
            callback.onPermissionGranted();
        } else {
            final String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            int tip = PermissionHelper.checkPermission(permission);
            PermissionHelper.requestPermission(getActivity(), goSettings, callback, tip);
        }
    }

    private final PermissionHelper.PermissionAgent mCammeraCallbackAgent = new PermissionHelper.PermissionAgent<Object>();

    {
        mCammeraCallbackAgent.handler = new PermissionRationaleHandler() {

            @Override
            public void onRequestPermissions(String... permissions) {
                PermissionHelper.requestPermissions(getLauncherHelper(), 12021, permissions);
            }

            @Override
            public int getRequestCode() {
                return 12021;
            }

            @Override
            public int getTipResId() {
                return R.string.msg_of_storage_permission_for_read_photo;
            }

            @Override
            public void onPermissionGranted() {
                // The file comes from CountFormatter.createCameraFile and stays in mCammeraOutfile
                // until request 11005 reads it; a null file ends the flow without opening the
                // camera.
                mCammeraOutfile = CountFormatter.createCameraFile();
                if (mCammeraOutfile == null) return;
                PageNavigator.openCameraCapture(getActivity(), mCammeraOutfile);
            }

            @Override
            public void onPermissionCanceled() {
            }
        };
    }

    /**
     * Unlike the other openers there is no isPermissionRequestAvoidble shortcut; the request
     * always goes through PermissionHelper with a fixed tip argument.
     */
    public void toOpenCameraByCheckPermission(boolean goSettings) {
        PermissionHelper.PermissionAgent callback = mCammeraCallbackAgent;
        PermissionHelper.requestPermission(getActivity(), goSettings, callback, 3);
    }

    public void openVideoSelectorByCheckPermission(boolean goSettings) {
        PermissionHelper.PermissionAgent callback = mVideoStorageCallbackAgent;
        if (IQOOPermissionManager.isPermissionRequestAvoidble()) {
            callback.onPermissionGranted();
        } else {
            // READ_MEDIA_VIDEO exists from Android 13; below it the storage permission stands in.
            final String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_VIDEO : Manifest.permission.WRITE_EXTERNAL_STORAGE;
            int tip = PermissionHelper.checkPermission(permission);
            PermissionHelper.requestPermission(getActivity(), goSettings, callback, tip);
        }

    }


    private final PermissionHelper.PermissionAgent mVideoStorageCallbackAgent = new PermissionHelper.PermissionAgent<Object>();

    {
        mVideoStorageCallbackAgent.handler = new PermissionRationaleHandler() {

            @Override
            public void onRequestPermissions(String... permissions) {
                PermissionHelper.requestPermissions(getLauncherHelper(), 12011, permissions);
            }

            @Override
            public int getRequestCode() {
                return 12011;
            }

            @Override
            public int getTipResId() {
                return R.string.msg_of_storage_permission_for_read_photo;
            }

            // Opens a video pick only for a logged-in user, trying a gallery-specific pick action
            // first and the standard ACTION_PICK if starting that throws; both use request 11004,
            // and a second failure is swallowed.
            @Override
            public void onPermissionGranted() {
                FragmentActivity context = getActivity();

                if (PageNavigator.ensureLoggedIn(context)) {
                    try {
                        Intent intent = new Intent("com.vivo.gallery.ACTION_PICK", null);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "video/*");
                        IntentUtils.startActivityForResult(11004, context, intent);
                    } catch (Exception e) {
                        try {
                            Intent intent = new Intent("android.intent.action.PICK", null);
                            intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
                            IntentUtils.startActivityForResult(11004, context, intent);
                        } catch (Exception e2) {

                        }
                    }
                }
            }

            @Override
            public void onPermissionCanceled() {
            }
        };
    }


    /**
     * Called once from onCreate; its return value becomes the delegate of mPublishCallbackAgent.
     */
    public abstract PublishItemListener initPublishCallback();

    /**
     * The single listener given to every holder built by the init methods below, so changing its
     * delegate redirects all of them at once.
     */
    private final PublishItemListener.ForwardingListener mPublishCallbackAgent = new PublishItemListener.ForwardingListener();

    public PublishItemListener.ForwardingListener getPublishCallbackAgent() {
        return mPublishCallbackAgent;
    }

    /**
     * Read when the photo permission is granted and passed to the image picker as the selection
     * limit.
     */
    public abstract int getMaxImageCount();

    /**
     * May receive null or an empty list from the gallery paths, and a one-item list from the
     * camera path.
     */
    public abstract void onPicsSelected(List<ImageUploadItem> uris);

    public abstract void onUserSelected(List<User> users);

    /**
     * From case 11004 it is called only for videos up to 524,288,000 bytes; from case 11003 it
     * gets whatever the JSON parse returns.
     */
    public abstract void onVideoSelected(VideoUploadItem item);

    /**
     * Calls in this file: (false, true, false, true) from showSaveRemind, (false, true, true,
     * true) from the exit prompt, and (true, false, false, false) from the auto-save runnable.
     */
    public abstract void saveDraftToServer(boolean saveOrLoad, boolean isUserSave, boolean checkRepeat, boolean toFinish);

    public abstract void cancleDraftData(PublishData data);

    public abstract void checkDraftState();

    public abstract void onDraftInfoUpdated();

    public abstract void requestDraftDetails();

    /**
     * Sent as the "type" field of every draft fetch or delete request.
     */
    public abstract int draftType();

    public abstract void onPlateSelected(PlateItem selectedItem);

    public abstract void resetUI();

    public abstract void toSaveDraft(boolean loginIfNeed, boolean isAutoSaved);

    public abstract void toSaveTemp();

    /**
     * checkHasContent decides whether back, exit and draft loading prompt;
     * checkHasDraftableContent gates the save prompt and enables the draft button.
     */
    public abstract boolean checkHasContent(PublishData o);

    public abstract boolean checkHasDraftableContent(PublishData data);

    public abstract void loadDraftDataToUI(PublishData data);

    public abstract boolean checkPublishState();

    public abstract boolean checkPublishStateWithRemind();

    public abstract View getDraftSaveBtn();

    /**
     * Its view is only ever hidden, through updateAutoDraftBtnState.
     */
    public abstract View getAutoSaveBtn();

    public abstract void onTopicSelected(SelectorTopicInfo selectedTopic);

    /**
     * Written into publishData by saveTempDraftToSp and used to choose the delete icon of the
     * video holder.
     */
    public abstract ThreadType getThreadType();


    /**
     * Finishes at once if the content went to a server draft. Otherwise the save prompt appears
     * only when there is content and the page is from a draft or not in edit mode; for example,
     * editing a published thread with content finishes directly.
     */
    public void checkDraftFinish() {
        if (mCurrentContentSavedToServerDraft) {
            ActivityUtils.finishSafely(getActivity());
        } else {
            if ((isFromDraft() || !isEditMode())) {
                if (checkHasContent(getPublishData())) {//当前内容是有效内容
                    showSaveDraftRemind();
                } else {
                    ActivityUtils.finishSafely(getActivity());
                }
            } else {
                ActivityUtils.finishSafely(getActivity());
            }
        }
    }

    public void updateTypeMakeSureState() {
        // Visibility is recomputed from the flags each time, so it can be called again at any
        // point to resync the picker, title and feedback switch.
        ViewUtils.setVisibilityState(l_publish_type, !makeSurePublishType, false);
        ViewUtils.setVisibilityState(tv_title, makeSurePublishType, false);
        ViewUtils.setVisibilityState(v_s_feedback, !justThreadModes, false);//仅限主题和帖子
    }

    public final void initAutoSaveState() {
        updateAutoDraftBtnState(getAutoSaveBtn());
    }

    /**
     * Always hides the given view whatever its state; initAutoSaveState and updateUserAutoSave
     * both route here.
     */
    public final void updateAutoDraftBtnState(View v_auto) {
        ViewUtils.setVisibilityState(v_auto, false, false);
    }

    /**
     * Hidden while editing a published thread that did not come from a draft; otherwise shown, and
     * enabled only if checkHasDraftableContent accepts the data. Example: a new post whose data
     * fails that check shows a disabled button.
     */
    public final void updateDraftBtnState(View draftSaveBtn) {
        boolean editingPublished = !isFromDraft() && isEditMode();
        boolean v_draft = !editingPublished;
        if (v_draft) {
            v_draft = checkHasDraftableContent(getPublishData());
        }
        ViewUtils.setViewEnabled(draftSaveBtn, v_draft);
        ViewUtils.setVisibilityState(draftSaveBtn, !editingPublished, false);
    }

    public final void updateUserAutoSave(boolean isLongClick) {
        updateAutoDraftBtnState(getAutoSaveBtn());
    }

    public final void showLoadDraftRemind() {
        // Overwriting is confirmed only when there is current content; otherwise
        // requestDraftDetails runs directly.
        if (checkHasContent(getPublishData())) {
            DialogUtils.showSafely(ConfirmDialog.createWithText(getActivity(),
                    "是否恢复草稿",
                    "恢复草稿后，当前内容将被覆盖",
                    R.string.dialog_btn_sure, R.string.btn_cancle, new DialogListener.SimpleDialogListener() {
                        @Override
                        public void onOkClick(BaseDialog dialog) {
                            requestDraftDetails();
                            DialogUtils.dismissSafely(dialog);
                        }
                    }));

        } else {
            requestDraftDetails();
        }
    }

    public final void showAutoSaveRemind() {
        // Editing a published thread that did not come from a draft shows nothing.
        boolean editingPublished = !isFromDraft() && isEditMode();
        if (editingPublished) return;

        DialogUtils.showSafely(ConfirmDialog.createWithText(getActivity(),
                "自动保存草稿",
                "开启后，系统每30秒将自动保存一次原有草稿内容将被覆盖",
                R.string.dialog_btn_sure, R.string.btn_cancle, new DialogListener.SimpleDialogListener() {
                    @Override
                    public void onOkClick(BaseDialog dialog) {
                        updateUserAutoSave(true);
                        DialogUtils.dismissSafely(dialog);
                    }
                }));
    }

    public final void showSaveRemind() {
        // With no server draft known, null or hasDraft false, the save goes straight out;
        // otherwise the user confirms overwriting first. The check uses the last draftRequest
        // response, since mDraftInfo changes only there.
        DraftInfo draftInfo = getDraftInfo();
        if (draftInfo == null || !draftInfo.hasDraft) {
            saveDraftToServer(false, true, false, true);
        } else {
            DialogUtils.showSafely(ConfirmDialog.createWithText(getActivity(),
                    "是否保存草稿",
                    "保存后，原有草稿内容将被覆盖",
                    R.string.dialog_btn_sure, R.string.btn_cancle, new DialogListener.SimpleDialogListener() {
                        @Override
                        public void onOkClick(BaseDialog dialog) {
                            saveDraftToServer(false, true, false, true);
                            DialogUtils.dismissSafely(dialog);
                        }
                    }));
        }
    }

    public DraftInfo getDraftInfo() {
        return this.mDraftInfo;
    }

    public final void showDeleteDraftRemind() {
        DialogUtils.showSafely(ConfirmDialog.createWithText(getActivity(),
                "是否删除草稿",
                "删除后，草稿内容将被清空",
                R.string.dialog_btn_sure, R.string.btn_cancle, new DialogListener.SimpleDialogListener() {
                    @Override
                    public void onOkClick(BaseDialog dialog) {
                        deleteDraft();
                        DialogUtils.dismissSafely(dialog);
                    }
                }));
    }

    public void showSaveDraftRemind() {
        //是否保存草稿

        boolean editingPublished = !isFromDraft() && isEditMode();
        // If nothing is draftable, or a published thread is being edited, the page finishes
        // without asking.
        boolean hasScraft = !editingPublished && checkHasDraftableContent(getPublishData());
        FragmentActivity context = getActivity();

        if (!hasScraft) {
            ActivityUtils.finishSafely(context);
            return;
        }

        ConfirmDialog dialog = ConfirmDialog.create(context, R.string.dialog_remind_msg_save_draft, R.string.dialog_btn_sure, R.string.dialog_btn_cancle, new DialogListener.SimpleDialogListener<ConfirmDialog, Object>() {
            @Override
            public void onOkClick(BaseDialog dialog) {
                DialogUtils.dismissSafely((ConfirmDialog) dialog);
                // OK saves with checkRepeat and toFinish set; cancel finishes without saving.
                saveDraftToServer(false, true, true, true);
            }

            @Override
            public void onCancelClick(BaseDialog dialog) {
                DialogUtils.dismissSafely((ConfirmDialog) dialog);
                ActivityUtils.finishSafely(getActivity());
            }
        });
        DialogUtils.showSafely(dialog);
    }

    public final void showDraftRemind(PublishData data) {
        ConfirmDialog dialog = ConfirmDialog.create(getActivity(), R.string.dialog_remind_msg_load_draft,
                android.R.string.ok,
                android.R.string.cancel, new DialogListener.SimpleDialogListener<ConfirmDialog, Object>() {

                    @Override
                    public void onOkClick(BaseDialog dialog) {
                        DialogUtils.dismissSafely((ConfirmDialog) dialog);
                        // fromDraft is set before the data is loaded, so later back and exit
                        // checks treat the content as a draft even in edit mode; cancel passes the
                        // data to cancleDraftData instead.
                        setFromDraft(true);
                        loadDraftDataToUI(data);
                    }

                    @Override
                    public void onCancelClick(BaseDialog dialog) {
                        DialogUtils.dismissSafely((ConfirmDialog) dialog);
                        cancleDraftData(data);//取消草稿恢复

                    }
                });
        DialogUtils.showSafely(dialog);
    }

    /**
     * Fetch and delete both go through draftRequest, and the response updates mDraftInfo the same
     * way in both cases.
     */
    public void checkDraftFromServer() {
        draftRequest(false);
    }

    public void deleteDraft() {
        draftRequest(true);
    }

    /**
     * Fetch and delete share one endpoint and differ only by the "clear" flag. A code 0 response
     * replaces mDraftInfo, even with null data, and calls onDraftInfoUpdated; any other outcome
     * keeps the old value.
     */
    private void draftRequest(boolean delete) {
        int draftType = draftType();
        ResponseCallback<ResponsBean<DraftInfo>> responseCallback = new ResponseCallback<ResponsBean<DraftInfo>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<DraftInfo>> result) {
                if (ResponseUtils.getCode(result.value) == 0) {
                    DraftInfo draftInfo = ResponseUtils.getData(result.value);
                    mDraftInfo = draftInfo;
                    onDraftInfoUpdated();
                }
            }
        };

        String url = WhiteHostManager.buildApiUrl(4, "draft/fetch", null);
        Map<String, Object> m = new HashMap<>();
        m.put("type", draftType);
        m.put("clear", delete);
        ForumApi.sendPostRequest(this, url, m, false, responseCallback);
    }

    public void showSelectPicsDlg() {
        // Needs a login; result code 1 starts the camera flow with storage first, 2 opens the
        // photo picker, and any other code does nothing.
        if (!checkLogin()) return;

        SelectPicsDialog dialog = SelectPicsDialog.create(getActivity(), false, new DialogListener.SimpleDialogListener<SelectPicsDialog, Object>() {

            @Override
            public void onResult(BaseDialog dialog, Object result, int resultCode) {
                if (resultCode == 1) {//拍照
                    toOpenCameraByCheckStoragePermission(true);
                } else if (resultCode == 2) {//相册选图
                    openPicSelectorByCheckPermission(true, false);
                }
            }
        });
        DialogUtils.showSafely(dialog);
    }

    /**
     * Throttled handler for the type switches: mini and image-and-text relaunch the publish page
     * with the new type, passing the current topic, plate and reserved ids, then finish this page
     * with a custom transition; feedback first checks the account in checkFeedbackInfo, and any
     * other view does nothing.
     */
    private ClickForwarder mSwitchClick = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            boolean openCurrent = true;
            ThreadType threadTypeNew = null;
            if (v == v_s_mini) {
                openCurrent = false;
                threadTypeNew = ThreadType.TYPE_NORMAL_SUB_MINI;
            } else if (v == v_s_image_text) {
                openCurrent = false;
                threadTypeNew = ThreadType.TYPE_NORMAL;
            } else if (v == v_s_feedback) {
                checkFeedbackInfo();
                return;
            }

            if (openCurrent) return;

            getTechPageName();

            // The boolean after reservedIndex is true in thread-only mode or when a topic or plate
            // is already chosen; getThreadPublishInfo() must be non-null here.
            PageNavigator.openThreadPublish(getActivity(), threadTypeNew, 0,
                    getThreadPublishInfo().topicInfo,
                    getThreadPublishInfo().reservedCount,
                    getThreadPublishInfo().plateItem,
                    getThreadPublishInfo().reservedIndex,
                    justThreadModes || getThreadPublishInfo().topicInfo != null || getThreadPublishInfo().plateItem != null,
                    false, getForwardPageName(), getForwardPageModule());
            getActivity().overridePendingTransition(R.anim.enter_anim, R.anim.exist_anim);
            ActivityUtils.finishSafely(getActivity());

        }
    });

    private void checkFeedbackInfo(){
        // Opens the feedback page only if the current user's getMobileType() returns 2; any other
        // value shows the mobile verification reminder, a non-zero response code shows the server
        // message, and a failed request shows a toast.
        if (!checkLogin()) return;

        ResponseCallback callback = new ResponseCallback<ResponsBean<UserOfMine>>() {
            @Override
            public void onRequestFinished(boolean ok) {
                if (!ok) {
                    ToastUtils.showToast(R.string.msg_request_failed);
                }
            }

            @Override
            public void onSuccess(HttpResult<ResponsBean<UserOfMine>> result) {
                if (ResponseUtils.getCode(result.value) == 0) {
                    UserOfMine info = ResponseUtils.getData(result.value);
                    if (info.getMobileType() == 2) {
                        getTechPageName();
                        // Here the boolean also becomes true when reservedCount or reservedIndex
                        // is positive, which the other type switches do not check.
                        PageNavigator.openThreadPublish(getActivity(), ThreadType.TYPE_FEEDBACK, 0,
                                getThreadPublishInfo().topicInfo,
                                getThreadPublishInfo().reservedCount,
                                getThreadPublishInfo().plateItem,
                                getThreadPublishInfo().reservedIndex,
                                justThreadModes || getThreadPublishInfo().topicInfo != null || getThreadPublishInfo().plateItem != null || getThreadPublishInfo().reservedCount > 0 || getThreadPublishInfo().reservedIndex > 0,
                                false, getForwardPageName(),
                                getForwardPageModule());
                        getActivity().overridePendingTransition(R.anim.enter_anim, R.anim.exist_anim);
                        ActivityUtils.finishSafely(getActivity());
                    } else {
                        showMobileAuthRemind();
                    }
                } else {
                    ToastUtils.showToast(ResponseUtils.getMessage(result.value));
                }
            }
        };

        ForumApi.getCurrentUser(this, callback);
    }

    @Override
    public void initView(View rootView) {
        tv_title = $(R.id.tv_title);
        l_publish_type = $(R.id.l_publish_type);
        v_s_mini = $(R.id.v_s_mini);
        v_s_image_text = $(R.id.v_s_image_text);
        v_s_feedback = $(R.id.v_s_feedback);

        // Reads getThreadPublishInfo(), so setThreadPublishData must have run with a non-null
        // info; the picker is shown and the title hidden first, then updateTypeMakeSureState
        // applies the real flags.
        ThreadType currentType = getThreadPublishInfo().threadType;

        ViewUtils.setVisibilityState(tv_title, false, false);
        ViewUtils.setVisibilityState(l_publish_type, true, false);

        ViewUtils.setViewSelected(v_s_mini,  currentType == ThreadType.TYPE_NORMAL_SUB_MINI);
        ViewUtils.setViewSelected(v_s_image_text, currentType == ThreadType.TYPE_NORMAL);
        ViewUtils.setViewSelected(v_s_feedback,  currentType == ThreadType.TYPE_FEEDBACK);

        ClickForwarder clickListener;
        // The button for the current type gets no listener, so only the other types can be picked.
        clickListener = currentType == ThreadType.TYPE_NORMAL_SUB_MINI ? null : mSwitchClick;
        ViewUtils.setClickListenerClearTag(v_s_mini,  clickListener);

        clickListener = currentType == ThreadType.TYPE_NORMAL ? null : mSwitchClick;
        ViewUtils.setClickListenerClearTag(v_s_image_text,  clickListener);

        clickListener = currentType == ThreadType.TYPE_FEEDBACK ? null : mSwitchClick;
        ViewUtils.setClickListenerClearTag(v_s_feedback,  clickListener);

        updateTypeMakeSureState();
    }

    public void setThreadPublishData(ThreadPublishInfo info) {
        // Must run before initView, which dereferences the stored info.
        this.threadPublishInfo = info;

        // Fields editMode and justThreadModes of the info seed the confirmed-type and thread-only-mode flags; null info
        // clears both.
        this.makeSurePublishType = info != null && info.editMode;
        this.justThreadModes = info != null && info.justThreadModes;
    }


    /**
     * Builds an editor holder for type 3 (UnitEditor), 1 (ImageUnitViewHolder) or 2
     * (VideoUnitViewHolder), wires the size and tag callbacks and the shared agent, and adds its
     * view to parent; a null parent returns null without building anything.
     */
    public final PublishItemView initContentHolder(int pos, ViewGroup parent, int type) {
        PublishItemView holder = null;
        if (parent != null) {
            switch (type) {
                case 3: {
                    holder = new UnitEditor(parent);
                    break;
                }
                case 1: {
                    holder = new ImageUnitViewHolder(parent);
                    break;
                }
                case 2: {
                    holder = new VideoUnitViewHolder(parent);
                    break;
                }
            }

            holder.sizeCallback = getSizeCallback();
            holder.tagForUICallback = getTagForUICallback();
            holder.setListener(mPublishCallbackAgent);

            View v = holder.itemView;
            // pos from 0 to getChildCount() inclusive inserts at that index; anything else,
            // including the -1 from the two-argument overload, appends. Example: with 3 children,
            // pos 3 inserts at the end and pos 5 appends.
            if (pos >= 0 && pos <= parent.getChildCount()) {
                parent.addView(v, pos);
            } else {
                parent.addView(v);
            }
        }

        return holder;
    }

    public final PublishItemView initContentHolder(ViewGroup parent, int type) {
        return initContentHolder(-1, parent, type);
    }

    /**
     * The builders below all return null for a null parent, append to the end of parent and wire
     * the shared forwarding agent; they differ in which size and tag callbacks they set, and the
     * video holder also picks its delete icon.
     */
    public final TitleEditor initTitleHolder(ViewGroup parent) {
        if (parent == null) {
            return null;
        }

        TitleEditor holder = new TitleEditor(parent);
        holder.listener = getPublishCallbackAgent();
        View v = holder.itemView;
        parent.addView(v);
        return holder;
    }

    public final FeedbackPublishView initFeecbackInfoHolder(ViewGroup parent) {
        if (parent == null) {
            return null;
        }

        FeedbackPublishView holder = new FeedbackPublishView(parent);
        holder.listener = getPublishCallbackAgent();
        View v = holder.itemView;
        parent.addView(v);
        return holder;
    }

    public final ImageFeedbackView initFeecbackTextImgHolder(ViewGroup parent) {
        if (parent == null) {
            return null;
        }

        ImageFeedbackView holder = new ImageFeedbackView(parent);
        holder.listener = getPublishCallbackAgent();
        holder.sizeCallback = getSizeCallback();
        holder.tagForUICallback = getTagForUICallback();
        View v = holder.itemView;
        parent.addView(v);
        return holder;
    }

    public final VideoUnitViewHolder initVideoHolder(ViewGroup parent) {
        if (parent == null) {
            return null;
        }

        VideoUnitViewHolder holder = new VideoUnitViewHolder(parent);
        // Feedback posts get a different delete icon from the other thread types.
        holder.deleteView.setImageResource(getThreadType() == ThreadType.TYPE_FEEDBACK ?
                R.mipmap.ic_to_delete_img : R.mipmap.ic_msg_del);

        holder.listener = getPublishCallbackAgent();
        holder.sizeCallback = getSizeCallback();

        View v = holder.itemView;
        parent.addView(v);
        return holder;
    }

    public final MiniEditorHolder initMiniThreadUnit(ViewGroup parent) {
        if (parent == null) {
            return null;
        }

        MiniEditorHolder holder = new MiniEditorHolder(parent);
        holder.listener = getPublishCallbackAgent();
        holder.sizeCallback = getSizeCallback();
        holder.tagForUICallback = getTagForUICallback();
        View v = holder.itemView;
        parent.addView(v);
        return holder;
    }

    /**
     * Returns the first image whose imgurl or url equals imgPath, so a path already in the
     * original list maps back to its Image; an empty path or no match gives null.
     */
    public Image checkImage(List<Image> orignImgs, String imgPath) {
        if (StringUtils.isEmptyString(imgPath)) return null;
        if (CollectionUtils.sizeOf(orignImgs) > 0) {
            int count = CollectionUtils.sizeOf(orignImgs);
            for (int i = 0; i < count; i++) {
                Image item = CollectionUtils.getItemOrNull(orignImgs, i);
                if (item != null && (StringUtils.equalsNullSafe(item.imgurl, imgPath) || StringUtils.equalsNullSafe(item.url, imgPath))) {//已存在
                    return item;
                }
            }
        }
        return null;
    }


    /**
     * Auto-save task: clears the waiting flag first, then saves to the server with saveOrLoad true
     * and the user, repeat and finish flags false; endAutoDraftState removes it if it is still
     * pending.
     */
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            isAutoDraftWaitting = false;
            saveDraftToServer(true, false, false, false);
        }
    };

    public final void prePareAutoSaveDraft() {
    }

    public final void endAutoDraftState() {
        // Resets the waiting flag and timestamp and cancels any pending post of mRunnable.
        isAutoDraftWaitting = false;
        prepareTime = 0;
        removeCallback(mRunnable);
    }

}
