/*
 * Drives the profile tab of the main screen for a logged-in user: it binds the header, counters,
 * medal grid, level bar, phone-verification badge and quick-entry grid from four network calls.
 * initData runs those calls once per login, guarded by dataRequested. onResume re-fetches user
 * info, level and medals on every later resume. A logout event clears the guard, and login or
 * token-check events run the load again. Taps go through one shared click agent that opens other
 * pages. The background-change flow runs from a source dialog through permission agents, the album
 * or camera, onDealActivityResult and uploadImage, and the result is shown in image_top_bg.
 */
package com.cymerio.bbs.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import lifecycle.ActivityUtils;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.cymerio.bbs.pages.MobileAuthActivity;
import com.cymerio.bbs.pages.huodong.HuoDongActivity;
import com.cymerio.bbs.pages.mine.FocusAndFansActivity;
import com.cymerio.bbs.pages.mine.MyInteractActivity;
import com.cymerio.bbs.pages.mine.MyLevelActivity;
import com.cymerio.bbs.pages.mine.PersonalActivity;
import com.cymerio.bbs.pages.mine.PostRankActivity;
import com.cymerio.bbs.pages.mine.SettingActivity;
import com.cymerio.bbs.utils.AppNavigator;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.utils.UriResolver;
import com.cymerio.bbs.utils.UiUtils;
import com.cymerio.bbs.widgets.CircularProgressBar;
import com.cymerio.bbs.widgets.ProgressView;
import com.leaf.base.utils.eventbus.ConstantEventCode;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.base_app.activity.manager.BaseUIActivity;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.net.response.beans.LevelData;
import com.leaf.net.response.beans.MedalData;
import com.leaf.net.response.beans.MedalListData;
import com.leaf.net.response.beans.MobileAuth;
import com.leaf.net.response.beans.Product;
import com.leaf.net.response.beans.QuickNavigationData;
import com.leaf.net.response.beans.UnReadMessageCount;
import com.leaf.net.response.beans.UploadResult;
import com.leaf.net.response.beans.UserOfMine;
import com.leaf.net.response.beans.base.ResponsBean;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mainpage.MainTabCallback;
import mainpage.TextFormatUtils;

import app.dialog3.MobileAuthRemindDialog;
import app.dialog3.SelectPicsDialog;

import app.upload.media.ImageUploadItem;
import res.ResourceUtils;
import common.CommonUtils;
import click.ClickAgentHolder;
import app.builder.DirectoryPathBuilder;
import app.text.CollectionUtils;
import com.cymerio.bbs.live_photo.v1.PermissionHelper;
import permission.SdkVersionUtils;
import app.ui.ViewUtils;
import app.home.QuickNavigationAdapter;
import com.cymerio.bbs.pages.mine.MedalAdapter;
import api.ApiUrls;
import app.api.ResponseUtils;
import api.ThreadApi;
import api.UploadApi;
import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;
import app.http.HttpResult;
import app.account.login.LoginTokenManager;
import app.net.ResponseCallback;
import app.callback.PermissionCallback;
import ui.selector.UploadRequest;

/**
 * Extends the app's base fragment with an Object data type that is never filled from JSON. It
 * implements MainTabCallback so the host can report tab selection and unread-message counts.
 */
public class IQOOMainSubUserCenterFragment extends IQOOBaseFragment<Object> implements MainTabCallback {
    /**
     * Stops initData from firing the four loading requests more than once. The EVENT_LOGOUT
     * handler resets it to false, so the next login loads the data again.
     */
    private boolean dataRequested = false;
    /**
     * Set on the first resume that has a valid token. That first resume skips refreshing, because
     * initData does the loading then. Each later resume refreshes user info, level and medals.
     */
    private boolean firstRequested = false;
    private RecyclerView rv_my_medal;
    private ImageView image_top_bg;
    private LinearLayout ll_my_post;
    private LinearLayout ll_my_comment;
    private LinearLayout ll_my_praise;
    private LinearLayout ll_collect;
    private LinearLayout ll_huodong;
    private LinearLayout ll_focus;
    private LinearLayout ll_fans;
    private LinearLayout ll_score;
    private LinearLayout ll_my_level;
    private ImageView iv_official;
    private TextView tv_un_read;
    private View iv_message;
    private RelativeLayout rl_my_medal;
    private ImageView iv_level;
    private TextView tv_score;
    private TextView tv_user_name;
    private ImageView iv_user_head;
    private TextView tv_acquire_like_count;
    private TextView tv_follow_count;
    private TextView tv_fans_count;
    private TextView tv_signature;
    private TextView tv_iqoo_number;
    private RecyclerView rv_quick_entrance;
    private TextView tv_post_thread_count;
    private TextView tv_post_comment_count;
    private TextView tv_like_count;
    private TextView tv_favorite_count;
    private TextView tv_gender;
    private TextView tv_activity_count;
    private TextView tv_mobile_type;
    private TextView tv_register_days;
    private TextView tv_user_group;
    private TextView tv_post_ranking;
    private CircularProgressBar iv_progress;
    private TextView tv_progress;
    private TextView tv_select_rank;
    private TextView tv_no_medal;
    private TextView tv_more_medal;
    private View iv_anchor;
    private NestedScrollView nest_scroll;
    private RelativeLayout rl_setting;
    private TextView tv_add_signature;
    private RelativeLayout ll_bg;
    private TextView tv_user_level;
    private TextView tv_user_level_rule;
    private TextView tv_level_now;
    private TextView tv_level_next;
    private ProgressView progressView;
    private TextView tv_change_bg;
    /**
     * Keeps its previous value when a user-info response has no group, so the official badge stays
     * as it last was in that case.
     */
    private boolean isDisplayOfficial;
    private LinearLayout ll_user_auth_no;
    private LinearLayout ll_user_auth_yes;
    private ImageView iv_user_auth_diamond;
    private ImageView iv_user_auth_text;
    private RelativeLayout rl_user_auth;

