/*
 * Routes deep links to app screens. routeUri looks at the scheme first. For the custom app scheme
 * with host com.cymerio.bbs and path /entrance, it switches on the "page" query parameter and
 * opens a native page. For http/https it tries routeUrl on whitelisted hosts, and if that declines
 * it hands the link to WebLinkOpener. Any other scheme goes first to the handler's tryRouteLocal,
 * then to IntentUtils if the scheme is whitelisted, and otherwise to onUnsupported. The
 * RouteHandler supplies the source name and module that most target pages receive as forward page
 * and module. routeLink wraps a string link in a BaseRouteHandler, and requireLogin gates many
 * pages behind a valid login token.
 */
package com.cymerio.bbs.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.activity.IQOOBaseFragmentContainerActivity;
import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.cymerio.bbs.main.IQOOInfoActivity;
import com.cymerio.bbs.main.SplashActivity;
import com.cymerio.bbs.new_2024.cup.CupEnterActivity;
import com.cymerio.bbs.new_2024.msgbox.MessageBoxActivity;
import com.cymerio.bbs.new_2024.msgbox.MessageBoxOfMineActivity;
import com.cymerio.bbs.new_2024.six_year.SixthAnniversStartActivity;
import com.cymerio.bbs.pages.ScoreRecordActivity;
import com.cymerio.bbs.pages.SystemUpdaterActivity;
import com.cymerio.bbs.pages.consultant.ConsultantActivity;
import com.cymerio.bbs.pages.mine.HonorOfKingsRankActivity;
import com.cymerio.bbs.pages.mine.LuckyDrawActivity;
import com.cymerio.bbs.pages.mine.MyTitleActivity;
import com.cymerio.bbs.pages.mine.SettingActivity;
import com.cymerio.bbs.pages.new_product.NewProductPublicTrialListTabActivity;
import com.cymerio.bbs.pages.votes.VoteDetailMainActivity;
import com.cymerio.bbs.pages.web.pages.WebViewActivity;
import com.cymerio.bbs.thread.details.ThreadDetailsActivity;
import com.leaf.base_app.fragment.BaseFragment;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.net.response.beans.UserOfMine;
import com.leaf.net.response.beans.base.ResponsBean;

import app.account.login.LoginTokenManager;
import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.WhiteHostManager;
import app.net.ResponseCallback;
import app.text.IntentUtils;
import app.text.StringUtils;
import convert.BoolUtils;
import app.dialog3.MobileAuthRemindDialog;
import app.http.HttpResult;
import app.uri.UriParamUtils;
import app.thread.dialog.ThreadType;
import app.remind.DialogUtils;
import app.res.AppContext;
import toast.ToastUtils;
import app.tracking.PageRoute;
import app.tracking.PageTracker;
import app.tracking.SensorsTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;
import lifecycle.ActivityUtils;

import java.util.HashMap;

/**
 * Holds only static entry points and nested types and keeps no fields of its own, so any state
 * touched while routing lives in the helpers it calls (SpManager, LoginTokenManager, PageTracker).
 */
public final class DeepLinkRouter {

    /**
     * Callbacks supplied by the caller of routeUri. The two getters give the attribution passed to
     * opened pages, and the default methods are hooks the router consults at fixed points in its
     * decision chain.
     */
    public interface RouteHandler {
        /**
         * Read once at the start of routeUri into forwardPage; BaseRouteHandler reads it again
         * later, when an asynchronous response arrives.
         */
        String getSourceName();

        String getSourceModule();

        // A handler that only names the source leaves the routing to the router: it handles no
        // link itself and does nothing when a link cannot be opened.
        default boolean tryRouteLocal(Activity context, Uri uri) {
            return false;
        }

        /**
         * Consulted only for the pages "publish_feedback" and "publish_normal"; returning true
         * means the handler has taken the page over and the router opens nothing itself.
         */
        default boolean tryCustomPage(Activity context, String page) {
            return false;
        }

        /**
         * Called just before openHomeWithAd, both for an unknown "page" value and for a "link"
         * page whose link_type is not recognised.
         */
        default void onFallback() {
        }

        /**
         * Reached only when the scheme is neither the app scheme nor http/https, tryRouteLocal
         * returned false and the scheme is not whitelisted.
         */
        default void onUnsupported() {
        }
    }

