/*
 * Receives results sent back by the WeChat SDK. Both onCreate and onNewIntent hand the intent to
 * the IWXAPI, which calls onReq or onResp on this activity. onResp reads the share that
 * ShareNewUtils recorded in a static field and reports a successful share according to its
 * fromType. It then clears that field and finishes the activity.
 */
package com.cymerio.bbs.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.api.ForumApi;

import com.cymerio.bbs.utils.ShareNewUtils;
import com.cymerio.bbs.utils.WeChatShareHelper;
import com.leaf.base.utils.eventbus.ConstantEventCode;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.EventBusAgent;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.lang.ref.WeakReference;

import share.callbacks.FeedbackShareResultHandler;
import share.callbacks.ActivityShareResultHandler;
import share.callbacks.ShareBeanResultHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    public IWXAPI api;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        new WeakActivityHandler(this);
        try {
            Intent intent = getIntent();
            // An exception here is printed rather than thrown, so a bad intent does not crash
            // onCreate.
            api.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        PushAutoTrackHelper.onNewIntent(this, intent);
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest intent before it is handled.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public final void onReq(BaseReq baseReq) {

    }

    //app发送消息给微信，处理返回消息的回调
    @Override
    public final void onResp(BaseResp baseResp) {
        // errCode 0 is the SDK's success code. Any other result skips reporting but still reaches
        // the clean-up below.
        if (baseResp.errCode == 0) {
            ShareNewUtils.ShareInfo currentShareInfo = ShareNewUtils.currentShareInfo;
            if (currentShareInfo != null) {
                // The static field is cleared before dispatch, and the handlers below work from
                // the local copy.
                ShareNewUtils.currentShareInfo = null;
                // fromType 7 is posted on the event bus. Types 11, 12 and 13 are reported to the
                // server as a thread, feedback or activity share, each handler getting the share
                // info. Any other fromType is dropped.
                if (currentShareInfo.fromType == 7) {
                    EventBusAgent.getBus().post(new Event(ConstantEventCode.EVENT_SHARE_NEW_WEB_NORMAL).setData(currentShareInfo));
                } else if (currentShareInfo.fromType == 11) {
                    ForumApi.shareThread(currentShareInfo.id, new ShareBeanResultHandler(currentShareInfo), this);
                } else if (currentShareInfo.fromType == 12) {
                    ForumApi.shareFeedback(currentShareInfo.id, new FeedbackShareResultHandler(currentShareInfo), this);
                } else if (currentShareInfo.fromType == 13) {
                    ForumApi.shareActivity(currentShareInfo.id, new ActivityShareResultHandler(currentShareInfo), this);
                }
            } else {
                // With no pending share info, counts 1 to 4 only fetch the WeChatShareHelper
                // instance, and other counts do nothing.
                switch (WeChatShareHelper.count) {
                    case 1:
                    case 2:
                        WeChatShareHelper.getInstance();
                        break;
                    case 3:
                        WeChatShareHelper.getInstance();
                        break;
                    case 4:
                        WeChatShareHelper.getInstance();
                        break;
                }
            }
        }
        // Runs on every response, successful or not, so a failed or cancelled share leaves no
        // stale info for the next one.
        ShareNewUtils.currentShareInfo = null;
        finish();
    }

    public static final class WeakActivityHandler extends Handler {
        public WeakActivityHandler(WXEntryActivity entryActivity) {
            WeakReference<WXEntryActivity> mActivity = new WeakReference<>(entryActivity);
        }

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    break;

            }
        }
    }
}
