/*
 * Builds Intents for the app's screens and launches them from static helpers, so callers only pass
 * ids, a context or activity, and the two forward strings. Most methods first return early on a
 * null context or an activity that ActivityUtils.isInvalid rejects, put their values under fixed
 * extra keys, and start through IntentUtils or startActivity directly. Several methods are gated
 * on ensureLoggedIn, which starts a token request and reports false when no valid token exists.
 * openMainPage reuses a main activity already in the activity stack instead of starting a new one,
 * and openThreadPublish chooses one of three publish screens from the thread type and category.
 * Image picking tries a chain of pick intents in order and stops at the first launch that does not
 * throw.
 */
package com.cymerio.bbs.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.cymerio.bbs.browse.BrowserPicImpl;
import com.cymerio.bbs.browse.PicBrowseActivity;
import com.cymerio.bbs.message.MessageActivity;
import com.cymerio.bbs.message.MessageNotifyPraiseActivity;
import com.cymerio.bbs.message.MessageNotifyReplyOrAtActivity;
import com.cymerio.bbs.message.MessageNotifySystemActivity;
import com.cymerio.bbs.message.MessagePrivateActivity;
import com.cymerio.bbs.new_2024.cup.CupJoinCreateActivity;
import com.cymerio.bbs.new_2024.main.IQOONewMainActivity;
import com.cymerio.bbs.new_2024.main.IQOONewMainFragment;
import com.cymerio.bbs.new_2024.six_year.SixthAnniversCreateCardActivity;
import com.cymerio.bbs.new_2024.six_year.SixthAnniversUsersActivity;
import com.cymerio.bbs.pages.RecommendUserActivity;
import com.cymerio.bbs.pages.SignDrawTaskActivity;
import com.cymerio.bbs.pages.UserAuthActivity;
import com.cymerio.bbs.pages.auction.AuctionDetailActivity;
import com.cymerio.bbs.pages.feedback.FeedBackActivity;
import com.cymerio.bbs.pages.huodong.HuoDongActivity;
import com.cymerio.bbs.pages.integral.ExchangeRecordActivity;
import com.cymerio.bbs.pages.integral.GoodDetailActivity;
import com.cymerio.bbs.pages.integral.MyReceiveAddressActivity;
import com.cymerio.bbs.pages.mine.HisCenterActivity;
import com.cymerio.bbs.pages.mine.MyMedalActivity;
import com.cymerio.bbs.pages.mine.NewMyPrizeActivity;
import com.cymerio.bbs.pages.mine.NewSignCalendarActivity;
import com.cymerio.bbs.pages.mine.ProtocolDetailActivity;
import com.cymerio.bbs.pages.new_product.NewProductDetailTabActivity;
import com.cymerio.bbs.pages.search.SearchNewActivity;
import com.cymerio.bbs.pages.special.SelectedSpecialActivity;
import com.cymerio.bbs.pages.special.SpecialThreadActivity;
import com.cymerio.bbs.pages.talks_special.SpecialTalksDetailsTabActivity;
import com.cymerio.bbs.pages.topic.TopicTabActivity;
import com.cymerio.bbs.pages.topic.TopicThreadActivity;
import com.cymerio.bbs.pages.university.form.UniversiteAllianceJoinFormActivity;
import com.cymerio.bbs.pages.university.join.UniversiteAllianceJoinResultActivity;
import com.cymerio.bbs.pages.university.main.UniversiteAllianceActivity;
import com.cymerio.bbs.pages.web.pages.seven_year.SevenYearWebViewActivity;
import com.cymerio.bbs.pages.web.pages.video.VideoWebViewActivity;
import com.cymerio.bbs.thread.details.ThreadDetailsActivity;
import com.cymerio.bbs.thread.details.forms.ActiveJoinActivity;
import com.cymerio.bbs.thread.details.forms.ThreadFormJoinActivity;
import com.cymerio.bbs.thread.publish.ThreadPublishInfo;
import com.cymerio.bbs.thread.publish.ThreadPublishOfFeedbackActivity;
import com.cymerio.bbs.thread.publish.ThreadPublishOfMiniActivity;
import com.cymerio.bbs.thread.publish.ThreadPublishOfNormalActivity;
import com.cymerio.bbs.thread.thread_active.LotteryAutoActivity;
import com.cymerio.bbs.thread.thread_active.LotteryAutoHalfActivity;
import com.cymerio.bbs.thread.thread_active.LotteryTabActivity;
import com.leaf.base_app.activity.manager.ActivityStackManager;
import com.leaf.base_app.activity.manager.BaseUIActivity;
import com.leaf.data_safe_save.sp.BaseSpAgent;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.net.response.beans.PlateItem;
import com.leaf.net.response.beans.SelectorTopicInfo;

import app.res.AppContext;
import app.text.CollectionUtils;
import app.text.IntentUtils;
import app.text.StringUtils;
import app.api.JsonUtils;
import app.account.login.LoginTokenManager;
import app.thread.dialog.ThreadType;
import lifecycle.ActivityUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * @Desc: 页面跳转具体实现
 */
public final class PageNavigator {

    /**
     * Opens the special-talk detail tabs for one talk and category. A null context makes the call
     * a no-op. The two ids go out under the camel-case keys specialTalkId and categoryId, so the
     * receiving screen must read those exact keys.
     */
    public static void openSpecialTalksDetails(int specialTalkId, int categoryId,
                                               Context context, String forwardPage, String forwardModule) {
        if (null == context) {
            return;
        }
        int SPECIAL_TALKS_DETAILS_TYPE = SpecialTalksDetailsTabActivity.DEFAULT_VALUE;
        Intent intent = new Intent(context, SpecialTalksDetailsTabActivity.class);
        intent.putExtra("extra_forward_page", forwardPage);
        intent.putExtra("extra_forward_module", forwardModule);
        intent.putExtra("specialTalkId", specialTalkId);
        intent.putExtra("categoryId", categoryId);
        IntentUtils.startIntent(context, intent);
    }

    /**
     * Passes the raw data string as extra_json_data without parsing it. A null activity is not
     * returned early: the ternary hands IntentUtils.startIntent a null Intent, so the null case
     * rests on that helper.
     */
    public static void openVideoWebView(Activity activity, String data) {
        int INITIAL_GAME_PHOTO = VideoWebViewActivity.INITIAL_ARG;
        IntentUtils.startIntent(activity, null == activity ? null : new Intent(activity, VideoWebViewActivity.class).putExtra("extra_json_data", data));
    }