    /**
     * A null uri returns at once. The handler is dereferenced without a check, so a null handler
     * throws NullPointerException on the first getter call. The if / else-if chain means each URI
     * reaches at most one branch.
     */
    public static void routeUri(Activity context, Uri uri, RouteHandler handler) {
        if (uri == null) {
            return;
        }

        // Both source values are taken before any branch, so every case that forwards attribution
        // passes the same pair. Several cases, such as sign_calendar and lucky, open their page
        // without it.
        String forwardPage = handler.getSourceName();
        String forwardModule = handler.getSourceModule();
        String scheme = uri.getScheme();
        // Both scheme spellings are handled identically. A URI without a scheme gives null here,
        // which matches neither string, so it falls through to tryRouteLocal.
        if (StringUtils.equalsNullSafe(scheme, "iqoo") || StringUtils.equalsNullSafe(scheme, "iqooo")) {
            String host = uri.getHost();
            String path = uri.getPath();
            // An app-scheme URI with any other host or path does nothing at all. Because the outer
            // else-if chain was already taken by the scheme test, it never reaches onFallback or
            // onUnsupported.
            if (StringUtils.equalsNullSafe(host, "com.cymerio.bbs") && StringUtils.equalsNullSafe(path, "/entrance")) {
                // The non-null default matters: a Java switch on a null String throws
                // NullPointerException.
                String page = UriParamUtils.getString(uri, "page", "");
                // One intent variable is shared by all the cases that build their own Intent; each
                // case assigns it before use.
                Intent intent;
                // A URI with no "page" query parameter gives an empty page, which takes the
                // default fallback branch.
                switch (page) {
                    case "splash": {
                        IntentUtils.startIntent(context, SplashActivity.createIntent(context, forwardPage, forwardModule));
                        break;
                    }

                    // Both page values open main tab 0 and forward sub_extra_id. For example,
                    // page=main_plate&sub_extra_id=12 opens tab 0 with 12, while main_mail and
                    // main_user_center pass -1 instead of reading any sub id.
                    case "main_index":
                    case "main_plate": {
                        int mainIndex = 0;
                        PageNavigator.openMainPage(context, mainIndex, UriParamUtils.getInt(uri, "sub_extra_id"), forwardPage, forwardModule);
                        break;
                    }

                    case "main_mail": {
                        int mainIndex = 2;
                        PageNavigator.openMainPage(context, mainIndex, -1, forwardPage, forwardModule);
                        break;
                    }

                    case "main_user_center": {
                        int mainIndex = 3;
                        PageNavigator.openMainPage(context, mainIndex, -1, forwardPage, forwardModule);
                        break;
                    }

                    case "topic_list": {
                        PageNavigator.openTopicTab(context, forwardPage, forwardModule);
                        break;
                    }

                    case "activity_list": {
                        // The position stays null when the query lacks it and is passed on
                        // unchanged.
                        String position = UriParamUtils.getString(uri, "position", null);
                        PageNavigator.openHuoDong(context, position, forwardPage, forwardModule);
                        break;
                    }

                    case "feedback_list": {
                        // 建议反馈列表
                        PageNavigator.openFeedback(context, forwardPage, forwardModule);
                        break;
                    }

                    case "vote_detail": {
                        // With no valid token, requireLogin may start the login flow, and this
                        // case ends without opening the vote page.
                        if (!requireLogin(context, true)) { // 投票
                            break;
                        }
                        // An id of 0, the value this check treats as absent, ends the case
                        // silently. The same guard appears in the other detail cases.
                        int id = UriParamUtils.getInt(uri, "id");
                        if (id == 0) {
                            break;
                        }
                        // Starting an activity from a destroyed Activity is skipped; the link is
                        // dropped rather than queued.
                        if (ActivityUtils.isDestroyed(context)) {
                            break;
                        }
                        intent = new Intent(context, VoteDetailMainActivity.class);
                        intent.putExtra("type_id", id);
                        IntentUtils.startIntent(context, intent);
                        break;
                    }

                    case "feedback_details": { // 建议反馈详情
                        int id = UriParamUtils.getInt(uri, "id");
                        int pushId = UriParamUtils.getInt(uri, "pushId");
                        if (id == 0) {
                            break;
                        }
                        if (ActivityUtils.isDestroyed(context)) {
                            break;
                        }
                        // Feedback details reuse the thread details screen through its
                        // feedback-specific intent factory, forwarding the optional pushId from
                        // the query.
                        intent = ThreadDetailsActivity.createFeedbackIntent(context, id, 0, pushId, forwardPage, forwardModule);
                        IntentUtils.startIntent(context, intent);
                        break;
                    }

                    case "publish_feedback": { // 发建议反馈
                        // With a BaseRouteHandler, the handler runs the login and mobile check and
                        // opens the page itself. With a bare RouteHandler the default returns
                        // false, so the publish page opens directly without those checks.
                        if (!handler.tryCustomPage(context, page)) {
                            PageNavigator.openFeedbackPublish(context, true, forwardPage, forwardModule);
                        }
                        break;
                    }

                    case "publish_normal": { // 发帖
                        if (!handler.tryCustomPage(context, page)) {
                            // Both flags default to true when absent. For example,
                            // page=publish_normal&default_mini=false&sub_topic_id=5 picks
                            // TYPE_NORMAL with topicId 5, justThreadModes true and fixTopic false
                            // (make_sure defaults to false).
                            boolean defaultMini = UriParamUtils.getBoolean(uri, "default_mini", true);
                            boolean justThreadModes = UriParamUtils.getBoolean(uri, "just_thread_modes", true);
                            ThreadType defaultThreadType = defaultMini ? ThreadType.TYPE_NORMAL_SUB_MINI : ThreadType.TYPE_NORMAL;
                            int specialId = UriParamUtils.getInt(uri, "sub_special_id");
                            int topicId = UriParamUtils.getInt(uri, "sub_topic_id");
                            int plateId = UriParamUtils.getInt(uri, "sub_plate_id");
                            boolean fixTopic = UriParamUtils.getBoolean(uri, "make_sure", false);
                            PageNavigator.openThreadPublishWithDefaults(context, defaultThreadType, specialId, topicId, plateId, justThreadModes, fixTopic, forwardPage, forwardModule);
                        }
                        break;
                    }

                    case "link": {
                        // link_type is tested in a fixed order: mass_testing, seven_year,
                        // live_video, then url. Anything else, including a missing value, falls
                        // back to the home page.
                        String link_type = UriParamUtils.getString(uri, "link_type", null); // 分享链接类型
                        if (StringUtils.equalsNullSafe("mass_testing", link_type)) {
                            // Only this branch and iqoo_cup_index guard against a null context
                            // before building an Intent.
                            if (context == null) {
                                break;
                            }
                            intent = new Intent(context, NewProductPublicTrialListTabActivity.class);
                            intent.putExtra("extra_forward_page", forwardPage);
                            intent.putExtra("extra_forward_module", forwardModule);
                            IntentUtils.startIntent(context, intent);
                            break;
                        }

                        String url;
                        if (StringUtils.equalsNullSafe("seven_year", link_type)) {
                            // Both fixed-path branches build their URL from an empty parameter map
                            // on a whitelisted host and ignore link_url.
                            url = WhiteHostManager.buildHttpsUrl("/sevenYear", new HashMap<>());
                            PageNavigator.openSevenYearWebView(context, url);
                            break;
                        }

                        if (StringUtils.equalsNullSafe("live_video", link_type)) { // 直播
                            url = WhiteHostManager.buildHttpsUrl("/live", new HashMap<>());
                            PageNavigator.openVideoWebView(context, url);
                            break;
                        }

                        if (!StringUtils.equalsNullSafe("url", link_type)) {
                            handler.onFallback();
                            openHomeWithAd(context, forwardPage, forwardModule);
                            break;
                        }

                        // 其他类型, 尽可能跳到 webview 进行处理
                        url = UriParamUtils.getString(uri, "link_url", null);
                        // routeUrl runs first, so a whitelisted URL whose path names a thread,
                        // topic, forum or similar opens the native page instead of a web view.
                        if (routeUrl(context, url, forwardPage, forwardModule)) {
                            break; // 特殊 url 被内部 scheme 消化了
                        }

                        // 如果是七周年, 则跳转到 web-view
                        if ((WhiteHostManager.isTokenWhiteHost(url) && StringUtils.equalsNullSafe(Uri.parse(url).getPath(), "/sevenYear"))
                                || (WhiteHostManager.isTokenWhiteHost(url) && StringUtils.equalsNullSafe(Uri.parse(url).getPath(), "/sevenYear/lottery"))) {
                            PageNavigator.openSevenYearWebView(context, url);
                            break;
                        }
                        // 直播的 url, 用直播页打开
                        else if (WhiteHostManager.isTokenWhiteHost(url) && StringUtils.equalsNullSafe(Uri.parse(url).getPath(), "/live")) {
                            PageNavigator.openVideoWebView(context, url);
                            break;
                        }

                        // 白名单外的 url, 与普通 web 链接一样交给 WebLinkOpener 处理
                        if (!WhiteHostManager.isTokenWhiteHost(url)) {
                            WebLinkOpener.dispatchUrl(url, new WebLinkOpener.ContextUrlHandler(context));
                            break;
                        }

                        // 无法识别的 url, 用 webview 打开
                        intent = WebViewActivity.createIntent(context, url, forwardPage, forwardModule);
                        IntentUtils.startIntent(context, intent);
                        break;
                    }

                    case "thread_details": {
                        int id = UriParamUtils.getInt(uri, "id");
                        int pushId = UriParamUtils.getInt(uri, "pushId");
                        if (id == 0) {
                            break;
                        }

                        if (ActivityUtils.isDestroyed(context)) {
                            break;
                        }

                        // Thread details open through the normal-thread intent factory with the
                        // optional pushId; the extra numeric arguments are fixed at 0.
                        intent = ThreadDetailsActivity.createNormalIntent(context, id, 0, pushId, 0, forwardPage, forwardModule);
                        IntentUtils.startIntent(context, intent);
                        break;
                    }

                    case "activity_details": {
                        int activeId = UriParamUtils.getInt(uri, "id");
                        int pushId = UriParamUtils.getInt(uri, "pushId");
                        if (activeId == 0) {
                            break;
                        }
                        if (ActivityUtils.isDestroyed(context)) {
                            break;
                        }
                        intent = ThreadDetailsActivity.createActiveIntent(context, activeId, 0, pushId, forwardPage, forwardModule);
                        IntentUtils.startIntent(context, intent);
                        break;
                    }

                    case "activity_details_join": { // 活动表单
                        int activeId = UriParamUtils.getInt(uri, "id");
                        if (activeId == 0) {
                            break;
                        }
                        // The form page is started first, and the tracking report below runs
                        // afterwards on the same thread.
                        PageNavigator.openActiveJoin(context, activeId, forwardPage, forwardModule);
                        // The reported page defaults to PAGE_Empty. It is replaced only when the
                        // context is a fragment container whose current fragment is an
                        // IQOOBaseFragment, in which case that fragment's report page is used.
                        PageRoute techPage = PageRoute.PAGE_Empty;
                        if (context instanceof IQOOBaseFragmentContainerActivity) {
                            BaseFragment fragment = ((IQOOBaseFragmentContainerActivity) context).fragment;
                            if (fragment != null && fragment instanceof IQOOBaseFragment) {
                                IQOOBaseFragment iqooFragment = (IQOOBaseFragment) fragment;
                                techPage = iqooFragment.getTechReportPage();
                            }
                        }
                        // pageId is overwritten with forwardPage, so the forward_page entry sent
                        // below carries the link's source name rather than anything set by create.
                        TrackRecord record = TrackRecord.create(
                                TrackEvent.Event_FormEntryClick,
                                techPage);
                        record.pageId = forwardPage;
                        // The reported check and the send happen while holding the
                        // PageTracker.class monitor, so they cannot interleave with other code
                        // that locks that same object.
                        synchronized (PageTracker.class) {
                            if (!record.reported) {
                                TrackEvent event = record.type;
                                // Nothing is sent unless the event type is non-null and enabled.
                                // activeId is already known to be non-zero here, and the extra
                                // positive test also excludes negative ids.
                                if (event != null && event.enabled && activeId > 0) {
                                    HashMap map = PageTracker.buildPageParams(record, null, null);
                                    // campaign_id and post_id are both the decimal text of the id,
                                    // e.g. 42 becomes "42". Fields that a link cannot supply are
                                    // sent as empty strings, so the map always carries the same
                                    // keys.
                                    String campaignId = activeId == 0 ? "" : "" + activeId;
                                    map.put("forward_page", record.pageId);
                                    map.put("forward_module", record.pageName);
                                    map.put("form_name", "");
                                    map.put("campaign_id", campaignId);
                                    map.put("campaign_name", "");
                                    map.put("post_id", "" + activeId);
                                    map.put("post_title", "");
                                    map.put("post_type", "\u6d3b\u52a8\u8d34");
                                    map.put("post_time", "");
                                    map.put("module", "");
                                    map.put("tag", "");
                                    map.put("iqooer_id", "");
                                    map.put("iqooer_name", "");
                                    map.put("iqooer_group", "");
                                    map.put("iqooer_title", "");
                                    // The parameter map is converted to JSON and sent under the
                                    // event's code as a page view.
                                    SensorsTracker.trackPageView(record.type.code, SensorsTracker.toJsonObject(map));
                                }
                            }
                        }
                        break;
                    }

                    case "thread_details_join": { // 表单
                        int id = UriParamUtils.getInt(uri, "id");
                        if (id == 0) {
                            break;
                        }
                        PageNavigator.openThreadFormJoin(context, id, 100, forwardPage, forwardModule);
                        break;
                    }

                    case "thread_active": {
                        if (!requireLogin(context, true)) {
                            break;
                        }
                        // id and type arrive as strings and are converted with a fallback of 0, so
                        // a missing parameter reaches openLotteryAuto as 0.
                        String id = UriParamUtils.getString(uri, "id", null);
                        String type = UriParamUtils.getString(uri, "type", null);
                        PageNavigator.openLotteryAuto(context, BoolUtils.toInt(id, 0), BoolUtils.toInt(type, 0), 100, forwardPage, forwardModule);
                        break;
                    }

                    case "notify_system": { // 系统消息
                        PageNavigator.openSystemNotifications(context, forwardPage, forwardModule);
                        break;
                    }

                    case "notify_praise": { // 点赞消息
                        PageNavigator.openPraiseNotifications(context, forwardPage, forwardModule);
                        break;
                    }

                    case "notify_reply_or_at": { // 回复@消息
                        PageNavigator.openReplyAtNotifications(context, forwardPage, forwardModule);
                        break;
                    }

                    case "notify_message": { // 私信消息
                        PageNavigator.openMessages(context, forwardPage, forwardModule);
                        break;
                    }

                    case "his_user_center": { // 他人个人中心页
                        int userId = UriParamUtils.getInt(uri, "id");
                        if (userId == 0) {
                            break;
                        }
                        // The id is compared with the user id stored in settings. A link to one's
                        // own profile opens main tab 3, the same target as main_user_center,
                        // instead of the other-user center.
                        int currentUserId = SpManager.getUserSettings().getUserId();
                        if (userId == currentUserId) {
                            // 自己的主页, 打开个人中心
                            PageNavigator.openMainPage(context, 3, -1, forwardPage, forwardModule);
                            break;
                        }
                        PageNavigator.openUserCenter(context, userId, forwardPage, forwardModule);
                        break;
                    }

                    case "essence_group": {// 精华专辑列表
                        PageNavigator.openSelectedSpecial(context, forwardPage, forwardModule);
                        break;
                    }

                    case "essence_threads_list": {// 精华帖列表，对应精选帖子tab(id,专辑id)
                        PageNavigator.openSpecialThread(
                                context,
                                UriParamUtils.getString(uri, "id", null),
                                page,
                                forwardModule
                        );
                        break;
                    }

                    case "topic_details": { // 话题详情
                        int id = UriParamUtils.getInt(uri, "id");
                        if (id == 0) {
                            break;
                        }
                        PageNavigator.openTopicThread(context, id, forwardPage, forwardModule);
                        break;
                    }

                    case "sign_calendar": { // 签到日历
                        PageNavigator.openSignCalendar(context);
                        break;
                    }

                    case "sixth_annivers_photo_wall": { // 6周年 照片墙
                        if (!requireLogin(context, true)) {
                            break;
                        }
                        PageNavigator.openSixthAnniversUsers(context);
                        break;
                    }

                    case "lottery_record": { // 抽奖记录
                        int index = 0;
                        PageNavigator.openLotteryTab(context, index, forwardPage, forwardModule);
                        break;
                    }

                    case "lucky": { // 福利
                        if (ActivityUtils.isDestroyed(context)) {
                            break;
                        }
                        intent = new Intent(context, LuckyDrawActivity.class);
                        IntentUtils.startIntent(context, intent);
                        break;
                    }

                    case "my_prize": { // 我的奖品
                        if (!requireLogin(context, true)) {
                            break;
                        }
                        PageNavigator.openMyPrize(context);
                        break;
                    }

                    case "user_title_apply": {
                        if (!requireLogin(context, true) || ActivityUtils.isDestroyed(context)) {
                            break;
                        }
                        intent = new Intent(context, MyTitleActivity.class);
                        IntentUtils.startIntent(context, intent);
                        break;
                    }

                    case "input_address": { // 收货地址
                        if (!requireLogin(context, true)) {
                            break;
                        }
                        String instanceId = UriParamUtils.getString(uri, "id", null);
                        int addressType = UriParamUtils.getInt(uri, "address_type");
                        PageNavigator.openReceiveAddressEdit(context, instanceId, addressType, forwardPage, forwardModule);
                        break;
                    }

                    case "kuke_auth": {
                        if (!requireLogin(context, true)) {
                            break;
                        }
                        PageNavigator.openUserAuth(context, forwardPage, forwardModule);
                        break;
                    }

                    case "iqoo_medal": { // 我的徽章
                        String medalId = UriParamUtils.getString(uri, "id", null);
                        // Any id that converts to 0 or less, including a missing one, means "my
                        // own medals". That path requires login and then uses the stored user id;
                        // for example id=7 opens user 7's medals without a login check.
                        int iqooerId = BoolUtils.toInt(medalId, -1);
                        if (iqooerId <= 0) {
                            if (!requireLogin(context, true)) {
                                break;
                            }
                            // 自己
                            iqooerId = SpManager.getUserSettings().getUserId();
                        }
                        PageNavigator.openMyMedal(iqooerId, 0, context, forwardPage, forwardModule);
                        break;
                    }

                    case "honor_king_rank": { // 王者荣耀排行榜
                        if (ActivityUtils.isDestroyed(context)) {
                            break;
                        }
                        intent = new Intent(context, HonorOfKingsRankActivity.class);
                        IntentUtils.startIntent(context, intent);
                        break;
                    }

                    case "sixth_annivers": { // 6周年联盟
                        if (!requireLogin(context, true)) {
                            break;
                        }
                        intent = new Intent(context, SixthAnniversStartActivity.class);
                        IntentUtils.startIntent(context, intent);
                        break;
                    }

                    case "iqoo_good_details": { // 周年购买
                        if (!requireLogin(context, true)) {
                            break;
                        }
                        String id = UriParamUtils.getString(uri, "id", null);
                        String type = UriParamUtils.getString(uri, "type", null);
                        int goodId = BoolUtils.toInt(id, 0);
                        PageNavigator.openGoodDetail(context, goodId);
                        break;
                    }

                    case "iqoo_cup_index": {
                        String id = UriParamUtils.getString(uri, "id", null);
                        // Unlike iqoo_cup_join, the cup index opens without login, and a missing
                        // id reaches CupEnterActivity as 0.
                        int alliance_id = BoolUtils.toInt(id, 0);
                        if (context == null) {
                            break;
                        }
                        intent = new Intent(context, CupEnterActivity.class);
                        intent.putExtra("iqoo_cup_id", alliance_id);
                        intent.putExtra("extra_forward_page", forwardPage);
                        intent.putExtra("extra_forward_module", forwardModule);
                        IntentUtils.startIntent(context, intent);
                        break;
                    }

                    case "iqoo_cup_join": {// 联盟赛
                        if (!requireLogin(context, true)) {
                            break;
                        }
                        String id = UriParamUtils.getString(uri, "id", null);
                        int alliance_id = BoolUtils.toInt(id, 0);
                        PageNavigator.openCupJoinCreate(alliance_id, context, forwardPage, forwardModule);
                        break;
                    }

                    case "special_talks_details": {// 专题
                        String id = UriParamUtils.getString(uri, "id", null);
                        String special_talk_category_id = UriParamUtils.getString(uri, "special_talk_category_id", null);
                        int special_id = BoolUtils.toInt(id, 0);
                        int categoryId = BoolUtils.toInt(special_talk_category_id, 0);
                        PageNavigator.openSpecialTalksDetails(special_id, categoryId, context, forwardPage, forwardModule);
                        break;
                    }

                    case "new_product_trial_detail": { // 新品详情
                        String id = UriParamUtils.getString(uri, "id", null);
                        int productId = BoolUtils.toInt(id, 0);
                        // Only a positive product id opens the detail page; auction_detail applies
                        // the same rule using a fallback of -1.
                        if (productId <= 0) {
                            break;
                        }
                        PageNavigator.openNewProductDetail(productId, context, forwardPage, forwardModule);
                        break;
                    }

                    case "auction_detail": { // 拍卖详情
                        String id = UriParamUtils.getString(uri, "id", null);
                        int auction_id = BoolUtils.toInt(id, -1);
                        if (auction_id > 0) {
                            PageNavigator.openAuctionDetail(auction_id, context, forwardPage, forwardModule);
                        }
                        break;
                    }

                    case "universite_join_form": { // 高校表单
                        String id = UriParamUtils.getString(uri, "id", null);
                        int auction_id = BoolUtils.toInt(id, -1);
                        // The university pages parse id with a fallback of -1 and pass the value
                        // on without any range check.
                        PageNavigator.openAllianceJoinForm(context, auction_id, forwardPage, forwardModule);
                        break;
                    }

                    case "universite_join_result": {// 高校表单结果
                        String id = UriParamUtils.getString(uri, "id", null);
                        int auction_id = BoolUtils.toInt(id, -1);
                        PageNavigator.openAllianceJoinResult(auction_id, context, forwardPage, forwardModule);
                        break;
                    }

                    case "universite_main": { // 高校清单
                        String id = UriParamUtils.getString(uri, "id", null);
                        int alliance_id = BoolUtils.toInt(id, -1);
                        PageNavigator.openAlliance(alliance_id, context, forwardPage, forwardModule);
                        break;
                    }

                    case "consultant": {        // 顾问
                        if (ActivityUtils.isDestroyed(context)) {
                            break;
                        }
                        intent = new Intent(context, ConsultantActivity.class);
                        // This case and page_settings call startActivity directly instead of going
                        // through IntentUtils.startIntent like the other cases.
                        context.startActivity(intent);
                        break;
                    }

                    case "updater": { // 应用更新
                        if (!requireLogin(context, true)) {
                            break;
                        }
                        Intent updaterIntent = new Intent(context, SystemUpdaterActivity.class);
                        IntentUtils.startIntent(context, updaterIntent);
                        break;
                    }

                    case "collection_sign_luck_task": { // collection 集合, 签到抽奖任务
                        PageNavigator.openSignDrawTask(context, 0, forwardPage, forwardModule);
                        break;
                    }

                    case "message_box": { // 消息盒子
                        if (!requireLogin(context, true)) {
                            break;
                        }
                        String id = UriParamUtils.getString(uri, "id", null);
                        // The form id falls back to 0 when the query lacks an id and is passed to
                        // MessageBoxActivity as the "form_id" extra.
                        int form_id = BoolUtils.toInt(id, 0);
                        intent = new Intent(context, MessageBoxActivity.class);
                        intent.putExtra("form_id", form_id);
                        IntentUtils.startIntent(context, intent);
                        break;
                    }

                    case "message_box_record_list": { // 我的消息盒子
                        if (!requireLogin(context, true)) {
                            break;
                        }
                        intent = new Intent(context, MessageBoxOfMineActivity.class);
                        IntentUtils.startIntent(context, intent);
                        break;
                    }

                    case "iqoo_infos": {        // 官方资讯
                        intent = new Intent(context, IQOOInfoActivity.class);
                        // IQOOInfoActivity receives a main_index of -1 when opened from a link.
                        intent.putExtra("main_index", -1);
                        IntentUtils.startIntent(context, intent);
                        break;
                    }

                    case "coins_detail": { // 积分明细
                        if (!requireLogin(context, true)) {
                            break;
                        }
                        if (!PageNavigator.ensureLoggedIn(context)) {
                            break;
                        }
                        ScoreRecordActivity.start(context);
                        break;
                    }

                    case "page_settings": { // 设置
                        if (ActivityUtils.isDestroyed(context)) {
                            break;
                        }
                        intent = context != null ? new Intent(context, SettingActivity.class) : null;
                        context.startActivity(intent);
                        break;
                    }

                    default: {
                        // The handler hook runs before the home page is started, so a handler can
                        // react while the current activity is still in front.
                        handler.onFallback();
                        openHomeWithAd(context, forwardPage, forwardModule);
                        break;
                    }
                }
            }
        }

        // 如果是 http, https
        else if (StringUtils.equalsNullSafe(scheme, "http") || StringUtils.equalsNullSafe(scheme, "https")) {
            // routeUrl returns true when it opened a native page or showed a login prompt. Only
            // when it returns false is the full URL string passed to WebLinkOpener, bound to this
            // context.
            if (!routeUrl(context, uri.toString(), forwardPage, forwardModule)) { // 无法处理的 web 链接
                WebLinkOpener.dispatchUrl(uri.toString(), new WebLinkOpener.ContextUrlHandler(context));
            }
        }

        // 由 handler 自行处理
        else if (handler.tryRouteLocal(context, uri)) {
            // 已处理
        }

        // 白名单 scheme, 直接走 IntentUtils 进行处理
        else if (WhiteHostManager.isSchemeWhite(uri)) {
            // A whitelisted scheme is handed to IntentUtils.openUri with the flag set to true,
            // outside the app's own page routing.
            IntentUtils.openUri(context, uri, true);
        }

        // 其他非法处理
        else {
            handler.onUnsupported();
        }
    }

