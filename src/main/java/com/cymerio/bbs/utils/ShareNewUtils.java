/*
 * Builds share payloads for the app's content types, shows the share dialog for one of them and
 * reports share events to analytics. Each ShareInfo factory fixes a numeric fromType, an https
 * link tagged with utm_source, and an in-app path, along with a title, description and image.
 * showShareDialog stores the callback's ShareInfo in the static currentShareInfo. It then builds a
 * ShareDialog whose clicks go to a ShareItemClickHandler, and shows or hides its entries from the
 * callback's flags and whether WeChat is installed. reportShareEvent branches on the same fromType
 * to decide whether a share is tracked and how.
 */
package com.cymerio.bbs.utils;

import android.app.Activity;
import android.text.TextUtils;

import app.api.UrlUtils;
import app.api.WhiteHostManager;
import app.dialog3.ShareDialog;
import app.remind.DialogUtils;
import app.text.StringUtils;
import app.tracking.PageTracker;
import app.tracking.SensorsTracker;
import app.tracking.TrackRecord;
import app.ui.ViewUtils;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.cymerio.bbs.pages.topic.TopicThreadFragment;
import com.cymerio.bbs.pages.votes.frags.beans.VoteDetailBean;
import com.cymerio.bbs.thread.ThreadAllTypeSimpleInfo;
import com.leaf.base.INoProguard;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.data_safe_save.sp.SpManager;

import java.util.HashMap;

public final class ShareNewUtils {
    /**
     * Last ShareInfo handed to showShareDialog; it is process-wide static state, overwritten by
     * each call and not cleared anywhere in this class.
     */
    public static ShareInfo currentShareInfo;

