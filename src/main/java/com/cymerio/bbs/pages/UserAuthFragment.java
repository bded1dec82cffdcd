/*
 * Shows the user's certification tiers. It loads the profile, then shows either an uncertified
 * header with a button to certify or a three-page tier pager opened at the user's own level, and
 * below it the tasks, prizes and coupons of the selected tier. The profile render starts the task
 * and prize requests, and the prize response starts the coupon request; each response sorts its
 * items into per-tier lists by their belong value. Every render method reads the selected page
 * index to pick the tier's list, and after three successful loads a swipe redraws from those
 * cached lists instead of refetching. Item clicks come back through forwarding agents and lead to
 * navigation, claim dialogs or the phone-certification flow, which refetches the profile on
 * success.
 */
package com.cymerio.bbs.pages;

import dialog.DialogLifecycleListener;
import android.content.Context;
import android.os.Build;
import android.text.SpannableString;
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

import toast.ToastUtils;
import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.WhiteHostManager;
import app.click.ClickForwarder;
import app.display.SwipeDismissConfig;
import app.dialog3.CouponAuthDialog;
import app.dialog3.LuckyDrawDialog;
import app.dialog3.PrizeEntityDialog;
import app.dialog5.RuleDialog;
import app.dialog3.UserAuthDialog;
import app.http.HttpResult;
import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;
import app.res.AppContext;
import app.text.IntentUtils;
import app.text.StringUtils;
import app.ui.ViewFinder;
import app.ui.ViewUtils;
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
import com.leaf.net.response.beans.AuthTaskData;
import com.leaf.net.response.beans.AuthTaskListData;
import com.leaf.net.response.beans.LuckyDrawData;
import com.leaf.net.response.beans.LuckyDrawData.LuckyDraw;
import com.leaf.net.response.beans.MobileAuthData;
import com.leaf.net.response.beans.Product;
import com.leaf.net.response.beans.ReceiveAddressData;
import com.leaf.net.response.beans.UserOfMine;
import com.leaf.net.response.beans.base.ResponsBean;
import com.leaf.widgets.pager.SafeViewPager;
import com.leaf.widgets.pager.banner.BannerTabProvider;
import com.leaf.widgets.pager.banner.BannerTabProvider.BannerIndicatorItem;
import com.leaf.widgets.smarttablayout.SmartTabLayout;
import androidx.viewpager.widget.PagerAdapter;
import com.cymerio.bbs.pages.CouponCallback;
import dormedor.CouponListener;
import dormedor.CustomerServiceListener;
import dormedor.PrizeListener;
import com.cymerio.bbs.pages.PrizeCallback;
import app.net.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the three listener interfaces so that the agents held by the task, prize and coupon
 * adapters can forward item clicks to this fragment.
 */
public class UserAuthFragment extends IQOOBaseFragment implements CouponListener, PrizeListener, CustomerServiceListener<AuthTaskListData> {

    /**
     * Read from the saved user settings in initView; used for the profile request and when opening
     * the medal page.
     */
    private int userId;
    /**
     * Device model from Build.MODEL, used both for the product lookup and as the model sent with
     * phone certification.
     */
    private String model;
    private UserOfMine userOfMine;
    /**
     * Set after a successful phone-certification submit; the next profile render shows the result
     * dialog once and clears the flag.
     */
    private boolean isToAuth;
    /**
     * False until the first onResume has run, so tasks are refetched only on later resumes and not
     * on the first one, where initData already starts the loading.
     */
    private boolean mTaskIsRefresh;
    /**
     * True when the profile's iqooLevel is at least 1; the render methods use it to choose between
     * the single uncertified view and the per-tier views.
     */
    private boolean mIsKuke;
    private PagerAdapter pagerAdapter;
    /**
     * Per-tier expand state of the prize grid, indexed like the pages; it only matters when that
     * tier has more than three prizes.
     */
    private boolean mOneIsExpand;
    private boolean mTwoIsExpand;
    private boolean mThreeIsExpand;
    /**
     * Selected pager page, 0 to 2, used as the tier index by every render method; for an
     * uncertified user it stays at its default of 0.
     */
    private int mCurrentIndex;
    /**
     * Address id sent with the last claim; empty unless the prize type is "2".
     */
    private String mAddressId;
    /**
     * Record from the last task response; feeds the expiry tip shown above the task list.
     */
    private AuthTaskData.RecordData mTaskTip;
    /**
     * Counts successful task, prize and coupon responses. Once it reaches 3, page swipes render
     * from the cached lists and setUserMessageUi stops rebuilding the pager adapter. It keeps
     * growing on later refreshes and is never reset.
     */
    private int mIsFinishLoading;

    private LinearLayout ll_no_auth_header;
    private ImageView iv_avatar_no;
    private TextView tv_name_no;
    private TextView tv_prize_num_des;
    private TextView tv_task_des;
    private LinearLayout ll_task_title;
    private TextView tv_task_title;
    private ImageView iv_query;
    private RecyclerView rv_task;
    private TextView tv_prize_title;
    private RecyclerView rv_prize;
    private ImageView iv_arrow_down;
    private TextView tv_coupon_title;
    private RecyclerView rv_coupon;
    private LinearLayout ll_to_auth;
    private ImageView iv_to_other;
    private SafeViewPager vp_yes_auth_header;
    private SmartTabLayout stl_tab;
    private RelativeLayout rl_task_des;
    private ImageView iv_shadow_up;

    private TaskAdapter authTaskAdapter;
    private PrizeAdapter userAuthPrizeAdapter;
    private CouponAdapter userAuthCouponAdapter;
    /**
     * Last entity-prize dialog opened; kept so that the address event and toDrawPrize can reach it
     * after it has been shown.
     */
    private PrizeEntityDialog userAuthPrizeEntityDialog;

    /**
     * Agents handed to the adapters as their listeners; initView points them at this fragment and
     * onDestroy clears them.
     */
    private CouponListener.Agent userAuthCouponAgent = new CouponListener.Agent();
    private PrizeListener.Agent userAuthPrizeItemCallbakAgent = new PrizeListener.Agent();
    private CustomerServiceListener.ItemCallbackAgent<AuthTaskListData> itemCallbackAgent = new CustomerServiceListener.ItemCallbackAgent<>();