    /**
     * An empty link is ignored. Otherwise it is parsed and routed with an anonymous
     * BaseRouteHandler, so publish_feedback gets the mobile check and fallback or unsupported
     * links do nothing extra.
     */
    public static void routeLink(Activity activity, String link, String sourceName, String sourceModule) {
        if (StringUtils.isEmptyString(link)) {
            return;
        }
        Uri uri = Uri.parse(link);
        routeUri(activity, uri, new BaseRouteHandler() {
            @Override
            public final String getSourceName() {
                // Precedence is the source_name query parameter, then the sourceName argument,
                // then null. For example, "...?source_name=push" with sourceName "home" yields
                // "push". The getter re-reads the captured uri on every call.
                String sourceNameParam = UriParamUtils.getString(uri, "source_name", null);
                if (!StringUtils.isEmptyString(sourceNameParam)) {
                    return sourceNameParam;
                }
                if (!StringUtils.isEmptyString(sourceName)) {
                    return sourceName;
                }
                return null;
            }

            @Override
            public final String getSourceModule() {
                // Same precedence as the name, but the final fallback is an empty string instead
                // of null, so the module is never null.
                String sourceModuleParam = UriParamUtils.getString(uri, "source_module", null);
                if (!StringUtils.isEmptyString(sourceModuleParam)) {
                    return sourceModuleParam;
                }
                if (!StringUtils.isEmptyString(sourceModule)) {
                    return sourceModule;
                }
                return "";
            }
        });
    }

