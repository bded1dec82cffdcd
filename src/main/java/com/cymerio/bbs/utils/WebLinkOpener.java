/*
 * Classifies a URL into a policy and hands it to a handler that opens it. dispatchUrl sends
 * about:blank and http links to onUrlResult, with a UrlPolicy chosen by which host list the URL
 * matches. It sends every other link to onLoadError, with flags for in-app routing or opening
 * outside. ContextUrlHandler turns that result into a deep-link route, a web or video page, or an
 * external app, while WebViewUrlHandler loads allowed links into an existing WebView whose
 * subclasses supply getPageType.
 */
package com.cymerio.bbs.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import app.api.WhiteHostManager;
import app.res.AppContext;
import app.text.IntentUtils;
import app.text.StringUtils;
import app.tracking.PageRoute;
import app.uri.UriParamUtils;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.cymerio.bbs.pages.web.pages.WebViewActivity;
import com.cymerio.bbs.pages.web.pages.video.VideoWebViewActivity;
import com.leaf.base_app.activity.manager.ActivityStackManager;
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop;

public final class WebLinkOpener {

    public static void openUrl(Context context, String url) {
        ContextUrlHandler contextUrlHandler = new ContextUrlHandler(context);
        dispatchUrl(url, contextUrlHandler);
    }

    public static void dispatchUrl(final String url, UrlHandler urlHandler) {
        boolean isSchemeWhite;
        boolean isLive;
        boolean isSevenYear;
        UrlHandler.UrlPolicy urlPolicy;
        UrlHandler.UrlPolicy tokenPolicy;
        boolean equals = StringUtils.isEqual("about:blank", url);
        String privacyProtocolUrl = WhiteHostManager.privacyProtocolUrl;
        // about:blank loads as a plain web page with no host checks.
        if (equals) {
            urlHandler.onUrlResult(url, new UrlHandler.UrlPolicy(false, true, false, false, false, false, false));
            return;
        }
        // Non-http links never reach onUrlResult: a matching app host is sent with routeInApp set,
        // a whitelisted scheme is sent to open outside, and anything else is sent with both flags
        // false.
        boolean isHttpUrl = WhiteHostManager.isHttpUrl(url);
        if (!isHttpUrl) {
            if (WhiteHostManager.isIqooHost(url)) {
                urlHandler.onLoadError(url, true, true);
                return;
            }
            // A null or empty URL is treated as a scheme that is not whitelisted.
            if (!StringUtils.isEmptyString(url)) {
                Uri parse = Uri.parse(url);
                isSchemeWhite = WhiteHostManager.isSchemeWhite(parse);
            } else {
                isSchemeWhite = false;
            }
            if (isSchemeWhite) {
                urlHandler.onLoadError(url, false, true);
                return;
            } else {
                urlHandler.onLoadError(url, false, false);
                return;
            }
        }
        // Host lists are checked in this order and the first match wins: token host, white host,
        // browser host, temporary host, then none; only token hosts set openActivity, so only they
        // try deep-link routing.
        if (WhiteHostManager.isTokenWhiteHost(url)) {
            if (WhiteHostManager.isTokenWhiteHost(url)) {
                isLive = StringUtils.equalsNullSafe(Uri.parse(url).getPath(), "/live");
            } else {
                isLive = false;
            }
            // Matches exactly the paths /sevenYear and /sevenYear/lottery on a token host.
            if ((!WhiteHostManager.isTokenWhiteHost(url) || !StringUtils.equalsNullSafe(Uri.parse(url).getPath(), "/sevenYear"))
                    && (!WhiteHostManager.isTokenWhiteHost(url) || !StringUtils.equalsNullSafe(Uri.parse(url).getPath(), "/sevenYear/lottery"))) {
                isSevenYear = false;
            } else {
                isSevenYear = true;
            }
            boolean isYinyuanUrl = WhiteHostManager.isYinyuanUrl(url);
            // Example: a token-host URL with path /live gets openActivity, loadWeb and openVideo
            // all true, so ContextUrlHandler opens the video page.
            if (isLive) {
                tokenPolicy = new UrlHandler.UrlPolicy(true, true, true, false, false, isYinyuanUrl, isSevenYear);
            } else if (isSevenYear) {
                tokenPolicy = new UrlHandler.UrlPolicy(true, true, false, false, false, isYinyuanUrl, isSevenYear);
            } else {
                tokenPolicy = new UrlHandler.UrlPolicy(true, true, false, false, false, isYinyuanUrl, isSevenYear);
            }
            urlPolicy = tokenPolicy;
        } else if (WhiteHostManager.isWhiteHost(url)) {
            // On a white host, a small-game URL sets needLogin, a URL matched by isYinyuanUrl sets
            // needAuth, and in every case openActivity stays false, so the link opens as a web
            // page without deep-link routing.
            if (WhiteHostManager.isSmallGameUrl(url)) {
                urlPolicy = new UrlHandler.UrlPolicy(false, true, false, true, false, false, false);
            } else if (WhiteHostManager.isYinyuanUrl(url)) {
                urlPolicy = new UrlHandler.UrlPolicy(false, true, false, false, false, true, false);
            } else {
                urlPolicy = new UrlHandler.UrlPolicy(false, true, false, false, false, false, false);
            }
        } else if (WhiteHostManager.isBrowserWhiteHost(url)) {
            // Browser hosts are the only case with openExternal set and loadWeb cleared, so
            // ContextUrlHandler hands them to another app and WebViewUrlHandler ignores them.
            urlPolicy = new UrlHandler.UrlPolicy(false, false, false, false, true, WhiteHostManager.isYinyuanUrl(url), false);
        } else if (WhiteHostManager.isTmpWhiteHost(url)) {
            urlPolicy = new UrlHandler.UrlPolicy(false, true, false, false, false, false, false);
        } else {
            // An unlisted host gets an all-false policy, which neither handler acts on.
            urlPolicy = new UrlHandler.UrlPolicy(false, false, false, false, false, false, false);
        }
        urlHandler.onUrlResult(url, urlPolicy);
    }

