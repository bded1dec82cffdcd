/*
 * Turns a deep-link string into a page fragment in two stages. First, an iqoo or iqooo link to
 * host com.cymerio.bbs with path /entrance is mapped through its "page" query value. Anything
 * still unresolved is then tried as a token white-host URL and mapped by its path. Cases that need
 * a signed-in user call DeepLinkRouter.requireLogin before building their page. A null result
 * means no page, and every non-null result is tagged with FRAGMENT_MODE before it is returned.
 */
package com.cymerio.bbs.utils;

import android.net.Uri;

import app.api.WhiteHostManager;
import convert.BoolUtils;
import app.uri.UriParamUtils;
import app.text.FragmentArgs;
import app.text.StringUtils;

import com.cymerio.bbs.base.fragment.EmptyFragment;
import com.cymerio.bbs.main.IQOOInfoActivity;
import com.cymerio.bbs.message.MessageFragment;
import com.cymerio.bbs.message.MessageNotifyPraiseFragment;
import com.cymerio.bbs.message.MessageNotifySystemFragment;
import com.cymerio.bbs.new_2024.msgbox.MessageBoxOfMineFragment;
import com.cymerio.bbs.new_2024.six_year.SixthAnniversUsersFragment;
import com.cymerio.bbs.pages.SignDrawTaskFragment;
import com.cymerio.bbs.pages.SystemUpdaterFragment;
import com.cymerio.bbs.pages.UserAuthFragment;
import com.cymerio.bbs.pages.consultant.ConsultantFragment;
import com.cymerio.bbs.pages.feedback.FeedBackFragment;
import com.cymerio.bbs.pages.huodong.HuoDongFragment;
import com.cymerio.bbs.pages.integral.MyReceiveAddressFragment;
import com.cymerio.bbs.pages.mine.HonorOfKingsRankFragment;
import com.cymerio.bbs.pages.mine.LuckyDrawFragment;
import com.cymerio.bbs.pages.mine.MyPrizeFragment;
import com.cymerio.bbs.pages.mine.MyTitleFragment;
import com.cymerio.bbs.pages.mine.SettingFragment;
import com.cymerio.bbs.pages.mine.SignNewCalendarFragment;
import com.cymerio.bbs.pages.special.SelectedSpecialFragment;
import com.cymerio.bbs.pages.special.SpecialThreadFragment;
import com.cymerio.bbs.pages.topic.TopicTabActivity;
import com.cymerio.bbs.pages.topic.TopicThreadFragment;
import com.cymerio.bbs.pages.votes.VoteDetailMainFragment;
import com.cymerio.bbs.pages.web.pages.WebViewFragment;
import com.cymerio.bbs.thread.details.ActiveThreadDetailsJustHostFragment;
import com.cymerio.bbs.thread.details.NormalThreadDetailsJustHostFragment;
import com.leaf.base_app.fragment.BaseFragment;
import com.leaf.data_safe_save.sp.SpManager;

/**
 * 深度链接直达页面解析器 — 将 iqoo:// 与 token 白名单 URL 解析为 BaseFragment。
 */
public final class DeepLinkFragmentRouter {

    /**
     * 尝试将给定字符串解析为可跳转的 {@link BaseFragment}。
     * @param text 原始深度链接字符串
     * @return 解析到的 Fragment;解析失败返回 null
     */
    public static BaseFragment resolveFragment(final String text) {
        // Stays null unless one of the two resolvers produces a page, so empty input and unmatched
        // links both end as null.
        BaseFragment fragment = null;
        // Empty input skips parsing entirely and returns null.
        if (!StringUtils.isEmptyString(text)) {
            final Uri uri = Uri.parse(text);
            if (uri != null) {
                final String uriStr = uri.toString();
                final String scheme = uri.getScheme();
                // Both scheme spellings are accepted and compared exactly, including case, through
                // the null-safe equality helper.
                if (StringUtils.equalsNullSafe(scheme, "iqoo")
                        || StringUtils.equalsNullSafe(scheme, "iqooo")) {
                    // Only host com.cymerio.bbs with path /entrance reaches the page switch; other
                    // iqoo links still fall through to the white-host check.
                    if (StringUtils.equalsNullSafe(uri.getHost(), "com.cymerio.bbs")
                            && StringUtils.equalsNullSafe(uri.getPath(), "/entrance")) {
                        fragment = resolveIqooEntranceFragment(uri);
                    }
                }
                // This runs for non-iqoo schemes and also for entrance links whose page case left
                // fragment null. An entrance URL can therefore still become a WebView page if its
                // full string passes the white-host check.
                if (fragment == null) {
                    fragment = tryResolveTokenWhiteHost(uri, uriStr);
                }
            }
            // Both resolvers share this step, so every returned fragment carries FRAGMENT_MODE set
            // to 1 in its arguments.
            if (fragment != null) {
                FragmentArgs.putInt(1, fragment, "FRAGMENT_MODE");
            }
        }
        return fragment;
    }

