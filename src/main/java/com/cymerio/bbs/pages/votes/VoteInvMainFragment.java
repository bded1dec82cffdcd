/*
 * Shows a vote invitation card for one vote item and lets the user share it to WeChat or save it
 * as an image. A host hands over the vote and the item through setVoteDetailBean before initData
 * runs. initView binds the views and click listeners, then initData loads the current user and the
 * item detail. A successful detail response fills the card and only then requests the QR code,
 * because both share paths need the detail's id. Share clicks turn either the configured share
 * image or a capture of the card into a bitmap for onHandleShare, and the save click writes a
 * capture of the whole layout to the public Pictures folder.
 */
package com.cymerio.bbs.pages.votes;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.FutureTarget;
import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.cymerio.bbs.pages.votes.frags.beans.ShareInfo;
import com.cymerio.bbs.pages.votes.frags.beans.VoteDetailBean;
import com.cymerio.bbs.pages.votes.frags.beans.VoteInvDetailInfoBean;
import com.cymerio.bbs.pages.votes.frags.beans.VoteListData;
import com.cymerio.bbs.pages.votes.frags.beans.VoteShareQRBean;
import com.cymerio.bbs.pages.votes.frags.beans.VoteTitleData;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.utils.WeChatShareHelper;
import com.cymerio.bbs.widgets.ImageOfAvatarView;
import com.leaf.net.response.beans.UserOfMine;
import com.leaf.net.response.beans.base.ResponsBean;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.UrlUtils;
import app.api.UserManager;
import app.api.WhiteHostManager;

import app.http.HttpResult;

import ui.view.ViewCaptures;

import android.util.Pair;
import kotlin.Unit;

import app.net.ResponseCallback;

import toast.ToastUtils;

/**
 * Keeps the bound views plus three pieces of state: the vote, the item and the loaded item detail.
 * The network callbacks, click handlers and capture steps all read these fields, so the order in
 * which they are filled matters.
 */
public final class VoteInvMainFragment extends IQOOBaseFragment {
    public static final Companion Companion = new Companion();

    private ImageView backIv;

    private ImageView bannerIv;

    private TextView cityNameTv;

    private ImageOfAvatarView headIv;

    private TextView nameTv;

    private ImageView qrIv;

    private TextView rankNumTv;

    /**
     * Card area that is captured when no share image URL is set; its post method also delays share
     * and save work until after layout.
     */
    private ConstraintLayout shareContView;

    private LinearLayout shareDownPicView;

    /**
     * Whole layout that saveShareBitmap captures, which is larger than the card alone.
     */
    private LinearLayout shareTotalView;

    private LinearLayout shareWxFriendView;

    private LinearLayout shareWxView;

    private TextView tipTv;

    private TextView titleTv;

    /**
     * Filled by the current-user callback in onWriteToUi.
     */
    private UserOfMine userOfMine;

    /**
     * Given through setVoteDetailBean; when it is null onWriteToUi loads nothing, and its id
     * becomes specialId in the QR and share paths.
     */
    private VoteDetailBean voteDetailInfo;

    /**
     * Null until onReqInvDetail succeeds; until then share titles fall back to the text in
     * titleTv.
     */
    private VoteInvDetailInfoBean voteInvDetailInfo;

    /**
     * Must be set before initData, because onReqInvDetail requires it to be non-null and takes the
     * item id from it.
     */
    private VoteListData voteItemDetail;

    private ImageView zwIv;