    // Thread-like shares report the full post details; other share types report only the page name.
    public static void reportShareEvent(TrackRecord trackRecord, IQOOBaseFragment iqooBaseFragment, ShareInfo shareInfo, String str) {
        String techPageName;
        // fromType 11, 12 and 13 come from createFromThread, createFromFeedback and
        // createFromActive. The other tracked values come from the remaining factories, while 18,
        // 22, 23, 24 and 25 fall to the inner default and are not reported at all.
        switch (shareInfo.fromType) {
            case 11:
            case 12:
            case 13:
                // The reported check and the report itself run under a lock on PageTracker.class,
                // so concurrent calls here are serialised.
                synchronized (PageTracker.class) {
                    if (trackRecord != null) {
                        // A record already marked reported is skipped; this method reads the flag
                        // but does not set it.
                        if (trackRecord.reported) {
                            return;
                        }
                        // Nothing is sent unless the record has a type that is enabled and the
                        // share carries thread info; a null trackRecord also sends nothing.
                        if (trackRecord.type != null && trackRecord.type.enabled) {
                            ThreadAllTypeSimpleInfo threadAllTypeSimpleInfo = shareInfo.sourceThreadInfo;
                            if (threadAllTypeSimpleInfo == null) {
                                return;
                            }
                            // Starts from the page parameters PageTracker builds for this record
                            // and adds post details. Numeric and boolean fields become strings by
                            // appending the empty string, e.g. user_id 42 becomes "42".
                            HashMap buildPageParams = PageTracker.buildPageParams(trackRecord, null, null);
                            buildPageParams.put("share_method", str);
                            // From here on, str is reused as the empty string, after its
                            // share-method value has been stored.
                            str = "";
                            // page_path is the page class's full name, or empty when the record
                            // has no page class.
                            buildPageParams.put("page_path", trackRecord.pageClass != null ? trackRecord.pageClass.getName() : str);
                            buildPageParams.put("is_follower", threadAllTypeSimpleInfo.isFollow + str);
                            buildPageParams.put("author_iqooer_id", threadAllTypeSimpleInfo.user_id + str);
                            buildPageParams.put("author_iqooer_name", threadAllTypeSimpleInfo.user_nickname);
                            buildPageParams.put("author_iqooer_group", threadAllTypeSimpleInfo.user_group_name);
                            buildPageParams.put("author_iqooer_title", threadAllTypeSimpleInfo.user_title_name);
                            buildPageParams.put("post_id", threadAllTypeSimpleInfo.id + str);
                            buildPageParams.put("post_title", threadAllTypeSimpleInfo.title);
                            buildPageParams.put("post_type", threadAllTypeSimpleInfo.getTypeName());
                            buildPageParams.put("post_time", PageTracker.formatPostTime(threadAllTypeSimpleInfo.createdAt));
                            buildPageParams.put("module", threadAllTypeSimpleInfo.getModule() + str);
                            buildPageParams.put("tag", threadAllTypeSimpleInfo.topic_name + str);
                            buildPageParams.put("post_content", threadAllTypeSimpleInfo.contentText);
                            // word_count is the length StringUtils computes for the content text,
                            // stored as a string.
                            buildPageParams.put("word_count", StringUtils.lengthOf(threadAllTypeSimpleInfo.contentText) + str);
                            buildPageParams.put("image_count", threadAllTypeSimpleInfo.image_count + str);
                            buildPageParams.put("is_featured", threadAllTypeSimpleInfo.isEssence + str);
                            buildPageParams.put("is_pinned", threadAllTypeSimpleInfo.isStick + str);
                            buildPageParams.put("is_homepage_pinned", threadAllTypeSimpleInfo.is_homepage_pinned + str);
                            buildPageParams.put("is_hot", threadAllTypeSimpleInfo.isHot + str);
                            buildPageParams.put("is_recommended", threadAllTypeSimpleInfo.isSite + str);
                            buildPageParams.put("is_sunken", threadAllTypeSimpleInfo.isSink + str);
                            // The map is serialised to JSON and sent as a page-view event under
                            // the record's type code.
                            SensorsTracker.trackPageView(trackRecord.type.code, SensorsTracker.toJsonString(buildPageParams));
                        }
                    }
                }
                return;
            default:
                // Every listed type takes the same page name from the fragment, or empty when
                // there is no fragment; any other value returns without reporting.
                switch (shareInfo.fromType) {
                    case 1:
                        techPageName = iqooBaseFragment != null ? iqooBaseFragment.getTechPageName() : "";
                        break;
                    case 6:
                        techPageName = iqooBaseFragment != null ? iqooBaseFragment.getTechPageName() : "";
                        break;
                    case 7:
                        techPageName = iqooBaseFragment != null ? iqooBaseFragment.getTechPageName() : "";
                        break;
                    case 14:
                        techPageName = iqooBaseFragment != null ? iqooBaseFragment.getTechPageName() : "";
                        break;
                    case 15:
                        techPageName = iqooBaseFragment != null ? iqooBaseFragment.getTechPageName() : "";
                        break;
                    case 16:
                        techPageName = iqooBaseFragment != null ? iqooBaseFragment.getTechPageName() : "";
                        break;
                    case 17:
                        techPageName = iqooBaseFragment != null ? iqooBaseFragment.getTechPageName() : "";
                        break;
                    case 21:
                        techPageName = iqooBaseFragment != null ? iqooBaseFragment.getTechPageName() : "";
                        break;
                    default:
                        return;
                }
                // Non-thread shares go to PageTracker.trackShare with the page name and the whole
                // ShareInfo.
                PageTracker.trackShare(trackRecord, techPageName, shareInfo);
                return;
        }
    }

