/*
 * Uploads an avatar image file for the signed-in account and reports the result to a listener as
 * an AccountSDKRspCode plus an optional Bundle. uploadUserAvatar stores the listener and runs its
 * checks in order. An empty clientId or a null file returns with no callback, while a logged-out
 * account or an oversized file is reported through the listener. A file that passes is sent with
 * its clientId through RequestConnectManager.uploadFile. onResponse turns the reply's "data"
 * object into a Bundle of strings. Unlike the profile update, nothing is written to the account
 * cache and "null" values are kept.
 */
package com.evmerel.account.base.presenter;

import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.AccountSDKRspCode;
import com.evmerel.account.base.BBKAccountManager;
import com.evmerel.account.base.OnUserAvatarUploadListener;
import com.evmerel.account.base.abspresenter.AbsUploadUserAvatarPresenter;
import com.evmerel.account.base.net.RequestCallBack;
import com.evmerel.account.base.net.RequestConnectManager;
import com.evmerel.account.base.utils.VALog;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class UploadUserAvatarPresenter extends AbsUploadUserAvatarPresenter implements RequestCallBack {
    public static final String TAG = "UploadUserAvatarPresenter";
    /**
     * The limit is inclusive: a file of exactly 1,048,576 bytes passes, and one byte more is
     * rejected.
     */
    public static long FILE_LENGTH_MAX = 1 * 1024 * 1024; //1M
    public OnUserAvatarUploadListener mOnUserAvatarUploadListener;

    @Override
    public void uploadUserAvatar(String clientId, File file, OnUserAvatarUploadListener listener) {
        // Stored first so the login and size checks can report through it.
        mOnUserAvatarUploadListener = listener;
        if(TextUtils.isEmpty(clientId)) {
            VALog.e(TAG, "Error clientId is null, please fill in");
            return;
        }
        if(!checkAccountLogin()) {
            VALog.e(TAG, "Error account is not login");
            return;
        }
        // Checked after login, so a logged-out caller passing a null file gets the not-logged-in
        // callback rather than a silent return.
        if(file == null) {
            VALog.e(TAG, "Error file is null, please fill in");
            return;
        }

        // This runs before any request is made, so an oversized file never reaches the network.
        if(!checkFileSize(file)) {
            VALog.e(TAG, "Error file size is too big");
            return;
        }
        HashMap<String, String> bizParams = new HashMap<String, String>();
        bizParams.put("clientId", clientId);
        RequestConnectManager.getInstance().uploadFile("https://accountinfo.example/userplatform/sdk/update/avatar", file, bizParams, true, this);
    }

    @Override
    public void unregisterListener() {
        mOnUserAvatarUploadListener = null;
    }

    @Override
    public void onFailure(int responseCode, Exception exception) {
        VALog.e(TAG, "responseCode : " + responseCode
                + ", exception :" + (exception !=null ? exception.toString() : "null"));
        if(mOnUserAvatarUploadListener != null) {
            // Passes the transport's response code and exception through unchanged, with no data.
            mOnUserAvatarUploadListener.userAvatarUpload(
                    new AccountSDKRspCode(responseCode, exception), null);
        }
    }


    /**
     * 判断文件是否过大
     */
    private boolean checkFileSize(File file) {
        if(file == null) {
            return false;
        }
        // File.length() returns 0 for a file that does not exist, so a missing path passes this
        // check and is left to the upload to fail.
        long length = file.length();
        if(length > FILE_LENGTH_MAX) {
            if(mOnUserAvatarUploadListener != null) {
                mOnUserAvatarUploadListener.userAvatarUpload(
                        new AccountSDKRspCode(AccountSDKRspCode.CODE_CLIENT_OTHER_ERROR, new Exception("file is too big")), null);
            }
            return false;
        }
        return true;
    }


    /**
     * 判断账号是否登录状态
     */
    private boolean checkAccountLogin() {
        if(!BBKAccountManager.getInstance().isLogin() ) {
            if(mOnUserAvatarUploadListener != null) {
                mOnUserAvatarUploadListener.userAvatarUpload(
                        new AccountSDKRspCode(AccountSDKRspCode.CODE_CLIENT_ACCOUNT_NOT_LOGIN, new Exception("account is not login")), null);
            }
            return false;
        }
        return true;
    }


    @Override
    public void onResponse(int responseCode, String responseString) {
        try {
            JSONObject result = new JSONObject(responseString);
            // getInt throws when "code" is missing or not numeric, which routes the reply to the
            // parse-error callback.
            int code = result.getInt("code");
            String msg = result.optString("msg");
            JSONObject data = result.optJSONObject("data");
            Bundle dataBundle = null;
            if (data != null) {
                dataBundle = new Bundle();
                Iterator iterator = data.keys();
                while(iterator.hasNext()){
                    String key = (String) iterator.next();
                    // Every value is copied as a string, including "null" for JSON null, since no
                    // key is skipped here.
                    dataBundle.putString(key, data.optString(key));
                }
            }
            if(mOnUserAvatarUploadListener != null) {
                mOnUserAvatarUploadListener.userAvatarUpload(
                        new AccountSDKRspCode(code, msg), dataBundle);
            }
        }catch(Exception e) {
            if(mOnUserAvatarUploadListener != null) {
                mOnUserAvatarUploadListener.userAvatarUpload(
                        new AccountSDKRspCode(AccountSDKRspCode.CODE_CLIENT_PARSE_ERROR, e), null);
            }
        }
    }
}