    /**
     * Same pattern as the video web view, but it targets the anniversary web view screen. The data
     * string goes through unchanged as extra_json_data.
     */
    public static void openSevenYearWebView(Activity activity, String data) {
        int TYPE_DEFAULT = SevenYearWebViewActivity.DEFAULT_VALUE;
        IntentUtils.startIntent(activity, null == activity ? null : new Intent(activity, SevenYearWebViewActivity.class).putExtra("extra_json_data", data));
    }

    /**
     * Opens the join-result screen for one alliance. The id goes under alliance_id, the same key
     * the alliance page and join form use, so all three screens read one key.
     */
    public static void openAllianceJoinResult(int allianceId, Context context, String forwardPage, String forwardModule) {
        if (null == context) {
            return;
        }
        int TYPE_FROM_JOIN = UniversiteAllianceJoinResultActivity.DEFAULT_ALLIANCE_ID;
        Intent intent = new Intent(context, UniversiteAllianceJoinResultActivity.class);
        intent.putExtra("alliance_id", allianceId);
        intent.putExtra("extra_forward_page", forwardPage);
        intent.putExtra("extra_forward_module", forwardModule);
        IntentUtils.startIntent(context, intent);
    }

    /**
     * Opens one auction by id under the camel-case key auctionId. A null context returns without
     * launching.
     */
    public static void openAuctionDetail(int auctionId, Context context, String forwardPage, String forwardModule) {
        if (null == context) {
            return;
        }
        Intent intent = new Intent(context, AuctionDetailActivity.class);
        intent.putExtra("auctionId", auctionId);
        intent.putExtra("extra_forward_page", forwardPage);
        intent.putExtra("extra_forward_module", forwardModule);

        IntentUtils.startIntent(context, intent);
    }

    /**
     * Opens the alliance page for allianceId. The two forward strings travel as extra_forward_page
     * and extra_forward_module, like most screens here.
     */
    public static void openAlliance(int allianceId, Context context, String forwardPage, String forwardModule) {
        if (null == context) {
            return;
        }
        int TYPE_FROM_JOIN = UniversiteAllianceActivity.DEFAULT_ALLIANCE_ID;
        Intent intent = new Intent(context, UniversiteAllianceActivity.class);
        intent.putExtra("alliance_id", allianceId);
        intent.putExtra("extra_forward_page", forwardPage);
        intent.putExtra("extra_forward_module", forwardModule);

        IntentUtils.startIntent(context, intent);
    }

    /**
     * Returns early when ActivityUtils.isInvalid rejects the activity, not only when it is null.
     * The data string is passed unchanged as extra_json_data.
     */
    public static void openHuoDong(Activity activity, String data, String forwardPage, String forwardModule) {
        if (ActivityUtils.isInvalid(activity)) {
            return;
        }
        int HUO_DONG_TYPE = HuoDongActivity.DEFAULT_ARG;
        Intent intent = new Intent(activity, HuoDongActivity.class);
        intent.putExtra("extra_json_data", data);
        intent.putExtra("extra_forward_page", forwardPage);
        intent.putExtra("extra_forward_module", forwardModule);
        IntentUtils.startIntent(activity, intent);
    }

    /**
     * Checks only for null, not ActivityUtils.isInvalid, and starts through activity.startActivity
     * instead of IntentUtils.
     */
    public static void openUserAuth(Activity activity, String forwardPage, String forwardModule) {
        int TYPE_TAB_DEFAULT = UserAuthActivity.INDEX_DEFAULT;
        if (null == activity) {
            return;
        }
        Intent intent = new Intent(activity, UserAuthActivity.class);
        intent.putExtra("extra_forward_page", forwardPage);
        intent.putExtra("extra_forward_module", forwardModule);
        activity.startActivity(intent);
    }

