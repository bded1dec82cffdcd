/*
 * Shows another user's profile: a collapsing header with name, avatar, counts, follow buttons,
 * medals and a prize card, above three tabs of that user's posts, replies and praised threads.
 * Every request and tab page is keyed by the userId argument, parsed to an int with 0 as the
 * fallback. initData starts three independent requests: getUserInfo fills the header and keeps
 * userOfHim, getUserInfoOfMine keeps the logged-in viewer as userOfMine, and getUserCards loads
 * medals and the prize card. One throttled listener, clickAgent, handles every clickable header
 * and toolbar view and reads both users, which stay null until their responses arrive.
 */
package com.cymerio.bbs.pages.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.BaseCoordinatorTabsFragment;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.utils.UiUtils;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.net.response.beans.AllMedalData;
import com.leaf.net.response.beans.FollowResult;
import com.leaf.net.response.beans.IQOOData;
import com.leaf.net.response.beans.PrizeData;
import com.leaf.net.response.beans.UserCardData;
import com.leaf.net.response.beans.UserOfMine;
import com.leaf.net.response.beans.base.ResponsBean;
import com.leaf.net.response.beans.base.SimpleResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.UserManager;
import app.api.WhiteHostManager;
import bundle.BundleUtils;
import app.net.ResponseCallback;
import app.click.ClickForwarder;
import convert.BoolUtils;
import density.DensityUtils;
import app.http.HttpResult;
import androidx.viewpager.widget.PagerAdapter;
import app.remind.BaseDialog;
import app.remind.ConfirmDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;
import app.remind.SingleButtonDialog;
import app.res.AppContext;
import tabs.ImageTabProvider;
import tabs.TabInfo;
import tabs.TabProvider;
import toast.ToastUtils;
import app.tracking.PageTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;
import app.ui.ViewUtils;
import app.ui.WindowUtils;
import app.text.CollectionUtils;
import app.text.FragmentArgs;
import app.text.IntentUtils;
import app.text.StringUtils;
import app.ui.ViewFinder;

/**
 * Header views live in a separate layout that addHeadView inflates into the base class's head
 * container during initView, so the header fields are assigned there and not by the $() lookups
 * used for the toolbar.
 */
