/*
 * Handles taps in the post share dialog, turning the tapped index into a share action. Index 1
 * sends a WeChat mini-program card, 2 a webpage, 3 an image message, and 0 copies the link; 6 asks
 * the info provider to dismiss. Each click first pulls ShareInfo from the provider. When an image
 * must be loaded, sending is handed to a loader callback built from the helper and message;
 * otherwise a bundled logo is compressed and sent immediately. Each share action then calls
 * updateShareInfo and reports the event, and the dialog closes for every index once ShareInfo
 * exists.
 */
package com.cymerio.bbs.utils;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.cymerio.bbs.pages.topic.TopicThreadFragment;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.dialog3.ShareDialog;
import image.ImageLoader;
import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;
import app.res.AppContext;
import app.tracking.TrackRecord;
import app.image.transform.CenterFitTransform;

/**
 * 帖子分享弹窗的点击处理
 */
public final class ShareItemClickHandler extends DialogListener.SimpleDialogListener<ShareDialog, Object> {

    /**
     * Asked for ShareInfo on every click; it also receives the dismiss and updateShareInfo calls.
     */
    public final ShareNewUtils.ShareDialogCallback shareInfoProvider;
    /**
     * Passed to reportShareEvent for each share action.
     */
    public final TrackRecord shareCallback;
    public final Activity activity;
    /**
     * Declared with the base fragment type, but the constructor only accepts a
     * TopicThreadFragment.
     */
    public final IQOOBaseFragment fragment;

    public ShareItemClickHandler(
        Activity activity, TrackRecord shareCallback, TopicThreadFragment fragment,
        ShareNewUtils.ShareDialogCallback shareInfoProvider
    ) {
        this.shareInfoProvider = shareInfoProvider;
        this.shareCallback = shareCallback;
        this.fragment = fragment;
        this.activity = activity;
    }

    @Override
    public void onResult(BaseDialog dialog, Object result, int which) {
        // The handler must be attached to a ShareDialog; for any other dialog type the cast
        // throws.
        ShareDialog shareDialog = (ShareDialog) dialog;

        ShareNewUtils.ShareDialogCallback listener = this.shareInfoProvider;
        ShareNewUtils.ShareInfo shareInfo = listener.getShareInfo();
        // Without share info, nothing happens and the dialog is left open.
        if (shareInfo == null) {
            return;
        }

        String shareType = "";

        // which is the tapped item index. An index not listed here does nothing in the switch, but
        // the dialog is still dismissed below.
        switch (which) {
            // The provider's dismiss runs, and the dialog is then also dismissed after the switch.
            case 6:
                listener.dismiss();
                break;
            case 2:
                //微信：朋友圈
                WeChatShareHelper weChatShareHelper2 = WeChatShareHelper.getInstance();
                // The singleton's api field is replaced on every share with one created from this
                // activity.
                weChatShareHelper2.api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", false);
                WXWebpageObject webpage = new WXWebpageObject();

                webpage.webpageUrl = shareInfo.url;
                WXMediaMessage msg2 = new WXMediaMessage(webpage);
                msg2.title = shareInfo.title;
                // An empty description falls back to the title.
                msg2.description = (!TextUtils.isEmpty(shareInfo.desc)) ? shareInfo.desc : shareInfo.title;

                // A remote image is loaded and the send continues in WxFriendShareAction.
                // Otherwise a positive small resource id is loaded and cropped. Only when neither
                // is present is the logo compressed and sent at once.
                if (!TextUtils.isEmpty(shareInfo.imageUrl)) {
                    WxFriendShareAction weChatImageShareCallback1080 = new WxFriendShareAction(
                            weChatShareHelper2, msg2, this.activity
                    );
                    ImageLoadUtils.shareImage(activity, shareInfo.imageUrl, weChatImageShareCallback1080);
                } else {
                    int smallImageResId = shareInfo.imageSmallResId;
                    if (smallImageResId > 0) {
                        WxFavoriteShareAction callback = new WxFavoriteShareAction(
                            weChatShareHelper2, msg2, this.activity
                        );
                        // 缩略图按 100 x 100 裁剪
                        CenterFitTransform transform = new CenterFitTransform();
                        transform.centerCrop = false;
                        transform.position = 1;
                        transform.mOutWidth = 100;
                        // 100 / 1.0 rounds to 100, so the thumbnail target is a square 100 x 100.
                        transform.mOutHeight = Math.round(100 / 1.0F);
                        ImageLoader.loadResource(activity, smallImageResId, callback, transform);
                    } else {
                        Bitmap app_icon = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_logo_share);
                        msg2.thumbData = WeChatShareHelper.compressToPng(app_icon);
                        weChatShareHelper2.sendWebpage(msg2);
                    }
                }

                // Only the copy branch passes true here.
                listener.updateShareInfo(shareInfo, false);

                shareType = "朋友圈";
                ShareNewUtils.reportShareEvent(
                    shareCallback, this.fragment, shareInfo, shareType
                );
                break;
            case 3:
                //微信：朋友圈
                WeChatShareHelper weChatShareHelper3 = WeChatShareHelper.getInstance();
                weChatShareHelper3.api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", false);
                // This is an image message, so the picture goes into imageObject3's data rather
                // than into a thumbnail.
                WXImageObject imageObject3 = new WXImageObject();

                WXMediaMessage msg3 = new WXMediaMessage(imageObject3);
                msg3.title = shareInfo.title;
                msg3.description = (!TextUtils.isEmpty(shareInfo.desc)) ? shareInfo.desc : shareInfo.title;

                // A URL image goes through WeChatImageShareCallback500 and a resource image
                // through WeChatImageShareCallback1080. With neither, the logo PNG is placed in
                // imageData and sent directly.
                if (!TextUtils.isEmpty(shareInfo.imageUrl)) {
                    // 有图片地址时先加载图片再分享
                    WeChatImageShareCallback500 callback = new WeChatImageShareCallback500(
                            weChatShareHelper3, imageObject3, this.activity, msg3
                    );
                    ImageLoadUtils.shareImage(activity, shareInfo.imageUrl, callback);
                } else {
                    int imageResId = shareInfo.imageResId;
                    // Requires a positive id, whereas the mini-program branch accepts any non-zero
                    // id.
                    if (imageResId > 0) {
                        WeChatImageShareCallback1080 callback = new WeChatImageShareCallback1080(
                            weChatShareHelper3, imageObject3, this.activity, msg3
                        );
                        ImageLoader.loadResource(activity, imageResId, callback);
                    } else {
                        Bitmap app_icon = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_logo_share);
                        imageObject3.imageData = WeChatShareHelper.compressToPng(app_icon);
                        weChatShareHelper3.sendWebpage(msg3);
                    }
                }