    /**
     * Subclasses supply only the two getters. Every other hook is final: no local routing, no-op
     * fallback and unsupported hooks, and a custom flow only for publish_feedback.
     */
    public abstract static class BaseRouteHandler implements RouteHandler {
        @Override
        public final boolean tryRouteLocal(Activity context, Uri uri) {
            return false;
        }

        @Override
        public final boolean tryCustomPage(Activity context, String page) {
            // Returning true in both branches below stops the router from opening the publish
            // page. If not logged in, the login prompt replaces it; otherwise the page opens
            // later, only if the server's user data allows it.
            if (StringUtils.equalsNullSafe("publish_feedback", page)) { // 发建议反馈
                if (!requireLogin(context, true)) {
                    return true;
                }

                // 发建议反馈前检查手机机型
                ForumApi.getCurrentUser(
                        context,
                        new ResponseCallback<ResponsBean<UserOfMine>>() {
                            @Override
                            public final void onResponse(HttpResult<ResponsBean<UserOfMine>> result) {
                                // A non-zero response code shows the server's message as a toast
                                // and opens nothing.
                                if (ResponseUtils.getCode(result.value) != 0) {
                                    ToastUtils.showText(ResponseUtils.getMessage(result.value));
                                    return;
                                }

                                UserOfMine user = ResponseUtils.getData(result.value);
                                // Any mobile type other than 2 shows the mobile-auth reminder
                                // dialog and records machine_type_remind_show_feedback as true in
                                // preferences. Only type 2 proceeds to the publish page.
                                if (user.getMobileType() != 2) {
                                    MobileAuthRemindDialog dialog = MobileAuthRemindDialog.show(context, new MobileAuthCallback(context));
                                    dialog.showRemind(AppContext.getString(R.string.msg_dialog_to_check_mobile), "去认证");
                                    DialogUtils.showSafely(dialog);
                                    SpManager.getIqooAgents().putBoolean("machine_type_remind_show_feedback", true);
                                } else {
                                    // The source getters are called again here, when the response
                                    // arrives, and not when the link was routed.
                                    PageNavigator.openFeedbackPublish(context, true, getSourceName(), getSourceModule());
                                }
                            }

                            @Override
                            public final void onComplete(boolean isSuccess) {
                                // A failed request shows only the generic failure toast; the
                                // outcome of a successful one is handled in onResponse.
                                if (isSuccess) {
                                    return;
                                }

                                ToastUtils.showRes(R.string.msg_request_failed);
                            }
                        }
                );

                return true;
            }
            return false;
        }