    public static void showShareDialog(Activity activity, TrackRecord trackRecord, TopicThreadFragment topicThreadFragment, ShareDialogCallback shareDialogCallback) {
        // Kept in the static field for as long as nothing else replaces it; a later call
        // overwrites it.
        currentShareInfo = shareDialogCallback.getShareInfo();
        boolean isEditable = shareDialogCallback.isEditable();
        // Clicks on every dialog entry go through this handler, which receives the activity, track
        // record, fragment and callback.
        ShareItemClickHandler shareItemClickHandler = new ShareItemClickHandler(activity, trackRecord, topicThreadFragment, shareDialogCallback);
        ShareDialog shareDialog = new ShareDialog(activity, isEditable);
        shareDialog.listener = shareItemClickHandler;
        boolean isWeChatInstalled = WeChatShareHelper.isWeChatInstalled();
        boolean isReportable = shareDialogCallback.isReportable();
        // The save entry is shown only when the callback reports isReportable, and the copy entry
        // only when it reports isFavorite.
        ViewUtils.setVisibilityState(shareDialog.saveView, isReportable, false);
        boolean isFavorite = shareDialogCallback.isFavorite();
        ViewUtils.setVisibilityState(shareDialog.copyView, isFavorite, false);
        // prepareLinkOption and refreshOptions are called only when WeChat is installed. The first
        // runs before the WeChat entry's visibility is set, and the second after the friend-circle
        // entry's.
        if (isWeChatInstalled) {
            shareDialogCallback.prepareLinkOption();
        }
        ViewUtils.setVisibilityState(shareDialog.wechatView, isWeChatInstalled, false);
        // Friend circle needs both WeChat and isSelectable; e.g. with WeChat installed but not
        // selectable, it is hidden while the WeChat entry stays visible.
        boolean showFriendCircle = isWeChatInstalled && shareDialogCallback.isSelectable();
        ViewUtils.setVisibilityState(shareDialog.friendCircleView, showFriendCircle, false);
        if (isWeChatInstalled) {
            shareDialogCallback.refreshOptions();
        }
        // The friend-circle image entry is hidden whatever the flags say.
        ViewUtils.setVisibilityState(shareDialog.friendCircleImageView, false, false);
        DialogUtils.showSafely(shareDialog);
    }

    /**
     * fromType is fixed at construction and picks the tracking branch in reportShareEvent; url,
     * path, title, desc and the image fields are filled by the static factories below.
     */
    public static class ShareInfo implements INoProguard {
        /**
         * Applied only by factories that pass imageUrl through buildResizeUrl; the lottery, web,
         * live, special and vote factories keep the given URL as is.
         */
        private static final int WidthSize = 500;
        /**
         * Set to true by the lottery, medal, product-trial, createXXX and vote factories; the
         * others leave the default false.
         */
        public boolean centerInside;
        public String desc;
        public final int fromType;
        public int id;
        /**
         * Set to 0 or left at 0 by most factories; the cup and university factories set a drawable
         * or mipmap resource.
         */
        public int imageResId;
        /**
         * Set only by createFromIQOOCup, to the same drawable as imageResId.
         */
        public int imageSmallResId;
        public String imageUrl;
        public String path;
        public int shareCount;
        /**
         * Thread data used for tracking and share counting; set by the thread, feedback and active
         * factories, and null or unset otherwise.
         */
        public ThreadAllTypeSimpleInfo sourceThreadInfo;
        public String sourceUrl;
        public String title;
        public String url;

        /**
         * Appends key=value to url, using "&" when url already contains "?" and "?" otherwise;
         * e.g. ("/a?id=5", "utm_source", "App") gives "/a?id=5&utm_source=App". An empty url gives
         * "" rather than a bare query.
         */
        private static String addPathParams(String url, String key, Object value) {
            if (StringUtils.isEmptyString(url)) {
                return "";
            }
            return new StringBuilder().append(url).append(url.contains("?") ? "&" : "?").append(StringUtils.toStringSafe(key)).append("=").append(StringUtils.toStringSafe(value)).toString();
        }

        /**
         * Every factory except the cup, special and vote ones tags its in-app path with
         * utm_source=App through this.
         */
        private static String addPathSource(String path) {
            return addPathParams(path, "utm_source", "App");
        }

        /**
         * Adds the user id from SpManager's user settings as uid; only createFromLotteryAuto uses
         * it, before utm_source is appended.
         */
        private static String addUidSource(String path) {
            return addPathParams(path, "uid", SpManager.getUserSettings().getUserId());
        }

        public ShareInfo(int fromType) {
            this.fromType = fromType;
        }

        /**
         * Returns the thread's lastShareCount, or 0 when no thread info is attached.
         */
        public int getShareCount() {
            if (this.sourceThreadInfo != null) {
                return this.sourceThreadInfo.lastShareCount;
            }
            return 0;
        }

