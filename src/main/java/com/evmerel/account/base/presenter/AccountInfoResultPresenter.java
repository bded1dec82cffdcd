/*
 * Checks the signed-in account's token against a server endpoint and reports the account details,
 * or an error status, to an OnAccountInfoResultListener as a JSON string. getAccountInfoForResult
 * stores its arguments in fields, then picks requestByVivoToken or requestByAuthToken;
 * RequestConnectManager answers through onResponse or onFailure, which branch on the "stat" code.
 * Every delivered outcome goes through callBack, which posts the listener call to the main thread.
 * On success, changed fields from the response are written back through AccountInfoSysAppImpl.
 * Because request state lives in fields, a second call on the same instance overwrites what the
 * first response will be handled with.
 */
package com.evmerel.account.base.presenter;

import android.app.Activity;

import com.evmerel.account.base.BBKAccountManager;
import com.evmerel.account.base.OnAccountInfoResultListener;
import com.evmerel.account.base.abspresenter.AbsAccountInfoResultPresenter;
import com.evmerel.account.base.common.AccountBaseLib;
import com.evmerel.account.base.data.AccountAppPackageInfo;
import com.evmerel.account.base.passport.net.Method;
import com.evmerel.account.base.net.RequestCallBack;
import com.evmerel.account.base.net.RequestConnectManager;
import com.evmerel.account.base.proxy.AccountManagerProxy;
import com.evmerel.account.base.utils.AccountUtils;
import com.evmerel.account.base.utils.MainThreadHandler;
import com.evmerel.account.base.utils.VALog;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 验证令牌，并返回账号信息给客户端
 */
