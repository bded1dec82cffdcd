/*
 * Runs the feedback publishing screen. It fills a text-and-image holder and a details holder
 * (product, problem, type, phone, system version, imei, log text) from edit data, a local temp
 * draft or a server draft, and copies every edit back into the shared PublishData. The screen is
 * built 100 ms after initView, and the server draft check runs only after that. The callback
 * agent's onContentEdited is the hub: each edit refreshes the send button and, once mInited is
 * true, saves temp data, marks both drafts as stale and arms auto-save. Product and problem lists
 * are fetched lazily and cached; the chosen items live in mProduct and mProblem and carry their
 * own selected flag. Publishing and server draft saving send the same fields to the same create or
 * update call and differ only in the last flag, 0 or 1.
 */
package com.cymerio.bbs.thread.publish.fragments;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.thread.FeedbackData;
import com.cymerio.bbs.thread.publish.PublishData;
import com.cymerio.bbs.thread.publish.ThreadPublishInfo;
import com.cymerio.bbs.utils.MachineUtil;
import com.cymerio.bbs.utils.PageNavigator;
import com.leaf.base_app.activity.manager.BaseActionActivity;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.html_parser.IQOOHtmlParser;
import com.leaf.net.response.beans.DraftInfo;
import com.leaf.net.response.beans.Image;
import com.leaf.net.response.beans.PlateItem;
import com.leaf.net.response.beans.Problems;
import com.leaf.net.response.beans.Products;
import com.leaf.net.response.beans.SelectorTopicInfo;
import com.leaf.net.response.beans.UploadResult;
import com.leaf.net.response.beans.User;
import com.leaf.net.response.beans.Video;
import com.leaf.net.response.beans.base.ResponsBean;

import app.api.FileUploader;
import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.WhiteHostManager;
import app.net.ResponseCallback;
import app.click.ClickForwarder;
import app.http.HttpResult;
import app.api.JsonUtils;
import app.upload.media.ImageUploadItem;
import app.upload.media.VideoUploadItem;
import okhttp3.Response;
import app.dialog3.SelectPicsDialog;
import problem.selector.ProblemSelectorDialog;
import app.productselect.ProductSelectorDialog;
import app.publish.feedback.FeedbackPublishView;
import app.publish.feedback.ImageFeedbackView;
import app.publish.feedback.ImageUnitViewHolder;
import app.publish.feedback.PublishItemListener;
import app.publish.feedback.PublishItemView;
import app.publish.feedback.VideoUnitViewHolder;
import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;
import app.text.CollectionUtils;
import app.text.DateUtils;
import app.text.IntentUtils;
import app.text.StringUtils;
import app.thread.dialog.LogDialog;
import dialog.DialogLifecycleListener;
import app.thread.dialog.ThreadType;
import toast.ToastUtils;
import app.tracking.PageRoute;
import app.tracking.PageTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;
import app.ui.InputUtils;
import app.ui.ViewUtils;
import lifecycle.ActivityUtils;

