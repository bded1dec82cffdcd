/*
 * Shows the state of the user's university certification and lets them share or save it as an
 * image. initData and an event with code 65281 both call getUniversityFetch, which loads the
 * certification through ForumApi and stores it in mUniversityFetch. Its status picks what is
 * shown: the filled result card, the waiting layout, or neither. Closing the share dialog starts
 * toSaveImage, which goes through a storage-permission step before save. save composites the card
 * and a share-code image into one bitmap on a worker thread, writes it to the gallery, and reports
 * back on the main thread.
 */
package com.cymerio.bbs.pages.university.join;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.cymerio.bbs.browse.BrowseFileUtils;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.utils.ShareNewUtils;
import com.cymerio.bbs.widgets.ImageOfAvatarView;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.net.response.beans.UniversityFetch;
import com.leaf.net.response.beans.base.ResponsBean;

import com.cymerio.bbs.live_photo.v1.PermissionHelper;
import permission.SdkVersionUtils;

import lifecycle.ActivityUtils;
import bundle.BundleUtils;

import toast.ToastUtils;

import density.DensityUtils;

import span.SpanUtils;

import bitmap.BitmapSaver;

import app.api.ForumApi;
import app.api.ResponseUtils;

import app.click.ClickForwarder;

import app.http.HttpResult;

import app.res.AppContext;

import app.text.FragmentArgs;
import app.text.StringUtils;

import app.tracking.PageRoute;
import app.tracking.TrackEvent;

import app.ui.ViewUtils;
import app.ui.WindowUtils;

import app.callback.PermissionCallback;

import app.net.ResponseCallback;

import java.io.File;
import java.util.Map;

public class UniversityAllianceJoinResultFragment extends IQOOBaseFragment<Void> {

    /**
     * Request code shared by the permission request, the settings round trip and all three result
     * callbacks, so each of them can route back into toSaveImage.
     */
    private static final int REQUEST_QRCODE_WRITE_SD = 12033;

    /**
     * Read from the arguments under "alliance_id", with 0 when the key is absent.
     */
    private int mAllianceId;
    private TextView tv_share;
    private View l_card;
    private ImageView iv_card_bg;
    private View l_waiting;
    private ImageOfAvatarView iv_avatar_waiting;
    private View l_result;
    private TextView tv_user_name;
    private TextView tv_university_title;
    private ImageOfAvatarView iv_avatar;
    private TextView tv_time;
    private TextView tv_university;
    private TextView tv_identify;
    private TextView tv_club_level;
    private TextView tv_club_game;
    private TextView tv_game_level;

    /**
     * Last certification returned with code 0, or null before any such reply; getShareInfo treats
     * null as nothing to share.
     */
    private UniversityFetch mUniversityFetch;

    private TextView tv_rights_title;
    private TextView tv_rights_title_join_right;
    private TextView tv_rights_title_join_count;
    private TextView tv_rights_title_right_special;

    /**
     * Builds the fragment with its alliance id and forward page and module stored as arguments, so
     * dealArgments can read them back under the same keys.
     */
    public static final UniversityAllianceJoinResultFragment createFragment(int allianceId,
                                                                            String forwardPage, String forwardModule) {
        UniversityAllianceJoinResultFragment fragment = new UniversityAllianceJoinResultFragment();
        // The key "alliance_id" must match the one read in dealArgments.
        FragmentArgs.putInt(allianceId, fragment, "alliance_id");
        FragmentArgs.putString(fragment, "extra_forward_page", forwardPage);
        FragmentArgs.putString(fragment, "extra_forward_module", forwardModule);
        return fragment;
    }

    @Override
    public void dealArgments(Bundle arguments) {
        super.dealArgments(arguments);
        this.mAllianceId = BundleUtils.getInt(arguments, "alliance_id", 0);
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_university_alliance_join_result;
    }

    @Override
    public PageRoute getTechReportPage() {
        return PageRoute.PAGE_UNIVERSITY_ALLIANCE_JOIN_RESULT;
    }

    @Override
    public void initView(View view) {
        // Pushes the toolbar below the status bar by setting its top margin to the status bar
        // height; this only happens when the layout params support margins.
        Toolbar toolbar = (Toolbar) $(R.id.toolbar);
        toolbar.setNavigationOnClickListener(getActionBarClick());
        ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = WindowUtils.getStatusBarHeight((Application) AppContext.context);
        }