    /**
     * Asks the server for a QR image that points at the vote page for this item and loads the
     * returned image into qrIv. It does nothing when voteDetailInfo is null, and it is called from
     * the detail callback so that voteInvDetailInfo already holds the id.
     */
    private final void onGendQR() {
        VoteDetailBean detailBean = this.voteDetailInfo;
        if (detailBean != null) {
            Object[] formatArgs = new Object[2];
            formatArgs[0] = detailBean.getId();
            VoteInvDetailInfoBean invDetailBean = this.voteInvDetailInfo;
            formatArgs[1] = invDetailBean != null ? Integer.valueOf(invDetailBean.getId()) : null;
            // With vote id 7 and detail id 42 this yields
            // modules/subPackages/vote-special/index?specialId=7&shareVoteId=42, with no leading
            // slash, unlike the mini-program share path.
            String pagePath = String.format("modules/subPackages/vote-special/index?specialId=%s&shareVoteId=%s", Arrays.copyOf(formatArgs, 2));
            ResponseCallback<ResponsBean<VoteShareQRBean>> responseCallback = new ResponseCallback<ResponsBean<VoteShareQRBean>>() {
                @Override
                public final void onResponse(HttpResult<ResponsBean<VoteShareQRBean>> httpResult) {
                    // Only code 0 loads the image; any other result leaves qrIv unchanged and
                    // shows nothing.
                    if (ResponseUtils.getCode(httpResult != null ? httpResult.value : null) == 0) {
                        VoteShareQRBean qrBean = (VoteShareQRBean) ResponseUtils.getData(httpResult != null ? httpResult.value : null);
                        VoteInvMainFragment fragment = VoteInvMainFragment.this;
                        ImageLoadUtils.loadPlain(fragment.requireActivity(), qrBean.getQrcode(), fragment.qrIv);
                    }
                }
            };
            HashMap params = new HashMap<>();
            params.put("url", pagePath);
            // The request body carries the page path under url and the number 1 under type.
            params.put("type", 1);
            ForumApi.sendPostRequest(this, WhiteHostManager.buildApiUrl(4, "qrcode", null), params, false, responseCallback);
        }
    }