        @Override
        public final void onFallback() {
            // do nothing
        }

        @Override
        public final void onUnsupported() {
            // do nothing
        }
    }

    /**
     * Stores 0 under version_check_remind_time and then starts SplashActivity with the
     * skip-advertisement extra set to true, carrying the given attribution.
     */
    public static void openHomeWithAd(Activity context, String forwardPage, String forwardModule) {
        SpManager.getSystemSettings().putLong(0L, "version_check_remind_time");
        Intent intent;
        intent = SplashActivity.createIntent(context, forwardPage, forwardModule);
        intent.putExtra("extra_data_skip_advertisement", true);
        IntentUtils.startIntent(context, intent);
    }

    // 路由 url 对应的 link
    public static boolean routeUrl(Activity activity, String link, String sourceName, String sourceModule) {
        if (StringUtils.isEmptyString(link)) {
            return false;
        }

        Uri uri = Uri.parse(link);
        if (uri == null) {
            return false;
        }
        if (!WhiteHostManager.isTokenWhiteHost(uri.toString())) {
            return false;
        }

        String path = uri.getPath();
        if (StringUtils.startsWithNullSafe(path, "/activity/detail/")) {
            // startsWith guarantees the prefix sits at index 0, so the substring is everything
            // after it. For example, "/activity/detail/123" gives "123", which converts to 123;
            // anything that does not convert to a positive int returns false.
            int id = BoolUtils.toInt(path.substring(path.indexOf("/activity/detail/") + "/activity/detail/".length()), 0);
            if (id <= 0) {
                return false;
            }
            PageNavigator.openThreadDetailsByIdAlt(activity, id, sourceName, sourceModule);
        }
        else if (StringUtils.startsWithNullSafe(path, "/thread/detail/")) {
            int id = BoolUtils.toInt(path.substring(path.indexOf("/thread/detail/") + "/thread/detail/".length()), 0);
            if (id <= 0) {
                return false;
            }
            PageNavigator.openThreadDetailsByTag(activity, id, sourceName, sourceModule);
        }
        else if (StringUtils.startsWithNullSafe(path, "/feedback/detail/")) {
            int id = BoolUtils.toInt(path.substring(path.indexOf("/feedback/detail/") + "/feedback/detail/".length()), 0);
            if (id <= 0) {
                return false;
            }
            PageNavigator.openThreadDetailsFromReference(activity, id, sourceName, sourceModule);
        }
        else if (StringUtils.equalsNullSafe(path, "/thread/special")) {
            // Unlike the prefix paths, /thread/special must match exactly and takes its id from
            // the query rather than from the path.
            int id = UriParamUtils.getInt(uri, "id");
            if (id <= 0) {
                return false;
            }
            PageNavigator.openSpecialThread(activity, StringUtils.toStringSafe(id), sourceName, sourceModule);
        }
        else if (StringUtils.startsWithNullSafe(path, "/topic/topic-detail/")) {
            int id = BoolUtils.toInt(path.substring(path.indexOf("/topic/topic-detail/") + "/topic/topic-detail/".length()), 0);
            if (id <= 0) {
                return false;
            }
            PageNavigator.openTopicThread(activity, id, sourceName, sourceModule);
        }
        else if (StringUtils.startsWithNullSafe(path, "/forum/detail/")) {
            int id = BoolUtils.toInt(path.substring(path.indexOf("/forum/detail/") + "/forum/detail/".length()), 0);
            if (id <= 0) {
                return false;
            }
            // A positive cid query value overrides the path id as the sub id for main tab 0. For
            // example, /forum/detail/8?cid=3 selects 3, while /forum/detail/8 selects 8.
            int cid = UriParamUtils.getInt(uri, "cid");
            if (cid > 0) {
                PageNavigator.openMainPage(activity, 0, cid, sourceName, sourceModule);
            } else {
                PageNavigator.openMainPage(activity, 0, id, sourceName, sourceModule);
            }
        }
        else if (StringUtils.startsWithNullSafe(path, "/thread/post")) { // 分享列表拼接的发帖的地址
            // Without login this returns true, so the caller shows only the login prompt and does
            // not also open the share link in a browser.
            if (!requireLogin(activity, true)) {
                return true;
            }
            // The query names here (topicid, categoryId, specialId) differ from the entrance
            // publish_normal page. The thread type is always the mini default, and justThreadModes
            // and fixTopic are both false.
            int topicId = UriParamUtils.getInt(uri, "topicid");
            int categoryId = UriParamUtils.getInt(uri, "categoryId");
            int specialId = UriParamUtils.getInt(uri, "specialId");
            ThreadType defaultTab = ThreadType.TYPE_NORMAL_SUB_MINI;

            PageNavigator.openThreadPublishWithDefaults(activity, defaultTab, specialId, topicId, categoryId, false, false, sourceName, sourceModule);
        }
        else if (StringUtils.startsWithNullSafe(path, "/downloadApp")) {
            // HTML-escaped "&amp;" in the embedded URL is turned back into "&" before the
            // small-game host check.
            String url = UriParamUtils.getString(uri, "iqooUrl", "").replace("&amp;", "&");
            if (StringUtils.isEmptyString(url)) {
                return false;
            }
            // The embedded URL is opened only when WhiteHostManager classes it as a small-game
            // URL; otherwise the link is left to the caller.
            if (!WhiteHostManager.isSmallGameUrl(url)) {
                return false;
            }
            WebLinkOpener.openUrl(activity, url);
        }
        else { // 默认给一个 false, 让其他平台可以用 uri 再处理
            return false;
        }
        // Reached after any matched branch has opened its page.
        return true;
    }

    /**
     * Returns true only when a valid token exists. Otherwise it returns false even while the login
     * flow is starting, so callers stop routing. The prompt is skipped when needRemind is false or
     * the activity is destroyed. Every call in this file passes true.
     */
    public static boolean requireLogin(Activity activity, boolean needRemind) {
        if (LoginTokenManager.hasValidToken()) {
            return true;
        }
        if (needRemind) {
            if (!ActivityUtils.isDestroyed(activity)) {
                // Login is requested through getTokenOrLogin with a DelegatingCallback bound to
                // this activity.
                LoginTokenManager.getTokenOrLogin(activity, new DelegatingCallback());
            }
        }
        return false;
    }
}