import org.json.JSONException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FeedbackPublishFragment extends BasePublishFragment {

    /**
     * Order number for the next image upload, with -1 meaning not yet seeded. onPicsSelected seeds
     * it from the highest order already used and pre-increments it for each upload. With existing
     * orders 0 and 2, the next upload gets 3.
     */
    private int mOrder = -1;
    private ViewGroup feedback_container;
    private ViewGroup part_of_feedback_detail_container;
    private ViewGroup part_of_feedback_base_container;
    private ViewGroup video_container;
    private ImageView btn_back;
    private View l_send_or_save;
    private View tv_save;
    private View tv_auto_save;
    private View tv_publish;
    private View rl_draft_container;
    private View iv_draft_place_large;
    private View tv_draft;
    private View iv_draft_del;
    private View rl_draft;

    private View iv_empty_place;
    private View iv_draft_place;
    private FeedbackPublishView mFeedbackInfoHolder;
    private ImageFeedbackView mFeedbackTextImageHolder;
    /**
     * Set just before a server draft request is sent and cleared in its callbacks. While it is
     * set, saveDraftToServer refuses another save and shows a toast.
     */
    private boolean isDraftSaving;
    /**
     * Keyboard visibility seen on the previous layout pass; only a change toggles the bottom bar
     * and the draft placeholders.
     */
    private boolean isSoftShow;
    /**
     * Stays false while draft or edit data is still being loaded, so onContentEdited does not save
     * a half-filled form as temp data or a draft.
     */
    private boolean mInited;
    /**
     * Problem tree loaded once from the feedbacks/problems endpoint. Selectable entries sit in
     * each top-level item's children.
     */
    private List<Problems> mProblems;
    /**
     * Both selector dialogs are created on first use and reused afterwards, so the listener bound
     * to each is built only once.
     */
    private ProblemSelectorDialog mProblemsDialog;
    /**
     * Current product choice. toSaveTemp copies it into PublishData, and publish and draft
     * requests send its id, or 0 when it is null.
     */
    private Products mProduct;
    private List<Products> mProducts;
    /**
     * Current problem choice, kept the same way as mProduct. It is normally the object taken from
     * mProblems so that the dialog's selected flag lines up.
     */
    private Problems mProblem;
    private ProductSelectorDialog mProductDialog;

    /**
     * Non-null only while a video is attached. While it is set, the image list is hidden and
     * choosing another video is refused.
     */
    private VideoUnitViewHolder mVideoHolder;

    /**
     * Binds the containers and builds both holders, then fills them one of three ways. Edit mode
     * copies the edited feedback into PublishData and uses its id as draft id. A fresh post clears
     * the image grid. Entry from a temp draft copies like edit mode but keeps the draft id.
     * mInited is set only after filling, so any onContentEdited raised during the fill stops
     * before saving.
     */
    private void initPublishUI() {
        feedback_container = (ViewGroup) $(R.id.feedback_container);
        part_of_feedback_detail_container = (ViewGroup) $(R.id.part_of_feedback_detail_container);
        part_of_feedback_base_container = (ViewGroup) $(R.id.part_of_feedback_base_container);
        video_container = (ViewGroup) $(R.id.video_container);

        ThreadPublishInfo publishInfo = getThreadPublishInfo();
        mFeedbackTextImageHolder = initFeecbackTextImgHolder(part_of_feedback_detail_container);
        mFeedbackInfoHolder = initFeecbackInfoHolder(part_of_feedback_base_container);

        boolean editMode = isEditMode();
        boolean fromTempDraft = isFromTempDraft();
        if (editMode) {//编辑模式
            PublishData publishData = getPublishData();
            publishData.isEdit = editMode;
            publishData.id = publishInfo.feedbackId;
            publishData.draftId = publishInfo.feedbackId;// 编辑的时候使用ID作为草稿
            publishData.draftContent = publishInfo.content;
            publishData.video = publishInfo.video;
            publishData.setFeedbackData(publishInfo.feedbackData);
            publishData.fromDraft = publishInfo.fromDraft;
            publishData.dealedServerDraft = publishInfo.dealedServerDraft;
            mFeedbackTextImageHolder.fillContent(publishInfo.elementGroups, publishData.feedbackData);

            ThreadPublishInfo.EditFeedbackData data = publishInfo.feedbackData;
            mFeedbackInfoHolder.fillEditData(data);
            // A video takes the place of the image list: the list is hidden and a video holder is
            // added to video_container and bound to the stored video.
            if (publishData.video != null) {//视频
                mFeedbackTextImageHolder.setImageListVisible(false);
                mVideoHolder = initVideoHolder(video_container);
                mVideoHolder.bindVideo(publishData.video);
            }
            mInited = true;
            updatePublishStateAndCheckDraftLoadReminded();
        } else if (!fromTempDraft) {//空发帖  不加载草稿和暂存数据
            ImageFeedbackView.Adapter adapter = mFeedbackTextImageHolder.imageAdapter;
            if (adapter != null) {
                adapter.listener = mFeedbackTextImageHolder.listener;
                // Re-attaches the holder's listener and gives the adapter no images and no pending
                // uploads, so the grid starts empty.
                adapter.setData(null, null);
            }
            // Runs before mInited becomes true, so it only refreshes the send button and does not
            // write an empty form into temp data.
            getPublishCallbackAgent().onContentEdited();
            mInited = true;
        } else { //发帖 从草稿进入
            PublishData publishData = getPublishData();
            // Same filling as edit mode, except draftId is not overwritten, so a draft id passed
            // to createFragment survives.
            publishData.isEdit = editMode;
            publishData.id = publishInfo.feedbackId;
            publishData.draftContent = publishInfo.content;
            publishData.video = publishInfo.video;
            publishData.setFeedbackData(publishInfo.feedbackData);
            publishData.fromDraft = publishInfo.fromDraft;
            publishData.dealedServerDraft = publishInfo.dealedServerDraft;
            mFeedbackTextImageHolder.fillContent(publishInfo.elementGroups, publishData.feedbackData);
            ThreadPublishInfo.EditFeedbackData data = publishInfo.feedbackData;
            mFeedbackInfoHolder.fillEditData(data);
            if (publishData.video != null) {//视频
                mFeedbackTextImageHolder.setImageListVisible(false);
                mVideoHolder = initVideoHolder(video_container);
                mVideoHolder.bindVideo(publishData.video);
            }
            mInited = true;
            updatePublishStateAndCheckDraftLoadReminded();
        }
        updateDraftBtnState(tv_save);
    }

    /**
     * 日志提取弹窗
     */
    private void showLogDialog() {
        // The dialog is prefilled with the log text currently stored in PublishData, not the text
        // on screen.
        String logExtraction = getPublishData().getFeedbackLogExtraction();
        FragmentActivity activity = getActivity();
        DialogListener.SimpleDialogListener<LogDialog, String> listener = new DialogListener.SimpleDialogListener<LogDialog, String>() {
            @Override
            public void onResult(BaseDialog baseDialog, Object result, int actionId) {
                String value = (String) result;
                switch (actionId) {
                    case 1:
                        FragmentActivity activity = getActivity();
                        String pageName = getTechPageName();
                        try {
                            // If opening this URI throws, the catch opens a thread by tag instead,
                            // so the action still leads somewhere.
                            IntentUtils.openUri(activity, Uri.parse("vivolog://com.android.bbklog/main"), false);
                        } catch (Exception e) {
                            PageNavigator.openThreadDetailsByTag(activity, 1104207, pageName, "");
                        }
                        break;
                    // Action 2 copies the chosen log text into the form and triggers a save
                    // through onContentEdited.
                    case 2:
                        mFeedbackInfoHolder.logExtractionView.setText(value);
                        DialogUtils.dismissSafely(baseDialog);
                        getPublishCallbackAgent().onContentEdited();
                        break;
                }
            }

            @Override
            public void onOkClick(BaseDialog dialogView) {
            }
        };
        // A new dialog is built on every call. When the host is a BaseActionActivity, it is
        // registered through a DialogLifecycleListener.
        LogDialog dialog = new LogDialog(activity);
        if (activity instanceof BaseActionActivity) {
            BaseActionActivity baseActivity = (BaseActionActivity) activity;
            baseActivity.addLifecycleListener(new DialogLifecycleListener(dialog));
        }
        dialog.listener = listener;
        dialog.draft = logExtraction;
        DialogUtils.showSafely(dialog);
    }

    /**
     * 问题选择弹窗
     */
    private void showProblemDialog() {
        // The first call creates the dialog and its OK listener. Every call after that only
        // resyncs the selection and the list before showing it.
        if (mProblemsDialog == null) {
            FragmentActivity activity = getActivity();
            DialogListener.SimpleDialogListener<ProblemSelectorDialog, Problems> listener = new DialogListener.SimpleDialogListener<ProblemSelectorDialog, Problems>() {
                @Override
                public void onOkClick(BaseDialog baseDialog) {
                    ProblemSelectorDialog dialogView = (ProblemSelectorDialog) baseDialog;
                    // Pressing OK with nothing selected keeps the dialog open and changes nothing.
                    mProblem = dialogView.selected;
                    if (mProblem != null) {
                        mFeedbackInfoHolder.modeView.setText(mProblem.name);
                        DialogUtils.dismissSafely(dialogView);
                        getPublishCallbackAgent().onContentEdited();
                    }
                }
            };
            mProblemsDialog = new ProblemSelectorDialog(activity);
            if (activity instanceof BaseActionActivity) {
                BaseActionActivity baseActivity = (BaseActionActivity) activity;
                baseActivity.addLifecycleListener(new DialogLifecycleListener(mProblemsDialog));
            }
            mProblemsDialog.listener = listener;
        }

        // Syncs the dialog with mProblem. mProblem is flagged selected, the dialog's previous
        // selection is unflagged if it is a different object, and the cached list is handed over.
        // For example, if the dialog held A and mProblem is B, A is cleared, B is flagged and
        // becomes dialog.selected. loaded is set only for a non-empty list.
        ProblemSelectorDialog dialog = mProblemsDialog;
        List<Problems> list = mProblems;
        Problems problem = mProblem;
        if (problem != null) {
            problem.setC_selected(true);
        }
        if (!CollectionUtils.isEmptyCollection(list)) {
            dialog.loaded = true;
        }
        Problems selected = dialog.selected;
        if (selected != problem) {
            if (selected != null) {
                selected.setC_selected(false);
            }
            dialog.selected = problem;
        }
        dialog.adapter.setData(list, true, null);
        DialogUtils.showSafely(dialog);
    }


    /**
     * 机型选择弹窗
     */
    private void showProductDialog() {
        // Mirrors showProblemDialog for products: a lazily built dialog whose OK handler stores
        // selectedProduct, updates the machine label and fires onContentEdited.
        if (mProductDialog == null) {
            FragmentActivity activity = getActivity();
            DialogListener.SimpleDialogListener<ProductSelectorDialog, Problems> listener = new DialogListener.SimpleDialogListener<ProductSelectorDialog, Problems>() {
                @Override
                public void onOkClick(BaseDialog baseDialog) {
                    ProductSelectorDialog dialogView = (ProductSelectorDialog) baseDialog;
                    mProduct = dialogView.selectedProduct;
                    if (mProduct != null) {
                        mFeedbackInfoHolder.machineView.setText(mProduct.name);
                        DialogUtils.dismissSafely(dialogView);
                        getPublishCallbackAgent().onContentEdited();
                    }
                }
            };
            mProductDialog = new ProductSelectorDialog(activity);
            if (activity instanceof BaseActionActivity) {
                BaseActionActivity baseActivity = (BaseActionActivity) activity;
                baseActivity.addLifecycleListener(new DialogLifecycleListener(mProductDialog));
            }
            mProductDialog.listener = listener;
        }
        // Flags mProduct, unflags a different previous selection and passes the cached product
        // list before showing, exactly as the problem dialog does.
        ProductSelectorDialog dialog = mProductDialog;
        List<Products> list = mProducts;
        Products product = mProduct;
        if (product != null) {
            product.setC_selected(true);
        }
        if (!CollectionUtils.isEmptyCollection(list)) {
            dialog.loaded = true;
        }
        Products selected = dialog.selectedProduct;
        if (selected != product) {
            if (selected != null) {
                selected.setC_selected(false);
            }
            dialog.selectedProduct = product;
        }
        dialog.adapter.setData(list, true, null);
        DialogUtils.showSafely(dialog);
    }

    // ====================================================================================================
    // ====================================================================================================

    /**
     * 获取问题列表
     */
    private void toGetChoiceProblems(boolean show) {
        // The network is hit only while the cache is empty; with a cached list, the dialog is
        // shown directly when show is true. initData passes false to prefetch without opening
        // anything.
        if (CollectionUtils.isEmptyCollection(mProblems)) {
            ResponseCallback problemsCallback = new ResponseCallback<ResponsBean<List<Problems>>>() {

                @Override
                public void onResponse(HttpResult<ResponsBean<List<Problems>>> r) {
                    // On code 0 in edit mode, the stored problemId is looked up in the fresh tree,
                    // so mProblem becomes the list's own object whose flag the dialog reads. The
                    // label is then refreshed and the change is saved.
                    int code = ResponseUtils.getCode(r.value);
                    if (code == 0) {
                        List<Problems> list = ResponseUtils.getData(r.value);
                        mProblems = list;
                        if (isEditMode()) {
                            ThreadPublishInfo publishInfo = getThreadPublishInfo();
                            ThreadPublishInfo.EditFeedbackData feedbackData = publishInfo != null ? publishInfo.feedbackData : null;
                            if (feedbackData != null) {
                                updateProductDataState(mProblems, feedbackData.problemId);
                                if (mFeedbackInfoHolder != null) {
                                    mFeedbackInfoHolder.modeView.setText(mProblem == null ? null : mProblem.name);
                                }
                                getPublishCallbackAgent().onContentEdited();
                            }
                        }
                        if (show) {
                            showProblemDialog();
                        }
                    } else {
                        applyEditProblem();
                    }
                }

                @Override
                public void onComplete(HttpResult<ResponsBean<List<Problems>>> r, boolean canceled, boolean handled) {
                    super.onComplete(r, canceled, handled);
                    // applyEditProblem keeps an mProblem that was already matched, so reaching it
                    // after a successful match only rewrites the same label.
                    applyEditProblem();
                }

                // Edit-mode fallback. It flags the problem stored with the edit data and adopts it
                // only when nothing was matched from the list. It then sets the label, which may
                // be null, and fires onContentEdited.
                private void applyEditProblem() {
                    if (isEditMode()) {
                        ThreadPublishInfo.EditFeedbackData feedbackData = getThreadPublishInfo().feedbackData;
                        Problems problem = feedbackData.problem;
                        if (problem != null) {
                            problem.setC_selected(true);
                        }

                        if (mProblem == null) {
                            mProblem = problem;
                        }

                        if (mFeedbackInfoHolder != null) {
                            mFeedbackInfoHolder.modeView.setText(mProblem == null ? null : mProblem.name);
                        }
                        getPublishCallbackAgent().onContentEdited();
                    }
                }

                @Override
                public boolean shouldReport() {
                    return true;
                }

            };
            String baseUrl = WhiteHostManager.baseUrl;
            // The relative path is turned into a full URL with no query parameters.
            String url = WhiteHostManager.buildUrl("feedbacks/problems", new HashMap<>());
            ForumApi.sendGetRequest(this, url, problemsCallback);
        } else {
            if (show) {
                showProblemDialog();
            }
        }
    }


    /**
     * 发布反馈
     */
    private void toPublishFeedback() {
        // Returns quietly when the user is not logged in, and returns after a toast when
        // checkPublishStateWithRemind finds a missing field.
        if (!checkLogin()) {
            return;
        }
        if (!checkPublishStateWithRemind()) {
            return;
        }

        PublishData publishData = getPublishData();
        int category = publishData.getFeedbackCategoryid();
        // A missing problem or product is sent as id 0.
        int problemid = mProblem == null ? 0 : mProblem.id;
        int productid = mProduct == null ? 0 : mProduct.id;
        String phone = publishData.getFeedbackPhone();
        String logExtraction = publishData.getFeedbackLogExtraction();
        String sysVersion = publishData.getFeedbackSysVersion();
        String imei = publishData.getFeedbackImei();

        // An empty body makes the click do nothing, with no message.
        String content = mFeedbackTextImageHolder.getContent();
        if (StringUtils.isEmptyString(content)) {
            return;
        }

        boolean isEdit = isEditMode();
        ResponseCallback publishCallback = new ResponseCallback<ResponsBean<FeedbackData>>() {
            @Override
            public void onResponse(HttpResult<ResponsBean<FeedbackData>> r) {
                int code = ResponseUtils.getCode(r.value);
                if (code == 0) {
                    FeedbackData data = ResponseUtils.getData(r.value);
                    TrackRecord record = createTechReportPoint(TrackEvent.Event_PostPublishButtonClick);
                    PageTracker.trackPublishFeedback(record, isEdit, isFromDraft(), false, data);
                    // Editing a published feedback, not opened from a draft, just returns
                    // RESULT_OK to the caller. Every other success removes the local feedback
                    // draft when a draft id was set, opens the new thread and closes this screen.
                    if (!isFromDraft() && isEdit) {
                        finish(Activity.RESULT_OK, null);
                    } else {
                        if (getPublishData().draftId > 0) {
                            SpManager.getThreadDraftsAgent().getAndRemoveDraft("feedback");
                        }
                        TrackRecord resultRecord = createTechReportPoint(TrackEvent.Event_PostPublishResult_Feedback);
                        synchronized (PageTracker.class) {
                            if (resultRecord != null && !resultRecord.reported) {
                                TrackEvent event = resultRecord.type;
                            }
                        }
                        int threadId = data.id;

                        PageNavigator.openThreadDetailsFromReference(getActivity(), threadId, getTechPageName(), "");
                        finish();
                    }
                } else if (code == -40003) {
                    showMobileAuthRemind();
                } else {
                    String message = ResponseUtils.getMessage(r.value);
                    ToastUtils.show(message);
                }
            }

            @Override
            public void onRequestEnd(boolean succeed) {
                if (!succeed) {
                    ToastUtils.showRes(R.string.msg_request_failed);
                }
            }
        };

        // Video id 0 is sent when no holder exists or the holder has no video yet.
        int vid = 0;
        if (mVideoHolder != null) {
            Video video = mVideoHolder.getVideo();
            vid = video != null ? video.id : 0;
        }

        ArrayList attachmentIds = mFeedbackTextImageHolder.getImages();

        // The last argument 0 marks a real publish; saveDraftToServer sends the same fields with
        // 1. Edit mode updates the feedback id stored in PublishData instead of creating a new
        // one.
        if (!isEdit) {
            ForumApi.createFeedback(this, category, problemid, productid, content, attachmentIds, vid, phone, logExtraction, sysVersion, imei, 0, publishCallback);
        } else {
            int threadId = publishData.getFeedbackId();
            ForumApi.updateFeedback(this, threadId,  category, problemid, productid, content, attachmentIds, vid, phone, logExtraction, sysVersion, imei, 0, publishCallback);
        }
    }

    /**
     * 获取机型列表
     */
    private void toGetChoiceProductData(boolean show) {
        // Product types come from MachineUtil and are fetched only while the cache is empty. On
        // success the list is cached and, in edit mode, the stored productId is matched so
        // mProduct is the list's object, followed by a label refresh and a save.
        if (CollectionUtils.isEmptyCollection(mProducts)) {
            MachineUtil.loadMachineTypes(new MachineUtil.MachineTypeCallback() {
                @Override
                public void onSuccess(List<Products> list) {
                    mProducts = list;
                    if (isEditMode()) {
                        ThreadPublishInfo publishInfo = getThreadPublishInfo();
                        ThreadPublishInfo.EditFeedbackData feedbackData = publishInfo != null ? publishInfo.feedbackData : null;
                        if (feedbackData != null) {
                            updateProductState(mProducts, feedbackData.productId);
                            if (mFeedbackInfoHolder != null) {
                                mFeedbackInfoHolder.machineView.setText(mProduct == null ? null : mProduct.name);
                            }
                            getPublishCallbackAgent().onContentEdited();
                        }
                    }
                    if (show) {
                        showProductDialog();
                    }
                }

                @Override
                public void onFailure() {
                    // Edit-mode fallback on failure: the product stored with the edit data is
                    // flagged and adopted, with its label, only when nothing was chosen yet. This
                    // path fires no onContentEdited and never opens the dialog.
                    if (isEditMode()) {
                        Products product = getThreadPublishInfo().feedbackData.product;
                        if (product != null) {
                            product.setC_selected(true);
                        }
                        if (mProduct == null) {
                            mProduct = product;
                            if (mFeedbackInfoHolder != null) {
                                mFeedbackInfoHolder.machineView.setText(product == null ? null : product.name);
                            }
                        }
                    }
                }
            });
        } else {
            if (show) {
                showProductDialog();
            }
        }
    }

    private void updateDraftBtnsState() {
        updateDraftBtnState(tv_save);
    }


    /**
     * Publish is enabled when the edit box has text or when any image is in the pending upload
     * list. It is disabled otherwise, and also before the holder exists.
     */
    private void updateSendBtnState() {
        if (mFeedbackTextImageHolder == null) {
            if (tv_publish != null) {
                tv_publish.setEnabled(false);
            }
        } else if (!StringUtils.isEmptyText(mFeedbackTextImageHolder.contentEdit.getText())) {
            if (tv_publish != null) {
                tv_publish.setEnabled(true);
            }
        } else if (!CollectionUtils.isEmptyCollection(mFeedbackTextImageHolder.uploadItems)) {
            if (tv_publish != null) {
                tv_publish.setEnabled(true);
            }
        } else {
            if (tv_publish != null) {
                tv_publish.setEnabled(false);
            }
        }
    }

    /**
     * Searches only the second level of the tree, the children of each top-level item, so
     * top-level ids never match. The break leaves only the inner loop, so later groups are still
     * scanned and a later duplicate id would win. With no match, mProblem is left as it was.
     */
    private void updateProductDataState(List<Problems> problems, int problemId) {
        for (int i = 0, count = CollectionUtils.sizeOf(problems); i < count; i += 1) {
            Problems child = problems.get(i);

            for (int j = 0, count1 = CollectionUtils.sizeOf(child.children); j < count1; j += 1) {
                Problems inside = child.children.get(j);
                if (inside.id == problemId) {
                    mProblem = inside;
                    inside.setC_selected(true);
                    break;
                }
            }
        }
    }

    /**
     * Flat search: the first product with a matching id is flagged and becomes mProduct. With no
     * match, mProduct is left as it was.
     */
    private void updateProductState(List<Products> products, int proId) {
        for (int i = 0, count = CollectionUtils.sizeOf(products); i < count; i += 1) {
            Products child = products.get(i);
            if (child.id == proId) {
                child.setC_selected(true);
                mProduct = child;
                break;
            }
        }
    }


    //=======================================  BasePublishFragment  =======================================

    @Override
    public boolean checkPublishState() {
        // Silent check that returns false while a video or image is uploading, when PublishData
        // has no product or problem, or when the body is empty. Phone length and system version
        // are not checked here.
        if (mVideoHolder != null && mVideoHolder.isUploading()) {
            return false;
        }
        PublishData publishData = getPublishData();
        int category = publishData.getFeedbackCategoryid();
        Products product = publishData.getFeedbackProduct();
        if (product == null) {
            return false;
        }
        Problems problem = publishData.getFeedbackProblem();
        if (problem == null) {
            return false;
        }
        String phone = publishData.getFeedbackPhone();
        String sysVersion = publishData.getFeedbackSysVersion();
        String imei = publishData.getFeedbackImei();
        if (mFeedbackTextImageHolder.hasUploading()) {
            return false;
        }
        String content = mFeedbackTextImageHolder.getContent();
        CollectionUtils.isEmptyCollection(mFeedbackTextImageHolder.getImages());
        return !StringUtils.isEmptyString(content);
    }

    @Override
    public boolean checkPublishStateWithRemind() {
        // Checks in a fixed order and toasts only the first failure: product, problem, phone
        // length, system version, video upload, image uploads, body text. A phone may be empty or
        // exactly 11 characters, so 10 characters fails. Passing needs typed text in the edit box;
        // images alone are not enough.
        int msgId = 0;

        PublishData publishData = getPublishData();
        int category = publishData.getFeedbackCategoryid();
        Products product = publishData.getFeedbackProduct();
        if (product == null) {
            msgId = R.string.msg_remind_publish_feedback_machine;
        } else {
            Problems problem = publishData.getFeedbackProblem();
            if (problem == null) {
                msgId = R.string.msg_remind_publish_feedback_mode;
            } else {
                String phone = publishData.getFeedbackPhone();
                int len = StringUtils.lengthOf(phone);
                if (len != 0 && len != 11) {
                    msgId = R.string.msg_remind_publish_feedback_phone;
                } else if (StringUtils.isEmptyString(publishData.getFeedbackSysVersion())) {
                    msgId = R.string.msg_remind_publish_feedback_system_version;
                } else {
                    String imei = publishData.getFeedbackImei();
                    if (mVideoHolder != null && mVideoHolder.isUploading()) {
                        msgId = R.string.msg_remind_publish_video_loading;
                    } else if (mFeedbackTextImageHolder.hasUploading()) {
                        msgId = R.string.msg_remind_publish_img_loading;
                    } else {
                        String content = mFeedbackTextImageHolder.getContent();
                        boolean emptyText = StringUtils.isEmptyText(mFeedbackTextImageHolder.contentEdit.getText());
                        CollectionUtils.isEmptyCollection(mFeedbackTextImageHolder.getImages());

                        if (!emptyText) {
                            return true;
                        }
                        msgId = R.string.msg_remind_publish_content;
                    }
                }
            }
        }

        ToastUtils.showRes(msgId);
        return false;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_publish_feedback;
    }

    @Override
    public PageRoute getTechReportPage() {
        return PageRoute.PAGE_Publish_Feedback;
    }

    @Override
    public ThreadType getThreadType() {
        return ThreadType.TYPE_FEEDBACK;
    }

    /**
     * Prefetches both selector lists without opening dialogs, so the edit-mode labels can be
     * matched early, then sets up auto-save.
     */
    @Override
    public void initData() {
        toGetChoiceProductData(false);
        toGetChoiceProblems(false);
        initAutoSaveState();
    }

    @Override
    public void onDraftInfoUpdated() {
        // The draft banner is hidden in edit mode or when there is no draft info. Otherwise it
        // shows only while the server reports a draft that has not been handled yet.
        DraftInfo draftInfo = getDraftInfo();
        if (isEditMode() || draftInfo == null) {
            ViewUtils.setVisibilityState(rl_draft_container, false, false);
        } else {
            ViewUtils.setVisibilityState(rl_draft_container, draftInfo.hasDraft && !isServerDraftDealed(), false);
        }
    }

    @Override
    public ViewTreeObserver.OnGlobalLayoutListener initOnGlobalLayoutListener() {
        return new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Runs on every layout pass but acts only when keyboard visibility changes. With
                // the keyboard up, the send/save bar and the small placeholder are hidden and the
                // large placeholder is shown; closing the keyboard reverses this.
                boolean isSoft = InputUtils.isKeyboardVisible(getActivity());
                boolean change = isSoftShow != isSoft;
                isSoftShow = isSoft;
                if (change) {
                    if (isSoftShow) {
                        InputUtils.getSoftKeyboardHeight(getActivity().getWindow());
                        ViewUtils.setVisibilityState(l_send_or_save, false, false);
                        ViewUtils.setVisibilityState(iv_draft_place, false, false);
                        ViewUtils.setVisibilityState(iv_draft_place_large, true, false);
                    } else {
                        ViewUtils.setVisibilityState(l_send_or_save, true, false);
                        ViewUtils.setVisibilityState(iv_draft_place, true, false);
                        ViewUtils.setVisibilityState(iv_draft_place_large, false, false);
                    }
                }
            }
        };
    }

    @Override
    public PublishItemListener initPublishCallback() {
        // One listener serves every form view. Most user actions first pass
        // updatePublishStateAndCheckDraftLoadReminded and stop when it returns false.
        return new PublishItemListener.NoOpListener() {

            @Override
            public void onContentEdited() {
                // The send button is refreshed even while loading. Past the guard, the form is
                // copied into PublishData, the draft button refreshed, auto-save armed, and the
                // content marked as unsaved both locally and on the server.
                updateSendBtnState();
                //init mPublishData when load draft & edit data
                if (!mInited) {
                    return;
                }
                toSaveTemp();
                updateDraftBtnsState();
                prePareAutoSaveDraft();
                setCurrentContentSavedToDraft(false);
                setCurrentContentSavedToServerDraft(false);
            }

            @Override
            public boolean isEditable() {
                return mFeedbackTextImageHolder != null ? mFeedbackTextImageHolder.hasUploading() : false;
            }

            @Override
            public void onMachineClick() {
                if (!updatePublishStateAndCheckDraftLoadReminded()) {
                    return;
                }
                toGetChoiceProductData(true);
            }

            @Override
            public void onLogExtractionClick() {
                if (!updatePublishStateAndCheckDraftLoadReminded()) {
                    return;
                }
                showLogDialog();
            }

            /**
             * 选择问题
             */
            @Override
            public void onModeClick() {
                if (!updatePublishStateAndCheckDraftLoadReminded()) {
                    return;
                }
                toGetChoiceProblems(true);
            }

            @Override
            public Image getImage(String ident) {
                return null;
            }

            @Override
            public void onItemAdd(PublishItemView a_) {
                if (!updatePublishStateAndCheckDraftLoadReminded()) {
                    return;
                }

                showSelectPicsDlg();
            }

            @Override
            public void onTypeSelected(FeedbackPublishView a_, int type) {
                //单选
                if (!updatePublishStateAndCheckDraftLoadReminded()) {
                    return;
                }
                // Type is single choice. Setting it on the view and then calling onContentEdited
                // carries the choice into PublishData through toSaveTemp.
                a_.setType(type);
                onContentEdited();
            }

            /**
             * 清除视频
             */
            @Override
            public void onItemLongClick(VideoUnitViewHolder a_) {
                // Removes the video view, shows the image list again and drops mVideoHolder, which
                // allows choosing a video again.
                mFeedbackTextImageHolder.setImageListVisible(true);
                video_container.removeView(a_.itemView);
                mVideoHolder = null;
            }

            @Override
            public void onItemClick(VideoUnitViewHolder a_) {
                // Copies the holder's current video into PublishData, or null when there is no
                // holder.
                getPublishData().video = mVideoHolder != null ? mVideoHolder.getVideo() : null;
                Video video = getPublishData().video;
            }

            /**
             * 弹出键盘
             */
            @Override
            public void onItemTouch(PublishItemView a_, View item, boolean b) {
                // In the details form the touched child view gets the keyboard; any other item
                // uses its whole item view.
                if (a_ instanceof FeedbackPublishView) {
                    InputUtils.showKeyboard(item);
                } else {
                    InputUtils.showKeyboard(a_.itemView);
                }
            }

            /**
             * 焦点
             */
            @Override
            public void onItemFocus(PublishItemView a_, boolean b) {
                updatePublishStateAndCheckDraftLoadReminded();
            }

            /**
             * 清除图片
             */
            @Override
            public void onDeleteClick(PublishItemView a_) {
                // View type 2 holds an already uploaded image, which is removed from images. Type
                // 1 holds a pending upload, which is removed from the pending list and passed to
                // ForumApi.setHttpClients. Both rebind the grid with the current lists, and
                // onContentEdited runs even when a_ is null.
                ImageFeedbackView holder = mFeedbackTextImageHolder;
                if (a_ != null) {
                    ImageFeedbackView.FeedbackImageHolder imageItem = (ImageFeedbackView.FeedbackImageHolder) a_;
                    int type = imageItem.getItemViewType();
                    ArrayList<ImageUploadItem> pendingList = holder.uploadItems;
                    ArrayList<Image> images = holder.images;
                    ImageFeedbackView.Adapter adapter = holder.imageAdapter;
                    if (type == 2) {
                        images.remove(imageItem.item.image);
                        if (adapter != null) {
                            adapter.listener = holder.listener;
                            adapter.setData(images, pendingList);
                        }
                    } else if (type == 1) {
                        ImageUploadItem uploadItem = imageItem.item.info;
                        pendingList.remove(uploadItem);
                        ForumApi.setHttpClients(uploadItem);
                        if (adapter != null) {
                            adapter.listener = holder.listener;
                            adapter.setData(images, pendingList);
                        }
                    }
                }
                onContentEdited();
            }

            /**
             * 视频上传失败
             */
            @Override
            public void onItemChanged(VideoUnitViewHolder j_, int position) {
                // A failed upload reuses the long-click removal, so the video slot is cleared and
                // the image list returns before the toast.
                onItemLongClick(j_);
                ToastUtils.show("视频上传失败，请重新上传！");
            }

            @Override
            public void onAttachmentAdded(ImageUploadItem i_, ImageUnitViewHolder j_) {}//图片
        };
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        // Binds the toolbar and draft views and routes their clicks through the throttled mClick.
        // The form itself is built later by preparePublish.
        btn_back = (ImageView) $(R.id.btn_back);
        l_send_or_save = $(R.id.l_send_or_save);
        tv_save = $(R.id.tv_save);
        tv_auto_save = $(R.id.tv_auto_save);
        tv_publish = $(R.id.tv_publish);
        rl_draft_container = $(R.id.rl_draft_container);
        iv_draft_place_large = $(R.id.iv_draft_place_large);
        rl_draft = $(R.id.rl_draft);
        tv_draft = $(R.id.tv_draft);
        iv_draft_del = $(R.id.iv_draft_del);

        ViewUtils.setClickListenerClearTag(tv_save, mClick);
        ViewUtils.setClickListenerClearTag(tv_auto_save, mClick);
        ViewUtils.setClickListenerClearTag(btn_back, mClick);
        ViewUtils.setClickListenerClearTag(tv_publish, mClick);
        ViewUtils.setClickListenerClearTag(tv_draft, mClick);
        ViewUtils.setClickListenerClearTag(iv_draft_del, mClick);
        updateDraftBtnsState();
        updateAutoDraftBtnState(tv_auto_save);
        preparePublish();
    }

    private void preparePublish() {
        // The form is built 100 ms later and skipped if the activity was destroyed in the
        // meantime. checkDraftFromServer runs only after initPublishUI, so the holders exist when
        // a server draft is loaded.
        MainPostDelayed(new Runnable() {
            @Override
            public void run() {
                if (ActivityUtils.isDestroyed(getActivity())) return;
                initPublishUI();
                checkDraftFromServer();
            }
        }, 100L);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PageTracker.track(createTechReportPoint(TrackEvent.Event_PostPageView_Feedback));
        PublishData publishData = getPublishData();
        // When PublishData has no feedback data yet, setFeedbackId(0) is called before any form is
        // built.
        if (publishData.feedbackData == null) {
            publishData.setFeedbackId(0);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        // Clears the click forwarder's delegate and releases the video player when a video is
        // attached, before the base class tears down.
        if (mClick != null) {
            mClick.delegate = null;
        }
        if (mVideoHolder != null) {
            mVideoHolder.releasePlayer();
        }
        super.onDestroy();
    }

    @Override
    public void loadDraftDataToUI(PublishData publishData) {
        // A null draft means nothing to load, so saving is simply unlocked.
        if (publishData == null) {
            mInited = true;
            return;
        }
        ThreadPublishInfo publishInfo = getThreadPublishInfo();
        publishInfo.isEdit = publishData.isEdit;
        PublishData mPublishData = getPublishData();
        // Merges the draft into the live PublishData, then rematches problem and product by id in
        // the cached lists. If a list is not loaded yet, the draft's own object stays as the
        // selection.
        mPublishData.update(publishData);
        mProblem = mPublishData.getFeedbackProblem();
        if (mProblem != null) {
            updateProductDataState(mProblems, mProblem.id);
        }

        mProduct = mPublishData.getFeedbackProduct();
        if (mProduct != null) {
            updateProductState(mProducts, mProduct.id);
        }

        String content = publishData.draftContent;
        // The body is stored as HTML and parsed into element groups, with EmojiTextChecker
        // deciding which text pieces are emoji, before the text/image holder is refilled.
        ArrayList groups = IQOOHtmlParser.parseBasicGroups(new EmojiTextChecker(), content);
        mFeedbackTextImageHolder.fillContent(groups, mPublishData.feedbackData);

        ThreadPublishInfo.EditFeedbackData bean = ThreadPublishInfo.EditFeedbackData.createPublishFeedbackData(publishData.feedbackData);
        mFeedbackInfoHolder.fillEditData(bean);

        if (publishData.video != null) {
            mFeedbackTextImageHolder.setImageListVisible(false);
            mVideoHolder = initVideoHolder(video_container);
            mVideoHolder.bindVideo(publishData.video);
        }
        // Saving is unlocked first, so this onContentEdited writes the loaded draft back as temp
        // data and refreshes the buttons.
        mInited = true;
        getPublishCallbackAgent().onContentEdited();
    }

    @Override
    public void requestDraftDetails() {
        // Runs only when DraftInfo reports a server draft, and fetches the full feedback by its
        // id.
        DraftInfo draftInfo = getDraftInfo();
        if (draftInfo == null || !draftInfo.hasDraft) {
            return;
        }
        ResponseCallback detailCallback = new ResponseCallback<ResponsBean<FeedbackData>>() {
            private PublishData draftData;
            private ThreadPublishInfo threadInfo;

            @Override
            public Object parseResponse(Response input) throws JSONException {
                // The draft PublishData and edit info are built while parsing, so onResponse only
                // applies them. On a non-zero code both stay null and onResponse does nothing.
                ResponsBean<FeedbackData> r = (ResponsBean) super.parseResponse(input);
                if (ResponseUtils.getCode(r) == 0) {
                    FeedbackData data = ResponseUtils.getData(r);
                    draftData = PublishData.createFeedback(data, true, true);
                    threadInfo = ThreadPublishInfo.createFeedbackEdit(data);
                }
                return r;
            }

            @Override
            public void onResponse(HttpResult r) {
                // Order matters here. The thread info and draft are stored, merged and flagged
                // first, resetUI unlocks saving, and loadDraftDataToUI then refills the form. The
                // draft is marked handled last, so onDraftInfoUpdated hides the banner.
                if (draftData != null && threadInfo != null) {
                    setThreadPublishData(threadInfo);
                    setDraftPublishData(draftData);
                    //更新数据
                    getPublishData().update(draftData);
                    //标记从草稿来
                    setFromDraft(true);
                    //重置页面状态
                    resetUI();
                    loadDraftDataToUI(draftData);
                    //更新状态
                    setServerDraftDealed(true);
                    onDraftInfoUpdated();
                }
            }
        };
        ForumApi.getFeedbackDetail(draftInfo.feedbackId, detailCallback, this);
    }

    @Override
    public void onUserSelected(List<User> list) {
        // Joins nicknames with commas, each prefixed by @, and shows the result as a toast. Users
        // x and y give @x,@y. An empty list does nothing.
        if (CollectionUtils.isEmptyCollection(list)) {
            return;
        }
        boolean first = true;
        StringBuffer buffer = new StringBuffer();
        for (User user : list) {
            buffer.append(first ? "" : ",").append("@").append(user.nickname);
            first = false;
        }
        ToastUtils.show(buffer.toString());
    }

    @Override
    public void onTopicSelected(SelectorTopicInfo topic) {}

    @Override
    public void onPlateSelected(PlateItem plate) {}

    @Override
    public void onPicsSelected(List<ImageUploadItem> list) {
        if (CollectionUtils.isEmptyCollection(list)) {
            return;
        }
        // On first use, mOrder is seeded from the highest order among uploaded images and pending
        // uploads. When both are empty it stays -1, so the first upload gets order 0.
        if (mOrder < 0) {
            int index = -1;
            List<Image> images = mFeedbackTextImageHolder.images;
            for (int i = 0, cc = CollectionUtils.sizeOf(images); i < cc; i += 1) {
                Image image = images.get(i);
                index = Math.max(image.order, index);
            }
            List<ImageUploadItem> publishItems = mFeedbackTextImageHolder.uploadItems;
            for (int i = 0, cc = CollectionUtils.sizeOf(publishItems); i < cc; i += 1) {
                ImageUploadItem item = publishItems.get(i);
                index = Math.max(item.image.order, index);
            }
            mOrder = index;
        }
        ImageFeedbackView mImageFeedbackView = mFeedbackTextImageHolder;
        boolean empty = CollectionUtils.isEmptyCollection(list);
        ArrayList<ImageUploadItem> oldPendingList = mImageFeedbackView.uploadItems;

        if (!empty) {
            // New items join the pending list and the grid is rebound right away, so thumbnails
            // show while the uploads run.
            oldPendingList.addAll(list);
        }
        ImageFeedbackView.Adapter imageAdapter = mImageFeedbackView.imageAdapter;
        if (imageAdapter != null) {
            imageAdapter.listener = mImageFeedbackView.listener;
            imageAdapter.setData(mImageFeedbackView.images, oldPendingList);
        }

        for (ImageUploadItem item : list) {
            // selected is set while this item's upload runs and is cleared again in both
            // onResponse and onComplete.
            item.selected = true;
            ResponseCallback uploadCallback = new ResponseCallback<ResponsBean<UploadResult>>() {
                @Override
                public void onResponse(HttpResult<ResponsBean<UploadResult>> r) {
                    item.selected = false;
                    int code = ResponseUtils.getCode(r.value);
                    // On code 0 the upload result is attached to the item, the grid refreshed, and
                    // onAttachmentAdded plus onContentEdited raised. On an error code the message
                    // is shown and onComplete is run directly.
                    if (code == 0) {
                        UploadResult data = ResponseUtils.getData(r.value);
                        item.setUploadResult(data);

                        RecyclerView.Adapter mImageFeedbackAdapter = mFeedbackTextImageHolder.imageAdapter;
                        if (mImageFeedbackAdapter != null) {
                            mImageFeedbackAdapter.notifyDataSetChanged();
                        }
                        PublishItemListener.ForwardingListener agent = getPublishCallbackAgent();
                        if (agent != null) {
                            agent.onAttachmentAdded(item, null);
                            agent.onContentEdited();
                        }
                    } else {
                        ToastUtils.show(ResponseUtils.getMessage(r.value));
                        onComplete(null, false, false);
                    }
                }

                @Override
                public void onComplete(HttpResult<ResponsBean<UploadResult>> r, boolean canceled, boolean handled) {
                    super.onComplete(r, canceled, handled);
                    item.selected = false;
                    ImageFeedbackView feedbackView = mFeedbackTextImageHolder;
                    ArrayList<ImageUploadItem> pendingItems = feedbackView.uploadItems;
                    pendingItems.remove(item);

                    ImageFeedbackView.Adapter mImageFeedbackAdapter = feedbackView.imageAdapter;
                    if (mImageFeedbackAdapter != null) {
                        mImageFeedbackAdapter.listener = feedbackView.listener;
                        mImageFeedbackAdapter.setData(feedbackView.images, pendingItems);
                    }
                    PublishItemListener.ForwardingListener agent = getPublishCallbackAgent();
                    if (agent != null) {
                        agent.onTextFocus(null);
                        agent.onContentEdited();
                    }
                }

                @Override
                public void onCancel() {
                    onComplete(null, true, false);
                }

                @Override
                public void onEnd() {}

                @Override
                public boolean shouldReport() {
                    return true;
                }
            };
            // Items with a description go through the live attachment upload, others through the
            // plain one. ++mOrder gives each item a distinct rising order: seeded at 3, two items
            // get 4 and 5.
            boolean hasDescription = item.hasDescription;
            String path = item.path;
            if (hasDescription) {
                FileUploader.uploadLiveAttachment(item, ++mOrder, path, item.description, uploadCallback);
            } else {
                FileUploader.uploadAttachment(1, ++mOrder, uploadCallback, item, path);
            }
        }
        // Fires once after queuing, so the send button and temp data already account for the new
        // pending items.
        getPublishCallbackAgent().onContentEdited();
    }

    // ====================================================================================================
    // ====================================================================================================

    @Override
    public void showSelectPicsDlg() {
        // Action 1 opens the camera and action 2 the gallery. Action 3 opens the video picker only
        // after the draft reminder check passes and only when no video is attached.
        SelectPicsDialog dlg = SelectPicsDialog.create(getActivity(), false, new DialogListener.SimpleDialogListener<SelectPicsDialog, Object>() {
            @Override
            public void onResult(BaseDialog picsDialog, Object o, int actionId) {
                switch (actionId) {
                    case 1:
                        toOpenCameraByCheckStoragePermission(true);
                        break;
                    case 2:
                        openPicSelectorByCheckPermission(true, false);
                        break;
                    case 3:
                        if (updatePublishStateAndCheckDraftLoadReminded()) {
                            if (mVideoHolder != null) {
                                ToastUtils.show("已存在视频内容");
                            } else {
                                openVideoSelectorByCheckPermission(true);
                            }
                        }
                        break;
                }
            }
        });
        // For feedback with no image uploading or attached, labels for image and video upload are
        // set and the video option is shown. Otherwise the dialog's own setUploadText is used.
        if (getThreadType() == ThreadType.TYPE_FEEDBACK) {
            ArrayList imageIds = mFeedbackTextImageHolder != null ? mFeedbackTextImageHolder.getImages() : null;
            boolean hasMaxImages = (mFeedbackTextImageHolder.hasUploading() || !CollectionUtils.isEmptyCollection(imageIds));
            if (!hasMaxImages) {
                dlg.galleryText.setText("上传图片");
                dlg.videoText.setText("上传视频");
                ViewUtils.setVisibilityState(dlg.videoText, true, false);
                ViewUtils.setVisibilityState(dlg.videoView, true, false);
            } else {
                dlg.setUploadText();
            }
        } else {
            dlg.setUploadText();
        }
        DialogUtils.showSafely(dlg);
    }


    @Override
    public void cancleDraftData(PublishData publishData) {
        // Declining a draft only unlocks saving; the form keeps what it has.
        mInited = true;
    }

    @Override
    public void checkDraftState() {
        // The stored feedback draft is read with getAndRemoveDraft and kept as pending draft data
        // only for a new post, meaning not edit and id 0. A missing or non-matching draft unlocks
        // saving at once.
        PublishData bean = JsonUtils.fromJson(SpManager.getThreadDraftsAgent().getAndRemoveDraft("feedback"), PublishData.class);
        // 仅发帖时
        if (bean != null && !bean.isEdit && bean.id == 0) {
            setDraftPublishData(bean);
        } else {
            mInited = true;
        }
        updateDraftBtnsState();
    }

    @Override
    public boolean checkHasContent(PublishData publishData) {
        // Edit mode always counts as content. Otherwise a title or body, or any detail (imei,
        // phone, system version, log text, problem, product, attachments), counts; empty strings
        // and empty collections do not.
        if (publishData == null) {
            return false;
        } else if (publishData.isEdit ||
            !StringUtils.isEmptyString(publishData.title) ||
            !StringUtils.isEmptyString(publishData.draftContent)) {
            return true;
        } else {
            PublishData.PublishFeedbackData data = publishData.feedbackData;
            return data != null && (!StringUtils.isEmptyString(data.imei) ||
                !StringUtils.isEmptyString(data.phone) ||
                !StringUtils.isEmptyString(data.sysVersion) ||
                !StringUtils.isEmptyString(data.logExtraction) ||
                data.problem != null ||
                data.product != null ||
                !CollectionUtils.isEmptyCollection(data.attachments));
        }
    }

    @Override
    public boolean checkHasDraftableContent(PublishData draft) {
        // Only body text makes a draft worth loading; details alone do not.
        return !StringUtils.isEmptyString(draft.draftContent);
    }

    @Override
    public void toSaveTemp() {
        // Copies every form field into PublishData, passing texts through toStringSafe, so both
        // holders must already be built. The body comes from the holder's getContent and the
        // attachments from its image list.
        PublishData publishData = getPublishData();
        publishData.threadType = getThreadType();
        publishData.setFeedbackProblem(mProblem);
        publishData.setFeedbackProduct(mProduct);
        publishData.setFeedbackType(mFeedbackInfoHolder.selectedType);
        publishData.setFeedbackPhone(StringUtils.toStringSafe(mFeedbackInfoHolder.phoneEdit.getText()));
        String text = StringUtils.toStringSafe(mFeedbackInfoHolder.logExtractionView.getText());
        publishData.setFeedbackLogExtraction(text);
        publishData.setFeedbackSysVersion(StringUtils.toStringSafe(mFeedbackInfoHolder.appVersionEdit.getText()));
        publishData.setFeedbackImei(StringUtils.toStringSafe(mFeedbackInfoHolder.imeiEdit.getText()));
        publishData.draftContent = mFeedbackTextImageHolder.getContent();
        publishData.feedbackData.attachments = mFeedbackTextImageHolder.getImages();
    }

    @Override
    public void toSaveDraft(boolean toSaveAsDraft, boolean draftSaved) {
        PublishData publishData = getPublishData();
        publishData.threadType = getThreadType();
        if (checkHasContent(publishData)) {
            // The first local save stamps draftId with the current time in milliseconds, and later
            // saves keep that id. The JSON is stored under the key feedback, the same key
            // checkDraftState reads.
            if (publishData.draftId <= 0) {
                publishData.draftId = DateUtils.currentTimeMillis();
            }
            SpManager.getThreadDraftsAgent().saveDraft(JsonUtils.toJson(publishData, false), "feedback");
            setCurrentContentSavedToDraft(true);
            if (toSaveAsDraft) {
                ToastUtils.Builder builder = new ToastUtils.Builder();
                builder.setLayout(R.layout.toast_view_draft_saved);
                ToastUtils.showCustom(builder);
            }
        } else if (toSaveAsDraft) {
            ToastUtils.showRes(R.string.msg_draft_nothing);
        }
    }

    @Override
    public void saveDraftToServer(boolean autoSave, boolean toSaveAsDraft, boolean goPrev, boolean again) {
        if (!checkLogin()) {
            return;
        }
        // Only one server save runs at a time; a second request while the flag is set gets a toast
        // and is dropped.
        if (isDraftSaving) {
            ToastUtils.show("草稿正在保存，请稍后再试");
            return;
        }

        PublishData publishData = getPublishData();
        int category = publishData.getFeedbackCategoryid();
        int problemid = mProblem == null ? 0 : mProblem.id;
        int productid = mProduct == null ? 0 : mProduct.id;
        String phone = publishData.getFeedbackPhone();
        String logExtraction = publishData.getFeedbackLogExtraction();
        String sysVersion = publishData.getFeedbackSysVersion();
        String imei = publishData.getFeedbackImei();

        String content = mFeedbackTextImageHolder.getContent();

        boolean isEdit = isEditMode();
        ResponseCallback draftSaveCallback = new ResponseCallback<ResponsBean<FeedbackData>>() {
            private ThreadPublishInfo threadInfo;
            private PublishData draftData;

            @Override
            public void onEnd() {
                endAutoDraftState();
            }

            // Clears the saving flag before anything else, so a retry can start. When not
            // cancelled, again=true retries once with again=false; otherwise goPrev closes the
            // screen.
            @Override
            public void onComplete(HttpResult<ResponsBean<FeedbackData>> r, boolean canceled, boolean handled) {
                isDraftSaving = false;
                super.onComplete(r, canceled, handled);
                if (!canceled) {
                    if (again) {
                        saveDraftToServer(autoSave, toSaveAsDraft, goPrev, false);
                    } else if (goPrev) {
                        finish();
                    }
                }
            }

            @Override
            public void onRequestEnd(boolean succeed) {
                if (!succeed) {
                    if (again) {
                        ToastUtils.showRes(R.string.msg_request_failed);
                    }
                }
            }

            // On code 0 without goPrev, the server's copy becomes the current draft: stored,
            // merged, marked as from draft and saved, with the banner updated. Explicit saves then
            // get the draft-saved toast and auto-saves a short text. With goPrev the screen just
            // closes.
            @Override
            public void onResponse(HttpResult<ResponsBean<FeedbackData>> r) {
                isDraftSaving = false;
                int code = ResponseUtils.getCode(r.value);
                if (code == 0) {
                    FeedbackData data = ResponseUtils.getData(r.value);
                    {
                        TrackRecord record = createTechReportPoint(TrackEvent.Event_PostPublishButtonClick);
                        boolean isFromDraft = isFromDraft();
                        PageTracker.trackPublishFeedback(record, isEdit, isFromDraft, true, data);
                    }
                    if (!goPrev) {//返回时不更新草稿
                        if (draftData != null && threadInfo != null) {
                            setThreadPublishData(threadInfo);
                            setDraftPublishData(draftData);
                            getPublishData().update(draftData);
                            setFromDraft(true);
                            updateDraftBtnsState();
                            setCurrentContentSavedToServerDraft(true);
                            //更新状态
                            setServerDraftDealed(true);
                            onDraftInfoUpdated();
                            if (toSaveAsDraft) {
                                ToastUtils.Builder builder = new ToastUtils.Builder();
                                builder.setLayout(R.layout.toast_view_draft_saved);
                                ToastUtils.showCustom(builder);
                            } else if (autoSave) {
                                ToastUtils.show("已自动保存草稿");
                            }
                        }
                    } else {
                        finish();
                    }
                } else if (again) {
                    saveDraftToServer(autoSave, toSaveAsDraft, goPrev, false);
                } else if (goPrev) {
                    finish();
                }
            }

            @Override
            public Object parseResponse(Response input) throws JSONException {
                // Same parsing as requestDraftDetails: the draft data and edit info are prepared
                // here only on code 0.
                ResponsBean<FeedbackData> r = (ResponsBean) super.parseResponse(input);
                if (ResponseUtils.getCode(r) == 0) {
                    FeedbackData data = ResponseUtils.getData(r);
                    draftData = PublishData.createFeedback(data, true, true);
                    threadInfo = ThreadPublishInfo.createFeedbackEdit(data);
                }
                return r;
            }
        };

        int vid = 0;
        if (mVideoHolder != null) {
            Video video = mVideoHolder.getVideo();
            if (video != null) {
                vid = video.id;
            }
        }
        ArrayList attachmentIds = mFeedbackTextImageHolder.getImages();
        // The flag is set right before sending. The last argument 1 marks this as a draft save
        // rather than a publish.
        isDraftSaving = true;
        if (!isEdit) {
            ForumApi.createFeedback(this, category, problemid, productid, content, attachmentIds, vid, phone, logExtraction, sysVersion, imei, 1, draftSaveCallback);
        } else {
            int threadId = publishData.getFeedbackId();
            ForumApi.updateFeedback(this, threadId,  category, problemid, productid, content, attachmentIds, vid, phone, logExtraction, sysVersion, imei, 1, draftSaveCallback);
        }
    }

    @Override
    public int draftType() {
        return 100;
    }

    @Override
    public View getDraftSaveBtn() {
        return tv_draft;
    }


    @Override
    public void onVideoSelected(VideoUploadItem item) {
        // Hides the image list and binds a new video holder to the upload item's state.
        mFeedbackTextImageHolder.setImageListVisible(false);
        mVideoHolder = initVideoHolder(video_container);
        mVideoHolder.bindState(item);
    }

    @Override
    public View getAutoSaveBtn() {
        return tv_auto_save;
    }

    @Override
    public int getMaxImageCount() {
        // Free image slots out of 9, counting pending uploads plus the images the adapter holds.
        // Three shown and two pending leave 4. With no adapter, or before the holder exists, all 9
        // are returned.
        int count = 9;
        if (mFeedbackTextImageHolder != null) {
            ImageFeedbackView.Adapter adapter = mFeedbackTextImageHolder.imageAdapter;
            int used;
            if (adapter == null) {
                used = 0;
            } else {
                int shown = CollectionUtils.sizeOf(adapter.images);
                used = CollectionUtils.sizeOf(mFeedbackTextImageHolder.uploadItems) + shown;
            }
            count = 9 - used;
        }
        return count;
    }

    @Override
    public void resetUI() {
        // Only unlocks saving. In requestDraftDetails it runs just before loadDraftDataToUI
        // refills the views.
        mInited = true;
    }

    public static FeedbackPublishFragment createFragment(ThreadPublishInfo publishInfo) {
        FeedbackPublishFragment fragment = new FeedbackPublishFragment();
        // A null publishInfo is simply not stored on the new fragment.
        if (publishInfo != null) {
            fragment.setThreadPublishData(publishInfo);
        }
        return fragment;
    }

    public static FeedbackPublishFragment createFragment(ThreadPublishInfo publishInfo, long draftId) {
        FeedbackPublishFragment fragment = createFragment(publishInfo);
        // Puts the draft id on the new fragment's PublishData; the temp-draft path in
        // initPublishUI leaves it untouched.
        PublishData publishData = fragment.getPublishData();
        publishData.draftId = draftId;
        return fragment;
    }

    /**
     * 点击
     */
    private ClickForwarder.ThrottledClickForwarder mClick = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
        @Override
        public void onThrottledClick(View view) {
            // Dispatches throttled clicks by comparing view identity. Loading or deleting a draft
            // must first pass the draft reminder check. The auto-save toggle turns auto-save off
            // directly when selected, but asks for confirmation before turning it on.
            if (view == btn_back) {
                checkDraftFinish();
            } else if (view == tv_publish) {
                toPublishFeedback();
            } else if (view == tv_draft) {
                if (!updatePublishStateAndCheckDraftLoadReminded()) {
                    return;
                }
                showLoadDraftRemind();
            } else if (view == iv_draft_del) {
                if (!updatePublishStateAndCheckDraftLoadReminded()) {
                    return;
                }
                showDeleteDraftRemind();
            } else if (view == tv_auto_save) {
                if (tv_auto_save.isSelected()) {
                    updateUserAutoSave(false);
                } else {
                    showAutoSaveRemind();
                }
            } else if (view == tv_save) {
                showSaveRemind();
            }
        }
    });


}