        /**
         * True only when thread info is present and its readShareCount flag is set.
         */
        public boolean needReadShareCount() {
            if (this.sourceThreadInfo == null || !this.sourceThreadInfo.readShareCount) {
                return false;
            }
            return true;
        }

        /**
         * Adds one to the thread's lastShareCount only for threads that read share counts; with no
         * thread info or the flag off it does nothing, so getShareCount is unchanged.
         */
        public void shareCountAddOnece() {
            if (this.sourceThreadInfo == null) {
                return;
            }
            if (this.sourceThreadInfo.readShareCount) {
                ThreadAllTypeSimpleInfo threadAllTypeSimpleInfo = this.sourceThreadInfo;
                threadAllTypeSimpleInfo.lastShareCount++;
            }
        }

        /**
         * The url is https /topic/topic-detail/{id} with utm_source=App, and the path is the
         * cool-spoiled page with the id; e.g. id 9 gives path
         * "/modules/pages/cool-spoiled/index?id=9&utm_source=App".
         */
        public static ShareInfo createFromTopic(int id, String title, String desc, String imageUrl) {
            ShareInfo shareInfo = new ShareInfo(1);
            String buildUrlWithParam = UrlUtils.buildUrlWithParam(WhiteHostManager.buildHttpsUrl("/topic/topic-detail/" + id, null), "utm_source", "App");
            String addPathSource = addPathSource(("/modules/pages/cool-spoiled/index?id=" + id));
            shareInfo.id = id;
            shareInfo.title = title;
            shareInfo.desc = desc;
            // Remote images are asked for at WidthSize (500 px) width with height 0.
            shareInfo.imageUrl = WhiteHostManager.buildResizeUrl(imageUrl, WidthSize, 0, false);
            shareInfo.url = buildUrlWithParam;
            shareInfo.path = addPathSource;
            shareInfo.sourceUrl = null;
            shareInfo.imageResId = 0;
            return shareInfo;
        }

        /**
         * Uses fromType 14 with a fixed title and description; both url and path carry cardUserId,
         * and the path has no leading slash.
         */
        public static ShareInfo createFromSixthAnn(String imageUrl, int cardUserId) {
            ShareInfo shareInfo = new ShareInfo(14);
            String buildUrlWithParam = UrlUtils.buildUrlWithParam(WhiteHostManager.buildHttpsUrl("/sixYear/upload?cardUserId=" + cardUserId, null), "utm_source", "App");
            String addPathSource = addPathSource(("modules/pages/exclusive-share/index?userId=" + cardUserId));
            shareInfo.title = "领酷客身份证，一起定义「酷」的终极形态！";
            shareInfo.desc = "领酷客身份证，一起定义「酷」的终极形态！";
            shareInfo.imageUrl = WhiteHostManager.buildResizeUrl(imageUrl, WidthSize, 0, false);
            shareInfo.url = buildUrlWithParam;
            shareInfo.path = addPathSource;
            shareInfo.sourceUrl = null;
            shareInfo.sourceThreadInfo = null;
            shareInfo.imageResId = 0;
            return shareInfo;
        }

        /**
         * rnd is id plus 123546 as text, e.g. id 10 gives "123556". The path gets uid first and
         * utm_source second, e.g. "/modules/pages/prize-draw/index?lotteryId=10&uid=<user
         * id>&utm_source=App".
         */
        public static ShareInfo createFromLotteryAuto(int id, String title, String desc, String imageUrl) {
            ShareInfo shareInfo = new ShareInfo(15);
            String buildUrlWithParam = UrlUtils.buildUrlWithParam(UrlUtils.buildUrlWithParam(WhiteHostManager.buildHttpsUrl("/downloadApp", null), "utm_source", "App"), "rnd", (id + 123546) + "");
            String addPathSource = addPathSource(addUidSource(("/modules/pages/prize-draw/index?lotteryId=" + id)));
            shareInfo.id = id;
            shareInfo.imageResId = 0;
            shareInfo.title = title;
            shareInfo.desc = desc;
            shareInfo.imageUrl = imageUrl;
            shareInfo.url = buildUrlWithParam;
            shareInfo.centerInside = true;
            shareInfo.path = addPathSource;
            shareInfo.sourceUrl = null;
            return shareInfo;
        }

