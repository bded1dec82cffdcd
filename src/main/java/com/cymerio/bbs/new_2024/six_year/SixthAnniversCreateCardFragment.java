/*
 * Drives a three-stage screen for making the user's card: an upload stage where one photo is
 * picked, a creating stage that shows a GIF while polling the server, and a result stage that
 * shows the finished card. restart, checkAIResult, toCreateCard and switchToShowMakesureCard each
 * set the visibility of all three stage roots. On start, initData fetches the user's card and the
 * home data, and the card reply either shows the result or starts polling every two seconds until
 * the server reports finished. Submitting crops the shown photo, saves it and uploads it, and
 * CreateCardCallback moves the flow into polling or a new card fetch. Counts and the anniversary
 * switch from each reply's meta are kept on the fragment and read by the parts.
 */
package com.cymerio.bbs.new_2024.six_year;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.reflect.TypeToken;
import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.cymerio.bbs.browse.GalleryHelper;
import com.cymerio.bbs.new_2024.six_year.cards.SixthAnniversUserIdCardView;
import com.cymerio.bbs.new_2024.six_year.clip.ZoomClipImageView;
import com.cymerio.bbs.new_2024.six_year.danmu.BarrageView;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.utils.UiUtils;
import com.cymerio.bbs.utils.UriResolver;
import com.cymerio.bbs.widgets.flowlayout.FlowLayout;
import com.leaf.base_app.activity.manager.ActivityStackManager;
import com.leaf.base_app.activity.manager.BaseActionActivity;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.net.response.beans.Image;
import com.leaf.net.response.beans.SixthAnnverCreateInitData;
import com.leaf.net.response.beans.UploadSixthAnnverCardInfo;
import com.leaf.net.response.beans.UploadSixthAnnverResult;
import com.leaf.net.response.beans.base.ResponsBean;

import lifecycle.ActivityUtils;
import app.api.FileUploader;
import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.WhiteHostManager;
import app.net.ResponseCallback;
import camera.CameraFileHelper;
import app.click.ClickForwarder;
import density.DensityUtils;
import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;
import dialog.DialogLifecycleListener;
import app.dialogs.RetryUploadDialog;
import app.dialogs.SixthAnniverDialog;
import app.filter.RejectAllFilter;
import form.FormParams;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import app.http.HttpResult;
import image.ImageConfig;
import image.ImageLoader;
import format.CountTextUtils;
import imageopts.ImageViewOptions;
import app.api.JsonUtils;
import app.upload.media.ImageUploadItem;
import app.upload.media.LocalImageUploadItem;
import app.model.StringPair;
import app.format.NumberFormatter;
import com.cymerio.bbs.live_photo.v1.PermissionHelper;
import permission.SdkVersionUtils;
import permission.PermissionRationaleHandler;
import app.res.AppContext;
import bitmap.BitmapSaver;
import app.dialog3.SelectPicsDialog;
import source.ImageDataSource;
import app.span.style.StyleSpan;
import target.ImageTarget;
import app.text.CollectionUtils;
import app.text.DateUtils;
import app.text.IntentUtils;
import app.text.StringUtils;
import toast.ToastUtils;
import app.image.transform.CropRectTransform;
import app.image.transform.UnitSizeTransform;
import app.ui.ViewUtils;
import app.ui.WindowUtils;
import ui.selector.UploadRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 酷客身份证生成界面
 **/
public class SixthAnniversCreateCardFragment extends IQOOBaseFragment<Void> {

    private View tv_back_to_main;
    private FrameLayout video_container;
    private Toolbar toolbar;
    private ViewGroup l_actionbar;
    /**
     * Taken from reply meta. updateUI uses it to show or hide the back-to-home button.
     */
    boolean mAnniversarySwitch;
    @Override
    public Void dealJsonData(String json) {
        return null;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_sixth_annivers_create_card;
    }

    /**
     * Home data stored by initData. refreshDanmu reads its cardShare list and returns early while
     * this is null.
     */
    private SixthAnnverCreateInitData mSixthAnnverCreateInitData;
    // 总人数
    int mTotalCount;
    // 总分享数
    int mTotalCardShareCount;

    /**
     * The three parts are created with the fragment but hold no views until initView calls
     * initPart on each, so their view fields are null before that.
     */
    final UploadPart mUploadPart = new UploadPart();
    final CreatingPart mCreatingPart = new CreatingPart();
    final CreatedResultPart mCreatedResultPart = new CreatedResultPart();

    /**
     * Latest paint progress or submit result; restart sets it to null.
     */
    UploadSixthAnnverResult mUploadSixthAnnverResult;

    /**
     * Card details from getUserCardInfo. showRestartDialog and the share click read it, and
     * restart sets it to null, so the restart dialog does nothing after a restart until a new
     * fetch succeeds.
     */
    UploadSixthAnnverCardInfo mUploadSixthAnnverCardInfo;

    /**
     * The one picture chosen for upload, set by UploadPart.setPictures and cleared by restart and
     * CreateCardCallback.onError. The create button does nothing while it is null.
     */
    LocalImageUploadItem mPictureMode;

    @Override
    public void initData() {

        // Passing true lets a -17001 reply send the screen to the upload stage. The home request
        // below is sent right after without waiting for this reply.
        getUserCardInfo(true);

        // The home reply only fills the counts and the barrage; it never changes which stage is
        // visible.
        ResponseCallback<ResponsBean<SixthAnnverCreateInitData>> callback = new ResponseCallback<ResponsBean<SixthAnnverCreateInitData>>() {
            @Override
            public final void onResponse(HttpResult<ResponsBean<SixthAnnverCreateInitData>> httpResult) {
                if (ResponseUtils.getCode(httpResult.value) == 0) {
                    SixthAnnverCreateInitData data = ResponseUtils.getData(httpResult.value);
                    if (data != null) {
                        mSixthAnnverCreateInitData = data;
                        // Each meta field keeps its previous value when the reply has no meta. The
                        // same pattern is used in getUserCardInfo and CreateCardCallback.
                        mTotalCount = ResponseUtils.getMeta(httpResult.value)!=null?ResponseUtils.getMeta(httpResult.value).cardCount:mTotalCount;
                        mTotalCardShareCount = ResponseUtils.getMeta(httpResult.value)!=null?ResponseUtils.getMeta(httpResult.value).cardShareCount:mTotalCardShareCount;
                        mAnniversarySwitch = ResponseUtils.getMeta(httpResult.value)!=null?ResponseUtils.getMeta(httpResult.value).anniversarySwitch:mAnniversarySwitch;
                        // The barrage is refreshed here because refreshDanmu returns early until
                        // mSixthAnnverCreateInitData has been stored.
                        UploadPart.showCardCount(mUploadPart, mTotalCount);
                        mUploadPart.refreshDanmu();
                    }
                }
            }
        };
        WhiteHostManager.initParams();
        ForumApi.sendGetRequest(getActivity(), WhiteHostManager.buildApiUrl(4, "kuke-id-card/home", null), callback);
    }

    @Override
    public void initView(View view) {
        tv_back_to_main = $(R.id.tv_back_to_main);
        l_actionbar = (ViewGroup) $(R.id.l_actionbar);
        // The status bar height is used as the top padding of the action bar.
        int statusBarHeight = WindowUtils.getStatusBarHeight(getContext());
        l_actionbar.setPadding(0,statusBarHeight,0,0);
        //导航按钮点击事件
        toolbar = (Toolbar) $(R.id.toolbar);
        toolbar.setNavigationOnClickListener(getActionBarClick());

        // The parts must be initialized before the visibility calls below, which read their root
        // and container fields.
        mUploadPart.initPart(this);
        mCreatingPart.initPart(this);
        mCreatedResultPart.initPart(this);

        // All three stages start hidden, and the first network reply decides which one appears.
        ViewUtils.setVisibilityState(mUploadPart.root, false, false);
        ViewUtils.setVisibilityState(mCreatingPart.container, false, false);
        ViewUtils.setVisibilityState(mCreatedResultPart.root, false, false);
        //返回周年庆首页按钮
        ViewUtils.setVisibilityState(tv_back_to_main, false, false);
        // The back-to-home button is only shown later by updateUI, and only when
        // mAnniversarySwitch is true.
        ViewUtils.setClickListenerClearTag(tv_back_to_main, mClickAgent);
    }