        l_card = $(R.id.l_card);
        iv_card_bg = (ImageView) $(R.id.iv_card_bg);
        tv_share = (TextView) $(R.id.tv_share);
        l_waiting = $(R.id.l_waiting);
        iv_avatar_waiting = (ImageOfAvatarView) $(R.id.iv_avatar_waiting);
        // Both avatar views get the same 2 dp divider, so the waiting and result states look the
        // same.
        iv_avatar_waiting.setDivider(DensityUtils.dp(2));

        l_result = $(R.id.l_result);
        iv_avatar = (ImageOfAvatarView) $(R.id.iv_avatar);
        iv_avatar.setDivider(DensityUtils.dp(2));
        tv_user_name = (TextView) $(R.id.tv_user_name);
        tv_university_title = (TextView) $(R.id.tv_university_title);
        tv_time = (TextView) $(R.id.tv_time);
        tv_university = (TextView) $(R.id.tv_university);
        tv_identify = (TextView) $(R.id.tv_identify);
        tv_club_level = (TextView) $(R.id.tv_club_level);
        tv_club_game = (TextView) $(R.id.tv_club_game);
        tv_game_level = (TextView) $(R.id.tv_game_level);

        tv_rights_title = (TextView) $(R.id.tv_rights_title);
        tv_rights_title_join_right = (TextView) $(R.id.tv_rights_title_join_right);
        tv_rights_title_join_count = (TextView) $(R.id.tv_rights_title_join_count);
        tv_rights_title_right_special = (TextView) $(R.id.tv_rights_title_right_special);
        // The rights heading is set in code here, not taken from the layout.
        tv_rights_title.setText("联盟成员专属权益");

        SpanUtils.setTextWeight(tv_rights_title, 20);
        SpanUtils.setTextWeight(tv_rights_title_join_right, 20);
        SpanUtils.setTextWeight(tv_rights_title_join_count, 20);
        SpanUtils.setTextWeight(tv_rights_title_right_special, 20);

        SpanUtils.setTextWeight(tv_user_name, 25);
        SpanUtils.setTextWeight(tv_university, 25);
        SpanUtils.setTextWeight(tv_university_title, 25);
        SpanUtils.setTextWeight(tv_share, 25);

