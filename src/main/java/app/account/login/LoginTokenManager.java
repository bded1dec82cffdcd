/*
 * Keeps the app's login token in step with the account SDK. hasValidToken checks the stored token
 * against the signed-in account and its expiry, and clearLoginState wipes it.
 * requestTokenFromServer trades SDK login data for a new token. getTokenOrLogin returns a local
 * token or drives LoginManager through the SDK login. State is shared through LoginManager's
 * static instance, loggingIn and loginStartTime, its pendingListeners list, and the stored user
 * settings. checkLoginState either confirms a stored token with the server or falls back to
 * autoLogin.
 */
package app.account.login;

import android.app.Activity;
import android.app.Application;
import android.content.ContextWrapper;
import android.text.TextUtils;

import app.api.ForumApi;
import app.api.UserManager;
import app.api.WhiteHostManager;
import crypto.PemFileUtils;
import app.api.JsonUtils;
import logging.AppLogger;
import app.res.AppContext;
import app.res.MainThreadDispatcher;
import app.text.DateUtils;
import app.text.RichTextParser;
import app.text.StringUtils;
import com.evmerel.account.base.BBKAccountManager;
import com.leaf.account.AccountInfo;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.EventBusAgent;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.data_safe_save.sp.SpUserSettings;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * <pre>
 *  用户信息获取和token获取
 * 1、获取用户帐号登录openid、username、手机号、vivotoken
 * 2、上传用户信息给服务端获取token
 *
 * token距离到期时间少于1小时，就清除本地登陆状态
 * </pre>
 */
public final class LoginTokenManager {
    public static boolean tokenChecked;

    /**
     * Exchanges the account SDK's login data for an app token. The JSON payload is RSA-encrypted
     * with the bundled public key and posted as "data" with channel 1. A null loginManager means
     * an -6001 reply cannot open the account page.
     */
    public static void requestTokenFromServer(ContextWrapper cw, AccountInfo accountInfo, LoginManager loginManager,
                                              LoginResultListener resultListener) {
        // 获取token  将帐号登录信息传给服务端换token
        AppLogger.log("login-v----->13--->requestTokenFromServer 用帐号登陆信息去换取token");

        String openid = accountInfo.getOpenid();
        String username = accountInfo.getUsername();
        String phone = accountInfo.getPhonenum();
        final String vivotoken = accountInfo.getVivotoken();
        // 登陆成功回调
        AppLoginCallback callBack = new AppLoginCallback(accountInfo, resultListener, loginManager);
        String token_url = WhiteHostManager.buildUrl("users/vivo/app", null);
        Map<String, Object> values = new HashMap<>();
        values.put("openid", openid);
        // requestTime is in seconds, not milliseconds, matching the recordTime stored on success.
        values.put("requestTime", DateUtils.currentTimeMillis() / 1000);
        values.put("nickname", username);
        // Phone and vivotoken may be absent, so they are passed through toStringSafe; openid and
        // nickname are sent as they are.
        values.put("mobile", StringUtils.toStringSafe(phone));
        values.put("vivotoken", StringUtils.toStringSafe(vivotoken));
        values.put("versionCode", AppContext.getVersionCode());

        HashMap<String, Object> params = new HashMap<>();
        // The whole map is serialised to JSON and encrypted as one string, so the only form values
        // sent are channel and the ciphertext.
        String jsonStr = JsonUtils.toJson(values, false);
        // The key file is read from the app assets and parsed again on every request.
        String rsa = PemFileUtils.encrypt(jsonStr, PemFileUtils.parsePublicKey(PemFileUtils.readAsset((Application) AppContext.appContext, "rsa_public_key.pem")));
        params.put("channel", 1);
        params.put("data", rsa);
        // cw serves as the request tag, so in autoLogin the request is tagged with the application
        // context.
        ForumApi.sendPostRequest(cw, token_url, params, false, callBack);
    }

    /**
     * Silent re-login used when the account SDK is signed in but no local token exists. Every
     * path, whether success, server failure or account info failure, ends in onTokenChecked, so a
     * caller waiting on the check is always released.
     */
    public static void autoLogin(final LoginDoneCallback callback) {
        AppLogger.log("auto_same_login_state--->8---->自动登陆");
        // Both outcomes of the server exchange release the caller in the same way; the token value
        // itself is not used here.
        LoginResultListener resultListener = new LoginResultListener() {
            @Override
            public void onLoginFinished(String token) {
                AppLogger.log("auto_same_login_state--->13---->去服务端获取登陆token成功");
                AppLogger.log("auto_same_login_state--->14---->end0");
                if (callback != null) {
                    ((TokenCheckedHandler) callback).onTokenChecked();
                }
            }

            @Override
            public void onLoginEnd() {
                AppLogger.log("auto_same_login_state--->15---->去服务端获取登陆token失败");
                AppLogger.log("auto_same_login_state--->16---->end0");
                if (callback != null) {
                    ((TokenCheckedHandler) callback).onTokenChecked();
                }
            }
        };

        AppLogger.log("auto_same_login_state--->9---->获取帐号登陆信息");
        // A token request follows only when the account info arrives; on failure the server is
        // never contacted.
        AccountLogBridge.fetchAccountInfo(new AccountCallback() {
            @Override
            public void onAccountGot(AccountInfo accountInfo) {
                AppLogger.log("auto_same_login_state--->10---->帐号登陆信息获取成功");
                AppLogger.log("auto_same_login_state--->11---->去服务端获取登陆token");
                // The application context is used as the request context because no page is
                // involved in this silent path.
                requestTokenFromServer((Application) AppContext.appContext, accountInfo, null, resultListener);
            }

            @Override
            public void onAccountFailed() {
                AppLogger.log("auto_same_login_state--->12---->帐号登陆信息获取失败");
                if (callback != null) {
                    ((TokenCheckedHandler) callback).onTokenChecked();
                }
            }
        });
    }

