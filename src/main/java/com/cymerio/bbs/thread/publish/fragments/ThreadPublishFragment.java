/*
 * Runs the editor for a normal forum thread: a title editor, an ordered list of content units in
 * unit_container (text editors and image units), at most one video unit in video_container, and
 * plate, topic and AI-statement choices, all copied into the shared PublishData from the base
 * class. Content comes from thread details, a temp or server draft, or the user's picks;
 * loadElementGroups turns parsed element groups into units, and onPicsSelected splits the focused
 * editor around new images. Edits are reported through
 * getPublishCallbackAgent().onContentEdited(); the listener built in initPublishCallback refreshes
 * the buttons and, once mInited is true, rewrites the temp copy and schedules autosave. Publishing
 * and server drafts send the joined unit summaries to ForumApi, while a local draft is stored as
 * JSON under the "normal" key.
 */
package com.cymerio.bbs.thread.publish.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.gson.reflect.TypeToken;
import com.cymerio.bbs.R;
import com.cymerio.bbs.thread.ThreadDetailsInfo;
import com.cymerio.bbs.thread.details.NormalThreadDetailsPreviewFragment;
import com.cymerio.bbs.thread.publish.PublishData;
import com.cymerio.bbs.thread.publish.ThreadPublishInfo;
import com.cymerio.bbs.utils.EmojiDatasUtil;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.widgets.EmojiSelectorView;
import com.cymerio.bbs.widgets.LivePhotoView;
import com.leaf.base_app.activity.manager.BaseActionActivity;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.data_safe_save.sp.ThreadDraftsSpAgent;
import com.leaf.html_parser.IQOOElement;
import com.leaf.html_parser.IQOOElementGroup;
import com.leaf.html_parser.IQOOHtmlParser;
import com.leaf.net.response.beans.DraftInfo;
import com.leaf.net.response.beans.Image;
import com.leaf.net.response.beans.PlateItem;
import com.leaf.net.response.beans.SelectorTopicInfo;
import com.leaf.net.response.beans.Topic;
import com.leaf.net.response.beans.User;
import com.leaf.net.response.beans.Video;
import com.leaf.net.response.beans.base.ResponsBean;