                listener.updateShareInfo(shareInfo, false);

                shareType = "朋友圈";
                ShareNewUtils.reportShareEvent(
                    shareCallback, this.fragment, shareInfo, shareType
                );
                break;
            case 1:
                //微信好友
                WeChatShareHelper weChatShareHelper = WeChatShareHelper.getInstance();
                // The api is rebuilt from the activity, the same way as in the other WeChat
                // branches.
                weChatShareHelper.api = WXAPIFactory.createWXAPI(activity, "YOUR_WECHAT_APP_ID", false);
                // 初始化一个 WXMiniProgramObject，填写小程序的原信息ID
                WXMiniProgramObject miniProgram = new WXMiniProgramObject();
                // 小程序对象 URL 地址，低版本微信使用
                miniProgram.webpageUrl = shareInfo.url;
                // 小程序对象的 userName 原始ID
                miniProgram.userName = "YOUR_MINI_PROGRAM_ID";
                // 小程序类型：正式版
                miniProgram.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
                // 小程序路径
                miniProgram.path = shareInfo.path;
                // 用这个 MiniProgramObject 初始化一个 WXMediaMessage
                WXMediaMessage msg = new WXMediaMessage(miniProgram);
                msg.title = shareInfo.title;
                msg.description = (!TextUtils.isEmpty(shareInfo.desc)) ? shareInfo.desc : shareInfo.title;

                if (!TextUtils.isEmpty(shareInfo.imageUrl)) {
                    WxAppShareAction callback = new WxAppShareAction(weChatShareHelper, msg, this.activity);
                    CenterFitTransform transform = new CenterFitTransform();
                    // centerInside keeps the transform defaults. Otherwise the cover is fit to 300
                    // x 240, because 300 / 1.25 = 240, which gives a 5:4 frame.
                    if (shareInfo.centerInside) {
                        transform.setDefaults();
                    } else {
                        // 按 5:4 比例裁剪
                        transform.centerCrop = false;
                        transform.position = 1;
                        transform.mOutWidth = 300;
                        transform.mOutHeight = Math.round(300 / 1.25F);
                    }
                    ImageLoader.loadUrl(activity, shareInfo.imageUrl, R.mipmap.ic_logo_share_to_applet,
                            R.mipmap.ic_logo_share_to_applet, 0, 0, callback, transform);
                } else {
                    int imageResId = shareInfo.imageResId;
                    // Any non-zero id is accepted here, unlike the > 0 checks in the other
                    // branches.
                    if (imageResId != 0) {
                        WxTimelineShareAction callback = new WxTimelineShareAction(
                            weChatShareHelper, msg, this.activity
                        );

                        CenterFitTransform transform = new CenterFitTransform();
                        if (shareInfo.centerInside) {
                            transform.setDefaults();
                        } else {
                            // 按 5:4 比例裁剪
                            transform.centerCrop = false;
                            transform.position = 1;
                            transform.mOutWidth = 300;
                            transform.mOutHeight = Math.round(300 / 1.25F);
                        }
                        ImageLoader.loadResource(activity, imageResId, callback, transform);
                    } else {
                        // With no image at all, the applet logo becomes the thumbnail and the
                        // mini-program is sent immediately.
                        Bitmap app_icon = BitmapFactory.decodeResource(activity.getResources(), R.mipmap.ic_logo_share_to_applet);
                        msg.thumbData = WeChatShareHelper.compressToPng(app_icon);
                        weChatShareHelper.sendMiniProgram(msg);
                    }
                }

                listener.updateShareInfo(shareInfo, false);

                shareType = "微信好友";
                ShareNewUtils.reportShareEvent(
                    shareCallback, this.fragment, shareInfo, shareType
                );
                break;
            case 0:
                //复制
                UiUtils.copyToClipboard((Application) AppContext.appContext, R.string.msg_copy_remind_for_share, shareInfo.url);

                // This is the only branch that passes true.
                listener.updateShareInfo(shareInfo, true);

                shareType = "复制";
                ShareNewUtils.reportShareEvent(
                    shareCallback, this.fragment, shareInfo, shareType
                );

                break;
        }

        // Reached for every index once shareInfo exists, including 6 and unknown indexes.
        DialogUtils.dismissSafely(shareDialog);
    }

    @Override
    public void onCancelClick(BaseDialog dialog) {
        // Cancel only closes the dialog: no share info is read and nothing is reported.
        DialogUtils.dismissSafely((ShareDialog) dialog);
    }
}