    /**
     * With a usable local token, only a server round trip confirms it. Without one, the method
     * tries auto-login if the account SDK is signed in, otherwise it finishes at once.
     */
    public static void checkLoginState() {
        // One handler instance serves every branch, so the same object is told whichever path
        // runs.
        final TokenCheckedHandler callback = new TokenCheckedHandler();
        // hasValidToken may itself clear an expired or mismatched token before answering, so false
        // here can follow a logout.
        if (hasValidToken()) {
            AppLogger.log("auto_same_login_state--->1---->开始");
            AppLogger.log("auto_same_login_state--->2---->服务端检测token是否有效");
            // 去服务端上检测一下 是否已登陆
            ForumApi.sendGetRequest(LoginTokenManager.class, WhiteHostManager.buildUrl("sign.rule", null), new SameLoginStateCallback(callback));
        } else {
            // Signed in to the SDK but holding no token, so try to obtain one silently.
            if (AccountLogBridge.isLoggedIn()) {
                autoLogin(callback);
            } else {
                // Neither a token nor an SDK login exists, so there is nothing to check and the
                // handler is told at once.
                callback.onTokenChecked();
            }
        }
    }

    /**
     * The in-memory user state is reset and event 65282 posted only if a token existed before
     * logout. Repeated calls therefore broadcast just once.
     */
    public static void clearLoginState() {
        // 0 means no token was stored, 1 means one was.
        int flagType = 0;
        if (SpManager.getUserSettings().getTokenInfo() != null) {
            flagType = 1;
        }
        // Logout runs before the state flag is read again, so flagType must be captured first.
        SpManager.getUserSettings().logout(false);
        if (flagType != 0) {
            // Cookies, in-memory user data and the HTTP clients are all reset before the event is
            // posted, so its receivers already see the logged-out state.
            MainThreadDispatcher.application.clearWebCookies();
            UserManager.getInstance().userData = null;
            UserManager.setAccount(null, null);
            UserManager.getInstance().loggedIn = false;
            ForumApi.setHttpClients(UserManager.getInstance());
            EventBusAgent.getBus().post(new Event<>(65282));
        }
    }

    /**
     * 是否已登陆
     */
    public static boolean hasValidToken() {
        // This read comes before loadTokenIfNeeded, while the openid below comes from static
        // fields that loadTokenIfNeeded fills.
        SpUserSettings.TokenInfo tokenInfo = SpManager.getUserSettings().getTokenInfo();
        // 直接去预加载的缓存数据中获取是否有token，账号openid的md5
        SpManager.getUserSettings().loadTokenIfNeeded();
        String openidHex;
        // The stored openid counts only while the static tokenInfo is also set; otherwise
        // openidHex stays null and the validation block is skipped.
        if (SpUserSettings.tokenInfo != null && !StringUtils.isEmptyString(SpUserSettings.openId)) {
            openidHex = SpUserSettings.openId;
        } else {
            openidHex = null;
        }
        // A token with no stored openid is left untouched here, and the final check still reports
        // it as present.
        if (tokenInfo != null && !StringUtils.isEmptyString(tokenInfo.getAccessToken()) &&
                !StringUtils.isEmptyString(openidHex)) {
            // The stored openid is an md5 of the account openid. A different or signed-out account
            // invalidates the token.
            if (AccountLogBridge.isLoggedIn() && StringUtils.equalsNullSafe(openidHex, RichTextParser.md5Hex(BBKAccountManager.getInstance().getOpenid()))) {
                long expiresIn = tokenInfo.getExpiresIn();
                long now = DateUtils.currentTimeMillis() / 1000;
                long recordTime = tokenInfo.getRecordTime();
                // 距离到期时间少于1小时，或记录时间晚于当前时间，清除本地登陆状态
                if (now < recordTime || now - recordTime > expiresIn - 3600) {
                    clearLoginState();
                }
            } else {
                clearLoginState();
            }
        }

        // Read again because clearLoginState may have just removed the token.
        SpUserSettings.TokenInfo currentTokenInfo = SpManager.getUserSettings().getTokenInfo();
        String accessToken = currentTokenInfo == null ? null : currentTokenInfo.getAccessToken();
        return !StringUtils.isEmptyString(accessToken);
    }