import lifecycle.ActivityUtils;
import app.api.FileUploader;
import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.WhiteHostManager;
import app.click.ClickForwarder;
import app.text.CollectionUtils;
import app.text.DateUtils;
import app.text.FragmentArgs;
import app.text.StringUtils;
import density.DensityUtils;
import app.publish.feedback.ImageUnitViewHolder;
import app.publish.feedback.ImageUploadCallback;
import app.publish.feedback.PublishItemListener;
import app.publish.feedback.PublishItemView;
import app.publish.feedback.TitleEditor;
import app.publish.feedback.UnitEditor;
import app.publish.feedback.VideoUnitViewHolder;
import app.http.HttpResult;
import image.ImageConfig;
import app.api.JsonUtils;
import logging.AppLogger;
import app.upload.media.ImageUploadItem;
import app.upload.media.VideoUploadItem;
import app.atuser.UserSelectFragment;
import okhttp3.Response;
import plate.picker.PlateSelectorDialog;
import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;
import app.res.AppContext;
import app.net.ResponseCallback;
import span.SpanUtils;
import app.span.style.StyleSpan;
import app.thread.dialog.SpanFactory;
import threads.StatementDialog;
import app.thread.dialog.ThreadType;
import toast.ToastUtils;
import app.topicselector.TopicSelectorDialog;
import dialog.DialogLifecycleListener;
import app.tracking.PageRoute;
import app.tracking.PageTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;
import app.ui.InputUtils;
import app.ui.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class ThreadPublishFragment extends BasePublishFragment {

    private ViewGroup container, title_container, unit_container, video_container;
    private ImageView btn_back;
    private View btn_back_preview;
    private TextView tv_selected_plate;
    private TextView tv_to_plate;
    private View l_plate;
    private TextView tv_to_statement;
    private TextView tv_statement_name;
    private View l_statement_item;
    private View tv_to_topic;
    private View tv_to_at_user;
    private ViewGroup l_inputs;
    private ImageView iv_to_input;
    private View iv_to_img;
    private View iv_to_video;
    private ViewGroup l_send_or_save;
    private View tv_save;
    private View tv_auto_save;
    private View iv_draft_del;
    private TextView tv_mode_switch;
    private View tv_publish;
    private View tv_publish_small;
    private EmojiSelectorView view_emoji;
    private View rl_draft;
    private View pulish_container;
    private View tv_draft;
    private ViewGroup rl_preview_container;
    public View rl_topic;
    public View iv_topic_del;
    public TextView tv_topic;
    private View v_selected_plate;
    /**
     * Ordered units that match the child views of unit_container. Each removal from the list in
     * this class is paired with removeView on the same holder, and each insert uses the same index
     * that was passed to initContentHolder, so list positions and view positions stay aligned.
     */
    private List<PublishItemView> contentUnitHolders = new ArrayList<>();
    private TitleEditor titleHolder;
    private UnitEditor mCurrentUnitHolder;
    /**
     * The single video unit, if any. While it is non-null the video button refuses a second video,
     * and taps on the empty container area are ignored.
     */
    private VideoUnitViewHolder mVideoHolder;
    private NormalThreadDetailsPreviewFragment mPreviewFragment;
    /**
     * Created on first use by showPlateDialog and reused afterwards, so it keeps its own state
     * between openings.
     */
    private PlateSelectorDialog mSelectorOfPlateDialog;
    /**
     * While false, onContentEdited only refreshes the buttons and skips the temp save, autosave and
     * the "unsaved" flags, so bulk loading does not count as an edit.
     */
    private boolean mInited;
    /**
     * Set just before a server draft request and cleared in both onResponse and onComplete. While
     * it is set, saveDraftToServer refuses to start again.
     */
    private boolean isDraftSaving;
    /**
     * Changed only by swithPreviewMode. While it is true, the back key, the back button and
     * toolbar clicks leave preview mode instead of running their usual action.
     */
    private boolean mModePreview;

    /**
     * A null info leaves the new fragment with whatever publish data the base class creates by
     * default.
     */
    public static ThreadPublishFragment createFragment(ThreadPublishInfo threadPublishInfo) {
        ThreadPublishFragment fragment = new ThreadPublishFragment();
        if (threadPublishInfo != null) {
            fragment.setThreadPublishData(threadPublishInfo);
        }
        return fragment;
    }

    /**
     * Sets draftId after the single-argument factory has applied the thread info, so the given id
     * is the one the publish data holds.
     */
    public static ThreadPublishFragment createFragment(ThreadPublishInfo threadPublishInfo, long draftId) {
        ThreadPublishFragment fragment = createFragment(threadPublishInfo);
        fragment.getPublishData().draftId = draftId;
        return fragment;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_publish_thread;
    }

    @Override
    public void initView(View v) {
        super.initView(v);
        pulish_container = $(R.id.pulish_container);
        container = (ViewGroup) $(R.id.container);
        btn_back = (ImageView) $(R.id.btn_back);
        btn_back_preview = $(R.id.btn_back_preview);
        tv_to_plate = (TextView) $(R.id.tv_to_plate);
        l_plate = $(R.id.l_plate);
        v_selected_plate = $(R.id.l_plate_item);
        // The selected-plate chip stays hidden until onPlateSelected receives a plate with a
        // positive categoryId.
        ViewUtils.setVisibilityState(v_selected_plate, false, false);
        tv_selected_plate = (TextView) $(R.id.tv_plate_name);
        l_statement_item = $(R.id.l_statement_item);
        tv_to_statement = (TextView) $(R.id.tv_to_statement);
        tv_statement_name = (TextView) $(R.id.tv_statement_name);
        ViewUtils.setVisibilityState(l_statement_item, false, false);
        tv_to_topic = $(R.id.iv_to_topic);
        tv_to_at_user = $(R.id.iv_to_at_user);
        l_inputs = (ViewGroup) $(R.id.l_inputs);
        iv_to_input = (ImageView) $(R.id.iv_to_input);
        iv_to_input.setImageResource(R.mipmap.ic_to_emoji_publish);
        iv_to_img = $(R.id.iv_to_img);
        iv_to_video = $(R.id.iv_to_video);
        l_send_or_save = (ViewGroup) $(R.id.l_send_or_save);
        tv_save = $(R.id.tv_save);
        tv_auto_save = $(R.id.tv_auto_save);
        rl_preview_container = (ViewGroup) $(R.id.rl_preview_container);
        // The preview container follows mModePreview, which is false when the view is first built.
        ViewUtils.setVisibilityState(rl_preview_container, mModePreview, false);
        tv_mode_switch = (TextView) $(R.id.tv_mode_switch);
        // Stays disabled until updateSwichBtnState finds a title, unit content or a video.
        tv_mode_switch.setEnabled(false);
        tv_publish = $(R.id.tv_publish);
        tv_publish_small = $(R.id.tv_publish_small);
        rl_draft = $(R.id.rl_draft);
        tv_draft = $(R.id.tv_draft);
        iv_draft_del = $(R.id.iv_draft_del);
        rl_topic = $(R.id.rl_topic);
        tv_topic = (TextView) $(R.id.tv_topic);
        iv_topic_del = $(R.id.iv_topic_del);
        ViewUtils.setVisibilityState(rl_topic, false, false);
        ViewUtils.setVisibilityState(v_selected_plate, false, false);
        ViewUtils.setClickListenerClearTag(iv_topic_del, mClick);
        // Colours only the "*" inside the formatted plate prompt red, which marks the plate as
        // required.
        String plate = AppContext.getFormattedString(R.string.msg_key_publish_plate, "*");
        SpannableString spannableString = new SpannableString(plate);
        SpanUtils.applySpan(spannableString, plate, 0, "*", new StyleSpan(AppContext.getColor2(R.color.color_red_DB373C)));
        tv_to_plate.setText(spannableString);
        ViewUtils.setClickListenerClearTag(btn_back, mClick);
        ViewUtils.setClickListenerClearTag(v_selected_plate, mClick);
        ViewUtils.setClickListenerClearTag(tv_to_plate, mClick);
        ViewUtils.setClickListenerClearTag(l_statement_item, mClick);
        ViewUtils.setClickListenerClearTag(tv_to_statement, mClick);
        ViewUtils.setClickListenerClearTag(tv_to_plate, mClick);
        ViewUtils.setClickListenerClearTag(tv_to_topic, mClick);
        ViewUtils.setClickListenerClearTag(tv_to_at_user, mClick);
        ViewUtils.setClickListenerClearTag(iv_to_input, mEmojiClick);
        ViewUtils.setClickListenerClearTag(iv_to_img, mClick);
        ViewUtils.setClickListenerClearTag(iv_to_video, mClick);
        ViewUtils.setClickListenerClearTag(tv_save, mClick);
        ViewUtils.setClickListenerClearTag(tv_auto_save, mClick);
        ViewUtils.setClickListenerClearTag(tv_mode_switch, mClick);
        ViewUtils.setClickListenerClearTag(tv_publish, mClick);
        ViewUtils.setClickListenerClearTag(tv_publish_small, mClick);
        ViewUtils.setClickListenerClearTag(tv_draft, mClick);
        ViewUtils.setClickListenerClearTag(iv_draft_del, mClick);
        // Handles taps on the blank space under the unit list. The listener always returns false,
        // so it never consumes the touch and child views still receive their events.
        View.OnTouchListener containerTouchListener = (v2, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // While a video unit exists, taps are left alone and no editor is focused.
                if (mVideoHolder != null) {
                    return false;
                }
                float x = event.getX();
                float y = event.getY();

                // Edges of unit_container from its position and measured size, used to test where
                // the touch ended.
                float ucx = unit_container.getX();
                float ucy = unit_container.getY();
                float ucxE = ucx + unit_container.getMeasuredWidth();
                float ucyE = ucy + unit_container.getMeasuredHeight();

                AppLogger.log("touch" + "\n\tx=" + x + "\ty=" + y + "\n\tucx=" + ucx + "\tucy=" + ucy + "\n\tucxE=" + ucxE + "\tucyE=" + ucyE);
                // 容器内点击 && 在容器底部点击
                if (x > ucx && x < ucxE && y > ucyE) {
                    // focus the last text editor (unit type 3)
                    for (int i = CollectionUtils.sizeOf(contentUnitHolders); i > 0; ) {
                        PublishItemView publishItemView = contentUnitHolders.get(--i);
                        if (publishItemView.unitType == 3) {
                            EditText editText = ((UnitEditor) publishItemView).unitEdit;
                            editText.requestFocus();
                            InputUtils.showKeyboard(editText);
                            break;
                        }
                    }
                }
            }
            return false;
        };
        if (container != null) {
            container.setOnTouchListener(containerTouchListener);
        }
        // Button states are set before the content exists, because preparePublish builds the units
        // only after a delay.
        updateDraftBtnState(tv_save);
        updateAutoDraftBtnState(tv_auto_save);
        // The title, units and emoji panel are built 100 ms later inside preparePublish, not here.
        preparePublish();
        onDraftInfoUpdated();
        // Starts with the full send/save bar and hides the small publish button; the keyboard and
        // emoji handlers swap the two later.
        ViewUtils.setVisibilityState(l_send_or_save, true, false);
        ViewUtils.setVisibilityState(tv_publish_small, false, false);
    }

    @Override
    public int draftType() {
        return 99;
    }

    @Override
    public void initData() {
        initAutoSaveState();
    }

    @Override
    public ViewTreeObserver.OnGlobalLayoutListener initOnGlobalLayoutListener() {
        // The returned listener watches layout passes for changes in keyboard visibility; see
        // OnSoftInputListener.
        return new OnSoftInputListener();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Records one page view each time the fragment is created.
        PageTracker.trackPageView(createTechReportPoint(TrackEvent.Event_PostPageView_Normal));
    }

    @Override
    public void onDestroy() {
        // Clears the forwarder's delegate and releases the video player before the base class
        // tears down.
        ClickForwarder clickForwarder = mClick;
        if (clickForwarder != null) {
            clickForwarder.delegate = null;
        }
        VideoUnitViewHolder videoHolder = mVideoHolder;
        if (videoHolder != null) {
            videoHolder.releasePlayer();
        }
        super.onDestroy();
    }

    @Override
    public void onDraftInfoUpdated() {
        DraftInfo draftInfo = getDraftInfo();
        if (isEditMode() || draftInfo == null) {
            ViewUtils.setVisibilityState(rl_draft, false, false);
        } else {
            ViewUtils.setVisibilityState(rl_draft, draftInfo.hasDraft && !isServerDraftDealed(), false);
        }
    }

    @Override
    public void requestDraftDetails() {
        DraftInfo draftInfo = getDraftInfo();
        if (draftInfo != null && draftInfo.hasDraft) {
            ForumApi.getThreadDetail(draftInfo.threadId, new ResponseCallback<ResponsBean<ThreadDetailsInfo>>() {

                private PublishData draftData;
                private ThreadPublishInfo threadInfo;

                @Override
                public Object parseResponse(Response jsonInput) throws JSONException {
                    ResponsBean resp = (ResponsBean) super.parseResponse(jsonInput);
                    if (ResponseUtils.getCode(resp) == 0) {
                        ThreadDetailsInfo info = (ThreadDetailsInfo) ResponseUtils.getData(resp);
                        draftData = PublishData.createNormal(info, true, true);
                        threadInfo = ThreadPublishInfo.createEdit(info);
                    }
                    return resp;
                }

                @Override
                public void onResponse(HttpResult result) {
                    if (draftData != null && threadInfo != null) {
                        setThreadPublishData(threadInfo);
                        setDraftPublishData(draftData);
                        // Merges the draft into the live publish data before the UI is rebuilt, so
                        // the UI and publishData describe the same draft.
                        getPublishData().update(draftData);
                        setFromDraft(true);
                        // Clears the title, every unit except the first editor, the video and the
                        // topic, so the draft content that follows is not appended to old content.
                        resetUI();
                        // 草稿数据
                        ThreadPublishFragment.this.loadDraftDataToUI(draftData);
                        // Marks the server draft as handled, which makes onDraftInfoUpdated hide
                        // the draft bar.
                        setServerDraftDealed(true);
                        onDraftInfoUpdated();
                    }
                }
            }, this);
        }
    }

    /**
     * 保存本地草稿
     */
    private void saveDraftToLocal(boolean showSaved) {
        PublishData publishData = getPublishData();
        publishData.threadType = getThreadType();
        if (checkHasContent(publishData)) {
            // A draft id is assigned once from the current time in milliseconds. Later saves keep
            // that id, so the stored draft stays the same draft.
            if (publishData.draftId <= 0) {
                publishData.draftId = DateUtils.currentTimeMillis();
            }
            ThreadDraftsSpAgent spAgent = SpManager.getThreadDraftsAgent();
            String target = JsonUtils.toJson(publishData, false);
            spAgent.saveDraft(target, "normal");
            // Marks the current content as saved locally; the next onContentEdited after init
            // resets this flag.
            setCurrentContentSavedToDraft(true);
            if (showSaved) {
                ToastUtils.ToastBuilder toastBuilder = new ToastUtils.ToastBuilder();
                toastBuilder.setLayoutRes(R.layout.toast_view_draft_saved);
                ToastUtils.showView(toastBuilder);
            }
        } else if (showSaved) {
            ToastUtils.showRes(R.string.msg_draft_nothing);
        }
    }

    @Override
    public void saveDraftToServer(boolean autoSave, boolean showDraftSave, boolean finish, boolean retry) {
        if (!checkLogin()) {
            return;
        }
        if (isDraftSaving) {
            ToastUtils.showText("草稿正在保存，请稍后再试");
            return;
        }
        PublishData publishData = getPublishData();
        String title = publishData.title;
        boolean isAigc = publishData.isAigc;
        // A missing plate or topic is sent as id 0.
        int plateId = 0;
        PlateItem plateItem = publishData.plateItem;
        if (plateItem != null) {
            plateId = plateItem.categoryId;
        }
        int topicId = 0;
        SelectorTopicInfo topicInfo = publishData.topicInfo;
        if (topicInfo != null) {
            topicId = topicInfo.topicId;
        }
        // Joins the summary of every unit in order, the same content toPublishThread sends.
        StringBuffer content = new StringBuffer();
        for (PublishItemView unitHolder : contentUnitHolders) {
            content.append(unitHolder.getSummary());
        }
        boolean isEdit = isEditMode();
        ResponseCallback rc = new ResponseCallback<ResponsBean<ThreadDetailsInfo>>() {

            private PublishData draftData;
            private ThreadPublishInfo threadInfo;

            @Override
            public void onResponse(HttpResult<ResponsBean<ThreadDetailsInfo>> result) {
                isDraftSaving = false;
                ResponsBean resp = result.value;
                int code = ResponseUtils.getCode(resp);
                if (code == 0) {
                    ThreadDetailsInfo info = (ThreadDetailsInfo) ResponseUtils.getData(resp);
                    // When the server returns no topic but one was selected, the selected topic is
                    // copied in so tracking reports it.
                    if (info.topics == null) {
                        if (topicInfo != null) {
                            Topic topic = new Topic();
                            topic.id = topicInfo.topicId;
                            topic.content = topicInfo.content;
                            info.topics = topic;
                        }
                    }
                    PageTracker.trackPublishThreadDetails(createTechReportPoint(TrackEvent.Event_PostPublishButtonClick), isFromDraft(), isEdit, true, info);
                    if (!finish) {
                        // Without the draft objects built in parseResponse there is nothing to
                        // adopt, so the UI is left untouched.
                        if (draftData == null || threadInfo == null) {
                            return;
                        }
                        // 存草稿
                        setThreadPublishData(threadInfo);
                        setDraftPublishData(draftData);
                        getPublishData().update(draftData);
                        setFromDraft(true);
                        updateDraftBtnState(tv_save);
                        setCurrentContentSavedToServerDraft(true);
                        setServerDraftDealed(true);
                        onDraftInfoUpdated();
                        // An explicit save shows the saved-toast view, which takes priority over
                        // the shorter autosave text.
                        if (showDraftSave) {
                            ToastUtils.ToastBuilder toastBuilder = new ToastUtils.ToastBuilder();
                            toastBuilder.setLayoutRes(R.layout.toast_view_draft_saved);
                            ToastUtils.showView(toastBuilder);
                        } else if (autoSave) {
                            ToastUtils.showText("已自动保存草稿");
                        }
                    } else {
                        finish();
                    }
                } else {
                    // A non-zero code is retried once with retry=false. For example, a first call
                    // with retry=true that fails tries again, and if that also fails it only
                    // finishes when finish was requested. isDraftSaving is cleared above first, so
                    // the nested call passes the in-progress guard.
                    if (retry) {
                        saveDraftToServer(autoSave, showDraftSave, finish, false);
                    } else {
                        if (finish) {
                            finish();
                        }
                    }
                }
            }

            @Override
            public void onError(HttpResult result) {
            }

            @Override
            public void onEnd() {
                // Runs after every attempt, success or not, so the autosave indicator state is
                // always ended.
                endAutoDraftState();
            }

            @Override
            public boolean shouldShowError() {
                return true;
            }

            @Override
            public Object parseResponse(Response jsonInput) throws JSONException {
                ResponsBean<ThreadDetailsInfo> resp = (ResponsBean<ThreadDetailsInfo>) super.parseResponse(jsonInput);
                if (ResponseUtils.getCode(resp) == 0) {
                    ThreadDetailsInfo info = ResponseUtils.getData(resp);
                    draftData = PublishData.createNormal(info, true, true);
                    threadInfo = ThreadPublishInfo.createMiniEdit(info);
                }
                return resp;
            }

            @Override
            public void onComplete(HttpResult result, boolean succeed, boolean cancel) {
                // Failed requests follow the same single-retry rule as non-zero codes in
                // onResponse.
                isDraftSaving = false;
                super.onComplete(result, succeed, cancel);
                if (!succeed) {
                    if (retry) {
                        saveDraftToServer(autoSave, showDraftSave, finish, false);
                    } else if (finish) {
                        finish();
                    }
                }
            }

            @Override
            public void onFinished(boolean hasResponse) {
                if (!hasResponse) {
                    ToastUtils.showRes(R.string.msg_request_failed);
                }
            }

        };
        int videoId = 0;
        // A video unit whose upload has not produced a Video contributes id 0.
        if (mVideoHolder != null) {
            Video video = mVideoHolder.getVideo();
            videoId = (video != null) ? video.id : 0;
        }
        // 2: video thread
        int threadType = (videoId > 0) ? 2 : getThreadType().value;
        // Set only after every argument has been built, immediately before the request goes out.
        isDraftSaving = true;
        if (!isEdit) {
            ForumApi.createThreadWithTitle(this, title, isAigc, plateId, topicId, videoId, threadType, content.toString(), 1, rc);
        } else {
            ForumApi.updateThreadDetail(publishData.id, plateId, topicId, videoId, threadType, 1, rc, this, title, content.toString(), isAigc);
        }
    }

    @Override
    public ThreadType getThreadType() {
        return ThreadType.TYPE_NORMAL;
    }

    @Override
    public void cancleDraftData(PublishData drafts) {
        mInited = true;
    }

    @Override
    public void onPicsSelected(List<ImageUploadItem> uploadItems) {
        if (CollectionUtils.isEmptyCollection(uploadItems)) {
            return;
        }
        // If the current editor is not found in the list, index 0 is used, so the first image
        // lands at index 1.
        int insert = contentUnitHolders.indexOf(mCurrentUnitHolder);
        if (insert < 0) {
            insert = 0;
        }
        UnitEditor currentEditor = mCurrentUnitHolder;
        UnitEditor lastEditor = null;
        CharSequence right = "";
        // When the current editor has focus, its text is split at the selection. For example,
        // "abcdef" with the selection at 2..4 keeps "ab", moves "ef" to the editor after the last
        // image, and drops "cd". Without focus, right stays empty and no text moves.
        if (currentEditor != null && currentEditor.unitEdit.hasFocus()) {
            EditText unitEdit = currentEditor.unitEdit;
            int start = unitEdit.getSelectionStart(), end;
            if (start < 0) {
                start = 0;
            }
            end = unitEdit.getSelectionEnd();
            if (end < start) {
                end = start;
            }
            CharSequence text = unitEdit.getText();
            if (!StringUtils.isEmptyText(text)) {
                right = unitEdit.getText().subSequence(end, text.length());
                unitEdit.setText(unitEdit.getText().subSequence(0, start));
            }
        }
        ArrayList<ImageUnitViewHolder> pics = new ArrayList<>();
        ImageUnitViewHolder pic;
        for (ImageUploadItem item : uploadItems) {
            // Each item takes two slots. For example, with the current editor at 0, two images
            // give image 1, editor 2, image 3, editor 4.
            pic = (ImageUnitViewHolder) initContentHolder(++insert, unit_container, 1);
            contentUnitHolders.add(insert, pic);
            pic.uploadItem = item;
            if (item != null) {
                LivePhotoView livePhotoView = pic.livePhotoView;
                // The live badge shows only for items with a description, the same flag that
                // chooses the live upload below.
                ViewUtils.setVisibilityState(livePhotoView.liveFlag, item.hasDescription, false);
                ImageLoadUtils.loadWithBounds(pic.getContext(), item.path, ImageConfig.DEFAULT_WIDTH, ImageConfig.DEFAULT_HEIGHT, DensityUtils.dpToPx(104), DensityUtils.dpToPx(104), livePhotoView.liveImage);
                ViewUtils.setViewVisibility(pic.progressBar, View.VISIBLE);
            }
            pics.add(pic);
            lastEditor = (UnitEditor) initContentHolder(++insert, unit_container, 3);
            contentUnitHolders.add(insert, lastEditor);
        }
        // The editor created last takes the split-off text and becomes current, so typing
        // continues after the new images.
        if (lastEditor != null) {
            EditText nextEditText = lastEditor.unitEdit;
            nextEditText.setText(right);
            mCurrentUnitHolder = lastEditor;
            nextEditText.requestFocus();
            InputUtils.showKeyboard(nextEditText);
        }
        for (ImageUnitViewHolder imgPickerItem : pics) {
            if (imgPickerItem.uploadItem == null) {
                continue;
            }
            ProgressBar progressBar = imgPickerItem.progressBar;
            ViewUtils.setViewVisibility(progressBar, View.VISIBLE);
            // Items that already carry an element are not uploaded; they only show their existing
            // image.
            if (imgPickerItem.uploadItem.element != null) {
                ViewUtils.setViewVisibility(progressBar, View.GONE);
                Image image = imgPickerItem.uploadItem.image;
                imgPickerItem.livePhotoView.setImageForVideo(image);
                continue;
            }
            ImageUploadCallback callback = new ImageUploadCallback(imgPickerItem);
            ImageUploadItem uploadItem = imgPickerItem.uploadItem;
            // Items with a description go through the live-attachment upload with their
            // description; the others use the plain attachment upload.
            if (uploadItem.hasDescription) {
                FileUploader.uploadLiveAttachment(uploadItem,
                        0,
                        uploadItem.path,
                        uploadItem.description, callback);
            } else {
                FileUploader.uploadAttachment(1,
                        0,
                        callback, uploadItem, uploadItem.path);
            }
        }
        updateInputStateUI();
    }

    @Override
    public void onVideoSelected(VideoUploadItem uploadItem) {
        mVideoHolder = initVideoHolder(video_container);
        mVideoHolder.bindState(uploadItem);
    }

    @Override
    public int getMaxImageCount() {
        ArrayList<PublishItemView> clone = new ArrayList<>();
        if (!CollectionUtils.isEmptyCollection(contentUnitHolders)) {
            clone.addAll(contentUnitHolders);
        }
        int count = 0;
        for (int i = 0, n = CollectionUtils.sizeOf(clone); i < n; i++) {
            PublishItemView itemView = clone.get(i);
            if (itemView.unitType == 1) {
                ++count;
            }
        }
        // at most 20 images per thread, 9 per selection
        return Math.min(20 - count, 9);
    }

    @Override
    public PageRoute getTechReportPage() {
        return PageRoute.PAGE_Publish_Normal;
    }

    /**
     * Appends units at the end of the list for each group, in order. editor tracks the latest text
     * editor so that neighbouring text groups merge into it. For example, with groups [text A,
     * image, text B] and the initial editor E0, A goes into E0, the image gets its own unit
     * followed by a new editor E1, and B is appended to E1.
     */
    private void loadElementGroups(List<IQOOElementGroup> groups, PublishItemView editor) {
        for (IQOOElementGroup group : groups) {
            if (StringUtils.equalsNullSafe(group.elementGroupType, "group_type_empty")) {
                continue;
            }
            if (StringUtils.equalsNullSafe(group.elementGroupType, "group_type_image")) {
                ImageUnitViewHolder imgPickerItem = (ImageUnitViewHolder) initContentHolder(unit_container, 1);
                contentUnitHolders.add(imgPickerItem);
                // image
                IQOOElement e = group.elements.get(0);
                imgPickerItem.element = e;
                ProgressBar progressBar = imgPickerItem.progressBar;
                ViewUtils.setViewVisibility(progressBar, View.GONE);
                if (StringUtils.equalsNullSafe("type_image", e.elementType)) {
                    IQOOElement.Image image = e.data.image;
                    int w = DensityUtils.dpToPx(104);
                    int h = w;
                    String src = image.src;
                    // Loads the resized server URL into a 104 dp square, and asks the unit's
                    // listener for the attachment Image that matches the original src.
                    String formatedSrc = WhiteHostManager.buildResizeUrl(src, imgPickerItem.getItemWidth(), 0, true);
                    LivePhotoView livePhotoView = imgPickerItem.livePhotoView;
                    ImageLoadUtils.loadWithDefaults(imgPickerItem.getContext(), formatedSrc, w, h, livePhotoView.liveImage);
                    livePhotoView.setImageForVideo(imgPickerItem.listener.getImage(src));
                }
                // edit
                UnitEditor editText = (UnitEditor) initContentHolder(unit_container, 3);
                contentUnitHolders.add(editText);
                editor = editText;
            } else if (StringUtils.equalsNullSafe(group.elementGroupType, "group_type_video_normal")) {
                // video groups are not shown in the editor
            } else if (StringUtils.equalsNullSafe(group.elementGroupType, "group_type_text")) {
                // text
                UnitEditor editText = editor.unitType == 3 ? (UnitEditor) editor : null;
                if (editText == null) {
                    editText = (UnitEditor) initContentHolder(unit_container, 3);
                    editor = editText;
                    mCurrentUnitHolder = editText;
                    contentUnitHolders.add(editText);
                }
                // set content
                List<IQOOElement> elements = group.elements;
                SpannableStringBuilder builder = new SpannableStringBuilder();
                CharSequence textAppend = null;
                // Mentions, iframes and links become spans from SpanFactory; text and both emoji
                // kinds are appended as plain sequences. Elements of any other type are skipped.
                for (IQOOElement e : elements) {
                    if (StringUtils.equalsNullSafe(e.elementType, "type_user")) {
                        // at user
                        IQOOElement.AtUser atUser = e.data.user;
                        textAppend = SpanFactory.mentionSpan(atUser.userid, atUser.username, null);
                    } else if (StringUtils.equalsNullSafe(e.elementType, "type_video_iframe")) {
                        // iframe
                        textAppend = SpanFactory.iframeSpan(e.data.iframe);
                    } else if (StringUtils.equalsNullSafe(e.elementType, "type_text")) {
                        // text
                        textAppend = e.data.text;
                    } else if (StringUtils.equalsNullSafe(e.elementType, "type_url")) {
                        // link
                        textAppend = SpanFactory.linkSpan(e.data.url);
                    } else if (StringUtils.equalsNullSafe(e.elementType, "type_emoji_default")
                            || StringUtils.equalsNullSafe(e.elementType, "type_emoji_iqoo")) {
                        // emoji
                        textAppend = e.data.emoji.emojiContent;
                    } else {
                        continue;
                    }
                    builder.append(textAppend);
                }
                // insert
                if (StringUtils.isEmptyText(builder)) {
                    continue;
                }
                EditText unitEdit = editText.unitEdit;
                Editable editable = unitEdit.getText();
                if (editable == null) {
                    unitEdit.setText(builder);
                    continue;
                }
                // Appending keeps the text already in the editor, which is how consecutive text
                // groups end up in one editor.
                unitEdit.append(builder);
            }
        }
    }

    /**
     * Builds the title holder and a first empty editor, then fills them according to the mode:
     * edit mode from the thread info, a new thread from preselected plate and topic only, or a
     * temp draft from its saved thread info. The new-thread path returns early without reporting
     * an edit.
     */
    private void initContentView() {
        title_container = (ViewGroup) $(R.id.title_container);
        titleHolder = initTitleHolder(title_container);
        unit_container = (ViewGroup) $(R.id.unit_container);
        video_container = (ViewGroup) $(R.id.video_container);
        UnitEditor editor = (UnitEditor) initContentHolder(unit_container, 3);
        mCurrentUnitHolder = editor;
        contentUnitHolders.add(editor);
        boolean isEdit = isEditMode();
        boolean isTempDraftUnclearedYet = isFromTempDraft();
        PublishData publishData = getPublishData();
        if (isEdit) {
            ThreadPublishInfo threadPublishInfo = getThreadPublishInfo();
            publishData.isEdit = isEdit;
            publishData.isAigc = threadPublishInfo.isAigc;
            publishData.id = threadPublishInfo.threadId;
            publishData.video = threadPublishInfo.video;
            publishData.attachments = threadPublishInfo.attachments;
            // In edit mode the draft id is the thread id itself, so drafts of an edited thread are
            // keyed by that thread.
            publishData.draftId = publishData.id;
            String title = publishData.title = threadPublishInfo.title;
            publishData.draftContent = threadPublishInfo.content;
            publishData.fromDraft = threadPublishInfo.fromDraft;
            publishData.dealedServerDraft = threadPublishInfo.dealedServerDraft;
            // content
            titleHolder.titleEdit.setText(title);
            setSelectedPlate(threadPublishInfo.plateItem);
            setSelectedTopic(threadPublishInfo.topicInfo);
            List<IQOOElementGroup> groups = threadPublishInfo.elementGroups;
            if (!CollectionUtils.isEmptyCollection(groups)) {
                loadElementGroups(groups, editor);
            }
            if (publishData.video != null) {
                mVideoHolder = initVideoHolder(video_container);
                mVideoHolder.bindVideo(publishData.video);
            }
        } else {
            if (!isTempDraftUnclearedYet) {
                ThreadPublishInfo info = getThreadPublishInfo();
                if (info != null) {
                    setSelectedPlate(info.plateItem);
                    // A preset with no plate item but a positive reservedIndex fetches the plate
                    // by id; topics do the same with reservedCount.
                    if (info.plateItem == null) {
                        if (info.reservedIndex > 0) {
                            requestPlateInfoById(info);
                        }
                    }
                    setSelectedTopic(info.topicInfo);
                    if (info.topicInfo == null) {
                        if (info.reservedCount > 0) {
                            requestTopicInfoById(info);
                        }
                    }
                }
                updateStatementUI();
                mInited = true;
                updateDraftBtnState(tv_save);
                return;
            }
            // From here on, the temp-draft path copies the same fields as edit mode, except the
            // draft id, and applies plate and topic after the content.
            ThreadPublishInfo threadPublishInfo = getThreadPublishInfo();
            publishData.isAigc = threadPublishInfo.isAigc;
            publishData.isEdit = isEdit;
            publishData.id = threadPublishInfo.threadId;
            publishData.video = threadPublishInfo.video;
            String title = publishData.title = threadPublishInfo.title;
            publishData.attachments = threadPublishInfo.attachments;
            publishData.draftContent = threadPublishInfo.content;
            publishData.fromDraft = threadPublishInfo.fromDraft;
            publishData.dealedServerDraft = threadPublishInfo.dealedServerDraft;
            titleHolder.titleEdit.setText(title);
            List<IQOOElementGroup> groups = threadPublishInfo.elementGroups;
            if (!CollectionUtils.isEmptyCollection(groups)) {
                loadElementGroups(groups, editor);
            }
            if (publishData.video != null) {
                mVideoHolder = initVideoHolder(video_container);
                mVideoHolder.bindVideo(publishData.video);
            }
            setSelectedPlate(threadPublishInfo.plateItem);
            if (threadPublishInfo.plateItem == null) {
                if (threadPublishInfo.reservedIndex > 0) {
                    requestPlateInfoById(threadPublishInfo);
                }
            }
            setSelectedTopic(threadPublishInfo.topicInfo);
            if (threadPublishInfo.topicInfo == null) {
                if (threadPublishInfo.reservedCount > 0) {
                    requestTopicInfoById(threadPublishInfo);
                }
            }
        }
        updateStatementUI();
        // mInited is already true, so the onContentEdited below also stores the temp copy,
        // schedules autosave and marks the content unsaved.
        mInited = true;
        updatePublishStateAndCheckDraftLoadReminded();
        getPublishCallbackAgent().onContentEdited();
    }

    private void preparePublish() {
        // Runs 100 ms later on the main thread and stops if the activity is no longer valid. The
        // content UI is built before checkDraftFromServer runs.
        MainPostDelayed(() -> {
            if (ActivityUtils.isActivityInvalid(getActivity())) {
                return;
            }
            initPublishContentUI();
            checkDraftFromServer();
        }, 100);
    }

    private void initPublishContentUI() {
        // The emoji view must exist before updateInputStateUI, because showTextState toggles it.
        initEmojiSelectorView();
        initContentView();
        updateInputStateUI();
        getPublishCallbackAgent().onContentEdited();
    }

    /**
     * One throttled dispatcher for all toolbar and header views, matched by identity. Most actions
     * first call updatePublishStateAndCheckDraftLoadReminded and abort when it returns false.
     */
    private final ClickForwarder.ThrottledClickForwarder mClick = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            if (v == iv_topic_del) {
                // The topic chip's delete icon goes through the callback agent's onMachineClick,
                // which applies the same gate and clears the topic.
                PublishItemListener.ForwardingListener callbackAgent = getPublishCallbackAgent();
                if (callbackAgent != null) callbackAgent.onMachineClick();
            } else if (v == btn_back) {// bar
                checkDraftFinish();
            } else if (v == tv_to_statement || v == tv_statement_name || v == l_statement_item) {
                showStatementDialog();
            } else if (v == tv_to_plate || v == l_plate || v == v_selected_plate) {// plate
                if (!updatePublishStateAndCheckDraftLoadReminded()) return;
                showPlateDialog(getPublishData().plateItem);
            } else if (v == tv_to_topic) {// topic
                if (!updatePublishStateAndCheckDraftLoadReminded()) return;
                showTopicSelector();
            } else if (v == tv_to_at_user) {// at user
                if (!updatePublishStateAndCheckDraftLoadReminded()) return;
                showUserSelector();
            } else if (v == iv_to_img) {// img
                if (!updatePublishStateAndCheckDraftLoadReminded()) return;
                // getMaxImageCount returns 0 once 20 image units exist, which triggers the limit
                // toast instead of the picker.
                if (getMaxImageCount() > 0) {
                    showSelectPicsDlg();
                } else {
                    ToastUtils.showText("最多选择20张图片");
                }
            } else if (v == iv_to_video) {// video
                if (!updatePublishStateAndCheckDraftLoadReminded()) return;
                if (mVideoHolder != null) {
                    ToastUtils.showText("已存在视频内容");
                    return;
                }
                openVideoSelectorByCheckPermission(true);
            } else if (v == tv_draft) {// draft
                if (!updatePublishStateAndCheckDraftLoadReminded()) return;
                showLoadDraftRemind();
            } else if (v == iv_draft_del) {
                if (!updatePublishStateAndCheckDraftLoadReminded()) return;
                showDeleteDraftRemind();
            } else if (v == tv_auto_save) {
                // Turning autosave off happens at once; turning it on goes through a reminder
                // dialog.
                if (tv_auto_save.isSelected()) {
                    updateUserAutoSave(false);
                } else {
                    showAutoSaveRemind();
                }
            } else if (v == tv_save) {// save
                showSaveRemind();
            } else if (v == btn_back_preview) {// 返回预览模式
                if (mModePreview) {
                    swithPreviewMode();
                }
            } else if (v == tv_mode_switch) {// switch mode
                swithPreviewMode();
            } else if (v == tv_publish || v == tv_publish_small) {// publish
                toPublishThread();
            }
        }
    });

    /**
     * Toggles between the emoji panel and the keyboard with a shorter 100 ms throttle.
     */
    private ClickForwarder.ThrottledClickListener mEmojiClick = new ClickForwarder.ThrottledClickListener() {
        @Override
        public int getThrottleInterval() { return 100; }

        @Override
        public void onThrottledClick(View v) {
            if (v == iv_to_input) {
                if (!updatePublishStateAndCheckDraftLoadReminded()) return;
                if (!ViewUtils.isViewVisible(view_emoji)) {
                    showEmojisState();
                } else {
                    showTextState();
                }
            }
        }
    };

    private void initEmojiSelectorView() {
        view_emoji = (EmojiSelectorView) $(R.id.view_emoji);
        view_emoji.setJustDefault(false);
        ViewUtils.setVisibilityState(view_emoji, false, false);
        // Emojis insert their code at the cursor of the current editor, and delete removes the
        // character before it. Both do nothing when there is no current editor.
        view_emoji.setListener(new EmojiSelectorView.OnEmojiSelectedListener() {
            @Override
            public void onEmojiClick(EmojiDatasUtil.EmojiItem item) {
                if (mCurrentUnitHolder == null) return;
                InputUtils.insertText(mCurrentUnitHolder.unitEdit, item.code);
            }

            @Override
            public void onDeleteClick() {
                if (mCurrentUnitHolder == null) return;
                InputUtils.deleteBeforeCursor(mCurrentUnitHolder.unitEdit);
            }
        });
    }

    private void updateStatementUI() {
        // An AIGC post shows the selected statement chip; otherwise only the prompt to add a
        // statement is shown.
        boolean aigc = getPublishData().isAigc;
        ViewUtils.setVisibilityState(tv_to_statement, !aigc, false);
        ViewUtils.setVisibilityState(l_statement_item, aigc, false);
        l_statement_item.setSelected(aigc);
    }

    private void updateSendBtnState() {
        // A non-empty title is enough. Otherwise any unit with content, or a video that has
        // finished uploading, enables both publish buttons. This differs from updateSwichBtnState,
        // which also counts a video that is still uploading.
        boolean hasTitle = titleHolder != null && !StringUtils.isEmptyText(titleHolder.titleEdit.getText());
        boolean hasContent = hasTitle;
        if (!hasContent) {
            // has content
            boolean hasCont = false;
            for (int i = 0, n = CollectionUtils.sizeOf(contentUnitHolders); i < n; i++) {
                PublishItemView itemView = contentUnitHolders.get(i);
                if (itemView != null && !StringUtils.isEmptyString(itemView.getContent())) {
                    hasCont = true;
                    break;
                }
            }
            boolean hasVideo = mVideoHolder != null && !mVideoHolder.isUploading();
            hasContent = hasCont || hasVideo;
        }
        if (hasContent) {
            if (tv_publish != null) tv_publish.setEnabled(true);
            if (tv_publish_small != null) tv_publish_small.setEnabled(true);
        } else {
            if (tv_publish != null) tv_publish.setEnabled(false);
            if (tv_publish_small != null) tv_publish_small.setEnabled(false);
        }
    }

    public void showTextState() {
        // Hides the emoji panel and swaps the full bar for the small publish button. The keyboard
        // opens only when a current editor exists.
        iv_to_input.setImageResource(R.mipmap.ic_to_emoji_publish);
        ViewUtils.setVisibilityState(view_emoji, false, false);
        ViewUtils.setVisibilityState(l_send_or_save, false, false);
        ViewUtils.setVisibilityState(tv_publish_small, true, false);
        // focus
        UnitEditor unit = mCurrentUnitHolder;
        if (unit == null) return;
        InputUtils.showKeyboard(unit.unitEdit);
    }

    public void showEmojisState() {
        // Does nothing at all without a current editor, so the panel never opens with no editor to
        // receive emojis.
        UnitEditor unit = mCurrentUnitHolder;
        if (unit == null) return;
        InputUtils.hideKeyboard(unit.unitEdit, getActivity());
        ViewUtils.setVisibilityState(view_emoji, true, false);
        ViewUtils.setVisibilityState(l_send_or_save, false, false);
        ViewUtils.setVisibilityState(tv_publish_small, true, false);
        iv_to_input.setImageResource(R.mipmap.ic_to_input_publish);
    }

    private void updateInputStateUI() {
        // Acts only when no editor is current. showTextState then hides the emoji panel and
        // returns before asking for the keyboard.
        if (mCurrentUnitHolder == null) {
            showTextState();
        }
    }

    private void updateEdits() {
        // Shows the editing hint only while the first unit is the only unit. For example, a lone
        // empty editor (n=1) shows it, and after an image is added (n=3) every editor's hint is
        // cleared.
        for (int i = 0, n = CollectionUtils.sizeOf(contentUnitHolders); i < n; i++) {
            PublishItemView itemView = contentUnitHolders.get(i);
            if (itemView.unitType != 3) {
                continue;
            }
            UnitEditor unitEditor = (UnitEditor) itemView;
            String hint = null;
            // hint only while the first editor is the only unit
            if (i == 0 && n < 2) {
                hint = AppContext.getString2(R.string.msg_remind_to_edit_thread);
            }
            unitEditor.unitEdit.setHint(hint);
        }
    }

    /**
     * Creates the plate dialog once and reuses it. OK applies the chosen plate and dismisses; the
     * current plate is passed so the dialog can mark it.
     */
    public void showPlateDialog(PlateItem item) {
        if (mSelectorOfPlateDialog == null) {
            FragmentActivity act = getActivity();
            DialogListener.SimpleDialogListener<PlateSelectorDialog, PlateItem> dl = new DialogListener.SimpleDialogListener<PlateSelectorDialog, PlateItem>() {
                @Override
                public void onOkClick(BaseDialog dialog) {
                    PlateSelectorDialog plateSelectorDialog = (PlateSelectorDialog) dialog;
                    PlateItem selectedPlate = plateSelectorDialog.selectedPlate;
                    setSelectedPlate(selectedPlate);
                    DialogUtils.dismissSafely(plateSelectorDialog);
                }

                @Override
                public void onCancelClick(BaseDialog dialog) {
                    DialogUtils.dismissSafely((PlateSelectorDialog) dialog);
                }
            };
            PlateSelectorDialog plateSelectorDialog = new PlateSelectorDialog(act);
            // The dialog is tied to the activity's lifecycle only when the host is a
            // BaseActionActivity.
            if (act instanceof BaseActionActivity) {
                ((BaseActionActivity) act).addLifecycleListener(new DialogLifecycleListener(plateSelectorDialog));
            }
            plateSelectorDialog.listener = dl;
            mSelectorOfPlateDialog = plateSelectorDialog;
        }
        mSelectorOfPlateDialog.onPlateSelected(item);
    }

    public void setTopic(SelectorTopicInfo topicInfo) {
        // Shows the topic chip with its text for a non-null topic, hides it for null, and reports
        // an edit either way.
        boolean isTopicFound = topicInfo != null;
        ViewUtils.setVisibilityState(rl_topic, isTopicFound, false);
        if (isTopicFound) {
            tv_topic.setText(topicInfo.content);
        }
        PublishItemListener.ForwardingListener listener = getPublishCallbackAgent();
        if (listener != null) listener.onContentEdited();
    }

    @Override
    public void onPlateSelected(PlateItem selectedPlate) {
        v_selected_plate.setSelected(true);
        // Only a positive categoryId counts as chosen and swaps the prompt for the chip. The name
        // is still written for any non-null plate.
        boolean isSelected = selectedPlate != null && selectedPlate.categoryId > 0;
        ViewUtils.setVisibilityState(v_selected_plate, isSelected, false);
        ViewUtils.setVisibilityState(tv_to_plate, !isSelected, false);
        if (selectedPlate != null) {
            tv_selected_plate.setText(selectedPlate.name);
        }
        getPublishCallbackAgent().onContentEdited();
    }

    private void updateSwichBtnState() {
        // Preview is allowed with a title, any unit content, or any video unit, even one still
        // uploading. The label reflects the current mode.
        boolean hasText = titleHolder != null && !StringUtils.isEmptyText(titleHolder.titleEdit.getText());
        boolean hasContent = hasText;
        if (!hasContent) {
            // has content
            boolean hasCont = false;
            for (int i = 0, n = CollectionUtils.sizeOf(contentUnitHolders); i < n; i++) {
                PublishItemView itemView = contentUnitHolders.get(i);
                if (itemView != null && !StringUtils.isEmptyString(itemView.getContent())) {
                    hasCont = true;
                    break;
                }
            }
            // switch button
            boolean hasVideo = mVideoHolder != null;
            hasContent = hasCont || hasVideo;
        }
        if (tv_mode_switch != null) {
            tv_mode_switch.setEnabled(hasText || hasContent);
            tv_mode_switch.setText(mModePreview ? "编辑" : "预览");
        }
        ViewUtils.setVisibilityState(rl_preview_container, mModePreview, false);
    }

    /**
     * Clears the editor back to one empty text unit. mInited is false during the reset, so any
     * onContentEdited fired meanwhile only refreshes the buttons.
     */
    @Override
    public void resetUI() {
        mInited = false;
        // title
        if (titleHolder != null) {
            titleHolder.titleEdit.setText("");
        }
        // unit
        ArrayList<PublishItemView> ups = new ArrayList<>();
        // first unit editor
        ups.addAll(contentUnitHolders);
        UnitEditor first = null;
        for (int i = 0, n = CollectionUtils.sizeOf(ups); i < n; i++) {
            PublishItemView ui = ups.get(i);
            if (ui instanceof UnitEditor) {
                first = (UnitEditor) ui;
                break;
            }
        }
        // The first text editor is kept and emptied so there is still an editor to type into and
        // for loadElementGroups to start from.
        if (first != null) {
            first.unitEdit.setText("");// init
            ups.remove(first);
        }
        for (int i = 0, n = CollectionUtils.sizeOf(ups); i < n; i++) {
            PublishItemView ui = ups.get(i);
            unit_container.removeView(ui.itemView);
            contentUnitHolders.remove(ui);
        }
        // video
        if (mVideoHolder != null) {
            video_container.removeAllViews();
            mVideoHolder = null;
        }
        // topic
        setSelectedTopic(null);
        mInited = true;
        getPublishCallbackAgent().onContentEdited();
    }

    @Override
    public void toSaveTemp() {
        PublishData publishData = getPublishData();
        publishData.threadType = getThreadType();
        publishData.title = titleHolder.titleText;
        StringBuffer content = new StringBuffer();
        for (PublishItemView unitHolder : contentUnitHolders) {
            content.append(unitHolder.getContent());
        }
        publishData.draftContent = content.toString();
    }

    @Override
    public void loadDraftDataToUI(PublishData publishData) {
        // empty
        if (publishData == null) {
            mInited = true;
            return;
        }
        ThreadPublishInfo threadPublishInfo = getThreadPublishInfo();
        // The thread info takes the draft's edit flag, so isEditMode-based branches later follow
        // the draft.
        threadPublishInfo.isEdit = publishData.isEdit;
        getPublishData().update(publishData);
        String draftContent = publishData.draftContent;
        ArrayList<IQOOElementGroup> groups = IQOOHtmlParser.parseBasicGroups(new EmojiTextFilter(), draftContent);
        titleHolder.titleEdit.setText(publishData.title);
        setSelectedTopic(publishData.topicInfo);
        setSelectedPlate(publishData.plateItem);
        if (!CollectionUtils.isEmptyCollection(groups)) {
            // get(0) needs at least one unit; resetUI and initContentView both leave the first
            // editor in place.
            loadElementGroups(groups, contentUnitHolders.get(0));
        }
        if (publishData.video != null) {
            mVideoHolder = initVideoHolder(video_container);
            mVideoHolder.bindVideo(publishData.video);
        }
        updateStatementUI();
        mInited = true;
        getPublishCallbackAgent().onContentEdited();
    }

    @Override
    public PublishItemListener initPublishCallback() {
        // Builds the unit listener. It extends a no-op base and overrides the attachment,
        // deletion, focus, video and edit callbacks below.
        return new PublishItemListener.NoOpListener() {
            @Override
            public void onAttachmentAdded(ImageUploadItem uploadItem, ImageUnitViewHolder holder) {
                // Appends the uploaded image to publishData.attachments, creating the list on
                // first use; getImage later searches this list.
                List<Image> attachments = getPublishData().attachments;
                if (attachments == null) {
                    attachments = new ArrayList<>();
                }
                attachments.add(uploadItem.image);
                getPublishData().attachments = attachments;
            }

            @Override
            public void onDeleteClick(PublishItemView itemView) {
                int index = contentUnitHolders.indexOf(itemView);
                int prevIndex = index - 1;
                int nextIndex = index + 1;
                PublishItemView next = null;
                PublishItemView prev;
                if (prevIndex < 0) {
                    prev = null;
                } else {
                    prev = contentUnitHolders.get(prevIndex);
                }
                if (nextIndex < CollectionUtils.sizeOf(contentUnitHolders)) {
                    next = contentUnitHolders.get(nextIndex);
                }
                if (prev != null && next != null && prev instanceof UnitEditor && next instanceof UnitEditor) {
                    // merge the text of the surrounding editors into the next one
                    contentUnitHolders.remove(itemView);
                    unit_container.removeView(itemView.itemView);
                    UnitEditor prevEditor = (UnitEditor) prev;
                    UnitEditor nextEditor = (UnitEditor) next;
                    CharSequence text = prevEditor.unitEdit.getText();
                    if (text == null) {
                        text = "";
                    }
                    // An empty previous editor is still removed, and the next editor's text is
                    // left unchanged.
                    if (!StringUtils.isEmptyText(text)) {
                        EditText nextEdit = nextEditor.unitEdit;
                        Editable nextText = nextEdit.getText();
                        if (nextText == null) {
                            nextEdit.setText(text);
                            if (StringUtils.length(nextEdit.getText()) > 0) {
                                nextEdit.setSelection(StringUtils.length(nextEdit.getText()));
                            }
                        } else {
                            SpannableStringBuilder builder = new SpannableStringBuilder();
                            builder.append(text).append("\r\n");
                            int cursor = StringUtils.length(builder);
                            nextText.insert(0, builder);
                            nextEdit.requestFocus();
                            InputUtils.setSafeSelection(nextEdit, cursor);
                        }
                    }
                    contentUnitHolders.remove(prevEditor);
                    unit_container.removeView(prevEditor.itemView);
                    mCurrentUnitHolder = nextEditor;
                } else {
                    contentUnitHolders.remove(itemView);
                    unit_container.removeView(itemView.itemView);
                }
                onContentEdited();
            }

            @Override
            public void onSelectChanged(ImageUnitViewHolder holder) {
                int index = contentUnitHolders.indexOf(holder) + 1;
                PublishItemView next;
                if (index < CollectionUtils.sizeOf(contentUnitHolders)) {
                    next = contentUnitHolders.get(index);
                } else {
                    next = null;
                }
                if (next == null || next.unitType != 3) {
                    next = initContentHolder(index, unit_container, 3);
                    contentUnitHolders.add(index, next);
                }
                mCurrentUnitHolder = (UnitEditor) next;
                InputUtils.setSafeSelection(mCurrentUnitHolder.unitEdit, 0);
                EditText unitEdit = mCurrentUnitHolder.unitEdit;
                unitEdit.requestFocus();
                InputUtils.showKeyboard(unitEdit);
                updateInputStateUI();
                updateEdits();
            }

            @Override
            public Image getImage(String src) {
                if (StringUtils.isEmptyString(src)) {
                    return null;
                }
                return checkImage(getPublishData().attachments, src);
            }

            @Override
            public void onSelectItem(TitleEditor titleEditor) {
            }

            @Override
            public void onItemChanged(VideoUnitViewHolder holder, int code) {
                ToastUtils.showText("视频上传失败，请重新上传！");
                onItemLongClick(holder);
            }

            @Override
            public void onItemClick(VideoUnitViewHolder holder) {
                getPublishData().video = mVideoHolder != null ? mVideoHolder.getVideo() : null;
            }

            @Override
            public void onMachineClick() {
                if (!updatePublishStateAndCheckDraftLoadReminded()) {
                    return;
                }
                setSelectedTopic(null);
            }

            @Override
            public void onItemSelected(UnitEditor editor) {
                if (!updatePublishStateAndCheckDraftLoadReminded()) {
                    return;
                }
                int index = contentUnitHolders.indexOf(editor);
                if (index > 0) {
                    int prevIndex = index - 1;
                    PublishItemView prev;
                    if (prevIndex < 0) {
                        prev = null;
                    } else {
                        prev = contentUnitHolders.get(prevIndex);
                    }
                    if (prev.unitType == 1) {
                        onDeleteClick((ImageUnitViewHolder) prev);
                    }
                }
            }

            @Override
            public void onItemLongClick(VideoUnitViewHolder holder) {
                video_container.removeView(holder.itemView);
                mVideoHolder = null;
            }

            @Override
            public void onItemFocus(PublishItemView itemView, boolean isTitle) {
                if (!updatePublishStateAndCheckDraftLoadReminded()) {
                    return;
                }
                if (!isTitle) {
                    mCurrentUnitHolder = (UnitEditor) itemView;
                }
                updateInputStateUI();
            }

            @Override
            public void onItemTouch(PublishItemView itemView, View view, boolean isTitle) {
                if (isTitle) {
                    InputUtils.showKeyboard(titleHolder.titleEdit);
                } else {
                    InputUtils.showKeyboard(itemView.itemView);
                    updateInputStateUI();
                }
            }

            @Override
            public void onTextFocus(ImageUnitViewHolder holder) {
                onDeleteClick(holder);
            }

            @Override
            public void onContentEdited() {
                updateSendBtnState();
                updateSwichBtnState();
                if (!mInited) {
                    return;
                }
                toSaveTemp();
                updateDraftBtnState(tv_save);
                prePareAutoSaveDraft();
                setCurrentContentSavedToDraft(false);
                setCurrentContentSavedToServerDraft(false);
                updateEdits();
            }

            @Override
            public boolean isEditable() {
                for (PublishItemView itemView : contentUnitHolders) {
                    if (itemView.unitType == 1 && StringUtils.isEmptyString(itemView.getSummary())) {
                        return true;
                    }
                }
                return false;
            }
        };
    }

    @Override
    public boolean checkHasContent(PublishData drafts) {
        if (drafts == null) {
            return false;
        }
        boolean isEdit = drafts.isEdit;
        return isEdit
                || drafts.plateItem != null
                || drafts.topicInfo != null
                || drafts.video != null
                || !StringUtils.isEmptyString(drafts.title)
                || !StringUtils.isEmptyString(drafts.draftContent);
    }

    @Override
    public boolean checkHasDraftableContent(PublishData drafts) {
        if (drafts == null) {
            return false;
        }
        return drafts.video != null
                || !StringUtils.isEmptyString(drafts.title)
                || !StringUtils.isEmptyString(drafts.draftContent);
    }

    @Override
    public boolean checkPublishState() {
        PublishData draftData = getPublishData();
        PlateItem plateItem = draftData.plateItem;
        if (plateItem == null || plateItem.categoryId <= 0) {
            return false;
        } else {
            if (StringUtils.isEmptyString(draftData.title)) {
                return false;
            }
            boolean hasVideo = false;
            boolean isVideoLoading = false;
            if (mVideoHolder != null) {
                hasVideo = true;
                isVideoLoading = mVideoHolder.isUploading();
            }
            if (isVideoLoading) {
                return false;
            }
            boolean hasContent = false;
            boolean isImagesLoading = false;
            for (PublishItemView unitHolder : contentUnitHolders) {
                int unitType = unitHolder.unitType;
                if (unitType == 3) {
                    hasContent = hasContent || !StringUtils.isEmptyString(unitHolder.getSummary());
                } else if (unitType == 1) {
                    if (StringUtils.isEmptyString(unitHolder.getSummary())) {
                        return false;
                    }
                    // isImagesLoading is set once any image unit passes the summary check; it
                    // means at least one image is present.
                    isImagesLoading = true;
                }
            }
            return hasContent || isImagesLoading || hasVideo;
        }
    }

    @Override
    public boolean checkPublishStateWithRemind() {
        PublishData draftData = getPublishData();
        PlateItem plateItem = draftData.plateItem;
        if (plateItem == null || plateItem.categoryId <= 0) {
            ToastUtils.showRes(R.string.msg_remind_publish_plate);
            return false;
        } else {
            if (StringUtils.isEmptyString(draftData.title)) {
                ToastUtils.showRes(R.string.msg_remind_publish_title);
                return false;
            }
            boolean hasVideo = false;
            boolean isVideoLoading = false;
            if (mVideoHolder != null) {
                hasVideo = true;
                isVideoLoading = mVideoHolder.isUploading();
            }
            if (isVideoLoading) {
                ToastUtils.showRes(R.string.msg_remind_publish_video_loading);
                return false;
            }
            boolean hasContent = false;
            boolean isImagesLoading = false;
            for (PublishItemView unitHolder : contentUnitHolders) {
                int unitType = unitHolder.unitType;
                if (unitType == 3) {
                    hasContent = hasContent || !StringUtils.isEmptyString(unitHolder.getSummary());
                } else if (unitType == 1) {
                    if (StringUtils.isEmptyString(unitHolder.getSummary())) {
                        ToastUtils.showRes(R.string.msg_remind_publish_img_loading);
                        return false;
                    }
                    isImagesLoading = true;
                }
            }
            if (hasContent || isImagesLoading || hasVideo) {
                return true;
            }
            ToastUtils.showRes(R.string.msg_remind_publish_content);
            return false;
        }
    }

    @Override
    public boolean dealCustomKeyBackUp() {
        if (mModePreview) {
            swithPreviewMode();
            return true;
        }
        return super.dealCustomKeyBackUp();
    }

    @Override
    public void checkDraftFinish() {
        if (mModePreview) {
            swithPreviewMode();
            return;
        }
        super.checkDraftFinish();
    }

    @Override
    public void checkDraftState() {
        ThreadDraftsSpAgent spAgent = SpManager.getThreadDraftsAgent();
        String draft = spAgent.getAndRemoveDraft("normal");
        PublishData drafts = JsonUtils.fromJson(draft, PublishData.class);
        boolean checkDraft = drafts != null && !drafts.isEdit && drafts.id == 0;
        if (checkDraft) {
            setDraftPublishData(drafts);
        } else {
            mInited = true;
            updateDraftBtnState(tv_save);
        }
    }

    @Override
    public View getDraftSaveBtn() {
        return tv_draft;
    }

    @Override
    public View getAutoSaveBtn() {
        return tv_auto_save;
    }

    @Override
    public void onToolBarClick(View clickView) {
        if (mModePreview) {
            swithPreviewMode();
            return;
        }
        super.onToolBarClick(clickView);
    }

    @Override
    public void onTopicSelected(SelectorTopicInfo topicInfo) {
        setTopic(topicInfo);
        getPublishCallbackAgent().onContentEdited();
    }

    @Override
    public boolean onDealActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 11020) {
            if (resultCode == 11021) {
                if (data == null) {
                    return false;
                }
                String selectedTopic = data.getStringExtra("extra_result_topic");
                if (!StringUtils.isEmptyString(selectedTopic)) {
                    SelectorTopicInfo topicInfo = JsonUtils.fromJson(selectedTopic, new TypeToken<SelectorTopicInfo>() {
                    }.getType());
                    setSelectedTopic(topicInfo);
                }
            }
            return true;
        }
        return super.onDealActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRootViewSizeChanged(int w, int h, int oldw, int oldh) {
        super.onRootViewSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Keyboard visibility seen at the last layout pass, used to react only when it changes.
     */
    boolean isSoftShow;

    private class OnSoftInputListener implements ViewTreeObserver.OnGlobalLayoutListener {

        /**
         * Reacts only when visibility differs from the last layout. The UI is updated at once,
         * then checked again 200 ms later, and the update and a relayout are repeated if the
         * keyboard is still in the same state.
         */
        @Override
        public void onGlobalLayout() {
            boolean softShowing = InputUtils.isKeyboardVisible(getActivity());
            boolean target = softShowing;
            boolean soft = isSoftShow;
            // 输入模式改变 才响应
            isSoftShow = target;
            if (soft != target) {
                updateUIBySoftModeChanged(target);
                // check again once the layout has settled
                MainPostDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ActivityUtils.isActivityInvalid(getActivity())) {
                            return;
                        }
                        boolean shown = InputUtils.isKeyboardVisible(getActivity());
                        // re check
                        if (target == shown) {
                            // update
                            updateUIBySoftModeChanged(target);
                            getActivity().getWindow().getDecorView().requestLayout();
                        }
                    }
                }, 200);
            }
        }
    }

    final void updateUIBySoftModeChanged(boolean target) {
        // When the keyboard opens, its height is saved and the emoji panel is sized to it, so the
        // panel takes the same space as the keyboard it replaces. The panel is then hidden and the
        // small publish button shown.
        if (target) {
            int softKeyboardHeight = InputUtils.getSoftKeyboardHeight(getActivity().getWindow());
            // 保存高度
            SpManager.getSystemUiAgent().saveKeyboardHeight(softKeyboardHeight);
            if (view_emoji != null) {
                InputUtils.setViewHeight(view_emoji, softKeyboardHeight);
                InputUtils.setViewHeight(view_emoji.emojiContainer, softKeyboardHeight);
            }
            iv_to_input.setImageResource(R.mipmap.ic_to_emoji_publish);
            ViewUtils.setVisibilityState(view_emoji, false, true);
            ViewUtils.setVisibilityState(l_send_or_save, false, false);
            ViewUtils.setVisibilityState(tv_publish_small, true, false);
        } else {
            // When the keyboard closes with no emoji panel open, the full send/save bar returns.
            // If the panel is open, only the toggle icon changes to the keyboard icon.
            if (!ViewUtils.isViewVisible(view_emoji)) {
                ViewUtils.setVisibilityState(view_emoji, false, false);
                iv_to_input.setImageResource(R.mipmap.ic_to_emoji_publish);
                ViewUtils.setVisibilityState(l_send_or_save, true, false);
                ViewUtils.setVisibilityState(tv_publish_small, false, false);
            } else {
                iv_to_input.setImageResource(R.mipmap.ic_to_input_publish);
            }
        }
    }

    /**
     * Flips the mode first. Entering preview builds a new preview fragment from the current title
     * text, unit summaries, plate, video, topic and attachments, and hides the editor. Leaving
     * preview removes that fragment. The flag still flips when the switch view is missing.
     */
    private void swithPreviewMode() {
        mModePreview = !mModePreview;
        if (tv_mode_switch == null) {
            return;
        }
        tv_mode_switch.setText(mModePreview ? "编辑" : "预览");
        ViewUtils.setVisibilityState(rl_preview_container, mModePreview, false);
        ViewUtils.setVisibilityState(pulish_container, !mModePreview, true);
        FragmentManager childFragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = childFragmentManager.beginTransaction();
        if (mModePreview) {
            String p_title = null;
            if (titleHolder != null) {
                p_title = StringUtils.asString(titleHolder.titleEdit.getText());
            }
            Topic t_topic = SelectorTopicInfo.toTopicInfo(getPublishData().topicInfo);
            Video vi_video = null;
            if (mVideoHolder != null) {
                vi_video = mVideoHolder.getVideo();
            }
            List<Image> attachments = getPublishData().attachments;
            mPreviewFragment = NormalThreadDetailsPreviewFragment.createFragment(p_title, getPreviewContent(), getPlateItem(), vi_video, t_topic, attachments);
            FragmentArgs.putStringArg(mPreviewFragment, "extra_forward_page", getForwardPageName());
            FragmentArgs.putStringArg(mPreviewFragment, "extra_forward_module", getForwardPageModule());
            transaction.replace(R.id.rl_preview_content_container, mPreviewFragment);
        } else {
            transaction.remove(mPreviewFragment);
        }
        transaction.commit();
    }

    private String getPreviewContent() {
        // Joins the summaries the same way the publish and server-draft requests do, so the
        // preview matches what would be sent.
        StringBuffer content = new StringBuffer();
        for (PublishItemView unitHolder : contentUnitHolders) {
            content.append(unitHolder.getSummary());
        }
        return content.toString();
    }

    public PlateItem getPlateItem() {
        return getPublishData().plateItem;
    }

    private void showTopicSelector() {
        // A new topic dialog each time, preselected with the current topic id, or 0 when none is
        // chosen.
        SelectorTopicInfo selected = getPublishData().topicInfo;
        int selectedId = selected != null ? selected.topicId : 0;
        FragmentActivity act = getActivity();
        DialogListener.SimpleDialogListener<TopicSelectorDialog, SelectorTopicInfo> dl = new DialogListener.SimpleDialogListener<TopicSelectorDialog, SelectorTopicInfo>() {

            @Override
            public void onResult(BaseDialog dialog, Object result, int position) {
                TopicSelectorDialog topicSelectorDialog = (TopicSelectorDialog) dialog;
                setSelectedTopic((SelectorTopicInfo) result);
                DialogUtils.dismissSafely(topicSelectorDialog);
            }
        };
        TopicSelectorDialog topicSelectorDialog = new TopicSelectorDialog(act);
        if (act instanceof BaseActionActivity) {
            ((BaseActionActivity) act).addLifecycleListener(new DialogLifecycleListener(topicSelectorDialog));
        }
        topicSelectorDialog.listener = dl;
        topicSelectorDialog.selectedTopicId = selectedId;
        topicSelectorDialog.showWithSelected(selectedId);
    }

    private void showUserSelector() {
        // After login, opens the user picker; the chosen users, taken from the values of the
        // result map, are inserted as mentions.
        if (!checkLogin()) {
            return;
        }
        FragmentActivity activity = getActivity();
        DialogListener.SimpleDialogListener<UserSelectFragment, Map<Integer, User>> dl = new DialogListener.SimpleDialogListener<UserSelectFragment, Map<Integer, User>>() {

            @Override
            public void onResult(BaseDialog dialog, Object result, int position) {
                UserSelectFragment userSelectFragment = (UserSelectFragment) dialog;
                DialogUtils.dismissSafely(userSelectFragment);
                ArrayList<User> users = CollectionUtils.getValues((Map) result);
                onUserSelected(users);
            }
        };
        UserSelectFragment dialog = new UserSelectFragment(activity);
        if (activity instanceof BaseActionActivity) {
            ((BaseActionActivity) activity).addLifecycleListener(new DialogLifecycleListener(dialog));
        }
        dialog.presenter = dl;
        DialogUtils.showSafely(dialog);
    }

    @Override
    public void onUserSelected(List<User> result) {
        if (CollectionUtils.isEmptyCollection(result)) {
            return;
        }
        UnitEditor unitEditor = mCurrentUnitHolder;
        if (unitEditor != null) {
            EditText unitEdit = unitEditor.unitEdit;
            if (unitEdit != null) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                for (User user : result) {
                    CharSequence text = SpanFactory.mentionSpan(user.getAccessUserId(), user.nickname, null);
                    builder.append(text);
                }
                Editable editable = unitEdit.getText();
                if (editable == null) {
                    unitEdit.setText(builder);
                } else {
                    int selectionStart = unitEdit.getSelectionStart();
                    int selectionEnd = unitEdit.getSelectionEnd();
                    if (selectionStart != selectionEnd) {
                        editable.replace(selectionStart, selectionEnd, builder);
                    } else {
                        editable.insert(selectionStart, builder);
                    }
                }
            }
        }
    }

    private void showStatementDialog() {
        // Requires login and is refused in edit mode. The dialog starts with the current AIGC
        // flag, and OK stores the checked state and refreshes the statement views.
        if (!checkLogin()) {
            return;
        }
        if (isEditMode()) {
            ToastUtils.showText("编辑状态不可修改AI声明");
            return;
        }
        FragmentActivity activity = getActivity();
        boolean isAigc = getPublishData().isAigc;
        DialogListener.SimpleDialogListener<StatementDialog, String> dl = new DialogListener.SimpleDialogListener<StatementDialog, String>() {

            @Override
            public void onOkClick(BaseDialog dialog) {
                StatementDialog statementDialog = (StatementDialog) dialog;
                // is aigc
                if (statementDialog.aigcChecked) {
                    getPublishData().isAigc = true;
                } else {
                    getPublishData().isAigc = false;
                }
                updateStatementUI();
                DialogUtils.dismissSafely(statementDialog);
            }
        };
        StatementDialog statementDialog = new StatementDialog(activity);
        if (activity instanceof BaseActionActivity) {
            ((BaseActionActivity) activity).addLifecycleListener(new DialogLifecycleListener(statementDialog));
        }
        statementDialog.listener = dl;
        statementDialog.aigcChecked = isAigc;
        DialogUtils.showSafely(statementDialog);
    }

    private void toPublishThread() {
        // Publishes after the login check and the checks with reminders, creating a new thread or
        // updating the edited one, with 0 in the argument where server drafts pass 1.
        if (!checkLogin()) {
            return;
        }
        if (!checkPublishStateWithRemind()) {
            return;
        }
        PublishData publishData = getPublishData();
        // 是否打开AI
        boolean isAigc = publishData.isAigc;
        // title
        String title = publishData.title;
        // plate
        int plateId = 0;
        PlateItem plateItem = publishData.plateItem;
        if (plateItem != null) {
            plateId = plateItem.categoryId;
        }
        // topic
        SelectorTopicInfo topicInfo = publishData.topicInfo;
        int topicId = 0;
        if (topicInfo != null) {
            topicId = topicInfo.topicId;
        }
        // content
        StringBuffer content = new StringBuffer();
        for (PublishItemView u : contentUnitHolders) {
            content.append(u.getSummary());
        }
        boolean isEdit = isEditMode();
        ResponseCallback rc = new ResponseCallback<ResponsBean<ThreadDetailsInfo>>() {

            @Override
            public void onResponse(HttpResult<ResponsBean<ThreadDetailsInfo>> result) {
                ResponsBean resp = result.value;
                int code = ResponseUtils.getCode(resp);
                // On code 0, a missing topic is filled from the selection for tracking. Posts from
                // a draft or new posts show the result dialog; editing an existing thread closes
                // the screen with RESULT_OK. Other codes show the server's message.
                if (code == 0) {
                    ThreadDetailsInfo info = (ThreadDetailsInfo) ResponseUtils.getData(resp);
                    if (info.topics == null) {
                        if (topicInfo != null) {
                            Topic topic = new Topic();
                            topic.id = topicInfo.topicId;
                            topic.content = topicInfo.content;
                            info.topics = topic;
                        }
                    }
                    PageTracker.trackPublishThreadDetails(createTechReportPoint(TrackEvent.Event_PostPublishButtonClick), isFromDraft(), isEdit, false, info);
                    // is edit
                    if (isFromDraft() || !isEdit) {
                        // is from draft
                        if (getPublishData().draftId > 0) {
                            // A successful post with a positive draftId also clears the stored
                            // local draft.
                            ThreadDraftsSpAgent spAgent = SpManager.getThreadDraftsAgent();
                            spAgent.getAndRemoveDraft("normal");
                        }
                        TrackRecord record = createTechReportPoint(TrackEvent.Event_PostPublishResult_Normal);
                        if (record != null && !record.reported && record.type != null && record.type.enabled) {
                        }
                        // show success notification
                        showPublishResultDialog(info, ResponseUtils.getMeta(result.value));
                    } else {
                        finish(Activity.RESULT_OK, null);
                    }
                } else {
                    ToastUtils.showText(ResponseUtils.getMessage(result.value));
                }
            }

            @Override
            public void onComplete(HttpResult<ResponsBean<ThreadDetailsInfo>> result, boolean succeed, boolean cancel) {
                super.onComplete(result, succeed, cancel);
            }

            @Override
            public boolean shouldShowError() {
                return true;
            }

            @Override
            public void onFinished(boolean hasResponse) {
                if (!hasResponse) {
                    ToastUtils.showRes(R.string.msg_request_failed);
                }
            }
        };
        int videoId = 0;
        if (mVideoHolder != null) {
            Video video = mVideoHolder.getVideo();
            videoId = (video != null) ? video.id : 0;
        }
        // 2: video thread
        int threadType = (videoId > 0) ? 2 : getThreadType().value;
        // Like saveDraftToServer, the thread type is 2 whenever a video id is present.
        if (!isEdit) {
            ForumApi.createThreadWithTitle(this, title, isAigc, plateId, topicId, videoId, threadType, content.toString(), 0, rc);
        } else {
            ForumApi.updateThreadDetail(publishData.id, plateId, topicId, videoId, threadType, 0, rc, this, title, content.toString(), isAigc);
        }
    }

    @Override
    public void toSaveDraft(boolean showSaved, boolean finish) {
        saveDraftToLocal(showSaved);
    }

}
