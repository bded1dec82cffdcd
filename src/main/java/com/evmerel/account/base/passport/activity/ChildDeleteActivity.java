/*
 * Hosts the web page that deletes a child account. The launching intent supplies a source type,
 * the child ids and a role, and onActivityCreate stores them. getLoadUrl forwards them as query
 * parameters. A "childDelete" message from the page closes the screen with RESULT_OK when its code
 * is 0, and the close button returns RESULT_CANCELED.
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
 * 儿童帐号删除
 */
public class ChildDeleteActivity extends BaseWebActivity {
    public static final String TAG = "ChildDeleteActivity";
    /**
     * Read from the "fromType" extra and sent as the familyMember parameter, for example
     * FROM_DELETE_CHILD gives familyMember=1.
     */
    public String mFromType;
    public static final String FROM_DELETE_CHILD = "1";
    public String mChildOpenid;
    public String mChildVivoId;
    /**
     * Defaults to 0 when the intent has no "role" extra, which is the case for intents built by
     * startActivityForResult below.
     */
    public int mRole;

    @Override
    public void onActivityCreate(Bundle savedInstanceState) {
        super.onActivityCreate(savedInstanceState);
        getDataFromIntent();
    }

    /**
     * Only code 0 sets RESULT_OK and finishes. An empty payload, another code or a parse failure
     * is logged and leaves the page open for the user.
     */
    private void doChildDeleteResult(String json) {
        VPLog.d(TAG, "--------doChildDeleteResult()-------");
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
     * Exceptions are logged rather than thrown, so the activity still loads with whatever fields
     * were set before the failure.
     */
    private void getDataFromIntent() {
        try {
            Intent intent = getIntent();
            if (intent != null) {
                mFromType = intent.getStringExtra("fromType");
                mChildOpenid = intent.getStringExtra("childOpenid");
                mChildVivoId = intent.getStringExtra("childVivoId");
                mRole = intent.getIntExtra("role", 0);
                VPLog.d(TAG, "mFromType=" + mFromType);
            }
        } catch (Exception e) {
            VPLog.e(TAG, "", e);
        }
    }

    @Override
    public String getLoadUrl() {
        HashMap<String, String> params = new HashMap<>();
        params.put("country", "CN");
        params.put("deviceType", "app");
        params.put("lang", PassportUtils.getLanguage());
        params.put("from", "com.evmerel.account");
        // The value comes from the caller rather than being fixed, unlike the bind-phone page, so
        // a null fromType reaches UrlHelpers as a null value.
        params.put("familyMember", mFromType);
        params.put("childOpenid", mChildOpenid);
        params.put("childVivoId", mChildVivoId);
        params.put("role", String.valueOf(mRole));
        String url = UrlHelpers.addParamsAndEncoded(RequestUrlConstants.CHILD_DELETE_H5_URL, params);
        return url;
    }

    @Override
    public void onCreateEnd() {
        super.onCreateEnd();
        setLeftCloseButton();
        // Logs both the payload and the response before handing the payload to
        // doChildDeleteResult.
        addJavaHandler("childDelete", new CallBack() {
            @Override
            public void onCallBack(String json, String response) {
                VPLog.i(TAG, "json : " + json + ", response :" + response);
                doChildDeleteResult(json);
            }
        });
    }

    @Override
    public void onLeftButtonClick() {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Writes fromType and the two ids into the intent; no role extra is added.
     */
    public static void startActivityForResult(Activity context, int requestCode, String fromType, String childOpenid, String childVivoId, String deviceInfo) {
        Intent intent = new Intent(context, ChildDeleteActivity.class);
        intent.putExtra("fromType", fromType);
        intent.putExtra("childOpenid", childOpenid);
        intent.putExtra("childVivoId", childVivoId);
        context.startActivityForResult(intent, requestCode);
    }

}
