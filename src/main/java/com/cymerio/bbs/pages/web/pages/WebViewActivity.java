/*
 * Hosts a WebViewFragment for the URL passed in the intent, but may hold it back behind an embed
 * config check. On resume it asks the server for a common link. When that link has the same
 * scheme, host and path as the page and asks for login, the fragment is attached only if a valid
 * token exists. Bus events can attach the fragment later, open the main page or rerun the check.
 * The back key is offered to the fragment first.
 */
package com.cymerio.bbs.pages.web.pages;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import app.account.login.LoginTokenManager;
import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.WhiteHostManager;
import app.http.HttpResult;
import app.text.StringUtils;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.cymerio.bbs.pages.web.BaseWebViewFragment;
import com.cymerio.bbs.thread.details.BaseThreadDetailsFragment;
import com.cymerio.bbs.utils.PageNavigator;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.base_app.fragment.BaseFragment;
import com.leaf.net.response.beans.GameJoinState;
import com.leaf.net.response.beans.base.ResponsBean;

import app.uri.UriParamUtils;

import lifecycle.ActivityUtils;

import statusbar.StatusBarUtils;

import app.net.ResponseCallback;

public class WebViewActivity extends IQOOBaseFragmentContainerActivity {

    public static final int DEFAULT_CODE = 0;

    /**
     * Holds the login requirement copied from the last embed config that matched this page; it
     * stays false until such a response arrives.
     */
    public boolean isLogin;


    @Override
    public BaseFragment createFragment(Object data) {
        // data is the page URL string, because parseData returns its input unchanged.
        return WebViewFragment.createFragment((String) data);
    }

    @Override
    public Object parseData(String data) {
        return data;
    }

    @Override
    public boolean consumeBackKeyUp() {
        // Only the two known fragment types can consume the back key; any other fragment, or none,
        // returns false.
        if (fragment != null) {
            if (fragment instanceof BaseThreadDetailsFragment) {
                return ((BaseThreadDetailsFragment) fragment).dealCustomKeyBackUp();
            } else if (fragment instanceof BaseWebViewFragment) {
                return ((BaseWebViewFragment) fragment).dealCustomKeyBackUp();
            }
        }

        return false;
    }

    @Override
    public boolean isMessageActivity() {
        return false;
    }

    /**
     * Returns null when context is null; otherwise the URL, page name and module travel as extras.
     */
    public static Intent createIntent(Context context, String uiData, String techPageName, String module) {
        if (context == null) {
            return null;
        }
        Intent it = new Intent(context, WebViewActivity.class);
        it.putExtra("extra_json_data", uiData);
        it.putExtra("extra_forward_page", techPageName);
        it.putExtra("extra_forward_module", module);

        return it;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Android requires this call before any WebView is created, so it runs ahead of
        // super.onCreate.
        WebView.enableSlowWholeDocumentDraw();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initViews() {

    }

    @Override
    public void setupWindowBackground() {
        StatusBarUtils.setStatusBarColor(this, R.color.color_iqoo_theme_bg, R.color.color_dn_white_gray_20, R.color.color_iqoo_theme_bg);
    }

    @Override
    public void onResumeLoad() {
        ResponseCallback<ResponsBean<GameJoinState.CommonLinkState>> callback = new ResponseCallback<ResponsBean<GameJoinState.CommonLinkState>>() {
            @Override
            public void onResponse(HttpResult<ResponsBean<GameJoinState.CommonLinkState>> result) {
                int code = ResponseUtils.getCode(result.value);
                // Data is read only for a zero code; any other code leaves it null, and the
                // fragment is attached at once.
                GameJoinState.CommonLinkState data = code == 0 ? ResponseUtils.getData(result.value) : null;

                if (code == 0
                        && data != null && data.isCommonLinkActive()) {
                    Uri linkUri = Uri.parse(data.webViewUrl);
                    Uri pageUri = Uri.parse((String) WebViewActivity.this.data);

                    if (!StringUtils.equalsNullSafe(UriParamUtils.getHost(pageUri), UriParamUtils.getHost(linkUri))
                            || !StringUtils.equalsNullSafe(UriParamUtils.getScheme(pageUri), UriParamUtils.getScheme(linkUri))
                            || !StringUtils.equalsNullSafe(UriParamUtils.getPath(pageUri), UriParamUtils.getPath(linkUri))) {
                        attachFragment();
                    } else {
                        isLogin = data.isLogin;
                        if (isLogin) {
                            // 是否已登录
                            boolean loginSuccess = false;
                            // With a valid token the page is shown now; otherwise attachment waits
                            // for a later event.
                            if (LoginTokenManager.hasValidToken()) {
                                loginSuccess = true;
                            } else if (!ActivityUtils.isActivityAlive(WebViewActivity.this)) {
                                // 未登录的跳转到登录
                                LoginTokenManager.getToken(WebViewActivity.this, new ForwardingCallback());
                            }
                            if (loginSuccess) {
                                attachFragment();
                            }

                        } else {
                            attachFragment();
                        }
                    }

                } else {
                    attachFragment();
                }
            }

            @Override
            public void onFinished(HttpResult<ResponsBean<GameJoinState.CommonLinkState>> result, boolean isExpired, boolean hasError) {
                super.onFinished(result, isExpired, hasError);
                attachFragment();
            }
        };
        WhiteHostManager.initParams();
        ForumApi.sendGetRequest(this, WhiteHostManager.buildApiUrl(4, "app/embed", null), callback);
    }

    @Override
    public IQOOEventReceiver createEventReceiver() {
        return new IQOOEventReceiver.IQOOEventReceiverIPM() {
            @Override
            public void onEventReceived(Event event) {
                int code = event.getCode();
                switch (code) {
                    case 65283:
                        // Opens the main page only when this page required login and no fragment
                        // has been attached yet.
                        if (isLogin && fragment == null) {
                            PageNavigator.openMainPage(WebViewActivity.this, 0, -1, "h5通用页面", "");
                        }
                        break;
                    case 65281:
                        if (WebViewActivity.this.isLogin) {
                            // Attaches the fragment that the login gate held back in onResumeLoad.
                            WebViewActivity.this.attachFragment();
                        }
                        break;
                    case 65284:
                        // Repeats the embed config request only once tokenChecked is set.
                        if (LoginTokenManager.tokenChecked) {
                            WebViewActivity.this.onResumeLoad();
                        }
                        break;
                }
            }
        };
    }
}
