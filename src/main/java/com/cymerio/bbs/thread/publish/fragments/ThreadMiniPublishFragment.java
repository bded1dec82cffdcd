/*
 * Fragment that composes a short forum thread. One MiniEditorHolder holds the text, topic and
 * image list, and the fragment adds plate, topic, mention and AI-statement choices, local and
 * server drafts, image uploads and the final create or update request. initView binds the views
 * and click handlers, then preparePublish builds the holder 100 ms later from edit data, a local
 * temp draft or a blank state. Every edit passes through the publish callback's onContentEdited,
 * which refreshes the send buttons and, once mInited is true, copies the holder content into the
 * shared PublishData and marks both drafts unsaved. mInited stays false while content is being
 * loaded, so loading does not count as an edit.
 */
package com.cymerio.bbs.thread.publish.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.api.FileUploader;
import app.api.ForumApi;
import app.api.ResponseUtils;
import app.atuser.UserSelectFragment;
import dialog.DialogLifecycleListener;
import app.net.ResponseCallback;
import app.click.ClickForwarder;

import com.google.gson.reflect.TypeToken;
import com.cymerio.bbs.R;
import com.cymerio.bbs.thread.ThreadDetailsInfo;
import com.cymerio.bbs.thread.publish.PublishData;
import com.cymerio.bbs.thread.publish.ThreadPublishInfo;
import com.cymerio.bbs.utils.EmojiDatasUtil;
import com.cymerio.bbs.widgets.EmojiSelectorView;
import com.leaf.base_app.activity.manager.BaseActionActivity;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.data_safe_save.sp.ThreadDraftsSpAgent;
import com.leaf.html_parser.IQOOElementGroup;
import com.leaf.html_parser.IQOOHtmlParser;
import com.leaf.net.response.beans.DraftInfo;
import com.leaf.net.response.beans.Image;
import com.leaf.net.response.beans.PlateItem;
import com.leaf.net.response.beans.SelectorTopicInfo;
import com.leaf.net.response.beans.Topic;
import com.leaf.net.response.beans.UploadResult;
import com.leaf.net.response.beans.User;
import com.leaf.net.response.beans.base.ResponsBean;

import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;


import app.http.HttpResult;

import app.api.JsonUtils;

import lifecycle.ActivityUtils;

import app.upload.media.ImageUploadItem;
import app.upload.media.VideoUploadItem;

import okhttp3.Response;

import org.json.JSONException;

import plate.picker.PlateSelectorDialog;

import app.publish.feedback.MiniEditorHolder;
import app.publish.feedback.PublishItemListener;
import app.publish.feedback.PublishItemView;
import app.publish.feedback.ImageUnitViewHolder;
import app.publish.feedback.VideoUnitViewHolder;

import app.res.AppContext;

import span.SpanUtils;

import app.span.style.StyleSpan;

import app.thread.dialog.SpanFactory;
import threads.StatementDialog;
import app.thread.dialog.ThreadType;

import toast.ToastUtils;

import app.topicselector.TopicSelectorDialog;

import app.tracking.PageRoute;
import app.tracking.PageTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;

import app.ui.InputUtils;
import app.ui.ViewUtils;