public class AccountInfoResultPresenter extends AbsAccountInfoResultPresenter
		implements RequestCallBack {
	public static final String TAG = "AccountInfoResultPresenter";
	/**
	 * Set only by the three-argument getAccountInfoForResult; requestByVivoToken sends it, and
	 * callBackSuccess reports it when a success response has no openid.
	 */
	public String mOpenid;
	public Activity mActivity;
	public boolean mShowDialog;
	public boolean mShouldValidateToken;
	/**
	 * Read when each result is delivered, so clearing it in unregisterListener drops results not
	 * yet run on the main thread.
	 */
	public OnAccountInfoResultListener mOnAccountInfoResultListener;

	@Override
	public void getAccountInfoForResult(boolean showDialog, Activity activity,
			boolean shouldValidateToken, OnAccountInfoResultListener listener) {
		VALog.i(TAG, "getAccountInfoForResult showDialog : " + showDialog
				+ ", shouldValidateToken : " + shouldValidateToken);
		boolean isLogin = AccountInfoSysAppImpl.getInstance().isLogin();
		// When not logged in the call returns without sending a request or calling the listener.
		if (!isLogin) {
			VALog.e(TAG, "SysAppOpenTokenPresenter, account not login return");
			return;
		}
		VALog.d(TAG, "SysAppOpenTokenPresenter, account is login");
		mShowDialog = showDialog;
		mActivity = activity;
		mShouldValidateToken = shouldValidateToken;
		mOnAccountInfoResultListener = listener;
		// The AccountUtils flag chooses between the newer token check and the older auth-token
		// check.
		if (AccountUtils.isAccountAppSupportAIDLAndUseNewToken()) {
			requestByVivoToken();
		} else {
			requestByAuthToken();
		}
	}

	@Override
	public void getAccountInfoForResult(boolean showDialog, Activity activity,
			OnAccountInfoResultListener listener) {
		// The openid is captured before delegating; the four-argument overload never sets mOpenid,
		// so calls made straight to it reuse the previous value, or null.
		mOpenid = AccountInfoSysAppImpl.getInstance().getOpenid();
		getAccountInfoForResult(showDialog, activity, true, listener);
	}

	/**
	 * 使用authtoken校验，兼容老版本的账号
	 */
	private void requestByAuthToken() {
		HashMap<String, String> params = new HashMap<String, String>();
		String url;
		// The validateToken endpoint with the region code is used when token validation is
		// requested or the host package is "com.evmerel.cloud"; otherwise the SDK endpoint
		// receives only the access token.
		if (mShouldValidateToken
				|| "com.evmerel.cloud".equals(AccountAppPackageInfo
				.getInstance().getPackageName())) {
			VALog.d(TAG, "AccountInfoOldTokenRequest mShouldValidateToken true");
			String regionCode = AccountInfoSysAppImpl.getInstance().getAccountRegionCode();
			params.put("regionCode", regionCode);
			url = "https://accounts.example/auth/user/validateToken";
		} else {
			VALog.d(TAG, "AccountInfoOldTokenRequest mShouldValidateToken false");
			url = "https://accounts.example/login/user/validateSDKToken";
		}

		String vivoToken = AccountManagerProxy.getInstance().getvivoToken();
		params.put("access_token", vivoToken);
		RequestConnectManager.getInstance().request(Method.POST, url, params, true, this);
	}

	/**
	 * 使用新token校验
	 */
	private void requestByVivoToken() {
		HashMap<String, String> params = new HashMap<String, String>();
		// The token stored under lowercase "vivotoken" is sent together with mOpenid and the
		// region code.
		String vivoToken = AccountManagerProxy.getInstance().getAccountInfo("vivotoken");
		params.put("vivotoken", vivoToken);
		params.put("openid", mOpenid);
		params.put("regionCode",
				AccountManagerProxy.getInstance().getAccountRegionCode());
		RequestConnectManager.getInstance().request(Method.POST,
				"https://accounts.example/login/validateVivoToken",
				params, true, this);
	}

	@Override
	public void onResponse(int what, String response) {
		try {
			JSONObject resObject = new JSONObject(response);
			// optInt gives 0 when "stat" is missing, which falls to the default branch and is
			// reported with whatever "msg" holds. A body that is not JSON, or any exception thrown
			// while handling the response, is reported as the network error from callBackFailed.
			int stat = resObject.optInt("stat");
			switch (stat) {
			case 200:
				callBackSuccess(resObject);
				break;
			case 441:
			case 20002:
				// 验证失败，令牌无效
				callbackForVivoTokenInvalid(response);
				break;
			default:
				callBackStat(stat, resObject.optString("msg"));
				break;
			}
		} catch (Exception e) {
			VALog.e(TAG, "", e);
			callBackFailed();
		}
	}

	@Override
	public void onFailure(int what, Exception e) {
		callBackFailed();
	}

	private void callbackForVivoTokenInvalid(String response) {
		VALog.d(TAG, "callbackForVivoTokenInvalid");
		// 需要弹框时拉起密码验证界面，然后直接回调结果
		if (mShowDialog && mActivity != null && !mActivity.isFinishing()) {
			BBKAccountManager.getInstance(AccountBaseLib.getContext()).verifyPasswordInfo(
					1,
					AccountBaseLib.getContext().getPackageName(),
					mActivity, null);
		}
		callBack(response);
	}

	private void callBackSuccess(JSONObject resObject) {
		VALog.d(TAG, "callBackSuccess");
		String userName = "";
		String email = resObject.optString("email");
		if (AccountUtils.isNotEmpty(email)) {
			userName = email;
			// A stored value is rewritten only when the response holds a non-empty value that
			// differs from it.
			if (!email.equals(AccountInfoSysAppImpl.getInstance().getAccountInfo("email"))) {
				AccountInfoSysAppImpl.getInstance().updateAccountInfo("email", email);
			}
		}
		String phonenum = resObject.optString("phonenum");
		if (AccountUtils.isNotEmpty(phonenum)) {
			userName = phonenum;
			if (!phonenum.equals(AccountInfoSysAppImpl
					.getInstance().getAccountInfo("phonenum"))) {
				AccountInfoSysAppImpl.getInstance().updateAccountInfo("phonenum", phonenum);
			}
		}
		String nameResponsed = resObject
				.optString("name");
		if (AccountUtils.isNotEmpty(nameResponsed)) {
			userName = nameResponsed;
			if (!nameResponsed.equals(AccountInfoSysAppImpl
					.getInstance().getAccountInfo("name"))) {
				AccountInfoSysAppImpl.getInstance().updateAccountInfo("name", nameResponsed);
			}
		}
		String skResponsed = resObject.optString("sk");
		if (AccountUtils.isNotEmpty(skResponsed)
				&& !skResponsed.equals(
				AccountInfoSysAppImpl.getInstance().getAccountInfo("sk"))) {
			AccountInfoSysAppImpl.getInstance()
					.updateAccountInfo("sk", skResponsed);
		}

		String openid = resObject.optString("openid");
		if (AccountUtils.isNotEmpty(openid)
				&& !openid.equals(
				AccountInfoSysAppImpl.getInstance().getAccountInfo("openid"))) {
			AccountInfoSysAppImpl.getInstance()
					.updateAccountInfo("openid", openid);
		} else if (!AccountUtils.isNotEmpty(openid)) {
			openid = mOpenid;
		}
		HashMap<String, String> data = new HashMap<>();
		data.put("username", userName);
		data.put("openid", openid);
		// optString returns an empty string for missing keys, so these entries are "" rather than
		// null.
		data.put("phonenum", phonenum);
		data.put("email", email);
		data.put("sk", skResponsed);
		data.put("vivotoken",
				AccountInfoSysAppImpl.getInstance().getvivoToken());
		JSONObject resultObject = AccountUtils.jsonEnclose(data);
		callBack(resultObject.toString());
	}

	private void callBackFailed() {
		VALog.d(TAG, "callBackFailed failed");
		// Network failures and unparseable responses are both reported as stat 13 with a
		// network-connection-error message.
		callBackStat(13, "网络连接错误");
	}

	private void callBackStat(int stat, String msg) {
		VALog.d(TAG, "callBackStat stat:" + stat + ",failed: " + msg);
		try {
			JSONObject resultObject = new JSONObject();
			resultObject.put("stat", stat);
			resultObject.put("msg", msg);
			callBack(resultObject.toString());
		} catch (Exception e) {
			VALog.e(TAG, "", e);
		}
	}

	private void callBack(final String result) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// The listener is checked when the runnable runs on the main thread, not when it
				// is posted.
				if (mOnAccountInfoResultListener != null) {
					VALog.d(TAG, "callBackResult callback");
					mOnAccountInfoResultListener.onAccountInfoResult(result);
				}
			}
		};
		MainThreadHandler.getInstance().post(runnable);
	}

	@Override
	public void unregisterListener() {
		VALog.d(TAG, "unregisterListener");
		// A request already in flight still finishes and may update stored account info, but its
		// result is dropped.
		mOnAccountInfoResultListener = null;
	}
}