        /**
         * Same download link and rnd rule as createFromLotteryAuto, but with fromType 16 and a
         * semi-auto path without uid.
         */
        public static ShareInfo createFromLotteryAutoHalf(int id, String title, String desc, String imageUrl) {
            ShareInfo shareInfo = new ShareInfo(16);
            String buildUrlWithParam = UrlUtils.buildUrlWithParam(UrlUtils.buildUrlWithParam(WhiteHostManager.buildHttpsUrl("/downloadApp", null), "utm_source", "App"), "rnd", (id + 123546) + "");
            String addPathSource = addPathSource(("/modules/subPackages/semi-auto/index?lotteryId=" + id));
            shareInfo.id = id;
            shareInfo.imageResId = 0;
            shareInfo.title = title;
            shareInfo.desc = desc;
            shareInfo.imageUrl = imageUrl;
            shareInfo.url = buildUrlWithParam;
            shareInfo.centerInside = true;
            shareInfo.path = addPathSource;
            shareInfo.sourceUrl = null;
            return shareInfo;
        }

        /**
         * Attaches threadAllTypeSimpleInfo, so reportShareEvent can send post details for fromType
         * 13.
         */
        public static ShareInfo createFromActive(int id, String title, String desc, String imageUrl, ThreadAllTypeSimpleInfo threadAllTypeSimpleInfo) {
            ShareInfo shareInfo = new ShareInfo(13);
            String buildUrlWithParam = UrlUtils.buildUrlWithParam(WhiteHostManager.buildHttpsUrl("/activity/detail/" + id, null), "utm_source", "App");
            String addPathSource = addPathSource(("/modules/pages/active-post-details/index?threadId=" + id));
            shareInfo.id = id;
            shareInfo.title = title;
            shareInfo.desc = desc;
            shareInfo.imageUrl = WhiteHostManager.buildResizeUrl(imageUrl, WidthSize, 0, false);
            shareInfo.url = buildUrlWithParam;
            shareInfo.path = addPathSource;
            shareInfo.sourceUrl = null;
            shareInfo.sourceThreadInfo = threadAllTypeSimpleInfo;
            shareInfo.imageResId = 0;
            return shareInfo;
        }

        /**
         * Same shape as createFromActive, with fromType 12 and the feedback detail url and path.
         */
        public static ShareInfo createFromFeedback(int id, String title, String desc, String imageUrl, ThreadAllTypeSimpleInfo threadAllTypeSimpleInfo) {
            ShareInfo shareInfo = new ShareInfo(12);
            String buildUrlWithParam = UrlUtils.buildUrlWithParam(WhiteHostManager.buildHttpsUrl("/feedback/detail/" + id, null), "utm_source", "App");
            String addPathSource = addPathSource(("/modules/pages/feedback-post-detail/index?threadId=" + id));
            shareInfo.id = id;
            shareInfo.title = title;
            shareInfo.desc = desc;
            shareInfo.imageUrl = WhiteHostManager.buildResizeUrl(imageUrl, WidthSize, 0, false);
            shareInfo.url = buildUrlWithParam;
            shareInfo.path = addPathSource;
            shareInfo.sourceUrl = null;
            shareInfo.sourceThreadInfo = threadAllTypeSimpleInfo;
            shareInfo.imageResId = 0;
            return shareInfo;
        }

        /**
         * With fromType 11, id feeds both /thread/detail/{id} and threadId in the path; e.g. id 3
         * gives path "/modules/pages/post-details/index?threadId=3&utm_source=App".
         */
        public static ShareInfo createFromThread(int id, String title, String desc, String imageUrl, ThreadAllTypeSimpleInfo threadAllTypeSimpleInfo) {
            ShareInfo shareInfo = new ShareInfo(11);
            String buildUrlWithParam = UrlUtils.buildUrlWithParam(WhiteHostManager.buildHttpsUrl("/thread/detail/" + id, null), "utm_source", "App");
            String addPathSource = addPathSource(("/modules/pages/post-details/index?threadId=" + id));
            shareInfo.id = id;
            shareInfo.title = title;
            shareInfo.desc = desc;
            shareInfo.imageUrl = WhiteHostManager.buildResizeUrl(imageUrl, WidthSize, 0, false);
            shareInfo.url = buildUrlWithParam;
            shareInfo.path = addPathSource;
            shareInfo.sourceUrl = null;
            shareInfo.sourceThreadInfo = threadAllTypeSimpleInfo;
            shareInfo.imageResId = 0;
            return shareInfo;
        }