import app.text.CollectionUtils;
import app.text.DateUtils;
import app.text.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ThreadMiniPublishFragment extends BasePublishFragment {

    /**
     * Fixed draft-kind value reported to the base class; it does not depend on any state.
     */
    @Override
    public int draftType() {
        return 7;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_publish_thread_mini;
    }

    /**
     * Only the auto-save state is restored here; the editor content is filled later through
     * preparePublish.
     */
    @Override
    public void initData() {
        initAutoSaveState();
    }

    // view
    private ImageView btn_back;
    private View tv_publish;

    private View pulish_container;
    private View tv_publish_small;
    private View rl_draft;
    private View tv_draft, iv_draft_del;
    private View l_plate;
    private TextView tv_to_plate;
    private View v_selected_plate;
    private TextView tv_selected_plate;

    private View l_statement_item;
    private TextView tv_to_statement;
    private TextView tv_statement_name;
    private View tv_to_topic;
    private View tv_to_at_user;
    private ImageView iv_to_input;
    private View iv_to_img, iv_to_video;
    private ViewGroup l_send_or_save; // 发送或保存的处理区域
    private View tv_save; // 保存草稿
    private View tv_auto_save; // 自动保存
    private ViewGroup l_bottom_container;

    private EmojiSelectorView view_emoji;

    private ViewGroup mini_content_container;

    /**
     * True from the moment a server draft request is sent until its onSuccess or onComplete runs;
     * saveDraftToServer drops a second request while it is set.
     */
    private boolean isDraftSaving;

    /**
     * The returned listener reads and writes isSoftShow and calls updateUIBySoftModeChanged on
     * this fragment.
     */
    @Override
    public ViewTreeObserver.OnGlobalLayoutListener initOnGlobalLayoutListener() {
        return new SoftModeLayoutListener(this);
    }

    @Override
    public void onRootViewSizeChanged(int w, int h, int oldw, int oldh) {
        super.onRootViewSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Loads the server draft named by getDraftInfo into the editor; nothing happens when there is
     * no draft info or hasDraft is false.
     */
    @Override
    public void requestDraftDetails() {
        DraftInfo draftInfo = getDraftInfo();
        if (null == draftInfo || !draftInfo.hasDraft) {
            return;
        }
        ForumApi.getThreadDetail(draftInfo.threadId, new ResponseCallback<ResponsBean<ThreadDetailsInfo>>() {

            // These fields carry the results from parseResponse to onSuccess on the same callback
            // object.
            private PublishData savedPublishData;
            private ThreadPublishInfo savedThreadInfo;

            @Override
            public ResponsBean<ThreadDetailsInfo> parseResponse(Response jsonQuery) throws JSONException {
                ResponsBean<ThreadDetailsInfo> bean = super.parseResponse(jsonQuery);
                if (ResponseUtils.getCode(bean) == 0) {
                    ThreadDetailsInfo data = ResponseUtils.getData(bean);
                    savedPublishData = PublishData.createMini(data, 0, true, true);
                    savedThreadInfo = ThreadPublishInfo.createMiniEdit(data);
                }
                return bean;
            }

            @Override
            public void onSuccess(HttpResult<ResponsBean<ThreadDetailsInfo>> result) {
                if (null == savedPublishData || null == savedThreadInfo) {
                    return;
                }
                // Order matters: the publish info and draft data are installed first, resetUI then
                // clears the editor and its pending uploads, and only after that does
                // loadDraftDataToUI render the saved content into the cleared holder.
                setThreadPublishData(savedThreadInfo);
                setDraftPublishData(savedPublishData);
                getPublishData().update(savedPublishData);
                setFromDraft(true); // 从草稿加载出来的
                resetUI();
                loadDraftDataToUI(savedPublishData);
                // Marking the server draft as dealt with makes onDraftInfoUpdated hide the draft
                // bar.
                setServerDraftDealed(true);
                onDraftInfoUpdated();
            }

        }, this);
    }

    /**
     * Saves the current PublishData as JSON in the local drafts store under the "mini" key, which
     * checkDraftState reads back and removes.
     */
    @Override
    public void toSaveDraft(boolean isShowToast, boolean isUserClick) {
        PublishData data = getPublishData();
        data.threadType = getThreadType();
        // checkHasContent also counts a chosen plate or topic, so a post with no text or images
        // can still be saved as a draft.
        if (checkHasContent(data)) {
            // A draft without an id gets the current time in milliseconds as its id; an id that is
            // already positive is kept, so repeated saves reuse the same id.
            if (data.draftId <= 0) { // 新增草稿逻辑
                data.draftId = DateUtils.currentTimeMillis();
            }
            SpManager.getThreadDraftsAgent().saveDraft(JsonUtils.toJson(data, false), "mini");
            setCurrentContentSavedToDraft(true);
            if (isShowToast) {
                ToastUtils.Builder builder = new ToastUtils.Builder();
                builder.setLayoutId(R.layout.toast_view_draft_saved);
                ToastUtils.show(builder);
            }
        } else {
            if (isShowToast) {
                ToastUtils.showText(R.string.msg_draft_nothing);
            }
        }
    }

    @Override
    public void loadDraftDataToUI(PublishData draftData) {
        // A null draft still ends loading by setting mInited, so later edits are saved as temp
        // data.
        if (null == draftData) {
            mInited = true;
            return; // 空草稿
        }
        ThreadPublishInfo info = getThreadPublishInfo();
        info.isEdit = draftData.isEdit;
        info.attachments = draftData.attachments;
        getPublishData().update(draftData);
        String markDown = draftData.draftContent;
        // The saved text is parsed back into element groups with EmojiTextFilter, which treats a
        // known emoji code as a tag, and rendered into the holder together with the saved
        // attachments.
        ArrayList<IQOOElementGroup> groups = IQOOHtmlParser.parseBasicGroups(new EmojiTextFilter(), markDown);
        mMiniThreadHolder.renderContent(groups, draftData.attachments);
        setSelectedTopic(draftData.topicInfo);
        setSelectedPlate(draftData.plateItem);
        updateStatementUI();
        // mInited is set before onContentEdited so that call saves temp data and refreshes the
        // draft buttons.
        mInited = true;
        getPublishCallbackAgent().onContentEdited();
    }

    /**
     * The click forwarder's delegate is cleared before the base teardown runs.
     */
    @Override
    public void onDestroy() {
        if (null != mClick) {
            mClick.delegate = null;
        }
        super.onDestroy();
    }

    /**
     * When a stored draft is not used, only loading is marked finished; the editor keeps whatever
     * it already shows.
     */
    @Override
    public void cancleDraftData(PublishData draftData) {
        mInited = true; // 结束加载
    }

    @Override
    public void checkDraftState() {
        // The local draft is removed as it is read, so it is offered at most once; it only exists
        // again after the next toSaveDraft.
        ThreadDraftsSpAgent draftsAct = SpManager.getThreadDraftsAgent();
        String json = draftsAct.getAndRemoveDraft("mini");
        PublishData draftData = JsonUtils.fromJson(json, PublishData.class);
        // Drafts of an edit or of an existing thread (non-zero id) are dropped here. Only a
        // new-thread draft reaches setDraftPublishData, and mInited then stays false until
        // loadDraftDataToUI or cancleDraftData runs.
        if (null == draftData || draftData.isEdit || draftData.id != 0) {
            mInited = true;
            updateDraftBtnState(tv_save);
            return; // 没草稿，可操作
        }
        setDraftPublishData(draftData);
    }

    /**
     * The server draft bar is shown only for a new thread whose draft info reports a draft that
     * has not yet been loaded or saved over; edit mode or missing draft info hides it.
     */
    @Override
    public void onDraftInfoUpdated() {
        DraftInfo draftInfo = getDraftInfo();
        if (isEditMode() ||  null == draftInfo) {
            ViewUtils.setVisibilityState(rl_draft, false, false);
        } else {
            ViewUtils.setVisibilityState(rl_draft, draftInfo.hasDraft && !isServerDraftDealed(), false);
        }
    }

    /**
     * Any of edit mode, a plate, a topic, attachments or text counts as content. Example: a post
     * with only a plate chosen passes this check but fails checkHasDraftableContent below, which
     * counts only attachments and text.
     */
    @Override
    public boolean checkHasContent(PublishData data) {
        if (null == data) {
            return false;
        }
        return data.isEdit
                || data.plateItem != null
                || data.topicInfo != null
                || !CollectionUtils.isEmptyCollection(data.attachments)
                || !StringUtils.isEmptyString(data.draftContent)
                ;
    }

    @Override
    public boolean checkHasDraftableContent(PublishData data) {
        if (null == data) {
            return false;
        }
        return !CollectionUtils.isEmptyCollection(data.attachments)
                || !StringUtils.isEmptyString(data.draftContent)
                ;
    }

    /**
     * The base class gets the auto-save toggle and the load-draft button through these two
     * getters.
     */
    @Override
    public View getAutoSaveBtn() {
        return tv_auto_save;
    }

    @Override
    public View getDraftSaveBtn() {
        return tv_draft;
    }

    @Override
    public void initView(View contentView) {
        super.initView(contentView);
        pulish_container = $(R.id.pulish_container);
        btn_back = (ImageView) $(R.id.btn_back);
        tv_to_plate = (TextView) $(R.id.tv_to_plate);
        l_plate = $(R.id.l_plate);
        v_selected_plate = $(R.id.l_plate_item);
        // The selected-plate card, the statement chip and the image and video buttons start
        // hidden; the plate card and statement chip are shown later by onPlateSelected and
        // updateStatementUI, while the image and video buttons are not shown again anywhere in
        // this class.
        ViewUtils.setVisibilityState(v_selected_plate, false, false);
        l_statement_item = $(R.id.l_statement_item);
        tv_to_statement = (TextView) $(R.id.tv_to_statement);
        tv_statement_name = (TextView) $(R.id.tv_statement_name);
        ViewUtils.setVisibilityState(l_statement_item, false, false);
        tv_selected_plate = (TextView) $(R.id.tv_plate_name);
        tv_to_topic = $(R.id.iv_to_topic);
        tv_to_at_user = $(R.id.iv_to_at_user);
        l_inputs = (ViewGroup) $(R.id.l_inputs);
        iv_to_input = (ImageView) $(R.id.iv_to_input);
        iv_to_input.setImageResource(R.mipmap.ic_to_emoji_publish);
        iv_to_img = $(R.id.iv_to_img);
        ViewUtils.setVisibilityState(iv_to_img, false, false);
        iv_to_video = $(R.id.iv_to_video);
        ViewUtils.setVisibilityState(iv_to_video, false, false);

        l_send_or_save = (ViewGroup) $(R.id.l_send_or_save);
        tv_save = $(R.id.tv_save);
        tv_auto_save = $(R.id.tv_auto_save);

        tv_publish = $(R.id.tv_publish);
        tv_publish_small = $(R.id.tv_publish_small);
        rl_draft = $(R.id.rl_draft);
        tv_draft = $(R.id.tv_draft);
        iv_draft_del = $(R.id.iv_draft_del);

        // The "*" put into the plate prompt is given a red colour span to mark the plate as
        // required, which checkPublishStateWithRemind enforces.
        String plateStr = AppContext.getFormattedString(R.string.msg_key_publish_plate, "*");
        SpannableString plateText = new SpannableString(plateStr);
        SpanUtils.applySpan(plateText, plateStr, 0, "*", new StyleSpan(AppContext.getColor2(R.color.color_red_DB373C)));
        tv_to_plate.setText(plateText);

        ViewUtils.setClickListenerClearTag(btn_back, mClick);
        ViewUtils.setClickListenerClearTag(tv_to_plate, mClick);
        ViewUtils.setClickListenerClearTag(v_selected_plate, mClick);
        ViewUtils.setClickListenerClearTag(l_statement_item, mClick);
        ViewUtils.setClickListenerClearTag(tv_to_statement, mClick);
        ViewUtils.setClickListenerClearTag(tv_to_topic, mClick);
        ViewUtils.setClickListenerClearTag(tv_to_at_user, mClick);
        // The emoji toggle gets mEmojiClick with its 100 ms throttle; every other button goes
        // through mClick.
        ViewUtils.setClickListenerClearTag(iv_to_input, mEmojiClick);

        ViewUtils.setClickListenerClearTag(tv_save, mClick);
        ViewUtils.setClickListenerClearTag(tv_auto_save, mClick);

        ViewUtils.setClickListenerClearTag(tv_publish, mClick);
        ViewUtils.setClickListenerClearTag(tv_publish_small, mClick);

        ViewUtils.setClickListenerClearTag(tv_draft, mClick);
        ViewUtils.setClickListenerClearTag(iv_draft_del, mClick);
        updateDraftBtnState(tv_save);
        updateAutoDraftBtnState(tv_auto_save);

        // preparePublish defers content setup by 100 ms, so mMiniThreadHolder and
        // mCurrentUnitHolder are still null when initView returns.
        preparePublish();
        onDraftInfoUpdated();
        // The full save/send row starts visible and the compact send button hidden;
        // updateUIBySoftModeChanged and the text and emoji states swap the two.
        ViewUtils.setVisibilityState(l_send_or_save, true, false);
        ViewUtils.setVisibilityState(tv_publish_small, false, false);
    }

    /**
     * mMiniThreadHolder is the single editor unit. mCurrentUnitHolder is the unit that emoji and
     * mention input target; while it is null, those inputs do nothing.
     */
    private MiniEditorHolder mMiniThreadHolder;
    private MiniEditorHolder mCurrentUnitHolder;

    private void initContentView() {
        mini_content_container = (ViewGroup) $(R.id.mini_content_container);
        mMiniThreadHolder = initMiniThreadUnit(mini_content_container);
        mCurrentUnitHolder = mMiniThreadHolder;

        // Three cases follow: editing an existing thread, a new thread with nothing restored, and
        // a new thread restored from a temp draft.
        final boolean isEdit = isEditMode();
        boolean isFromDraft = isFromTempDraft();
        if (isEdit) {
            ThreadPublishInfo threadData = getThreadPublishInfo();
            PublishData data = getPublishData();
            data.isAigc = threadData.isAigc;
            data.isEdit = isEdit;
            // In edit mode the thread id becomes both the draft id and the PublishData id, so a
            // local draft saved from an edit carries isEdit and a non-zero id, and checkDraftState
            // drops it.
            data.draftId = data.id = threadData.threadId;
            data.draftContent = threadData.content;
            data.attachments = threadData.attachments;
            data.fromDraft = threadData.fromDraft;
            data.dealedServerDraft = threadData.dealedServerDraft;
            setSelectedPlate(threadData.plateItem);


            List<IQOOElementGroup> groups = threadData.elementGroups;
            mMiniThreadHolder.renderContent(groups, threadData.attachments);
            setSelectedTopic(threadData.topicInfo);

        } else {
            // A fresh thread starts with an empty image list and returns before onContentEdited, so
            // no temp save runs until the user edits.
            if (!isFromDraft) {
                PublishData publishData = getPublishData();
                MiniEditorHolder unitHolder = mMiniThreadHolder;
                MiniEditorHolder.ImageAdapter adapter = unitHolder.imageAdapter;
                if (adapter != null) {
                    adapter.listener = unitHolder.listener;
                    adapter.setData(null, null);
                    unitHolder.imageListView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    unitHolder.updateImageRemind();
                }
                ThreadPublishInfo threadData = getThreadPublishInfo();
                if (null != threadData) {
                    publishData.specialCategoryId = threadData.specialCategoryId;
                    setSelectedPlate(threadData.plateItem);
                    // When no plate object came with the publish info but reservedIndex is
                    // positive, requestPlateInfoById is asked to fill it in; the topic below uses
                    // reservedCount the same way.
                    if (null == threadData.plateItem && threadData.reservedIndex > 0) {
                        requestPlateInfoById(threadData);
                    }
                    setSelectedTopic(threadData.topicInfo);
                    if (null == threadData.topicInfo && threadData.reservedCount > 0) {
                        requestTopicInfoById(threadData);
                    }
                }
                updateStatementUI();
                mInited = true;
                updateDraftBtnState(tv_save);
                return; // 新的贴子
            }

            // Restored temp draft: the same fields as edit mode are copied, but isEdit stays false
            // and draftId is left as createFragment set it.
            ThreadPublishInfo threadData = getThreadPublishInfo();
            PublishData data = getPublishData();
            data.specialCategoryId = threadData.specialCategoryId;
            data.isEdit = isEdit;
            data.isAigc = threadData.isAigc;
            data.id = threadData.threadId;
            data.draftContent = threadData.content;
            data.attachments = threadData.attachments;
            data.fromDraft = threadData.fromDraft;
            data.dealedServerDraft = threadData.dealedServerDraft;
            List<IQOOElementGroup> groups = threadData.elementGroups;
            mMiniThreadHolder.renderContent(groups, data.attachments);
            setSelectedPlate(threadData.plateItem);
            if (null == threadData.plateItem && threadData.reservedIndex > 0) {
                requestPlateInfoById(threadData);
            }
            setSelectedTopic(threadData.topicInfo);
            if (null == threadData.topicInfo && threadData.reservedCount > 0) {
                requestTopicInfoById(threadData);
            }
        }
        updateStatementUI();
        // mInited is set before onContentEdited so restored content is saved as temp data straight
        // away; the result of the base publish-state check that follows is not used here.
        mInited = true;
        getPublishCallbackAgent().onContentEdited();
        updatePublishStateAndCheckDraftLoadReminded();
    }

    @Override
    public PublishItemListener initPublishCallback() {
        // Listener given to the editor holder. Several callbacks are empty; the ones that act
        // mostly first call updatePublishStateAndCheckDraftLoadReminded, which in this class
        // always returns true after running the base check.
        return new PublishItemListener.NoOpListener() {

            @Override
            public Image getImage(String key) {
                return null;
            }

            @Override
            public void onAttachmentAdded(ImageUploadItem item, ImageUnitViewHolder unitData) {

            }

            @Override
            public void onTextFocus(ImageUnitViewHolder event) {

            }

            @Override
            public void onItemClick(VideoUnitViewHolder state) {

            }

            @Override
            public void onSelectChanged(ImageUnitViewHolder unitData) {

            }

            @Override
            public void onItemAdd(PublishItemView itemView) {
                if (!updatePublishStateAndCheckDraftLoadReminded()) {
                    return;
                }
                showSelectPicsDlg();
            }

            @Override
            public void onContentEdited() {
                // The send buttons are refreshed on every edit, even while loading. Everything
                // after the mInited check runs only once loading is done, so rendering a draft
                // neither overwrites temp data nor marks the content unsaved.
                updateSendBtnState();
                if (!mInited) {
                    return;
                }
                toSaveTemp();
                updateDraftBtnState(tv_save);
                prePareAutoSaveDraft();

                setCurrentContentSavedToDraft(false);
                setCurrentContentSavedToServerDraft(false);
            }

            @Override
            public void onMachineClick() {
                if (!updatePublishStateAndCheckDraftLoadReminded()) {
                    return;
                }
                // The machine-click callback clears the selected topic.
                setSelectedTopic(null);
            }

            @Override
            public void onItemFocus(PublishItemView itemView, boolean focused) {
                if (!updatePublishStateAndCheckDraftLoadReminded()) {
                    return;
                }
                mCurrentUnitHolder = focused ? null : (MiniEditorHolder) itemView;
                updateInputStateUI();
            }

            @Override
            public void onItemTouch(PublishItemView itemView, View target, boolean selecteds) {
                // A touch on an unselected item makes it the current unit and opens the keyboard
                // on its text field.
                if (!selecteds) {
                    MiniEditorHolder editorHolder = (MiniEditorHolder) itemView;
                    mCurrentUnitHolder = editorHolder;
                    InputUtils.showKeyboard(editorHolder.contentEditText);
                    updateInputStateUI();
                }
            }

            @Override
            public boolean isEditable() {
                return mMiniThreadHolder != null ? mMiniThreadHolder.hasLivePhotos() : false;
            }

            @Override
            public void onDeleteClick(PublishItemView itemView) {
                MiniEditorHolder unitHolder = mMiniThreadHolder;
                if (itemView != null) {
                    // Any non-null delete target is cast to an image row, and its view type
                    // decides which of the holder's two lists loses the item.
                    MiniEditorHolder.ImageViewHolder imageItem = (MiniEditorHolder.ImageViewHolder) itemView;
                    int itemType = imageItem.getItemViewType();
                    ArrayList<ImageUploadItem> draftItems = unitHolder.uploadedImages;
                    ArrayList<Image> onlineImages = unitHolder.selectedImages;
                    MiniEditorHolder.ImageAdapter adapter = unitHolder.imageAdapter;
                    // 2: uploaded image, 1: local upload item
                    if (itemType == 2) {
                        // An uploaded image is removed from the online list; with no adapter the
                        // edit is reported and the method returns early.
                        onlineImages.remove(imageItem.item.image);
                        if (adapter == null) {
                            onContentEdited();
                            return;
                        }
                    } else {
                        // Any other view type changes nothing but still reports an edit.
                        if (itemType != 1) {
                            onContentEdited();
                            return;
                        }
                        // A local item is removed from the pending list and passed to
                        // ForumApi.setHttpClients, the same call resetUI makes for pending
                        // uploads; its image, when present, is also removed from the online list.
                        ImageUploadItem uploadItem = imageItem.item.info;
                        draftItems.remove(uploadItem);
                        ForumApi.setHttpClients(uploadItem);
                        if (adapter == null) {
                            onContentEdited();
                            return;
                        }
                        Image image = uploadItem != null ? uploadItem.image : null;
                        if (onlineImages != null && image != null) {
                            onlineImages.remove(image);
                        }
                    }
                    // The adapter is refilled from both lists and the list height reset to wrap
                    // content, so the grid resizes after the removal.
                    adapter.listener = unitHolder.listener;
                    adapter.setData(onlineImages, draftItems);
                    unitHolder.updateImageRemind();
                    unitHolder.imageListView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                // A null target also ends here and only reports an edit.
                onContentEdited();
            }

        };
    }

    private void initEmojiSelectorView() {
        view_emoji = (EmojiSelectorView) $(R.id.view_emoji);
        ViewUtils.setVisibilityState(view_emoji, false, false);
        view_emoji.setListener(new EmojiSelectorView.OnEmojiSelectedListener() {
            @Override
            public void onEmojiClick(EmojiDatasUtil.EmojiItem item) {
                // Emoji taps insert the item's code at the cursor of the current unit, and the
                // delete key calls InputUtils.deleteBeforeCursor on it; both do nothing while no
                // unit is current.
                if (mCurrentUnitHolder == null) {
                    return;
                }
                InputUtils.insertText(mCurrentUnitHolder.contentEditText, item.code);
            }

            @Override
            public void onDeleteClick() {
                if (mCurrentUnitHolder == null) {
                    return;
                }
                InputUtils.deleteBeforeCursor(mCurrentUnitHolder.contentEditText);
            }
        });
    }

    /**
     * Remaining image slots out of 9. Images in the adapter plus pending uploads are subtracted
     * and the result clamped at 0. Example: 4 uploaded and 3 pending leave 2, while 6 and 5 give
     * 0. Before the holder exists, or when it has no adapter, the full 9 is returned.
     */
    @Override
    public int getMaxImageCount() {
        MiniEditorHolder unitHolder = mMiniThreadHolder;
        if (unitHolder != null) {
            int count = 0;
            MiniEditorHolder.ImageAdapter adapter = unitHolder.imageAdapter;
            if (adapter != null) {
                List<Image> oldData = adapter.images;
                count = CollectionUtils.sizeOf(oldData);
                List<ImageUploadItem> draftItems = unitHolder.uploadedImages;
                count += CollectionUtils.sizeOf(draftItems);
            }
            count = 9 - count;
            return count > 0 ? count : 0;
        }
        return 9;
    }

    @Override
    public void onPicsSelected(List<ImageUploadItem> picDatas) {
        if (CollectionUtils.isEmptyCollection(picDatas)) {
            return;
        }
        int maxCount = getMaxImageCount();
        List<ImageUploadItem> realPicDatas = new ArrayList();
        // Only the first maxCount picks are kept. Example: with 2 free slots and 5 picks, items 0
        // and 1 are queued and the other three are dropped without notice; with no free slot
        // nothing happens.
        if (maxCount > 0) {
            int size = picDatas.size();
            if (maxCount < size) {
                size = maxCount;
            }
            realPicDatas.addAll(picDatas.subList(0, size));
            // mOrder starts at -1 and is seeded once from the highest order among uploaded and
            // pending images; each upload below takes ++mOrder, so orders keep rising. Example:
            // existing orders 0, 2 and 1 give mOrder 2, and two new picks get 3 and 4.
            if (mOrder < 0) {
                int order = -1;
                MiniEditorHolder unitHolder = mMiniThreadHolder;
                ArrayList<Image> onlineImages = unitHolder.selectedImages;
                int cnt = CollectionUtils.sizeOf(onlineImages);
                for (int i = 0; i < cnt; i++) {
                    order = Math.max(onlineImages.get(i).order, order);
                }
                ArrayList<ImageUploadItem> draftItems = unitHolder.uploadedImages;
                cnt = CollectionUtils.sizeOf(draftItems);
                for (int i = 0; i < cnt; i++) {
                    order = Math.max(draftItems.get(i).image.order, order);
                }
                mOrder = order;
            }
            MiniEditorHolder unitHolder = mMiniThreadHolder;
            boolean isEmpty = CollectionUtils.isEmptyCollection(realPicDatas);
            ArrayList<ImageUploadItem> draftItems = unitHolder.uploadedImages;
            // The picks join the pending list before uploading starts, so the adapter shows them
            // while they upload.
            if (!isEmpty) {
                draftItems.addAll(realPicDatas);
            }
            MiniEditorHolder.ImageAdapter adapter = unitHolder.imageAdapter;
            if (adapter != null) {
                adapter.listener = unitHolder.listener;
                adapter.setData(unitHolder.selectedImages, draftItems);
                unitHolder.imageListView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            for (final ImageUploadItem uploadItem : realPicDatas) {
                // selected stays true while the upload is in flight and is cleared in onSuccess
                // and onComplete.
                uploadItem.selected = true;
                ResponseCallback uploadCallback = new ResponseCallback<ResponsBean<UploadResult>>() {

                    @Override
                    public ResponsBean parseResponse(Response query) throws JSONException {
                        ResponsBean<UploadResult> res = super.parseResponse(query);
                        return res;
                    }

                    @Override
                    public void onRequestEnd() {

                    }

                    @Override
                    public boolean showLoading() {
                        return true;
                    }

                    @Override
                    public void onSuccess(HttpResult<ResponsBean<UploadResult>> result) {
                        // With code 0 the result is attached to the item, its image joins the
                        // uploaded list, which is re-sorted by Image's natural ordering, the item
                        // leaves the pending list and the adapter is notified. A non-zero code
                        // shows the server message and falls through to onComplete(null, false,
                        // false), which drops the item from the pending list.
                        uploadItem.selected = false;
                        int statusCode = ResponseUtils.getCode(result.value);
                        if (statusCode == 0) {
                            UploadResult uploadResult = ResponseUtils.getData(result.value);
                            uploadItem.setUploadResult(uploadResult);
                            MiniEditorHolder holder = mMiniThreadHolder;
                            ArrayList<Image> onlineImages = holder.selectedImages;
                            onlineImages.add(uploadItem.image);
                            Collections.sort(onlineImages);
                            holder.uploadedImages.remove(uploadItem);
                            RecyclerView.Adapter imageAdapter = holder.imageAdapter;
                            if (imageAdapter != null) {
                                imageAdapter.notifyDataSetChanged();
                            }
                            holder.updateImageRemind();

                            PublishItemListener.ForwardingListener callback = getPublishCallbackAgent();
                            if (null != callback) {
                                callback.onAttachmentAdded(uploadItem, null);
                                callback.onContentEdited();
                            }
                            return;
                        } else {
                            ToastUtils.showText(ResponseUtils.getMessage(result.value));
                        }
                        onComplete(null, false, false);
                    }

                    @Override
                    public void onComplete(HttpResult<ResponsBean<UploadResult>> result, boolean isSuccess, boolean hasHistory) {
                        // Removes the item from the pending list and refills the adapter. This
                        // also runs from onSuccess's failure path and from onCancelled; when the
                        // item is already gone, ArrayList.remove simply returns false.
                        super.onComplete(result, isSuccess, hasHistory);
                        uploadItem.selected = false;
                        MiniEditorHolder holder = mMiniThreadHolder;
                        ArrayList<ImageUploadItem> items = holder.uploadedImages;
                        items.remove(uploadItem);
                        MiniEditorHolder.ImageAdapter imageAdapter = holder.imageAdapter;
                        if (imageAdapter != null) {
                            imageAdapter.listener = holder.listener;
                            imageAdapter.setData(holder.selectedImages, items);
                            holder.updateImageRemind();
                            holder.imageListView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                        }

                        PublishItemListener.ForwardingListener callback = getPublishCallbackAgent();
                        if (null != callback) {
                            callback.onTextFocus(null);
                            callback.onContentEdited();
                        }
                    }

                    @Override
                    public void onCancelled() {
                        onComplete(null, true, false);
                    }

                    @Override
                    public void onError(HttpResult<ResponsBean<UploadResult>> error) {
                    }

                };

                String picPath = uploadItem.path;
                // Items with a description go through the live-attachment upload, others through
                // the plain attachment upload; both take the next order number.
                if (uploadItem.hasDescription) {
                    FileUploader.uploadLiveAttachment(uploadItem, ++mOrder, picPath, uploadItem.description, uploadCallback);
                } else {
                    FileUploader.uploadAttachment(1, ++mOrder, uploadCallback, uploadItem, picPath);
                }
            }
            // A single edit notification after queuing all picks refreshes the send button and the
            // temp data.
            getPublishCallbackAgent().onContentEdited();
        }
    }

    /**
     * -1 means not yet seeded; onPicsSelected seeds it from the existing images.
     */
    private int mOrder = -1;

    @Override
    public void onVideoSelected(VideoUploadItem item) {

    }

    private void initPublishContentUI() {
        // Runs from preparePublish's delayed task: the emoji panel is bound, initContentView
        // builds the holder and makes it current, then an edit notification refreshes the buttons.
        initEmojiSelectorView();
        initContentView();
        updateInputStateUI();
        getPublishCallbackAgent().onContentEdited();
    }

    @Override
    public void onPlateSelected(PlateItem plateItem) {
        // The plate card is shown and the prompt hidden only when categoryId is positive; a null
        // or zero-category plate shows the prompt again, and a null plate leaves the previous name
        // text in the hidden card.
        v_selected_plate.setSelected(true);
        boolean isSanlePlateItemSelected = plateItem != null && plateItem.categoryId > 0;
        ViewUtils.setVisibilityState(v_selected_plate, isSanlePlateItemSelected, false);
        ViewUtils.setVisibilityState(tv_to_plate, !isSanlePlateItemSelected, false);
        if (null != plateItem) {
            tv_selected_plate.setText(plateItem.name);
        }
        getPublishCallbackAgent().onContentEdited();
    }

    @Override
    public void onTopicSelected(SelectorTopicInfo topicInfo) {
        // The topic is stored on the holder and its label shown or hidden; both the holder's
        // listener and the fragment's callback agent are then told of the edit.
        MiniEditorHolder unitHolder = mMiniThreadHolder;
        if (unitHolder != null) {
            unitHolder.topicInfo = topicInfo;
            boolean isTopicSeleted = topicInfo != null;
            ViewUtils.setVisibilityState(unitHolder.topicLayout, isTopicSeleted, false);
            if (null != topicInfo) {
                unitHolder.topicTextView.setText(topicInfo.content);
            }
            PublishItemListener callback = unitHolder.listener;
            if (null != callback) {
                callback.onContentEdited();
            }
        }
        getPublishCallbackAgent().onContentEdited();
    }

    @Override
    public void onUserSelected(List<User> users) {
        if (CollectionUtils.isEmptyCollection(users)) {
            return;
        }
        // Each user becomes a mention span from SpanFactory, and the spans are joined in list
        // order. They replace the current selection, or are inserted at the cursor when nothing is
        // selected. Example: with text 3..7 selected and two users picked, those four characters
        // become two mentions. A null Editable falls back to setText with only the mentions.
        // Nothing happens without a current unit.
        final MiniEditorHolder unitHolder = mCurrentUnitHolder;
        if (null != unitHolder) {
            EditText editText = unitHolder.contentEditText;
            if (editText != null) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                for (User uer : users) {
                    CharSequence span = SpanFactory.mentionSpan(uer.getAccessUserId(), uer.nickname, null);
                    builder.append(span);
                }
                Editable editable = editText.getText();
                if (null == editable) {
                    editText.setText(builder);
                } else {
                    int start = editText.getSelectionStart();
                    int end = editText.getSelectionEnd();
                    if (start != end) {
                        editable.replace(start, end, builder);
                    } else {
                        editable.insert(start, builder);
                    }
                }
            }
        }
    }

    /**
     * Both send buttons are enabled when the editor has non-empty text or at least one entry in
     * uploadedImages; otherwise, or before the holder exists, both are disabled.
     */
    private void updateSendBtnState() {
        if (null != mMiniThreadHolder) {
            boolean isContentValid = !StringUtils.isEmptyText(mMiniThreadHolder.contentEditText.getText()) || !CollectionUtils.isEmptyCollection(mMiniThreadHolder.uploadedImages);
            if (isContentValid) {
                if (null != tv_publish) {
                    tv_publish.setEnabled(true);
                }
                if (null != tv_publish_small) {
                    tv_publish_small.setEnabled(true);
                }
                return;
            }
        }

        if (null != tv_publish) {
            tv_publish.setEnabled(false);
        }
        if (null != tv_publish_small) {
            tv_publish_small.setEnabled(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sends a tracking record built from the mini post page-view event each time the fragment
        // is created.
        PageTracker.trackPostTypeClick(createTechReportPoint(TrackEvent.Event_PostPageView_Mini));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public ThreadType getThreadType() {
        return ThreadType.TYPE_NORMAL_SUB_MINI;
    }

    @Override
    public PageRoute getTechReportPage() {
        return PageRoute.PAGE_Publish_Mini;
    }

    /**
     * Requires a plate with a positive categoryId and, for a unit of type 3, non-empty summary
     * text while hasLivePhotos() is false. Each failure shows its own toast and returns false;
     * other unit types do not pass.
     */
    @Override
    public boolean checkPublishStateWithRemind() {
        final PublishData data = getPublishData();
        if (null != data.plateItem && data.plateItem.categoryId > 0) {

            final MiniEditorHolder unitHolder = mMiniThreadHolder;
            boolean isContentValid = false;
            if (unitHolder.unitType == 3) {
                String text = unitHolder.getSummary();
                isContentValid = !StringUtils.isEmptyString(text);
                if (mMiniThreadHolder.hasLivePhotos()) {
                    ToastUtils.showText(R.string.msg_remind_publish_img_loading);
                    return false;
                }
            }
            if (isContentValid) {
                return true;
            }
            ToastUtils.showText(R.string.msg_remind_publish_content);
            return false;
        } else {
            ToastUtils.showText(R.string.msg_remind_publish_plate);
            return false;
        }
    }

    /**
     * Same rules as checkPublishStateWithRemind, but no toast is shown.
     */
    @Override
    public boolean checkPublishState() {
        final PublishData data = getPublishData();
        if (null != data.plateItem && data.plateItem.categoryId > 0) {

            final MiniEditorHolder unitHolder = mMiniThreadHolder;
            boolean isContentValid = false;
            if (unitHolder.unitType == 3) {
                String text = unitHolder.getSummary();
                isContentValid = !StringUtils.isEmptyString(text);
                if (mMiniThreadHolder.hasLivePhotos()) {
                    return false;
                }
            }
            if (isContentValid) {
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    private boolean mInited = false;

    /**
     * One throttled handler for the toolbar, draft and publish buttons, dispatching by view
     * identity. The back and statement buttons act directly; the others first run
     * updatePublishStateAndCheckDraftLoadReminded.
     */
    private final ClickForwarder.ThrottledClickForwarder mClick = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            if (v == btn_back) {
                checkDraftFinish();
                return;
            }
            if (v == tv_to_statement || v == tv_statement_name || v == l_statement_item) {
                showStatementDialog();
                return;
            }
            if (v == tv_to_plate || v == l_plate || v == v_selected_plate) {
                if (!updatePublishStateAndCheckDraftLoadReminded()) {
                    return;
                }
                showPlateDialog(getPublishData().plateItem);
                return;
            }
            if (v == tv_to_topic) {
                if (!updatePublishStateAndCheckDraftLoadReminded()) {
                    return;
                }
                showTopicSelector();
                return;
            }
            if (v == tv_to_at_user) {
                if (!updatePublishStateAndCheckDraftLoadReminded()) {
                    return;
                }
                showUserSelector();
                return;
            }
            // Tapping a selected auto-save toggle turns auto-save off at once; turning it on goes
            // through a reminder first.
            if (v == tv_auto_save) {
                if (tv_auto_save.isSelected()) {
                    updateUserAutoSave(false);
                } else {
                    showAutoSaveRemind();
                }
                return;
            }
            if (v == tv_save) {
                showSaveRemind();
                return;
            }
            if (v == tv_publish || v == tv_publish_small) {
                toPublishMiniThread();
                return;
            }
            if (v == tv_draft) {
                if (!updatePublishStateAndCheckDraftLoadReminded()) {
                    return;
                }
                showLoadDraftRemind();
                return;
            }
            if (v == iv_draft_del) {
                if (!updatePublishStateAndCheckDraftLoadReminded()) {
                    return;
                }
                showDeleteDraftRemind();
            }
        }
    });

    /**
     * Toggles between the emoji panel and the keyboard, depending on whether the panel is visible
     * right now.
     */
    private final ClickForwarder.ThrottledClickListener mEmojiClick = new ClickForwarder.ThrottledClickListener() {
        @Override
        public int getThrottleInterval() {
            return 100;
        }

        @Override
        public void onThrottledClick(View v) {
            if (v == iv_to_input) {
                if (!updatePublishStateAndCheckDraftLoadReminded()) {
                    return;
                }
                if (!ViewUtils.isViewVisible(view_emoji)) {
                    showEmojisState();
                } else {
                    showTextState();
                }
            }

        }
    };

    public PlateItem getPlateItem() {
        return getPublishData().plateItem;
    }

    /**
     * The plate dialog is created once and reused; later calls only hand it the current plate. It
     * is tied to the activity's lifecycle through DialogLifecycleListener when the activity is a
     * BaseActionActivity. OK applies the dialog's selectedPlate through setSelectedPlate; cancel
     * only dismisses.
     */
    public void showPlateDialog(PlateItem plateItem) {
        if (null == mSelectorOfPlateDialog) {
            FragmentActivity activity = getActivity();
            DialogListener.SimpleDialogListener<PlateSelectorDialog, PlateItem> listener = new DialogListener.SimpleDialogListener<PlateSelectorDialog, PlateItem>() {
                @Override
                public void onOkClick(BaseDialog dialog) {
                    PlateSelectorDialog pop = (PlateSelectorDialog) dialog;
                    PlateItem selectPlate = pop.selectedPlate;
                    setSelectedPlate(selectPlate);
                    DialogUtils.dismissSafely(pop);
                }

                @Override
                public void onCancelClick(BaseDialog dialog) {
                    PlateSelectorDialog pop = (PlateSelectorDialog) dialog;
                    DialogUtils.dismissSafely(pop);
                }
            };
            PlateSelectorDialog dialog = new PlateSelectorDialog(activity);
            if (activity instanceof BaseActionActivity) {
                ((BaseActionActivity) activity).addLifecycleListener(new DialogLifecycleListener(dialog));
            }
            dialog.listener = listener;
            mSelectorOfPlateDialog = dialog;
        }
        mSelectorOfPlateDialog.onPlateSelected(plateItem);
    }

    private PlateSelectorDialog mSelectorOfPlateDialog;

    public static ThreadMiniPublishFragment createFragment(ThreadPublishInfo data) {
        ThreadMiniPublishFragment fragment = new ThreadMiniPublishFragment();
        // A null publish info leaves the fragment with its default data.
        if (null != data) {
            fragment.setThreadPublishData(data);
        }
        return fragment;
    }

    public static ThreadMiniPublishFragment createFragment(ThreadPublishInfo data, long draftId) {
        ThreadMiniPublishFragment fragment = createFragment(data);
        PublishData publishData = fragment.getPublishData();
        // The draft id is written into the fragment's PublishData, so when it is positive a later
        // toSaveDraft keeps it instead of assigning a timestamp.
        publishData.draftId = draftId;
        return fragment;
    }

    private void preparePublish() {
        // Content setup waits 100 ms on the main thread and is skipped if the activity is invalid
        // by then; checkDraftFromServer starts only after the holder has been built.
        MainPostDelayed(new Runnable() {
            @Override
            public void run() {
                if (ActivityUtils.isActivityInvalid(getActivity())) {
                    return;
                }
                initPublishContentUI();
                checkDraftFromServer();
            }
        }, 100);
    }

    private ViewGroup l_inputs;

    /**
     * Acts only when no unit is current, switching the input row back to text state; with a
     * current unit the row is left as it is.
     */
    private void updateInputStateUI() {
        final MiniEditorHolder unitHolder = mCurrentUnitHolder;
        if (null == unitHolder) { // 显示文本键盘
            showTextState();
        }
    }

    private void toPublishMiniThread() {
        if (!checkLogin()) {
            return;
        }
        if (!checkPublishStateWithRemind()) {
            return;
        }

        final PublishData data = getPublishData();
        final boolean isAigcThread = getPublishData().isAigc;
        int plateId = data.plateItem != null ? data.plateItem.categoryId : 0;
        final SelectorTopicInfo topicInfo = data.topicInfo;
        int topicId = topicInfo != null ? topicInfo.topicId : 0;

        // The thread body is the current unit's summary text, while the images are collected from
        // the main holder.
        StringBuffer buffer = new StringBuffer();

        String summary = mCurrentUnitHolder.getSummary();
        buffer.append(summary);

        final boolean isEditMode = isEditMode();
        ResponseCallback<ResponsBean<ThreadDetailsInfo>> publishCallback = new ResponseCallback<ResponsBean<ThreadDetailsInfo>>() {
            @Override
            public boolean showLoading() {
                return true;
            }

            @Override
            public void onResponse(HttpResult<ResponsBean<ThreadDetailsInfo>> result) {
                super.onResponse(result);
            }

            @Override
            public void onSuccess(HttpResult<ResponsBean<ThreadDetailsInfo>> result) {
                int statusCode = ResponseUtils.getCode(result.value);
                if (statusCode == 0) {
                    ThreadDetailsInfo data = ResponseUtils.getData(result.value);
                    // When the response carries no topic, one is rebuilt from the chosen topic
                    // before the data goes to tracking and the result dialog.
                    if (data.topics == null && topicInfo != null) {
                        Topic topic = new Topic();
                        topic.id = topicInfo.topicId;
                        topic.content = topicInfo.content;
                        data.topics = topic;
                    }
                    PageTracker.trackPublishThreadDetails(createTechReportPoint(TrackEvent.Event_PostPublishButtonClick), isEditMode, isFromDraft(), false, data);
                    // New threads and threads opened from a draft remove the local "mini" draft
                    // when a draft id is set, then show the result dialog; a plain edit finishes
                    // with RESULT_OK.
                    if (isFromDraft() || !isEditMode) {
                        if (getPublishData().draftId > 0) {
                            SpManager.getThreadDraftsAgent().getAndRemoveDraft("mini");
                        }
                        TrackRecord resultRecord = createTechReportPoint(TrackEvent.Event_PostPublishResult_Mini);
                        synchronized (PageTracker.class) {
                            if (resultRecord != null && !resultRecord.reported) {
                                TrackEvent event = resultRecord.type;
                                if (event != null) {
                                    boolean enabled = event.enabled;
                                }
                            }
                        }
                        showPublishResultDialog(data, ResponseUtils.getMeta(result.value));
                    } else {
                        finish(Activity.RESULT_OK, null);
                    }
                } else {
                    ToastUtils.showText(ResponseUtils.getMessage(result.value));
                }
            }

            @Override
            public void onComplete(HttpResult<ResponsBean<ThreadDetailsInfo>> result, boolean isSuccess, boolean hasHistory) {
                super.onComplete(result, isSuccess, hasHistory);
            }

            @Override
            public void onRequestFailed(boolean localError) {
                // Local failures show no toast here.
                if (!localError) {
                    ToastUtils.showText(R.string.msg_request_failed);
                }
            }
        };
        int threadType = getThreadType().typeValue;
        ArrayList images = mMiniThreadHolder.collectImages();
        // createThread is used for a new thread and updateThread with the stored id in edit mode;
        // saveDraftToServer makes the same calls with a different value in the same argument
        // position.
        if (!isEditMode) {
            ForumApi.createThread(this, isAigcThread, data.specialCategoryId, plateId, topicId, threadType, buffer.toString(), images, 0, publishCallback);
        } else {
            ForumApi.updateThread(this, data.id, isAigcThread, plateId, topicId, threadType, buffer.toString(), images, 0, publishCallback);
        }
    }

    @Override
    public void saveDraftToServer(final boolean isAutoSave, final boolean isShowToast, final boolean finishAfterSave, final boolean retryOnFail) {
        if (!checkLogin()) {
            return;
        }
        // Only one save at a time: a request made while isDraftSaving is set shows a toast and is
        // dropped, not queued.
        if (isDraftSaving) {
            ToastUtils.showText("草稿正在保存，请稍后再试");
            return;
        }

        final PublishData data = getPublishData();
        final boolean isAigcThread = data.isAigc;
        final int specialCategoryId = data.specialCategoryId;
        int plateId = data.plateItem != null ? data.plateItem.categoryId : 0;
        final SelectorTopicInfo topicInfo = data.topicInfo;
        int topicId = topicInfo != null ? topicInfo.topicId : 0;

        StringBuffer buffer = new StringBuffer();
        buffer.append(mCurrentUnitHolder.getSummary());

        final boolean isEditMode = isEditMode();
        ResponseCallback<ResponsBean<ThreadDetailsInfo>> draftSaveCallback = new ResponseCallback<ResponsBean<ThreadDetailsInfo>>() {

            private ThreadPublishInfo savedThreadInfo;
            private PublishData savedPublishData;

            @Override
            public void onComplete(HttpResult<ResponsBean<ThreadDetailsInfo>> result, boolean isSuccess, boolean hasHistory) {
                // The flag is cleared first so that the retry below can start. A failed request is
                // retried once, since the retry passes retryOnFail false; otherwise the screen
                // closes when finishAfterSave asked for it.
                isDraftSaving = false;
                super.onComplete(result, isSuccess, hasHistory);
                if (!isSuccess) {
                    if (retryOnFail) {
                        saveDraftToServer(isAutoSave, isShowToast, finishAfterSave, false);
                    } else if (finishAfterSave) {
                        finish();
                    }
                }
            }

            @Override
            public void onSuccess(HttpResult<ResponsBean<ThreadDetailsInfo>> result) {
                isDraftSaving = false;
                int statusCode = ResponseUtils.getCode(result.value);
                if (statusCode == 0) {
                    ThreadDetailsInfo info = ResponseUtils.getData(result.value);
                    if (info.topics == null && topicInfo != null) {
                        Topic topic = new Topic();
                        topic.id = topicInfo.topicId;
                        topic.content = topicInfo.content;
                        info.topics = topic;
                    }
                    PageTracker.trackPublishThreadDetails(createTechReportPoint(TrackEvent.Event_PostPublishButtonClick), isEditMode, isFromDraft(), true, info);
                    // When staying on the screen, the publish info and draft data parsed from the
                    // response replace the current ones, and the content is marked as saved to the
                    // server draft and dealt with, which hides the draft bar. If parsing produced
                    // nothing, nothing changes.
                    if (!finishAfterSave) {
                        if (null != savedPublishData && null != savedThreadInfo) {
                            setThreadPublishData(savedThreadInfo);
                            setDraftPublishData(savedPublishData);
                            getPublishData().update(savedPublishData);
                            setFromDraft(true);
                            updateDraftBtnState(tv_save);
                            setCurrentContentSavedToServerDraft(true);
                            setServerDraftDealed(true);
                            onDraftInfoUpdated();
                            // The explicit-save toast takes precedence; the auto-save text toast
                            // shows only when no other toast was asked for.
                            if (isShowToast) {
                                ToastUtils.Builder builder = new ToastUtils.Builder();
                                builder.setLayoutId(R.layout.toast_view_draft_saved);
                                ToastUtils.show(builder);
                                return;
                            }
                            if (isAutoSave) {
                                ToastUtils.showText("已自动保存草稿");
                            }
                        }
                        return;
                    }
                    // With finishAfterSave the screen closes after a successful save.
                    finish();
                } else if (retryOnFail) {
                    saveDraftToServer(isAutoSave, isShowToast, finishAfterSave, false);
                } else if (finishAfterSave) {
                    finish();
                }
            }

            @Override
            public ResponsBean<ThreadDetailsInfo> parseResponse(Response jsonQuery) throws JSONException {
                ResponsBean<ThreadDetailsInfo> bean = super.parseResponse(jsonQuery);
                if (ResponseUtils.getCode(bean) == 0) {
                    ThreadDetailsInfo info = ResponseUtils.getData(bean);
                    // specialCategoryId was captured before the request was sent, so later changes
                    // to PublishData do not change what the parsed draft receives.
                    savedPublishData = PublishData.createMini(info, specialCategoryId, true, true);
                    savedThreadInfo = ThreadPublishInfo.createMiniEdit(info);
                }
                return bean;
            }

            @Override
            public void onRequestEnd() {
                // The auto-draft state is ended here, separately from the success and completion
                // handlers.
                endAutoDraftState();
            }

            @Override
            public boolean showLoading() {
                return true;
            }

            @Override
            public void onRequestFailed(boolean localError) {
                // The failure toast appears only on the first attempt, since the retry passes
                // retryOnFail false.
                if (!localError && retryOnFail) {
                    ToastUtils.showText(R.string.msg_request_failed);
                }
            }
        };
        int threadType = getThreadType().typeValue;
        ArrayList images = mMiniThreadHolder.collectImages();
        // Set just before sending; cleared in onSuccess and onComplete.
        isDraftSaving = true;
        if (!isEditMode) {
            ForumApi.createThread(this, isAigcThread, 0, plateId, topicId, threadType, buffer.toString(), images, 1, draftSaveCallback);
        } else {
            ForumApi.updateThread(this, data.id, isAigcThread, plateId, topicId, threadType, buffer.toString(), images, 1, draftSaveCallback);
        }
    }

    public void showTextState() {
        // Text state hides the emoji panel and the save/send row, shows the compact send button,
        // then opens the keyboard on the current unit if there is one.
        iv_to_input.setImageResource(R.mipmap.ic_to_emoji_publish);
        ViewUtils.setVisibilityState(view_emoji, false, false);
        ViewUtils.setVisibilityState(l_send_or_save, false, false);
        ViewUtils.setVisibilityState(tv_publish_small, true, false);
        final MiniEditorHolder unitHolder = mCurrentUnitHolder;
        if (null == unitHolder) {
            return;
        }
        InputUtils.showKeyboard(unitHolder.contentEditText);
    }

    public void showEmojisState() {
        // Needs a current unit: its keyboard is hidden before the emoji panel is shown, and the
        // toggle switches to the keyboard icon.
        final MiniEditorHolder unitHolder = mCurrentUnitHolder;
        if (null == unitHolder) {
            return;
        }
        InputUtils.hideKeyboard(unitHolder.contentEditText, getActivity());
        ViewUtils.setVisibilityState(view_emoji, true, false);
        ViewUtils.setVisibilityState(l_send_or_save, false, false);
        ViewUtils.setVisibilityState(tv_publish_small, true, false);
        iv_to_input.setImageResource(R.mipmap.ic_to_input_publish);
    }

    private void showStatementDialog() {
        if (!checkLogin()) {
            return;
        }

        // The AI statement cannot be changed in edit mode. Otherwise a new dialog is built on
        // every call and preset from PublishData.isAigc; OK copies the checkbox back and refreshes
        // the statement UI.
        if (isEditMode()) {
            ToastUtils.showText("编辑状态不可修改AI声明");
            return;
        }

        FragmentActivity activity = getActivity();
        PublishData publishData = getPublishData();
        StatementDialog dialog = new StatementDialog(activity);
        if (activity instanceof BaseActionActivity) {
            ((BaseActionActivity) activity).addLifecycleListener(new DialogLifecycleListener(dialog));
        }
        DialogListener.SimpleDialogListener<StatementDialog, String> listener = new DialogListener.SimpleDialogListener<StatementDialog, String>() {

            @Override
            public void onOkClick(BaseDialog dialog) {
                StatementDialog pop = (StatementDialog) dialog;
                if (pop.aigcChecked) {
                    getPublishData().isAigc = true;
                } else {
                    getPublishData().isAigc = false;
                }
                updateStatementUI();
                DialogUtils.dismissSafely(pop);
            }
        };
        dialog.listener = listener;
        dialog.aigcChecked = publishData.isAigc;
        DialogUtils.showSafely(dialog);
    }



    private void showTopicSelector() {
        // A new selector is built on every call and opened with the current topic id, or 0 when
        // none is chosen; its result replaces the selected topic.
        SelectorTopicInfo topicInfo = getPublishData().topicInfo;
        int topicId = topicInfo != null ? topicInfo.topicId : 0;

        FragmentActivity activity = getActivity();
        DialogListener.SimpleDialogListener<TopicSelectorDialog, SelectorTopicInfo> listener = new DialogListener.SimpleDialogListener<TopicSelectorDialog, SelectorTopicInfo>() {

            @Override
            public void onResult(BaseDialog dialog, Object result, int position) {
                TopicSelectorDialog pop = (TopicSelectorDialog) dialog;
                setSelectedTopic((SelectorTopicInfo) result);
                DialogUtils.dismissSafely(pop);
            }
        };
        TopicSelectorDialog dialog = new TopicSelectorDialog(activity);
        if (activity instanceof BaseActionActivity) {
            ((BaseActionActivity) activity).addLifecycleListener(new DialogLifecycleListener(dialog));
        }
        dialog.listener = listener;
        dialog.selectedTopicId = topicId;
        dialog.showWithSelected(topicId);
    }

    private void showUserSelector() {
        if (!checkLogin()) {
            return;
        }
        FragmentActivity activity = getActivity();
        DialogListener.SimpleDialogListener<UserSelectFragment, Map<Integer, User>> listener = new DialogListener.SimpleDialogListener<UserSelectFragment, Map<Integer, User>>() {
            @Override
            public void onResult(BaseDialog dialog, Object result, int position) {
                UserSelectFragment pop = (UserSelectFragment) dialog;
                // The dialog is dismissed before the chosen users, taken from the values of the
                // result map, are inserted as mentions.
                DialogUtils.dismissSafely(pop);
                onUserSelected(CollectionUtils.getValues((Map<Integer, User>) result));
            }
        };
        UserSelectFragment dialog = new UserSelectFragment(activity);
        if (activity instanceof BaseActionActivity) {
            ((BaseActionActivity) activity).addLifecycleListener(new DialogLifecycleListener(dialog));
        }
        dialog.presenter = listener;
        DialogUtils.showSafely(dialog);
    }

    private void updateStatementUI() {
        PublishData publishData = getPublishData();
        boolean aigc = publishData.isAigc;
        // The prompt and the statement chip are never shown together: isAigc true shows the
        // selected chip, false shows the prompt.
        ViewUtils.setVisibilityState(tv_to_statement, !aigc, false);
        ViewUtils.setVisibilityState(l_statement_item, aigc, false);
        l_statement_item.setSelected(aigc);
    }

    /**
     * Last keyboard state seen by SoftModeLayoutListener, which reads and writes this
     * package-private field directly.
     */
    boolean isSoftShow;

    final void updateUIBySoftModeChanged(boolean mIsSoftShow) {
        if (mIsSoftShow) { // 键盘弹出
            // When the keyboard opens, its height is stored through SpManager and given to the
            // emoji panel and its container, so the panel takes the keyboard's height.
            int kbHeight = InputUtils.getSoftKeyboardHeight(getActivity().getWindow());
            SpManager.getSystemUiAgent().saveKeyboardHeight(kbHeight);
            if (null != view_emoji) {
                InputUtils.setViewHeight(view_emoji, kbHeight);
                InputUtils.setViewHeight(view_emoji.emojiContainer, kbHeight);
            }
            if (null != iv_to_input) {
                iv_to_input.setImageResource(R.mipmap.ic_to_emoji_publish);
            }

            // 响应发送按钮
            ViewUtils.setVisibilityState(view_emoji, false, true);
            ViewUtils.setVisibilityState(l_send_or_save, false, false);
            ViewUtils.setVisibilityState(tv_publish_small, true, false);
        } else {
            // When the keyboard closes with the emoji panel hidden, the full save/send row comes
            // back; with the panel open, the toggle keeps the keyboard icon and the compact send
            // button stays.
            if (!ViewUtils.isViewVisible(view_emoji)) {
                ViewUtils.setVisibilityState(view_emoji, false, false);
                if (null != iv_to_input) {
                    iv_to_input.setImageResource(R.mipmap.ic_to_emoji_publish);
                }
                ViewUtils.setVisibilityState(l_send_or_save, true, false);
                ViewUtils.setVisibilityState(tv_publish_small, false, false);
            } else {
                if (null != iv_to_input) {
                    iv_to_input.setImageResource(R.mipmap.ic_to_input_publish);
                }
            }
        }
    }

    @Override
    public void toSaveTemp() {
        // Copies the holder's summary text and collected images into the shared PublishData, which
        // toSaveDraft and the content checks then read.
        PublishData data = getPublishData();
        data.threadType = getThreadType();
        data.draftContent = mMiniThreadHolder.getSummary();
        data.attachments = mMiniThreadHolder.collectImages();
    }

    @Override
    public boolean onDealActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles the topic picker result. The matching request and result codes carry the topic
        // as JSON under extra_result_topic, which is parsed and applied. A missing Intent returns
        // false, and other request codes go to the base class.
        switch (requestCode) {
            case 11020:
                if (resultCode == 11021) {
                    if (null == data) {
                        return false;
                    }
                    final String json = data.getStringExtra("extra_result_topic");
                    if (!StringUtils.isEmptyString(json)) {
                        SelectorTopicInfo topicInfo = JsonUtils.fromJson(json, new TypeToken<SelectorTopicInfo>() {
                        }.getType());
                        setSelectedTopic(topicInfo);
                    }
                }
                break;
            default:
                return super.onDealActivityResult(requestCode, resultCode, data);
        }
        return true;
    }

    @Override
    public boolean updatePublishStateAndCheckDraftLoadReminded() {
        // Runs the base check for its side effects but always reports true, so the actions gated
        // on it in this class always go ahead.
        super.updatePublishStateAndCheckDraftLoadReminded();
        return true;
    }

    @Override
    public void resetUI() {

        // mInited stays false during the clearing, so the setText and adapter changes are not
        // saved as edits.
        mInited = false;
        MiniEditorHolder mini = mMiniThreadHolder;
        if (mini != null) {
            // first cancel task
            List<ImageUploadItem> unselectedItems = new ArrayList<>();
            // Each pending upload is passed to ForumApi.setHttpClients before both image lists are
            // emptied, the topic is hidden, the text cleared and the adapter emptied.
            List<ImageUploadItem> draftItems = mini.uploadedImages;
            if (!CollectionUtils.isEmptyCollection(draftItems)) {
                unselectedItems.addAll(draftItems);
            }
            int cnt = CollectionUtils.sizeOf(unselectedItems);
            for (int i = 0; i < cnt; i++) {
                ImageUploadItem item = unselectedItems.get(i);
                if (null != item) {
                    ForumApi.setHttpClients(item);
                }
            }
            draftItems.clear();
            ArrayList<Image> onlineImages = mini.selectedImages;
            onlineImages.clear();
            mini.topicInfo = null;
            ViewUtils.setVisibilityState(mini.topicLayout, false, false);
            SelectorTopicInfo topicInfo = mini.topicInfo;
            if (null != topicInfo) {
                mini.topicTextView.setText(topicInfo.content);
            }
            mini.contentEditText.setText("");
            MiniEditorHolder.ImageAdapter adapter = mini.imageAdapter;
            if (adapter != null) {
                adapter.listener = mini.listener;
                adapter.setData(null, null);
                mini.imageListView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mini.updateImageRemind();
            }
        }
        setSelectedTopic(null);
        // Set again before onContentEdited so the cleared state updates the buttons.
        mInited = true;
        getPublishCallbackAgent().onContentEdited();
    }
}
