/*
 * Runs when the user accepts the agreement on the splash screen, invoked through onThrottledClick
 * of the ClickForwarder base class. It first stores the acceptance flags and version details. It
 * then runs app-wide setup: startup init, login check, WeChat API registration, emoji groups and
 * the host list. Finally it opens the main screen, reports the result to StateStore, starts
 * analytics tracking and closes the splash activity.
 */
package app.splash;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.cymerio.bbs.main.SplashActivity;
import com.cymerio.bbs.new_2024.main.IQOONewMainActivity;
import com.cymerio.bbs.utils.EmojiDatasUtil;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.utils.WeChatShareHelper;
import com.leaf.data_safe_save.sp.BaseSpAgent;
import com.leaf.data_safe_save.sp.SpManager;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import state.StateStore;
import app.api.WhiteHostManager;
import app.click.ClickForwarder;
import app.account.login.LoginTokenManager;
import app.res.AppContext;
import startup.AppStartup;
import app.tracking.SensorsTracker;

/**
 * 同意按钮
 */
public final class AgreeClickListener extends ClickForwarder.ThrottledClickListener {
    
    /**
     * The splash activity supplies the bridge URI, the context for starting screens, and
     * finishSplash.
     */
    public final SplashActivity activity;
    
    public AgreeClickListener(SplashActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onThrottledClick(View v) {
        
        // 记录同意状态及协议版本
        BaseSpAgent spAgent = SpManager.getSystemSettings();
        spAgent.putBoolean("agree_state", true);
        // putInt takes the value first and the key second, unlike putBoolean and putString.
        spAgent.putInt(AppContext.getVersionCode(), "agree_version_code");
        spAgent.putString("agree_version", AppContext.getVersionName());
        spAgent.putInt(3, "agree_version_of_protocal");
        
        // Startup runs only after the agreement flags are written, so they are already stored
        // while it runs.
        AppStartup.init((Application) AppContext.appContext);
        Application application = (Application) AppContext.appContext;
        LoginTokenManager.checkLoginState();
        // 微信相关
        WeChatShareHelper shareHelper = WeChatShareHelper.getInstance();
        // The API object is stored on the shared helper before registerApp is called, so the
        // helper holds the registered instance.
        Context applicationContext = activity.getApplicationContext();
        (shareHelper.api = WXAPIFactory.createWXAPI(applicationContext, "YOUR_WECHAT_APP_ID", true))
                .registerApp("YOUR_WECHAT_APP_ID");
        
        EmojiDatasUtil.loadEmojiGroups(false, null);
        WhiteHostManager.requestWhiteHosts();
        // 跳转到首页界面
        Uri uri = activity.mBridgeUri;
        // With a bridge URI, the main activity is started directly so the URI can travel as an
        // extra. Without one, the navigator opens the main page. Both paths label the source as
        // the splash page and app launch.
        if (uri != null) {
            Intent intent = new Intent(activity, IQOONewMainActivity.class);
            intent.putExtra("main_index", 0);
            intent.putExtra("extra_data_bridge_uri", uri);
            intent.putExtra("extra_forward_page", "启动页");
            intent.putExtra("extra_forward_module", "app 启动");
            activity.startActivity(intent);
        } else {
            PageNavigator.openMainPage(activity, 0, -1, "启动页", "app 启动");
        }
        StateStore.onAgreeResult((Application) AppContext.appContext, true);
        SensorsTracker.initSensors(activity);
        
        // The splash closes only after the next screen has been started.
        activity.finishSplash();
    }
    
}
