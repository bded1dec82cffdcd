/*
 * Hosts IQOONewMainFragment as the app's main screen and hands it the main navigation index. An
 * incoming intent can supply that index and a deep-link URI. Both extras are removed after they
 * are read, and the URI is held until the next onResume routes it once through DeepLinkRouter. The
 * current navigation position is saved with the instance state and read back on restore. A back
 * press on the main screen needs a second press within two seconds before it is let through.
 */
package com.cymerio.bbs.new_2024.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;

import app.account.login.LoginTokenManager;
import app.api.UserManager;
import bundle.BundleUtils;
import app.splash.MediaExtendInfoUtil;
import statusbar.StatusBarUtils;
import app.text.DateUtils;
import app.text.FragmentArgs;
import app.text.IntentExtras;
import app.text.StringUtils;
import toast.ToastUtils;
import app.tracking.PageRoute;
import app.uri.UriParamUtils;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.cymerio.bbs.utils.DeepLinkRouter;
import com.cymerio.bbs.utils.EmptyProductsCallback;
import com.cymerio.bbs.utils.MachineUtil;
import com.leaf.base_app.fragment.BaseFragment;

public class IQOONewMainActivity extends IQOOBaseFragmentContainerActivity {

    public static final int DEFAULT_MAIN_INDEX = 0;

    // 主导航索引
    public int mainIndex = -1;

    // 待处理的跳转协议
    public Uri pendingUri;

    @Override
    public final int getBackgroundColorRes() {
        return R.color.color_iqoo_theme_bg_new;
    }

    @Override
    public final void setupWindowBackground() {
        StatusBarUtils.setStatusBarColors(this, R.color.color_iqoo_theme_bg_new, R.color.color_dn_white_black, false);
    }

    @Override
    public final void onIntentReceived(Intent intent) {
        super.onIntentReceived(intent);

        // When the intent has no main_index extra, the current value is kept.
        mainIndex = IntentExtras.getIntExtraSafe(intent, "main_index", mainIndex);
        pendingUri = IntentExtras.getDataBridgeUri(intent);

        // 清除已读取的Extras
        if (intent != null) {
            // The extras are removed once they are read, so a later read of the same intent does
            // not apply the index or the URI again.
            intent.removeExtra("extra_data_bridge_uri");
        }
        if (intent != null) {
            intent.removeExtra("main_index");
        }
    }

    @Override
    public final boolean handleRestore(Bundle savedInstanceState) {
        // Restores the position only when the save flag is set, and defaults to 0 if the position
        // key is absent.
        if (BundleUtils.getBoolean(savedInstanceState, "has_save_data", false)) {
            mainIndex = BundleUtils.getInt(savedInstanceState, "save_data_position", 0);

            return true;
        }

        return false;
    }

    @Override
    public final void reportExit() {
    }

    @Override
    public final PageRoute getReportPage() {
        return PageRoute.PAGE_Main_Home;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_iqoo_main;
    }

    @Override
    public final BaseFragment createFragment(Object params) {
        IQOONewMainFragment mainFragment = new IQOONewMainFragment();
        // The fragment receives whatever mainIndex holds when it is created, so -1 if nothing has
        // set it.
        FragmentArgs.putInt(mainIndex, mainFragment, "main_index");

        return mainFragment;
    }

    @Override
    public final Object parseData(String json) {
        return null;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The flag is cleared before super.onCreate, so it is already off while the base activity
        // sets itself up.
        MediaExtendInfoUtil.enabled = false;

        super.onCreate(savedInstanceState);
    }

    @Override
    public final boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public final void onResumeLoad() {
        MachineUtil.loadMachineTypes(new EmptyProductsCallback());
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Unread counts are fetched only after the token check has run and a valid token exists.
        if (LoginTokenManager.tokenChecked && LoginTokenManager.hasValidToken()) {
            UserManager.fetchUnreadCount(this);
        }

        // 处理待跳转的协议
        if (pendingUri != null) {
            // The URI is routed once and then cleared, so resuming again does not repeat the
            // navigation.
            preDispatchEvent(pendingUri);

            pendingUri = null;
        }
    }

    private void preDispatchEvent(Uri data) {
        DeepLinkRouter.routeUri(this, data, new DeepLinkRouter.RouteHandler() {
            @Override
            public final String getSourceName() {
                String sourceName = UriParamUtils.getQueryParam(pendingUri, "source_name", null);
                if (!StringUtils.isEmptyString(sourceName)) {
                    return sourceName;
                }

                return null;
            }

            @Override
            public final String getSourceModule() {
                // source_module falls back to "第三方" when the URI lacks it, while a missing
                // source_name yields null.
                String sourceName = UriParamUtils.getQueryParam(pendingUri, "source_module", null);
                if (!StringUtils.isEmptyString(sourceName)) {
                    return sourceName;
                }

                return "第三方";
            }
        });
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // 保存当前主导航位置
        if (outState != null) {
            outState.putBoolean("has_save_data", true);
        }

        // The position comes from the hosted fragment, which must be an IQOONewMainFragment or the
        // cast throws.
        int position = getMainPosition();
        if (outState != null) {
            outState.putInt("save_data_position", position);
        }
    }

    private int getMainPosition() {
        return ((IQOONewMainFragment) fragment).getMainPosition();
    }

    public long lastBackPressTime;

    @Override
    public final boolean consumeBackKeyUp() {
        // The first press, or any press more than 2000 ms after the last one, shows the toast and
        // consumes the event. A second press within 2000 ms returns false, so normal back handling
        // runs. For example, presses at 10000 and 11500 give a 1500 ms gap, so the second press is
        // let through. Math.abs also treats a clock that moved backwards as a gap.
        long currentTime = DateUtils.currentTimeMillis();
        if (Math.abs(lastBackPressTime - currentTime) > 2000L) {
            lastBackPressTime = currentTime;

            ToastUtils.showText("再次返回退出应用");

            return true; // 消费本次返回事件
        }

        return false;
    }

}