    /**
     * One indicator item per pager page, shared by reference with AuthTabView and refilled each
     * time the pager adapter is rebuilt.
     */
    private List<BannerIndicatorItem> tabs = new ArrayList<>();
    /**
     * Prize lists per tier, filled by belong value: 1 goes to the first, 2 to the second, and any
     * other value to the third.
     */
    private List<LuckyDraw> mOnePrizeList = new ArrayList<>();//酷客权益
    private List<LuckyDraw> mTwoPrizeList = new ArrayList<>();//活跃酷客权益
    private List<LuckyDraw> mThreePrizeList = new ArrayList<>();//超级酷客权益

    /**
     * First three prizes of each tier, shown while that tier is collapsed; rebuilt on every
     * collapsed render.
     */
    private List<LuckyDraw> mOnePrizePartList = new ArrayList<>();//前三个权益
    private List<LuckyDraw> mTwoPrizePartList = new ArrayList<>();
    private List<LuckyDraw> mThreePrizePartList = new ArrayList<>();

    /**
     * Coupon lists per tier, split by belong value in the same way as the prizes.
     */
    private List<LuckyDraw> mOneCouponList = new ArrayList<>();//酷客优惠券
    private List<LuckyDraw> mTwoCouponList = new ArrayList<>();//活跃酷客优惠券
    private List<LuckyDraw> mThreeCouponList = new ArrayList<>();//超级酷客优惠券
    /**
     * Tasks exist only for the second and third tiers; tasks whose belong is neither 2 nor 3 are
     * dropped.
     */
    private List<AuthTaskListData> mTwoTaskList = new ArrayList<>();//活跃酷客任务
    private List<AuthTaskListData> mThreeTaskList = new ArrayList<>();//超级酷客任务


    public static BaseFragment createFragment() {
        return new UserAuthFragment();
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_user_auth;
    }