    public static boolean isOauthUrl(String url) {
        // True only when the URL is non-empty and the path extracted from it ends with the given
        // oauth suffix.
        if (!StringUtils.isEmptyString(url) && StringUtils.isSuffixOf(UriParamUtils.extractPath(Uri.parse(url)), "/users/vivo/oauth")) {
            return true;
        }
        return false;
    }

    /**
     * Handles dispatch results by starting activities from the context it holds; with a null
     * context, every callback does nothing.
     */
    public static class ContextUrlHandler implements UrlHandler {
        public final Context context;

        public ContextUrlHandler(Context context) {
            this.context = context;
        }

        @Override // com.cymerio.bbs.utils.WebLinkOpener.UrlHandler
        public final void onUrlResult(String url, UrlHandler.UrlPolicy urlPolicy) {
            String name;
            String source;
            if (context == null) {
                return;
            }
            Intent intent;
            // openVideo is checked first and skips deep-link routing; the URL goes to the video
            // page as extra_json_data.
            if (urlPolicy.openVideo) {
                intent = new Intent(context, VideoWebViewActivity.class);
                intent.putExtra("extra_json_data", url);
            } else if (!urlPolicy.openActivity && !urlPolicy.loadWeb) {
                if (urlPolicy.openExternal) {
                    IntentUtils.openUri(context, Uri.parse(url), true);
                    return;
                }
                return;
            } else {
                boolean routed = false;
                // Deep-link routing needs both an Activity and the openActivity flag; the page
                // label, or the context's class name when there is no page route, is sent as the
                // source.
                if (context instanceof Activity) {
                    Activity activity = (Activity) context;
                    if (urlPolicy.openActivity) {
                        PageRoute pageType = getPageType();
                        if (pageType != null) {
                            source = pageType.label;
                        } else {
                            source = context.getClass().getName();
                        }
                        routed = DeepLinkRouter.routeUrl(activity, url, source, "");
                    }
                }
                // When the router reports success, no web page is opened; otherwise the URL falls
                // back to WebViewActivity.
                if (routed) {
                    return;
                }
                PageRoute pageType2 = getPageType();
                if (pageType2 != null) {
                    name = pageType2.label;
                    if (!StringUtils.isEmptyString(name)) {
                        name = pageType2.section;
                        if (!StringUtils.isEmptyString(name)) {
                            name = pageType2.title;
                            if (!StringUtils.isEmptyString(name)) {
                                name = pageType2.target.getName();
                            }
                        }
                    }
                } else {
                    name = null;
                }
                intent = WebViewActivity.createIntent(context, url, name, null);
            }
            IntentUtils.startIntent(context, intent);
        }

