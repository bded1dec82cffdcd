/*
 * Shows a single web page whose URL comes from the load_url extra that startActivity sets.
 * getLoadUrl falls back to about:blank when that extra is missing or empty. The title received
 * from the page becomes the header text, and the left close button finishes the activity.
 */
package com.evmerel.account.base.passport.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmerel.account.base.passport.R;
import com.evmerel.account.base.passport.utils.VPLog;

public class OpenNewWebActivity extends BaseWebActivity {

    public static final String TAG = "OpenNewWebActivity";
    public static final String KEY_LOAD_URL = "load_url";
    public String mLoadUrl;

    /**
     * Stores the given URL unchanged under KEY_LOAD_URL for getLoadUrl to return.
     */
    public static void startActivity(Context context, String url) {
        Intent i = new Intent(context, OpenNewWebActivity.class);
        i.putExtra(KEY_LOAD_URL, url);
        context.startActivity(i);
    }

    @Override
    public void onActivityCreate(Bundle savedInstanceState) {
        VPLog.d(TAG, "----- onActivityCreate() ------");
        super.onActivityCreate(savedInstanceState);
        // Any error while reading the intent is logged and leaves mLoadUrl null, which getLoadUrl
        // turns into about:blank.
        try {
            Intent intent = getIntent();
            if (intent != null) {
                mLoadUrl = intent.getStringExtra(KEY_LOAD_URL);
            }
        } catch (Exception e) {
            VPLog.e(TAG, "", e);
        }
    }

    @Override
    public void onCreateEnd() {
        super.onCreateEnd();
        setTextRightToBackColor(R.color.header_view_middle_title_color);
        setLeftCloseButton();
    }

    @Override
    public void onLeftButtonClick() {
        finish();
    }

    @Override
    public void onReceivedTitle(String title) {
        setTextRightToBack(title);
    }

    @Override
    public String getLoadUrl() {
        if (TextUtils.isEmpty(mLoadUrl)) {
            return "about:blank";
        }
        return mLoadUrl;
    }
}