    @Override
    public void initView(View view) {
        // Wires up the views, the adapters and the click agent; no data is loaded here, and
        // initData starts the loading afterwards.
        this.userId = SpManager.getUserSettings().getUserId();
        this.model = Build.MODEL;
        // The agents must point at this fragment before the adapters can deliver any clicks.
        userAuthCouponAgent.target = this;
        userAuthPrizeItemCallbakAgent.target = this;
        itemCallbackAgent.target = this;

        Toolbar toolBar = (Toolbar) $(R.id.toolbar);
        toolBar.setNavigationOnClickListener(getActionBarClick());
        // 头部认证viewpage初始化
        vp_yes_auth_header = (SafeViewPager) $(R.id.vp_yes_auth_header);
        // With a limit of 3 all three level pages are kept alive, so swiping never recreates them.
        vp_yes_auth_header.setOffscreenPageLimit(3);
        vp_yes_auth_header.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrentIndex = position;
                // Before all three first loads have succeeded, the pending responses render the
                // lists themselves. After that a swipe passes false, which redraws the new tier
                // from the cached lists without a request.
                if (mIsFinishLoading >= 3) {
                    getAuthTask(false);
                    getPrize(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        ll_no_auth_header = (LinearLayout) $(R.id.ll_no_auth_header);
        iv_avatar_no = (ImageView) $(R.id.iv_avatar_no);
        tv_name_no = (TextView) $(R.id.tv_name_no);
        tv_prize_num_des = (TextView) $(R.id.tv_prize_num_des);
        iv_shadow_up = (ImageView) $(R.id.iv_shadow_up);
        rl_task_des = (RelativeLayout) $(R.id.rl_task_des);
        tv_task_des = (TextView) $(R.id.tv_task_des);
        ll_task_title = (LinearLayout) $(R.id.ll_task_title);
        tv_task_title = (TextView) $(R.id.tv_task_title);
        iv_query = (ImageView) $(R.id.iv_query);
        rv_task = (RecyclerView) $(R.id.rv_task);
        tv_prize_title = (TextView) $(R.id.tv_prize_title);
        rv_prize = (RecyclerView) $(R.id.rv_prize);
        iv_arrow_down = (ImageView) $(R.id.iv_arrow_down);
        tv_coupon_title = (TextView) $(R.id.tv_coupon_title);
        rv_coupon = (RecyclerView) $(R.id.rv_coupon);
        ll_to_auth = (LinearLayout) $(R.id.ll_to_auth);
        iv_to_other = (ImageView) $(R.id.iv_to_other);

        stl_tab = (SmartTabLayout) $(R.id.stl_tab);
        // The tab view receives the same tabs list that setUserMessageUi fills before the tab
        // strip is bound to the pager.
        AuthTabView authTabView = new AuthTabView(getContext(), tabs);
        stl_tab.setCustomTabView(authTabView);
        // 任务
        authTaskAdapter = new TaskAdapter();
        authTaskAdapter.listener = itemCallbackAgent;
        rv_task.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rv_task.setAdapter(authTaskAdapter);
        // 特权
        userAuthPrizeAdapter = new PrizeAdapter();
        userAuthPrizeAdapter.listener = userAuthPrizeItemCallbakAgent;
        // Three columns match the three-item preview that setPrize shows while a tier is
        // collapsed.
        rv_prize.setLayoutManager(new GridLayoutManager(getContext(), 3));
        rv_prize.setAdapter(userAuthPrizeAdapter);
        // 优惠券
        userAuthCouponAdapter = new CouponAdapter();
        userAuthCouponAdapter.listener = userAuthCouponAgent;
        rv_coupon.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        rv_coupon.setAdapter(userAuthCouponAdapter);
        // 点击事件
        ll_to_auth.setOnClickListener(clickAgent);
        iv_to_other.setOnClickListener(clickAgent);
        iv_arrow_down.setOnClickListener(clickAgent);
        iv_query.setOnClickListener(clickAgent);
    }

    @Override
    public void initData() {
        // Everything on this screen starts from the profile request; its response triggers the
        // render and the other loads.
        getUserMessage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the targets set in initView, so the agents no longer refer to this fragment once
        // it is destroyed.
        userAuthCouponAgent.target = null;
        userAuthPrizeItemCallbakAgent.target = null;
        itemCallbackAgent.target = null;
    }

    @Override
    public IQOOEventReceiver initReceiver() {
        return new IQOOEventReceiver.IQOOEventReceiverIPM() {
            @Override
            public void onEventReceived(Event event) {
                // Code 10005 carries a ReceiveAddressData, which is passed to the entity-prize
                // dialog so it can show the chosen address; the event is ignored when no such
                // dialog has been opened yet.
                switch (event.getCode()) {
                    case 10005:
                        ReceiveAddressData addressData = (ReceiveAddressData) event.getData();
                        if (addressData != null) {
                            if (userAuthPrizeEntityDialog != null) {
                                userAuthPrizeEntityDialog.showAddress(addressData);
                            }
                        }
                        break;
                }
            }
        };
    }

    private void getUserMessage() {
        // Only a response with code 0 stores the profile and renders; any other code leaves the
        // screen as it was. This also runs again after phone certification succeeds.
        ForumApi.getUser(this, userId, 1, new ResponseCallback<ResponsBean<UserOfMine>>() {
            @Override
            public void onResponse(HttpResult<ResponsBean<UserOfMine>> result) {
                if (ResponseUtils.getCode(result.value) == 0) {
                    UserOfMine data = ResponseUtils.getData(result.value);
                    userOfMine = data;
                    setUserMessageUi();
                }
            }
        });
    }

    /**
     * Nothing is rendered until a profile has arrived.
     */
    private void setUserMessageUi() {
        if (userOfMine == null) {
            return;
        }
        if (userOfMine.vivoShopIsEnable) { //商城入口是否可用
            iv_to_other.setVisibility(View.VISIBLE);
        } else {
            iv_to_other.setVisibility(View.GONE);
        }
        // A level below 1 counts as uncertified: the plain header and the certify button are shown
        // and the pager is hidden.
        if (userOfMine.iqooLevel < 1) { // 未认证用户
            ViewUtils.setVisibilityState(ll_no_auth_header, true, false);
            ViewUtils.setVisibilityState(ll_to_auth, true, false);
            ViewUtils.setVisibilityState(vp_yes_auth_header, false, false);
            mIsKuke = false;
            //加载头像
            UiUtils.loadAvatar(getContext(), userOfMine.getAvatarUrl(), iv_avatar_no);
            tv_name_no.setText("亲爱的" + userOfMine.getNickname() + "你好");
        } else { // 已认证用户
            ViewUtils.setVisibilityState(ll_no_auth_header, false, false);
            ViewUtils.setVisibilityState(ll_to_auth, false, false);
            ViewUtils.setVisibilityState(vp_yes_auth_header, true, false);
            mIsKuke = true;
            // The adapter and the tab items are built only while fewer than three loads have
            // succeeded, so a later profile refetch keeps the existing pages and only moves to the
            // user's level.
            if (mIsFinishLoading < 3) {
                pagerAdapter = createPageAdapter();
                tabs.clear();
                if (pagerAdapter != null) {
                    for (int i = 0; i < pagerAdapter.getCount(); i++) {
                        tabs.add(new BannerIndicatorItem());
                    }
                }
                vp_yes_auth_header.setAdapter(pagerAdapter);
                stl_tab.setViewPager(vp_yes_auth_header);
            }

            // Pages are zero-based, so level 1 opens page 0 and level 3 opens page 2; the index is
            // set directly because the render calls below read it.
            mCurrentIndex = userOfMine.iqooLevel - 1;
            vp_yes_auth_header.setCurrentItem(userOfMine.iqooLevel - 1);
        }
        // For an uncertified user getAuthTask returns at once, but prizes and coupons still load
        // and show the first tier.
        getAuthTask(true); // 网络请求加载数据
        getPrize(true); // 网络请求加载数据

        // Shows the certification result only once after a phone-certification submit triggered
        // this refetch.
        if (isToAuth) {
            isToAuth = false;
            showUserAuthDialog();
        }
    }

    /**
     * Builds three level pages, indexes 0 to 2, each given the current profile, and hosts them in
     * the child fragment manager because they live inside this fragment.
     */
    private PagerAdapter createPageAdapter() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        if (fragments.size() == 0) {
            for (int i = 0; i < 3; i++) {
                UserAuthLevelFragment authLevelFragment = new UserAuthLevelFragment(i, userOfMine);
                fragments.add(authLevelFragment);
            }
        }
        LevelPagerAdapter fragmentPagerAdapter = new LevelPagerAdapter(getChildFragmentManager(), fragments);
        return fragmentPagerAdapter;
    }

    /**
     * Loads or redraws the tasks of the selected tier; uncertified users have no task section.
     */
    private void getAuthTask(boolean isRefresh) {
        if (!mIsKuke) { // 未认证
            return;
        }
        // The first tier has no tasks, and setAuthTask only handles pages 1 and 2, so the section
        // is hidden here and stays hidden.
        if (mCurrentIndex == 0) {// 酷客等级不显示任务
            ll_task_title.setVisibility(View.GONE);
            rv_task.setVisibility(View.GONE);
        }
        if (isRefresh) {
            // The lists are cleared before the request so the response does not append to entries
            // from an earlier load.
            mTwoTaskList.clear();
            mThreeTaskList.clear();
            // The host manager is initialised before the task URL is built from it.
            WhiteHostManager.initHost();
            ForumApi.getByUrl(this, WhiteHostManager.buildUrl(4, "user/iqoo.task", null), new ResponseCallback<ResponsBean<AuthTaskData>>() {
                @Override
                public void onResponse(HttpResult<ResponsBean<AuthTaskData>> result) {
                    if (ResponseUtils.getCode(result.value) == 0) {
                        // The counter rises on code 0 even when the data is null.
                        mIsFinishLoading++;
                        AuthTaskData data = ResponseUtils.getData(result.value);
                        if (data != null) {

                            mTaskTip = data.record;

                            List<AuthTaskListData> task = data.task;
                            // The lists are rendered only when the response has at least one task;
                            // an empty response leaves the section as it was.
                            if (task != null && task.size() > 0) {
                                for (int i = 0; i < data.task.size(); i++) {
                                    if (data.task.get(i).belong == 2) {
                                        mTwoTaskList.add(data.task.get(i));
                                    } else if (data.task.get(i).belong == 3) {
                                        mThreeTaskList.add(data.task.get(i));
                                    }
                                }

                                setAuthTask();
                            }
                        }
                    }
                }
            });
        } else {
            setAuthTask();
        }
    }

    /**
     * Updates the expiry tip, then shows the task list for page 1 or 2 when it has entries; on
     * page 0 only the tip changes.
     */
    private void setAuthTask() {
        setTaskDesTips(mTaskTip);
        if (mCurrentIndex == 1) {
            tv_task_title.setText("活跃酷客任务");
            if (mTwoTaskList.size() > 0) {
                ll_task_title.setVisibility(View.VISIBLE);
                rv_task.setVisibility(View.VISIBLE);
                authTaskAdapter.setData(mTwoTaskList, true, null);
            } else {
                ll_task_title.setVisibility(View.GONE);
                rv_task.setVisibility(View.GONE);
            }
        } else if (mCurrentIndex == 2) {
            tv_task_title.setText("超级酷客任务");
            if (mThreeTaskList.size() > 0) {
                ll_task_title.setVisibility(View.VISIBLE);
                rv_task.setVisibility(View.VISIBLE);
                authTaskAdapter.setData(mThreeTaskList, true, null);
            } else {
                ll_task_title.setVisibility(View.GONE);
                rv_task.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Submits phone certification with the model, a version string and the device brand. On code 0
     * it sets isToAuth and refetches the profile, so the new level is rendered and the result
     * dialog then follows.
     */
    private void postMobileAuth(String newModel, String newVersion) {
        String brand = android.os.Build.BRAND;//获取手机品牌
        ForumApi.setPhoneModel(1, new ResponseCallback<ResponsBean<MobileAuthData>>() {
            @Override
            public void onResponse(HttpResult<ResponsBean<MobileAuthData>> result) {
                if (ResponseUtils.getCode(result.value) == 0) {
                    isToAuth = true;
                    getUserMessage();
                }
            }
        }, this, newModel, newVersion, brand);
    }

    @Override
    public Object dealJsonData(String jsonData) {
        return null;
    }

    /**
     * 获取专属权益
     */
    private void getPrize(boolean isRefresh) {
        if (isRefresh) {
            mOnePrizeList.clear();
            mTwoPrizeList.clear();
            mThreePrizeList.clear();
            // Type 4 requests the prizes; getCoupon uses type 5 on the same call for coupons.
            ForumApi.getPrizes(this, 4, new ResponseCallback<ResponsBean<LuckyDrawData>>() {
                @Override
                public void onResponse(HttpResult<ResponsBean<LuckyDrawData>> result) {
                    // The coupon request is sent from inside the prize response, whatever its
                    // code, so a refresh always reloads both.
                    getCoupon(true);
                    if (ResponseUtils.getCode(result.value) == 0) {
                        mIsFinishLoading++;
                        LuckyDrawData data = ResponseUtils.getData(result.value);
                        if (data != null) {
                            if (data.list != null && data.list.size() > 0) {
                                for (int i = 0; i < data.list.size(); i++) {
                                    if (data.list.get(i).belong == 1) {
                                        mOnePrizeList.add(data.list.get(i));
                                    } else if (data.list.get(i).belong == 2) {
                                        mTwoPrizeList.add(data.list.get(i));
                                    } else {
                                        mThreePrizeList.add(data.list.get(i));
                                    }
                                }
                                setPrize();
                            }
                        }
                    }
                }
            });
        } else {
            // Redraw path for swipes: the coupons first, then the prizes for the new page.
            getCoupon(false);
            setPrize();
        }
    }

    /**
     * 显示专属权益
     */
    private void setPrize() {
        if (mIsKuke) {
            if (mCurrentIndex == 0) {
                tv_prize_title.setText("酷客专属权益");
                if (mOnePrizeList.size() > 0) {
                    tv_prize_title.setVisibility(View.VISIBLE);
                    rv_prize.setVisibility(View.VISIBLE);
                    if (mOnePrizeList.size() > 3) {
                        if (mOneIsExpand) {
                            iv_arrow_down.setImageResource(R.mipmap.ic_arrow_up_auth_level);
                            userAuthPrizeAdapter.setData(mOnePrizeList, true, null);
                        } else {
                            iv_arrow_down.setVisibility(View.VISIBLE);
                            // Rebuilt on each collapsed render so that the preview follows the
                            // latest list after a refresh.
                            mOnePrizePartList.clear();
                            for (int i = 0; i < 3; i++) {
                                mOnePrizePartList.add(mOnePrizeList.get(i));
                            }
                            iv_arrow_down.setImageResource(R.mipmap.ic_arrow_down_auth_level);
                            userAuthPrizeAdapter.setData(mOnePrizePartList, true, null);
                        }
                    } else {
                        iv_arrow_down.setVisibility(View.GONE);
                        userAuthPrizeAdapter.setData(mOnePrizeList, true, null);
                    }
                    return;
                }
            } else if (mCurrentIndex == 1) {
                tv_prize_title.setText("活跃酷客专属权益");
                if (mTwoPrizeList.size() > 0) {
                    tv_prize_title.setVisibility(View.VISIBLE);
                    rv_prize.setVisibility(View.VISIBLE);
                    if (mTwoPrizeList.size() > 3) {
                        if (mTwoIsExpand) {
                            iv_arrow_down.setImageResource(R.mipmap.ic_arrow_up_auth_level);
                            userAuthPrizeAdapter.setData(mTwoPrizeList, true, null);
                        } else {
                            iv_arrow_down.setVisibility(View.VISIBLE);
                            mTwoPrizePartList.clear();
                            for (int i = 0; i < 3; i++) {
                                mTwoPrizePartList.add(mTwoPrizeList.get(i));
                            }
                            iv_arrow_down.setImageResource(R.mipmap.ic_arrow_down_auth_level);
                            userAuthPrizeAdapter.setData(mTwoPrizePartList, true, null);
                        }
                    } else {
                        iv_arrow_down.setVisibility(View.GONE);
                        userAuthPrizeAdapter.setData(mTwoPrizeList, true, null);
                    }
                    return;
                }
            } else {
                tv_prize_title.setText("超级酷客专属权益");
                if (mThreePrizeList.size() > 0) {
                    tv_prize_title.setVisibility(View.VISIBLE);
                    rv_prize.setVisibility(View.VISIBLE);
                    if (mThreePrizeList.size() > 3) {
                        if (mThreeIsExpand) {
                            iv_arrow_down.setImageResource(R.mipmap.ic_arrow_up_auth_level);
                            userAuthPrizeAdapter.setData(mThreePrizeList, true, null);
                        } else {
                            iv_arrow_down.setVisibility(View.VISIBLE);
                            mThreePrizePartList.clear();
                            for (int i = 0; i < 3; i++) {
                                mThreePrizePartList.add(mThreePrizeList.get(i));
                            }
                            iv_arrow_down.setImageResource(R.mipmap.ic_arrow_down_auth_level);
                            userAuthPrizeAdapter.setData(mThreePrizePartList, true, null);
                        }
                    } else {
                        iv_arrow_down.setVisibility(View.GONE);
                        userAuthPrizeAdapter.setData(mThreePrizeList, true, null);
                    }
                    return;
                }
            }
        } else {
            // Uncertified users see the first-tier prizes in full, with no collapsing.
            tv_prize_title.setText("酷客专属权益");
            if (mOnePrizeList.size() > 0) {
                tv_prize_title.setVisibility(View.VISIBLE);
                rv_prize.setVisibility(View.VISIBLE);
                userAuthPrizeAdapter.setData(mOnePrizeList, true, null);
                return;
            }
        }
        // Reached when the chosen tier's list is empty.
        tv_prize_title.setVisibility(View.GONE);
        rv_prize.setVisibility(View.GONE);
    }

    /**
     * 优惠券
     */
    private void getCoupon(boolean isRefresh) {
        // Same pattern as getPrize: clear, request type 5, sort by belong, then render.
        if (isRefresh) {
            mOneCouponList.clear();
            mTwoCouponList.clear();
            mThreeCouponList.clear();
            ForumApi.getPrizes(this, 5, new ResponseCallback<ResponsBean<LuckyDrawData>>() {
                @Override
                public void onResponse(HttpResult<ResponsBean<LuckyDrawData>> result) {
                    if (ResponseUtils.getCode(result.value) == 0) {
                        // The counter rises on code 0 even when the list is empty, and in that
                        // case setCoupon is not called.
                        mIsFinishLoading++;
                        LuckyDrawData data = ResponseUtils.getData(result.value);
                        if (data != null) {
                            if (data.list != null && data.list.size() > 0) {
                                for (int i = 0; i < data.list.size(); i++) {
                                    if (data.list.get(i).belong == 1) {
                                        mOneCouponList.add(data.list.get(i));
                                    } else if (data.list.get(i).belong == 2) {
                                        mTwoCouponList.add(data.list.get(i));
                                    } else {
                                        mThreeCouponList.add(data.list.get(i));
                                    }
                                }
                                setCoupon();
                            }
                        }
                    }
                }
            });
        } else {
            setCoupon();
        }
    }

    /**
     * Picks the coupon list the same way setPrize picks prizes, without collapsing, then refreshes
     * the summary text, because its counts include the coupons.
     */
    private void setCoupon() {
        if (mIsKuke) {
            if (mCurrentIndex == 0) {
                tv_coupon_title.setText("酷客专属优惠券");
                if (mOneCouponList.size() > 0) {
                    tv_coupon_title.setVisibility(View.VISIBLE);
                    rv_coupon.setVisibility(View.VISIBLE);
                    userAuthCouponAdapter.setData(mOneCouponList, true, null);
                } else {
                    tv_coupon_title.setVisibility(View.GONE);
                    rv_coupon.setVisibility(View.GONE);
                }
            } else if (mCurrentIndex == 1) {
                tv_coupon_title.setText("活跃酷客专属优惠券");
                if (mTwoCouponList.size() > 0) {
                    tv_coupon_title.setVisibility(View.VISIBLE);
                    rv_coupon.setVisibility(View.VISIBLE);
                    userAuthCouponAdapter.setData(mTwoCouponList, true, null);
                } else {
                    tv_coupon_title.setVisibility(View.GONE);
                    rv_coupon.setVisibility(View.GONE);
                }
            } else {
                tv_coupon_title.setText("超级酷客专属优惠券");
                if (mThreeCouponList.size() > 0) {
                    tv_coupon_title.setVisibility(View.VISIBLE);
                    rv_coupon.setVisibility(View.VISIBLE);
                    userAuthCouponAdapter.setData(mThreeCouponList, true, null);
                } else {
                    tv_coupon_title.setVisibility(View.GONE);
                    rv_coupon.setVisibility(View.GONE);
                }
            }
        } else {
            tv_coupon_title.setText("酷客专属优惠券");
            if (mOneCouponList.size() > 0) {
                tv_coupon_title.setVisibility(View.VISIBLE);
                rv_coupon.setVisibility(View.VISIBLE);
                userAuthCouponAdapter.setData(mOneCouponList, true, null);
            } else {
                tv_coupon_title.setVisibility(View.GONE);
                rv_coupon.setVisibility(View.GONE);
            }
        }
        setPrizeNumDes();
    }

    private void setPrizeNumDes() {
        // Each tier's count adds prizes and coupons; for example 2 prizes and 1 coupon give 3.
        int onePrizenum = mOnePrizeList.size()+mOneCouponList.size();// 特权+优惠券
        int twoPrizenum = mTwoPrizeList.size()+mTwoCouponList.size();
        int threePrizenum = mThreePrizeList.size()+mThreeCouponList.size();
        String des = null;
        int start = 0;
        int end = 0;
        // The text depends on both the viewed page and the user's level: a page at or below the
        // level shows how many items are held, and a page above it shows what becoming that tier
        // unlocks.
        if (mIsKuke) {
            if (mCurrentIndex == 0) {
                if (userOfMine.iqooLevel == 1) {
                    des = "您已享有" + onePrizenum + "项专属权限，成为活跃酷客可解锁更多权限";
                    // The highlight covers the tier name after the comma; the + 4 is that name's
                    // length in characters. With a count of 3 the name starts right after the
                    // count and the comma, so the text stays correct whatever the number of
                    // digits.
                    start = des.indexOf("活跃酷客");
                    end = des.lastIndexOf("活跃酷客") + 4;
                } else if (userOfMine.iqooLevel == 2) {
                    des = "您已享有" + onePrizenum + "项专属权限，成为超级酷客可解锁更多权限";
                    start = des.indexOf("超级酷客");
                    end = des.lastIndexOf("超级酷客") + 4;
                } else if (userOfMine.iqooLevel == 3) {
                    des = "您已成为超级酷客并享有" + onePrizenum + "项专属权限，敬请期待更多权限";
                    start = des.indexOf("超级酷客");
                    end = des.lastIndexOf("超级酷客") + 4;
                }
            } else if (mCurrentIndex == 1) {
                if (userOfMine.iqooLevel == 1) {
                    des = "成为活跃酷客即可解锁以下专属权限，快去完成任务吧";
                    // These sentences start with a two-character word, so the four-character tier
                    // name spans indexes 2 to 6.
                    start = 2;
                    end = 6;
                } else if (userOfMine.iqooLevel == 2) {
                    des = "您已享有" + twoPrizenum + "项专属权限，成为超级酷客可解锁更多权限";
                    start = des.indexOf("超级酷客");
                    end = des.lastIndexOf("超级酷客") + 4;
                } else if (userOfMine.iqooLevel == 3) {
                    des = "您已成为超级酷客并享有" + twoPrizenum + "项专属权限，敬请期待更多权限";
                    start = des.indexOf("超级酷客");
                    end = des.lastIndexOf("超级酷客") + 4;
                }
            } else if (mCurrentIndex == 2) {
                if (userOfMine.iqooLevel == 1 || userOfMine.iqooLevel == 2) {
                    des = "成为超级酷客即可解锁以下专属权限，快去完成任务吧";
                    start = 2;
                    end = 6;

                } else if (userOfMine.iqooLevel == 3) {
                    des = "您已成为超级酷客并享有" + threePrizenum + "项专属权限，敬请期待更多权限";
                    start = des.indexOf("超级酷客");
                    end = des.lastIndexOf("超级酷客") + 4;
                }
            }
        } else {
            des = "成为酷客即可解锁以下专属权限，快去认证吧";
            start = 2;
            // Here the tier name is two characters long, so it spans indexes 2 to 4.
            end = 4;
        }
        // When the level is outside 1 to 3, des stays null and the view is left unchanged.
        setPartTextColor(tv_prize_num_des, des, start, end, R.color.color_theme_yellow);
    }

    /**
     * Colours characters start to end - 1 of des with the given colour resource and sets the
     * result on the view. A null or empty text returns early, and when either index is 0 nothing
     * is set, so the view keeps its previous text.
     */
    private void setPartTextColor(TextView textView, String des, int start, int end, int resId) {
        if (textView == null || des == null || StringUtils.isEmptyString(des)) {
            return;
        }
        if (start != 0 && end != 0) {
            SpannableString s = new SpannableString(des);
            int color = AppContext.getColor2(resId);
            s.setSpan(new ForegroundColorSpan(color), start, end, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(s);
        }
    }

    /**
     * Confirms a claim; its OK button closes the dialog and opens the exchange record page.
     */
    private void showDrawSuccessDialog(LuckyDraw luckyDraw) {
        FragmentActivity activity = getActivity();
        DialogListener.SimpleDialogListener<CouponAuthDialog, Object> listener = new DialogListener.SimpleDialogListener<CouponAuthDialog, Object>() {

            @Override
            public void onOkClick(BaseDialog dialog) {
                DialogUtils.dismissSafely((CouponAuthDialog) dialog);
                PageNavigator.openExchangeRecord(getActivity());
            }
        };
        CouponAuthDialog dialog = new CouponAuthDialog(activity);
        dialog.listener = listener;
        // The lifecycle listener is registered only when the host is a BaseActionActivity; other
        // hosts just show the dialog.
        if (activity instanceof BaseActionActivity) {
            BaseActionActivity baseActionActivity = (BaseActionActivity) activity;
            baseActionActivity.addLifecycleListener(new DialogLifecycleListener(dialog));
        }
        String name = luckyDraw.prize_name;
        dialog.remindText.setText("您已成功领取" + name);
        dialog.show();
    }


    @Override
    public boolean isTasksEnded() {
        return false;
    }

    @Override
    public void onItemClick(AuthTaskListData listData, int position) {
        // Finished tasks ignore clicks; keys not listed below do nothing either.
        if (listData.isFinal) {// 任务已结束的不做任何操作
            return;
        }
        switch (listData.key) {
            case "mobile_auth":// 手机认证
                MobileAuthActivity.start(getContext());
                break;
            case "sign_up_activity":// 参加活动
                PageNavigator.openHuoDong(getActivity(), null, getTechPageName(), "");
                break;
            case "iqoo_auth":// 酷客认证
                PageNavigator.openUserAuth(getActivity(), getTechPageName(), "");
                break;
            case "complete_profile":// 完善个人资料
                PersonalActivity.launch(getContext(), getTechPageName(), "");
                break;
            // 跳转首页
            case "create_post":// 发帖
            case "first_post":// 首次发帖
            case "like":// 点赞
            case "share":// 分享
            case "first_view_thread":// 首次浏览帖子
            case "view_thread":// 浏览帖子
                // These tasks are done in the feed, so they all open the main page on its first
                // tab.
                PageNavigator.openMainPage(getActivity(), 0, -1, getTechPageName(), "");
                break;
            case "create_thread":
            case "official_thread_recommend":
            case "official_thread_essence":
                if (listData.isFinal) {// 任务已结束的不做任何操作
                    return;
                }
                // The task's tips are passed on to the thread publisher.
                PageNavigator.openMiniThreadPublish(getActivity(), getTechPageName(), listData.tips);
                break;
        }
    }


    @Override
    public void onItemCustomerServiceClick() {

    }

    @Override
    public void onPrizeItemClick(LuckyDraw prizeItem) {
        if (prizeItem == null) {
            return;
        }
        // Certified users clicking a type "2" prize get the entity dialog, which collects an
        // address; every other case goes through the lucky-draw dialog.
        if (mIsKuke && prizeItem.prize_type.equals("2")) {
            FragmentActivity activity = getActivity();
            DialogListener.SimpleDialogListener<PrizeEntityDialog, Object> listener = new DialogListener.SimpleDialogListener<PrizeEntityDialog, Object>() {
                @Override
                public void onResult(BaseDialog dialog, Object value, int resId) {
                    DialogUtils.dismissSafely((PrizeEntityDialog) dialog);
                    String id = (String) value;
                    toDrawPrize(id, prizeItem);
                }

                @Override
                public void onCancelClick(BaseDialog dialog) {
                    DialogUtils.dismissSafely((PrizeEntityDialog) dialog);
                }

            };
            PrizeEntityDialog dialog = new PrizeEntityDialog(activity);
            dialog.listener = listener;
            if (activity instanceof BaseActionActivity) {
                BaseActionActivity baseActionActivity = (BaseActionActivity) activity;
                baseActionActivity.addLifecycleListener(new DialogLifecycleListener(dialog));
            }
            // Stored before showing, so the address event and toDrawPrize can reach this dialog.
            userAuthPrizeEntityDialog = dialog;
            dialog.showPrize(prizeItem);
            userAuthPrizeEntityDialog.show();
        } else {
            FragmentActivity activity = getActivity();
            DialogListener.SimpleDialogListener<LuckyDrawDialog, Object> listener = new DialogListener.SimpleDialogListener<LuckyDrawDialog, Object>() {
                @Override
                public void onResult(BaseDialog dialog, Object value, int resId) {
                    DialogUtils.dismissSafely((LuckyDrawDialog) dialog);
                    // Result code 1 claims the prize, with value holding its id; 2 starts phone
                    // certification instead.
                    if (resId == 1) {
                        String id = (String) value;
                        toDrawPrize(id, prizeItem);
                    } else if (resId == 2) {
                        toPhoneAuth();
                    }
                }

                @Override
                public void onCancelClick(BaseDialog dialog) {
                    DialogUtils.dismissSafely((LuckyDrawDialog) dialog);

                }

            };
            LuckyDrawDialog dialog = new LuckyDrawDialog(activity);
            dialog.listener = listener;
            if (activity instanceof BaseActionActivity) {
                BaseActionActivity baseActionActivity = (BaseActionActivity) activity;
                baseActionActivity.addLifecycleListener(new DialogLifecycleListener(dialog));
            }
            // The dialog receives the tier flag, so it can offer certification to uncertified
            // users.
            dialog.showPrize(prizeItem, mIsKuke);
            dialog.show();
        }
    }

    /**
     * Claims a prize unless it is already marked as received, in which case a toast says so. Type
     * "2" prizes send the address id from the last entity dialog; other types send an empty one.
     * On code 0 the prizes and, through them, the coupons are refetched so the claimed state
     * updates, and the success dialog follows; any other code shows the server's message.
     */
    private void toDrawPrize(String id, LuckyDraw prizeItem) {
        if (!prizeItem.is_got) {
            mAddressId = prizeItem.prize_type.equals("2") ? userAuthPrizeEntityDialog.addressId : "";
            ForumApi.claimBenefit(getTag(), id, mAddressId, new ResponseCallback<ResponsBean<Object>>() {
                @Override
                public void onResponse(HttpResult<ResponsBean<Object>> result) {
                    if (ResponseUtils.getCode(result.value) == 0) {
                        getPrize(true);
                        showDrawSuccessDialog(prizeItem);
                    } else {
                        ToastUtils.show(ResponseUtils.getMessage(result.value));
                    }
                }

                @Override
                public void onFailure(HttpResult<ResponsBean<Object>> result, boolean isAppError, boolean isHttpError) {
                    super.onFailure(result, isAppError, isHttpError);
                }
            });
        } else {
            ToastUtils.show("已领取");
        }
    }

    @Override
    public void onCouponItemClick(LuckyDraw prizeItem) { // 酷客专属优惠券点击
        if (prizeItem == null) {
            return;
        }
        // Uncertified users are sent to phone certification instead of claiming.
        if (!mIsKuke) {// 未成为酷客时先进行手机认证
            toPhoneAuth();
        } else {
            // Type "5" coupons are display-only and cannot be claimed.
            if (prizeItem.prize_type.equals("5")) {
                ToastUtils.show("商品仅描述，不能领取");
            } else {
                toDrawPrize(prizeItem.id, prizeItem);
            }
        }
    }

    /**
     * Shows the task rules text, through showSafely rather than a plain show.
     */
    private void showRuleDlg() {
        //显示任务规则
        FragmentActivity activity = getActivity();

        RuleDialogCallback callback = new RuleDialogCallback();

        RuleDialog dialog = new RuleDialog(activity);
        dialog.listener = callback;
        if (activity instanceof BaseActionActivity) {
            BaseActionActivity baseActionActivity = (BaseActionActivity) activity;
            baseActionActivity.addLifecycleListener(new DialogLifecycleListener(dialog));
        }
        dialog.setRuleText("*有效评论/发帖需为对社区有积极意义内容，若因为灌水、广告或违反社区《自律公约内容》被屏蔽/删除则不被计算在内");

        DialogUtils.showSafely(dialog);
    }

    // 显示认证结果
    private void showUserAuthDialog() {
        FragmentActivity activity = getActivity();
        DialogListener.SimpleDialogListener<UserAuthDialog, Object> listener = new DialogListener.SimpleDialogListener<UserAuthDialog, Object>() {

            @Override
            public void onCancelClick(BaseDialog dialog) {
                DialogUtils.dismissSafely((UserAuthDialog) dialog);
                if (mIsKuke) {// 判断是否已成为酷客
                    FragmentActivity activity = getActivity();
                    PageNavigator.openMyMedal(userId, 2, activity, getTechPageName(), "");
                }
            }
        };
        UserAuthDialog dialog = new UserAuthDialog(activity);
        dialog.listener = listener;
        if (activity instanceof BaseActionActivity) {
            BaseActionActivity baseActionActivity = (BaseActionActivity) activity;
            baseActionActivity.addLifecycleListener(new DialogLifecycleListener(dialog));
        }
        dialog.updateAuthResult(userOfMine.mobileModel, mIsKuke);
        dialog.show();
    }

    /**
     * The response code is not checked; only the data decides. A product with a name submits that
     * name as the version. Without one, a profile that already lists models submits the device
     * model twice, and a profile without models only shows the result dialog.
     */
    private void toPhoneAuth() {
        // 按本机型号查询产品，再提交手机认证
        ForumApi.getProduct(this, model, new ResponseCallback<ResponsBean<Product>>() {
            @Override
            public void onResponse(HttpResult<ResponsBean<Product>> result) {
                Product data = ResponseUtils.getData(result.value);
                if (data != null && !StringUtils.isEmptyString(data.name)) {
                    postMobileAuth(model, data.name);
                } else {
                    if (userOfMine.mobileModel != null && userOfMine.mobileModel.size() > 0) {
                        postMobileAuth(model, model);
                    } else {
                        showUserAuthDialog();
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped on the first resume; later resumes, for example on returning from a task's page,
        // refetch the tasks so that finished ones update.
        if (mTaskIsRefresh) {
            getAuthTask(true);
        }
        mTaskIsRefresh = true;
    }

    /**
     * Tab indicator for the level pager that widens the selected tab's bar instead of showing
     * text.
     */
    public static final class AuthTabView extends BannerTabProvider {

        public AuthTabView(Context context, List<BannerIndicatorItem> bannerItems) {
            super(context, bannerItems);
        }

        @Override
        public final void updateTabStyle(View view, boolean isSelected) {
            ImageView imageView = (ImageView) ViewFinder.findViewById(view, R.id.img_tab);

            // A selected tab is 20 dp wide with a 16 dp bar; an unselected one is 8 dp wide with a
            // 4 dp bar, and every bar is 4 dp tall.
            view.getLayoutParams().width = SwipeDismissConfig.dpToPx(isSelected ? 20.0F : 8.0F);
            imageView.getLayoutParams().width = SwipeDismissConfig.dpToPx(isSelected ? 16.0F : 4.0F);

            imageView.getLayoutParams().height = SwipeDismissConfig.dpToPx(4.0F);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);


            // The layout params are changed in place, so a new layout pass is needed for the sizes
            // to apply.
            view.requestLayout();
        }
    }

    /**
     * 点击事件收口
     */
    private ClickForwarder.ThrottledClickForwarder clickAgent = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
        // Dispatches the clicks of the four views that share this agent by comparing the view with
        // each field.
        @Override
        public void onThrottledClick(View view) {
            if (view == ll_to_auth) {// 认证页 去认证按钮
                toPhoneAuth();
            } else if (view == iv_to_other) {// 跳转商城页面
                FragmentActivity context = getActivity();
                String techPageName = getTechPageName();
                String privacyUrl = WhiteHostManager.privacyProtocolUrl;
                // Opens the mall page in the in-app web view, passing this page's name.
                IntentUtils.startIntent(context, WebViewActivity.createIntent(context, "https" +
                        "://mshop.example/space/wk240227d832058d", techPageName, ""));

            } else if (view == iv_arrow_down) {// 箭头
                // Toggles the current tier between the three-item preview and the full list. The
                // preview list was filled by setPrize, which is also the only place that makes the
                // arrow visible.
                if (mCurrentIndex == 0) {
                    if (mOneIsExpand) {
                        mOneIsExpand = false;
                        iv_arrow_down.setImageResource(R.mipmap.ic_arrow_down_auth_level);
                        userAuthPrizeAdapter.setData(mOnePrizePartList, true, null);
                    } else {
                        mOneIsExpand = true;
                        iv_arrow_down.setImageResource(R.mipmap.ic_arrow_up_auth_level);
                        userAuthPrizeAdapter.setData(mOnePrizeList, true, null);
                    }
                } else if (mCurrentIndex == 1) {
                    if (mTwoIsExpand) {
                        mTwoIsExpand = false;
                        iv_arrow_down.setImageResource(R.mipmap.ic_arrow_down_auth_level);
                        userAuthPrizeAdapter.setData(mTwoPrizePartList, true, null);
                    } else {
                        mTwoIsExpand = true;
                        iv_arrow_down.setImageResource(R.mipmap.ic_arrow_up_auth_level);
                        userAuthPrizeAdapter.setData(mTwoPrizeList, true, null);
                    }
                } else if (mCurrentIndex == 2) {
                    if (mThreeIsExpand) {
                        mThreeIsExpand = false;
                        iv_arrow_down.setImageResource(R.mipmap.ic_arrow_down_auth_level);
                        userAuthPrizeAdapter.setData(mThreePrizePartList, true, null);
                    } else {
                        mThreeIsExpand = true;
                        iv_arrow_down.setImageResource(R.mipmap.ic_arrow_up_auth_level);
                        userAuthPrizeAdapter.setData(mThreePrizeList, true, null);
                    }
                }
            } else if (view == iv_query) {// 查看任务规则
                showRuleDlg();
            }
        }
    });

    /**
     * 设置任务上方提示
     */
    private void setTaskDesTips(AuthTaskData.RecordData data) {
        if (data == null) {
            return;
        }
        if (data.isTips) {
            ViewUtils.setVisibilityState(rl_task_des, true, false);
            ViewUtils.setVisibilityState(iv_shadow_up, false, false);
        } else {
            ViewUtils.setVisibilityState(rl_task_des, false, false);
            ViewUtils.setVisibilityState(iv_shadow_up, true, false);
        }
        String des = "您的" + data.iqooLevel + "认证将在" + data.days + "天后失效，请提前完成任务以持续享受权益";
        String highlight = data.days + "天后失效";
        int start = des.indexOf(highlight);
        int end = des.lastIndexOf(highlight) + highlight.length();
        setPartTextColor(tv_task_des, des, start, end, R.color.c_FF7B6B);
    }

}
