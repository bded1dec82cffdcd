package support;

import android.app.Application;

import com.evmerel.account.base.BBKAccountManager;
import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.data.AccountInfoCacheManger;
import com.evmerel.account.base.passport.PassportInfoPresenter;
import com.evmerel.account.base.passport.PassportLoginPresenter;
import com.evmerel.account.base.passport.bean.AccountInfoEx;
import com.evmerel.account.base.passport.bean.DataRsp;
import com.evmerel.account.base.passport.constant.RequestUrlConstants;
import com.evmerel.account.base.passport.data.AccountPassportOperator;
import com.evmerel.account.base.passport.manager.VivoAccountManager;
import com.evmerel.account.base.passport.net.Method;
import com.evmerel.account.base.passport.net.RequestCallBack;
import com.evmerel.account.base.passport.net.RequestConnectManager;
import com.evmerel.account.base.passport.provider.AccountPassportProvider;
import com.evmerel.account.base.provider.AccountSdkProvider;
import com.evmerel.account.base.proxy.AccountLoginProxy;
import com.evmerel.account.base.proxy.AccountManagerProxy;
import com.leaf.data_safe_save.sp.SpUserSettings;
import com.leaf.account.AccountInfo;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import app.account.login.AccountCallback;
import app.account.login.AccountLogBridge;
import app.account.login.LoginManager;
import app.account.login.LoginTokenManager;
import app.account.login.LoginResultListener;
import app.res.AppContext;

/**
 * Test helper: signs a seeded user of stubs/server/seed.json in (13800000001 Official Team, 13800000002 Alice,
 * 13800000003 Bob) through the app's own account code, as the SMS sign-in screen does: the passport request
 * manager asks the stand-in for a code (usrprd/v5/smsLogin/p1, which hands it back as data.stubCode) and sends it
 * (p2); VivoAccountManager.onUserLogin keeps the account as the screen does; then the app exchanges the account
 * token for its own (LoginTokenManager.requestTokenFromServer, users/vivo/app) and stores it.
 * Use in a Robolectric test with the manifest's Application:
 * {@code String token = SignIn.as("13800000002");}
 * Afterwards LoginTokenManager.getLocalToken() returns that token and the app's requests carry it.
 * Starts the stand-in server itself. Throws AssertionError when a step fails.
 */
public final class SignIn {
    private SignIn() {
    }

    /**
     * Starts the stand-in server and readies the account library as a fresh app process would (for tests that
     * open the account screens without signing in): Robolectric keeps the statics of earlier tests' applications,
     * and creates the manifest's account providers (which init the account library) only when asked.
     */
    public static void freshProcess() throws Exception {
        ForumServer.start();
        AppContext.appContext = RuntimeEnvironment.getApplication();
        AccountBaseLib.sContext = null;
        AccountPassportOperator.sInstance = null;
        PassportInfoPresenter.INSTANCE = null;
        PassportLoginPresenter.sInstance = null;
        VivoAccountManager.mInstance = null;
        AccountManagerProxy.INSTANCE = null;
        AccountLoginProxy.INSTANCE = null;
        AccountInfoCacheManger.instance = null;
        SpUserSettings.tokenInfo = null;
        SpUserSettings.openId = null;
        AccountLogBridge.instance = null;
        LoginManager.instance = null;
        LoginManager.loggingIn = false;
        com.leaf.base_app.activity.manager.ActivityStackManager.getInstance().activities.clear(); // earlier tests' screens
        Robolectric.setupContentProvider(AccountPassportProvider.class, "com.cymerio.bbs.accountpassport");
        Robolectric.setupContentProvider(AccountSdkProvider.class, "com.cymerio.bbs.accountsdk");
    }

    public static String as(String phone) throws Exception {
        freshProcess();
        if (BBKAccountManager.getInstance().isLogin()) {
            // Signed in already (an earlier call in this test): sign out first, as on a device.
            BBKAccountManager.getInstance().removeAccount();
            LoginTokenManager.clearLoginState();
            AccountInfoCacheManger.getInstance().clearAll();
        }
        String code = smsCode(phone);
        Object[] got = new Object[1];
        HashMap<String, String> p = new HashMap<>();
        p.put("phonenum", phone);
        p.put("code", code);
        RequestConnectManager.getInstance().request(Method.POST, RequestUrlConstants.ACCOUNT_SMS_LOGIN_COMMIT, p, true,
                new RequestCallBack<DataRsp<AccountInfoEx>>() {
                    @Override public void onResponse(String tag, DataRsp<AccountInfoEx> rsp) { got[0] = rsp.getData(); }
                    @Override public void onFailure(int code, Exception e) { got[0] = e; }
                });
        AccountInfoEx account = (AccountInfoEx) await(got);
        VivoAccountManager.getInstance().onUserLogin("SignIn", -1, account, "mFromContext", "com.cymerio.bbs", "mFromDetail");

        // The account-change listener may run its own token exchange at the same time; a lost race is tried again.
        for (int attempt = 0; attempt < 3 && exchange(got) == null; attempt++) {
            if (LoginTokenManager.getLocalToken() != null) break;
        }
        String token = LoginTokenManager.getLocalToken();
        if (token == null) throw new AssertionError("no local token after sign-in of " + phone);
        return token;
    }

    private static Object exchange(Object[] got) throws Exception {
        got[0] = null;
        AccountLogBridge.fetchAccountInfo(new AccountCallback() {
            @Override public void onAccountGot(AccountInfo info) {
                LoginTokenManager.requestTokenFromServer((Application) AppContext.appContext, info, null, new LoginResultListener() {
                    @Override public void onLoginFinished(String token) { got[0] = token; }
                    @Override public void onLoginEnd() { got[0] = new AssertionError("token exchange failed"); }
                });
            }
            @Override public void onAccountFailed() { got[0] = new AssertionError("account not kept after sign-in"); }
        });
        try {
            return await(got);
        } catch (AssertionError failed) {
            return null;
        }
    }

    /** Asks the stand-in for an SMS sign-in code for the phone (as the screen's "get code" does) and returns it. */
    public static String smsCode(String phone) throws Exception {
        Object[] got = new Object[1];
        HashMap<String, String> p = new HashMap<>();
        p.put("phonenum", phone);
        RequestConnectManager.getInstance().request(Method.POST, RequestUrlConstants.ACCOUNT_SMS_LOGIN_GET_VERIFY, p, true,
                new RequestCallBack<String>() {
                    @Override public void onResponse(String tag, String body) { got[0] = body; }
                    @Override public void onFailure(int code, Exception e) { got[0] = e; }
                });
        return new JSONObject(String.valueOf(await(got))).getJSONObject("data").getString("stubCode");
    }

    private static Object await(Object[] slot) throws Exception {
        for (int i = 0; i < 100 && slot[0] == null; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            if (slot[0] == null) Thread.sleep(100);
        }
        if (slot[0] instanceof Throwable) throw new AssertionError("sign-in step failed", (Throwable) slot[0]);
        if (slot[0] == null) throw new AssertionError("sign-in step timed out");
        return slot[0];
    }
}