    /**
     * Fragment-level forwarder. Only tv_back_to_main is registered with it, so any other view is
     * ignored.
     */
    private ClickForwarder mClickAgent = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
        @Override
        public final void onThrottledClick(View v) {
            if (v == tv_back_to_main) {
                backToHomeKv();
                return;
            }
        }
    });

    // 关闭周年庆首页之上的页面，栈中没有首页时打开首页
    private void backToHomeKv() {
        List<Activity> activities = ActivityStackManager.copyActivities();
        List<Activity> activityList = new ArrayList<>();
        boolean hasKvActivity = false;
        int sz = CollectionUtils.sizeOf(activities);
        // Walks the list from its last entry backward, collecting each activity until it meets the
        // first SixthAnniversKVActivity. For a list [A, KV, B, C] it collects C and B and then
        // stops.
        for (int i = sz - 1; i >= 0; --i) {
            Activity activity = activities.get(i);
            if (activity instanceof SixthAnniversKVActivity) {
                hasKvActivity = true;
                break;
            }
            activityList.add(activity);
        }

        // Only the collected activities after the KV page are finished. When no KV page is in the
        // list, nothing is finished and a new KV activity is started instead.
        if (hasKvActivity) {
            for (Activity activity : activityList) {
                ActivityUtils.finishActivity(activity);
            }
        } else {
            IntentUtils.startIntent(getActivity(),
                    new Intent(getActivity(), SixthAnniversKVActivity.class));
        }
    }

    /**
     * Fetches the user's card. On success it stores the info and meta counts, then either shows
     * the result stage or moves to the creating stage. changeState only decides whether a -17001
     * reply restarts the upload stage; any other failure just shows the server message.
     */
    final void getUserCardInfo(boolean changeState) {

        ResponseCallback<ResponsBean<UploadSixthAnnverCardInfo>> callback = new ResponseCallback<ResponsBean<UploadSixthAnnverCardInfo>>() {
            @Override
            public final void onResponse(HttpResult<ResponsBean<UploadSixthAnnverCardInfo>> httpResult) {
                int code = ResponseUtils.getCode(httpResult.value);
                if (code == 0) {
                    UploadSixthAnnverCardInfo info = ResponseUtils.getData(httpResult.value);
                    mUploadSixthAnnverCardInfo = info;
                    mTotalCount = ResponseUtils.getMeta(httpResult.value)!=null?ResponseUtils.getMeta(httpResult.value).cardCount:mTotalCount;
                    mTotalCardShareCount = ResponseUtils.getMeta(httpResult.value)!=null?ResponseUtils.getMeta(httpResult.value).cardShareCount:mTotalCardShareCount;
                    mAnniversarySwitch = ResponseUtils.getMeta(httpResult.value)!=null?ResponseUtils.getMeta(httpResult.value).anniversarySwitch:mAnniversarySwitch;
                    UploadPart.showCardCount(mUploadPart, mTotalCount);
                    // A finished card that is not deleted goes straight to the result stage.
                    // Anything else, including an unfinished card, goes to the creating stage and
                    // polling.
                    if (info.isFinished && !info.isDeleted) {
                        // 获取用户信息完毕，且身份证已经生成
                        switchToShowMakesureCard();
                    } else {
                        checkAIResult(changeState);
                    }
                } else if (code == -17001 && changeState) {
                    restart();
                } else {
                    showToast(ResponseUtils.getMessage(httpResult.value));
                }
            }
        };

        ForumApi.getIdCardDetail(SpManager.getUserSettings().getUserId(), callback, getActivity());

    }

    /**
     * Shows the creating stage, starts its GIF and schedules one progress request two seconds
     * later. requestCheckAPIResult calls back here while the card is unfinished, so the two poll
     * every two seconds until the server reports finished or returns an error.
     */
    final void checkAIResult(boolean changeState) {
        // 转菊花
        ViewUtils.setVisibilityState(mUploadPart.root, false, false);
        ViewUtils.setVisibilityState(mCreatingPart.container, true, false);
        ViewUtils.setVisibilityState(mCreatedResultPart.root, false, false);

        mCreatingPart.refreshCardImage(true);

        MainPostDelayed(new Runnable() {
            @Override
            public final void run() {
                requestCheckAPIResult(false);
            }
        }, 2000);
    }

    /**
     * Asks for paint progress. Finished and deleted restarts the upload stage, while finished and
     * kept fetches the card again, which then shows the result. A -17002 reply shows the demo
     * dialog, a toast 500 ms later and then restarts, and any other code restarts.
     */
    private void requestCheckAPIResult(boolean changeState) {
        ResponseCallback<ResponsBean<UploadSixthAnnverResult>> callback = new ResponseCallback<ResponsBean<UploadSixthAnnverResult>>() {

            @Override
            public final void onResponse(HttpResult<ResponsBean<UploadSixthAnnverResult>> httpResult) {
                int code = ResponseUtils.getCode(httpResult.value);
                if (code == 0) {
                    UploadSixthAnnverResult data = ResponseUtils.getData(httpResult.value);
                    mUploadSixthAnnverResult = data;
                    if (!data.isFinished) {
                        // Example: queueAhead 5 shows the waiting text, and the next progress
                        // request follows two seconds later.
                        mCreatingPart.updateQueueText(data.queueAhead);
                        checkAIResult(false);
                    } else {
                        if (data.isDeleted) {
                            restart();
                        } else {
                            getUserCardInfo(false);
                        }
                    }
                } else if (code == -17002) {
                    UploadPart.showDemo(mUploadPart);
                    String msg = ResponseUtils.getMessage(httpResult.value);
                    // The toast is posted 500 ms after the demo dialog is shown. ShowToastRunnable
                    // keeps the message until then.
                    MainPostDelayed(new ShowToastRunnable(msg), 500);

                    restart();
                } else {
                    restart();
                }
            }
        };

        WhiteHostManager.initParams();
        ForumApi.sendGetRequest(getActivity(), WhiteHostManager.buildApiUrl(4, "kuke-id-card/paint/progress", null), callback);
    }

    /**
     * Returns to an empty upload stage and forgets both server results. A later restart dialog or
     * share click then has no card info until getUserCardInfo succeeds again.
     */
    private void restart() {
        ViewUtils.setVisibilityState(mUploadPart.root, true, false);
        ViewUtils.setVisibilityState(mCreatingPart.container, false, false);
        ViewUtils.setVisibilityState(mCreatedResultPart.root, false, false);

        mUploadPart.restart();
        mUploadSixthAnnverResult = null;
        mUploadSixthAnnverCardInfo = null;
    }

    /**
     * Shows the creating stage, then submits. With changeStyle true no picture is used (the
     * restart dialog passes null), and a form with changeStyle=1 goes to the submit endpoint;
     * otherwise the shown photo is cropped and uploaded.
     */
    private void toCreateCard(LocalImageUploadItem picture, boolean changeStyle) {

        ViewUtils.setVisibilityState(mUploadPart.root, false, false);
        ViewUtils.setVisibilityState(mCreatingPart.container, true, false);
        ViewUtils.setVisibilityState(mCreatedResultPart.root, false, false);

        mCreatingPart.refreshCardImage(true);

        // changeStyle is passed both as changeStyle and as changeStyleFlag, and the flag decides
        // whether onError resets the upload stage.
        CreateCardCallback callback = new CreateCardCallback(this, changeStyle, picture, changeStyle);

        if (changeStyle) {
            String url = WhiteHostManager.buildApiUrl(4, "kuke-id-card/paint/submit", null);

            FormParams.Builder paramsBuilder = new FormParams.Builder();
            paramsBuilder.setContentType(FormParams.CONTENT_TYPE);
            paramsBuilder.addParam("changeStyle", "1");

            FormParams formParams = paramsBuilder.build();

            ForumApi.sendTypedRequest(picture, url, formParams, callback);

        } else {
            // note starts as the original path, so the branch without a view uploads the uncropped
            // file.
            picture.note = picture.path;
            ZoomClipImageView imageView = mUploadPart.cardImage;
            if (imageView != null) {
                // 按图片当前的显示区域裁剪后再上传
                RectF rect = imageView.getDisplayRect();
                int destWidth = imageView.getMeasuredWidth();
                int destHeight = imageView.getMeasuredHeight();
                getActivity();
                // The crop transform takes the view's display rect as cropRect and its measured
                // size as the unit size. ClipLoadCallback then saves the transformed bitmap and
                // submits that file.
                CropRectTransform transform = new CropRectTransform();
                transform.unitWidth = destWidth;
                transform.unitHeight = destHeight;
                transform.cropRect = rect;

                ImageLoader.load(getActivity(), picture.note, 0, 0, 0, 0, true, new ClipLoadCallback(picture, callback), null, transform);
            } else {
                // Without the preview view, the original path is submitted as is.
                FileUploader.submitPaint(picture, picture.note, callback);
            }
        }
    }

    /**
     * Shows the result stage. The creating stage fades out over 500 ms instead of hiding at once,
     * and updateUI fills the card from mUploadSixthAnnverCardInfo before the pop-in animation.
     */
    private void switchToShowMakesureCard() {
        ViewUtils.setVisibilityState(mUploadPart.root, false, false);
        ViewUtils.setVisibilityState(mCreatedResultPart.root, true, false);
        mCreatingPart.fadeOutAndHide();
        mCreatedResultPart.updateUI(mUploadSixthAnnverCardInfo);
    }

    /**
     * Draws the user's card and the info strip onto the background image and saves the result to
     * the gallery. The card bitmap is taken on the calling thread, the decoding, drawing and file
     * work run in WorkPost, and the outcome toast is posted back with MainPost.
     */
    final void save() {
        View resultView = mCreatedResultPart.resultCardOfUser;
        if (resultView == null) {
            return;
        }
        // The cache is built here so the worker receives a bitmap that is already drawn. A null or
        // recycled bitmap makes the worker return without saving or showing a toast.
        resultView.setDrawingCacheEnabled(true);
        resultView.buildDrawingCache();
        Bitmap cardBitmap = resultView.getDrawingCache();
        WorkPost(new Runnable() {
            @Override
            public final void run() {
                if (cardBitmap == null || cardBitmap.isRecycled()) {
                    return;
                }
                //将生成的身份证和背景合成图片
                Bitmap bgBitmap = BitmapFactory.decodeResource(AppContext.getResources(), R.mipmap.ic_sixth_ann_bg);
                //提取背景图片的宽高
                int bgWidth = bgBitmap.getWidth();
                int bgHeight = bgBitmap.getHeight();
                //身份证可显示的最大宽高
                int realShowWidth = Math.round(bgWidth * 1.0f * 6.5f / 8.0f);
                int realShowHeight = Math.round(bgHeight * 1.0f * 7f / 8.0f);

                //计算身份证的要显示的宽高
                int cardBitmapWidth = cardBitmap.getWidth();
                int cardBitmapHeight = cardBitmap.getHeight();

                //宽或高为0时无法计算比例
                if (cardBitmapWidth == 0 || cardBitmapHeight == 0) {
                    return;
                }
                // scale is height over width. A 900x1200 card gives 1.333, so at width 878 its
                // height is 1171; that is under 2100, so the width-based size is kept.
                float scale = cardBitmapHeight * 1.0f / cardBitmapWidth;
                int realCardShowWidth = realShowWidth;
                int realCardShowHeight = Math.round(realCardShowWidth * scale);
                //按宽度算出的高度超出上限时，按高度重新计算显示的宽度
                if (realCardShowHeight > realShowHeight) {
                    realCardShowWidth = Math.round(realShowHeight / scale);
                    realCardShowHeight = realShowHeight;
                }
                Bitmap bitmap = BitmapFactory.decodeResource(AppContext.getResources(), R.mipmap.ic_sixth_save_infos);
                //信息栏位图的宽高
                int rightInfosBitmapWidth = bitmap.getWidth();
                int rightInfosBitmapHeight = bitmap.getHeight();
                //按信息栏位图的宽高比计算显示高度
                int rightInfosRealShowWidth = Math.round(0.7722222f * bgWidth);
                // The strip width is 0.7722222 of the background width, and its height keeps the
                // strip's own ratio. A 1000x500 strip on a 1080-wide background becomes 834x417.
                int rightInfosRealShowHeight = Math.round(rightInfosRealShowWidth / (rightInfosBitmapWidth * 1.0f / rightInfosBitmapHeight));

                //身份证与信息栏之间的距离
                int cardInfosGap = Math.round(0.0425f * bgHeight);
                //内容在背景中居中时的上边距
                int centerTopOffset = Math.round((bgHeight - realCardShowHeight - cardInfosGap - rightInfosRealShowHeight) / 2);
                //信息栏下方的边距
                int infosBgOffset = Math.round(bgHeight * 0.0675f);
                //身份证的顶部距离，取两者中较小的
                int cardTopOffset = Math.min(infosBgOffset, centerTopOffset);
                //身份证的底部距离，身份证的顶部距离+身份证高度
                int cardBottomOffset = realCardShowHeight + cardTopOffset;
                //信息栏的顶部距离
                int infosTopOffset = cardInfosGap + cardBottomOffset;
                //信息栏的底部距离，信息栏的顶部距离+信息栏的高度
                int infosBottomOffset = rightInfosRealShowHeight + infosTopOffset;
                //合成图片的高度
                int infosBottomOffsetV1 = infosBgOffset + infosBottomOffset;
                //新要显示图片的上距离
                int newBgTopOffset = Math.round((bgHeight - infosBottomOffsetV1) / 2);
                //新要显示图片的底部距离
                int newBgBottomOffset = Math.round((bgHeight + infosBottomOffsetV1) / 2);
                //需要显示的图片左上距离
                int newBgLeftOffset = Math.round((bgWidth - realCardShowWidth) / 2);
                //需要显示的图片右下距离
                int newBgRightOffset = newBgLeftOffset + realCardShowWidth;
                //合成图片的宽高
                Bitmap newBitmap = Bitmap.createBitmap(bgWidth, infosBottomOffsetV1, Bitmap.Config.ARGB_8888);
                // The output is as wide as the background and infosBottomOffsetV1 tall; integer
                // division runs before each Math.round, so odd remainders are dropped. Continuing
                // the example: gap 102, centered top (2400-1171-102-417)/2 = 355, bottom margin
                // 162, so the card starts at min(162, 355) = 162 and spans 162..1333. The strip
                // spans 1435..1852, and the height is 162+1852 = 2014.
                Canvas canvas = new Canvas(newBitmap);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

                // Source rows newBgTopOffset..newBgBottomOffset (193..2207 in the example) match
                // the output height to within a pixel. The middle of the background is cropped
                // rather than stretched.
                Rect newBgRect = new Rect(0, newBgTopOffset, bgWidth, newBgBottomOffset);
                RectF rectF = new RectF(0, 0, bgWidth, infosBottomOffsetV1);
                canvas.drawBitmap(bgBitmap, newBgRect, rectF, paint);

                // The background is recycled once it is drawn, since no later step reads it.
                if (!bgBitmap.isRecycled()) {
                    bgBitmap.recycle();
                }

                Rect rect = new Rect(0, 0, cardBitmapWidth, cardBitmapHeight);
                // The card is centered horizontally. In the example its left edge is (1080-878)/2
                // = 101 and its right edge is 979.
                Rect newCardRect = new Rect(newBgLeftOffset, cardTopOffset, newBgRightOffset, cardBottomOffset);
                if (!cardBitmap.isRecycled()) {
                    canvas.drawBitmap(cardBitmap, rect, newCardRect, paint);
                }

                Rect rectInfos = new Rect(0, 0, rightInfosBitmapWidth, rightInfosBitmapHeight);
                // The strip is centered the same way, at 123..957 in the example, between
                // infosTopOffset and infosBottomOffset.
                RectF rectInfosF = new RectF((bgWidth - rightInfosRealShowWidth) / 2, infosTopOffset, (bgWidth + rightInfosRealShowWidth) / 2, infosBottomOffset);
                canvas.drawBitmap(bitmap, rectInfos, rectInfosF, paint);

                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }

                // saveBitmap writes the composed image and returns its path. The bitmap is
                // recycled right after, as only the file is used from here on.
                String picPath = BitmapSaver.saveBitmap((Application) AppContext.context, newBitmap);

                if (newBitmap != null && !newBitmap.isRecycled()) {
                    newBitmap.recycle();
                }
                // saved is true only when a path came back and GalleryHelper copied the file into
                // its default directory. An empty path skips the copy.
                boolean saved = !StringUtils.isEmptyString(picPath) && GalleryHelper.saveToFile(GalleryHelper.getDefaultDir(),
                        GalleryHelper.fileFor(picPath), picPath);

                MainPost(new Runnable() {
                    @Override
                    public final void run() {
                        // On success the new file is scanned and the saved-image toast layout is
                        // shown; otherwise a text toast reports the failure.
                        if (saved) {
                            GalleryHelper.scanFile(new File(picPath));
                            ToastUtils.ToastConfig config = new ToastUtils.ToastConfig();
                            config.layoutRes = R.layout.toast_view_img_saved;
                            config.gravity = Gravity.CENTER;
                            ToastUtils.show(config);
                        } else {
                            showToast(AppContext.getString(R.string.save_pic_fail_no_data));
                        }
                    }
                });
            }
        });
    }

    /**
     * Offers a restyle or a new upload for an existing card. It does nothing without login or
     * without card info, so it only acts after getUserCardInfo has succeeded and before restart
     * clears it.
     */
    final void showRestartDialog() {
        if (!checkLogin()) {
            return ;
        }

        if (mUploadSixthAnnverCardInfo == null) {
            return;
        }

        FragmentActivity activity = getActivity();

        DialogListener.SimpleDialogListener<RetryUploadDialog, Object> listener = new DialogListener.SimpleDialogListener<RetryUploadDialog, Object>() {
            @Override
            public final void onResult(BaseDialog dialog, Object result, int index) {
                // Index 1 restyles with no picture through the changeStyle path of toCreateCard;
                // index 2 goes back to the upload stage.
                if (index == 1) {
                    toCreateCard(null, true);
                } else if (index == 2) {
                    restart();
                }
            }
        };

        RetryUploadDialog dialog = new RetryUploadDialog(activity);
        dialog.listener = listener;
        // Only a BaseActionActivity gets a DialogLifecycleListener for the dialog; other
        // activities show the dialog without one.
        if (activity instanceof BaseActionActivity) {
            ((BaseActionActivity) activity).addLifecycleListener(new DialogLifecycleListener(dialog));
        }
        // When isCleared is true the restyle option is hidden, leaving only the re-upload option.
        boolean isTransformed = mUploadSixthAnnverCardInfo.isCleared;

        ViewUtils.setVisibilityState(dialog.updateCreateView, !isTransformed, false);
        ViewUtils.setVisibilityState(dialog.uploadAgainView, true, false);
        DialogUtils.showSafely(dialog);
    }

    /**
     * Shows a centered short toast. It does nothing when the activity is invalid or the text is
     * empty.
     */
    final void showToast(CharSequence tip) {
        Activity act = getActivity();
        if (ActivityUtils.isActivityInvalid(act)) {
            return;
        }
        if (StringUtils.isEmptyText(tip)) {
            return ;
        }

        ToastUtils.ToastConfig config = new ToastUtils.ToastConfig();
        config.setLayout(R.layout.toast_view_center);
        config.textViewId = R.id.tv_msg;
        config.duration = Toast.LENGTH_SHORT;
        config.message = tip;

        ToastUtils.show(config);
    }

    /***
     * 延迟显示提示信息
     */
    private class ShowToastRunnable implements Runnable {

        /**
         * Holds the message for a delayed post. The activity and empty-text checks in showToast
         * run when the toast is shown, not when it is posted.
         */
        private final String message;

        ShowToastRunnable(String message) {
            this.message = message;
        }

        @Override
        public void run() {
            showToast(this.message);
        }
    }

    /**
     * Output file for the camera, created when camera permission is granted. The 11005 result case
     * reads it and ignores the result while it is null.
     */
    private File mCammeraOutfile;
    /**
     * Opens the single-image picker. On Android 13 and later the storage request is skipped and
     * onGranted runs directly; earlier versions request WRITE_EXTERNAL_STORAGE through the agent.
     */
    private void openPicSelectorByCheckPermission(boolean showRationale) {
        PermissionHelper.PermissionAgent<SixthAnniversCreateCardFragment> agent = mPicStorageCallbackAgent;
        if (SdkVersionUtils.isAndroid13OrLater()) {
            agent.onGranted();
        } else {
            String permission = "android.permission.WRITE_EXTERNAL_STORAGE";
            int code = PermissionHelper.getPermissionRequestCode(permission);
            PermissionHelper.requestPermission(getActivity(), showRationale, agent, code);
        }
    }
    /***
     * 打开相机需要申请权限
     */
    private void toOpenCameraByCheckPermission(boolean showRationale) {
        // The camera agent is requested with code 3. Its onGranted creates the output file and
        // opens capture.
        PermissionHelper.PermissionAgent<SixthAnniversCreateCardFragment> agent = mCammeraCallbackAgent;

        PermissionHelper.requestPermission(getActivity(), showRationale, agent, 3);
    }
    /***
     * 打开相机前申请存储权限
     */
    private void toOpenCameraByCheckStoragePermission(boolean showRationale) {
        // First step of the camera path: storage is checked (skipped on Android 13 and later). The
        // storage agent's onGranted then moves on to the camera permission.
        PermissionHelper.PermissionAgent<SixthAnniversCreateCardFragment> agent = mPicStorageCallbackForCammeraAgent;
        if (SdkVersionUtils.isAndroid13OrLater()) {
            agent.onGranted();
        } else {
            String permission = "android.permission.WRITE_EXTERNAL_STORAGE";
            int code = PermissionHelper.getPermissionRequestCode(permission);
            PermissionHelper.requestPermission(getActivity(), showRationale, agent, code);
        }
    }

    /**
     * Each handler's getRequestCode (12002, 12022, 12021) matches a case in
     * onActivityPermissionResult and onDealActivityResult, which re-run the same check. The fields
     * are final and are assigned only in the constructor.
     */
    private final PermissionHelper.PermissionAgent<SixthAnniversCreateCardFragment> mPicStorageCallbackAgent;
    private final PermissionHelper.PermissionAgent<SixthAnniversCreateCardFragment> mPicStorageCallbackForCammeraAgent;
    private final PermissionHelper.PermissionAgent<SixthAnniversCreateCardFragment> mCammeraCallbackAgent;

    /**
     * Builds the three permission agents. The picker agent opens the picker with request code
     * 11002, which onDealActivityResult handles. The camera-storage agent chains to the camera
     * check, and the camera agent creates the output file and opens capture. Every onDenied is
     * empty, so a refusal ends that flow.
     */
    public SixthAnniversCreateCardFragment() {
        PermissionHelper.PermissionAgent<SixthAnniversCreateCardFragment> picAgent = new PermissionHelper.PermissionAgent<>();
        picAgent.handler = new PermissionRationaleHandler() {
            @Override
            public final void onGranted() {
                int maxCount = 1;
                // maxCount 1 limits the picker to one image, and setPictures only uses the first
                // item anyway.
                PageNavigator.openImagePicker(getActivity(), maxCount, 11002);
            }

            @Override
            public final void onDenied() {

            }

            @Override
            public final void requestPermissions(String... permissions) {
                PermissionHelper.requestPermissionsFromLauncher(getLauncherHelper(), 12002, permissions);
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
        mPicStorageCallbackAgent = picAgent;

        PermissionHelper.PermissionAgent<SixthAnniversCreateCardFragment> cameraStorageAgent = new PermissionHelper.PermissionAgent<>();
        cameraStorageAgent.handler = new PermissionRationaleHandler() {
            @Override
            public final void onGranted() {
                toOpenCameraByCheckPermission(true);
            }
            @Override
            public final void onDenied() {
            }
            @Override
            public final void requestPermissions(String... permissions) {
                PermissionHelper.requestPermissionsFromLauncher(getLauncherHelper(), 12022, permissions);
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
        mPicStorageCallbackForCammeraAgent = cameraStorageAgent;

        PermissionHelper.PermissionAgent<SixthAnniversCreateCardFragment> cameraAgent = new PermissionHelper.PermissionAgent<>();
        cameraAgent.handler = new PermissionRationaleHandler() {
            @Override
            public final void onGranted() {
                SixthAnniversCreateCardFragment fragment = SixthAnniversCreateCardFragment.this;
                fragment.mCammeraOutfile = CameraFileHelper.createCameraFile();
                // Without a file there is nowhere to write the photo, so capture is not opened.
                if (fragment.mCammeraOutfile == null) { return; }
                PageNavigator.openCameraCapture(fragment.getActivity(), fragment.mCammeraOutfile);
            }

            @Override
            public final void onDenied() {

            }

            @Override
            public final void requestPermissions(String... permissions) {
                PermissionHelper.requestPermissionsFromLauncher(getLauncherHelper(), 12021, permissions);
            }

            @Override
            public final int getRequestCode() {
                return 12021;
            }

            @Override
            public final int getTipResId() {
                return R.string.msg_of_storage_permission_for_read_photo;
            }
        };
        mCammeraCallbackAgent = cameraAgent;
    }

    /**
     * After a permission result, the matching check runs again with showRationale false, handing
     * the flow back to the same agent.
     */
    @Override
    public void onActivityPermissionResult(PermissionHelper.PermissionResult pr, Map<String, Boolean> permissions) {
        super.onActivityPermissionResult(pr, permissions);

        switch (pr.requestCode) {
            case 12002:
                openPicSelectorByCheckPermission(false);
                break;
            case 12021:
                toOpenCameraByCheckPermission(false);
                break;
            case 12022:
                toOpenCameraByCheckStoragePermission(false);
                break;
        }
    }

    @Override
    public boolean onDealActivityResult(int requestCode, int resultCode, Intent data) {
        // handle starts true. It becomes false only for an 11000 result without data, and the
        // 12021, 12022 and default cases take the base class's answer.
        boolean handle = true;
        switch (requestCode) {
            case 11000: {
                if (data != null) {
                    String picList = data.getStringExtra("PictureMode_Local");
                    // The picked list arrives as JSON in the PictureMode_Local extra and is parsed
                    // with the generic type from PictureListTypeToken.
                    List<ImageUploadItem> list = (List<ImageUploadItem>) JsonUtils.fromJson(picList, new PictureListTypeToken().getType());
                    UploadPart.setPictures(mUploadPart, list);
                } else {
                    handle = false;
                }
                break;
            }
            case 11005: {
                // This case needs both RESULT_OK and the file created before capture. The media
                // scanner broadcast registers the new photo with the system before it is used
                // here.
                if (resultCode == Activity.RESULT_OK && mCammeraOutfile != null) {
                    Intent scan = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    Uri uri = Uri.fromFile(mCammeraOutfile);
                    scan.setData(uri);
                    getActivity().sendBroadcast(scan);
                    String path = mCammeraOutfile.getPath();
                    ImageUploadItem item = new ImageUploadItem(path);
                    List<ImageUploadItem> list = new ArrayList<>();
                    list.add(item);
                    UploadPart.setPictures(mUploadPart, list);
                }
                break;
            }
            case 11001: {
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null) {
                        break;
                    }
                    Uri uri = data.getData();
                    if (uri == null || StringUtils.isEmptyString(uri.getPath())) {
                        break;
                    }
                    // UriResolver turns the returned URI into a request with a path. A URI it
                    // cannot resolve ends the case with no message.
                    UploadRequest request = UriResolver.resolve(uri);
                    if (request == null) {
                        break;
                    }
                    List<ImageUploadItem> list = new ArrayList<>();
                    list.add(new ImageUploadItem(request.path));
                    UploadPart.setPictures(mUploadPart, list);
                }
                break;
            }
            case 11002: {
                if (resultCode == Activity.RESULT_OK) {
                    if (data == null) {
                        break;
                    }
                    List<ImageUploadItem> list = null;

                    // A multi-select result comes as ClipData. URIs with no path or no resolvable
                    // request are skipped, so the list can end empty, and setPictures then does
                    // nothing.
                    ClipData clipData = data.getClipData();
                    if (clipData != null) {
                        list = new ArrayList<>();
                        for (int i = 0; i < clipData.getItemCount(); ++i) {
                            Uri uri = clipData.getItemAt(i).getUri();
                            if (uri == null || StringUtils.isEmptyString(uri.getPath())) {
                                continue;
                            }
                            UploadRequest request = UriResolver.resolve(uri);
                            if (request != null) {
                                list.add(new ImageUploadItem(request.path));
                            }
                        }
                    } else {
                        Uri uri = data.getData();
                        if (uri == null || StringUtils.isEmptyString(uri.getPath())) {
                            // A single result with no usable URI shows a failure toast and clears
                            // the pending pictures kept in system settings.
                            ToastUtils.showResId(R.string.msg_toast_picture_selector_failed_remind);
                            SpManager.getSystemSettings().clearPendingPictures();
                            break;
                        }
                        UploadRequest request = UriResolver.resolve(uri);
                        if (request == null) {
                            break;
                        }
                        list = new ArrayList<>();
                        list.add(new ImageUploadItem(request.path));
                    }
                    // setPictures uses only the first item of the list.
                    UploadPart.setPictures(mUploadPart, list);
                }
                break;
            }
            case 12002:
                openPicSelectorByCheckPermission(false);
                break;
            case 12021:
                // For 12021 and 12022 the check is re-run, and the base class still decides the
                // return value.
                toOpenCameraByCheckPermission(false);
                handle = super.onDealActivityResult(requestCode, resultCode, data);
                break;
            case 12022:
                toOpenCameraByCheckStoragePermission(false);
                handle = super.onDealActivityResult(requestCode, resultCode, data);
                break;
            default:
                handle = super.onDealActivityResult(requestCode, resultCode, data);
        }
        return handle;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // danmuView is null when initView never ran, so the barrage is only set to time 0 when it
        // exists.
        if (mUploadPart != null && mUploadPart.danmuView != null) {
            mUploadPart.danmuView.setTime(0);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Upload stage: the add icon, photo preview, re-upload and demo links, create button, count
     * text and a barrage of recent shares. Its static helpers take the part as an argument and are
     * called from the fragment and its callbacks.
     */
    public final class UploadPart {

        public final SixthAnniversCreateCardFragment fragment = SixthAnniversCreateCardFragment.this;

        public View root;


        /**
         * One forwarder handles all upload-stage clicks. infosText is registered, but its branch
         * does nothing.
         */
        public final ClickForwarder.ThrottledClickForwarder clickAgent = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
            @Override
            public final void onThrottledClick(View v) {
                if (addCardIcon == v || reUploadText == v) {
                    showSelectPicsDlg();
                } else if (checkDemoText == v) {
                    showDemo(UploadPart.this);
                } else if (createButton == v) {
                    // Create is ignored until a picture has been chosen.
                    if (mPictureMode == null) { return; }
                    toCreateCard(mPictureMode, false);
                } else if (infosText == v) {
                }
            }
        });

        public BarrageView danmuView;
        public ImageView addCardIcon;
        public ZoomClipImageView cardImage;
        public ViewGroup reUploadLayout;
        public TextView reUploadText;
        public TextView checkDemoText;
        public TextView addRemindText;

        public ImageView createButton;
        public TextView infosText;

        /**
         * Looks up the views, wires the barrage callback and clicks, and hides the remind text,
         * re-upload row and preview so the stage starts empty. The refreshDanmu call here returns
         * early until home data has arrived.
         */
        void initPart(SixthAnniversCreateCardFragment fragment) {

            root = fragment.$(R.id.l_upload_part);
            ViewGroup userContainer = (ViewGroup) fragment.$(R.id.l_users_container);
            //弹幕逻辑
            danmuView = (BarrageView) fragment.$(R.id.v_danmu);
            danmuView.setBarrageCallback(new BarrageCallback(this));
            refreshDanmu();

            cardImage = (ZoomClipImageView) fragment.$(R.id.iv_card);
            addCardIcon = (ImageView) fragment.$(R.id.iv_card_add);
            reUploadLayout = (ViewGroup) fragment.$(R.id.l_re_upload);
            reUploadText = (TextView) fragment.$(R.id.tv_re_upload);
            checkDemoText = (TextView) fragment.$(R.id.tv_check_demo);

            createButton = (ImageView) fragment.$(R.id.iv_btn_create);

            infosText = (TextView) fragment.$(R.id.tv_infos);

            addRemindText = (TextView) fragment.$(R.id.tv_add_remind);
            ViewUtils.setVisibilityState(addRemindText, false, false);
            ViewUtils.setVisibilityState(reUploadLayout, false, false);
            ViewUtils.setVisibilityState(cardImage, false, false);
            ViewUtils.setClickListenerClearTag(addCardIcon, clickAgent);
            ViewUtils.setClickListenerClearTag(reUploadText, clickAgent);
            ViewUtils.setClickListenerClearTag(checkDemoText, clickAgent);
            ViewUtils.setClickListenerClearTag(createButton, clickAgent);
            ViewUtils.setClickListenerClearTag(infosText, clickAgent);

        }

        /**
         * Clears the chosen picture and preview and re-enables the add icon. Because mPictureMode
         * was just set to null, the create button always gets the disabled image.
         */
        void restart() {
            mPictureMode = null;
            cardImage.setImageDrawable(null);
            ViewUtils.setViewEnabled(addCardIcon, true);
            ViewUtils.setVisibilityState(reUploadLayout, false, false);
            ViewUtils.setVisibilityState(cardImage, false, false);
            ViewUtils.setVisibilityState(addRemindText, false, false);
            createButton.setImageResource(mPictureMode == null ? R.mipmap.ic_sixth_btn_create_unable : R.mipmap.ic_sixth_btn_create_able);
        }

        /**
         * Does nothing for a zero or negative count, which leaves any earlier text in place.
         * Otherwise the formatted count is put into the sentence and styled yellow through
         * setSpanAt.
         */
        public static void showCardCount(UploadPart owner, int totalCount) {
            if (totalCount > 0) {
                String num = NumberFormatter.formatCount(totalCount, "");
                String source = "已有 " + num + "人 获得专属酷客身份证";
                SpannableString text = new SpannableString(source);
                StyleSpan style = new StyleSpan(AppContext.getColor2(R.color.color_yellow_ffbb33), true, true);
                UiUtils.setSpanAt(text, source, 0, num, style);
                owner.infosText.setText(text);
            }
        }

        /**
         * Takes only the first list item and copies its path, element, image and selected fields
         * into a new LocalImageUploadItem, which becomes mPictureMode. An empty list changes
         * nothing.
         */
        public static void setPictures(UploadPart owner, List<ImageUploadItem> list) {
            if (CollectionUtils.isEmptyCollection(list)) { return; }

            ImageUploadItem first = list.get(0);
            String path = first.path;
            LocalImageUploadItem picture =
                new LocalImageUploadItem(path);
            picture.element = first.element;
            picture.image = first.image;
            picture.selected = first.selected;

            SixthAnniversCreateCardFragment fragment = owner.getFragment();
            fragment.mPictureMode = picture;
            ViewUtils.setVisibilityState(owner.addRemindText, fragment.mPictureMode != null, false);
            owner.createButton.setImageResource(fragment.mPictureMode == null ? R.mipmap.ic_sixth_btn_create_unable : R.mipmap.ic_sixth_btn_create_able);

            // The preview is loaded as a square whose side is the preview's measured width, with
            // center crop for the placeholder.
            int imgWidth = owner.cardImage.getMeasuredWidth();
            fragment.getActivity();
            UnitSizeTransform transform = new UnitSizeTransform();
            transform.unitWidth = imgWidth;
            transform.unitHeight = imgWidth;
            float widthF = imgWidth;
            transform.scale = 1.0f * widthF / widthF;
            ViewUtils.setVisibilityState(owner.cardImage, true, false);
            ImageViewOptions options = new ImageViewOptions(owner.cardImage);
            options.placeholderScaleType = ImageView.ScaleType.CENTER_CROP;
            ImageLoader.load(fragment.getActivity(), path, ImageConfig.placeholderRes, ImageConfig.errorResId,
                    imgWidth, imgWidth, false, null, options, transform);

            ViewUtils.setVisibilityState(owner.cardImage, true, false);
            ViewUtils.setVisibilityState(owner.reUploadLayout, true, false);
            // The add icon stays disabled while a picture is set, so only the re-upload link opens
            // the picker again. restart and CreateCardCallback.onError enable it again.
            ViewUtils.setViewEnabled(owner.addCardIcon, false);
            owner.createButton.setImageResource(R.mipmap.ic_sixth_btn_create_able);

        }

        /**
         * Shows the sample dialog with the demo image. It is used by the demo link and when the
         * server answers -17002.
         */
        public static void showDemo(UploadPart owner) {
            FragmentActivity activity = owner.getFragment().getActivity();
            SixthAnniverDialog dialog = new SixthAnniverDialog(activity);
            if (activity instanceof BaseActionActivity) {
                ((BaseActionActivity) activity).addLifecycleListener(new DialogLifecycleListener(dialog));
            }
            ImageLoadUtils.loadResourceInto(activity, R.mipmap.img_six_demo, dialog.coverView);
            DialogUtils.showSafely(dialog);
        }

        /**
         * Builds one barrage line per share user from the nickname, the relative creation time and
         * fixed text, paired with the avatar. It needs both the view and the home data, and it
         * only sets and starts the barrage when at least one user is listed.
         */
        public final void refreshDanmu() {
            if (null == danmuView || null == mSixthAnnverCreateInitData) {
                return;
            }
            List<SixthAnnverCreateInitData.CardShareUser> cardShare = mSixthAnnverCreateInitData.cardShare;
            ArrayList<StringPair> sentenceList = new ArrayList<>();
            int sz = CollectionUtils.sizeOf(cardShare);
            if (sz > 0) {
                for (int i = 0; i < sz; i++) {
                    SixthAnnverCreateInitData.CardShareUser info = cardShare.get(i);
                    String message = info.nickname + DateUtils.formatRelativeTime(DateUtils.parseDateTime(info.createdAt), false) + "领取了酷客专属身份证";
                    sentenceList.add(new StringPair(message, info.avatar));
                }
                danmuView.setSentenceList(sentenceList);
                danmuView.start();
            }
        }

        public SixthAnniversCreateCardFragment getFragment() {
            return SixthAnniversCreateCardFragment.this;
        }
    }

    /**
     * Creating stage: the waiting GIF and the queue text shown while polling.
     */
    public final class CreatingPart {

        public ViewGroup container;
        public ImageView cardImage;

        public TextView waitingRemind;

        void initPart(SixthAnniversCreateCardFragment fragmet) {
            container = (ViewGroup) fragmet.$(R.id.l_creating_part);
            cardImage = (ImageView) fragmet.$(R.id.iv_card_creating);
            waitingRemind = (TextView) fragmet.$(R.id.tv_waiting_remind);
            refreshCardImage(false);
        }

        /**
         * Has three cases: 2 to 60 people ahead shows a please-wait line, 1 or fewer hides the
         * text, and more than 60 suggests coming back later. For example, 5 shows the wait text, 1
         * hides it and 75 shows the come-back text. The number is styled yellow.
         */
        void updateQueueText(int queueAhead) {
            String aheadPeopleStr = "" + queueAhead;
            SpannableString num = new SpannableString(aheadPeopleStr);
            num.setSpan(new StyleSpan(AppContext.getColor2(R.color.color_yellow_ffbb33), false, true), 0 , aheadPeopleStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            if (queueAhead > 1 && queueAhead <= 60) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append("前面有").append(num).append("位酷客正在生成身份证").append("\n").append("请您稍后");
                waitingRemind.setText(builder);
                ViewUtils.setVisibilityState(waitingRemind, true, false);
            } else if (queueAhead <= 60){
                ViewUtils.setVisibilityState(waitingRemind, false, false);
            } else {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append("前面有").append(num).append("位酷客正在生成身份证").append("\n").append("可以稍后返回页面查询生成结果");
                waitingRemind.setText(builder);
                ViewUtils.setVisibilityState(waitingRemind, true, false);
            }
        }

        /**
         * Fades the container from opaque to transparent over 500 ms. HideAfterFadeListener then
         * hides it and resets alpha to 1, so it is not invisible when shown again.
         */
        public final void fadeOutAndHide() {
            ViewGroup view = container;
            if (view == null) { return; }
            AnimatorSet set = new AnimatorSet();
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(view, "alpha", 1, 0);
            set.playTogether(objectAnimator);
            set.setDuration(500);
            set.setInterpolator(new AccelerateInterpolator());
            set.addListener(new HideAfterFadeListener(view));
            set.start();
        }

        /**
         * With isAction true the GIF is loaded into cardImage unless it already holds a
         * GifDrawable, so repeated polling calls do not reload it. With false, loadGifDemo is
         * called with no target, as initPart does.
         */
        public final void refreshCardImage(boolean isAction) {
            SixthAnniversCreateCardFragment fragment = SixthAnniversCreateCardFragment.this;
            if (isAction) {
                Drawable drawable = cardImage.getDrawable();
                // 动图已加载时不重复加载
                if (drawable instanceof GifDrawable) {
                    return;
                }
                ImageLoadUtils.loadGifDemo(fragment.getContext(), cardImage);
            } else {
                ImageLoadUtils.loadGifDemo(fragment.getContext(), null);
            }
        }
    }

    /**
     * Result stage: the card front and its background side, user details, titles, medals, hot
     * thread, and the confirm, share and recreate buttons. Clicks go through clickAgent to
     * ResultClickListener, which writes isShowingBack before each flip.
     */
    public final class CreatedResultPart {

        public final SixthAnniversCreateCardFragment fragment = SixthAnniversCreateCardFragment.this;

        public View root;

        public View resultCard;
        public View resultCardOfUser;

        public SixthAnniversUserIdCardView userIdCardView;
        public TextView userId;
        public TextView userNickname;
        public ImageView toAuthIcon; // 前去认证按钮
        public ImageView titleFlag;
        public FlowLayout titleContainer;
        public View medalAndRewardRight;
        public TextView timeInfo;//有效时间
        public View rewardIcon;
        public ViewGroup medalContainer;
        public ImageView media0;
        public ImageView media1;
        public ImageView media2;
        public ImageView media3;
        public ImageView media4;
        public ImageView media5;
        public ImageView media6;


        public TextView mediaMore;

        /**
         * The seven medal views, added in order by initPart. updateUI indexes this list when
         * filling medals.
         */
        public final ArrayList<ImageView> mediaViews = new ArrayList<>();
        public TextView addedDays;
        public TextView likeText;

        public View hotThreadContainer;
        public ImageView hotThreadIcon;
        public TextView hotThreadTitle;
        public TextView hotThreadInfo;

        public View publishThreadView;

        public View recreateButton;

        public View makeSureButton;
        public View shareButton;

        public TextView createdInfos;
        public View flipperView;
        public View turnView;


        public View cardBgLayout;

        SixthAnniversCreateCardFragment getFragment() {
            return SixthAnniversCreateCardFragment.this;
        }

        /**
         * Looks up the result views and registers clickAgent on the reward, flip, confirm,
         * recreate and share views. It hides the flip control, background side, confirm button,
         * share button and share-count text until updateUI and playCardShowAnim decide what to
         * show.
         */
        void initPart(SixthAnniversCreateCardFragment fragment) {

            root = fragment.$(R.id.l_created_result_part);
            flipperView = fragment.$(R.id.v_flipper);
            cardBgLayout = fragment.$(R.id.l_result_card_bg);
            timeInfo = (TextView) fragment.$(R.id.tv_card_time_info);
            fragment.$(R.id.v_result_card_bg);

            resultCard = fragment.$(R.id.l_result_card);
            resultCardOfUser = fragment.$(R.id.l_result_card_of_user);
            userIdCardView = (SixthAnniversUserIdCardView) fragment.$(R.id.v_result_card);
            fragment.$(R.id.l_user_infos);
            fragment.$(R.id.v_result_user_shawdor);
            userId = (TextView) fragment.$(R.id.tv_user_id);
            userNickname = (TextView) fragment.$(R.id.tv_user_nickname);
            toAuthIcon = (ImageView) fragment.$(R.id.iv_user_to_auth);
            titleFlag = (ImageView) fragment.$(R.id.iv_user_title_flag);
            titleContainer = (FlowLayout) fragment.$(R.id.iv_user_title_container);
            titleContainer.setAlignByCenter(1);
            //免费拿奖励布局
            medalAndRewardRight = fragment.$(R.id.l_medal_and_reward_right);
            rewardIcon = fragment.$(R.id.iv_user_to_get_reward);

            medalContainer = (ViewGroup) fragment.$(R.id.l_medal_container);
            media0 = (ImageView) fragment.$(R.id.iv_media_0);
            media1 = (ImageView) fragment.$(R.id.iv_media_1);
            media2 = (ImageView) fragment.$(R.id.iv_media_2);
            media3 = (ImageView) fragment.$(R.id.iv_media_3);
            media4 = (ImageView) fragment.$(R.id.iv_media_4);
            media5 = (ImageView) fragment.$(R.id.iv_media_5);
            media6 = (ImageView) fragment.$(R.id.iv_media_6);

            mediaMore = (TextView) fragment.$(R.id.tv_media_more);
            // This order is the index order updateUI uses when filling medals.
            mediaViews.add(media0);
            mediaViews.add(media1);
            mediaViews.add(media2);
            mediaViews.add(media3);
            mediaViews.add(media4);
            mediaViews.add(media5);
            mediaViews.add(media6);

            addedDays = (TextView) fragment.$(R.id.tv_added_days);
            likeText = (TextView) fragment.$(R.id.tv_like_part);

            hotThreadContainer = fragment.$(R.id.v_hot_thread_container);
            hotThreadIcon = (ImageView) fragment.$(R.id.iv_hot_thread_icon);
            hotThreadTitle = (TextView) fragment.$(R.id.tv_thread_hot_title);
            hotThreadInfo = (TextView) fragment.$(R.id.tv_hot_thread_info);

            publishThreadView = fragment.$(R.id.v_to_publish_thread);
            recreateButton = fragment.$(R.id.btn_recreate);
            fragment.$(R.id.l_result_bottom);
            makeSureButton = fragment.$(R.id.iv_btn_makesure);
            shareButton = fragment.$(R.id.iv_btn_share);
            createdInfos = (TextView) fragment.$(R.id.tv_created_infos);
            turnView = fragment.$(R.id.v_turn);

            ViewUtils.setVisibilityState(turnView, false, false);
            ViewUtils.setClickListenerClearTag(rewardIcon, clickAgent);
            ViewUtils.setClickListenerClearTag(turnView, clickAgent);
            ViewUtils.setClickListenerClearTag(makeSureButton, clickAgent);
            ViewUtils.setClickListenerClearTag(recreateButton, clickAgent);
            ViewUtils.setClickListenerClearTag(shareButton, clickAgent);

            ViewUtils.setVisibilityState(cardBgLayout, false, true);
            ViewUtils.setVisibilityState(makeSureButton, false, false);
            ViewUtils.setVisibilityState(shareButton, false, false);
            ViewUtils.setVisibilityState(createdInfos, false, false);
            ViewUtils.setVisibilityState(createdInfos, false, false);

        }

        /**
         * Fills the card from info and then plays the pop-in animation. The animation runs even
         * when info or its cardInfo is null and nothing was filled.
         */
        void updateUI(UploadSixthAnnverCardInfo info) {
            SixthAnniversCreateCardFragment fragment = SixthAnniversCreateCardFragment.this;
            if (info != null) {
                UploadSixthAnnverCardInfo.CardInfo cardInfo = info.cardInfo;
                if (cardInfo != null) {
                    ImageViewOptions cardOptions = new ImageViewOptions(userIdCardView);
                    cardOptions.highQuality = true;
                    // The card image is loaded from aiUrl at high quality into the card view.
                    ImageLoadUtils.loadUrl(fragment.getActivity(), info.aiUrl, cardOptions);
                    userId.setText("爱酷号" + cardInfo.id + "");
                    userNickname.setText("" + cardInfo.nickname);
                    int createdDays = cardInfo.createdDays;
                    ViewUtils.setVisibilityState(addedDays, true, false);
                    // A createdDays value of 0 or less shows the joined-today text; for example,
                    // 30 shows the joined-30-days text.
                    addedDays.setText(createdDays > 0 ? "已加入" + createdDays + "天" : "今天正式加入iQOO社区");

                    UploadSixthAnnverCardInfo.Category category = cardInfo.category;
                    String name = category != null ? category.name : "";
                    // The resident line is hidden when the category is missing or has no name, but
                    // its text is still set.
                    ViewUtils.setVisibilityState(likeText, !StringUtils.isEmptyString(name), false);
                    likeText.setText("常驻地 iQOO社区-" + name);

                    UploadSixthAnnverCardInfo.Thread thread = cardInfo.thread;
                    List<UploadSixthAnnverCardInfo.MedalItem> list = null;
                    // With no thread, both the hot-thread box and the publish view are hidden.
                    // With a thread, its first image, title and share, like and comment counts are
                    // shown, and the box opens it through ThreadClickListener.
                    if (thread == null) {
                        ViewUtils.setVisibilityState(hotThreadContainer, false, false);
                        ViewUtils.setVisibilityState(publishThreadView, false, false);
                        ViewUtils.setClickListenerClearTag(publishThreadView, new ExitReportClickListener(this));
                    } else {
                        ViewUtils.setVisibilityState(hotThreadContainer, true, false);
                        ViewUtils.setVisibilityState(publishThreadView, false, false);
                        // The icon is hidden when the thread has no images or when the first image
                        // has an empty URL.
                        Image image = CollectionUtils.sizeOf(thread.images) > 0 ? thread.images.get(0) : null;
                        String url = image != null ? image.url : "";
                        ViewUtils.setVisibilityState(hotThreadIcon, !StringUtils.isEmptyString(url), false);
                        ImageLoadUtils.loadPlain(fragment.getActivity(), url, hotThreadIcon);
                        hotThreadTitle.setText(thread.title);
                        hotThreadInfo.setText(CountTextUtils.toShortText(thread.share_count) + "转发 · "
                                + CountTextUtils.toShortText(thread.like_count) + "点赞 · "
                                + CountTextUtils.toShortText(thread.post_count) + "评论");
                        ViewUtils.setClickListenerClearTag(hotThreadContainer, new ThreadClickListener(this, thread));
                    }

                    String[] titles = cardInfo.titles;
                    // Old title views are removed first, so repeated calls do not stack titles.
                    if (titles != null && titles.length > 0) {
                        ViewUtils.setVisibilityState(titleFlag, true, false);
                        titleContainer.removeAllViews();
                        for (int i = 0; i < titles.length; i++) {
                            TextView view = (TextView) LayoutInflater.from(fragment.getActivity())
                                    .inflate(R.layout.view_tv_user_title, null);
                            view.setText(titles[i]);
                            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(-2, -2);
                            titleContainer.addView(view, params);
                            params.rightMargin = DensityUtils.dp2px(8.0f, fragment.getActivity());
                            params.topMargin = DensityUtils.dp2px(2.0f, fragment.getActivity());
                            params.bottomMargin = DensityUtils.dp2px(2.0f, fragment.getActivity());
                        }
                        ViewUtils.setVisibilityState(titleContainer, true, false);
                    } else {
                        ViewUtils.setVisibilityState(titleFlag, false, true);
                        ViewUtils.setVisibilityState(titleContainer, false, false);
                    }

                    int iqooLevel = cardInfo.iqooLevel;
                    // Level 0 hides the icon, although it still gets the to-auth image and a
                    // DismissClickListener. Any other level shows the level icon with no click
                    // listener.
                    if (iqooLevel == 0) {
                        ViewUtils.setVisibilityState(toAuthIcon, false, false);
                        UiUtils.setLevelIcon(toAuthIcon, String.valueOf(iqooLevel));
                        toAuthIcon.setImageResource(R.mipmap.ic_sixth_ann_to_auth);
                        ViewUtils.setClickListenerClearTag(toAuthIcon, new DismissClickListener(this));
                    } else {
                        ViewUtils.setVisibilityState(toAuthIcon, true, false);
                        ViewUtils.setClickListenerClearTag(toAuthIcon, null);
                        UiUtils.setLevelIcon(toAuthIcon, String.valueOf(iqooLevel));
                    }

                    UploadSixthAnnverCardInfo.Medals medals = cardInfo.medals;
                    if (medals != null) {
                        list = medals.list;
                    }
                    // totalMedalCount is 0 without medals, while medalSize counts only the listed
                    // items.
                    int totalMedalCount = medals == null ? 0 : medals.count;
                    int medalSize = CollectionUtils.sizeOf(list);
                    // With no listed medals, the reward icon is shown in place of the medal area.
                    if (medalSize == 0) {
                        ViewUtils.setVisibilityState(medalAndRewardRight, false, false);
                        ViewUtils.setVisibilityState(rewardIcon, true, false);
                        ViewUtils.setVisibilityState(medalContainer, false, false);
                        ViewUtils.setVisibilityState(mediaMore, false, false);
                    } else {
                        ViewUtils.setVisibilityState(medalAndRewardRight, true, false);
                        ViewUtils.setVisibilityState(medalContainer, true, false);
                        ViewUtils.setVisibilityState(rewardIcon, false, false);
                        int viewCount = CollectionUtils.sizeOf(mediaViews);
                        // showMore is true when the server's medal count exceeds the seven views.
                        // The text is "+" followed by the difference, so a count of 10 gives "+3".
                        boolean showMore = cardInfo.medals.count > viewCount;
                        ViewUtils.setVisibilityState(mediaMore, showMore, false);
                        mediaMore.setText("+" + (totalMedalCount - viewCount));
                        for (int i = 0; i < viewCount; i++) {
                            ImageView view = mediaViews.get(i);
                            if (i < medalSize && i < 6) {
                                UploadSixthAnnverCardInfo.MedalItem item = list.get(i);
                                ImageViewOptions options = new ImageViewOptions(view);
                                options.scaleType = ImageView.ScaleType.FIT_CENTER;
                                ImageLoadUtils.loadUrl(fragment.getActivity(), item.medals.light_pic, options);
                                ViewUtils.setVisibilityState(view, true, false);
                            } else {
                                ViewUtils.setVisibilityState(view, false, false);
                            }
                        }
                    }

                    // The valid-from date is createdAt formatted as yyyy.MM.dd, followed by the
                    // permanent text.
                    String date = DateUtils.format(DateUtils.parseDateTime(info.createdAt), "yyyy.MM.dd");
                    timeInfo.setText("有效期 " + date + " - 永久");

                    int shareCount = fragment.mTotalCardShareCount;
                    // The share count comes from the fragment's stored meta, and zero hides the
                    // line.
                    ViewUtils.setVisibilityState(createdInfos, shareCount > 0, true);
                    if (shareCount > 0) {
                        String num = NumberFormatter.formatCount(shareCount, "");
                        String source = "已有 " + num + "人 分享了酷客身份证";
                        SpannableString text = new SpannableString(source);
                        UiUtils.setSpanAt(text, source, 0, num,
                                new StyleSpan(AppContext.getColor2(R.color.color_yellow_ffbb33), true, true));
                        createdInfos.setText(text);
                    }

                    // Before the card is received the confirm button shows; afterwards the share
                    // button shows. ReceiveCardCallback switches them when the receive request
                    // succeeds.
                    boolean isReceived = info.isReceived;
                    ViewUtils.setVisibilityState(makeSureButton, !isReceived, false);
                    ViewUtils.setVisibilityState(shareButton, isReceived, false);
                    // The back-to-home button shows only while the anniversary switch from meta is
                    // on.
                    ViewUtils.setVisibilityState(fragment.tv_back_to_main, fragment.mAnniversarySwitch, false);
                }
            }

            //卡片弹出动画
            playCardShowAnim();

        }

        /**
         * Written by ResultClickListener before each flip, based on whether resultCard is visible.
         */
        public boolean isShowingBack = false;

        /**
         * Shows the background side and hides the front. It then pops flipperView in over 500 ms
         * by scaling through 0, 1.1, 0.8, 1.05 and 1 while fading in, with
         * FlipAnimationEndListener attached for the end.
         */
        private void playCardShowAnim() {
            ViewUtils.setVisibilityState(cardBgLayout, true, false);
            ViewUtils.setVisibilityState(resultCard, false, true);
            View view = flipperView;
            AnimatorSet set = new AnimatorSet();
            set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 0, 1.1f, 0.8f, 1.05f, 1),
                    ObjectAnimator.ofFloat(view, "scaleY", 0, 1.1f, 0.8f, 1.05f, 1),
                    ObjectAnimator.ofFloat(view, "alpha", 0, 1));
            set.setDuration(500);
            set.setInterpolator(new AccelerateInterpolator());
            set.addListener(new FlipAnimationEndListener(this));
            set.start();
        }

        /**
         * Builds a hide set on hide (a small tilt, a shrink to 0.1 width and a fade out) and a
         * show set, but starts only the hide set. The show set and the view to show are passed to
         * ShowNextAnimationListener, and UpdateFlagAnimationListener is attached to the show set.
         */
        public static void playFlip(CreatedResultPart owner, View hide, View shouw) {
            //出现隐藏动画
            AnimatorSet hideSet = new AnimatorSet();
            AnimatorSet showSet = new AnimatorSet();

            hideSet.playTogether(ObjectAnimator.ofFloat(hide, "rotationY", 0, 5, 0, -3, 8),
                    ObjectAnimator.ofFloat(hide, "scaleX", 1, 0.9f, 1, 0.8f, 0.1f), ObjectAnimator.ofFloat(hide, "alpha", 1, 0.9f, 1, 0.8f, 0));
            hideSet.setDuration(500);
            hideSet.setInterpolator(new AccelerateInterpolator());
            hideSet.addListener(new ShowNextAnimationListener(hide, showSet, shouw));

            showSet.playTogether(ObjectAnimator.ofFloat(shouw, "rotationY", 8, -3, 0, 5, 0),
                    ObjectAnimator.ofFloat(hide, "scaleX", 0.1f, 0.8f, 1, 0.9f, 1), ObjectAnimator.ofFloat(hide, "alpha", 0, 0.8f, 1, 0.9f, 1));
            showSet.setDuration(500);
            showSet.setInterpolator(new DecelerateInterpolator());
            showSet.addListener(new UpdateFlagAnimationListener(owner));
            hideSet.start();
        }

        /**
         * Although it is declared last, this is an instance field initializer, so it is set when
         * the part is constructed, before initPart registers it on the views.
         */
        public final ClickForwarder.ThrottledClickForwarder clickAgent = new ClickForwarder.ThrottledClickForwarder(new ResultClickListener(this));
    }

    /**
     * Handles the submit reply for both new pictures and restyles. Success stores the meta counts
     * and the result, then fetches the card when it is finished or polls otherwise. A -17002 reply
     * shows the demo dialog and a delayed toast; other codes and cancellation go to onError.
     */
    public final class CreateCardCallback extends ResponseCallback<ResponsBean<UploadSixthAnnverResult>> {

        public final SixthAnniversCreateCardFragment owner;
        public final boolean changeStyle;
        public final LocalImageUploadItem picture;
        public final boolean changeStyleFlag;

        public CreateCardCallback(SixthAnniversCreateCardFragment fragment, boolean changeStyle, LocalImageUploadItem picture, boolean changeStyleFlag) {
            owner = fragment;
            this.changeStyle = changeStyle;
            this.picture = picture;
            this.changeStyleFlag = changeStyleFlag;

        }

        @Override
        public final void onResponse(HttpResult<ResponsBean<UploadSixthAnnverResult>> httpResult) {
            int code = ResponseUtils.getCode(httpResult.value);
            if (code == 0) {
                // Missing meta keeps the previous values, as in initData.
                owner.mTotalCount = ResponseUtils.getMeta(httpResult.value)!=null?ResponseUtils.getMeta(httpResult.value).cardCount:owner.mTotalCount;
                owner.mTotalCardShareCount = ResponseUtils.getMeta(httpResult.value)!=null?ResponseUtils.getMeta(httpResult.value).cardShareCount:owner.mTotalCardShareCount;
                owner.mAnniversarySwitch = ResponseUtils.getMeta(httpResult.value)!=null?ResponseUtils.getMeta(httpResult.value).anniversarySwitch:owner.mAnniversarySwitch;
                UploadPart.showCardCount(owner.mUploadPart, owner.mTotalCount);
                UploadSixthAnnverResult data = ResponseUtils.getData(httpResult.value);
                owner.mUploadSixthAnnverResult = data;
                if (data.isFinished) {
                    owner.getUserCardInfo(false);
                } else {
                    owner.checkAIResult(false);
                }
            } else if (code == -17002) {
                UploadPart.showDemo(owner.mUploadPart);
                String msg = ResponseUtils.getMessage(httpResult.value);
                owner.MainPostDelayed(new ShowToastRunnable(msg), 500);
                onError();
            } else {
                onError();
            }
        }

        // 直接回复默认主页
        @Override
        public final void onCancel() {
            onError();
        }

        @Override
        public final void onComplete(HttpResult<ResponsBean<UploadSixthAnnverResult>> result, boolean success, boolean cancel) {
            super.onComplete(result, success, cancel);
            onError();
        }

        /**
         * For a new-picture submit, clears the picture and returns to an empty upload stage,
         * hiding the result stage and fading out the creating stage. For a restyle it changes
         * nothing.
         */
        public final void onError() {
            if (!changeStyleFlag) {
                owner.mPictureMode = null;
                ViewUtils.setVisibilityState(owner.mUploadPart.addRemindText, false, false);
                owner.mUploadPart.createButton.setImageResource(owner.mPictureMode == null ? R.mipmap.ic_sixth_btn_create_unable : R.mipmap.ic_sixth_btn_create_able);
                ViewUtils.setVisibilityState(owner.mUploadPart.cardImage, false, false);
                ViewUtils.setVisibilityState(owner.mUploadPart.root, true, false);
                ViewUtils.setViewEnabled(owner.mUploadPart.addCardIcon, true);
                ViewUtils.setVisibilityState(owner.mCreatedResultPart.root, false, false);
                owner.mCreatingPart.fadeOutAndHide();
            }
        }

        @Override
        public final boolean isFinishOnError() {
            return true;
        }
    }

    /**
     * Receives the cropped bitmap from the image load in toCreateCard, saves it to a file and
     * submits that file after pointing picture.note at the new path. A recycled bitmap is not
     * submitted, and the method always returns true.
     */
    public static final class ClipLoadCallback extends RejectAllFilter {

        public final LocalImageUploadItem picture;
        public final ResponseCallback callback;

        public ClipLoadCallback(LocalImageUploadItem picture, CreateCardCallback callback) {
            this.picture = picture;
            this.callback = callback;

        }

        @Override
        public final boolean onResourceReady(Object resource, Object model, ImageTarget target, ImageDataSource dataSource, boolean cache) {
            Bitmap bitmap = (Bitmap) resource;
            if (!bitmap.isRecycled()) {
                String path = BitmapSaver.saveBitmap((Application) AppContext.context, bitmap);
                if (picture != null) {
                    picture.note = path;
                }
                FileUploader.submitPaint(picture, picture.note, callback);
            }
            return true;
        }
    }

    /**
     * Requires login. Index 1 starts the camera path with the storage check first, and index 2
     * opens the gallery picker; both show the permission rationale.
     */
    private void showSelectPicsDlg() {
        if (!checkLogin()) {
            return ;
        }

        DialogUtils.showSafely(SelectPicsDialog.create(getActivity(), false, new DialogListener.SimpleDialogListener<SelectPicsDialog, Object>() {
            @Override
            public final void onResult(BaseDialog dialog, Object result, int index) {
                if (index == 1) {
                    toOpenCameraByCheckStoragePermission(true);
                } else if (index == 2) {
                    openPicSelectorByCheckPermission(true);
                }
            }
        }));

    }

    /**
     * The no-argument constructor it calls builds the permission agents.
     */
    public static SixthAnniversCreateCardFragment createFragment() {
        return new SixthAnniversCreateCardFragment();
    }

    /**
     * Used by fadeOutAndHide to hide the view once the fade ends.
     */
    public static final class HideAfterFadeListener extends AnimatorListenerAdapter {
        public final View view;

        public HideAfterFadeListener(ViewGroup group) {
            view = group;
        }

        @Override
        public final void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            ViewUtils.setVisibilityState(view, false, false);
            view.setAlpha(1);
        }
    }

    /**
     * A subclass keeps List<ImageUploadItem> as its generic supertype, so getType returns the full
     * parameterized type for parsing the picker JSON.
     */
    class PictureListTypeToken extends TypeToken<List<ImageUploadItem>> {}
}