public class HisCenterFragment
        extends BaseCoordinatorTabsFragment<Object, Fragment, TabInfo, PagerAdapter> {

    //============== head组件
    private ImageView image_top_bg;
    private RelativeLayout ll_bg;
    private TextView tv_user_name;
    private TextView tv_gender;
    private TextView tv_iqoo_number;
    private TextView tv_mobile_type;
    private ImageView iv_user_head;
    private ImageView iv_official;
    private View cl_medal;
    private TextView tv_no_medal;
    private LinearLayout ll_user_auth_yes;
    private ImageView iv_user_auth_diamond;
    private ImageView iv_user_auth_text;
    private TextView tv_user_auth_no;
    /**
     * Prize card container; setIQOOData hides it unless the card data is authorised and holds
     * exactly three prizes.
     */
    private ConstraintLayout cl_iqoo;
    private TextView tv_iqoo_label;
    private TextView tv_quanyi_1;
    private ImageView iv_quanyi_2;
    private TextView tv_quanyi_2;
    private TextView tv_quanyi_3;
    /**
     * setIQOOData hides this whenever it shows the prize card.
     */
    private TextView tv_auth_state;

    private TextView tv_signature;
    private TextView tv_follow_count;
    private TextView tv_fans_count;
    private TextView tv_acquire_like_count;
    private RecyclerView rv_his_medal;
    private View ll_fans;
    private View ll_focus;
    private TextView tv_message;
    private TextView tv_follow;
    private TextView tv_followed;
    private TextView tv_mutual_followed;
    private TextView tv_more_title;
    private TextView tv_more;
    private ImageView iv_medal_one;
    /**
     * Row holding tv_user_group and tv_more_title; getUserInfo hides the row when both children
     * are gone.
     */
    private LinearLayout ll_title;
    /**
     * Row holding tv_gender and tv_mobile_type, hidden by getUserInfo when both children are gone.
     */
    private LinearLayout ll_gender;
    private ImageView iv_medal_two;
    private TextView tv_level_now;
    private TextView tv_user_group;
    private RelativeLayout rl_his_medal;

    /**
     * Inflated header; once addHeadView has set it, a second call does not inflate and add the
     * header again.
     */
    private View headView;

    //============ toolbar组件
    private Toolbar toolbar;
    /**
     * Collapsed-state toolbar with its own avatar, nickname and three follow-state buttons
     * mirroring the header's; each follow-state change in this class sets both copies together.
     */
    private Toolbar toolbar_action;
    private ImageView v_action_avatar;
    private ImageView v_action_vip;
    private TextView tv_action_nickname;
    private TextView tv_action_to_follow;
    private TextView tv_action_followed;
    private TextView tv_action_followed_each;
    private AppBarLayout app_bar_layout;
    private ViewGroup l_toolbar_default;
    /**
     * Its alpha is driven by the app bar offset listener, going from 0 when expanded to 1 when
     * collapsed.
     */
    private ViewGroup l_toolbar_scroll;
    /**
     * Minimum height is set in initView to status bar height plus 77dp, which is where collapsing
     * stops.
     */
    private CollapsingToolbarLayout l_collap;

    //============== 数据
    private boolean firstRequested = false;
    /**
     * Becomes true once the medal request returns code 0; from then on getUserCards goes straight
     * to the card request, including on later resumes.
     */
    private boolean medialRequest;
    /**
     * Id of the shown user as a string, read from the arguments; requests parse it with fallback
     * 0, so a missing or non-numeric id queries user 0.
     */
    private String userId;
    /**
     * Shown user's profile from getUserInfo; null until that succeeds. follow() and unFollow()
     * rewrite its follow flag locally, so later message clicks see the new state without
     * refetching.
     */
    private UserOfMine userOfHim;
    /**
     * Logged-in viewer's profile; stays null when not logged in or when the request fails, which
     * the message click treats as the viewer's group not allowing chat.
     */
    private UserOfMine userOfMine;


    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_his_center_1;
    }

    @Override
    public void dealArgments(Bundle bundle) {
        // After the base handling, the "userId" key that createFragment stores is read back into
        // the field.
        super.dealArgments(bundle);

        //初始化传参
        userId = BundleUtils.getString(bundle, "userId");
    }

    @Override
    public IQOOEventReceiver initReceiver() {
        // Only event code 65284 is acted on, rerunning initDataAfterTokenChecked, which here only
        // calls the base implementation; other codes are ignored.
        return new IQOOEventReceiver.IQOOEventReceiverIPM() {
            @Override
            public void onEventReceived(Event event) {
                if (event.getCode() == 65284) {
                    //更新用户信息
                    initDataAfterTokenChecked();
                }
            }
        };
    }

    /**
     * The three requests run independently and their responses can arrive in any order, so the
     * follow and click code null-checks userOfHim and userOfMine instead of assuming both are
     * loaded.
     */
    @Override
    public void initData() {
        // 数据请求
        getUserInfo();
        getUserInfoOfMine();
        getUserCards();
    }

    //关注
    private void follow() {
        // Sends a follow request for the parsed id and, on code 0, records the tracking event,
        // shows a toast, marks userOfHim as followed and swaps the button sets in header and
        // toolbar. A non-zero code only shows the server message; the buttons stay as they were.
        ForumApi.createFollow(StringUtils.parseIntOrDefault(userId, 0), new ResponseCallback<ResponsBean<FollowResult>>() {
            @Override
            public void onResult(HttpResult<ResponsBean<FollowResult>> httpResult) {
                if (ResponseUtils.getCode(httpResult.value) == 0) {
                    FollowResult data = ResponseUtils.getData(httpResult.value);
                    PageTracker.trackFollowResult(TrackRecord.create(TrackEvent.Event_Follow, getTechReportPage()), UserManager.fromUserOfMine(userOfHim), data);

                    ToastUtils.show("关注成功");

                    // userOfHim is still null if getUserInfo has not answered; the buttons are
                    // updated either way.
                    if (userOfHim != null) {
                        userOfHim.setFollow("1");
                    }

                    // isMutual 1 shows the mutual pair, any other value the plain followed pair;
                    // the remaining four buttons are hidden so exactly one state is visible in
                    // each bar. The local flag is set to "1" in both cases.
                    if (data.isMutual == 1) {
                        tv_follow.setVisibility(View.GONE);
                        tv_action_to_follow.setVisibility(View.GONE);
                        tv_followed.setVisibility(View.GONE);
                        tv_action_followed.setVisibility(View.GONE);
                        tv_mutual_followed.setVisibility(View.VISIBLE);
                        tv_action_followed_each.setVisibility(View.VISIBLE);

                    } else {
                        tv_followed.setVisibility(View.VISIBLE);
                        tv_action_followed.setVisibility(View.VISIBLE);
                        tv_follow.setVisibility(View.GONE);
                        tv_action_to_follow.setVisibility(View.GONE);
                        tv_mutual_followed.setVisibility(View.GONE);
                        tv_action_followed_each.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtils.show(ResponseUtils.getMessage(httpResult.value));
                }
            }
        }, this);
    }

    //获取用户卡片
    private void getUserCards() {
        // 先请求勋章接口，成功后再请求用户卡片
        if (!medialRequest) {
            // First pass requests the medal endpoint through a generic GET. Only a code-0 answer
            // sets medialRequest and calls getUserCards again, which then takes the card branch;
            // any other answer leaves medals and the prize card untouched, and the next onResume
            // retries the medal request.
            ResponseCallback callback = new ResponseCallback() {
                @Override
                public void onResult(HttpResult httpResult) {
                    if (ResponseUtils.getCode((SimpleResponse) httpResult.value) == 0) {
                        medialRequest = true;
                        getUserCards();
                    }
                }
            };
            // Query parameters for the medal URL; userId goes in as the parsed int.
            HashMap<String, Integer> params = new HashMap<>();
            params.put("userId", StringUtils.parseIntOrDefault(userId, 0));
            String url = WhiteHostManager.buildUrl("user.medal", params);
            ForumApi.sendGetRequest(this, url, callback);
        } else {
            // Second pass fetches the user card for the parsed id and hands its prize card and
            // medal groups to setIQOOData and setMedalData. A non-zero code or null data leaves
            // both sections as they were.
            ForumApi.getUserCards(this, "1", "1", "0", StringUtils.parseIntOrDefault(userId, 0), new ResponseCallback<ResponsBean<UserCardData>>() {
                @Override
                public void onResult(HttpResult httpResult) {
                    if (ResponseUtils.getCode((SimpleResponse) httpResult.value) == 0) {
                        UserCardData userCardData = (UserCardData) ResponseUtils.getData((ResponsBean) httpResult.value);
                        if (userCardData != null) {
                            setIQOOData(userCardData.iqoo);
                            setMedalData(userCardData.taMedals);
                        }
                    }
                }
            });
        }
    }

    //获取用户中心用户资料
    final void getUserInfo() {
        // Fetches the shown user's profile and, on code 0 with non-null data, stores it in
        // userOfHim and fills the header plus the toolbar's avatar and nickname from it. A failure
        // or null data returns without touching any view.
        ForumApi.getUser(this, StringUtils.parseIntOrDefault(userId, 0), 0, new ResponseCallback<ResponsBean<UserOfMine>>() {
            @Override
            public void onResult(HttpResult<ResponsBean<UserOfMine>> httpResult) {
                if (ResponseUtils.getCode(httpResult.value) == 0) {
                    userOfHim = ResponseUtils.getData(httpResult.value);
                    if (userOfHim == null) {
                        return;
                    }

                    // The background is replaced only when a URL is given; an empty one keeps
                    // whatever the view already shows.
                    if (!StringUtils.isEmptyString(userOfHim.getBackgroundUrl())) {
                        UiUtils.loadCircleImage(getContext(), userOfHim.getBackgroundUrl(), image_top_bg);
                    }

                    String nickName = userOfHim.getNickname();
                    String avatarUrl = userOfHim.getAvatarUrl();
                    String level = userOfHim.getLevel();
                    String follow = userOfHim.getFollow();
                    String title = userOfHim.getTitle();

                    // Follow flag values: "1" shows the followed pair, "0" the follow pair, "2"
                    // the mutual pair, each in header and toolbar. An empty or other value changes
                    // nothing, so the toolbar buttons keep the hidden state set in initView.
                    if (!StringUtils.isEmptyString(follow)) {
                        if (StringUtils.equalsNullSafe(follow, "1")) {
                            tv_followed.setVisibility(View.VISIBLE);
                            tv_action_followed.setVisibility(View.VISIBLE);

                            tv_follow.setVisibility(View.GONE);
                            tv_action_to_follow.setVisibility(View.GONE);
                            tv_mutual_followed.setVisibility(View.GONE);
                            tv_action_followed_each.setVisibility(View.GONE);

                            DensityUtils.dpToPx(62.0F);
                        } else if (StringUtils.equalsNullSafe(follow, "0")) {
                            tv_follow.setVisibility(View.VISIBLE);
                            tv_action_to_follow.setVisibility(View.VISIBLE);
                            tv_followed.setVisibility(View.GONE);
                            tv_action_followed.setVisibility(View.GONE);
                            tv_mutual_followed.setVisibility(View.GONE);
                            tv_action_followed_each.setVisibility(View.GONE);

                            DensityUtils.dpToPx(62.0F);
                        } else if (StringUtils.equalsNullSafe(follow, "2")) {
                            tv_mutual_followed.setVisibility(View.VISIBLE);
                            tv_action_followed_each.setVisibility(View.VISIBLE);
                            tv_followed.setVisibility(View.GONE);
                            tv_action_followed.setVisibility(View.GONE);
                            tv_follow.setVisibility(View.GONE);
                            tv_action_to_follow.setVisibility(View.GONE);

                            DensityUtils.dpToPx(72.0F);
                        }
                    }

                    // formatCount turns each raw count into display text before it is set.
                    tv_follow_count.setText(BoolUtils.formatCount(userOfHim.getFollowCount()));
                    tv_fans_count.setText(BoolUtils.formatCount(userOfHim.getFansCount()));
                    tv_acquire_like_count.setText(BoolUtils.formatCount(userOfHim.getGetLikedCount()));

                    // This id is also what a click on the label copies.
                    tv_iqoo_number.setText("爱酷号：" + StringUtils.toStringSafe(Integer.valueOf(userOfHim.getId())));

                    // An empty signature falls back to the app's default signature string.
                    String signature = StringUtils.isEmptyString(userOfHim.getSignature()) ? AppContext.getString(R.string.msg_default_signature) : userOfHim.getSignature();
                    tv_signature.setText(signature);
                    // Gender 0 hides the label; 1 and 2 set text and icon and show it. Any other
                    // value leaves the label as it already was.
                    if (userOfHim.getGender() != 0) {
                        if (userOfHim.getGender() == 1) {
                            tv_gender.setText("男");
                            tv_gender.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_gender_boy, 0, 0, 0);
                            tv_gender.setVisibility(View.VISIBLE);
                        } else if (userOfHim.getGender() == 2) {
                            tv_gender.setText("女");
                            tv_gender.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_gender_girl, 0, 0, 0);
                            tv_gender.setVisibility(View.VISIBLE);
                        }
                    } else {
                        tv_gender.setVisibility(View.GONE);
                    }

                    // An empty phone model hides the label; a non-empty one only sets its text.
                    String phoneModel = userOfHim.getPhone_model();
                    if (StringUtils.isEmptyString(phoneModel)) {
                        tv_mobile_type.setVisibility(View.GONE);
                    } else {
                        tv_mobile_type.setText(phoneModel);
                    }


                    tv_user_name.setText(nickName);
                    // An empty title hides the group label; otherwise it shows the title, and
                    // clicking it goes through clickAgent.
                    if (StringUtils.isEmptyString(title)) {
                        tv_user_group.setVisibility(View.GONE);
                    } else {
                        tv_user_group.setText(title);
                        tv_user_group.setVisibility(View.VISIBLE);
                    }

                    // The toolbar copy gets the same nickname and avatar so the collapsed bar
                    // matches the header.
                    tv_action_nickname.setText(nickName);
                    UiUtils.loadAvatar(getContext(), avatarUrl, iv_user_head);
                    UiUtils.loadAvatar(getContext(), avatarUrl, v_action_avatar);
                    // Level text is reformatted by convertLVToLvDot, so "LV5" is shown as "Lv.5".
                    tv_level_now.setText(convertLVToLvDot(level));


                    // A missing group counts as not official; the same flag drives the badge in
                    // both header and toolbar.
                    boolean isOfficial = userOfHim.getGroup() != null && userOfHim.getGroup().isDisplayOfficial;
                    ViewUtils.setVisibilityState(v_action_vip, isOfficial, false);
                    ViewUtils.setVisibilityState(iv_official, isOfficial, false);

                    // The more-titles link appears only when titleList holds two or more entries.
                    if (userOfHim.titleList != null && userOfHim.titleList.size() > 1) {
                        ViewUtils.setVisibilityState(tv_more_title, true, false);
                    } else {
                        ViewUtils.setVisibilityState(tv_more_title, false, false);
                    }


                    // These row checks must come after the children's visibility is set above; a
                    // row whose children are both gone is hidden so it leaves no empty space.
                    if (tv_more_title.getVisibility() == View.GONE && tv_user_group.getVisibility() == View.GONE) {
                        ll_title.setVisibility(View.GONE);
                    } else {
                        ll_title.setVisibility(View.VISIBLE);
                    }

                    if (tv_gender.getVisibility() == View.GONE && tv_mobile_type.getVisibility() == View.GONE) {
                        ll_gender.setVisibility(View.GONE);
                    } else {
                        ll_gender.setVisibility(View.VISIBLE);
                    }

                    // 酷客认证
                    if (userOfHim.iqooLevel < 1) {
                        // An auth level below 1 shows the not-authorised text; 1 and 2 each have
                        // their own background, icon and text image, and any level of 3 or more
                        // uses the third set.
                        tv_user_auth_no.setVisibility(View.VISIBLE);
                        ll_user_auth_yes.setVisibility(View.GONE);
                    } else {
                        tv_user_auth_no.setVisibility(View.GONE);
                        ll_user_auth_yes.setVisibility(View.VISIBLE);

                        if (userOfHim.iqooLevel == 1) {
                            ll_user_auth_yes.setBackgroundResource(R.mipmap.ic_user_auth_mine_bg);
                            iv_user_auth_diamond.setImageResource(R.mipmap.ic_user_auth_yes_icon);
                            iv_user_auth_text.setImageResource(R.mipmap.ic_user_auth_kuke_text);
                        } else if (userOfHim.iqooLevel == 2) {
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
        });
    }

    // 登录本人信息
    private void getUserInfoOfMine() {
        // Skipped when the viewer is not logged in, leaving userOfMine null; the message click
        // then decides only from userOfHim's group and flags.
        if (!checkLogin(false)) {
            return;
        }
        // Only a code-0 answer stores the viewer; a failed request keeps any earlier value.
        ForumApi.getCurrentUser(this, new ResponseCallback<ResponsBean<UserOfMine>>() {
            @Override
            public void onResult(HttpResult<ResponsBean<UserOfMine>> httpResult) {
                if (ResponseUtils.getCode(httpResult.value) == 0) {
                    UserOfMine user = ResponseUtils.getData(httpResult.value);
                    //本人信息
                    userOfMine = user;
                }
            }
        });
    }

    @Override
    public void initDataAfterTokenChecked() {
        // Only delegates to the base class; the event receiver calls this to reload after its
        // event.
        super.initDataAfterTokenChecked();
    }

    @Override
    public boolean needRequestDataAfterTokenChecked() {
        return true;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        toolbar = $(R.id.toolbar);
        toolbar_action = $(R.id.toolbar_action);
        v_action_avatar = $(R.id.v_action_avatar);
        v_action_vip = $(R.id.v_action_vip);
        tv_action_nickname = $(R.id.tv_action_nickname);
        tv_action_to_follow = $(R.id.tv_action_to_follow);
        tv_action_followed = $(R.id.tv_action_followed);
        tv_action_followed_each = $(R.id.tv_action_followed_each);
        // The toolbar's three follow buttons start hidden; getUserInfo, follow() and unFollow()
        // show the right one once the state is known.
        ViewUtils.setVisibilityState(tv_action_to_follow, false, false);
        ViewUtils.setVisibilityState(tv_action_followed, false, false);
        ViewUtils.setVisibilityState(tv_action_followed_each, false, false);


        l_toolbar_default = $(R.id.l_toolbar_default);
        l_toolbar_scroll = $(R.id.l_toolbar_scroll);
        l_collap = $(R.id.l_collap);
        app_bar_layout = $(R.id.app_bar_layout);
        // Both toolbar layouts are padded by the status bar height so their content sits below it.
        int statusH = WindowUtils.getStatusBarHeight(getActivity());
        l_toolbar_default.setPadding(0, statusH, 0, 0);
        l_toolbar_scroll.setPadding(0, statusH, 0, 0);

        // toolSize is the collapsed height: status bar plus 77dp. As the collapsing layout's
        // minimum height it is where the header stops shrinking, and the offset listener treats it
        // as the fully collapsed point.
        int toolSize = statusH + DensityUtils.dpToPxWithContext(77.0F, getActivity());
        l_collap.setMinimumHeight(toolSize);

        app_bar_layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // offset is 0 when fully expanded and turns negative as the header scrolls up.
                // While more than toolSize is visible, percent is the share of the collapsible
                // range still showing and alpha is 1 - percent. Example: height 800, toolSize 200,
                // offset -300 gives percent (800-200-300)/600 = 0.5, so alpha 0.5; at offset 0
                // alpha is 0, and once toolSize or less remains alpha is 1.
                if (appBarLayout.getMeasuredHeight() + offset > toolSize) {
                    int measuredHeight = appBarLayout.getMeasuredHeight();
                    float percent = (measuredHeight - toolSize + offset) * 1f / (measuredHeight - toolSize);
                    float result = 1f - percent;
                    l_toolbar_scroll.setAlpha(result > 0 ? result : 0);
                } else {
                    l_toolbar_scroll.setAlpha(1);
                }
            }
        });

        // Both toolbars share the navigation click handling from the base class.
        toolbar.setNavigationOnClickListener(getActionBarClick());
        toolbar_action.setNavigationOnClickListener(getActionBarClick());

        // Must run before the click wiring below and before any response fills the header, since
        // it assigns all the header view fields.
        addHeadView();

        // With three tabs, a limit of 2 keeps every tab page alive whichever one is selected, so
        // switching tabs does not recreate them.
        getTabViewPager().setOffscreenPageLimit(2);
        // Tab clicks, reselection included, post bus events through TabClickListener.
        getmSmartTabLayout().setOnTabClickListener(new TabClickListener());


        // Only the toolbar copies are wired here; the header views get clickAgent in addHeadView.
        ViewUtils.setClickListenerClearTag(tv_action_to_follow, clickAgent);
        ViewUtils.setClickListenerClearTag(tv_action_followed, clickAgent);
        ViewUtils.setClickListenerClearTag(tv_action_followed_each, clickAgent);
    }

    /**
     * Single click handler for header and toolbar, dispatching by comparing the clicked view with
     * the stored view fields.
     */
    ClickForwarder.ThrottledClickForwarder clickAgent = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            // Following needs a login through checkLogin() with no arguments, while the message
            // branch uses checkLogin(false) and shows its own dialog.
            if (v == tv_follow || v == tv_action_to_follow) {
                if (!checkLogin()) {
                    return;
                }
                follow();
            } else if (v == tv_user_group) {
                // The user group label opens thread details for the constant 3082767 with this
                // page's name.
                PageNavigator.openThreadDetailsByTag(getActivity(), 3082767, getTechPageName(), "");
            } else if (v == tv_followed || v == tv_action_followed || v == tv_mutual_followed || v == tv_action_followed_each) {
                // Any of the four followed or mutual buttons unfollows at once, with no
                // confirmation dialog.
                unFollow();
            } else if (v == tv_iqoo_number) {
                if (userOfHim == null) {
                    return;
                }
                // Copies the user's numeric id as text; nothing happens before getUserInfo has
                // loaded.
                UiUtils.copyWithRemind(getContext(), StringUtils.toStringSafe(userOfHim.getId()));
            } else if (v == ll_fans) {
                if (StringUtils.isEmptyString(userId)) {
                    return;
                }
                // The list activity gets the raw userId string with mode "1" here and "0" for the
                // follow list below.
                HisFocusAndFansActivity.launch(getContext(), userId, "1");
            } else if (v == ll_focus) {
                if (StringUtils.isEmptyString(userId)) {
                    return;
                }
                HisFocusAndFansActivity.launch(getContext(), userId, "0");
            } else if (v == tv_message) {
                // A viewer who is not logged in gets a confirm dialog whose OK starts the login
                // flow with a UserInfoRefreshListener bound to this fragment.
                if (!checkLogin(false)) {
                    DialogUtils.showSafely(
                            ConfirmDialog.create(getActivity(), R.string.dialog_remind_msg_message_need_login,
                                    R.string.dialog_btn_to_follow, R.string.btn_cancle, new DialogListener.SimpleDialogListener<ConfirmDialog, Object>() {
                                        @Override
                                        public void onOkClick(BaseDialog baseDialog) {
                                            HisCenterFragment.this.checkLogin(true, new UserInfoRefreshListener(HisCenterFragment.this));
                                        }
                                    }));

                } else {
                    // A missing user or group counts as no chat permission, as in the official
                    // badge check in getUserInfo.
                    boolean isFansChat = userOfHim != null && userOfHim.getGroup() != null && userOfHim.getGroup().isChatAllowed;
                    // Either side's group allowing chat opens the conversation at once, skipping
                    // every follow check below.
                    boolean isFollowChat = userOfMine != null && userOfMine.getGroup() != null && userOfMine.getGroup().isChatAllowed;

                    if (isFansChat || isFollowChat) {
                        String name = userOfHim == null ? userId : userOfHim.getNickname();
                        PageNavigator.openPrivateMessage(getActivity(), StringUtils.parseIntOrDefault(userId, 0), 0,
                                name, getTechPageName());

                    } else {
                        // From here on the checks read userOfHim's flags: isFansChat and
                        // isFollowChat say which follow relations are required, getFollow whether
                        // the viewer follows him and getFans whether he follows the viewer.
                        if (userOfHim == null) {
                            return;
                        }
                        // Both flags set means a mutual follow is required. Example: fans "1" and
                        // follow "0" shows the follow-back dialog whose OK calls follow(); fans
                        // "0" and follow "1" shows an information dialog only, since the viewer
                        // cannot make him follow back.
                        if (userOfHim.isFansChat && userOfHim.isFollowChat) {

                            // Neither relation yet: the dialog asks for a mutual follow and its OK
                            // dismisses it and follows him; he still has to follow back before
                            // chat opens.
                            if (!BoolUtils.isTrue(userOfHim.getFans()) && !BoolUtils.isTrue(userOfHim.getFollow())) {
                                DialogUtils.showSafely(
                                        ConfirmDialog.create(getActivity(), R.string.dialog_remind_msg_message_need_follow_and_followed_by_each,
                                                R.string.dialog_btn_to_follow, R.string.btn_cancle, new DialogListener.SimpleDialogListener<ConfirmDialog, Object>() {
                                                    @Override
                                                    public void onOkClick(BaseDialog baseDialog) {
                                                        DialogUtils.dismissSafely((ConfirmDialog) baseDialog);
                                                        follow();
                                                    }
                                                }));

                            } else {
                                if (BoolUtils.isTrue(userOfHim.getFans())) {
                                    if (BoolUtils.isTrue(userOfHim.getFollow())) {
                                        String name = userOfHim == null ? userId : userOfHim.getNickname();
                                        PageNavigator.openPrivateMessage(getActivity(), StringUtils.parseIntOrDefault(userId, 0), 0,
                                                name, getTechPageName());
                                    } else {
                                        DialogUtils.showSafely(
                                                ConfirmDialog.create(getActivity(), R.string.dialog_remind_msg_message_need_follow_by_each,
                                                        R.string.dialog_btn_to_follow, R.string.btn_cancle, new DialogListener.SimpleDialogListener<ConfirmDialog, Object>() {
                                                            @Override
                                                            public void onOkClick(BaseDialog baseDialog) {
                                                                DialogUtils.dismissSafely((ConfirmDialog) baseDialog);
                                                                follow();
                                                            }
                                                        }));
                                    }
                                } else {
                                    DialogUtils.showSafely(
                                            SingleButtonDialog.create(getActivity(), R.string.dialog_remind_msg_message_need_followed_by_each,
                                                    R.string.dialog_btn_i_know, new DialogListener.SimpleDialogListener<>()));
                                }
                            }
                        } else {
                            // Only isFansChat: the viewer must follow him; if already following,
                            // chat opens, otherwise the dialog offers to follow.
                            if (userOfHim.isFansChat) {
                                if (BoolUtils.isTrue(userOfHim.getFollow())) {
                                    String name = userOfHim == null ? userId : userOfHim.getNickname();
                                    PageNavigator.openPrivateMessage(getActivity(), StringUtils.parseIntOrDefault(userId, 0), 0,
                                            name, getTechPageName());
                                } else {
                                    DialogUtils.showSafely(
                                            ConfirmDialog.create(getActivity(), R.string.dialog_remind_msg_message_need_follow,
                                                    R.string.dialog_btn_to_follow, R.string.btn_cancle, new DialogListener.SimpleDialogListener<ConfirmDialog, Object>() {
                                                        @Override
                                                        public void onOkClick(BaseDialog baseDialog) {
                                                            DialogUtils.dismissSafely((ConfirmDialog) baseDialog);
                                                            follow();
                                                        }
                                                    }));
                                }
                            } else {
                                // isFollowChat alone means this user must follow the viewer. If he
                                // already does, the chat opens.
                                if (userOfHim.isFollowChat) {

                                    if (!BoolUtils.isTrue(userOfHim.getFans())) {
                                        DialogUtils.showSafely(
                                                SingleButtonDialog.create(getActivity(), R.string.dialog_remind_msg_message_need_followed_by_him,
                                                        R.string.dialog_btn_i_know, new DialogListener.SimpleDialogListener<>()));
                                    } else {
                                        PageNavigator.openPrivateMessage(getActivity(), StringUtils.parseIntOrDefault(userId, 0), 0,
                                                userOfHim.getNickname(), getTechPageName());
                                    }

                                } else {
                                    // Neither flag set: no follow relation is required and the
                                    // chat opens.
                                    String name = userOfHim == null ? userId : userOfHim.getNickname();
                                    PageNavigator.openPrivateMessage(getActivity(), StringUtils.parseIntOrDefault(userId, 0), 0,
                                            name, getTechPageName());
                                }
                            }
                        }
                    }
                }
            } else if (v == rl_his_medal || v == cl_medal) {
                // Opens the medal page for this user; an empty userId does nothing.
                if (!StringUtils.isEmptyString(userId)) {
                    PageNavigator.openMyMedal(BoolUtils.parseIntOrDefault(userId, 0), 0, getActivity(), getTechPageName(), "");
                }
            } else if (v == tv_more_title) {
                if (userOfHim == null) {
                    return;
                }

                // The title page receives the user's id as a string under "extra_json_data";
                // nothing happens before getUserInfo has loaded.
                Intent intent = new Intent(getActivity(), HisTitleActivity.class);
                intent.putExtra("extra_json_data", "" + userOfHim.getId());
                IntentUtils.startActivity(getActivity(), intent);
            }
        }
    });

    //取消关注
    private void unFollow() {
        // Sends the unfollow request; on code 0 it marks userOfHim as not followed and shows the
        // follow pair in header and toolbar, whatever the previous state was. A failure shows the
        // server message and leaves the buttons unchanged.
        ForumApi.deleteFollow(StringUtils.parseIntOrDefault(userId, 0), new ResponseCallback<ResponsBean<JSONObject>>() {
            @Override
            public void onResult(HttpResult<ResponsBean<JSONObject>> httpResult) {
                if (ResponseUtils.getCode(httpResult.value) == 0) {
                    ToastUtils.show("取消关注成功");

                    if (userOfHim != null) {
                        userOfHim.setFollow("0");
                    }

                    tv_follow.setVisibility(View.VISIBLE);
                    tv_action_to_follow.setVisibility(View.VISIBLE);
                    tv_followed.setVisibility(View.GONE);
                    tv_action_followed.setVisibility(View.GONE);
                    tv_mutual_followed.setVisibility(View.GONE);
                    tv_action_followed_each.setVisibility(View.GONE);
                } else {
                    ToastUtils.show(ResponseUtils.getMessage(httpResult.value));
                }
            }
        }, this);
    }

    @Override
    public TabProvider<TabInfo> createImageTabProvider() {
        // Builds the image tab strip over the current tab list, stretched to fill the width with
        // an item width of 40.
        ImageTabProvider tabProvider = new ImageTabProvider<>(getContext(), getTabInfoList(), 15, 0, 0, 8, 8, 20, 20);
        tabProvider.fillWidth = true;
        tabProvider.itemWidth = 40;
        return tabProvider;
    }

    @Override
    public void onTabDataUpdate(List<TabInfo> allTabData) {
        // Tab order is fixed here as posts, replies, praised; createPagerAdapter builds pages and
        // TabClickListener maps positions 0, 1 and 2 in the same order, so adding a tab needs a
        // matching page.
        allTabData.add(new TabInfo(AppContext.getString(R.string.tab_title_post), 0));
        allTabData.add(new TabInfo(AppContext.getString(R.string.tab_title_his_reply), 0));
        allTabData.add(new TabInfo(AppContext.getString(R.string.tab_title_praise), 0));
    }

    @Override
    public PagerAdapter createPagerAdapter() {
        List<TabInfo> list = getTabInfoList();
        updatePagerDatasToUI();
        //ArrayList存放fragment
        ArrayList<Fragment> fragments = new ArrayList<>();
        if (fragments.size() == 0) {
            // Pages in the same order as the tabs from onTabDataUpdate, each for the parsed user
            // id; the reply page also gets true.
            fragments.add(UserPostThreadFragment.createFragment(StringUtils.parseIntOrDefault(userId, 0)));
            fragments.add(UserReplyThreadFragment.createFragment(StringUtils.parseIntOrDefault(userId, 0), true));
            fragments.add(UserPraiseThreadFragment.createFragment(StringUtils.parseIntOrDefault(userId, 0)));
        }

        // The adapter's page count follows the tab list, so it must hold as many entries as the
        // page list.
        return new HisCenterPagerAdapter(getChildFragmentManager(), fragments, list);
    }

    @Override
    public void onResume() {
        super.onResume();
        // firstRequested is false on the first resume, which follows initData's own getUserCards
        // call, so only later resumes refresh medals and the prize card; after a successful medal
        // request they go straight to the card request.
        if (firstRequested) {
            getUserCards();
        }

        firstRequested = true;
    }

    @Override
    public void reportPageLeave_TabChild_onCreate() {

    }

    @Override
    public void releasePageLeave_TabChild_ReportPoint() {

    }

    @Override
    public void reportPageLeave_TabChild_onReport() {

    }

    @Override
    public void reportPage_Switch_TabChild_Switch() {

    }

    @Override
    public void reportPage_Browser_TabChild_Browser() {

    }

    private void addHeadView() {
        ViewGroup headContainer = getHeadContainer();
        // Inflates the header once and only when the base class supplies a container; attachToRoot
        // false plus addView takes layout params from the container while adding it exactly once.
        if (headView == null && headContainer != null) {
            headView = LayoutInflater.from(getContext()).inflate(R.layout.view_his_user_center_head, headContainer, false);
            headContainer.addView(headView);

            ll_title = ViewFinder.find(headView, R.id.ll_title);
            ll_gender = ViewFinder.find(headView, R.id.ll_gender);
            tv_iqoo_number = ViewFinder.find(headView, R.id.tv_iqoo_number);
            ll_bg = ViewFinder.find(headView, R.id.ll_bg);
            image_top_bg = ViewFinder.find(headView, R.id.image_top_bg);
            tv_user_name = ViewFinder.find(headView, R.id.tv_user_name);
            iv_user_head = ViewFinder.find(headView, R.id.iv_head);
            iv_official = ViewFinder.find(headView, R.id.iv_official);
            tv_mobile_type = ViewFinder.find(headView, R.id.tv_mobile_type);
            tv_gender = ViewFinder.find(headView, R.id.tv_gender);
            tv_follow = ViewFinder.find(headView, R.id.tv_follow);
            tv_followed = ViewFinder.find(headView, R.id.tv_followed);
            tv_mutual_followed = ViewFinder.find(headView, R.id.tv_mutual_followed);
            tv_signature = ViewFinder.find(headView, R.id.tv_signature);
            tv_follow_count = ViewFinder.find(headView, R.id.tv_follow_count);
            tv_fans_count = ViewFinder.find(headView, R.id.tv_fans_count);
            tv_acquire_like_count = ViewFinder.find(headView, R.id.tv_acquire_like_count);
            rv_his_medal = ViewFinder.find(headView, R.id.rv_his_medal);
            ll_focus = ViewFinder.find(headView, R.id.ll_focus);
            ll_fans = ViewFinder.find(headView, R.id.ll_fans);
            tv_message = ViewFinder.find(headView, R.id.tv_message);
            rl_his_medal = ViewFinder.find(headView, R.id.rl_his_medal);
            tv_more = ViewFinder.find(headView, R.id.tv_more);
            tv_no_medal = ViewFinder.find(headView, R.id.tv_no_medal);
            tv_user_group = ViewFinder.find(headView, R.id.tv_user_group);
            tv_more_title = ViewFinder.find(headView, R.id.tv_more_title);
            tv_user_auth_no = ViewFinder.find(headView, R.id.tv_user_auth_no);
            ll_user_auth_yes = ViewFinder.find(headView, R.id.ll_user_auth_yes);
            iv_user_auth_diamond = ViewFinder.find(headView, R.id.iv_user_auth_diamond);
            iv_user_auth_text = ViewFinder.find(headView, R.id.iv_user_auth_text);
            tv_level_now = ViewFinder.find(headView, R.id.tv_level_now);
            iv_medal_one = ViewFinder.find(headView, R.id.iv_medal_one);
            iv_medal_two = ViewFinder.find(headView, R.id.iv_medal_two);
            cl_medal = ViewFinder.find(headView, R.id.cl_his_medal);
            cl_iqoo = ViewFinder.find(headView, R.id.cl_iqoo);
            tv_iqoo_label = ViewFinder.find(headView, R.id.tv_auth_title);
            tv_quanyi_1 = ViewFinder.find(headView, R.id.tv_quanyi_1);
            iv_quanyi_2 = ViewFinder.find(headView, R.id.iv_quanyi_2);
            tv_quanyi_2 = ViewFinder.find(headView, R.id.tv_quanyi_2);
            tv_quanyi_3 = ViewFinder.find(headView, R.id.tv_quanyi_3);
            tv_auth_state = ViewFinder.find(headView, R.id.tv_auth_state);


            // Wired here because these views exist only after inflation; tv_more gets no listener.
            tv_more_title.setOnClickListener(clickAgent);
            rl_his_medal.setOnClickListener(clickAgent);
            tv_message.setOnClickListener(clickAgent);
            ll_focus.setOnClickListener(clickAgent);
            ll_fans.setOnClickListener(clickAgent);
            tv_follow.setOnClickListener(clickAgent);
            tv_followed.setOnClickListener(clickAgent);
            tv_mutual_followed.setOnClickListener(clickAgent);
            tv_iqoo_number.setOnClickListener(clickAgent);
            cl_medal.setOnClickListener(clickAgent);
            tv_user_group.setOnClickListener(clickAgent);
        }
    }


    //设置勋章
    private void setMedalData(AllMedalData allMedalData) {
        // The whole object or any group may be null; null or empty groups are skipped when
        // merging.
        List<AllMedalData.AllMedal> achievementMedal = allMedalData == null ? null : allMedalData.成就勋章;
        List<AllMedalData.AllMedal> typeMedal = allMedalData == null ? null : allMedalData.机型勋章;
        List<AllMedalData.AllMedal> memoryMedal = allMedalData == null ? null : allMedalData.纪念勋章;

        List<AllMedalData.AllMedal> medalListTotal = new ArrayList<>();
        if (!CollectionUtils.isEmptyCollection(achievementMedal)) {
            medalListTotal.addAll(achievementMedal);
        }

        if (!CollectionUtils.isEmptyCollection(typeMedal)) {
            medalListTotal.addAll(typeMedal);
        }

        if (!CollectionUtils.isEmptyCollection(memoryMedal)) {
            medalListTotal.addAll(memoryMedal);
        }

        // Sorting newest first before the split means the spare medals kept are the two most
        // recent non-worn ones, and the shown order follows time.
        Collections.sort(medalListTotal, new MedalTimeComparator());

        //全部已佩戴的勋章
        List<AllMedalData.AllMedal> fullWearMedal = new ArrayList<>();
        //可备选的勋章
        List<AllMedalData.AllMedal> partWearMedal = new ArrayList<>();

        int medalSize = CollectionUtils.sizeOf(medalListTotal);
        for (int i = 0; i < medalSize; i++) {
            AllMedalData.AllMedal medal = medalListTotal.get(i);
            AllMedalData.UserMedal userMedals = medal.user_medals;
            // Medals without user data are skipped entirely.
            if (userMedals == null) {
                continue;
            }
            // is_show true puts a medal in the worn list with no limit; others go to the spare
            // list, capped at the first two.
            if (BoolUtils.isTrue(userMedals.is_show)) {
                fullWearMedal.add(medal);
            } else {
                int sizePartWear = partWearMedal.size();
                if (sizePartWear < 2) {
                    partWearMedal.add(medal);
                }
            }
        }

        int fullWearSize = CollectionUtils.sizeOf(fullWearMedal);
        int partWearSize = CollectionUtils.sizeOf(partWearMedal);

        // 已佩戴的不足2个时，用备选的补足到2个
        if (fullWearSize < 2 && partWearSize > 0) {
            // Example: one worn and two spare gives min(2, 2 - 1) = 1 spare added, two in total;
            // with none worn both spares are added.
            fullWearMedal.addAll(partWearMedal.subList(0, Math.min(partWearSize, 2 - fullWearSize)));
        }
        if (!CollectionUtils.isEmptyCollection(fullWearMedal)) {
            tv_no_medal.setVisibility(View.GONE);

            int medal_wear_size = CollectionUtils.sizeOf(fullWearMedal);

            // Only the first two entries are displayed; worn medals beyond two are not shown.
            if (medal_wear_size < 2) {
                ViewUtils.setVisibilityState(iv_medal_one, true, false);
                ViewUtils.setVisibilityState(iv_medal_two, false, false);

                String picurl = fullWearMedal.get(0).light_pic;
                ImageLoadUtils.loadPlain(getContext(), picurl, iv_medal_one);
            } else {
                ViewUtils.setVisibilityState(iv_medal_one, true, false);
                ViewUtils.setVisibilityState(iv_medal_two, true, false);

                String picurl = fullWearMedal.get(0).light_pic;
                ImageLoadUtils.loadPlain(getContext(), picurl, iv_medal_one);
                picurl = fullWearMedal.get(1).light_pic;
                ImageLoadUtils.loadPlain(getContext(), picurl, iv_medal_two);
            }
        } else {
            ViewUtils.setVisibilityState(iv_medal_one, false, false);
            ViewUtils.setVisibilityState(iv_medal_two, false, false);

            // With no medal at all both images are hidden and the empty text shows.
            tv_no_medal.setVisibility(View.VISIBLE);
        }
    }

    /*
    * 设置酷客数据
    * */
    private void setIQOOData(IQOOData iqoo) {
        // Hides the card and returns unless the data is non-null, is_auth is true and prizes holds
        // exactly three entries; the three prize names then fill the three labels in order.
        if (iqoo == null || !iqoo.is_auth || CollectionUtils.isEmptyCollection(iqoo.prizes) || CollectionUtils.sizeOf(iqoo.prizes) != 3) {
            cl_iqoo.setVisibility(View.GONE);
            return;
        }

        List<PrizeData> prizes = iqoo.prizes;

        cl_iqoo.setVisibility(View.VISIBLE);

        tv_quanyi_1.setText(prizes.get(0).prize_name);

        tv_quanyi_2.setText(prizes.get(1).prize_name);

        tv_quanyi_3.setText(prizes.get(2).prize_name);

        int auth_bg;
        int title_color;
        int des_color;
        int icon_1;
        int icon_2;
        int icon_3;

        if (iqoo.is_auth) {
            tv_iqoo_label.setText(iqoo.iqooLabel);
            tv_auth_state.setVisibility(View.GONE);

            // The level string picks colors, background and icons: "1" and "2" share colors and
            // icons but differ in background, "3" has its own set, and any other value uses the
            // plain styling also used for unauthorised cards.
            switch (iqoo.level) {
                case "1":
                    title_color = R.color.c_9e6b0b;
                    des_color = R.color.c_9e6b0b;
                    auth_bg = R.mipmap.ic_common_kuke_bg;

                    icon_1 = R.mipmap.ic_active_quanyi_1;
                    icon_2 = R.mipmap.ic_active_quanyi_2;
                    icon_3 = R.mipmap.ic_active_quanyi_3;
                    break;
                case "2":
                    title_color = R.color.c_9e6b0b;
                    des_color = R.color.c_9e6b0b;
                    auth_bg = R.mipmap.ic_active_kuke_bg;

                    icon_1 = R.mipmap.ic_active_quanyi_1;
                    icon_2 = R.mipmap.ic_active_quanyi_2;
                    icon_3 = R.mipmap.ic_active_quanyi_3;
                    break;
                case "3":
                    title_color = R.color.c_eaca88;
                    des_color = R.color.c_b7a27e;
                    auth_bg = R.mipmap.ic_super_kuke_bg;

                    icon_1 = R.mipmap.ic_super_quanyi_1;
                    icon_2 = R.mipmap.ic_super_quanyi_2;
                    icon_3 = R.mipmap.ic_super_quanyi_3;
                    break;
                default:
                    title_color = R.color.black;
                    des_color = R.color.color_gray_6d6e71;
                    auth_bg = R.mipmap.ic_not_auth_bg;

                    icon_1 = R.mipmap.ic_not_auth_quanyi_1;
                    icon_2 = R.mipmap.ic_not_auth_quanyi_2;
                    icon_3 = R.mipmap.ic_not_auth_quanyi_3;
                    break;
            }
        } else {
            tv_auth_state.setVisibility(View.GONE);
            tv_iqoo_label.setText("认证酷客，获取专属权益");

            title_color = R.color.black;
            des_color = R.color.color_gray_6d6e71;
            auth_bg = R.mipmap.ic_not_auth_bg;

            icon_1 = R.mipmap.ic_not_auth_quanyi_1;
            icon_2 = R.mipmap.ic_not_auth_quanyi_2;
            icon_3 = R.mipmap.ic_not_auth_quanyi_3;
        }

        // Prize icons 1 and 3 are left compound drawables of their labels, while icon 2 is the
        // background of a separate image view.
        cl_iqoo.setBackgroundResource(auth_bg);
        ViewUtils.setTextColorRes(tv_iqoo_label, title_color);
        ViewUtils.setTextColorRes(tv_quanyi_1, des_color);
        ViewUtils.setTextColorRes(tv_quanyi_2, des_color);
        ViewUtils.setTextColorRes(tv_quanyi_3, des_color);

        tv_quanyi_1.setCompoundDrawablesWithIntrinsicBounds(icon_1, 0, 0, 0);
        iv_quanyi_2.setBackgroundResource(icon_2);
        tv_quanyi_3.setCompoundDrawablesWithIntrinsicBounds(icon_3, 0, 0, 0);
    }

    /*
    * 数据处理
    * */
    public static String convertLVToLvDot(String strlv) {
        // Null or empty input gives "". Otherwise the first "LV" becomes "Lv" and a dot goes
        // before the first run of digits: "LV12" gives "Lv.12", and "12" with no prefix gives
        // ".12".
        if (TextUtils.isEmpty(strlv))
            return "";
        return strlv.replaceFirst("LV", "Lv").replaceFirst("(\\d+)", ".$1");
    }






    //============================   页面跳转   =============================
    public static HisCenterFragment createFragment(String userId) {
        // Stores userId under the "userId" key that dealArgments reads back.
        HisCenterFragment fragment = new HisCenterFragment();
        FragmentArgs.putString(fragment, "userId", userId);

        return fragment;
    }
}
