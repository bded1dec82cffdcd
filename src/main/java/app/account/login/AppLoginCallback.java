/*
 * Handles the server response to the app login request. When the code is zero and data is present,
 * it timestamps the token info, saves the hashed openid, the token JSON and the login source in
 * user settings, updates the static SpUserSettings cache, and reports the access token. Every
 * other outcome ends the login through LoginResultListener, and a -6001 code first passes the
 * account's token to the token callback.
 */
package app.account.login;

import com.evmerel.account.base.BBKAccountManager;
import com.leaf.account.AccountInfo;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.data_safe_save.sp.SpUserSettings;
import com.leaf.net.response.beans.base.ResponsBean;

import app.api.ResponseUtils;
import app.net.ResponseCallback;
import app.http.HttpResult;
import app.api.JsonUtils;
import logging.AppLogger;
import app.text.DateUtils;
import app.text.RichTextParser;

public final class AppLoginCallback extends ResponseCallback<ResponsBean<SpUserSettings.TokenInfo>> {
    public final AccountInfo accountInfo;
    public final LoginResultListener callback;
    public final TokenCallback logoutCallback;

    public AppLoginCallback(AccountInfo accountInfo, LoginResultListener callback, LoginManager logoutCallback) {
        this.accountInfo = accountInfo;
        this.callback = callback;
        this.logoutCallback = logoutCallback;
    }

    @Override
    public void onSuccess(HttpResult<ResponsBean<SpUserSettings.TokenInfo>> httpResult) {
        SpUserSettings.TokenInfo data = ResponseUtils.getData(httpResult.value);
        int code = ResponseUtils.getCode(httpResult.value);
        LoginResultListener loginResultListener = this.callback;
        AccountInfo accountInfo = this.accountInfo;
        // onLoginEnd runs for every failure; -6001 only adds the logoutCallback call before it.
        if (code != 0 || data == null) {
            AppLogger.log("login-v----->15--->app登陆失败");
            if (code == -6001) {
                AppLogger.log("login-v----->15-1--->app登陆失败-vivotoken失效");
                TokenCallback tokenCallback = this.logoutCallback;
                if (tokenCallback != null) {
                    tokenCallback.onTokenGot(accountInfo, accountInfo.getVivotoken());
                }
            }
            loginResultListener.onLoginEnd();
            return;
        }
        AppLogger.log("login-v----->14--->app登陆成功");
        // Record time is stored in seconds, e.g. 1,700,000,000,000 ms becomes 1,700,000,000.
        data.setRecordTime(DateUtils.currentTimeMillis() / 1000);
        SpUserSettings userSettings = SpManager.getUserSettings();
        String openid = accountInfo.getOpenid();
        // The login source is true when the account manager reports a version above zero.
        boolean accountAppInstalled = BBKAccountManager.getInstance().getVersion() > 0;
        // Only the MD5 hex of the openid is kept, both encrypted in settings and in the static
        // openId.
        String md5Hex = RichTextParser.md5Hex(openid);
        userSettings.putEncryptedValue("key_openid", md5Hex);
        userSettings.putEncryptedValue("key_user_login_info", JsonUtils.toJson(data, false));
        userSettings.putBoolean("key_login_source", accountAppInstalled);
        SpUserSettings.openId = md5Hex;
        SpUserSettings.tokenInfo = data;
        loginResultListener.onLoginFinished(data.getAccessToken());
    }

    @Override
    public final void onError(HttpResult<ResponsBean<SpUserSettings.TokenInfo>> httpResult, boolean timeout, boolean connectError) {
        // Base error handling runs first; the timeout and connection flags are not inspected here.
        super.onError(httpResult, timeout, connectError);
        AppLogger.log("login-v----->16--->app登陆失败");
        this.callback.onLoginEnd();
    }
}