    /**
     * Builds a WeChat share from a bitmap. Type 1 sends a mini-program card and type 2 sends a
     * webpage link. Any other type returns silently, and a null bitmap for type 1 or 2 ends at the
     * error toast at the bottom.
     */
    private final void onHandleShare(int shareType, Bitmap bitmap) {
        // Shared starting JPEG quality for the shrink loops in both branches.
        int quality = 80;
        if (shareType != 1) {
            if (shareType != 2) {
                return;
            }
            if (bitmap != null) {
                VoteInvDetailInfoBean invDetailBean = this.voteInvDetailInfo;
                VoteTitleData activityVote;
                ShareInfo share;
                if (invDetailBean != null && (activityVote = invDetailBean.getActivityVote()) != null) {
                    share = activityVote.getShare();
                } else {
                    share = null;
                }
                CharSequence titleText;
                // The title comes from the activity's share info when it exists, otherwise from
                // the text currently shown in titleTv; the chain is read again so that
                // requireNonNull only runs on the non-null path.
                if (share != null) {
                    VoteInvDetailInfoBean currentInvDetailBean = this.voteInvDetailInfo;
                    VoteTitleData currentActivityVote;
                    ShareInfo currentShare;
                    if (currentInvDetailBean != null && (currentActivityVote = currentInvDetailBean.getActivityVote()) != null) {
                        currentShare = currentActivityVote.getShare();
                    } else {
                        currentShare = null;
                    }
                    Objects.requireNonNull(currentShare);
                    titleText = currentShare.getTitle();
                } else {
                    TextView titleView = this.titleTv;
                    titleText = titleView != null ? titleView.getText() : null;
                }
                String title = String.valueOf(titleText);
                Object[] formatArgs = new Object[2];
                VoteDetailBean detailBean = this.voteDetailInfo;
                formatArgs[0] = detailBean != null ? Integer.valueOf(detailBean.getId()) : null;
                VoteInvDetailInfoBean itemInvDetailBean = this.voteInvDetailInfo;
                formatArgs[1] = itemInvDetailBean != null ? Integer.valueOf(itemInvDetailBean.getId()) : null;
                // For vote 7 and detail 42 this is /vote-special?specialId=7&shareVoteId=42, which
                // becomes an https URL with utm_source=App appended.
                String pagePath = String.format("/vote-special?specialId=%s&shareVoteId=%s", Arrays.copyOf(formatArgs, 2));
                WeChatShareHelper shareHelper = WeChatShareHelper.getInstance();
                FragmentActivity activity = requireActivity();
                String targetUrl = UrlUtils.buildUrlWithParam(WhiteHostManager.buildHttpsUrl(pagePath, null), "utm_source", "App");
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
                // shrink the thumbnail until it fits into 32 KB
                while (outputStream.toByteArray().length / 1024 > 32 && quality > 0) {
                    outputStream.reset();
                    quality -= 10;
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
                }
                // The shrunk JPEG is decoded back into a smaller bitmap; a decode failure throws
                // here through requireNonNull.
                Bitmap thumbBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(outputStream.toByteArray()), null, null);
                Objects.requireNonNull(thumbBitmap);
                shareHelper.api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", false);
                WXWebpageObject webpageObject = new WXWebpageObject();
                webpageObject.webpageUrl = targetUrl;
                WXMediaMessage mediaMessage = new WXMediaMessage(webpageObject);
                mediaMessage.title = title;
                // The tested string is empty, so the description always ends up equal to the
                // title.
                if (!TextUtils.isEmpty("")) {
                    mediaMessage.description = "";
                } else {
                    mediaMessage.description = title;
                }
                // compressToMaxKb turns the shrunk bitmap into the thumbnail bytes with a 32 KB
                // ceiling; sending goes through the helper, unlike type 1, which builds its own
                // request.
                mediaMessage.thumbData = WeChatShareHelper.compressToMaxKb(thumbBitmap, 32);
                shareHelper.sendWebpage(mediaMessage);
                return;
            }
        } else if (bitmap != null) {
            VoteInvDetailInfoBean invDetailBean = this.voteInvDetailInfo;
            VoteTitleData activityVote;
            ShareInfo share;
            if (invDetailBean != null && (activityVote = invDetailBean.getActivityVote()) != null) {
                share = activityVote.getShare();
            } else {
                share = null;
            }
            CharSequence titleText;
            if (share != null) {
                VoteInvDetailInfoBean currentInvDetailBean = this.voteInvDetailInfo;
                VoteTitleData currentActivityVote;
                ShareInfo currentShare;
                if (currentInvDetailBean != null && (currentActivityVote = currentInvDetailBean.getActivityVote()) != null) {
                    currentShare = currentActivityVote.getShare();
                } else {
                    currentShare = null;
                }
                Objects.requireNonNull(currentShare);
                titleText = currentShare.getTitle();
            } else {
                TextView titleView = this.titleTv;
                titleText = titleView != null ? titleView.getText() : null;
            }
            String title = String.valueOf(titleText);
            Object[] formatArgs = new Object[2];
            VoteDetailBean detailBean = this.voteDetailInfo;
            formatArgs[0] = detailBean != null ? Integer.valueOf(detailBean.getId()) : null;
            VoteInvDetailInfoBean itemInvDetailBean = this.voteInvDetailInfo;
            formatArgs[1] = itemInvDetailBean != null ? Integer.valueOf(itemInvDetailBean.getId()) : null;
            // The mini-program path keeps a leading slash and also serves as the fallback web URL
            // after buildHttpsUrl.
            String pagePath = String.format("/modules/subPackages/vote-special/index?specialId=%s&shareVoteId=%s", Arrays.copyOf(formatArgs, 2));
            WeChatShareHelper shareHelper = WeChatShareHelper.getInstance();
            FragmentActivity activity = requireActivity();
            String webpageUrl = WhiteHostManager.buildHttpsUrl(pagePath, null);
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
            // shrink the thumbnail until it fits into 32 KB
            while (outputStream.toByteArray().length / 1024 > 32 && quality > 0) {
                outputStream.reset();
                quality -= 10;
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, outputStream);
            }
            Bitmap thumbBitmap = BitmapFactory.decodeStream(new ByteArrayInputStream(outputStream.toByteArray()), null, null);
            Objects.requireNonNull(thumbBitmap);
            shareHelper.api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", false);
            WXMiniProgramObject miniProgramObject = new WXMiniProgramObject();
            miniProgramObject.webpageUrl = webpageUrl;
            miniProgramObject.userName = "YOUR_MINIPROGRAM_USERNAME";
            miniProgramObject.miniprogramType = 0;
            miniProgramObject.path = pagePath;
            WXMediaMessage mediaMessage = new WXMediaMessage(miniProgramObject);
            mediaMessage.title = title;
            mediaMessage.description = "";
            // The mini-program thumbnail is allowed up to 128 KB, which is larger than the 32 KB
            // used for the webpage share.
            mediaMessage.thumbData = WeChatShareHelper.compressToMaxKb(thumbBitmap, 128);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = WeChatShareHelper.buildTransaction("miniProgram");
            req.message = mediaMessage;
            // Scene 0 is the WeChat SDK's chat-session scene, so this card goes to a chat.
            req.scene = 0;
            shareHelper.api.sendReq(req);
            return;
        }
        // Reached when type 1 or 2 gets a null bitmap, whether the download failed or the capture
        // returned null.
        ToastUtils.show("图片生成异常，暂时无法分享");
    }

    /**
     * Gets the share bitmap for onHandleShare. A non-empty URL is downloaded through Glide, and an
     * empty one falls back to capturing the card view.
     */
    private final void onLoadHttpToBitmap(int shareType, String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl)) {
            // submit().get() blocks until the image arrives, so the download runs on its own
            // thread, and onHandleShare is then called from that thread.
            new Thread(() -> {
                RequestBuilder<Bitmap> requestBuilder = Glide.with(this).asBitmap().load(imageUrl);
                FutureTarget<Bitmap> futureTarget = requestBuilder.submit();
                try {
                    onHandleShare(shareType, futureTarget.get());
                } catch (Exception e) {
                    // the share is skipped when the image cannot be loaded
                } finally {
                    // Clearing the target releases Glide's resources whether the load succeeded or
                    // not.
                    Glide.with(this).clear(futureTarget);
                }
            }).start();
        } else {
            // The card is captured with ViewCaptures, passing 260 dp converted to pixels and 28f,
            // the same call the click handlers use when no share image is set.
            ConstraintLayout contView = this.shareContView;
            Objects.requireNonNull(contView);
            FragmentActivity activity = requireActivity();
            onHandleShare(shareType, ViewCaptures.captureBitmap(contView, ViewCaptures.dpToPx(activity, 260.0f), 28.0f));
        }
    }

    /**
     * Loads the detail for the current item by id, stores it and fills the title, banner, rank,
     * city and tip views from it, then starts the QR request.
     */
    private final void onReqInvDetail() {
        VoteListData voteListData = this.voteItemDetail;
        Objects.requireNonNull(voteListData);
        int id = voteListData.getId();
        ResponseCallback<ResponsBean<VoteInvDetailInfoBean>> responseCallback = new ResponseCallback<ResponsBean<VoteInvDetailInfoBean>>() {
            @Override
            public final void onResponse(HttpResult<ResponsBean<VoteInvDetailInfoBean>> httpResult) {
                if (ResponseUtils.getCode(httpResult != null ? httpResult.value : null) == 0) {
                    VoteInvDetailInfoBean detailBean = (VoteInvDetailInfoBean) ResponseUtils.getData(httpResult != null ? httpResult.value : null);
                    VoteInvMainFragment fragment = VoteInvMainFragment.this;
                    // The field is set first, because the view updates below and onGendQR read it
                    // from the fragment rather than from the local result.
                    fragment.voteInvDetailInfo = detailBean;
                    TextView titleView = fragment.titleTv;
                    if (titleView != null) {
                        VoteInvDetailInfoBean infoBean = fragment.voteInvDetailInfo;
                        VoteTitleData activityVote;
                        String title;
                        if (infoBean != null && (activityVote = infoBean.getActivityVote()) != null) {
                            title = activityVote.getTitle();
                        } else {
                            title = null;
                        }
                        titleView.setText(title);
                    }
                    ImageView bannerView = fragment.bannerIv;
                    if (bannerView != null) {
                        FragmentActivity activity = fragment.requireActivity();
                        RequestManager requestManager = Glide.with(activity);
                        VoteInvDetailInfoBean infoBean = fragment.voteInvDetailInfo;
                        VoteTitleData activityVote;
                        String cover;
                        if (infoBean != null && (activityVote = infoBean.getActivityVote()) != null) {
                            cover = activityVote.getCover();
                        } else {
                            cover = null;
                        }
                        requestManager.load(cover).into(bannerView);
                    }
                    TextView rankView = fragment.rankNumTv;
                    if (rankView != null) {
                        VoteInvDetailInfoBean infoBean = fragment.voteInvDetailInfo;
                        // When the detail is null this shows the text null, because String.valueOf
                        // receives a null Integer.
                        rankView.setText(String.valueOf(infoBean != null ? Integer.valueOf(infoBean.getRank()) : null));
                    }
                    TextView cityView = fragment.cityNameTv;
                    if (cityView != null) {
                        VoteInvDetailInfoBean infoBean = fragment.voteInvDetailInfo;
                        cityView.setText(infoBean != null ? infoBean.getContent() : null);
                    }
                    TextView tipView = fragment.tipTv;
                    if (tipView != null) {
                        VoteInvDetailInfoBean infoBean = fragment.voteInvDetailInfo;
                        // For the leader the tip reports the lead over second place, otherwise the
                        // gap to first place. For example, isFirst true and rankDiffer 12 give
                        // 超出第2名仅12票，一起守卫第一名！.
                        boolean isFirst = infoBean != null && infoBean.isFirst();
                        StringBuilder builder;
                        String suffix;
                        if (isFirst) {
                            builder = new StringBuilder("超出第2名仅");
                            VoteInvDetailInfoBean currentInfoBean = fragment.voteInvDetailInfo;
                            builder.append(currentInfoBean != null ? Integer.valueOf(currentInfoBean.getRankDiffer()) : null);
                            suffix = "票，一起守卫第一名！";
                        } else {
                            builder = new StringBuilder("距超过第1名还差");
                            VoteInvDetailInfoBean currentInfoBean = fragment.voteInvDetailInfo;
                            builder.append(currentInfoBean != null ? Integer.valueOf(currentInfoBean.getRankDiffer()) : null);
                            suffix = "票，一起来投票!";
                        }
                        tipView.setText(builder.append(suffix).toString());
                    }
                    // Runs only after a code 0 response, so the QR path gets a real shareVoteId.
                    fragment.onGendQR();
                }
            }
        };
        new HashMap<>().put("id", id);
        ForumApi.sendGetRequest(this, WhiteHostManager.buildApiUrl(5, "activity.vote/item/" + id, null), responseCallback);
    }

    /**
     * Attaches the handlers for back, the two WeChat shares and saving the image. It is called
     * from initView after binding, and each view that failed to bind is simply skipped.
     */
    private final void onViewClickEvent() {
        View backView = this.backIv;
        if (backView != null) {
            backView.setOnClickListener(view -> {
                this.finish();
                // Each handler reports the click to the analytics helper after its own work,
                // including on the early-return paths.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }
        View wxView = this.shareWxView;
        if (wxView != null) {
            wxView.setOnClickListener(view -> {
                // Without WeChat the share stops at a toast and no image work starts.
                if (!WeChatShareHelper.isWeChatInstalled()) {
                    ToastUtils.show("请先安装微信");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                View contView = this.shareContView;
                if (contView != null) {
                    // Posting to the card view delays the capture until the view is laid out, so
                    // captureBitmap sees measured sizes.
                    contView.post(() -> {
                        VoteInvDetailInfoBean infoBean = this.voteInvDetailInfo;
                        String imageUrl = null;
                        VoteTitleData activityVote;
                        ShareInfo share;
                        String image;
                        if (infoBean != null && (activityVote = infoBean.getActivityVote()) != null
                                && (share = activityVote.getShare()) != null) {
                            image = share.getImage();
                        } else {
                            image = null;
                        }
                        // A null image means the card is captured directly; an empty but non-null
                        // image also ends up captured, through the empty-URL branch of
                        // onLoadHttpToBitmap.
                        if (image != null) {
                            VoteInvDetailInfoBean currentInfoBean = this.voteInvDetailInfo;
                            if (currentInfoBean != null) {
                                VoteTitleData currentActivityVote = currentInfoBean.getActivityVote();
                                if (currentActivityVote != null) {
                                    ShareInfo currentShare = currentActivityVote.getShare();
                                    if (currentShare != null) {
                                        imageUrl = currentShare.getImage();
                                    }
                                }
                            }
                            // Type 1 leads to the mini-program share in onHandleShare.
                            this.onLoadHttpToBitmap(1, imageUrl);
                        } else {
                            ConstraintLayout captureView = this.shareContView;
                            Objects.requireNonNull(captureView);
                            FragmentActivity activity = this.requireActivity();
                            this.onHandleShare(1, ViewCaptures.captureBitmap(captureView, ViewCaptures.dpToPx(activity, 260.0f), 28.0f));
                        }
                    });
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }
        View wxFriendView = this.shareWxFriendView;
        if (wxFriendView != null) {
            wxFriendView.setOnClickListener(view -> {
                if (!WeChatShareHelper.isWeChatInstalled()) {
                    ToastUtils.show("请先安装微信");
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                View contView = this.shareContView;
                if (contView != null) {
                    contView.post(() -> {
                        VoteInvDetailInfoBean infoBean = this.voteInvDetailInfo;
                        String imageUrl = null;
                        VoteTitleData activityVote;
                        ShareInfo share;
                        String image;
                        if (infoBean != null && (activityVote = infoBean.getActivityVote()) != null
                                && (share = activityVote.getShare()) != null) {
                            image = share.getImage();
                        } else {
                            image = null;
                        }
                        if (image != null) {
                            VoteInvDetailInfoBean currentInfoBean = this.voteInvDetailInfo;
                            if (currentInfoBean != null) {
                                VoteTitleData currentActivityVote = currentInfoBean.getActivityVote();
                                if (currentActivityVote != null) {
                                    ShareInfo currentShare = currentActivityVote.getShare();
                                    if (currentShare != null) {
                                        imageUrl = currentShare.getImage();
                                    }
                                }
                            }
                            // Type 2 leads to the webpage share in onHandleShare.
                            this.onLoadHttpToBitmap(2, imageUrl);
                        } else {
                            ConstraintLayout captureView = this.shareContView;
                            Objects.requireNonNull(captureView);
                            FragmentActivity activity = this.requireActivity();
                            this.onHandleShare(2, ViewCaptures.captureBitmap(captureView, ViewCaptures.dpToPx(activity, 260.0f), 28.0f));
                        }
                    });
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }
        View downPicView = this.shareDownPicView;
        if (downPicView != null) {
            downPicView.setOnClickListener(view -> {
                FragmentActivity activity = this.requireActivity();
                int sdkInt = Build.VERSION.SDK_INT;
                // From API 29 on, saving goes through MediaStore and needs no storage permission;
                // older versions need WRITE_EXTERNAL_STORAGE granted first.
                if (sdkInt >= 29 || ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") == 0) {
                    this.startCaptureAndSave();
                } else {
                    FragmentActivity permissionActivity = this.requireActivity();
                    if (sdkInt < 29) {
                        // On older versions without the permission, the click only asks for it
                        // with request code 1001, and nothing is saved during this click.
                        ActivityCompat.requestPermissions(permissionActivity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1001);
                    }
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }
    }

    /**
     * Captures the whole layout and saves it as a PNG in a Pictures subfolder, then shows a toast
     * with the saved path or a failure message. It does nothing, and shows no toast, when the
     * capture returns null.
     */
    private static final void saveShareBitmap(VoteInvMainFragment fragment) {
        LinearLayout totalView = fragment.shareTotalView;
        Objects.requireNonNull(totalView);
        FragmentActivity activity = fragment.requireActivity();
        View contView = fragment.shareContView;
        // The height passed is the card view's measured height run through dpToPx, or 0 when the
        // card view is missing.
        Bitmap bitmap = ViewCaptures.captureBitmap(totalView,
                ViewCaptures.dpToPx(activity, contView != null ? contView.getMeasuredHeight() : 0), 0.0f);
        if (bitmap != null) {
            Context context = fragment.requireActivity();
            String savedPath = null;
            try {
                int sdkInt = Build.VERSION.SDK_INT;
                Pair<File, Uri> savedPair;
                if (sdkInt >= 29) {
                    // The file name is stamped to the second, for example IMG_20240101_093000.png
                    // style, built from the current time.
                    String fileName = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".png";
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("_display_name", fileName);
                    contentValues.put("mime_type", "image/png");
                    contentValues.put("relative_path", "Pictures/".concat("iqoo_share_pic"));
                    // The entry is marked pending while the PNG is written, so other apps do not
                    // see a half-written file.
                    contentValues.put("is_pending", Integer.valueOf(1));
                    ContentResolver contentResolver = context.getContentResolver();
                    Uri insertedUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    if (insertedUri == null) {
                        // A failed insert or a missing stream throws, which the catch turns into
                        // the failure toast.
                        throw new IOException("创建 MediaStore 条目失败");
                    }
                    OutputStream outputStream = contentResolver.openOutputStream(insertedUri);
                    if (outputStream == null) {
                        throw new IOException("打开输出流失败");
                    }
                    try (OutputStream output = outputStream) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
                    }
                    contentValues.clear();
                    // Clearing the pending flag after the write publishes the image in the
                    // gallery.
                    contentValues.put("is_pending", Integer.valueOf(0));
                    contentResolver.update(insertedUri, contentValues, null, null);
                    // This is the path part of the content URI, not a filesystem path, and it is
                    // what the success toast shows on API 29 and up.
                    String path = insertedUri.getPath();
                    savedPair = new Pair<>(new File(path == null ? "" : path), insertedUri);
                } else {
                    File directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "iqoo_share_pic");
                    if (!directory.exists()) {
                        // The mkdirs result is not checked; if the folder cannot be made, the
                        // FileOutputStream below throws and the user gets the failure toast.
                        directory.mkdirs();
                    }
                    String fileName = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".png";
                    File imageFile = new File(directory, fileName);
                    // A second save within the same second reuses the name, and FileOutputStream
                    // overwrites the earlier file.
                    try (FileOutputStream fileOutputStream = new FileOutputStream(imageFile)) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                    }
                    // The FileProvider authority must match the one declared in the app manifest,
                    // or getUriForFile throws and saving fails.
                    Uri uriForFile = FileProvider.getUriForFile(context, "com.cymerio.bbs.fileprovider", imageFile);
                    savedPair = new Pair<>(imageFile, uriForFile);
                }
                File savedFile = (File) savedPair.first;
                Uri savedUri = (Uri) savedPair.second;
                // A scan broadcast is sent for the file URI; on API 29 and up a second one is sent
                // for the content URI.
                context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(savedFile)));
                if (sdkInt >= 29) {
                    context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", savedUri));
                }
                // The capture is only recycled on success; if an exception is thrown, the bitmap
                // is left for the garbage collector.
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                savedPath = savedFile.getAbsolutePath();
            } catch (Exception e) {
                e.printStackTrace();
            }
            ToastUtils.show(savedPath != null ? "保存成功！路径：".concat(savedPath) : "保存失败");
        }
    }

    /**
     * Static entry point used by the posted runnable in startCaptureAndSave.
     */
    public static void captureAndSave(VoteInvMainFragment self) {
        saveShareBitmap(self);
    }

    /**
     * Starts both loads only when the vote has been set. The item detail and the current user load
     * independently, so the avatar and name may appear before or after the card data.
     */
    private final void onWriteToUi() {
        if (this.voteDetailInfo != null) {
            onReqInvDetail();
            // The false flag is passed to UserManager unchanged; the callback fills the avatar and
            // nickname and keeps the user object.
            UserManager.requestCurrentUser(false, (responsBean, userOfMine) -> {
                ImageLoadUtils.loadAvatar(this.requireActivity(), userOfMine.getAvatarUrl(), this.headIv);
                TextView nameView = this.nameTv;
                if (nameView != null) {
                    nameView.setText(userOfMine.getNickname());
                }
                this.userOfMine = userOfMine;
            });
        }
    }

    /**
     * Hands the raw JSON to handleJsonData, which does nothing, and returns Kotlin's Unit so that
     * callers on the Kotlin side get a value.
     */
    @Override
    public Object dealJsonData(String str) {
        handleJsonData(str);
        return Unit.INSTANCE;
    }

    public void handleJsonData(String str) {
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.activity_vote_inv_main;
    }

    @Override
    public void initData() {
        onWriteToUi();
    }

    /**
     * Binds all views by id; if view is null nothing is bound, and no click listeners are attached
     * either.
     */
    @Override
    public void initView(View view) {
        if (view != null) {
            this.backIv = (ImageView) view.findViewById(R.id.inv_vote_frag_back_iv);
            this.titleTv = (TextView) view.findViewById(R.id.inv_vote_title_tv);
            this.cityNameTv = (TextView) view.findViewById(R.id.inv_vote_city_name_tv);
            this.rankNumTv = (TextView) view.findViewById(R.id.inv_vote_rank_num_tv);
            this.tipTv = (TextView) view.findViewById(R.id.inv_vote_tip_tv);
            this.headIv = (ImageOfAvatarView) view.findViewById(R.id.inv_head_iv);
            this.nameTv = (TextView) view.findViewById(R.id.inv_vote_name_tv);
            this.qrIv = (ImageView) view.findViewById(R.id.inv_vote_qr_iv);
            this.bannerIv = (ImageView) view.findViewById(R.id.inv_vote_bottom_banner_iv);
            this.zwIv = (ImageView) view.findViewById(R.id.http_zw_iv);
            this.shareWxView = (LinearLayout) view.findViewById(R.id.inv_vote_share_wx_view);
            this.shareWxFriendView = (LinearLayout) view.findViewById(R.id.inv_vote_share_wx_friends_view);
            this.shareDownPicView = (LinearLayout) view.findViewById(R.id.inv_vote_down_pic_view);
            this.shareContView = (ConstraintLayout) view.findViewById(R.id.inv_vote_cont_view);
            this.shareTotalView = (LinearLayout) view.findViewById(R.id.inve_main_view);
            // Listeners are attached last, because onViewClickEvent skips any view field that is
            // still null.
            onViewClickEvent();
        }
    }

    /**
     * Must be called before initData, since onWriteToUi and onReqInvDetail read both values.
     */
    public final void setVoteDetailBean(VoteDetailBean voteDetailBean, VoteListData voteListData) {
        this.voteDetailInfo = voteDetailBean;
        this.voteItemDetail = voteListData;
    }

    /**
     * Posts the save to the card view so that it runs after layout; if the card view is missing,
     * nothing is saved.
     */
    public final void startCaptureAndSave() {
        View view = this.shareContView;
        if (view != null) {
            view.post(() -> captureAndSave(this));
        }
    }

    public static final class Companion {
    }
}