        // Starts in the waiting state with the result card and share button off, so nothing can be
        // shared before a fetch returns status 1.
        ViewUtils.setVisibilityState(l_waiting, true, false);
        ViewUtils.setVisibilityState(l_result, false, false);
        ViewUtils.setVisibilityState(tv_share, false, false);
        // Share clicks go through the throttled forwarder, so taps in quick succession do not open
        // several dialogs.
        ViewUtils.setClickListenerClearTag(tv_share, mClickAgent);
        // Default card background; a status 1 reply swaps it for the result artwork.
        iv_card_bg.setImageResource(R.mipmap.ic_university_card_bg);
    }

    @Override
    public void initData() {
        getUniversityFetch();
    }

    @Override
    public Void dealJsonData(String jsonData) {
        // The page builds its views from the typed ForumApi reply in getUniversityFetch, not from
        // raw JSON, so nothing is parsed here.
        return null;
    }

    @Override
    public IQOOEventReceiver initReceiver() {
        return new IQOOEventReceiver.IQOOEventReceiverIPM() {
            @Override
            public void onEventReceived(Event event) {
                // Any event with this code reloads the certification, so the card follows changes
                // made on other pages without recreating the fragment.
                if (event.getCode() == 65281) {
                    getUniversityFetch();
                }
            }
        };
    }

    private void showToast(CharSequence msg) {
        if (ActivityUtils.isActivityAlive(getActivity())) {
            return;
        }

        if (StringUtils.isEmptyText(msg)) {
            return;
        }

        ToastUtils.ToastConfig config = new ToastUtils.ToastConfig();
        config.setLayout(R.layout.toast_view_center);
        config.textId = R.id.tv_msg;
        config.offset = 0;
        config.message = msg;
        ToastUtils.show(config);
    }

    /**
     * Single throttled listener for the page; it only acts on tv_share and ignores other views.
     */
    private ClickForwarder.ThrottledClickForwarder mClickAgent = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            if (v == tv_share) {
                toShare();
            }
        }
    });

    private void toShare() {
        // Opens the share dialog with a tracking point for the general share event.
        ShareNewUtils.showShareDialog(getActivity(), createTechReportPoint(TrackEvent.Event_GeneralShare), null, new ShareNewUtils.ShareDialogCallback() {
            @Override
            public void dismiss() {
                // Every dismissal of the dialog starts the save flow with isFromClick true, so the
                // card image is saved when the dialog closes.
                toSaveImage(true);
            }

            @Override
            public void prepareLinkOption() {

            }

            @Override
            public void refreshOptions() {
            }

            @Override
            public boolean isFavorite() {
                return false;
            }

            @Override
            public boolean isReportable() {
                return true;
            }

            @Override
            public boolean isEditable() {
                return true;
            }

            @Override
            public boolean isSelectable() {
                return false;
            }

            @Override
            public ShareNewUtils.ShareInfo getShareInfo() {
                // Returns null while no certification has been loaded, so the dialog gets no share
                // info before the first successful fetch.
                if (null == mUniversityFetch) {
                    return null;
                }
                return ShareNewUtils.ShareInfo.createFromUniversity();
            }

            @Override
            public void updateShareInfo(ShareNewUtils.ShareInfo shareInfo, boolean isClick) {
            }
        });
    }


    private void getUniversityFetch() {
        // Returns without a request when checkLogin(false) is false, leaving the views in their
        // current state.
        if (!checkLogin(false)) {
            return;
        }

        ForumApi.getCertification(this, new ResponseCallback<ResponsBean<UniversityFetch>>() {
            @Override
            public void onResponse(HttpResult<ResponsBean<UniversityFetch>> rsp) {
                // Replies with a non-zero code change nothing, so the previous state and
                // mUniversityFetch stay as they were.
                if (ResponseUtils.getCode(rsp.value) == 0) {
                    mUniversityFetch = ResponseUtils.getData(rsp.value);
                    if (mUniversityFetch != null) {
                        // Defaults to an empty icon when the reply has no user, so loadAvatar
                        // always gets a non-null string.
                        String icon = "";
                        if (mUniversityFetch.user != null) {
                            icon = mUniversityFetch.user.avatar;
                        }
                        // Status 1 fills the result card and is the only branch that turns the
                        // share button on; status 0 shows the waiting avatar; any other status
                        // turns off all three views.
                        if (mUniversityFetch.status == 1) {
                            iv_card_bg.setImageResource(R.mipmap.ic_univerity_result_photos);
                            ViewUtils.setVisibilityState(tv_share, true, false);
                            ViewUtils.setVisibilityState(l_result, true, false);
                            ViewUtils.setVisibilityState(l_waiting, false, false);
                            ImageLoadUtils.loadAvatar(getActivity(), icon, iv_avatar);
                            tv_user_name.setText(mUniversityFetch.name);
                            // Title name is null when titles is absent, and setText(null) then
                            // clears the view.
                            String uerText = null;
                            if (mUniversityFetch.titles != null) {
                                uerText = mUniversityFetch.titles.name;
                            }
                            tv_university_title.setText(uerText);
                            // createdAt is joined as-is; a null value comes out as the text
                            // "null".
                            String timeText = "认证时间：" + mUniversityFetch.createdAt + "\n认证聘用期为1 年";
                            tv_time.setText(timeText);
                            tv_university.setText(mUniversityFetch.university);
                            tv_identify.setText(mUniversityFetch.identityName);
                            tv_club_level.setText(mUniversityFetch.clubLevelName);
                            // gameName and game_level are also joined as-is, so a missing value
                            // shows as "null" after the prefix.
                            tv_club_game.setText("最擅长游戏-" + mUniversityFetch.gameName);
                            tv_game_level.setText("段位-" + mUniversityFetch.game_level);
                        } else if (mUniversityFetch.status == 0) {
                            iv_card_bg.setImageResource(R.mipmap.ic_university_card_bg);
                            ViewUtils.setVisibilityState(tv_share, false, false);
                            ViewUtils.setVisibilityState(l_result, false, false);
                            ViewUtils.setVisibilityState(l_waiting, true, false);
                            ImageLoadUtils.loadAvatar(getActivity(), icon, iv_avatar_waiting);
                        } else {
                            iv_card_bg.setImageResource(R.mipmap.ic_university_card_bg);
                            ViewUtils.setVisibilityState(tv_share, false, false);
                            ViewUtils.setVisibilityState(l_result, false, false);
                            ViewUtils.setVisibilityState(l_waiting, false, false);
                        }
                    } else {
                        iv_card_bg.setImageResource(R.mipmap.ic_university_card_bg);
                        ViewUtils.setVisibilityState(tv_share, false, false);
                        ViewUtils.setVisibilityState(l_result, false, false);
                        ViewUtils.setVisibilityState(l_waiting, false, false);
                    }

                }
            }
        });
    }

    /**
     * 保存到本地
     */
    private void save() {
        // Nothing to capture before initView has bound l_card.
        if (l_card == null) {
            return;
        }
        // The drawing cache is captured on the main thread; only the finished bitmap is passed to
        // the worker.
        l_card.setDrawingCacheEnabled(true);
        l_card.buildDrawingCache();
        final Bitmap cardBitmap = l_card.getDrawingCache();

        // Decoding, compositing and writing the file run off the main thread; the toast is posted
        // back through MainPost.
        WorkPost(new Runnable() {
            @Override
            public void run() {
                boolean saveSucceeded = false;
                if (cardBitmap != null && !cardBitmap.isRecycled()) {
                    int w = cardBitmap.getWidth();
                    int h = cardBitmap.getHeight();

                    // A zero-sized capture returns without a toast, so the user gets no feedback
                    // in that case.
                    if (w == 0 || h == 0) {
                        return;
                    }

                    // The share-code artwork is scaled to the card width below, so its own pixel
                    // size only sets the aspect ratio.
                    Bitmap bQRcode = BitmapFactory.decodeResource(AppContext.getResources(), R.mipmap.ic_university_share_code);

                    int waterWidth = bQRcode.getWidth();
                    int waterHeight = bQRcode.getHeight();
                    // The code image is 24 dp narrower than the card, with its height scaled to
                    // keep the aspect ratio. For example, with 3 px per dp, a 1000x600 card and a
                    // 400x200 code image: width 1000-72=928, height round(928*200/400)=464.
                    int qErcodeWidth = w - DensityUtils.dpToPx((Application) AppContext.context, 24);
                    int qErcodeHeight = Math.round(qErcodeWidth * 1.0f * waterHeight / waterWidth);

                    int qErcodeDeltaLeft = DensityUtils.dpToPx((Application) AppContext.context, 16);
                    int qErcodeDeltaTop = DensityUtils.dpToPx((Application) AppContext.context, 32);
                    int qErcodeDeltaBottom = DensityUtils.dpToPx((Application) AppContext.context, 12);
                    // Canvas adds 16 dp on each side and a 32 dp top margin, then the card, a 12
                    // dp gap, the code image, and another 32 dp. In the example: width
                    // 1000+96=1096, height 600+96+464+36+96=1292.
                    Bitmap newb = Bitmap.createBitmap(w + 2 * qErcodeDeltaLeft,
                            h + qErcodeDeltaTop + qErcodeHeight + qErcodeDeltaBottom + qErcodeDeltaTop, Bitmap.Config.ARGB_8888); // 创建一个全新的bitmap
                    Canvas cv = new Canvas(newb);
                    Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

                    // Draws the card unscaled, offset by the side and top margins; in the example
                    // it covers 48,96 to 1048,696.
                    cv.drawBitmap(cardBitmap, new Rect(0, 0, w, h), new RectF(qErcodeDeltaLeft, qErcodeDeltaTop,
                            w + qErcodeDeltaLeft, h + qErcodeDeltaTop), mPaint);

                    // Centres the code image horizontally: (1096-928)/2=84 in the example.
                    int left = (newb.getWidth() - qErcodeWidth) / 2;

                    // The code image starts 12 dp below the card; in the example it spans from
                    // y=732 to 1196, leaving the 96 px bottom margin.
                    cv.drawBitmap(bQRcode, new Rect(0, 0, waterWidth, waterHeight),
                            new RectF(left, h + qErcodeDeltaTop + qErcodeDeltaBottom,
                                    qErcodeWidth + left, h + qErcodeDeltaTop + qErcodeDeltaBottom + qErcodeHeight), mPaint);

                    // After writing the file the composite bitmap is recycled, and the rest of the
                    // code only uses the path.
                    String sd = BitmapSaver.save((Application) AppContext.context, newb);
                    if (!newb.isRecycled()) {
                        newb.recycle();
                    }

                    // An empty path counts as failure without trying the gallery copy; otherwise
                    // the result of saveToGallery decides which toast is shown.
                    saveSucceeded = StringUtils.isEmptyString(sd) ? false : BrowseFileUtils.saveToGallery(BrowseFileUtils.getPictureDir(), BrowseFileUtils.getFileName(sd), sd);
                    final boolean result = saveSucceeded;
                    final String finalSd = sd;
                    MainPost(new Runnable() {
                        @Override
                        public void run() {
                            // On success the file is scanned and a centred saved-image toast is
                            // shown; any failure goes through showToast with the generic message.
                            if (result) {
                                BrowseFileUtils.scanFile(new File(finalSd));
                                ToastUtils.ToastConfig config = new ToastUtils.ToastConfig();
                                config.layout = R.layout.toast_view_img_saved;
                                config.gravity = Gravity.CENTER;
                                ToastUtils.show(config);
                            } else {
                                showToast(AppContext.getString2(R.string.save_pic_fail_no_data));
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Gets storage access before save. isFromClick is true for the dialog-dismiss path and false
     * for re-checks after a permission or settings result.
     */
    private void toSaveImage(boolean isFromClick) {
        // Under scoped storage no runtime permission is requested, and save runs straight away
        // through the agent's grant callback.
        if (SdkVersionUtils.isScopedStorage()) {
            mPicStorageCallbackAgent.onPermissionGranted();
        } else {
            PermissionHelper.request(getActivity(), isFromClick, mPicStorageCallbackAgent, PermissionHelper.permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        }
    }

    /**
     * Field initializers and instance blocks run in textual order, so the agent exists before the
     * block below assigns its callback.
     */
    private final PermissionHelper.PermissionAgent mPicStorageCallbackAgent = new PermissionHelper.PermissionAgent<>();

    {
        // Every path the agent takes ends in one of these methods. Requests go out under
        // REQUEST_QRCODE_WRITE_SD so the result handlers below can recognise them, and a grant
        // calls save.
        mPicStorageCallbackAgent.callback = new PermissionCallback() {
            @Override
            public int getRequestCode() {
                return REQUEST_QRCODE_WRITE_SD;
            }

            @Override
            public int getTipResId() {
                return R.string.msg_of_storage_permission_for_store_image;
            }

            @Override
            public void requestPermissions(String... permissions) {
                // Uses the fragment's launcher helper, so the result comes back through
                // onActivityPermissionResult.
                PermissionHelper.requestFromLauncher(getLauncherHelper(), REQUEST_QRCODE_WRITE_SD, permissions);
            }


            @Override
            public void openSettings() {
                ActivityUtils.openAppSettings(getActivity());
            }

            @Override
            public void onPermissionGranted() {
                save();
            }
        };
    }

    @Override
    public boolean onDealActivityResult(int requestCode, int resultCode, Intent data) {
        // Returning from the settings screen under this code re-runs toSaveImage, which saves now
        // if access was granted there.
        switch (requestCode) {

            // Passes false because this retry is not a fresh user action.
            case REQUEST_QRCODE_WRITE_SD: {
                toSaveImage(false);
                return true;
            }

            default: {
                return super.onDealActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // A direct permission result for this code also re-enters toSaveImage instead of reading
        // grantResults here; other codes go to the base class.
        switch (requestCode) {
            case REQUEST_QRCODE_WRITE_SD: {
                toSaveImage(false);
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }

    @Override
    public void onActivityPermissionResult(PermissionHelper.PermissionResult result, Map<String, Boolean> resultsMap) {
        super.onActivityPermissionResult(result, resultsMap);
        // The base class handles the result first; this code then re-enters toSaveImage, as the
        // other two result paths do.
        if (result.requestCode == REQUEST_QRCODE_WRITE_SD) {
            toSaveImage(false);
        }
    }

}