    public static String getLocalToken() {
        String token = null;
        // Null unless hasValidToken passes, and that check can clear the token as a side effect.
        if (hasValidToken()) {
            SpUserSettings.TokenInfo tokenInfo = SpManager.getUserSettings().getTokenInfo();
            if (tokenInfo != null) {
                token = tokenInfo.getAccessToken();
            }
        }
        return token;
    }

    /**
     * @param callback token获取结果的回调
     */
    public static void getToken(Activity activity, LoginResultListener callback) {
        AppLogger.log("login-v----->02--->getToken(Activity activity, LoginTokenCallback callback)");
        // A logging wrapper around getTokenOrLogin.
        getTokenOrLogin(activity, callback);
    }

    public static void getTokenOrLogin(Activity activity, LoginResultListener callback) {
        AppLogger.log("login-v----->02--->getToken(String forwhat, Activity activity, LoginTokenCallback callback)+forwhat:login");

        // A valid local token ends the call at once: the listener is told on the calling thread
        // and no LoginManager state is touched.
        String localToken = getLocalToken();
        if (!TextUtils.isEmpty(localToken)) {
            AppLogger.log("login-v----->02-1--->getToken success（已经获取本地存在token）");
            callback.onLoginFinished(localToken);
            return;
        }

        // 无法获取到token （因为token为空）
        if (activity == null) {
            AppLogger.log("login-v----->02-3--->getToken failed（本地没有token,activity为空，无法跳转到帐号登陆页）");
            // Without an activity no login page can be opened, so the listener is told the login
            // ended.
            callback.onLoginEnd();
            return;
        }
        AppLogger.log("login-v----->02-2--->getToken action : account sdk（本地没有token，跳转到使用帐号sdk，跳转到登陆页）");

        AppLogger.log("login-v----->03--->toLogin");
        // A login started within the last 5 s is joined by queueing the listener instead of
        // starting another. An older one is treated as stuck and reset. abs() tolerates clock
        // jumps.
        if (LoginManager.loggingIn) {
            long elapsed = Math.abs(DateUtils.currentTimeMillis() - LoginManager.loginStartTime);
            if (elapsed <= 5000) {
                AppLogger.log("login-v----->03-2--->toLogin ,已经有登陆任务在进行中，排队等待token获取后的回调结果");
                LoginManager pending = LoginManager.getInstance();
                // LoginManager itself is never queued as its own listener, and duplicate listeners
                // are ignored.
                if (!(callback instanceof LoginManager)) {
                    ArrayList listeners = pending.pendingListeners;
                    if (!listeners.contains(callback)) {
                        listeners.add(callback);
                        return;
                    }
                }
                // A listener already queued also ends up here, so it is not added a second time.
                return;
            }

            AppLogger.log("login-v----->03-1--->toLogin ,已经有登陆任务在进行中，但登陆任务超时，清除登陆任务重新开始");
            // The stale attempt is reset and the HTTP clients set up again before a fresh login
            // starts.
            LoginManager.reset();
            ForumApi.setHttpClients(LoginTokenManager.class);
        }
        // The null check sits outside the lock with no recheck, so two threads can each create an
        // instance.
        if (LoginManager.instance == null) {
            synchronized (LoginManager.class) {
                LoginManager.instance = new LoginManager();
            }
        }
        LoginManager loginManager = LoginManager.instance;
        // The caller's listener joins the same pendingListeners list that the 5-second join branch
        // above uses.
        if (!(callback instanceof LoginManager)) {
            ArrayList listeners = loginManager.pendingListeners;
            if (!listeners.contains(callback)) {
                listeners.add(callback);
            }
        }
        // Handlers are rebuilt on every call so they hold the current activity, not one from an
        // earlier attempt.
        loginManager.stepListener = new TokenRequestStep(loginManager);
        loginManager.accountListener = new AccountInfoListener(loginManager);
        loginManager.tokenListener = new AccountLogoutHandler(activity);
        loginManager.loginRequester = new AccountLoginHandler(activity, loginManager);

        AppLogger.log("login-v----->04--->");
        ArrayList changeListeners = AccountLogBridge.getInstance().getSessionHolder().listeners;
        // Registered once so account change events reach this manager without duplicate delivery.
        if (!changeListeners.contains(loginManager)) {
            changeListeners.add(loginManager);
        }
        // Set before the SDK calls so a re-entrant request within 5 s joins this one.
        LoginManager.loggingIn = true;
        LoginManager.loginStartTime = DateUtils.currentTimeMillis();
        // With the SDK signed in, the manager requests login data directly; otherwise it goes
        // through the account check, passing itself as both listeners.
        if (AccountLogBridge.isLoggedIn()) {
            AppLogger.log("login-v----->05--->帐号已经登陆");
            loginManager.requestLogin(loginManager);
        } else {
            AppLogger.log("login-v----->06--->帐号未登陆");
            loginManager.onLoginAccountChecked(loginManager, loginManager);
        }
    }
}