    /**
     * Maps the "page" query value to at most one fragment. Most cases build a page directly, the
     * id-based cases need a positive id, and several check login first. Unmatched values return
     * null.
     */
    private static BaseFragment resolveIqooEntranceFragment(final Uri uri) {
        BaseFragment fragment = null;
        final String page = UriParamUtils.getQueryParam(uri, "page", null);
        // An absent "page" is null, because the default value passed is null; it is switched on
        // as an empty string so that the result is null.
        switch (page == null ? "" : page) {
            case "honor_king_rank":
                fragment = HonorOfKingsRankFragment.createFragment();
                break;

            case "sign_calendar":
                fragment = SignNewCalendarFragment.createFragment();
                break;

            case "user_title_apply":
                if (!DeepLinkRouter.requireLogin(null, false)) {
                    throw new NullPointerException();
                }
                fragment = MyTitleFragment.createFragment();
                break;

            case "my_prize":
                if (!DeepLinkRouter.requireLogin(null, false)) {
                    throw new NullPointerException();
                }
                fragment = MyPrizeFragment.createFragment();
                break;

            case "lucky":
                fragment = LuckyDrawFragment.createFragment();
                break;

            case "activity_list":
                fragment = HuoDongFragment.createFragment(null);
                break;

            case "activity_details":
                // The "id" query value is read as an int, and only a value above zero opens the
                // detail page; any other value leaves fragment null. The topic, thread and
                // essence-list cases below follow the same rule.
                final int activityId = UriParamUtils.getIntParam(uri, "id");
                if (activityId > 0) {
                    fragment = ActiveThreadDetailsJustHostFragment.createFragment(activityId);
                }
                break;

            case "activity_details_join":
                final int activityId2 = UriParamUtils.getIntParam(uri, "id");
                if (activityId2 > 0) {
                    throw new NullPointerException();
                }
                break;

            case "topic_list":
                fragment = TopicTabActivity.TopicTabFragment.createFragment();
                break;

            case "topic_details":
                final int topicId = UriParamUtils.getIntParam(uri, "id");
                if (topicId > 0) {
                    fragment = TopicThreadFragment.createFragment(topicId);
                }
                break;

            case "essence_group":
                fragment = SelectedSpecialFragment.createFragment();
                break;

            case "thread_details":
                final int threadId = UriParamUtils.getIntParam(uri, "id");
                if (threadId > 0) {
                    fragment = NormalThreadDetailsJustHostFragment.createFragment(threadId);
                }
                break;

            case "thread_details_join":
                final int threadId2 = UriParamUtils.getIntParam(uri, "id");
                if (threadId2 > 0) {
                    throw new NullPointerException();
                }
                break;

            case "main_plate":
            case "main_index":
            case "main_user_center":
            case "main_mail":
                throw new NullPointerException();

            case "his_user_center":
                final int userId = UriParamUtils.getIntParam(uri, "id");
                if (userId != 0 && userId == SpManager.getUserSettings().getUserId()) {
                    throw new NullPointerException();
                }
                break;

            case "publish_feedback":
            case "publish_normal":
                throw new NullPointerException();

            case "essence_threads_list":
                final int specialId = UriParamUtils.getIntParam(uri, "id");
                if (specialId > 0) {
                    fragment = SpecialThreadFragment.createFragment(specialId);
                }
                break;

            case "vote_detail":
                // This is the one case that passes true to requireLogin, where the others pass
                // false. The page is built only when that call returns true and the id is
                // positive.
                if (DeepLinkRouter.requireLogin(null, true)) {
                    final int voteId = UriParamUtils.getIntParam(uri, "id");
                    if (voteId > 0) {
                        // This page is created with new and receives its id through the "vote_id"
                        // argument, instead of through a factory method as the other pages do.
                        fragment = new VoteDetailMainFragment();
                        FragmentArgs.putInt(voteId, fragment, "vote_id");
                    }
                }
                break;

            case "collection_sign_luck_task":
                fragment = SignDrawTaskFragment.createFragment(0);
                break;

            case "sixth_annivers":
                // 六周年活动
                fragment = new EmptyFragment();
                break;

            case "sixth_annivers_photo_wall":
                // 六周年活动
                if (DeepLinkRouter.requireLogin(null, false)) {
                    fragment = SixthAnniversUsersFragment.createFragment();
                }
                break;

            case "updater":
                fragment = SystemUpdaterFragment.createFragment();
                break;

            case "message_box_record_list":
                if (DeepLinkRouter.requireLogin(null, false)) {
                    fragment = MessageBoxOfMineFragment.createFragment();
                }
                break;

            case "notify_message":
                if (!DeepLinkRouter.requireLogin(null, false)) {
                    throw new NullPointerException();
                }
                fragment = MessageFragment.createFragment();
                break;

            case "notify_reply_or_at":
                throw new NullPointerException();

            case "notify_system":
                fragment = MessageNotifySystemFragment.createFragment();
                break;

            case "notify_praise":
                fragment = MessageNotifyPraiseFragment.createFragment();
                break;

            case "consultant":
                fragment = ConsultantFragment.createFragment();
                break;

            case "page_settings":
                fragment = SettingFragment.createFragment();
                break;

            case "iqoo_infos":
                fragment = IQOOInfoActivity.IQOOInfoFragment.createFragment();
                break;

            case "feedback_list":
                fragment = FeedBackFragment.createFragment();
                break;

            case "feedback_details":
                throw new NullPointerException();

            case "input_address":
                if (!DeepLinkRouter.requireLogin(null, false)) {
                    throw new NullPointerException();
                }
                // The product id is passed as the raw query string, which may be null, together
                // with an empty second string and the int form of address_type.
                final String currentProductId = UriParamUtils.getQueryParam(uri, "id", null);
                final int addressType = UriParamUtils.getIntParam(uri, "address_type");
                fragment = MyReceiveAddressFragment.createFragment(currentProductId, "", addressType);
                break;

            case "link":
                // Only link_type decides this case: two values give no page, "url" may open a
                // WebView, and "mass_testing" and any other value follow the throwing paths.
                final String linkType = UriParamUtils.getQueryParam(uri, "link_type", null);
                if (StringUtils.equalsNullSafe("mass_testing", linkType)) {
                    throw new NullPointerException();
                }
                // These two types break with fragment null, so the whole iqoo URL is next tried by
                // the white-host resolver.
                if (StringUtils.equalsNullSafe("seven_year", linkType)
                        || StringUtils.equalsNullSafe("live_video", linkType)) {
                    break;
                }
                // For "url", the nested link_url must be non-empty and must itself pass the
                // white-host check; otherwise the case ends with null.
                if (StringUtils.equalsNullSafe("url", linkType)) {
                    final String linkUrl = UriParamUtils.getQueryParam(uri, "link_url", null);
                    if (!StringUtils.isEmptyString(linkUrl) && WhiteHostManager.isTokenWhiteHost(linkUrl)) {
                        fragment = WebViewFragment.createFragment(linkUrl);
                    }
                    break;
                }
                throw new NullPointerException();

            case "kuke_auth":
                if (!DeepLinkRouter.requireLogin(null, false)) {
                    throw new NullPointerException();
                }
                fragment = UserAuthFragment.createFragment();
                break;

            // Unknown page values return null, and so does a missing page, which is switched on as
            // "".
            default:
                break;
        }
        return fragment;
    }