    /**
     * Launches the system camera to write a full-size photo into the given file. Request code
     * 11005 is how the caller's onActivityResult recognises the result. It does nothing when the
     * user is not logged in, beyond the token request that ensureLoggedIn starts.
     */
    public static void openCameraCapture(FragmentActivity activity, File file) {
        if (!PageNavigator.ensureLoggedIn(activity)) {
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The FileProvider authority is the app's package name plus ".provider".
        // FileProvider.getUriForFile throws IllegalArgumentException when the file lies outside
        // the paths configured for that authority, and nothing here catches it.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile((Application) AppContext.appContext, AppContext.appContext.getPackageName() + ".provider", file));
        IntentUtils.startActivityForResult(11005, activity, intent);
    }

    /**
     * The third parameter is the request code used by every launch below. A first attempt uses a
     * gallery-specific pick action. Any exception thrown in that try, from the settings read or
     * from the launch, falls into the fallback chain chosen by limitCount. When the last fallback
     * also throws, the exception is swallowed and no screen opens, so the caller gets no result
     * callback.
     */
    public static void openImagePicker(FragmentActivity activity, int limitCount, int RC_CODE_LIMIT_ONE) {
        if (!PageNavigator.ensureLoggedIn(activity)) {
            return;
        }
        try {
            BaseSpAgent sp = SpManager.getSystemSettings();
            // The flag key ends in Build.MODEL, so the stored flag applies per device model. A
            // true value on one model does not affect other models. This method only reads it.
            String key_faild = "picture_selector_of_iqoo_mult_failed_" + Build.MODEL;
            Intent intent;
            // When the per-model flag is set, the single-item pick action is used and no limit is
            // sent. Otherwise the multi-pick action carries limitCount under get-multi-limit.
            if (sp.getBoolean(key_faild)) {
                intent = new Intent();
                intent.setAction("com.vivo.gallery.ACTION_PICK");
            } else {
                intent = new Intent();
                intent.setAction("com.vivo.gallery.ACTION_PICK_MULTI");
                //选择多个
                intent.putExtra("get-multi-limit", limitCount);
            }
            intent.setType("image/*");
            IntentUtils.startActivityForResult(RC_CODE_LIMIT_ONE, activity, intent);
        } catch (Exception e) {
            // Chooses the fallback by the requested count. For example, limitCount 9 takes the
            // multi-select chain, while 1 or 0 takes the single-select chain.
            if (limitCount > 1) {
                //选择多个
                try {
                    // MediaStore.ACTION_PICK_IMAGES is the system photo picker.
                    // EXTRA_PICK_IMAGES_MAX together with EXTRA_ALLOW_MULTIPLE asks for up to
                    // limitCount images. If this launch throws, the generic ACTION_PICK below is
                    // tried with the same extras.
                    Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
                    intent.putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, limitCount);
                    intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                    intent.setType("image/*");
                    IntentUtils.startActivityForResult(RC_CODE_LIMIT_ONE, activity, intent);
                } catch (Exception ee) {
                    try {
                        // Last multi-select attempt: a generic pick over external image media. A
                        // failure here is swallowed with no further attempt.
                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        intent.putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, limitCount);
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
                        IntentUtils.startActivityForResult(RC_CODE_LIMIT_ONE, activity, intent);
                    } catch (Exception eee) {
                    }
                }
            } else if (ensureLoggedIn(activity)) {
                //选择单个
                try {
                    Intent intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
                    intent.setType("image/*");
                    IntentUtils.startActivityForResult(RC_CODE_LIMIT_ONE, activity, intent);
                } catch (Exception ee) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        // Aims ACTION_PICK at one specific gallery component by package and class
                        // name. When that component cannot be launched, the next catch retries
                        // without a component, letting any app that handles the pick respond.
                        intent.setClassName("com.vivo.gallery", "com.android.gallery3d.app.Gallery");
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        IntentUtils.startActivityForResult(RC_CODE_LIMIT_ONE, activity, intent);
                    } catch (Exception eee) {
                        //如果没装vivo相册，则用系统的
                        try {
                            Intent intent = new Intent(Intent.ACTION_PICK, null);
                            intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                            IntentUtils.startActivityForResult(RC_CODE_LIMIT_ONE, activity, intent);
                        } catch (Exception eeee) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Passes the hint as extra_json_data and always sends an empty forward module, because this
     * method takes no module parameter.
     */
    public static void openSearch(FragmentActivity fragmentActivity
            , String hint
            , String forwardPage
    ) {

        if (ActivityUtils.isInvalid(fragmentActivity)) {
            return;
        }
        int MODE_DEFAULT = SearchNewActivity.MODE_DEFAULT;
        Intent intent = new Intent(fragmentActivity, SearchNewActivity.class);
        intent.putExtra("extra_json_data", hint);
        intent.putExtra("extra_forward_page", forwardPage);
        intent.putExtra("extra_forward_module", "");
        fragmentActivity.startActivity(intent);
    }

    /**
     * Opens the message center. It is started with activity.startActivity directly rather than
     * IntentUtils.startIntent.
     */
    public static void openMessages(Activity activity, String forwardPage, String forwardModule) {
        if (ActivityUtils.isInvalid(activity)) {
            return;
        }
        int DEFAULT_FRAGMENT_TYPE = MessageActivity.DEFAULT_FRAGMENT_TYPE;
        Intent intent = new Intent(activity, MessageActivity.class);
        intent.putExtra("extra_forward_page", forwardPage);
        intent.putExtra("extra_forward_module", forwardModule);
        activity.startActivity(intent);
    }

    /**
     * Opens the system-notification list. It has the same guard and forward extras as the other
     * message screens.
     */
    public static void openSystemNotifications(Activity activity, String forwardPage, String forwardModule) {
        if (ActivityUtils.isInvalid(activity)) {
            return;
        }
        int DEFAULT_FRAGMENT_TYPE = MessageNotifySystemActivity.defaultType;
        Intent intent = new Intent(activity, MessageNotifySystemActivity.class);
        intent.putExtra("extra_forward_page", forwardPage);
        intent.putExtra("extra_forward_module", forwardModule);
        activity.startActivity(intent);
    }

    /**
     * Opens the praise-notification list. It is started with activity.startActivity after the
     * validity check.
     */
    public static void openPraiseNotifications(Activity activity, String forwardPage, String forwardModule) {
        if (ActivityUtils.isInvalid(activity)) {
            return;
        }
        int DEFAULT_FRAGMENT_TYPE = MessageNotifyPraiseActivity.DEFAULT_FRAGMENT_TYPE;
        Intent intent = new Intent(activity, MessageNotifyPraiseActivity.class);
        intent.putExtra("extra_forward_page", forwardPage);
        intent.putExtra("extra_forward_module", forwardModule);
        activity.startActivity(intent);
    }

    /**
     * Opens the reply-or-mention notification list. It uses the same forward-extra keys as the
     * other message screens.
     */
    public static void openReplyAtNotifications(Activity activity, String forwardPage, String forwardModule) {
        if (ActivityUtils.isInvalid(activity)) {
            return;
        }
        int DEFAULT_FRAGMENT_TYPE = MessageNotifyReplyOrAtActivity.defaultType;
        Intent intent = new Intent(activity, MessageNotifyReplyOrAtActivity.class);
        intent.putExtra("extra_forward_page", forwardPage);
        intent.putExtra("extra_forward_module", forwardModule);
        activity.startActivity(intent);
    }

    /**
     * A uid of zero or below returns without launching. roomId and userName are passed unchecked,
     * and the forward module is always empty.
     */
    public static void openPrivateMessage(Activity activity, int mUid, int roomId, String userName, String forwardPage) {
        if (ActivityUtils.isInvalid(activity)) {
            return;
        }
        if (mUid <= 0) {
            return;
        }
        int DEFAULT_FRAGMENT_TYPE = MessagePrivateActivity.DEFAULT_VALUE;
        Intent intent = new Intent(activity, MessagePrivateActivity.class);
        intent.putExtra("private_message_uid", mUid);
        intent.putExtra("private_message_room_id", roomId);
        intent.putExtra("private_message_username", userName);
        intent.putExtra("extra_forward_page", forwardPage);
        intent.putExtra("extra_forward_module", "");
        activity.startActivity(intent);
    }

    /**
     * Converts parentId to a string with StringUtils.toStringSafe and leaves intent building to
     * ProtocolDetailActivity.launch.
     */
    public static void openProtocolDetail(FragmentActivity activity, int parentId) {
        if (ActivityUtils.isInvalid(activity)) {
            return;
        }
        ProtocolDetailActivity.launch(activity, StringUtils.toStringSafe(parentId));
    }

    /**
     * Brings the user to the main screen at a given page. If a valid main activity already exists
     * in the stack, it is reused: every activity after it in the stack list is finished and its
     * fragment is told to switch pages. Only when none is found is a new main activity started.
     * hisType is used only on the reuse path.
     */
    public static void openMainPage(
            Activity activity
            , int pageHomePosition
            , int hisType
            , String forwardPage
            , String forwardModule) {
        if (ActivityUtils.isInvalid(activity)) {
            return;
        }
        boolean hasActivity = false;
        IQOONewMainActivity isExistMainActivity = null;
        int loc = 0;
        // Walks the stack list by index and stops at the first entry that is non-null, valid and a
        // main activity. That entry's index is kept in loc.
        ArrayList<Activity> activityArray = ActivityStackManager.copyActivities();
        ///去掉 重合的页面，只保留一个页面
        if (CollectionUtils.isEmptyCollection(activityArray) == false) {
            int size = CollectionUtils.sizeOf(activityArray);
            for (int i = 0; i < size; i++) {
                Activity a = activityArray.get(i);
                if (a != null) {
                    if (!ActivityUtils.isInvalid(a)) {
                        boolean bb = a instanceof IQOONewMainActivity;
                        if (bb) {
                            isExistMainActivity = (IQOONewMainActivity) a;
                            loc = i;
                            break;
                        }
                    }
                }
            }
        }


        if (isExistMainActivity != null) {
            //代表是主页面在堆栈中过滤到了
            hasActivity = true;
            // Finishes every entry after loc, whatever its type. For example, with [Main, Detail,
            // Search] loc is 0, so Detail and Search are finished and Main stays.
            int startPostion = loc + 1;
            int size = CollectionUtils.sizeOf(activityArray);
            for (int i = startPostion; i < size; i++) {
                Activity a = activityArray.get(i);
                ActivityUtils.finishActivity(a);
            }
            //跳到页面
            IQOONewMainFragment iqooMainFragment = (IQOONewMainFragment) isExistMainActivity.fragment;
            if (iqooMainFragment != null) {
                iqooMainFragment.toPageIndex(pageHomePosition, hisType);
            }
        }

        // No reusable main activity was found, so a new one starts. Here pageHomePosition goes out
        // as main_index and hisType is not sent.
        if (!hasActivity) {
            int TYPE_DEFAULT_MAIN = IQOONewMainActivity.DEFAULT_MAIN_INDEX;
            Intent intent = new Intent(activity, IQOONewMainActivity.class);
            intent.putExtra("main_index", pageHomePosition);
            intent.putExtra("extra_forward_page", forwardPage);
            intent.putExtra("extra_forward_module", forwardModule);
            activity.startActivity(intent);
        }
    }

    /**
     * Wraps the data string with StringUtils.toStringSafe before storing it as extra_json_data.
     * The forward extras are attached as usual.
     */
    public static void openSpecialThread(Activity activity, String currentData, String forwardPage, String forwardModule) {
        if (ActivityUtils.isInvalid(activity)) {
            return;
        }
        int TYPE = SpecialThreadActivity.DEFAULT_TYPE;
        Intent intent = new Intent(activity, SpecialThreadActivity.class);
        intent.putExtra("extra_json_data", StringUtils.toStringSafe(currentData));
        intent.putExtra("extra_forward_page", forwardPage);
        intent.putExtra("extra_forward_module", forwardModule);
        IntentUtils.startIntent(activity, intent);
    }

    /**
     * type 1 builds a LotteryAutoActivity intent and type 2 a LotteryAutoHalfActivity intent. Any
     * other type returns without launching. requestCode 100 means a plain start; any other value,
     * for example 2001, launches for a result with that code.
     */
    public static void openLotteryAuto(Activity activity, int threadId, int type, int requestCode, String forwardPage, String forwardModule) {
        if (ActivityUtils.isInvalid(activity)) {
            return;
        }
        Intent intent = null;
        if (type == 1) {
            intent = LotteryAutoActivity.createIntent(threadId, activity, forwardPage, forwardModule);
        } else if (type == 2) {
            intent = LotteryAutoHalfActivity.createIntent(threadId, activity, forwardPage, forwardModule);
        } else {
            return;
        }

        if (requestCode == 100) {
            IntentUtils.startIntent(activity, intent);
        } else {
            IntentUtils.startActivityForResult(requestCode, activity, intent);
        }
    }

    /**
     * Gets its intent from ThreadFormJoinActivity.createIntent. It uses the same rule as the
     * lottery launcher: requestCode 100 starts normally, and any other code starts for a result.
     */
    public static void openThreadFormJoin(Activity activity, int id, int requestCode, String forwardPage, String forwardModule) {
        if (ActivityUtils.isInvalid(activity)) {
            return;
        }
        Intent intent = ThreadFormJoinActivity.createIntent(id, activity, forwardPage, forwardModule);
        if (requestCode == 100) {
            IntentUtils.startIntent(activity, intent);
        } else {
            IntentUtils.startActivityForResult(requestCode, activity, intent);
        }
    }

    /**
     * Sends the id under active_id plus the forward extras. It is started through
     * IntentUtils.startIntent.
     */
    public static void openActiveJoin(Activity activity, int id, String forwardPage, String forwardModule) {
        if (ActivityUtils.isInvalid(activity)) {
            return;
        }

        int TYPE_COLLECT = ActiveJoinActivity.DEFAULT_VALUE;
        Intent intent = new Intent(activity, ActiveJoinActivity.class);
        intent.putExtra("active_id", id);
        intent.putExtra("extra_forward_page", forwardPage);
        intent.putExtra("extra_forward_module", forwardModule);
        IntentUtils.startIntent(activity, intent);
    }

    /**
     * Requires a valid activity and then a login. When there is no valid token, ensureLoggedIn
     * starts the token request and the form is not opened.
     */
    public static void openAllianceJoinForm(
            Activity activity
            , int id
            , String forwardPage
            , String forwardModule) {

        if (ActivityUtils.isInvalid(activity)) {
            return;
        }

        if (!PageNavigator.ensureLoggedIn(activity)) {
            return;
        }

        int TYPE = UniversiteAllianceJoinFormActivity.DEFAULT_ALLIANCE_ID;
        Intent intent = new Intent(activity, UniversiteAllianceJoinFormActivity.class);
        intent.putExtra("alliance_id", id);
        intent.putExtra("extra_forward_page", forwardPage);
        intent.putExtra("extra_forward_module", forwardModule);
        IntentUtils.startIntent(activity, intent);

    }

    /**
     * Sends the cup id under iqoo_cup_id. A null context returns without launching.
     */
    public static void openCupJoinCreate(
            int iqooCupId,
            Context context,
            String forwardPage,
            String forwardModule) {
        if (null == context) {
            return;
        }
        int TYPE = CupJoinCreateActivity.defaultCupId;
        Intent intent = new Intent(context, CupJoinCreateActivity.class);
        intent.putExtra("iqoo_cup_id", iqooCupId);
        intent.putExtra("extra_forward_page", forwardPage);
        intent.putExtra("extra_forward_module", forwardModule);
        IntentUtils.startIntent(context, intent);
    }

    /**
     * Sends the product id under the camel-case key productId. The forward extras travel with it.
     */
    public static void openNewProductDetail(
            int productId,
            Context context,
            String forwardPage,
            String forwardModule) {
        if (null == context) {
            return;
        }
        int NEW_PRODUCT_DETAIL_TAB_DEFAULT = NewProductDetailTabActivity.DEFAULT_TAB;
        Intent intent = new Intent(context, NewProductDetailTabActivity.class);
        intent.putExtra("productId", productId);
        intent.putExtra("extra_forward_page", forwardPage);
        intent.putExtra("extra_forward_module", forwardModule);
        IntentUtils.startIntent(context, intent);
    }

    /**
     * Sends only the enter value, under extra_key_recommend_enter. No forward extras are attached.
     */
    public static void openRecommendUsers(
            Activity activity,
            int enter) {
        if (ActivityUtils.isInvalid(activity)) {
            return;
        }
        int TYPE = RecommendUserActivity.ENTER_DEFAULT;
        Intent intent = new Intent(activity, RecommendUserActivity.class);
        intent.putExtra("extra_key_recommend_enter", enter);
        IntentUtils.startIntent(activity, intent);
    }

    /**
     * Opens the topic tabs with only the two forward extras.
     */
    public static void openTopicTab(
            Activity activity
            , String forwardPage
            , String forwardModule) {
        if (ActivityUtils.isInvalid(activity)) {
            return;
        }
        int TYPE = TopicTabActivity.TYPE_DEFAULT;
        Intent intent = new Intent(activity, TopicTabActivity.class);
        intent.putExtra("extra_forward_page", forwardPage);
        intent.putExtra("extra_forward_module", forwardModule);
        IntentUtils.startIntent(activity, intent);

    }

    /**
     * The topic id is boxed to Long and turned into a string before being stored as
     * extra_json_data. The receiving screen gets text there, not an int.
     */
    public static void openTopicThread(
            Activity activity
            , int topicId
            , String forwardPage
            , String forwardModule) {
        if (ActivityUtils.isInvalid(activity)) {
            return;
        }
        int TOPIC_THREAD_TYPE = TopicThreadActivity.TYPE_DEFAULT;
        Intent intent = new Intent(activity, TopicThreadActivity.class);
        intent.putExtra("extra_json_data", StringUtils.toStringSafe(Long.valueOf(topicId)));
        intent.putExtra("extra_forward_page", forwardPage);
        intent.putExtra("extra_forward_module", forwardModule);
        IntentUtils.startIntent(activity, intent);

    }

    /**
     * The tab index goes out as extra_key_index. It is started with activity.startActivity
     * directly.
     */
    public static void openLotteryTab(
            Activity activity
            , int index
            , String forwardPage
            , String forwardModule) {
        if (ActivityUtils.isInvalid(activity)) {
            return;
        }
        int LOTTERY_TAB_DEFAULT = LotteryTabActivity.DEFAULT_TAB_INDEX;
        Intent intent = new Intent(activity, LotteryTabActivity.class);
        intent.putExtra("extra_key_index", index);
        intent.putExtra("extra_forward_page", forwardPage);
        intent.putExtra("extra_forward_module", forwardModule);
        activity.startActivity(intent);

    }

    /**
     * Opens the selected-special list with only the forward extras.
     */
    public static void openSelectedSpecial(
            Activity activity
            , String forwardPage
            , String forwardModule) {
        if (ActivityUtils.isInvalid(activity)) {
            return;
        }
        int TYPE = SelectedSpecialActivity.DEFAULT_TYPE;
        Intent intent = new Intent(activity, SelectedSpecialActivity.class);
        intent.putExtra("extra_forward_page", forwardPage);
        intent.putExtra("extra_forward_module", forwardModule);
        IntentUtils.startIntent(activity, intent);
    }

    /**
     * Builds the thread-details intent by hand. thread_type 2 selects lookup by feedback_id,
     * reply_tag is true, and the push id and image index are both 0.
     */
    public static void openFeedbackThreadDetails(
            FragmentActivity activity, int feedBackId
            , String forwardPage
    ) {
        if (ActivityUtils.isInvalid(activity)) {
            return;
        }
        int TYPE_NORMAL = ThreadDetailsActivity.TYPE_NORMAL;
        Intent intent = new Intent(activity, ThreadDetailsActivity.class);
        //查帖子详情类型
        intent.putExtra("thread_type", 2);
        intent.putExtra("feedback_id", feedBackId);
        intent.putExtra("reply_tag", true);
        intent.putExtra("extra_forward_page", forwardPage);
        intent.putExtra("extra_forward_module", "");
        intent.putExtra("extra_push_id", 0);
        intent.putExtra("image_index", 0);
        IntentUtils.startIntent(activity, intent);
    }


    /**
     * Same hand-built intent, but thread_type 0 selects lookup by thread_id.
     * BaseUIActivity.prepareLaunch is called before the intent is created and started.
     */
    public static void openThreadDetailsById(
            FragmentActivity activity, int threadId
            , String forwardPage
    ) {
        if (ActivityUtils.isInvalid(activity)) {
            return;
        }
        int TYPE_NORMAL = ThreadDetailsActivity.TYPE_NORMAL;
        BaseUIActivity.prepareLaunch();
        Intent intent = new Intent(activity, ThreadDetailsActivity.class);
        //查帖子详情类型
        intent.putExtra("thread_type", 0);
        intent.putExtra("thread_id", threadId);
        intent.putExtra("reply_tag", true);
        intent.putExtra("extra_forward_page", forwardPage);
        intent.putExtra("extra_forward_module", "");
        intent.putExtra("image_index", 0);
        intent.putExtra("extra_push_id", 0);
        IntentUtils.startIntent(activity, intent);
    }

    /**
     * Opens the exchange-record screen with no extras after the validity check.
     */
    public static void openExchangeRecord(FragmentActivity activity) {
        if (ActivityUtils.isInvalid(activity)) {
            return;
        }
        int TYPE_EXCHANGE_RECORD = ExchangeRecordActivity.defaultId;
        Intent intent = activity == null ? null : new Intent(activity, ExchangeRecordActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Opens the prize screen with both forward extras set to empty strings.
     */
    public static void openMyPrize(Activity activity) {
        if (ActivityUtils.isInvalid(activity)) {
            return;
        }
        int MY_PRIZE_FRAGMENT_DEFAUT = NewMyPrizeActivity.DEFAULT_TYPE;
        Intent intent = new Intent(null == activity ? (Application) AppContext.appContext : activity, NewMyPrizeActivity.class);
        intent.putExtra("extra_forward_page", "");
        intent.putExtra("extra_forward_module", "");
        activity.startActivity(intent);
    }

    /**
     * A uid of zero or below is ignored. If uid matches the stored user id, the main page opens at
     * position 3 with hisType -1 instead of a profile; otherwise HisCenterActivity.launch opens
     * that user. For example, with a stored id of 1001, uid 1001 goes to the main page and uid
     * 2002 goes to the other user's center.
     */
    public static void openUserCenter(Activity activity, int uid, String pageSource, String forwardModule) {
        if (ActivityUtils.isInvalid(activity)) {
            return;
        }
        if (uid <= 0) {
            return;
        }
        int myUid = SpManager.getUserSettings().getUserId();
        if (uid == myUid) {
            openMainPage(activity, 3, -1, pageSource, forwardModule);
        } else {
            HisCenterActivity.launch(activity, uid);
        }
    }

    /**
     * Opens this app's detail page in a store app, and only when UiUtils.isAppInstalled finds that
     * store's package. setPackage limits resolution to the store. NEW_TASK with CLEAR_TOP starts
     * it in its own task and clears any activities above an existing instance.
     */
    public static void openUserCenterAlias(FragmentActivity activity
    ) {
        if (!UiUtils.isAppInstalled("com.evmerel.appstore")) {
            return;
        }
        //跳转应用商店中本应用的详情页
        Intent intent = new Intent();
        intent.setData(Uri.parse("vivomarket://details?id=" + activity.getPackageName() + "&th_name=self_update"));
        intent.setPackage("com.evmerel.appstore");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    /**
     * Sends the user id and medal index under their extra keys with the forward strings. A null
     * context returns without launching.
     */
    public static void openMyMedal(int userId, int medalIndex,
                                   Context ctx,
                                   String forward, String forwardModule) {
        if (null == ctx) {
            return;
        }
        int TYPE_MEDAL = MyMedalActivity.DEFAULT_INT;
        Intent intent = new Intent(ctx, MyMedalActivity.class);
        intent.putExtra("extra_user_id", userId);
        intent.putExtra("extra_key_medal_index", medalIndex);
        intent.putExtra("extra_forward_page", forward);
        intent.putExtra("extra_forward_module", forwardModule);
        IntentUtils.startIntent(ctx, intent);
    }

    /**
     * Builds BrowserPicImpl entries from the two raw lists and serialises them to JSON for
     * extra_json_data. showPos goes out as browse_index, the picture shown first.
     */
    public static void openPicBrowseFromImages(
            Activity activity
            , List imgs
            , List images
            , int showPos) {
        if (ActivityUtils.isInvalid(activity)) {
            return;
        }
        List<BrowserPicImpl> data = BrowserPicImpl.createBrowserPicListDatas_Image(imgs, images);
        int TYPE_DEFAULT = PicBrowseActivity.DEFAULT_INDEX;
        Intent intent = new Intent(activity, PicBrowseActivity.class);
        intent.putExtra("extra_json_data", JsonUtils.toJson(data, false));
        intent.putExtra("browse_index", showPos);
        activity.startActivity(intent);

    }

    /**
     * Same as the image-list variant, but the entries are built from a URL list through
     * createBrowserPicListDatas_Url.
     */
    public static void openPicBrowseFromUrls(
            FragmentActivity activity,
            List urls
            , int showPos) {
        if (ActivityUtils.isInvalid(activity)) {
            return;
        }
        List<BrowserPicImpl> data = BrowserPicImpl.createBrowserPicListDatas_Url(urls);
        int TYPE_DEFAULT = PicBrowseActivity.DEFAULT_INDEX;
        Intent intent = new Intent(activity, PicBrowseActivity.class);
        intent.putExtra("extra_json_data", JsonUtils.toJson(data, false));
        intent.putExtra("browse_index", showPos);
        activity.startActivity(intent);

    }

    /**
     * Intent building is left to ThreadDetailsActivity.createFeedbackIntent. threadId goes in the
     * first id slot and zeros in the next two int slots.
     */
    public static void openThreadDetailsFromReference(
            Activity activity, int threadId
            , String forwardPage
            , String forwardModule) {
        if (ActivityUtils.isInvalid(activity)) {
            return;
        }
        IntentUtils.startIntent(activity, ThreadDetailsActivity.createFeedbackIntent(activity, threadId, 0, 0, forwardPage, forwardModule));
    }

    /**
     * Like the reference variant, but forumId fills the second int slot and the forward module is
     * empty.
     */
    public static void openThreadDetailsFromReferencePage(
            FragmentActivity activity, int threadId, int forumId
            , String forwardPage) {
        if (ActivityUtils.isInvalid(activity)) {
            return;
        }
        IntentUtils.startIntent(activity, ThreadDetailsActivity.createFeedbackIntent(activity, threadId, forumId, 0, forwardPage, ""));
    }


    /**
     * Uses createActiveIntent with threadId and zeros for the two int arguments that follow.
     */
    public static void openThreadDetailsByIdAlt(
            Activity activity, int threadId
            , String forwardPage
            , String forwardModule
    ) {
        if (ActivityUtils.isInvalid(activity)) {
            return;
        }
        IntentUtils.startIntent(activity, ThreadDetailsActivity.createActiveIntent(activity, threadId, 0, 0, forwardPage, forwardModule));
    }

    /**
     * Uses createNormalIntent with threadId and forumId followed by two zeros. The module is
     * empty.
     */
    public static void openThreadDetailsByPageId(FragmentActivity activity,
                                                 int threadId, int forumId,
                                                 String forwardPage) {
        if (ActivityUtils.isInvalid(activity)) {
            return;
        }
        IntentUtils.startIntent(activity, ThreadDetailsActivity.createNormalIntent(activity, threadId, forumId, 0, 0, forwardPage, ""));
    }

    /**
     * Like the page-id variant, but uses createActiveIntent, with forumId in its second slot.
     */
    public static void openThreadDetailsByPageIdAlt(FragmentActivity activity,
                                                    int threadId, int forumId,
                                                    String forwardPage) {
        if (ActivityUtils.isInvalid(activity)) {
            return;
        }
        IntentUtils.startIntent(activity, ThreadDetailsActivity.createActiveIntent(activity, threadId, forumId, 0, forwardPage, ""));
    }

    /**
     * Passes feedbackId and replyId as the first two ints to createFeedbackIntent, with 0 after
     * them.
     */
    public static void openFeedbackThreadDetail(FragmentActivity activity,
                                                int feedbackId, int replyId,
                                                String forwardPage) {
        if (ActivityUtils.isInvalid(activity)) {
            return;
        }
        IntentUtils.startIntent(activity, ThreadDetailsActivity.createFeedbackIntent(activity, feedbackId, replyId, 0, forwardPage, ""));
    }

    /**
     * position fills the fourth int slot of createNormalIntent. For example, position 5 gives
     * (threadId, 0, 0, 5).
     */
    public static void openThreadDetailsAtPosition(FragmentActivity activity,
                                                   int threadId, int position,
                                                   String forwardPage) {
        if (ActivityUtils.isInvalid(activity)) {
            return;
        }
        IntentUtils.startIntent(activity, ThreadDetailsActivity.createNormalIntent(activity, threadId, 0, 0, position, forwardPage, ""));
    }

    /**
     * Returns true only when LoginTokenManager.hasValidToken holds. A null activity returns false
     * without prompting. Otherwise the token request starts, only for a valid activity, and false
     * is returned at once without waiting. Whatever follows the request is left to
     * ForwardingListener.
     */
    public static boolean ensureLoggedIn(Activity activity) {
        if (activity == null) {
            return false;
        }
        if (LoginTokenManager.hasValidToken()) {
            return true;
        } else {
            //未登录
            if (!ActivityUtils.isInvalid(activity)) {
                LoginTokenManager.getToken(activity, new ForwardingListener());
            }
            return false;
        }
    }

    /**
     * The only createNormalIntent caller here that passes its own last argument, source2; the
     * other variants pass an empty string.
     */
    public static void openThreadDetailsByTag(
            Activity activity, int threadId
            , String forwardPage
            , String source2
    ) {
        if (ActivityUtils.isInvalid(activity)) {
            return;
        }
        IntentUtils.startIntent(activity, ThreadDetailsActivity.createNormalIntent(activity, threadId, 0, 0, 0, forwardPage, source2));
    }

    /**
     * Requires a valid activity and then a login before opening the sign calendar with no extras.
     */
    public static void openSignCalendar(Activity activity) {
        if (ActivityUtils.isInvalid(activity)) {
            return;
        }
        if (!PageNavigator.ensureLoggedIn(activity)) {
            return;
        }
        int TYPE_DEFAULT = NewSignCalendarActivity.DEFAULT_TYPE;
        IntentUtils.startIntent(activity, new Intent(activity, NewSignCalendarActivity.class));
    }

    /**
     * Has no null or validity check before building the intent and starting it through
     * IntentUtils.
     */
    public static void openSixthAnniversCreateCard(FragmentActivity fragmentActivity) {
        int TYPE_DEFAULT = SixthAnniversCreateCardActivity.DEFAULT_FORM_ID;
        IntentUtils.startIntent(fragmentActivity, new Intent(fragmentActivity, SixthAnniversCreateCardActivity.class));
    }

    /**
     * After the validity and login checks, modulePageWhere goes out as tagTo with the forward
     * extras.
     */
    public static void openSignDrawTask(Activity activity, int modulePageWhere, String forwardPage, String forwardModule) {
        if (ActivityUtils.isInvalid(activity)) {
            return;
        }
        if (!PageNavigator.ensureLoggedIn(activity)) {
            return;
        }
        int TYPE_DEFAULT = SignDrawTaskActivity.defaultTagTo;
        Intent intent = null;
        if (null == activity) {
            intent = null;
        } else {
            intent = new Intent(activity, SignDrawTaskActivity.class);
            intent.putExtra("extra_forward_page", forwardPage);
            intent.putExtra("extra_forward_module", forwardModule);
            intent.putExtra("tagTo", modulePageWhere);
        }
        activity.startActivity(intent);
    }

    /**
     * Like the create-card launcher, it builds and starts the intent with no guard.
     */
    public static void openSixthAnniversUsers(Activity activity) {
        int TYPE_DEFAULT = SixthAnniversUsersActivity.DEFAULT_INDEX;
        IntentUtils.startIntent(activity, new Intent(activity, SixthAnniversUsersActivity.class));
    }

    /**
     * Sends the goods id under goods_id. A null context returns without launching.
     */
    public static void openGoodDetail(Context context, int goodsId) {
        if (null == context) {
            return;
        }
        int TYPE_DEFAULT = GoodDetailActivity.defaultGoodsId;
        final Intent intent = new Intent(context, GoodDetailActivity.class);
        intent.putExtra("goods_id", goodsId);
        IntentUtils.startIntent(context, intent);
    }

    /**
     * Overload for an order: orderId is passed with an address id of 0, and
     * MyReceiveAddressActivity.createIntent builds the intent.
     */
    public static void openReceiveAddressEdit(Context context, String goodsId, String orderId,
                                              String userSign, String forwardFrom) {
        if (null == context) {
            return;
        }
        Intent intent = MyReceiveAddressActivity.createIntent(context, goodsId, orderId, 0, forwardFrom, userSign);
        context.startActivity(intent);
    }

    /**
     * Overload for one saved address: the order id is an empty string and receiveAddressId is
     * passed. Both overloads start with context.startActivity.
     */
    public static void openReceiveAddressEdit(Context context, String goodsId, int receiveAddressId,
                                              String userSign, String forwardFrom) {
        if (null == context) {
            return;
        }
        Intent intent = MyReceiveAddressActivity.createIntent(context, goodsId, "", receiveAddressId, forwardFrom, userSign);
        context.startActivity(intent);
    }

    /**
     * Opens the feedback screen with the two forward extras after the validity check.
     */
    public static void openFeedback(Activity act, String forwardPage, String forwardModule) {
        if (ActivityUtils.isInvalid(act)) {
            return;
        }

        int FEEDBACK_TYPE = FeedBackActivity.TYPE_DEFAULT;
        Intent intent = new Intent(act, FeedBackActivity.class);
        intent.putExtra("extra_forward_page", forwardPage);
        intent.putExtra("extra_forward_module", forwardModule);
        IntentUtils.startIntent(act, intent);
    }

    /**
     * Convenience entry that forwards to openThreadPublish with a null topic and a null plate
     * item. Every other argument is unchanged.
     */
    public static void openThreadPublishWithDefaults(
            Activity activity
            , ThreadType threadType
            , int specialCategoryId
            , int reservedCount
            , int reservedIndex
            , boolean WeightnessEnabled
            , boolean editMode
            , String forwardPage
            , String forwardModule) {
        openThreadPublish(activity, threadType, specialCategoryId, null, reservedCount, null,
                reservedIndex, WeightnessEnabled, editMode, forwardPage, forwardModule);
    }

    /**
     * Routes to one of three publish screens. TYPE_FEEDBACK goes to the feedback screen with only
     * editMode set. Any other type becomes the mini type when specialCategoryId is positive. Each
     * route serialises a ThreadPublishInfo to JSON as extra_json_data.
     */
    public static void openThreadPublish(Activity activity
            , ThreadType threadType
            , int specialCategoryId
            , SelectorTopicInfo topicInfo
            , int reservedCount
            , PlateItem lastMainPlateItem
            , int reservedIndex
            , boolean WeightnessEnabled
            , boolean editMode
            , String forwardPage
            , String forwardModule) {
        if (ActivityUtils.isInvalid(activity)) {
            return;
        }
        // The feedback check comes before the category override, so a feedback publish ignores
        // specialCategoryId, topic, plate and reserved values.
        if (threadType == ThreadType.TYPE_FEEDBACK) {
            ThreadPublishInfo feedbackPublishInfo = ThreadPublishInfo.createWithType(threadType);
            feedbackPublishInfo.editMode = editMode;
            int TYPE_FEEDBACK = ThreadPublishOfFeedbackActivity.FLAGS;
            Intent intent = new Intent(activity, ThreadPublishOfFeedbackActivity.class);
            intent.putExtra("extra_json_data", JsonUtils.toJson(feedbackPublishInfo, false));
            intent.putExtra("extra_forward_page", forwardPage);
            intent.putExtra("extra_forward_module", forwardModule);
            IntentUtils.startIntent(activity, intent);
        } else {
            // A positive category id forces the mini screen whatever type was passed. For example,
            // a normal type with specialCategoryId 7 is switched to TYPE_NORMAL_SUB_MINI.
            if (specialCategoryId > 0) {
                threadType = ThreadType.TYPE_NORMAL_SUB_MINI;
            }
            ThreadPublishInfo baseInfo = ThreadPublishInfo.createWithType(threadType);
            if (threadType == ThreadType.TYPE_NORMAL_SUB_MINI) {
                baseInfo.specialCategoryId = specialCategoryId;
                baseInfo.topicInfo = topicInfo;
                baseInfo.reservedCount = reservedCount;
                baseInfo.plateItem = lastMainPlateItem;
                baseInfo.reservedIndex = reservedIndex;
                // justThreadModes turns on if any one input is set: the flag, a topic, a positive
                // count, a plate item or a positive index. With the flag false, both objects null
                // and both numbers 0, it stays false.
                boolean shouldMiniEnable = WeightnessEnabled
                        || topicInfo != null
                        || reservedCount > 0
                        || lastMainPlateItem != null
                        || reservedIndex > 0;
                baseInfo.justThreadModes = shouldMiniEnable;
                // Edit mode is forced on whenever a category id was given. In the
                // specialCategoryId 7 example it is true even with editMode false.
                baseInfo.editMode = (editMode || specialCategoryId > 0);
                int TYPE_DEFAULT = ThreadPublishOfMiniActivity.FLAGS;
                Intent intent = new Intent(activity, ThreadPublishOfMiniActivity.class);
                intent.putExtra("extra_json_data", JsonUtils.toJson(baseInfo, false));
                intent.putExtra("extra_forward_page", forwardPage);
                intent.putExtra("extra_forward_module", forwardModule);
                IntentUtils.startIntent(activity, intent);
            } else {
                baseInfo.topicInfo = topicInfo;
                baseInfo.reservedCount = reservedCount;
                baseInfo.plateItem = lastMainPlateItem;
                baseInfo.reservedIndex = reservedIndex;
                // Same justThreadModes rule as the mini branch. This branch has no category id to
                // store, and editMode is taken as passed.
                boolean shouldNormalEnable = WeightnessEnabled
                        || topicInfo != null
                        || reservedCount > 0
                        || lastMainPlateItem != null
                        || reservedIndex > 0;
                baseInfo.justThreadModes = shouldNormalEnable;
                baseInfo.editMode = editMode;
                int TYPE_NORMAL = ThreadPublishOfNormalActivity.FLAGS;
                Intent intent = new Intent(activity, ThreadPublishOfNormalActivity.class);
                intent.putExtra("extra_json_data", JsonUtils.toJson(baseInfo, false));
                intent.putExtra("extra_forward_page", forwardPage);
                intent.putExtra("extra_forward_module", forwardModule);
                IntentUtils.startIntent(activity, intent);
            }
        }
    }

    /**
     * Starts a blank mini publish: category, counts and index are 0, topic and plate are null, and
     * both flags are false.
     */
    public static void openMiniThreadPublish(Activity activity, String forwardPage, String forwardModule) {
        openThreadPublish(activity, ThreadType.TYPE_NORMAL_SUB_MINI, 0, null, 0, null, 0, false, false, forwardPage, forwardModule);
    }

    /**
     * Starts the feedback publish screen. Only editMode and the forward strings take effect in
     * that branch.
     */
    public static void openFeedbackPublish(Activity activity, boolean editMode, String forwardPage, String forwardModule) {
        openThreadPublish(activity, ThreadType.TYPE_FEEDBACK, 0, null, 0, null, 0, false, editMode, forwardPage, forwardModule);
    }
}
