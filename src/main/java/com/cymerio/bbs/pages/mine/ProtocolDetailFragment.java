/*
 * Loads one protocol page into a WebView, chosen by the type string that dealJsonData passes
 * through as UI data. Types "1" and "2" load remote privacy and user protocol URLs from
 * WhiteHostManager with extra query parameters. Type "3" and any other value load bundled asset
 * HTML files, and each branch sets a matching toolbar title. Links followed inside the page are
 * loaded with the same parameters added.
 */
package com.cymerio.bbs.pages.mine;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import app.account.login.LoginTokenManager;
import app.api.UrlUtils;
import app.api.WhiteHostManager;
import app.text.FragmentArgs;
import app.text.StringUtils;
import statusbar.StatusBarUtils;
import org.jsoup.Jsoup;

import java.util.AbstractCollection;

public class ProtocolDetailFragment extends IQOOBaseFragment<String> {

    private WebView webView;
    private TextView tv_title;

    public static final ProtocolDetailFragment createFragment(String type) {
        ProtocolDetailFragment fragment = new ProtocolDetailFragment();
        FragmentArgs.putArg(fragment,"extra_json_data",type);
        return fragment;
    }

    @Override
    public String dealJsonData(String jsonString) {
        return jsonString;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_protocol_detail;
    }

    @Override
    public void initView(View view) {
        Toolbar toolbar = (Toolbar) $(R.id.toolbar);
        toolbar.setNavigationOnClickListener(getActionBarClick());
        tv_title = (TextView) $(R.id.tv_title);
        webView = (WebView) $(R.id.wv_content);
    }

    @Override
    public void initData() {
        String protocolUrl = "";
        String type = getUIData();
        // Any type other than "1", "2" or "3" falls to the last branch and its asset page.
        if(type.equals("1")){
            tv_title.setText("iQOO社区隐私政策");
            protocolUrl = WhiteHostManager.privacyProtocolUrl;
            protocolUrl = addSourceAndHeader(protocolUrl);
        }else if(type.equals("2")) {
            tv_title.setText("iQOO社区自律公约");
            protocolUrl = WhiteHostManager.userProtocolUrl;
            protocolUrl = addSourceAndHeader(protocolUrl);
        }else if(type.equals("3")) {
            tv_title.setText("第三方数据共享清单");
            protocolUrl = "file:///android_asset/share_list.html";
        }else {
            tv_title.setText("个人数据收集清单");
            protocolUrl = "file:///android_asset/personal_list.html";
        }
        webView.getSettings().setSupportZoom(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        webView.getSettings().setJavaScriptEnabled(true); //支持js交互
        // LOAD_NO_CACHE makes each load go to the network instead of a cached copy.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置适应Html5的一些方法
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setSavePassword(false);
        webSettings.setUseWideViewPort(true);//调整到适合webview大小
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public final boolean shouldOverrideUrlLoading(WebView view, String url) {
                String touristTypeStr = addSourceAndHeader(url);
                view.loadUrl(touristTypeStr);
                JSHookAop.loadUrl(view, touristTypeStr);
                // Returning true tells WebView not to load the URL itself; the page opens through
                // the loadUrl call above with the parameters added.
                return true;
            }
        });

        WebView view = webView;
        String url = protocolUrl;
        view.loadUrl(url);
        JSHookAop.loadUrl(view, url);
    }

    /**
     * Without a stored login token, the URL is returned unchanged. With one, UrlUtils appends
     * header=0, source=app and isdarkMode set to the dark-mode flag as text, so the URL gets three
     * extra query parameters.
     */
    private String addSourceAndHeader(String url) {
        String token = LoginTokenManager.getLocalToken();
        if (StringUtils.isEmptyString(token)) {
            return url;
        }
        url = UrlUtils.buildUrlWithParam(url, "header", "0");
        url = UrlUtils.buildUrlWithParam(url, "source", "app");
        String isDarkMode = StringUtils.toStringSafe(StatusBarUtils.isDarkMode());
        url = UrlUtils.buildUrlWithParam(url, "isdarkMode", isDarkMode);
        return url;
    }

    /**
     * 设置图片大小
     */
    private String changeImageWidth(String html){
        // Parses the HTML with Jsoup, sets style "width: 100%" on every img element and returns
        // the re-serialised document; the new style replaces any existing style attribute.
        Document document = Jsoup.parse(html);
        AbstractCollection<Element> imageElements = document.select("img");
        //若包括img节点则设置属性
        if(imageElements.size() > 0){
            for (Element element : imageElements) {
                element.attr("style", "width: 100%");
            }
        }
        return document.html();
    }
}