    /**
     * Only URLs whose full string passes the token white-host check are handled. Each known path
     * opens a native page, and a path with no usable id falls back to a WebView of the same full
     * URL. Any other URL returns null.
     */
    private static BaseFragment tryResolveTokenWhiteHost(final Uri uri, final String uriStr) {
        BaseFragment fragment = null;
        final boolean isTokenWhiteHost = WhiteHostManager.isTokenWhiteHost(uriStr);
        if (isTokenWhiteHost) {
            final String path = uri.getPath();
            if (StringUtils.startsWithNullSafe(path, "/activity/detail/")) {
                // The path starts with the 17-character prefix, so indexOf gives 0 and the tail
                // begins just past it. For example, "/activity/detail/123" gives "123".
                final String pathId = path.substring(path.indexOf("/activity/detail/") + 17);
                // A tail that does not yield a positive id, such as the empty tail of
                // "/activity/detail/", takes the WebView branch.
                final int id = BoolUtils.parseIntOrDefault(pathId, 0);
                if (id > 0) { // 活动详情
                    fragment = ActiveThreadDetailsJustHostFragment.createFragment(id);
                } else { // 加载 H5
                    fragment = WebViewFragment.createFragment(uriStr);
                }
            } else if (StringUtils.startsWithNullSafe(path, "/thread/detail/")) {
                // The prefix here is 15 characters long, so "/thread/detail/45" leaves "45" to be
                // parsed.
                final String pathId = path.substring(path.indexOf("/thread/detail/") + 15);
                final int id = BoolUtils.parseIntOrDefault(pathId, 0);
                if (id > 0) { // 帖子详情
                    fragment = NormalThreadDetailsJustHostFragment.createFragment(id);
                } else { // 加载 H5
                    fragment = WebViewFragment.createFragment(uriStr);
                }
            } else if (StringUtils.equalsNullSafe(path, "/thread/special")) {
                final int id = UriParamUtils.getIntParam(uri, "id");
                if (id > 0) {
                    fragment = SpecialThreadFragment.createFragment(id);
                } else { // 加载 H5
                    fragment = WebViewFragment.createFragment(uriStr);
                }
            } else if (StringUtils.startsWithNullSafe(path, "/topic/topic-detail/")) {
                // The prefix is 20 characters long, so "/topic/topic-detail/9" leaves "9".
                final String pathId = path.substring(path.indexOf("/topic/topic-detail/") + 20);
                final int id = BoolUtils.parseIntOrDefault(pathId, 0);
                if (id > 0) { // 话题详情
                    fragment = TopicThreadFragment.createFragment(id);
                } else { // 加载 H5
                    fragment = WebViewFragment.createFragment(uriStr);
                }
            } else if (StringUtils.startsWithNullSafe(path, "/consultant/consultant-detail")) {
                // 客服中心
                fragment = ConsultantFragment.createFragment();
            } else {
                // 其它
                fragment = WebViewFragment.createFragment(uriStr);
            }
        }
        return fragment;
    }

}
