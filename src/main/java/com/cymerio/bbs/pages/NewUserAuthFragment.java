/*
 * Drives a user's authentication-level screen. Users who are not verified (iqooVip false) see a
 * plain header with an auth button; verified users see a three-page level pager, and each page has
 * its own task list, benefit grid and coupon list. The data lives in a UserAuthModel built in
 * initData. onStart and each successful action reset the model's dirty flags and loadedCount and
 * send requests whose replies go to callback objects wrapping that model. The selected page
 * (mCurrentIndex) picks which model list each section shows. Item clicks arrive through listener
 * agents aimed at this fragment until onDestroy, and lead to phone-model auth, benefit claims or
 * navigation.
 */
package com.cymerio.bbs.pages;

import dialog.DialogLifecycleListener;
import android.content.Context;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.cymerio.bbs.pages.mine.PersonalActivity;
import com.cymerio.bbs.pages.web.pages.WebViewActivity;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.utils.UiUtils;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.base_app.activity.manager.BaseActionActivity;
import com.leaf.base_app.fragment.BaseFragment;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.net.response.beans.AuthTaskListData;
import com.leaf.net.response.beans.LuckyDrawData;
import com.leaf.net.response.beans.MobileAuthData;
import com.leaf.net.response.beans.Product;
import com.leaf.net.response.beans.ReceiveAddressData;
import com.leaf.net.response.beans.base.ResponsBean;
import com.leaf.widgets.pager.SafeViewPager;
import com.leaf.widgets.pager.banner.BannerTabProvider;
import com.leaf.widgets.smarttablayout.SmartTabLayout;

import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.WhiteHostManager;
import app.net.ResponseCallback;
import app.click.ClickForwarder;
import app.dialog3.CouponAuthDialog;
import app.dialog3.LuckyDrawDialog;
import app.dialog3.PrizeEntityDialog;
import app.dialog3.UserAuthDialog;
import app.dialog3.UserAuthTaskRuleDialog;
import app.display.SwipeDismissConfig;
import app.http.HttpResult;
import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;
import app.res.AppContext;
import app.text.IntentUtils;
import app.text.StringUtils;
import toast.ToastUtils;
import app.tracking.PageRoute;
import app.ui.ViewFinder;
import app.ui.ViewUtils;
import dormedor.CouponListener;
import dormedor.CustomerServiceListener;
import dormedor.PrizeListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the coupon, prize and task listener for its own adapters, but it is reached only through
 * the three agent fields below, never registered directly.
 */
public class NewUserAuthFragment extends IQOOBaseFragment implements CouponListener, PrizeListener, CustomerServiceListener<AuthTaskListData> {
    /**
     * Each agent is given to one adapter as its listener and forwards to this fragment through its
     * target field. initView sets the targets and onDestroy clears them, so adapters never hold
     * the fragment itself.
     */
    private CouponListener.Agent userAuthCouponAgent = new CouponListener.Agent();
    private PrizeListener.Agent userAuthPrizeItemCallbakAgent = new PrizeListener.Agent();
    private CustomerServiceListener.ItemCallbackAgent itemCallbackAgent = new CustomerServiceListener.ItemCallbackAgent();
    /**
     * Holds the user, level, task and benefit lists read by every set*View method. It is null
     * until initData runs, which is why onStart checks it first.
     */
    UserAuthModel mUserAuthDataHelper;
    private ImageView iv_avatar_no;
    private TaskAdapter authTaskAdapter;
    private CouponAdapter userAuthCouponAdapter;
    private PrizeAdapter userAuthPrizeAdapter;
    private RecyclerView rv_task;
    private RecyclerView rv_prize;
    private RecyclerView rv_coupon;
    private LinearLayout ll_to_auth;
    private ImageView iv_to_other;
    private TextView tv_name_no;
    private TextView tv_task_des;
    private TextView tv_prize_title;
    private LinearLayout ll_no_auth_header;
    private RelativeLayout rl_task_des;
    private ImageView iv_query;
    private LinearLayout ll_task_title;
    private TextView tv_task_title;
    private ImageView iv_arrow_down;
    private TextView tv_coupon_title;
    private SafeViewPager vp_yes_auth_header;
    private TextView tv_prize_num_des;
    private ImageView iv_shadow_up;
    private SmartTabLayout stl_tab;
    /**
     * Rebuilt by setUserMessageUi whenever a verified user's data is applied; its page count sets
     * how many tab items are created.
     */
    private androidx.viewpager.widget.PagerAdapter pagerAdapter;
    /**
     * Indicator items for stl_tab, handed to AuthLevelTabProvider in initView and refilled with
     * one item per pager page in setUserMessageUi.
     */
    private List<BannerTabProvider.BannerIndicatorItem> tabs = new ArrayList();
    /**
     * The three UserAuthLevelFragment pages, created once by createPageAdapter and reused
     * afterwards; setUserHeaderView updates them in place.
     */
    List<Fragment> fragments = new ArrayList();
    /**
     * Selected pager page, 0 to 2, where page index is level minus one. It is written by
     * onPageSelected and setUserMessageUi, and read by the click handler and the set*View methods.
     */
    private int mCurrentIndex;
    /**
     * The most recently opened prize entity dialog. toDrawPrize reads its addressId, and the event
     * receiver pushes a chosen address into it.
     */
    private PrizeEntityDialog userAuthPrizeEntityDialog;
    private String mAddressId;
    /**
     * Per-page expansion flags for the benefit grid: One for page 0 (prize lists), Two for page 1
     * (coupon lists), Three for page 2 (extra lists). They keep each page's state across page
     * switches.
     */
    private boolean mOneIsExpand;
    private boolean mTwoIsExpand;
    private boolean mThreeIsExpand;

