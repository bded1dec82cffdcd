/*
 * Shows a web page whose URL arrives in the launching intent, read in onActivityCreate.
 * Policy-type URLs are rewritten with region, locale and device parameters. The privacy branch
 * sets a flag that makes canAddExtraCookies follow the caller's checkbox choice instead of the
 * base rule. The header shows the page title, links under WEBSITE_URL are reloaded with
 * hideHeader=true, and a successful result for request code 3 steps the web history back or closes
 * the page.
 */
package com.evmerel.account.base.passport.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

import com.evmerel.account.base.passport.R;
import com.evmerel.account.base.passport.utils.CountryConfigManager;
import com.evmerel.account.base.passport.utils.PassportUtils;
import com.evmerel.account.base.passport.utils.VPLog;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

/**
 * 通用网页展示页面
 *
 */
public class BannerWebActivity extends BaseWebActivity {
    public static final String TAG = "BannerWebActivity";

    public static final String KEY_LOAD_URL = "load_url";

    public static final String KEY_SELECTED_CHECKBOX = "selected_checkbox";

    public static final int REQUEST_CODE_LOAD_CHSI = 3;

    public String mLoadUrl;

    /**
     * Boxed value. It defaults to true when the extra is missing and stays null if getIntent
     * returned null.
     */
    public Boolean mIsSelectedCheckBox;

    // 标记当前页面为已追加regionCode、locale参数的隐私政策类落地页
    public boolean mIsPrivacyPage;

    public static final String WEBSITE_URL = "https://www.privacy-site.example/about/privacy-policy";

    @Override
    public void onCreateEnd() {
        super.onCreateEnd();
        setTextRightToBackColor(R.color.header_view_middle_title_color);
        setLeftCloseButton();
    }

    @Override
    public Boolean canAddExtraCookies() {
        // mIsPrivacyPage is set only by the first branch of getLoadUrl, so for other URLs, or
        // before that branch runs, the base decision applies.
        if (mIsPrivacyPage) {
            return mIsSelectedCheckBox;
        }
        return super.canAddExtraCookies();
    }

    @Override
    public String getLoadUrl() {
        // A missing or empty URL loads a blank page instead of failing.
        if(TextUtils.isEmpty(mLoadUrl)){
            return "about:blank";
        }

        // Suffix match on the whole string. For example, ".../privacy?x=1" ends in "1", falls
        // through both branches and is returned unchanged.
        if (mLoadUrl.endsWith("regpro") || mLoadUrl.endsWith("privacy")
                || mLoadUrl.endsWith("queryPrivacy")) {
            //需要设置regionCode、locale
            Uri uri = Uri.parse(mLoadUrl);
            Uri.Builder builder = uri.buildUpon();
            builder.appendQueryParameter("regionCode",
                    CountryConfigManager.getRegionCode());
            //需要设置语言参数
            String language = PassportUtils.getPolicyLanguage();
            builder.appendQueryParameter("locale", language);
            builder.appendQueryParameter("dt", "phone");
            mIsPrivacyPage = true;
            return builder.build().toString();
        } else if (mLoadUrl.endsWith("agree")) {
            // 同意落地页去掉"/agree"并传入scene为agreebook
            String agreeUrl = mLoadUrl.replace("/agree", "");
            // replace strips every "/agree" in the string, so ".../terms/agree" becomes
            // ".../terms" before regionCode, locale, dt=phone and scene=agreebook are appended.
            // This branch leaves mIsPrivacyPage false.
            Uri uri = Uri.parse(agreeUrl);
            Uri.Builder builder = uri.buildUpon();
            builder.appendQueryParameter("regionCode",
                    CountryConfigManager.getRegionCode());
            String language = PassportUtils.getPolicyLanguage();
            builder.appendQueryParameter("locale", language);
            builder.appendQueryParameter("dt", "phone");
            builder.appendQueryParameter("scene", "agreebook");
            return builder.build().toString();
        }

        return mLoadUrl;
    }

    @Override
    public void onActivityCreate(Bundle savedInstanceState) {
        VPLog.d(TAG, "----- onActivityCreate() ------");
        super.onActivityCreate(savedInstanceState);
        try {
            Intent intent = getIntent();
            if (intent != null) {
                mLoadUrl = intent.getStringExtra(KEY_LOAD_URL);
                // Without the extra, the checkbox counts as selected.
                mIsSelectedCheckBox = intent.getBooleanExtra(KEY_SELECTED_CHECKBOX, true);
            }
        } catch (Exception e) {
            VPLog.e(TAG, "", e);
        }
    }

    public static void startActivity(Context activity, String loadUrl) {
        Intent intent = new Intent(activity, BannerWebActivity.class);
        intent.putExtra(KEY_LOAD_URL, loadUrl);
        activity.startActivity(intent);
    }

    /**
     * Use this overload when the caller's checkbox state must decide extra cookies on privacy
     * pages; the two-argument form leaves the value at true.
     */
    public static void startActivity(Context activity, String loadUrl, boolean selectedCheckBox) {
        Intent intent = new Intent(activity, BannerWebActivity.class);
        intent.putExtra(KEY_LOAD_URL, loadUrl);
        intent.putExtra(KEY_SELECTED_CHECKBOX, selectedCheckBox);
        activity.startActivity(intent);
    }

    @Override
    public void onReceivedTitle(String title) {
        setTitleOnLeft(title);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 3 acts. It returns to the previous web page if
        // there is one, otherwise it closes the activity.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_LOAD_CHSI) {
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        VPLog.d(TAG, "---- shouldOverrideUrlLoading()------ ");
        // Returning true tells the WebView this URL was handled here, so the original request is
        // not loaded as is. All other URLs return false and load normally.
        if (!TextUtils.isEmpty(url) && url.startsWith(WEBSITE_URL)) {
            String loadUrl = url + "?hideHeader=true";
            view.loadUrl(loadUrl);
            JSHookAop.loadUrl(view, loadUrl);
            return true;
        }

        return false;
    }
}
