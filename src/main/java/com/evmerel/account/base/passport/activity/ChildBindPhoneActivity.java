/*
 * Hosts the web page that binds a phone number to a child account. onActivityCreate copies the
 * child ids and role from the launching intent into fields. getLoadUrl turns those fields into
 * query parameters, so the URL carries them only if the base class asks for it after
 * onActivityCreate has run. onCreateEnd registers two page callbacks that close the screen with
 * RESULT_OK. The left close button closes it with RESULT_CANCELED.
 */
package com.evmerel.account.base.passport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.passport.constant.RequestUrlConstants;
import com.evmerel.account.base.passport.utils.JsonParser;
import com.evmerel.account.base.passport.utils.PassportUtils;
import com.evmerel.account.base.passport.utils.UrlHelpers;
import com.evmerel.account.base.passport.utils.VPLog;
import com.vivo.ic.webview.CallBack;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 儿童绑定手机
 */
public class ChildBindPhoneActivity extends BaseWebActivity {
    public static final String TAG = "ChildBindPhoneActivity";
    /**
     * Filled from the "childOpenid" extra and sent unchanged as the childOpenid query parameter.
     */
    public String mChildOpenid;
    public String mChildVivoId;
    /**
     * Taken from the "role" extra, or 0 when the extra is absent, and sent as text in the role
     * parameter.
     */
    public int mRole;

    @Override
    public void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        getDataFromIntent();
    }

    /**
     * Closes the screen only when the page reports code 0. An empty payload, a nonzero code or
     * unparsable JSON is only logged, and the user stays on the page.
     */
    private void doBindPhoneResult(String json) {
        VPLog.d(TAG, "--------doBindPhoneResult()-------");
        if (TextUtils.isEmpty(json)) {
            VPLog.e(TAG, "--------json is null !!!-------");
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = JsonParser.getInt(jsonObject, "code");

            if (code == 0) {
                setResult(RESULT_OK);
                finish();
            }
        } catch (Exception e) {
            VPLog.e(TAG, "", e);
        }
    }

    /**
     * Catches and logs any exception, so a bad intent leaves the fields at their defaults instead
     * of crashing creation.
     */
    private void getDataFromIntent() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                mChildOpenid = intent.getStringExtra("childOpenid");
                mChildVivoId = intent.getStringExtra("childVivoId");
                mRole = intent.getIntExtra("role", 0);
                VPLog.d(TAG, "mChildOpenid" + mChildOpenid + ",mChildVivoId=" + mChildVivoId);
            }
        } catch (Exception e) {
            VPLog.e(TAG, "", e);
        }
    }

    /**
     * Fixed values mark the request as a third-party app call from this package for family member
     * type 2 and bind type 3. For example, role 0 becomes role=0 in the encoded query.
     */
    @Override
    public String getLoadUrl() {
        HashMap<String, String> params = new HashMap<>();
        params.put("country", "CN");
        params.put("deviceType", "app");
        params.put("lang", PassportUtils.getLanguage());
        params.put("from", "com.evmerel.account");
        params.put("familyMember", "2");
        params.put("bindType", "3");
        params.put("childOpenid", mChildOpenid);
        params.put("childVivoId", mChildVivoId);
        params.put("thirdApp", "1");
        params.put("role", String.valueOf(mRole));
        String url = UrlHelpers.addParamsAndEncoded(RequestUrlConstants.CHILD_BIND_PHONE_H5_URL, params);
        return url;
    }

    @Override
    public void onCreateEnd() {
        super.onCreateEnd();
        setLeftCloseButton();
        // The "childBindPhone" message from the page is checked for code 0 before the result is
        // set.
        addJavaHandler("childBindPhone", new CallBack() {
            @Override
            public void onCallBack(String json, String response) {
                VPLog.i(TAG, "onCallBack");
                doBindPhoneResult(json);
            }
        });

        // A "removeChildSuccess" message ends the screen with RESULT_OK without looking at its
        // payload, so callers get the same result code as for a completed binding.
        addJavaHandler("removeChildSuccess", new CallBack() {
            @Override
            public void onCallBack(String json, String response) {
                VPLog.i(TAG, "removeChildSuccess onCallBack");
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public void onReceivedTitle(String title) {
        super.onReceivedTitle(title);
        // Copies the page's own title into the header once the web view reports it.
        setTextRightToBack(title);
    }

    @Override
    public void onLeftButtonClick() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Puts only the two ids into the intent. getDataFromIntent then falls back to role 0 because
     * no "role" extra is set here.
     */
    public static void startActivityForResult(Activity context, int requestCode, String childOpenid, String childVivoId) {
        Intent intent = new Intent(context, ChildBindPhoneActivity.class);
        intent.putExtra("childOpenid", childOpenid);
        intent.putExtra("childVivoId", childVivoId);
        context.startActivityForResult(intent, requestCode);
    }
}