    /**
     * Stays null until the first successful getUserInfo response. Click handlers check it, and for
     * most entries also a non-zero id, before opening pages that need the user's id or score.
     */
    private UserOfMine userOfMine;
    private UnReadMessageCount mUnReadMessageCount;

    /**
     * Factory used in place of the constructor. The constructor builds the three permission
     * agents, so each instance gets its own.
     */
    public static IQOOMainSubUserCenterFragment createFragment() {
        return new IQOOMainSubUserCenterFragment();
    }

    @Override
    public void initView(View rootView) {
        Activity activity = getActivity();
        // The asset font is loaded on every initView call and applied only to the counter and
        // percentage text views below.
        Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/iQOOtype.ttf");

        ll_bg = (RelativeLayout) $(R.id.ll_bg);
        image_top_bg = (ImageView) $(R.id.image_top_bg);
        tv_un_read = (TextView) $(R.id.tv_un_read);
        tv_user_group = (TextView) $(R.id.tv_user_group);
        tv_select_rank = (TextView) $(R.id.tv_select_rank);
        tv_user_name = (TextView) $(R.id.tv_user_name);
        iv_message = $(R.id.iv_message);
        rl_setting = (RelativeLayout) $(R.id.rl_setting);
        // All clickable views share the single clickAgent instance, and its listener tells them
        // apart by reference. So every view it compares against must be assigned here before the
        // user can tap.
        rl_setting.setOnClickListener(clickAgent);
        iv_user_head = (ImageView) $(R.id.iv_head);
        tv_iqoo_number = (TextView) $(R.id.tv_iqoo_number);
        tv_score = (TextView) $(R.id.tv_score);
        tv_gender = (TextView) $(R.id.tv_gender);
        tv_mobile_type = (TextView) $(R.id.tv_mobile_type);
        tv_signature = (TextView) $(R.id.tv_signature);
        tv_follow_count = (TextView) $(R.id.tv_follow_count);
        tv_fans_count = (TextView) $(R.id.tv_fans_count);
        tv_acquire_like_count = (TextView) $(R.id.tv_acquire_like_count);

        tv_like_count = (TextView) $(R.id.tv_like_count);
        tv_like_count.setTypeface(font);
        tv_activity_count = (TextView) $(R.id.tv_activity_count);
        tv_activity_count.setTypeface(font);
        tv_favorite_count = (TextView) $(R.id.tv_favorite_count);
        tv_favorite_count.setTypeface(font);
        tv_post_comment_count = (TextView) $(R.id.tv_post_comment_count);
        tv_post_comment_count.setTypeface(font);
        tv_post_thread_count = (TextView) $(R.id.tv_post_thread_count);
        tv_post_thread_count.setTypeface(font);

        iv_progress = (CircularProgressBar) $(R.id.iv_progress);
        tv_progress = (TextView) $(R.id.tv_progress);
        tv_progress.setTypeface(font);
        tv_post_ranking = (TextView) $(R.id.tv_post_ranking);
        tv_register_days = (TextView) $(R.id.tv_register_days);
        tv_no_medal = (TextView) $(R.id.tv_no_medal);
        tv_more_medal = (TextView) $(R.id.tv_more_medal);
        rv_my_medal = (RecyclerView) $(R.id.rv_my_medal);
        tv_add_signature = (TextView) $(R.id.tv_add_signature);
        tv_user_level = (TextView) $(R.id.tv_user_level);
        tv_user_level_rule = (TextView) $(R.id.tv_user_level_rule);
        ll_my_level = (LinearLayout) $(R.id.ll_my_level);
        tv_level_now = (TextView) $(R.id.tv_level_now);
        tv_level_next = (TextView) $(R.id.tv_level_next);
        progressView = (ProgressView) $(R.id.progress);

        ll_fans = (LinearLayout) $(R.id.ll_fans);
        ll_focus = (LinearLayout) $(R.id.ll_focus);
        ll_score = (LinearLayout) $(R.id.ll_score);
        rl_my_medal = (RelativeLayout) $(R.id.rl_my_medal);
        ll_my_post = (LinearLayout) $(R.id.ll_my_post);
        ll_my_comment = (LinearLayout) $(R.id.ll_my_comment);
        ll_my_praise = (LinearLayout) $(R.id.ll_my_praise);
        ll_collect = (LinearLayout) $(R.id.ll_collect);
        ll_huodong = (LinearLayout) $(R.id.ll_huodong);
        tv_change_bg = (TextView) $(R.id.tv_change_bg);
        iv_user_head.setOnClickListener(clickAgent);
        tv_change_bg.setOnClickListener(clickAgent);
        ll_my_post.setOnClickListener(clickAgent);
        ll_my_comment.setOnClickListener(clickAgent);
        ll_my_praise.setOnClickListener(clickAgent);
        ll_collect.setOnClickListener(clickAgent);
        ll_huodong.setOnClickListener(clickAgent);
        iv_message.setOnClickListener(clickAgent);
        tv_add_signature.setOnClickListener(clickAgent);
        rl_my_medal.setOnClickListener(clickAgent);
        ll_my_level.setOnClickListener(clickAgent);
        ll_score.setOnClickListener(clickAgent);
        ll_focus.setOnClickListener(clickAgent);
        ll_fans.setOnClickListener(clickAgent);
        tv_select_rank.setOnClickListener(clickAgent);
        tv_iqoo_number.setOnClickListener(clickAgent);
        rv_quick_entrance = (RecyclerView) $(R.id.rv_quick_entrance);
        nest_scroll = (NestedScrollView) $(R.id.nest_scroll);
        iv_anchor = $(R.id.iv_anchor);
        iv_official = (ImageView) $(R.id.iv_official);
        iv_level = (ImageView) $(R.id.iv_level);
        rl_user_auth = (RelativeLayout) $(R.id.rl_user_auth);
        ll_user_auth_no = (LinearLayout) $(R.id.ll_user_auth_no);
        ll_user_auth_yes = (LinearLayout) $(R.id.ll_user_auth_yes);
        iv_user_auth_diamond = (ImageView) $(R.id.iv_user_auth_diamond);
        iv_user_auth_text = (ImageView) $(R.id.iv_user_auth_text);
        rl_user_auth.setOnClickListener(clickAgent);
        ll_user_auth_no.setOnClickListener(clickAgent);
        ll_user_auth_yes.setOnClickListener(clickAgent);
        // 设置滑动监听
        nest_scroll.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // The fade runs over 20dp of scrolling and starts at a zero offset. On a density-3
                // screen, slidingDistance is 60px and startOffset is 0px.
                int slidingDistance = CommonUtils.dp2px(20);
                int startOffset = CommonUtils.dp2px(0);
                // At the very top (scrollY 0 or below), the anchor view is hidden instead of
                // faded.
                if (scrollY <= startOffset) {
                    ViewUtils.setVisibilityState(iv_anchor, false, false);
                } else {
                    // The alpha rises linearly with scrollY. With slidingDistance 60px, scrollY 30
                    // gives 0.5, and scrollY 90 gives 1.5, because the value is not capped here.
                    float alpha = (scrollY - startOffset) * 1.0f / slidingDistance;
                    ViewUtils.setVisibilityState(iv_anchor, true, false);
                    if (iv_anchor != null) {
                        iv_anchor.setAlpha(alpha);
                    }
                }
            }
        });
    }

    /**
     * One listener serves every clickable view by comparing v against the stored view fields in
     * order. The first match decides the page opened, and a view with no match does nothing.
     */
    private final ClickAgentHolder.ClickAgent clickAgent = new ClickAgentHolder.ClickAgent(new ClickAgentHolder.ClickListener() {
        @Override
        public void onClick(View v) {
            if (v == rl_setting) {
                Activity activity = getActivity();
                if (ActivityUtils.isFinishing(activity)) {
                    return;
                }
                activity.startActivity(activity == null ? null : new Intent(activity, SettingActivity.class));
            } else if (v == tv_add_signature) {
                PersonalActivity.launch(getContext(), getTechPageName(), "");
            } else if (v == iv_message) {
                AppNavigator.openMessageCenter(getActivity());
            } else if (v == ll_fans) {
                // An id of 0 is treated the same as not yet loaded, so the fans and follow pages
                // open only after user info has arrived. The two entries differ only in the string
                // "1" or "0" passed as the second argument.
                if (userOfMine != null && userOfMine.getId() != 0) {
                    FocusAndFansActivity.launch(getContext(), CommonUtils.intToText(userOfMine.getId()), "1", getTechPageName());
                }
            } else if (v == ll_focus) {
                if (userOfMine != null && userOfMine.getId() != 0) {
                    FocusAndFansActivity.launch(getContext(), CommonUtils.intToText(userOfMine.getId()), "0", getTechPageName());
                }
            } else if (v == ll_score) {
                // 个人中心->我的积分
                AppNavigator.openScorePage(getActivity(), 2, 0);
            } else if (v == rl_my_medal) {
                if (userOfMine == null) {
                    return;
                }
                // Needs only a non-null userOfMine. Unlike the other entries, it does not require
                // a non-zero id.
                PageNavigator.openMyMedal(userOfMine.getId(), 0, getContext(), getTechPageName(), "");
            } else if (v == ll_my_level) {
                if (userOfMine == null) {
                    return;
                }
                // The level page gets the user's score from the last user-info response, not the
                // level data from getUserLevel.
                MyLevelActivity.launch(userOfMine.getScore(), getContext(), getTechPageName());
            } else if (v == tv_select_rank) {
                Context context = getContext();
                if (context == null) {
                    return;
                }
                context.startActivity(new Intent(context, PostRankActivity.class));
            } else if (v == tv_iqoo_number) {
                if (userOfMine != null && userOfMine.getId() != 0) {
                    String imgStrUrl = CommonUtils.intToText(userOfMine.getId());
                    // Despite the variable name, the text passed to copyWithRemind is the user's
                    // numeric id turned into a string.
                    UiUtils.copyWithRemind(getContext(), imgStrUrl);
                }
            } else if (v == ll_my_post) {
                if (userOfMine != null && userOfMine.getId() != 0) {
                    // The four interaction entries open the same activity with index 0 for posts,
                    // 1 for comments, 2 for likes and 3 for favorites. Each needs a loaded,
                    // non-zero user id.
                    MyInteractActivity.launch(userOfMine.getId(), 0, getContext(), getTechPageName());
                }
            } else if (v == ll_my_comment) {
                if (userOfMine != null && userOfMine.getId() != 0) {
                    MyInteractActivity.launch(userOfMine.getId(), 1, getContext(), getTechPageName());
                }
            } else if (v == ll_my_praise) {
                if (userOfMine != null && userOfMine.getId() != 0) {
                    MyInteractActivity.launch(userOfMine.getId(), 2, getContext(), getTechPageName());
                }
            } else if (v == ll_collect) {
                if (userOfMine != null && userOfMine.getId() != 0) {
                    MyInteractActivity.launch(userOfMine.getId(), 3, getContext(), getTechPageName());
                }
            } else if (v == ll_huodong) {
                if (userOfMine != null && userOfMine.getId() != 0) {
                    Context context = getContext();
                    if (context == null) {
                        return;
                    }
                    Intent intent = new Intent(context, HuoDongActivity.class);
                    // The activity page receives the extra "extra_json_data" with the value "1".
                    intent.putExtra("extra_json_data", "1");
                    context.startActivity(intent);
                }
            } else if (v == tv_change_bg) {
                showSelectPicsDlg();
            } else if (v == iv_user_head) {
                PersonalActivity.launch(getContext(), getTechPageName(), "");
            } else if (v == rl_user_auth || v == ll_user_auth_no || v == ll_user_auth_yes) {
                AppNavigator.openUserAuth(getActivity());
            }
        }
    });

    @Override
    public void initData() {
        // Nothing is requested without a valid login token. With one, the four requests go out
        // only on the first call after each login, in the order quick navigation, medals, user
        // info, level.
        if (LoginTokenManager.hasValidToken()) {
            if (!dataRequested) {
                dataRequested = true;
                getQuickNavigation();
                getMedal();
                getUserInfo();
                getUserLevel();
            }
        }
    }

    // 用户等级、等级规则
    private void getUserLevel() {
        // The user id comes from the local user store, not from userOfMine, so this request does
        // not wait for getUserInfo.
        int userId = SpManager.getUserStore().getUserId();
        ResponseCallback<ResponsBean<LevelData>> levelCallback = new ResponseCallback<ResponsBean<LevelData>>() {
            @Override
            public void onResponse(HttpResult<ResponsBean<LevelData>> response) {
                int rspCode = ResponseUtils.getCode(response.value);
                // Only a response code of 0 updates the views. Any other code leaves the previous
                // level text and progress as they were.
                if (rspCode == 0) {
                    LevelData levelData = ResponseUtils.getData(response.value);

                    LevelData.Level currentData = levelData.current;

                    LevelData.Level userNowData = levelData.levelRuleNow;
                    LevelData.Level userNextData = levelData.levelRuleNext;
                    tv_user_level.setText(currentData.exp_number);
                    // The rule text is built by TextFormatUtils from a "/" path builder and the
                    // next level's min value.
                    TextFormatUtils.appendAndSetText(DirectoryPathBuilder.create("/"), userNextData.min, tv_user_level_rule);
                    tv_level_now.setText(userNowData.level_name);
                    tv_level_next.setText(userNextData.level_name);

                    // 设置等级进度
                    progressView.setColor(ResourceUtils.getColor(R.color.color_theme_yellow));
                    // The colour and the 34dp radius are set again on every level response, before
                    // the progress value.
                    progressView.setRadius(CommonUtils.dp2px(34));
                    // 已经是当前最高等级，进度条100%
                    if (userNowData.level.equals(userNextData.level)) {
                        progressView.setProgress(100);
                        tv_level_next.setVisibility(View.GONE);
                    } else {
                        progressView.setProgress(currentData.progress);
                        tv_level_next.setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        // The raw map carries the one userId query parameter that ApiUrls.buildUrl puts into the
        // "user.level" address.
        HashMap map = new HashMap<>();
        map.put("userId", userId);
        ThreadApi.getByUrl(this, ApiUrls.buildUrl("user.level", map), levelCallback);
    }

    // 上报个人手机型号
    private void getProduct() {
        // The device model is captured once so the same value is sent both in the product lookup
        // and in the later reminder request.
        final String model = Build.MODEL;
        ResponseCallback<ResponsBean<Product>> productCallback = new ResponseCallback<ResponsBean<Product>>() {
            @Override
            public void onResponse(HttpResult<ResponsBean<Product>> response) {
                Product productData = ResponseUtils.getData(response.value);
                // A missing product ends the chain, so postMobileAuthRemind is reached only when
                // the model maps to a product name.
                if (productData != null) {
                    String models = productData.name;
                    postMobileAuthRemind(model, models);
                }
            }
        };
        ThreadApi.getProduct(this, model, productCallback);
    }

    // 上报认证提醒
    private void postMobileAuthRemind(String machineType, String machineTypeId) {
        ResponseCallback<ResponsBean<MobileAuth>> callback = new ResponseCallback<ResponsBean<MobileAuth>>() {
            @Override
            public void onResponse(HttpResult<ResponsBean<MobileAuth>> response) {
                int code = ResponseUtils.getCode(response.value);
                if (code == 0) {
                    MobileAuth mobileAuth = ResponseUtils.getData(response.value);
                    // The dialog shows only when the server asks for a reminder and the stored
                    // flag is still false. showMobileAuthRemind sets that flag, so the prompt
                    // appears at most once while the stored value lasts.
                    if (mobileAuth.remind) {
                        if (!SpManager.getAppStore().getBoolean("machine_type_remind_show_mine")) {
                            showMobileAuthRemind();
                        }
                    }
                }
            }
        };
        // The device brand goes with the model and the matched product name.
        ThreadApi.postMobileAuthRemind(this, machineType, machineTypeId, Build.BRAND, callback);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (LoginTokenManager.hasValidToken()) {
            // The first resume with a valid token only sets the flag, because initData already
            // loads the data. Quick navigation is not refreshed on resume, only loaded once per
            // login.
            if (firstRequested) {
                getUserInfo();
                getUserLevel();  // 用户等级、等级规则
                getMedal();
            }
            firstRequested = true;
        }
    }

    @Override
    public IQOOEventReceiver initReceiver() {
        return new IQOOEventReceiver.IQOOEventReceiverIPM() {

            @Override
            public void onEventReceived(Event event) {
                // Events with other codes are ignored.
                int code = event.getCode();
                switch (code) {
                    case ConstantEventCode.EVENT_LOGOUT:
                        // Resetting the guard without clearing the views means the old profile
                        // stays on screen until the next successful load.
                        dataRequested = false;
                        break;
                    case ConstantEventCode.EVENT_LOGIN:
                    case ConstantEventCode.EVENT_START_APP_TOKEN_CHECKED:
                        // Both a fresh login and the startup token check go to
                        // initDataAfterTokenChecked. needRequestDataAfterTokenChecked returns
                        // true, so the base class may use that to load data once the token is
                        // known to be valid.
                        initDataAfterTokenChecked();
                        break;
                }
            }
        };
    }

    @Override
    public boolean needRequestDataAfterTokenChecked() {
        // Always true, so this fragment asks for its data to be requested after the token check.
        return true;
    }

    private void setPostRank(UserOfMine userOfMine) {
        // getPostRatio must be non-null here, since replace is called on it directly. The stripped
        // number feeds the circular bar, while the original text with its percent sign goes to
        // tv_progress.
        String humanBeingRate = userOfMine.getPostRatio().replace("%", "");
        tv_progress.setText(CommonUtils.toText(userOfMine.getPostRatio()));
        String postRank = userOfMine.getPostRanking();
        // The spans below assume the formatted string puts the rank value at offset 12. The first
        // 11 characters are grey, the rank is yellow and bold, and the text after it is grey up to
        // one character before the end.
        String rank = ResourceUtils.formatString(R.string.user_post_rank, postRank);

        SpannableStringBuilder builder = new SpannableStringBuilder(rank);
        ForegroundColorSpan whiteSpan = new ForegroundColorSpan(ResourceUtils.getColor(R.color.c_999999));
        ForegroundColorSpan orangeSpan = new ForegroundColorSpan(ResourceUtils.getColor(R.color.color_theme_yellow));
        StyleSpan boldSpan = new StyleSpan(android.graphics.Typeface.BOLD);
        builder.setSpan(whiteSpan, 0, 11, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The rank span runs from offset 12 over postRank's length. For a rank of "5", that is
        // characters 12 to 13.
        builder.setSpan(orangeSpan, 12, postRank.length() + 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(boldSpan, 12, postRank.length() + 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(whiteSpan, postRank.length() + 12, rank.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_post_ranking.setText(builder);
        // Only the exact text "0" gives an empty bar. Text such as "0.0" falls through to parsing
        // instead.
        if (CommonUtils.isSame(humanBeingRate, "0")) {
            iv_progress.setProgress(0);
        } else {
            float progress = 0;
            try {
                // Text that cannot be parsed leaves progress at 0, which is then raised to 1
                // below.
                progress = Float.parseFloat(humanBeingRate);
            } catch (Exception e) {

            }
            // Any non-zero-text ratio shows at least 1. "0.3%" becomes 0.3 and then 1, "45%" stays
            // 45, and "0.0%" parses to 0 and becomes 1.
            progress = Math.max(progress, 1);
            iv_progress.setProgress(progress);
        }
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo() {
        ResponseCallback<ResponsBean<UserOfMine>> callback = new ResponseCallback<ResponsBean<UserOfMine>>() {

            @Override
            public void onResponse(HttpResult<ResponsBean<UserOfMine>> response) {
                int code = ResponseUtils.getCode(response.value);
                if (code == 0) {
                    // The shared field is replaced only on a code-0 response, so click handlers
                    // always see the last successful profile.
                    userOfMine = ResponseUtils.getData(response.value);
                    // An empty background URL leaves image_top_bg as it is, so a picture from an
                    // earlier upload stays in place.
                    if (!CommonUtils.isEmpty(userOfMine.getBackgroundUrl())) {
                        ImageLoadUtils.loadPlain(getContext(), userOfMine.getBackgroundUrl(), image_top_bg);
                    }
                    String userName = userOfMine.getNickname();
                    String avatar = userOfMine.getAvatarUrl();
                    String groupImg = userOfMine.getTitle();
                    String iqooLevelImg = userOfMine.getLevel();
                    tv_follow_count.setText(CommonUtils.toText(userOfMine.getFollowCount()));
                    tv_fans_count.setText(CommonUtils.toText(userOfMine.getFansCount()));
                    tv_acquire_like_count.setText(CommonUtils.toText(userOfMine.getGetLikedCount()));
                    tv_score.setText(CommonUtils.toText(userOfMine.getScore()));
                    tv_iqoo_number.setText("爱酷号：" + CommonUtils.toText(userOfMine.getId()));
                    // An empty signature shows the default string resource instead of blank text.
                    String signature = CommonUtils.isEmpty(userOfMine.getSignature()) ? ResourceUtils.getString(R.string.msg_default_signature) : userOfMine.getSignature();
                    tv_signature.setText(signature);

                    tv_post_thread_count.setText(CommonUtils.toText(userOfMine.getThreadCount()));
                    tv_post_comment_count.setText(CommonUtils.toText(userOfMine.getPostCount()));
                    tv_like_count.setText(CommonUtils.toText(userOfMine.getLikedCount()));
                    tv_favorite_count.setText(CommonUtils.toText(userOfMine.getFavoriteCount()));
                    tv_activity_count.setText(CommonUtils.toText(userOfMine.getActivityCount()));

                    // Must run after the counters are bound. It reads the ratio and ranking from
                    // the same response and throws if the ratio is null.
                    setPostRank(userOfMine);

                    tv_register_days.setText(CommonUtils.toText(userOfMine.getRegisterDays()));
                    // Gender 0 hides the label, and 1 and 2 set the text and icon. Any other value
                    // leaves the label as the last response left it.
                    if (userOfMine.getGender() == 0) {
                        tv_gender.setVisibility(View.GONE);
                    } else if (userOfMine.getGender() == 1) {
                        tv_gender.setText("男");
                        tv_gender.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_gender_boy, 0, 0, 0);
                    } else if (userOfMine.getGender() == 2) {
                        tv_gender.setText("女");
                        tv_gender.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_gender_girl, 0, 0, 0);
                    }
                    if (CommonUtils.isEmpty(userOfMine.getPhone_model())) {
                        tv_mobile_type.setVisibility(View.GONE);
                    } else {
                        tv_mobile_type.setText(userOfMine.getPhone_model());
                    }

                    tv_user_name.setText(userName);
                    if (CommonUtils.isEmpty(groupImg)) {
                        tv_user_group.setVisibility(View.GONE);
                    } else {
                        tv_user_group.setText(groupImg);
                        tv_user_group.setVisibility(View.VISIBLE);
                    }

                    ImageLoadUtils.loadAvatar(getContext(), avatar, iv_user_head);
                    // A null group keeps the previous isDisplayOfficial value instead of resetting
                    // it to false.
                    if (userOfMine.getGroup() != null) {
                        isDisplayOfficial = userOfMine.getGroup().isDisplayOfficial;
                    }
                    iv_official.setVisibility(isDisplayOfficial ? View.VISIBLE : View.GONE);

                    UiUtils.setLevelIcon(iv_level, iqooLevelImg);

                    // 手机认证
                    if (userOfMine.iqooLevel < 1) {
                        ll_user_auth_no.setVisibility(View.VISIBLE);
                        ll_user_auth_yes.setVisibility(View.GONE);
                    } else {
                        ll_user_auth_no.setVisibility(View.GONE);
                        ll_user_auth_yes.setVisibility(View.VISIBLE);
                        if (userOfMine.iqooLevel == 1) {
                            ll_user_auth_yes.setBackgroundResource(R.mipmap.ic_user_auth_mine_bg);
                            iv_user_auth_diamond.setImageResource(R.mipmap.ic_user_auth_yes_icon);
                            iv_user_auth_text.setImageResource(R.mipmap.ic_user_auth_kuke_text);
                        } else if (userOfMine.iqooLevel == 2) {
                            ll_user_auth_yes.setBackgroundResource(R.mipmap.ic_user_auth_mine_bg_sec);
                            iv_user_auth_diamond.setImageResource(R.mipmap.ic_user_auth_yes_icon_sec);
                            iv_user_auth_text.setImageResource(R.mipmap.ic_user_auth_kuke_text_sec);
                        } else {
                            ll_user_auth_yes.setBackgroundResource(R.mipmap.ic_user_auth_mine_bg_thir);
                            iv_user_auth_diamond.setImageResource(R.mipmap.ic_user_auth_yes_icon_thir);
                            iv_user_auth_text.setImageResource(R.mipmap.ic_user_auth_kuke_text_thir);
                        }
                    }
                }
            }
        };
        ThreadApi.getUserInfo(this, callback);
    }

    private void getMedal() {
        ResponseCallback<ResponsBean<MedalListData>> userCallback = new ResponseCallback<ResponsBean<MedalListData>>() {

            @Override
            public void onResponse(HttpResult<ResponsBean<MedalListData>> response) {
                int code = ResponseUtils.getCode(response.value);
                if (code == 0) {
                    MedalListData medalListData = ResponseUtils.getData(response.value);
                    // Only centerMedalList is shown. An empty or null list shows the no-medal text
                    // in place of the grid.
                    List<MedalData> medals = medalListData.centerMedalList;
                    // The more-medals link shows on every successful response, even when the list
                    // is empty.
                    tv_more_medal.setVisibility(View.VISIBLE);
                    if (CollectionUtils.isEmpty(medals)) {
                        tv_no_medal.setVisibility(View.VISIBLE);
                        rv_my_medal.setVisibility(View.GONE);
                    } else {
                        tv_no_medal.setVisibility(View.GONE);
                        rv_my_medal.setVisibility(View.VISIBLE);
                        // A new adapter and layout manager are built on each response. This
                        // replaces the grid's contents instead of appending to them when medals
                        // are re-fetched on resume.
                        MedalAdapter medalAdapter = new MedalAdapter();
                        // Four medals per row.
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
                        rv_my_medal.setLayoutManager(gridLayoutManager);
                        rv_my_medal.setAdapter(medalAdapter);
                        medalAdapter.setData(medals, true, null);
                    }
                }
            }
        };
        int myId = SpManager.getUserStore().getUserId();
        ThreadApi.getMedals(myId, userCallback, this);
    }

    // 快捷入口图标
    private void getQuickNavigation() {
        ResponseCallback<ResponsBean<List<QuickNavigationData>>> callback = new ResponseCallback<ResponsBean<List<QuickNavigationData>>>() {

            @Override
            public void onResponse(HttpResult<ResponsBean<List<QuickNavigationData>>> response) {
                List<QuickNavigationData> data = ResponseUtils.getData(response.value);
                // A null or empty list hides the quick-entry grid entirely. Any non-empty list
                // rebuilds it as a four-column grid.
                if (data != null && !CollectionUtils.isEmpty(data)) {
                    QuickNavigationAdapter quickNavigationAdapter = new QuickNavigationAdapter();
                    // The adapter is given this fragment's UI-callback tag before it gets its
                    // data.
                    quickNavigationAdapter.setTagForUICallback(getTagForUICallback());
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
                    rv_quick_entrance.setLayoutManager(gridLayoutManager);
                    rv_quick_entrance.setAdapter(quickNavigationAdapter);
                    quickNavigationAdapter.setData(data, true, null);
                    rv_quick_entrance.setVisibility(View.VISIBLE);
                } else {
                    rv_quick_entrance.setVisibility(View.GONE);
                }
            }
        };
        ThreadApi.getQuickNavigation(this, 12, -1, callback);
    }

    @Override
    public void onMainTabSelected(boolean firstTime) {
        // Only the first selection of this tab sets the window background. Later selections leave
        // it as it is.
        if (!firstTime) {
            return;
        }
        Activity activity = getActivity();
        if (ActivityUtils.isFinishing(activity)) {
            return;
        }
        // The host activity must be a BaseUIActivity, because the cast is not checked.
        BaseUIActivity baseUIActivity = (BaseUIActivity) activity;
        baseUIActivity.getWindow().setBackgroundDrawable(new ColorDrawable(ResourceUtils.getColor(R.color.color_iqoo_theme_bg)));
    }

    @Override
    public void onMainTabAgain() {

    }

    @Override
    public void updateUnReadState(UnReadMessageCount unReadMessageCount) {
        mUnReadMessageCount = unReadMessageCount;
        // A null count object counts as 0 unread. Otherwise the badge adds the notification and
        // dialog counts, so 3 plus 4 shows "7".
        int unreadAll = unReadMessageCount == null ? 0 :
                unReadMessageCount.unreadNotifications + unReadMessageCount.dialogNotifications;
        if (unreadAll > 0) {
            ViewUtils.setVisibilityState(tv_un_read, true, false);
            // Totals above 99 are capped on screen. 120 shows "99+", while 99 shows "99".
            if (unreadAll > 99) {
                tv_un_read.setText("99+");
            } else {
                tv_un_read.setText(CommonUtils.intToText(unreadAll));
            }
        } else {
            ViewUtils.setVisibilityState(tv_un_read, false, false);
        }
    }

    @Override
    public Object dealJsonData(String jsonData) {
        return null;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_iqoo_main_sub_user_center;
    }

    // 更换背景
    private void showSelectPicsDlg() {
        // The dialog reports the chosen source as an action code. 2 opens the album path and 1 the
        // camera path, each asking for permission if it is missing. Any other action does nothing.
        SelectPicsDialog picSourceDialog = SelectPicsDialog.create(getActivity(), false, new DialogListener.SimpleDialogListener<SelectPicsDialog, Object>() {
            @Override
            public void onResult(BaseDialog dialog, Object t, int action) {
                SelectPicsDialog tar = (SelectPicsDialog) dialog;
                switch (action) {
                    case 2:
                        openPicSelectorByCheckPermission(true);
                        break;
                    case 1:
                        toOpenCameraByCheckPermission(true);
                        break;
                }
            }
        });
        DialogUtils.showSafely(picSourceDialog);
    }

    /**
     * requestWhenNoPermission is true when the user starts the action and false on re-checks after
     * a permission result, so a denial is not asked again in a loop.
     */
    public void openPicSelectorByCheckPermission(boolean requestWhenNoPermission) {
        PermissionHelper.PermissionAgent callbackAgent = mPicStorageCallbackAgent;
        // On Android 13 and later, storage permission is skipped and the agent is treated as
        // granted, so the album opens at once.
        if (SdkVersionUtils.isTiramisuOrLater()) {
            callbackAgent.onGranted();
        } else {
            // Older versions check the write-storage permission. The agent's listener opens the
            // album when granted, and uses request code 12002 when it must ask.
            int permissionType = PermissionHelper.getPermissionType("android.permission.WRITE_EXTERNAL_STORAGE");
            PermissionHelper.checkPermission(getActivity(), requestWhenNoPermission, callbackAgent, permissionType);
        }
    }

    /**
     * Final agents built in the constructor. Each pairs one request code with its own grant action
     * and tip string.
     */
    private final PermissionHelper.PermissionAgent mPicStorageCallbackAgent;
    private final PermissionHelper.PermissionAgent mCammeraCallbackAgent;
    private final PermissionHelper.PermissionAgent mCammeraWriteCallbackAgent;

    /**
     * The camera path is a two-step chain. The camera agent (12021) on grant checks storage
     * through the write agent (12022), and only that agent creates the output file and opens the
     * camera. The album agent (12002) opens the picker under request code 11001. Every onDenied is
     * empty, so a denial simply stops the flow.
     */
    public IQOOMainSubUserCenterFragment() {
        PermissionHelper.PermissionAgent cammeraAgent = new PermissionHelper.PermissionAgent<>();
        cammeraAgent.listener = new PermissionCallback() {
            @Override
            public void onGranted() {
                toOpenCameraByCheckWritePermission(true);
            }

            @Override
            public void onDenied() {
            }

            @Override
            public void requestPermissions(String... permissions) {
                // Requests go through the fragment's launcher helper with 12021.
                // onActivityPermissionResult and onDealActivityResult both map that code back to a
                // re-check of the camera permission.
                PermissionHelper.requestPermissions(getLauncherHelper(), 12021, permissions);
            }

            @Override
            public int getRequestCode() {
                return 12021;
            }

            @Override
            public int getTipResId() {
                return R.string.msg_of_cammera_permission_for_take_photo;
            }
        };
        mCammeraCallbackAgent = cammeraAgent;

        PermissionHelper.PermissionAgent cammeraWriteAgent = new PermissionHelper.PermissionAgent<>();
        cammeraWriteAgent.listener = new PermissionCallback() {
            @Override
            public void onGranted() {
                // The file is stored in mCameraOutfile so the 11005 branch of onDealActivityResult
                // can broadcast and upload the same path. If creation fails, the camera is not
                // opened.
                mCameraOutfile = CommonUtils.createCameraFile();
                if (mCameraOutfile == null) {
                    return;
                }
                AppNavigator.openCamera(getActivity(), mCameraOutfile);
            }

            @Override
            public void onDenied() {
            }

            @Override
            public void requestPermissions(String... permissions) {
                PermissionHelper.requestPermissions(getLauncherHelper(), 12022, permissions);
            }

            @Override
            public int getRequestCode() {
                return 12022;
            }

            @Override
            public int getTipResId() {
                return R.string.msg_of_storage_permission_for_read_photo;
            }
        };
        mCammeraWriteCallbackAgent = cammeraWriteAgent;

        PermissionHelper.PermissionAgent picStorageAgent = new PermissionHelper.PermissionAgent<>();
        picStorageAgent.listener = new PermissionCallback() {
            @Override
            public void onGranted() {
                // The picked image comes back under request code 11001, which onDealActivityResult
                // resolves and uploads.
                AppNavigator.openAlbum(getActivity(), 11001);
            }

            @Override
            public void onDenied() {
            }

            @Override
            public void requestPermissions(String... permissions) {
                PermissionHelper.requestPermissions(getLauncherHelper(), 12002, permissions);
            }

            @Override
            public int getRequestCode() {
                return 12002;
            }

            @Override
            public int getTipResId() {
                return R.string.msg_of_storage_permission_for_read_photo;
            }
        };
        mPicStorageCallbackAgent = picStorageAgent;
    }

    private void toOpenCameraByCheckPermission(boolean requestWhenNoPermission) {
        PermissionHelper.PermissionAgent callbackAgent = mCammeraCallbackAgent;
        // Checks the camera agent under permission type 3. On grant it goes on to the storage
        // check below.
        PermissionHelper.checkPermission(getActivity(), requestWhenNoPermission, callbackAgent, 3);
    }

    private void toOpenCameraByCheckWritePermission(boolean requestWhenNoPermission) {
        PermissionHelper.PermissionAgent callbackAgent = mCammeraWriteCallbackAgent;
        // Checks the write agent under permission type 2, which is the last step before the camera
        // opens.
        PermissionHelper.checkPermission(getActivity(), requestWhenNoPermission, callbackAgent, 2);
    }

    @Override
    public void onActivityPermissionResult(PermissionHelper.PermissionResult result, Map<String, Boolean> permissionsResultMap) {
        // Each known request code re-runs its own check with requestWhenNoPermission false. A
        // grant goes on to the next step, and a denial does not prompt again.
        super.onActivityPermissionResult(result, permissionsResultMap);
        switch (result.requestCode) {
            case 12002:
                openPicSelectorByCheckPermission(false);
                break;
            case 12021:
                toOpenCameraByCheckPermission(false);
                break;
            case 12022:
                toOpenCameraByCheckWritePermission(false);
                break;
        }
    }

    @Override
    public boolean onDealActivityResult(int requestCode, int resultCode, Intent data) {
        // Every code this fragment starts returns true, so the base class is never called for
        // them. Only unknown codes reach the super call at the end.
        switch (requestCode) {
            case 11001:
                if (resultCode == Activity.RESULT_OK) {
                    // A successful result with no intent, or with a URI that has no path, is
                    // consumed without an upload.
                    if (data == null) {
                        return true;
                    }
                    Uri uri = data.getData();
                    if (uri == null || CommonUtils.isEmpty(uri.getPath())) {
                        return true;
                    }
                    // The URI is resolved to a file path before upload. If it cannot be resolved,
                    // nothing is uploaded.
                    UploadRequest pickedImageFileInfo = UriResolver.resolve(uri);
                    if (pickedImageFileInfo != null) {
                        // 上传图片
                        ImageUploadItem uploadObj = new ImageUploadItem(pickedImageFileInfo.path);
                        uploadImage(uploadObj);
                    }
                }
                return true;
            case 11005:
                // The camera result uploads only when an output file exists from the write agent's
                // grant step. A cancelled capture just returns true.
                if (resultCode == Activity.RESULT_OK && mCameraOutfile != null) {
                    // 通知相册刷新
                    Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    intent.setData(Uri.fromFile(mCameraOutfile));
                    getActivity().sendBroadcast(intent);
                    // 上传图片
                    String fpath = mCameraOutfile.getPath();
                    ImageUploadItem uploadObj = new ImageUploadItem(fpath);
                    uploadImage(uploadObj);
                }
                return true;
            // Permission results that come back as activity results are handled the same way as in
            // onActivityPermissionResult, with a re-check that does not prompt again.
            case 12002:
                openPicSelectorByCheckPermission(false);
                return true;
            case 12021:
                toOpenCameraByCheckPermission(false);
                return true;
            case 12022:
                toOpenCameraByCheckWritePermission(false);
                return true;
            default:
                break;
        }
        return super.onDealActivityResult(requestCode, resultCode, data);
    }

    /**
     * Written by the write agent's onGranted and read by the 11005 branch. A later capture
     * replaces it.
     */
    private File mCameraOutfile;

    /**
     * The progress dialog is shown before the request and dismissed on every path. On a code-0
     * response, the returned backgroundUrl is loaded straight into the header image without
     * another profile fetch.
     */
    private void uploadImage(final ImageUploadItem uploadParam) {
        showProgressDialog();
        ResponseCallback<ResponsBean<UploadResult>> callback = new ResponseCallback<ResponsBean<UploadResult>>() {
            @Override
            public void onComplete(HttpResult<ResponsBean<UploadResult>> response, boolean netError, boolean cancelled) {
                // The super call runs first, then the dialog is dismissed, so error and failure
                // paths can reuse this method to close it.
                super.onComplete(response, netError, cancelled);
                dismissProgressDialog();
            }

            @Override
            public void onError() {
                // A network error is sent into onComplete with netError set, which only dismisses
                // the dialog. The header image is left unchanged.
                onComplete(null, true, false);
            }

            @Override
            public void onResponse(HttpResult<ResponsBean<UploadResult>> response) {
                int code = ResponseUtils.getCode(response.value);
                if (code == 0) {
                    // On success the dialog is dismissed here directly, and the result is kept on
                    // the upload item before the image loads.
                    dismissProgressDialog();
                    UploadResult uploadResult = ResponseUtils.getData(response.value);
                    uploadParam.setUploadResult(uploadResult);
                    ImageLoadUtils.loadPlain(getContext(), uploadResult.backgroundUrl, image_top_bg);
                } else {
                    // A non-zero code is treated as a completed, not cancelled, request without a
                    // response, so the dialog closes and the image stays the same.
                    onComplete(null, false, false);
                }
            }
        };
        UploadApi.upload(uploadParam, uploadParam.path, callback);
    }

    private void showMobileAuthRemind() {
        // Confirming the dialog closes it and opens the verification page.
        MobileAuthRemindDialog mobileDialog = MobileAuthRemindDialog.show(getActivity(), new DialogListener.SimpleDialogListener<MobileAuthRemindDialog, Object>() {
            @Override
            public void onOkClick(BaseDialog dialog) {
                DialogUtils.dismissSafely((MobileAuthRemindDialog) dialog);
                MobileAuthActivity.start(getContext());
            }
        });
        // The text and button label are set on the dialog before it is shown.
        mobileDialog.showRemind("认证成为iQOO手机，解锁更多功能", "去认证");
        DialogUtils.showSafely(mobileDialog);
        // The flag is saved as soon as the dialog is shown, whether or not the user confirms.
        // postMobileAuthRemind checks this flag, so the reminder is never offered again while it
        // is stored.
        SpManager.getAppStore().putBoolean("machine_type_remind_show_mine", true);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Nothing runs for an invalid fragment, because the product lookup below needs an attached
        // activity.
        if (ActivityUtils.isFragmentInvalid(this)) {
            return;
        }
        // Each time the tab becomes visible, and the window exists, the product lookup and
        // reminder chain run again. The saved flag is what keeps the dialog from repeating.
        if (!hidden) {
            if (getActivity().getWindow() == null) {
                return;
            }
            getProduct();  // 上报当前手机型号
        }
    }
}