        /**
         * Links to the download page with rnd = id + 123546. The path is the medal page without
         * the id, so id reaches only rnd and the id field.
         */
        public static ShareInfo createFromMedal(int id, String title, String desc, String imageUrl) {
            ShareInfo shareInfo = new ShareInfo(21);
            String buildUrlWithParam = UrlUtils.buildUrlWithParam(UrlUtils.buildUrlWithParam(WhiteHostManager.buildHttpsUrl("/downloadApp", null), "utm_source", "App"), "rnd", (id + 123546) + "");
            String addPathSource = addPathSource("/modules/pages/my-medal/index");
            shareInfo.id = id;
            shareInfo.title = title;
            shareInfo.desc = desc;
            shareInfo.imageUrl = WhiteHostManager.buildResizeUrl(imageUrl, WidthSize, 0, false);
            shareInfo.url = buildUrlWithParam;
            shareInfo.centerInside = true;
            shareInfo.path = addPathSource;
            shareInfo.sourceUrl = null;
            shareInfo.imageResId = 0;
            return shareInfo;
        }

        /**
         * Takes the caller's url and path as given and only appends utm_source=App; an empty path
         * yields "" through addPathParams.
         */
        public static ShareInfo createFromWeb(String title, String desc, String imageUrl, String url, String path, String sourceUrl) {
            ShareInfo shareInfo = new ShareInfo(7);
            String buildUrlWithParam = UrlUtils.buildUrlWithParam(url, "utm_source", "App");
            String addPathSource = addPathSource(path);
            shareInfo.title = title;
            shareInfo.desc = desc;
            shareInfo.imageUrl = imageUrl;
            shareInfo.url = buildUrlWithParam;
            shareInfo.path = addPathSource;
            shareInfo.sourceUrl = sourceUrl;
            shareInfo.imageResId = 0;
            return shareInfo;
        }

        /**
         * Fills defaults before tagging: an empty url becomes https /live, and an empty path
         * becomes the live page. So a call with an empty path still yields
         * "modules/pages/iqoo-live/index?utm_source=App".
         */
        public static ShareInfo createFromWebLive(String title, String desc, String imageUrl, String url, String path, String sourceUrl) {
            ShareInfo shareInfo = new ShareInfo(6);
            if (StringUtils.isEmptyString(url)) {
                url = WhiteHostManager.buildHttpsUrl("/live", null);
            }
            url = UrlUtils.buildUrlWithParam(url, "utm_source", "App");
            if (StringUtils.isEmptyString(path)) {
                path = "modules/pages/iqoo-live/index";
            }
            String addPathSource = addPathSource(path);
            shareInfo.title = title;
            shareInfo.desc = desc;
            shareInfo.imageUrl = imageUrl;
            shareInfo.url = url;
            shareInfo.path = addPathSource;
            shareInfo.sourceUrl = sourceUrl;
            shareInfo.imageResId = 0;
            return shareInfo;
        }

        /**
         * Builds the same fromType 22 product-list url and path as createNewProductTrialListPage,
         * with no image.
         */
        public static ShareInfo createXXX(String title, String desc) {
            ShareInfo shareInfo = new ShareInfo(22);
            String buildUrlWithParam = UrlUtils.buildUrlWithParam(WhiteHostManager.buildHttpsUrl("/productlist", null), "utm_source", "App");
            String addPathSource = addPathSource("/massTesting/pages/testingHome/index");
            shareInfo.imageResId = 0;
            shareInfo.title = title;
            shareInfo.desc = desc;
            shareInfo.imageUrl = null;
            shareInfo.url = buildUrlWithParam;
            shareInfo.centerInside = true;
            shareInfo.path = addPathSource;
            shareInfo.sourceUrl = null;
            return shareInfo;
        }