        @Override // com.cymerio.bbs.utils.WebLinkOpener.UrlHandler
        public final void onLoadError(String url, boolean routeInApp, boolean openOutside) {
            String source;
            if (context == null) {
                return;
            }
            // routeInApp takes precedence over openOutside; when routeInApp is set but the context
            // is not an Activity, nothing happens.
            if (routeInApp) {
                if (context instanceof Activity) {
                    PageRoute pageType = getPageType();
                    if (pageType != null) {
                        source = pageType.label;
                    } else {
                        source = context.getClass().getName();
                    }
                    DeepLinkRouter.routeLink((Activity) this.context, url, source, "");
                }
            } else if (openOutside) {
                IntentUtils.openUrl(context, url);
            }
        }

        @Override // com.cymerio.bbs.utils.WebLinkOpener.UrlHandler
        public PageRoute getPageType() {
            // Returns the hosted fragment's page route only when the context is the fragment
            // container activity holding an IQOOBaseFragment; otherwise it returns null.
            if (context != null && (context instanceof IQOOBaseFragmentContainerActivity) && (((IQOOBaseFragmentContainerActivity) context).fragment instanceof IQOOBaseFragment)) {
                return ((IQOOBaseFragment) ((IQOOBaseFragmentContainerActivity) context).fragment).getTechReportPage();
            }
            return null;
        }
    }

    /**
     * Receives the outcome of dispatchUrl: onUrlResult for loadable links with their policy,
     * onLoadError for links that cannot load as http, and getPageType to label the source when
     * routing.
     */
    public interface UrlHandler {
        PageRoute getPageType();

        void onLoadError(String url, boolean routeInApp, boolean openOutside);

        void onUrlResult(String url, UrlPolicy urlPolicy);

        /**
         * Immutable set of flags telling a handler how to treat a URL; the handlers here read only
         * openActivity, loadWeb, openVideo and openExternal.
         */
        final class UrlPolicy {
            public final boolean loadWeb;
            public final boolean needAuth;
            public final boolean needLogin;
            public final boolean needSevenYear;
            public final boolean openActivity;
            public final boolean openExternal;
            public final boolean openVideo;

            /**
             * The arguments follow this constructor order (openActivity, loadWeb, openVideo,
             * needLogin, openExternal, needAuth, needSevenYear), not the order of the field
             * declarations.
             */
            public UrlPolicy(boolean openActivity, boolean loadWeb, boolean openVideo, boolean needLogin, boolean openExternal, boolean needAuth, boolean needSevenYear) {
                this.openActivity = openActivity;
                this.loadWeb = loadWeb;
                this.openVideo = openVideo;
                this.needLogin = needLogin;
                this.openExternal = openExternal;
                this.needAuth = needAuth;
                this.needSevenYear = needSevenYear;
            }
        }
    }

    /**
     * Base handler for links loaded inside a WebView; getPageType is left to subclasses, and a
     * null WebView makes the callbacks do nothing.
     */
    public static abstract class WebViewUrlHandler implements UrlHandler {
        public final WebView webView;

        public WebViewUrlHandler(WebView webView) {
            this.webView = webView;
        }

        @Override // com.cymerio.bbs.utils.WebLinkOpener.UrlHandler
        public void onUrlResult(String url, UrlHandler.UrlPolicy urlPolicy) {
            if (webView == null) {
                return;
            }
            // Either openActivity or loadWeb is enough to load the link in place; the video and
            // external flags are ignored here.
            if (urlPolicy.openActivity || urlPolicy.loadWeb) {
                webView.loadUrl(url);
                // The same URL is also reported to JSHookAop for this WebView.
                JSHookAop.loadUrl(webView, url);
            }
        }

        @Override // com.cymerio.bbs.utils.WebLinkOpener.UrlHandler
        public void onLoadError(String url, boolean routeInApp, boolean openOutside) {
            String source;
            if (webView == null) {
                return;
            }
            if (routeInApp) {
                // The WebView holds no Activity of its own, so in-app routing uses the top
                // activity on the stack and stops if there is none.
                Activity topActivity = ActivityStackManager.getTopActivity();
                if (topActivity == null) {
                    return;
                }
                PageRoute pageType = getPageType();
                if (pageType != null) {
                    source = pageType.label;
                } else {
                    source = topActivity.getClass().getName();
                }
                DeepLinkRouter.routeLink(ActivityStackManager.getTopActivity(), url, source, "");
            } else if (openOutside) {
                // Opening outside uses the application context, not the WebView.
                IntentUtils.openUrl((Application) AppContext.appContext, url);
            }
        }
    }
}