    /**
     * Handles clicks from the four views registered at the end of initView, matching on view
     * identity. Any other view falls through every branch and is ignored.
     */
    private ClickForwarder.ThrottledClickForwarder clickAgent = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
        public final void onThrottledClick(View v) {
            if (v == ll_to_auth) {
                toPhoneAuth();
            } else if (v == iv_to_other) {
                FragmentActivity activity = getActivity();
                String techPageName = getTechPageName();
                // Opens the fixed mall page in a WebViewActivity, passing this page's tech name as
                // the source; the button is shown only when userOfMine.vivoShopIsEnable is set.
                IntentUtils.startActivity(activity,
                        WebViewActivity.createIntent(activity, "https://mall.example/space/activity", techPageName, ""));
            } else if (v == iv_arrow_down) {
                // Toggles the current page's flag and swaps the grid between the short top list
                // (collapsed) and the full list (expanded), flipping the arrow icon to match.
                // Example: on page 1, collapsed, a tap sets mTwoIsExpand and shows couponList with
                // the up arrow.
                if (mCurrentIndex == 0) {
                    if (mOneIsExpand) {
                        mOneIsExpand = false;
                        iv_arrow_down.setImageResource(R.mipmap.ic_arrow_down_auth_level);
                        userAuthPrizeAdapter.setData(mUserAuthDataHelper.topPrizeList, true, null);
                    } else {
                        mOneIsExpand = true;
                        iv_arrow_down.setImageResource(R.mipmap.ic_arrow_up_auth_level);
                        userAuthPrizeAdapter.setData(mUserAuthDataHelper.prizeList, true, null);
                    }
                } else if (mCurrentIndex == 1) {
                    if (mTwoIsExpand) {
                        mTwoIsExpand = false;
                        iv_arrow_down.setImageResource(R.mipmap.ic_arrow_down_auth_level);
                        userAuthPrizeAdapter.setData(mUserAuthDataHelper.topCouponList, true, null);
                    } else {
                        mTwoIsExpand = true;
                        iv_arrow_down.setImageResource(R.mipmap.ic_arrow_up_auth_level);
                        userAuthPrizeAdapter.setData(mUserAuthDataHelper.couponList, true, null);
                    }
                } else {
                    if (mThreeIsExpand) {
                        mThreeIsExpand = false;
                        iv_arrow_down.setImageResource(R.mipmap.ic_arrow_down_auth_level);
                        userAuthPrizeAdapter.setData(mUserAuthDataHelper.topExtraList, true, null);
                    } else {
                        mThreeIsExpand = true;
                        iv_arrow_down.setImageResource(R.mipmap.ic_arrow_up_auth_level);
                        userAuthPrizeAdapter.setData(mUserAuthDataHelper.extraList, true, null);
                    }
                }
            } else if (v == iv_query) {
                showRuleDlg();
            }
        }
    });

    public NewUserAuthFragment() {
    }

    public static BaseFragment createFragment() {
        return new NewUserAuthFragment();
    }

    public int getFragmentLayoutId() {
        return R.layout.fragment_user_auth;
    }

    /**
     * Wires views, adapters and listeners; it does not load data. The agents must have their
     * targets set here, before any adapter can deliver a click.
     */
    public void initView(View rootView) {
        this.userAuthCouponAgent.target = this;
        this.userAuthPrizeItemCallbakAgent.target = this;
        this.itemCallbackAgent.target = this;
        Toolbar toolbar = (Toolbar) this.$(R.id.toolbar);
        toolbar.setNavigationOnClickListener(this.getActionBarClick());
        this.vp_yes_auth_header = (SafeViewPager) this.$(R.id.vp_yes_auth_header);
        // With only three pages, this keeps every level page attached once it has been created, so
        // swiping back does not rebuild it.
        this.vp_yes_auth_header.setOffscreenPageLimit(3);
        this.vp_yes_auth_header.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Page changes redraw the description line and the task, benefit and coupon sections
            // from the model's lists for the new index; no request is sent.
            public void onPageSelected(int position) {
                NewUserAuthFragment.this.mCurrentIndex = position;
                NewUserAuthFragment.this.setPrizeNumDes();
                NewUserAuthFragment.this.setTaskView();
                NewUserAuthFragment.this.setPrizeView();
                NewUserAuthFragment.this.setCouponView();
            }

            public void onPageScrollStateChanged(int state) {
            }
        });
        this.ll_no_auth_header = (LinearLayout) this.$(R.id.ll_no_auth_header);
        this.iv_avatar_no = (ImageView) this.$(R.id.iv_avatar_no);
        this.tv_name_no = (TextView) this.$(R.id.tv_name_no);
        this.tv_prize_num_des = (TextView) this.$(R.id.tv_prize_num_des);
        this.iv_shadow_up = (ImageView) this.$(R.id.iv_shadow_up);
        this.rl_task_des = (RelativeLayout) this.$(R.id.rl_task_des);
        this.tv_task_des = (TextView) this.$(R.id.tv_task_des);
        this.ll_task_title = (LinearLayout) this.$(R.id.ll_task_title);
        this.tv_task_title = (TextView) this.$(R.id.tv_task_title);
        this.iv_query = (ImageView) this.$(R.id.iv_query);
        this.rv_task = (RecyclerView) this.$(R.id.rv_task);
        this.tv_prize_title = (TextView) this.$(R.id.tv_prize_title);
        this.rv_prize = (RecyclerView) this.$(R.id.rv_prize);
        this.iv_arrow_down = (ImageView) this.$(R.id.iv_arrow_down);
        this.tv_coupon_title = (TextView) this.$(R.id.tv_coupon_title);
        this.rv_coupon = (RecyclerView) this.$(R.id.rv_coupon);
        this.ll_to_auth = (LinearLayout) this.$(R.id.ll_to_auth);
        this.iv_to_other = (ImageView) this.$(R.id.iv_to_other);
        this.stl_tab = (SmartTabLayout) this.$(R.id.stl_tab);
        // The custom tab view draws the dot-style indicator whose widths are set in
        // AuthLevelTabProvider.updateTabStyle.
        this.stl_tab.setCustomTabView(new NewUserAuthFragment.AuthLevelTabProvider(this.getContext(), this.tabs));
        this.authTaskAdapter = new TaskAdapter();
        this.authTaskAdapter.listener = this.itemCallbackAgent;
        this.rv_task.setLayoutManager(new LinearLayoutManager(this.getContext(), RecyclerView.VERTICAL, false));
        this.rv_task.setAdapter(this.authTaskAdapter);
        this.userAuthPrizeAdapter = new PrizeAdapter();
        this.userAuthPrizeAdapter.listener = this.userAuthPrizeItemCallbakAgent;
        // Benefits are laid out three per row, while tasks and coupons use vertical lists.
        GridLayoutManager layoutManager = new GridLayoutManager(this.getContext(), 3);
        this.rv_prize.setLayoutManager(layoutManager);
        this.rv_prize.setAdapter(this.userAuthPrizeAdapter);
        this.userAuthCouponAdapter = new CouponAdapter();
        this.userAuthCouponAdapter.listener = this.userAuthCouponAgent;
        LinearLayoutManager couponLayoutManager = new LinearLayoutManager(this.getContext(), RecyclerView.VERTICAL, false);
        this.rv_coupon.setLayoutManager(couponLayoutManager);
        this.rv_coupon.setAdapter(this.userAuthCouponAdapter);
        this.ll_to_auth.setOnClickListener(this.clickAgent);
        this.iv_to_other.setOnClickListener(this.clickAgent);
        this.iv_arrow_down.setOnClickListener(this.clickAgent);
        this.iv_query.setOnClickListener(this.clickAgent);
    }

    /**
     * Builds a FragmentPagerAdapter over the fragments list. It reads
     * mUserAuthDataHelper.userOfMine, so it may only be called after the model has user data.
     */
    private androidx.viewpager.widget.PagerAdapter createPageAdapter() {
        // The pages are created only on the first call; later calls reuse the same three
        // fragments, and new user data reaches them through setUserHeaderView instead.
        if (fragments.size() == 0) {
            for (int i = 0; i < 3; i++) {
                // The loop index is each page's level index: 0, 1 and 2 for the three levels.
                UserAuthLevelFragment userAuthLevelFragment = new UserAuthLevelFragment(i, mUserAuthDataHelper.userOfMine);
                fragments.add(userAuthLevelFragment);
            }
        }
        // The page count comes from the live fragments list, so the tab count built in
        // setUserMessageUi matches getCount().
        return new androidx.fragment.app.FragmentPagerAdapter(this.getChildFragmentManager()) {
            public int getCount() {
                return NewUserAuthFragment.this.fragments.size();
            }

            public Fragment getItem(int position) {
                return (Fragment) NewUserAuthFragment.this.fragments.get(position);
            }

            // Titles stay empty because the tab strip draws custom indicator views instead of
            // text.
            public CharSequence getPageTitle(int position) {
                return "";
            }
        };
    }

    /**
     * Creates the model with a host object that exposes this fragment, so the model's side can
     * reach the fragment through UserAuthDataCallback.fragment.
     */
    public void initData() {
        this.mUserAuthDataHelper = new UserAuthModel(new UserAuthDataCallback());
    }

    public void onStart() {
        super.onStart();
        // Skips the reload when initData has not yet created the model.
        if (mUserAuthDataHelper == null) {
            return;
        }
        // reload the task list and the user's level info
        mUserAuthDataHelper.taskDirty = true;
        // loadedCount is reset before the two requests are sent. taskDirty marks this as a
        // user-info reload for the callbacks.
        mUserAuthDataHelper.loadedCount = 0;
        AuthTaskCallback taskCallback = new AuthTaskCallback(mUserAuthDataHelper);
        WhiteHostManager.init();
        ForumApi.sendGetRequest(mUserAuthDataHelper, WhiteHostManager.buildApiUrl(4, "user/iqoo.task", null), taskCallback);
        // Requests the current user's info for the user id held in the saved user settings,
        // alongside the task request above.
        ForumApi.getUser(mUserAuthDataHelper, SpManager.getUserSettings().getUserId(), 1,
                new UserInfoCallback(mUserAuthDataHelper));
    }

    /**
     * Shows the auth-result dialog built from the user's registered phone models and verified
     * state.
     */
    void showUserAuthDialog() {
        FragmentActivity activity = getActivity();
        DialogListener.SimpleDialogListener listener = new DialogListener.SimpleDialogListener<UserAuthDialog, Object>() {
            public void onCancelClick(BaseDialog dialog) {
                DialogUtils.dismissSafely((UserAuthDialog) dialog);
                // Only verified users are sent to their medal page when the dialog is closed; for
                // others, closing just dismisses it.
                if (mUserAuthDataHelper.iqooVip) {
                    PageNavigator.openMyMedal(SpManager.getUserSettings().getUserId(), 2, getActivity(), getTechPageName(), "");
                }
            }
        };
        UserAuthDialog userDlg = new UserAuthDialog(activity);
        userDlg.listener = listener;
        // When the host is a BaseActionActivity, the dialog is tied to the activity's lifecycle
        // through a DialogLifecycleListener; other hosts skip this step.
        if (activity instanceof BaseActionActivity) {
            ((BaseActionActivity) activity).addLifecycleListener(new DialogLifecycleListener(userDlg));
        }
        userDlg.updateAuthResult(mUserAuthDataHelper.userOfMine.mobileModel, mUserAuthDataHelper.iqooVip);
        userDlg.show();
    }

    /**
     * Shows the task-rule dialog with a fixed rule note whose leading asterisk is colored.
     */
    private void showRuleDlg() {
        FragmentActivity activity = this.getActivity();
        RuleDialogCallback listener = new RuleDialogCallback();
        UserAuthTaskRuleDialog userDlg = new UserAuthTaskRuleDialog(activity);
        userDlg.listener = listener;
        if (activity instanceof BaseActionActivity) {
            ((BaseActionActivity) activity).addLifecycleListener(new DialogLifecycleListener(userDlg));
        }
        SpannableString spannableString = new SpannableString("*有效评论/发帖需为对社区有积极意义内容，若因为灌水、广告或违反社区《自律公约内容》被屏蔽/删除则不被计算在内");
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(AppContext.getColor2(R.color.color_theme_yellow));
        // The span covers index 0 to 1, so only the first character, the asterisk, takes the theme
        // yellow.
        spannableString.setSpan(colorSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        userDlg.ruleView.setText(spannableString);
        DialogUtils.showSafely(userDlg);
    }

    /**
     * Starts phone-model authentication by asking the server for a product that matches this
     * device's Build.MODEL.
     */
    private void toPhoneAuth() {
        ForumApi.getProduct(this, Build.MODEL, new ResponseCallback<ResponsBean<Product>>() {
            public void onResponse(final HttpResult<ResponsBean<Product>> result) {
                Product product = ResponseUtils.getData(result.value);
                // A product with a non-empty name supplies the market name sent with the model.
                if (product != null && !StringUtils.isEmptyString(product.name)) {
                    postMobileAuth(Build.MODEL, product.name);
                } else {
                    // With no matching product, a user who already has entries in mobileModel is
                    // still posted, using the raw model as the market name; a user with none gets
                    // the auth dialog instead.
                    if (mUserAuthDataHelper.userOfMine.mobileModel != null && mUserAuthDataHelper.userOfMine.mobileModel.size() > 0) {
                        postMobileAuth(Build.MODEL, Build.MODEL);
                    } else {
                        showUserAuthDialog();
                    }
                }
            }
        });
    }

    /**
     * Sends model, market name and Build.BRAND. Only a reply code of 0 has an effect: it marks
     * mIsToAuth and reloads tasks and user info exactly as onStart does. Any other code is ignored
     * silently.
     */
    private void postMobileAuth(String phoneModel, String marketName) {
        String phoneBrand = Build.BRAND;
        ForumApi.setPhoneModel(1, new ResponseCallback<ResponsBean<MobileAuthData>>() {
            public void onResponse(final HttpResult<ResponsBean<MobileAuthData>> result) {
                int code = ResponseUtils.getCode(result.value);
                if (code == 0) {
                    mIsToAuth = true;
                    UserAuthModel helper = mUserAuthDataHelper;
                    helper.taskDirty = true;
                    helper.loadedCount = 0;
                    AuthTaskCallback taskCallback = new AuthTaskCallback(helper);
                    WhiteHostManager.init();
                    ForumApi.sendGetRequest(helper, WhiteHostManager.buildApiUrl(4, "user/iqoo.task", null), taskCallback);
                    ForumApi.getUser(helper, SpManager.getUserSettings().getUserId(), 1, new UserInfoCallback(helper));
                }
            }
        }, this, phoneModel, marketName, phoneBrand);
    }

    /**
     * The customer-service callback has no behavior on this page.
     */
    public void onItemCustomerServiceClick() {
    }

    /**
     * A null coupon is ignored. Unverified users are sent to phone auth instead of claiming.
     */
    public void onCouponItemClick(LuckyDrawData.LuckyDraw coupon) {
        if (null == coupon) {
            return;
        }
        if (!this.mUserAuthDataHelper.iqooVip) {
            this.toPhoneAuth();
            return;
        }
        // Type "5" benefits are display-only and cannot be claimed, so a toast is shown instead.
        if (coupon.prize_type.equals("5")) {
            ToastUtils.show("商品仅描述，不能领取");
            return;
        }
        // The coupon's own id is passed as the first argument of toDrawPrize, which forwards it to
        // claimBenefit.
        this.toDrawPrize(coupon.id, coupon);
    }

    boolean mIsToAuth;

    /**
     * Finished tasks (isFinal) do nothing. Otherwise the task key picks the screen to open, and
     * keys not listed here are ignored.
     */
    public void onItemClick(AuthTaskListData data, int position) {
        if (data.isFinal) {
            return;
        }
        switch (data.key) {
            case "mobile_auth":
                MobileAuthActivity.start(getContext());
                break;
            case "iqoo_auth":
                PageNavigator.openUserAuth(getActivity(), getTechPageName(), "");
                break;
            case "complete_profile":
                PersonalActivity.launch(this.getContext(), this.getTechPageName(), "");
                break;
            case "share":
            case "like":
            case "first_post":
            case "create_post":
            case "view_thread":
            case "first_view_thread":
                // These browsing and posting tasks all open main page tab 0 so the user can act in
                // the feed.
                PageNavigator.openMainPage(getActivity(), 0, -1, getTechPageName(), "");
                break;
            case "create_thread":
            case "official_thread_essence":
            case "official_thread_recommend":
                if (data.isFinal) {
                    return;
                }
                // The task's tips text is handed to the thread publisher.
                PageNavigator.openMiniThreadPublish(getActivity(), this.getTechPageName(), data.tips);
                break;
            case "sign_up_activity":
                PageNavigator.openHuoDong(getActivity(), null, this.getTechPageName(), "");
                break;
        }
    }

    /**
     * Verified users clicking a type "2" benefit get an entity-prize dialog; every other case gets
     * the lucky-draw dialog, which also receives the verified flag.
     */
    public void onPrizeItemClick(LuckyDrawData.LuckyDraw prize) {
        if (null == prize) {
            return;
        }
        if (this.mUserAuthDataHelper.iqooVip && prize.prize_type.equals("2")) {
            FragmentActivity activity = this.getActivity();
            DialogListener.SimpleDialogListener listener = new DialogListener.SimpleDialogListener<PrizeEntityDialog, Object>() {
                public void onResult(BaseDialog dialog, Object data, int where) {
                    DialogUtils.dismissSafely((PrizeEntityDialog) dialog);
                    String addressId = (String) data;
                    // The dialog's result object is taken to be a String and becomes the first
                    // argument of toDrawPrize.
                    toDrawPrize(addressId, prize);
                }

                public void onCancelClick(BaseDialog dialog) {
                    DialogUtils.dismissSafely((PrizeEntityDialog) dialog);
                }
            };
            PrizeEntityDialog prizeEntityDialog = new PrizeEntityDialog(activity);
            prizeEntityDialog.listener = listener;
            if (activity instanceof BaseActionActivity) {
                ((BaseActionActivity) activity).addLifecycleListener(new DialogLifecycleListener(prizeEntityDialog));
            }
            // Kept in a field so that a later address event and toDrawPrize can both reach this
            // dialog.
            this.userAuthPrizeEntityDialog = prizeEntityDialog;
            this.userAuthPrizeEntityDialog.showPrize(prize);
            this.userAuthPrizeEntityDialog.show();
        } else {
            FragmentActivity activity = this.getActivity();
            DialogListener.SimpleDialogListener listener = new DialogListener.SimpleDialogListener<LuckyDrawDialog, Object>() {
                public void onResult(BaseDialog dialog, Object data, int where) {
                    DialogUtils.dismissSafely((LuckyDrawDialog) dialog);
                    // Result 1 claims the prize with the returned string, result 2 starts phone
                    // auth, and any other code only dismisses the dialog.
                    if (where == 1) {
                        String addressId = (String) data;
                        toDrawPrize(addressId, prize);
                    } else if (where == 2) {
                        toPhoneAuth();
                    }
                }

                public void onCancelClick(BaseDialog dialog) {
                    DialogUtils.dismissSafely((LuckyDrawDialog) dialog);
                }
            };
            LuckyDrawDialog qrcodeDialog = new LuckyDrawDialog(activity);
            qrcodeDialog.listener = listener;
            if (activity instanceof BaseActionActivity) {
                ((BaseActionActivity) activity).addLifecycleListener(new DialogLifecycleListener(qrcodeDialog));
            }
            qrcodeDialog.showPrize(prize, this.mUserAuthDataHelper.iqooVip);
            qrcodeDialog.show();
        }
    }

    /**
     * Claims a benefit unless it is already marked is_got, in which case a toast is shown. On
     * success both benefit lists are reloaded and a success dialog appears; on failure the
     * server's message is shown as a toast.
     */
    private void toDrawPrize(String addressId, LuckyDrawData.LuckyDraw prizeItem) {
        if (prizeItem.is_got) {
            ToastUtils.show("已领取");
            return;
        } else {
            // Only type "2" benefits send an address id, read from the prize entity dialog last
            // opened by onPrizeItemClick; all other types send an empty string.
            mAddressId = prizeItem.prize_type.equals("2") ? userAuthPrizeEntityDialog.addressId : "";
            // The fragment's tag is passed as the request's owner, together with the caller's id
            // and the address id.
            ForumApi.claimBenefit(getTag(), addressId, mAddressId, new ResponseCallback<ResponsBean<Object>>() {
                public void onResponse(HttpResult<ResponsBean<Object>> result) {
                    int errorCode = ResponseUtils.getCode(result.value);
                    if (errorCode == 0) {
                        UserAuthModel helper = mUserAuthDataHelper;
                        helper.prizeDirty = true;
                        helper.loadedCount = 0;
                        // On success, both benefit lists are reloaded: type 4 feeds the prize
                        // callback and type 5 the coupon callback. loadedCount is reset first so
                        // the two replies are counted again.
                        ForumApi.getPrizes(helper, 4, new PrizeCallback(helper));
                        ForumApi.getPrizes(helper, 5, new CouponCallback(helper));
                        showDrawSuccessDialog(prizeItem);
                    } else {
                        ToastUtils.show(ResponseUtils.getMessage(result.value));
                    }
                }

                @Override
                public void onComplete(HttpResult result, boolean ok, boolean error) {
                    super.onComplete(result, ok, error);
                }
            });
        }
    }

    /**
     * Confirms a claim by naming the benefit. On OK, type "1" benefits open the score record and
     * all other types open the exchange record.
     */
    private void showDrawSuccessDialog(LuckyDrawData.LuckyDraw model) {
        FragmentActivity activity = getActivity();
        DialogListener.SimpleDialogListener listener = new DialogListener.SimpleDialogListener<CouponAuthDialog, Object>() {
            public void onOkClick(BaseDialog dialog) {
                DialogUtils.dismissSafely((CouponAuthDialog) dialog);
                if (model.prize_type.equals("1")) {
                    ScoreRecordActivity.start(getActivity());
                } else {
                    PageNavigator.openExchangeRecord(getActivity());
                }
            }
        };
        CouponAuthDialog userDlg = new CouponAuthDialog(activity);
        userDlg.listener = listener;
        if (activity instanceof BaseActionActivity) {
            ((BaseActionActivity) activity).addLifecycleListener(new DialogLifecycleListener(userDlg));
        }
        userDlg.remindText.setText("您已成功领取" + model.prize_name);
        userDlg.show();
    }

    /**
     * Clears the agents' targets so adapter callbacks that arrive after destruction no longer
     * reach this fragment.
     */
    public void onDestroy() {
        super.onDestroy();
        this.userAuthCouponAgent.target = null;
        this.userAuthPrizeItemCallbakAgent.target = null;
        this.itemCallbackAgent.target = null;
    }

    /**
     * Applies user data to the header. Unverified users get the avatar, a greeting and the auth
     * button. Verified users get the level pager with one tab per page, opened at their own level.
     */
    void setUserMessageUi() {
        if (mUserAuthDataHelper.userOfMine.vivoShopIsEnable) {
            this.iv_to_other.setVisibility(View.VISIBLE);
        } else {
            this.iv_to_other.setVisibility(View.GONE);
        }
        // The two header layouts and the auth button are switched as a set, so exactly one header
        // form is visible.
        if (!mUserAuthDataHelper.iqooVip) {
            ViewUtils.setVisibilityState(ll_no_auth_header, true, false);
            ViewUtils.setVisibilityState(ll_to_auth, true, false);
            ViewUtils.setVisibilityState(vp_yes_auth_header, false, false);
            UiUtils.loadAvatar(getContext(), mUserAuthDataHelper.userOfMine.getAvatarUrl(), iv_avatar_no);
            tv_name_no.setText("亲爱的" + mUserAuthDataHelper.userOfMine.getNickname() + "你好");
        } else {
            ViewUtils.setVisibilityState(ll_no_auth_header, false, false);
            ViewUtils.setVisibilityState(ll_to_auth, false, false);
            ViewUtils.setVisibilityState(vp_yes_auth_header, true, false);
            // Rebuilding the adapter every time keeps the pager in step with the reused fragments;
            // tabs is cleared first so its count matches getCount().
            pagerAdapter = this.createPageAdapter();
            tabs.clear();
            if (pagerAdapter != null) {
                for (int i = 0; i < pagerAdapter.getCount(); i++) {
                    tabs.add(new BannerTabProvider.BannerIndicatorItem());
                }
            }
            vp_yes_auth_header.setAdapter(pagerAdapter);
            vp_yes_auth_header.addOnPageChangeListener(new EmptyPageChangeListener());
            stl_tab.setViewPager(vp_yes_auth_header);
            // The level maps to a page index: level 1 selects page 0 and level 3 selects page 2.
            // The same value is stored in mCurrentIndex.
            vp_yes_auth_header.setCurrentItem(mCurrentIndex = mUserAuthDataHelper.iqooLevel - 1);
        }
    }

    /**
     * Shows or hides the expiry notice panel from record.isTips, hiding the shadow whenever the
     * panel shows. It then colors the "N days until expiry" part of the notice.
     */
    void setTaskDesTips() {
        if (mUserAuthDataHelper.record.isTips) {
            ViewUtils.setVisibilityState(rl_task_des, true, false);
            ViewUtils.setVisibilityState(iv_shadow_up, false, false);
        } else {
            ViewUtils.setVisibilityState(rl_task_des, false, false);
            ViewUtils.setVisibilityState(iv_shadow_up, true, false);
        }
        String des = "您的" + mUserAuthDataHelper.record.iqooLevel + "认证将在" + mUserAuthDataHelper.record.days + "天后失效，请提前完成任务以持续享受权益";
        String desTmp = mUserAuthDataHelper.record.days + "天后失效";
        // The colored range runs from the first to the last match of the days phrase. Example:
        // with days 7 the phrase is "7天后失效", and only that part turns red.
        setPartTextColor(tv_task_des, des, des.indexOf(desTmp), (des.lastIndexOf(desTmp) + desTmp.length()), R.color.c_FF7B6B);
    }

    /**
     * Picks the benefit description for the current page and the user's level, and the range of
     * the level name to highlight. Unverified users always get the generic prompt, with characters
     * 2 to 3 colored.
     */
    void setPrizeNumDes() {
        String des = null;
        int start = 0;
        int end = 0;
        if (mUserAuthDataHelper.iqooVip) {
            // Page 0 reports prizeTotal, page 1 couponTotal and page 2 extraTotal. When a page is
            // above the user's level, a fixed "unlock" prompt is shown with characters 2 to 5
            // colored.
            if (mCurrentIndex != 0) {
                if (mCurrentIndex == 1) {
                    if (mUserAuthDataHelper.iqooLevel == 1) {
                        des = "成为活跃酷客即可解锁以下专属权益，快去完成任务吧";
                        start = 2;
                        end = 6;
                    } else if (mUserAuthDataHelper.iqooLevel == 2) {
                        des = "您已享有" + mUserAuthDataHelper.couponTotal + "项专属权益，成为超级酷客可解锁更多权益";
                        start = des.indexOf("超级酷客");
                        end = des.lastIndexOf("超级酷客") + 4;
                    } else if (mUserAuthDataHelper.iqooLevel == 3) {
                        des = "您已享有活跃酷客" + mUserAuthDataHelper.couponTotal + "项权益，敬请期待更多权益";
                        start = des.indexOf("活跃酷客");
                        end = des.lastIndexOf("活跃酷客") + 4;
                    }
                } else if (mCurrentIndex == 2) {
                    if (mUserAuthDataHelper.iqooLevel == 1 || mUserAuthDataHelper.iqooLevel == 2) {
                        des = "成为超级酷客即可解锁以下专属权益，快去完成任务吧";
                        start = 2;
                        end = 6;
                    } else if (mUserAuthDataHelper.iqooLevel == 3) {
                        des = "您已享有超级酷客" + mUserAuthDataHelper.extraTotal + "项权益，敬请期待更多权益";
                        start = des.indexOf("超级酷客");
                        end = des.lastIndexOf("超级酷客") + 4;
                    }
                }
            } else {
                if (mUserAuthDataHelper.iqooLevel == 1) {
                    des = "您已享有" + mUserAuthDataHelper.prizeTotal + "项专属权益，成为活跃酷客可解锁更多权益";
                    start = des.indexOf("活跃酷客");
                    end = des.lastIndexOf("活跃酷客") + 4;
                } else if (mUserAuthDataHelper.iqooLevel == 2) {
                    des = "您已享有" + mUserAuthDataHelper.prizeTotal + "项专属权益，成为超级酷客可解锁更多权益";
                    start = des.indexOf("超级酷客");
                    end = des.lastIndexOf("超级酷客") + 4;
                } else if (mUserAuthDataHelper.iqooLevel == 3) {
                    // Here indexOf finds the level name at index 4, so characters 4 to 5 are
                    // colored.
                    des = "您已享有酷客" + mUserAuthDataHelper.prizeTotal + "项权益，敬请期待更多权益";
                    start = des.indexOf("酷客");
                    end = des.lastIndexOf("酷客") + 2;
                }
            }
        } else {
            des = "成为酷客即可解锁以下专属权益，快去认证吧";
            start = 2;
            end = 4;
        }
        // If no case matched, des stays null and start stays 0, so setPartTextColor returns early
        // and the view keeps its previous text.
        setPartTextColor(tv_prize_num_des, des, start, end, R.color.color_theme_yellow);
    }

    /**
     * Unverified users leave the task section as it is. Page 0 always hides it. Pages 1 and 2 show
     * their task list only when it is non-empty, together with that list's month mode.
     */
    void setTaskView() {
        if (!mUserAuthDataHelper.iqooVip) {
            return;
        }
        if (this.mCurrentIndex == 1) {
            tv_task_title.setText("活跃酷客任务");
            if (mUserAuthDataHelper.activeTasks.size() > 0) {
                ll_task_title.setVisibility(View.VISIBLE);
                rv_task.setVisibility(View.VISIBLE);
                authTaskAdapter.currentMonthMode = mUserAuthDataHelper.activeMonth;
                authTaskAdapter.setData(mUserAuthDataHelper.activeTasks, true, null);
            } else {
                ll_task_title.setVisibility(View.GONE);
                rv_task.setVisibility(View.GONE);
            }
        } else if (this.mCurrentIndex == 2) {
            tv_task_title.setText("超级酷客任务");
            if (mUserAuthDataHelper.superTasks.size() > 0) {
                ll_task_title.setVisibility(View.VISIBLE);
                rv_task.setVisibility(View.VISIBLE);
                authTaskAdapter.currentMonthMode = mUserAuthDataHelper.superMonth;
                authTaskAdapter.setData(mUserAuthDataHelper.superTasks, true, null);
            } else {
                ll_task_title.setVisibility(View.GONE);
                rv_task.setVisibility(View.GONE);
            }
        } else if (this.mCurrentIndex == 0) {
            ll_task_title.setVisibility(View.GONE);
            rv_task.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the text with one colored span over start to end. Null or empty text, or a start or end
     * of 0, returns without touching the view, so a range that begins at index 0 can never be
     * colored here.
     */
    private void setPartTextColor(TextView textView, String input, int start, int end, int color) {
        if (textView == null || input == null || StringUtils.isEmptyString(input) || start == 0 || end == 0) {
            return;
        }
        SpannableString spannableString = new SpannableString(input);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(AppContext.getColor2(color));
        spannableString.setSpan(colorSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    /**
     * Pushes the model's latest userOfMine into each level page. Before the pager is first built,
     * the list is empty and nothing happens.
     */
    void setUserHeaderView() {
        if (this.fragments.size() < 1) {
            return;
        }
        for (int i = 0; i < this.fragments.size(); i++) {
            UserAuthLevelFragment userAuthLevelFragment = (UserAuthLevelFragment) this.fragments.get(i);
            userAuthLevelFragment.setmUserOfMine(mUserAuthDataHelper.userOfMine);
        }
    }

    /**
     * Fills the benefit grid for the current page. When a shorter top list exists, the arrow
     * toggle appears and that page's expand flag picks the short or the full list. An empty full
     * list falls through to the end, where the whole section is hidden.
     */
    void setPrizeView() {
        if (mUserAuthDataHelper.iqooVip) {
            if (mCurrentIndex == 1) {
                tv_prize_title.setText("活跃酷客专属权益");
                if (mUserAuthDataHelper.couponList.size() > 0) {
                    tv_prize_title.setVisibility(View.VISIBLE);
                    rv_prize.setVisibility(View.VISIBLE);
                    if (mUserAuthDataHelper.topCouponList.size() > 0) {
                        iv_arrow_down.setVisibility(View.VISIBLE);
                        if (!mTwoIsExpand) {
                            iv_arrow_down.setImageResource(R.mipmap.ic_arrow_down_auth_level);
                            userAuthPrizeAdapter.setData(mUserAuthDataHelper.topCouponList, true, null);
                        } else {
                            iv_arrow_down.setImageResource(R.mipmap.ic_arrow_up_auth_level);
                            userAuthPrizeAdapter.setData(mUserAuthDataHelper.couponList, true, null);
                        }
                    } else {
                        iv_arrow_down.setVisibility(View.GONE);
                        userAuthPrizeAdapter.setData(mUserAuthDataHelper.couponList, true, null);
                    }
                    return;
                }
            } else if (this.mCurrentIndex != 0) {
                tv_prize_title.setText("超级酷客专属权益");
                if (mUserAuthDataHelper.extraList.size() > 0) {
                    tv_prize_title.setVisibility(View.VISIBLE);
                    rv_prize.setVisibility(View.VISIBLE);
                    if (mUserAuthDataHelper.topExtraList.size() > 0) {
                        iv_arrow_down.setVisibility(View.VISIBLE);
                        if (!mThreeIsExpand) {
                            iv_arrow_down.setImageResource(R.mipmap.ic_arrow_down_auth_level);
                            userAuthPrizeAdapter.setData(mUserAuthDataHelper.topExtraList, true, null);
                        } else {
                            iv_arrow_down.setImageResource(R.mipmap.ic_arrow_up_auth_level);
                            userAuthPrizeAdapter.setData(mUserAuthDataHelper.extraList, true, null);
                        }
                    } else {
                        iv_arrow_down.setVisibility(View.GONE);
                        userAuthPrizeAdapter.setData(mUserAuthDataHelper.extraList, true, null);
                    }
                    return;
                }
            } else {
                tv_prize_title.setText("酷客专属权益");
                if (mUserAuthDataHelper.prizeList.size() > 0) {
                    tv_prize_title.setVisibility(View.VISIBLE);
                    rv_prize.setVisibility(View.VISIBLE);
                    if (mUserAuthDataHelper.topPrizeList.size() > 0) {
                        iv_arrow_down.setVisibility(View.VISIBLE);
                        if (mOneIsExpand) {
                            iv_arrow_down.setImageResource(R.mipmap.ic_arrow_up_auth_level);
                            userAuthPrizeAdapter.setData(mUserAuthDataHelper.prizeList, true, null);
                        } else {
                            iv_arrow_down.setImageResource(R.mipmap.ic_arrow_down_auth_level);
                            userAuthPrizeAdapter.setData(mUserAuthDataHelper.topPrizeList, true, null);
                        }
                    } else {
                        iv_arrow_down.setVisibility(View.GONE);
                        userAuthPrizeAdapter.setData(mUserAuthDataHelper.prizeList, true, null);
                    }
                    return;
                }
            }
        } else {
            // Unverified users always see the full prize list, with no expand arrow.
            tv_prize_title.setText("酷客专属权益");
            if (mUserAuthDataHelper.prizeList.size() > 0) {
                tv_prize_title.setVisibility(View.VISIBLE);
                rv_prize.setVisibility(View.VISIBLE);
                iv_arrow_down.setVisibility(View.GONE);
                userAuthPrizeAdapter.setData(mUserAuthDataHelper.prizeList, true, null);
                return;
            }
        }
        // Reached only when the chosen full list is empty.
        iv_arrow_down.setVisibility(View.GONE);
        tv_prize_title.setVisibility(View.GONE);
        rv_prize.setVisibility(View.GONE);
    }


    /**
     * Fills the coupon list for the current page from the matching second* list. It hides the
     * title and list when that list is empty; unverified users get the page-0 list.
     */
    void setCouponView() {
        if (mUserAuthDataHelper.iqooVip) {
            if (mCurrentIndex == 1) {
                tv_coupon_title.setText("活跃酷客专属优惠券");
                if (mUserAuthDataHelper.secondCouponList.size() > 0) {
                    tv_coupon_title.setVisibility(View.VISIBLE);
                    rv_coupon.setVisibility(View.VISIBLE);
                    userAuthCouponAdapter.setData(mUserAuthDataHelper.secondCouponList, true, null);
                    return;
                }
            } else if (mCurrentIndex != 0) {
                tv_coupon_title.setText("超级酷客专属优惠券");
                if (mUserAuthDataHelper.secondExtraList.size() > 0) {
                    tv_coupon_title.setVisibility(View.VISIBLE);
                    rv_coupon.setVisibility(View.VISIBLE);
                    userAuthCouponAdapter.setData(mUserAuthDataHelper.secondExtraList, true, null);
                    return;
                }
            } else {
                tv_coupon_title.setText("酷客专属优惠券");
                if (mUserAuthDataHelper.secondPrizeList.size() > 0) {
                    tv_coupon_title.setVisibility(View.VISIBLE);
                    rv_coupon.setVisibility(View.VISIBLE);
                    userAuthCouponAdapter.setData(mUserAuthDataHelper.secondPrizeList, true, null);
                    return;
                }
            }
        } else {
            tv_coupon_title.setText("酷客专属优惠券");
            if (mUserAuthDataHelper.secondPrizeList.size() > 0) {
                tv_coupon_title.setVisibility(View.VISIBLE);
                rv_coupon.setVisibility(View.VISIBLE);
                userAuthCouponAdapter.setData(mUserAuthDataHelper.secondPrizeList, true, null);
                return;
            }
        }
        tv_coupon_title.setVisibility(View.GONE);
        rv_coupon.setVisibility(View.GONE);
    }

    public PageRoute getTechReportPage() {
        return PageRoute.PAGE_User_Center_Cuke;
    }

    public boolean isTasksEnded() {
        return false;
    }

    public Object dealJsonData(String jsonString) {
        return null;
    }

    /**
     * A listener that ignores every page event; setUserMessageUi adds a new one to the pager each
     * time it runs.
     */
    public static final class EmptyPageChangeListener implements ViewPager.OnPageChangeListener {
        public EmptyPageChangeListener() {
        }

        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        public void onPageSelected(int arg0) {
        }

        public void onPageScrollStateChanged(int arg0) {
        }
    }

    /**
     * Tab provider that sizes each indicator item according to whether it is selected.
     */
    public static final class AuthLevelTabProvider extends BannerTabProvider {
        public AuthLevelTabProvider(Context context, List<BannerTabProvider.BannerIndicatorItem> bannerIndicatorItems) {
            super(context, bannerIndicatorItems);
        }

        /**
         * A selected tab is 20dp wide with a 16dp bar, an unselected one 8dp with a 4dp bar, and
         * the bar is always 4dp high. requestLayout applies the changed layout params.
         */
        public final void updateTabStyle(View v, boolean select) {
            ImageView imgTab = (ImageView) ViewFinder.findViewById(v, R.id.img_tab);
            v.getLayoutParams().width = SwipeDismissConfig.dpToPx(select ? 20.0F : 8.0F);
            imgTab.getLayoutParams().width = SwipeDismissConfig.dpToPx(select ? 16.0F : 4.0F);
            imgTab.getLayoutParams().height = SwipeDismissConfig.dpToPx(4.0F);
            imgTab.setScaleType(ImageView.ScaleType.CENTER_CROP);
            v.requestLayout();
        }
    }

    /**
     * Listens for event code 10005 carrying a ReceiveAddressData and shows that address in the
     * open prize entity dialog. The event is ignored when its data is null or no such dialog has
     * been opened.
     */
    public IQOOEventReceiver initReceiver() {
        return new IQOOEventReceiver.IQOOEventReceiverIPM() {
            public void onEventReceived(Event event) {
                if (event.getCode() == 10005) {
                    ReceiveAddressData data = (ReceiveAddressData) event.getData();
                    if (data != null) {
                        if (userAuthPrizeEntityDialog != null) {
                            userAuthPrizeEntityDialog.showAddress(data);
                        }
                    }
                }
            }
        };
    }

    /**
     * Host handed to UserAuthModel; it gives the model access to this fragment through its
     * fragment field.
     */
    public final class UserAuthDataCallback implements UserAuthModel.Host {
        public final NewUserAuthFragment fragment = NewUserAuthFragment.this;
    }
}