        /**
         * Uses fromType 23; the image is resized, and the path carries the id without a leading
         * slash.
         */
        public static ShareInfo createNewProductTrialDetailPage(int id, String title, String desc, String imageUrl) {
            ShareInfo shareInfo = new ShareInfo(23);
            String buildUrlWithParam = UrlUtils.buildUrlWithParam(WhiteHostManager.buildHttpsUrl("/productlist/detail/" + id, null), "utm_source", "App");
            String addPathSource = addPathSource(("massTesting/pages/testingDetail/index?id=" + id));
            shareInfo.imageResId = 0;
            shareInfo.title = title;
            shareInfo.desc = desc;
            shareInfo.imageUrl = WhiteHostManager.buildResizeUrl(imageUrl, WidthSize, 0, false);
            shareInfo.url = buildUrlWithParam;
            shareInfo.centerInside = true;
            shareInfo.path = addPathSource;
            shareInfo.sourceUrl = null;
            return shareInfo;
        }

        public static ShareInfo createNewProductTrialListPage(String title, String desc) {
            ShareInfo shareInfo = new ShareInfo(22);
            String buildUrlWithParam = UrlUtils.buildUrlWithParam(WhiteHostManager.buildHttpsUrl("/productlist", null), "utm_source", "App");
            String addPathSource = addPathSource("/massTesting/pages/testingHome/index");
            shareInfo.imageResId = 0;
            shareInfo.title = title;
            shareInfo.desc = desc;
            shareInfo.imageUrl = null;
            shareInfo.url = buildUrlWithParam;
            shareInfo.centerInside = true;
            shareInfo.path = addPathSource;
            shareInfo.sourceUrl = null;
            return shareInfo;
        }

        /**
         * Any type other than 1 is treated as 0, e.g. 5 becomes 0, so the title is one of the two
         * fixed strings. The image comes from a bundled drawable rather than a URL.
         */
        public static ShareInfo createFromIQOOCup(int type, String shareUserId) {
            if (type != 1) {
                type = 0;
            }
            ShareInfo shareInfo = new ShareInfo(17);
            String buildHttpsUrl = WhiteHostManager.buildHttpsUrl("/iqoo-cup/home", null);
            // Cup links are tagged with their own utm_source rather than "App". shareUserId is the given
            // id followed by "", so a null id becomes "null".
            String buildUrlWithParam = UrlUtils.buildUrlWithParam(UrlUtils.buildUrlWithParam(UrlUtils.buildUrlWithParam(buildHttpsUrl, "type", "" + type), "shareUserId", shareUserId + ""), "utm_source", "iQOOCompetitionFromApp");
            String addPathParams = addPathParams(("modules/subPackages/iqoo-cup/index?type=" + type), "utm_source", "iQOOCompetitionFromApp");
            String title = "";
            if (type == 0) {
                title = "点击报名“Nova杯王者荣耀电竞赛”，即抽Nova Band5";
            } else if (type == 1) {
                title = "点击报名“Nova杯永劫无间论剑赛”，即抽Nova Band5";
            }
            shareInfo.title = title;
            shareInfo.desc = title;
            shareInfo.url = buildUrlWithParam;
            shareInfo.path = addPathParams;
            shareInfo.sourceUrl = null;
            shareInfo.sourceThreadInfo = null;
            shareInfo.imageResId = R.drawable.ic_iqoo_cup_share;
            shareInfo.imageSmallResId = R.drawable.ic_iqoo_cup_share;
            return shareInfo;
        }

        /**
         * Uses fromType 18; the title doubles as the description, and sourceUrl and imageResId
         * keep their defaults.
         */
        public static ShareInfo createFromSpecialTalks(String title, String imageUrl, int specialId, int shareUserId) {
            ShareInfo shareInfo = new ShareInfo(18);
            String buildHttpsUrl = WhiteHostManager.buildHttpsUrl("/special", null);
            String str3 = "";
            // The special id is passed to buildUrlWithParam under the key "specialId", the same
            // key the in-app path uses.
            String buildUrlWithParam = UrlUtils.buildUrlWithParam(UrlUtils.buildUrlWithParam(UrlUtils.buildUrlWithParam(buildHttpsUrl, "specialId", specialId + str3), "shareUserId", shareUserId + str3), "utm_source", "iQOOCompetitionFromApp");
            String addPathParams = addPathParams(("modules/subPackages/special/index?specialId=" + specialId), "utm_source", "iQOOCompetitionFromApp");
            shareInfo.title = title;
            shareInfo.desc = title;
            shareInfo.url = buildUrlWithParam;
            shareInfo.path = addPathParams;
            shareInfo.imageUrl = imageUrl;
            shareInfo.sourceThreadInfo = null;
            return shareInfo;
        }

        /**
         * Takes no input: a fixed title, a download-page url, the university path and a bundled
         * mipmap image.
         */
        public static ShareInfo createFromUniversity() {
            ShareInfo shareInfo = new ShareInfo(25);
            String buildHttpsUrl = WhiteHostManager.buildHttpsUrl("/downloadApp", null);
            String addPathSource = addPathSource("/modules/subPackages/university/index");
            shareInfo.title = "一起来加入Nova高盟吧！";
            shareInfo.desc = "一起来加入Nova高盟吧！";
            shareInfo.imageUrl = null;
            shareInfo.url = UrlUtils.buildUrlWithParam(buildHttpsUrl, "utm_source", "App");
            shareInfo.path = addPathSource;
            shareInfo.sourceUrl = null;
            shareInfo.sourceThreadInfo = null;
            shareInfo.imageResId = R.mipmap.ic_share_university;
            return shareInfo;
        }

        /**
         * Both url and path carry specialId and uid through String.format. The path skips
         * addPathSource, so it has no utm_source; e.g. id 42 and userId 7 give
         * "modules/subPackages/vote-special/index?specialId=42&uid=7".
         */
        public static ShareInfo createVote(int userId, VoteDetailBean voteDetailBean) {
            ShareInfo shareInfo = new ShareInfo(24);
            String buildUrlWithParam = UrlUtils.buildUrlWithParam(WhiteHostManager.buildHttpsUrl(String.format("/vote-special?specialId=%s&uid=%s", new Object[]{Integer.valueOf(voteDetailBean.getId()), Integer.valueOf(userId)}), null), "utm_source", "App");
            String format = String.format("modules/subPackages/vote-special/index?specialId=%s&uid=%s", new Object[]{Integer.valueOf(voteDetailBean.getId()), Integer.valueOf(userId)});
            shareInfo.imageResId = 0;
            // The share title wins when a share block exists, otherwise the vote title is used.
            shareInfo.title = voteDetailBean.getShare() != null ? voteDetailBean.getShare().getTitle() : voteDetailBean.getTitle();
            shareInfo.desc = voteDetailBean.getDescription();
            // Falls back to the cover image when there is no share block or its image is empty.
            shareInfo.imageUrl = (voteDetailBean.getShare() == null || TextUtils.isEmpty(voteDetailBean.getShare().getImage())) ? voteDetailBean.getCover() : voteDetailBean.getShare().getImage();
            shareInfo.url = buildUrlWithParam;
            shareInfo.centerInside = true;
            shareInfo.path = format;
            shareInfo.sourceUrl = null;
            return shareInfo;
        }
    }

    /**
     * Event carrying a ShareInfo, identified by the code passed to Event.
     */
    public static final class ShareEvent extends Event<ShareInfo> {
        public ShareEvent(int code) {
            super(code);
        }
    }

    /**
     * showShareDialog reads getShareInfo and the four boolean flags, and calls prepareLinkOption
     * and refreshOptions only when WeChat is installed.
     */
    public interface ShareDialogCallback {
        void dismiss();

        ShareInfo getShareInfo();

        boolean isEditable();

        boolean isFavorite();

        boolean isReportable();

        boolean isSelectable();

        void prepareLinkOption();

        void refreshOptions();

        void updateShareInfo(ShareInfo shareInfo, boolean z);
    }
}
