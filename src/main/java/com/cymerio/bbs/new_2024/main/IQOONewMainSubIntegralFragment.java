/*
 * Builds a screen with the user's score and avatar, a header holding sign-in, lucky-draw and
 * daily-task panels plus a banner pager, and a tabbed pager of goods lists. initData, onResume and
 * onHiddenChanged fire separate requests for user info, sign-in state, tasks, draw data, today's
 * draw count and banners, and each callback writes its result straight into fields and views.
 * changeTab picks the header panel only after both signResponsData and mDrawCount are set. The
 * host's main-tab selection, kept in mIsSelected, starts or stops banner auto-scroll, gates page
 * reports and is forwarded to the child goods fragments.
 */
package com.cymerio.bbs.new_2024.main;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.cymerio.bbs.R;
import com.cymerio.bbs.app.SignInManager;
import com.cymerio.bbs.base.fragment.BaseCoordinatorTabsFragment;
import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.cymerio.bbs.pages.MobileAuthActivity;
import com.cymerio.bbs.pages.ScoreRecordActivity;
import com.cymerio.bbs.pages.auction.AuctionTabActivity;
import com.cymerio.bbs.pages.integral.AllGoodsFragment;
import com.cymerio.bbs.pages.integral.AuctionGoodsFragment;
import com.cymerio.bbs.pages.integral.BaseGoodsListFragment;
import com.cymerio.bbs.pages.integral.EntityGoodsFragment;
import com.cymerio.bbs.pages.integral.ExchangeRecordActivity;
import com.cymerio.bbs.pages.integral.ExclusiveGoodsFragment;
import com.cymerio.bbs.pages.integral.VirtualGoodsFragment;
import com.cymerio.bbs.pages.mine.PersonalActivity;
import com.cymerio.bbs.pages.mine.SignInAdapter;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.widgets.ImageOfSignView;
import com.cymerio.bbs.widgets.luckdraw.IQOOLuckDrawView;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.base_app.activity.manager.BaseUIActivity;
import com.leaf.net.response.beans.LuckyDrawData;
import com.leaf.net.response.beans.PublicMenus;
import com.leaf.net.response.beans.SignInData;
import com.leaf.net.response.beans.TaskData;
import com.leaf.net.response.beans.TaskListData;
import com.leaf.net.response.beans.UserOfMine;
import com.leaf.net.response.beans.base.ResponsBean;
import com.leaf.widgets.pager.banner.BannerPager;

import app.account.login.LoginTokenManager;
import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.WhiteHostManager;
import app.net.ResponseCallback;
import app.click.ClickForwarder;
import app.click.PageChangeForwarder;
import convert.BoolUtils;
import app.dialog5.RuleDialog;
import density.DensityUtils;
import app.fragment.ForwardingFragmentAdapter;
import app.splash.MainTabListener;
import app.http.HttpResult;
import lifecycle.ActivityUtils;
import app.store.IndexedStore;
import app.luckdraw.OnFinishListener;
import app.pager.FragmentAdapter;
import app.pager.PageHolder;
import app.pager.PagerItemAdapter;
import app.remind.DialogUtils;
import app.res.AppContext;
import adapter.ParentSelectionListener;
import adapter.TabItem;
import tabs.ImageTabProvider;
import tabs.TabInfo;
import tabs.TabProvider;
import title.TitleImage;
import tablayout.OnTabClickListener;
import app.text.CollectionUtils;
import app.text.IntentUtils;
import app.text.StringUtils;
import toast.ShowToastRunnable;
import toast.ToastUtils;
import app.tracking.ClickEvent;
import app.tracking.PageRoute;
import app.tracking.PageTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;
import app.ui.ViewUtils;
import app.ui.WindowUtils;
import app.ui.ViewFinder;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * The type arguments fix the pager keys to TabInfo and the pages to Fragment, served by
 * IntegralPagerAdapter. MainTabListener lets the host report both selection changes of the main
 * tab holding this page (onMainTabSelected) and repeat taps on it (onMainTabAgain).
 */
public class IQOONewMainSubIntegralFragment extends BaseCoordinatorTabsFragment<Object, Fragment,
        TabInfo, IQOONewMainSubIntegralFragment.IntegralPagerAdapter>
        implements MainTabListener {

    /**
     * Latest sign-in state, set by getSign or by event 50000. It is null until the first one
     * arrives, and while it is null updateSignStateUI and changeTab return without touching any
     * view.
     */
    private SignInData signResponsData;
    private RelativeLayout rl_task0;
    private RelativeLayout rl_task1;
    private RelativeLayout rl_task2;
    private LinearLayout ll_sign;
    private ImageView iv_sign_ask;
    private LinearLayout ll_draw;
    private TextView tv_draw_title;
    private ImageView iv_draw_ask;
    private TextView tv_task;
    private TextView tv_prize;
    private TextView tv_exchange;
    private TextView tv_auction;
    private TextView tv_full_count;
    private TextView tv_calendar;
    private RecyclerView rv_sign_in;
    private TextView tv_sign_in;
    private TextView tv_get_more_ku;
    private ImageView iv_avatar;
    private ImageView iv_sign_in;
    private ImageView iv_bg;
    private TextView tv_integral_count;
    private BannerPager bvp_shop;
    private CardView cv_banner;
    private CoordinatorLayout crdn_iqoo;
    private AppBarLayout app_bar_layout;
    private LinearLayout ll_sign_content;
    private ViewGroup l_draw_content;
    private IQOOLuckDrawView view_luck_draw;
    private LinearLayout ll_task_content;
    private TextView tv_sign_title;
    private TextView tv_task_title0;
    private TextView tv_task_title1;
    private TextView tv_task_title2;
    private TextView tv_task_count0;
    private TextView tv_task_count1;
    private TextView tv_task_count2;
    private TextView tv_more_task;
    private TextView tv_task_progress0;
    private TextView tv_task_progress1;
    private TextView tv_task_progress2;
    private TextView tv_task_complete0;
    private TextView tv_task_complete1;
    private TextView tv_task_complete2;
    /**
     * Tasks bound to the three task rows. getTask fills them from the first entries of the daily
     * list, and the row clicks pass them to setOnClick, which returns at once for null.
     */
    private TaskListData task0;
    private TaskListData task1;
    private TaskListData task2;
    /**
     * Adapter for the seven-column sign-in grid; updateSignStateUI hands it the day list with each
     * entry's flag already set.
     */
    private SignInAdapter adapter;
    private UserOfMine userOfMine;
    private int score;
    private TextView tv_title;
    private View iv_anchor;
    /**
     * Null only until the first getBanner, which sets it to an empty list at request time and to
     * the server list on success. After that, onMainTabSelected starts the auto-scroll timer
     * instead of requesting banners again.
     */
    private List<PublicMenus.BannerItemData> imageList;
    private FindBannerViewHolderFactory bannerAdapter;
    /**
     * Whether the host's main tab is showing this page. It gates the page reports and the
     * page-change listener, and children can read it through key 10 of the parent store.
     */
    private boolean mIsSelected;
    /**
     * Makes initData's requests run only once; event 65282 sets it back to false so the next
     * initData requests again.
     */
    private boolean dataRequested = false;
    private RelativeLayout rl_bg;
    /**
     * Sign-in rule text copied from signResponsData by updateSignStateUI. showRuleDlg displays it,
     * so the dialog gets null text until sign data has arrived.
     */
    private String rule;

    // 标题常量定义
    public final static TabInfo SimpleAll = new TabInfo(AppContext.getString2(R.string.tab_title_all), R.color.tab_text_color_state_list_for_dn);
    /**
     * IntegralPagerAdapter.createView compares tab keys to these five constants by reference, so
     * tab lists must hold these exact instances. Their titles are read from resources once, when
     * the class loads.
     */
    public final static TabInfo SimpleEntity = new TabInfo(AppContext.getString2(R.string.tab_title_entity), R.color.tab_text_color_state_list_for_dn);
    public final static TabInfo SimpleVirtual = new TabInfo(AppContext.getString2(R.string.tab_title_virtual), R.color.tab_text_color_state_list_for_dn);
    public final static TabInfo SimpleAuction = new TabInfo(AppContext.getString2(R.string.tab_title_auction), R.color.tab_text_color_state_list_for_dn);
    public final static TabInfo SimpleExclusive = new TabInfo(AppContext.getString2(R.string.tab_title_exclusive), R.color.tab_text_color_state_list_for_dn);
    /**
     * Holder given to the draw view in initHeadView. Its target reloads user info after a draw
     * finishes, so the score text catches up. onDestroy sets target to null.
     */
    private final OnFinishListener.FinishListenerHolder mCallbackAgent;
    /**
     * Stays -1 until getTodayDrawCount answers, then becomes 1 or 0. changeTab does nothing while
     * it is negative, so the header panel is not switched before the count is known.
     */
    private int mDrawCount = -1;
    private boolean firstRequested = false;

    /**
     * The anonymous listener reaches the fragment through the outer instance. Because the holder
     * sits in a final field, onDestroy can detach the listener by nulling target without replacing
     * the holder object the draw view was given.
     */
    public IQOONewMainSubIntegralFragment() {
        OnFinishListener.FinishListenerHolder finishListenerHolder = new OnFinishListener.FinishListenerHolder();
        finishListenerHolder.target = new OnFinishListener() {
            @Override
            public final void onFinish() {
                IQOONewMainSubIntegralFragment fragment = IQOONewMainSubIntegralFragment.this;
                fragment.getUserInfo();
            }
        };
        mCallbackAgent = finishListenerHolder;
    }


    /**
     * The host calls this when its main tab gains or loses this page. Selection paints the window
     * with the theme background, then either requests banners for the first time or restarts
     * auto-scroll. Deselection stops auto-scroll. Every created child then learns the new state,
     * and finally the page reports run.
     */
    @Override
    public void onMainTabSelected(boolean isSelected) {
        this.mIsSelected = isSelected;
        // The flag is stored before this check, so even when the activity is gone, later callbacks
        // such as the page-change listener read the new state.
        if (ActivityUtils.isActivityInvalid(getActivity())) {
            return;
        }
        if (this.mIsSelected) {
            ((BaseUIActivity) getActivity()).getWindow().setBackgroundDrawable(new ColorDrawable(AppContext.getColor2(R.color.color_iqoo_theme_bg_new)));
            if (imageList == null) {
                getBanner();
            } else {
                startTimer();
            }
        } else {
            stopTimer();
        }
        // All created child fragments hear the change, not only the visible one. Slots whose
        // fragment has not been created yet have a null content and are skipped.
        PagerItemAdapter pagerItemAdapter = getPageAdapter();
        if (pagerItemAdapter != null) {
            int pageCount = pagerItemAdapter.getCount();
            for (int i = 0; i < pageCount; i++) {
                PageHolder holder = pagerItemAdapter.getItem(i);
                Fragment fragment = holder != null ? (Fragment) holder.content : null;
                if (fragment == null) {
                    continue;
                }
                if (fragment instanceof ParentSelectionListener) {
                    ((ParentSelectionListener) fragment).onParentSelectedStateChange(this.mIsSelected);
                }
            }
        }
        reportSwitchTabPage_MainTab(this.mIsSelected);
    }

    /**
     * Becoming visible again refreshes all header data with the same six requests as onResume, but
     * only while the token is valid. Auto-scroll restarts either way. Becoming hidden does nothing
     * here; only onPause and deselection stop the timer.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (ActivityUtils.isFragmentDetached(this)) {
            return;
        }
        if (!hidden) {
            if (getActivity().getWindow() == null) {
                return;
            }
            if (LoginTokenManager.hasValidToken()) {
                getSign();
                getUserInfo();
                getTask();
                getDraw();
                getTodayDrawCount();
                getBanner();
            }
            startTimer();
        }
    }

    /**
     * Runs on every resume, unlike initData, which runs once per dataRequested cycle. With no
     * valid token, nothing is requested, but the banner timer still starts.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (getActivity().getWindow() == null) {
            return;
        }
        if (LoginTokenManager.hasValidToken()) {
            getSign();
            getUserInfo();
            getTask();
            getDraw();
            getTodayDrawCount();
            getBanner();
        }
        startTimer();
    }

    /**
     * Pairs with the startTimer call in onResume, so the banner never auto-scrolls while the
     * fragment is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopTimer();
    }

    /**
     * Detaches the draw-finish listener, so a draw that finishes after destruction no longer calls
     * getUserInfo on this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mCallbackAgent.target = null;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_new_iqoo_main_sub_integral;
    }

    @Override
    public PageRoute getTechReportPage() {
        return PageRoute.PAGE_Mail;
    }

    /**
     * The adapter keeps the parent listener agent, and createView hands it to each goods fragment
     * through setParentFragmentListener.
     */
    @Override
    public IntegralPagerAdapter createPagerAdapter() {
        IntegralPagerAdapter adapter = new IntegralPagerAdapter(getChildFragmentManager());
        adapter.trackingInfo = getParentFragmentListenerAgent();
        return adapter;
    }

    /**
     * Requests run only with a valid token and only while dataRequested is false. Flipping the
     * flag first means later initData calls are no-ops until event 65282 clears it.
     */
    @Override
    public void initData() {
        if (LoginTokenManager.hasValidToken() && !dataRequested) {
            dataRequested = true;
            getUserInfo();
            getSign();
            getDraw();
            getTodayDrawCount();
            getTask();
            getBanner();
        }
    }

    /**
     * super.initView runs before the pager, tab layout and header are used. initHeadView must
     * precede initAppBarView and any request callback, because those write to the views it binds.
     */
    @Override
    public void initView(View view) {
        super.initView(view);
        crdn_iqoo = (CoordinatorLayout) $(R.id.crdn_iqoo);
        getTabViewPager().addOnPageChangeListener(getOnPageChangeListenerAgent());
        initHeadView();
        // Every tab click first asks the goods list currently shown in the pager to refresh. It
        // then reports the click with the tapped tab's title; the title stays null when position
        // is past the end of the tab list.
        getmSmartTabLayout().setOnTabClickListener(new OnTabClickListener() {
            @Override
            public void onTabClick(int position, boolean doubleTap) {
                PagerItemAdapter pageAdapter = getPageAdapter();
                if (pageAdapter != null) {
                    PageHolder holder = pageAdapter.getItem(getTabViewPager().getCurrentItem());
                    Fragment fragment = holder != null ? (Fragment) holder.content : null;
                    if (fragment instanceof BaseGoodsListFragment) {
                        ((BaseGoodsListFragment) fragment).autoRefresh();
                    }
                }
                String title = null;
                List<TabInfo> list = getTabInfoList();
                if (position < CollectionUtils.sizeOf(list)) {
                    title = list.get(position).title;
                }
                PageTracker.trackTabNavigationClick(getPageAdapter(), getTabViewPager(), createTechReportPoint(TrackEvent.Event_GeneralClick), title);
            }
        });
        initAppBarView();
    }

    /**
     * imageList becomes an empty list before the call, so a main-tab selection arriving while this
     * request is in flight starts the timer instead of requesting again.
     */
    private void getBanner() {
        imageList = new ArrayList<>();

        ForumApi.getMenus(getActivity(), 1, 2, 1, 20, 0, 14, 0, 0, 0, 0, 0, 1, 10, new ResponseCallback<ResponsBean<PublicMenus>>() {
            @Override
            public void onFailure(HttpResult<ResponsBean<PublicMenus>> httpResult, boolean operation, boolean evenCanceled) {
                // A failed request hides the banner pager without changing imageList, so it stays
                // the empty list set above.
                super.onFailure(httpResult, operation, evenCanceled);
                ViewUtils.setVisibilityState(bvp_shop, false, false);
            }

            @Override
            public void onSuccess(HttpResult<ResponsBean<PublicMenus>> httpResult) {
                // Only code 0 counts as success. The data may still be null or hold no banners,
                // and in both cases the pager is hidden.
                if (ResponseUtils.getCode(httpResult.value) == 0) {
                    PublicMenus responseData = ResponseUtils.getData(httpResult.value);
                    List<PublicMenus.BannerItemData> datas = responseData != null ? responseData.banner : null;
                    if (bvp_shop != null) {
                        if (CollectionUtils.isEmptyCollection(datas)) {
                            ViewUtils.setVisibilityState(bvp_shop, false, false);
                        } else {
                            imageList = datas;
                            ViewUtils.setVisibilityState(bvp_shop, true, false);
                            // The banner height follows the width left after 24dp of margin. For a
                            // 1080px root at density 3, that is 1080 - 72 = 1008, and 1008 /
                            // 4.390244 rounds to 230px. Layout is requested only when the height
                            // actually changes.
                            int width = getRootViewWidth() - DensityUtils.dpToPx(24.0F, getActivity());
                            int radio = Math.round((float) width / 4.390244F);
                            if (bvp_shop.getLayoutParams().height != radio) {
                                bvp_shop.getLayoutParams().height = radio;
                                bvp_shop.requestLayout();
                            }
                        }
                        // A new factory is bound on every code-0 response. bindData also runs when
                        // datas is empty or null, after the pager has already been hidden.
                        bannerAdapter = new FindBannerViewHolderFactory();
                        bannerAdapter.activityProvider = getTagForUICallback();
                        bannerAdapter.helper = getSizeCallback();
                        bvp_shop.bindData(bannerAdapter, datas);
                    }
                } else {
                    ViewUtils.setVisibilityState(bvp_shop, false, false);
                }
            }

        });
    }

    /**
     * Does nothing until initHeadView has bound the draw view. The view's requesting, drawLocked
     * and loading flags are set to false right before loadLuckyDrawData is called.
     */
    private void getDraw() {
        if (view_luck_draw == null) {
            return;
        }
        if (LoginTokenManager.hasValidToken()) {
            view_luck_draw.requesting = false;
            view_luck_draw.drawLocked = false;
            view_luck_draw.loading = false;
            view_luck_draw.loadLuckyDrawData();
        }
    }


    /**
     * Turns the server's count into mDrawCount: 1 when count is 0 to 9, 0 when count is 10 or
     * more, and 0 when the code is not 0. A negative count leaves mDrawCount unchanged. Every
     * response then calls changeTab.
     */
    public void getTodayDrawCount() {
        String url = WhiteHostManager.buildUrl("today.draw.count", null);

        ResponseCallback callback = new ResponseCallback<ResponsBean<LuckyDrawData.LuckyDrawCount>>() {

            @Override
            public void onSuccess(HttpResult<ResponsBean<LuckyDrawData.LuckyDrawCount>> httpResult) {
                LuckyDrawData.LuckyDrawCount luckyDrawCount = null;
                int code = ResponseUtils.getCode(httpResult == null ? null : httpResult.value);
                if (code == 0) {
                    luckyDrawCount = ResponseUtils.getData(httpResult.value);
                    // For example, count 3 sets mDrawCount to 1, and count 10 sets it to 0. A
                    // count of -1 keeps the old value, which is still -1 on the first response, so
                    // changeTab does nothing.
                    if (luckyDrawCount.count >= 0) {
                        if (luckyDrawCount.count < 10) {
                            //可以抽奖
                            mDrawCount = 1;
                        } else {
                            mDrawCount = 0;
                        }
                    }

                } else {
                    mDrawCount = 0;
                }


                changeTab();
            }
        };
        ForumApi.sendGetRequest(this, url, callback);
    }


    /**
     * Fills the three task rows from the daily task list. Three or more entries show the first
     * three rows; two or one entries show that many rows and hide the rest. A null body or an
     * empty list returns early and leaves the rows as they were.
     */
    private void getTask() {
        ResponseCallback callback = new ResponseCallback<ResponsBean<TaskData>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<TaskData>> httpResult) {
                TaskData responseData = ResponseUtils.getData(httpResult.value);
                if (responseData != null) {
                    List<TaskListData> taskListData = responseData.perDayData;
                    if (CollectionUtils.isEmptyCollection(taskListData)) {
                        return;
                    }
                    int valueCount = CollectionUtils.sizeOf(taskListData);
                    // A list of five fills rows 0 to 2 from entries 0 to 2 and ignores entries 3
                    // and 4.
                    if (valueCount >= 3) {
                        rl_task0.setVisibility(View.VISIBLE);
                        rl_task1.setVisibility(View.VISIBLE);
                        rl_task2.setVisibility(View.VISIBLE);
                        task0 = taskListData.get(0);
                        task1 = taskListData.get(1);
                        task2 = taskListData.get(2);
                        setTaskData(task0, tv_task_count0, tv_task_title0, tv_task_progress0, tv_task_complete0);
                        setTaskData(task1, tv_task_count1, tv_task_title1, tv_task_progress1, tv_task_complete1);
                        setTaskData(task2, tv_task_count2, tv_task_title2, tv_task_progress2, tv_task_complete2);
                    } else if (CollectionUtils.sizeOf(taskListData) == 1) {
                        rl_task0.setVisibility(View.VISIBLE);
                        rl_task1.setVisibility(View.GONE);
                        rl_task2.setVisibility(View.GONE);
                        task0 = taskListData.get(0);
                        setTaskData(task0, tv_task_count0, tv_task_title0, tv_task_progress0, tv_task_complete0);
                    } else if (CollectionUtils.sizeOf(taskListData) == 2) {
                        rl_task0.setVisibility(View.VISIBLE);
                        rl_task1.setVisibility(View.VISIBLE);
                        rl_task2.setVisibility(View.GONE);
                        task0 = taskListData.get(0);
                        task1 = taskListData.get(1);
                        setTaskData(task0, tv_task_count0, tv_task_title0, tv_task_progress0, tv_task_complete0);
                        setTaskData(task1, tv_task_count1, tv_task_title1, tv_task_progress1, tv_task_complete1);
                    }
                }
            }
        };
        String url = WhiteHostManager.buildApiUrl(5, "users/tasks", null);
        ForumApi.sendGetRequest(this, url, callback);
    }

    /**
     * Sets up the collapsing header. Drags that start on the app bar are refused, the title is
     * pushed below the status bar, and scrolling fades iv_anchor in.
     */
    private void initAppBarView() {
        app_bar_layout = (AppBarLayout) $(R.id.app_bar_layout);
        // The cast needs the layout to give app_bar_layout an AppBarLayout.Behavior. The
        // AppBarDragCallback installed here returns false from canDrag.
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) app_bar_layout.getLayoutParams()).getBehavior();
        behavior.setDragCallback(new AppBarDragCallback());

        iv_anchor = $(R.id.iv_anchor);
        tv_title = (TextView) $(R.id.tv_title);
        int statusBarHeight = WindowUtils.getStatusBarHeight(AppContext.appContext);

        // 向上添加一段距离
        int UpDis = DensityUtils.dpToPx(42.0f, getActivity());
        // The fade distance is the status bar height plus 42dp. For example, a 72px status bar at
        // density 3 gives 72 + 126 = 198px.
        int collapseDistance = statusBarHeight + UpDis;
        ((ViewGroup.MarginLayoutParams) tv_title.getLayoutParams()).topMargin = statusBarHeight;

        AppBarLayout.OnOffsetChangedListener onStateChangeListener = new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                int value = DensityUtils.dpToPx(0.0F, getActivity());
                // AppBarLayout reports offsets from 0 down to negative values as it collapses, so
                // the absolute value is the distance scrolled.
                verticalOffset = Math.abs(verticalOffset);
                if (verticalOffset <= value) {
                    iv_anchor.setAlpha(0);
                } else {
                    // value is the pixel size of 0dp. With collapseDistance 198 and an offset of
                    // -99, the alpha is 99 / 198 = 0.5. Offsets past 198 give alpha values above
                    // 1.
                    float alpha = (verticalOffset - value) * 1f / collapseDistance;
                    if (iv_anchor != null) {
                        iv_anchor.setAlpha(alpha);
                    }
                }

            }
        };

        app_bar_layout.addOnOffsetChangedListener(onStateChangeListener);
    }

    /**
     * Binds every header view, loads the bundled typeface for the score, and routes all header
     * clicks through clickAgent. With no head container, none of these fields are set, but the
     * task-module exposure tracking below still runs.
     */
    private void initHeadView() {
        ViewGroup headContainer = getHeadContainer();
        if (headContainer != null) {

            String path = "fonts/iQOOtype.ttf";
            AssetManager assetManager = AppContext.appContext.getAssets();
            Typeface typeface = Typeface.createFromAsset(assetManager, path);

            ll_sign = (LinearLayout) ViewFinder.findView(headContainer, R.id.ll_sign);
            iv_sign_ask = (ImageView) ViewFinder.findView(headContainer, R.id.iv_sign_ask);
            ll_draw = (LinearLayout) ViewFinder.findView(headContainer, R.id.ll_draw);
            iv_draw_ask = (ImageView) ViewFinder.findView(headContainer, R.id.iv_draw_ask);
            tv_task = (TextView) ViewFinder.findView(headContainer, R.id.tv_task);
            iv_avatar = (ImageView) ViewFinder.findView(headContainer, R.id.iv_avatar);
            tv_prize = (TextView) ViewFinder.findView(headContainer, R.id.tv_prize);
            tv_exchange = (TextView) ViewFinder.findView(headContainer, R.id.tv_exchange);
            tv_auction = (TextView) ViewFinder.findView(headContainer, R.id.tv_auction);
            cv_banner = (CardView) ViewFinder.findView(headContainer, R.id.cv_banner);
            tv_integral_count = (TextView) ViewFinder.findView(headContainer, R.id.tv_integral_count);
            tv_integral_count.setTypeface(typeface);
            bvp_shop = (BannerPager) ViewFinder.findView(headContainer, R.id.bvp_shop);
            ll_sign_content = (LinearLayout) ViewFinder.findView(headContainer, R.id.ll_sign_content);
            l_draw_content = (ViewGroup) ViewFinder.findView(headContainer, R.id.l_draw_content);
            view_luck_draw = (IQOOLuckDrawView) ViewFinder.findView(headContainer, R.id.view_luck_draw);
            // Registers mCallbackAgent with the draw view, so a finished draw triggers getUserInfo
            // through the holder's target.
            view_luck_draw.setDrawStateChangedCallback(mCallbackAgent);
            ll_task_content = (LinearLayout) ViewFinder.findView(headContainer, R.id.ll_task_content);
            iv_sign_in = (ImageView) ViewFinder.findView(headContainer, R.id.iv_sign_in);
            tv_full_count = (TextView) ViewFinder.findView(headContainer, R.id.tv_full_count);
            tv_calendar = (TextView) ViewFinder.findView(headContainer, R.id.tv_calendar);
            rv_sign_in = (RecyclerView) ViewFinder.findView(headContainer, R.id.rv_sign_in);
            tv_sign_in = (TextView) ViewFinder.findView(headContainer, R.id.tv_sign_in);
            tv_get_more_ku = (TextView) ViewFinder.findView(headContainer, R.id.tv_get_more_ku);

            tv_sign_title = (TextView) ViewFinder.findView(headContainer, R.id.tv_sign_title);
            tv_draw_title = (TextView) ViewFinder.findView(headContainer, R.id.tv_draw_title);

            rl_task0 = (RelativeLayout) ViewFinder.findView(headContainer, R.id.rl_task0);
            rl_task1 = (RelativeLayout) ViewFinder.findView(headContainer, R.id.rl_task1);
            rl_task2 = (RelativeLayout) ViewFinder.findView(headContainer, R.id.rl_task2);

            tv_task_count0 = (TextView) ViewFinder.findView(headContainer, R.id.tv_task_count0);
            tv_task_count1 = (TextView) ViewFinder.findView(headContainer, R.id.tv_task_count1);
            tv_task_count2 = (TextView) ViewFinder.findView(headContainer, R.id.tv_task_count2);

            tv_task_title0 = (TextView) ViewFinder.findView(headContainer, R.id.tv_task_title0);
            tv_task_title1 = (TextView) ViewFinder.findView(headContainer, R.id.tv_task_title1);
            tv_task_title2 = (TextView) ViewFinder.findView(headContainer, R.id.tv_task_title2);

            tv_task_progress0 = (TextView) ViewFinder.findView(headContainer, R.id.tv_task_progress0);
            tv_task_progress1 = (TextView) ViewFinder.findView(headContainer, R.id.tv_task_progress1);
            tv_task_progress2 = (TextView) ViewFinder.findView(headContainer, R.id.tv_task_progress2);

            tv_task_complete0 = (TextView) ViewFinder.findView(headContainer, R.id.tv_task_complete0);
            tv_task_complete1 = (TextView) ViewFinder.findView(headContainer, R.id.tv_task_complete1);
            tv_task_complete2 = (TextView) ViewFinder.findView(headContainer, R.id.tv_task_complete2);

            tv_more_task = (TextView) ViewFinder.findView(headContainer, R.id.tv_more_task);
            rl_bg = (RelativeLayout) ViewFinder.findView(headContainer, R.id.rl_bg);
            iv_bg = (ImageView) ViewFinder.findView(headContainer, R.id.iv_bg);

            adapter = new SignInAdapter();
            // Seven columns lay out the sign-in day entries in rows of seven.
            GridLayoutManager manager = new GridLayoutManager(getContext(), 7);
            rv_sign_in.setLayoutManager(manager);
            rv_sign_in.setAdapter(adapter);

            // All these views share one throttled forwarder. It tells them apart by identity in
            // onThrottledClick, so a new clickable view also needs a branch there.
            ViewUtils.setClickListenerClearTag(ll_sign, clickAgent);
            ViewUtils.setClickListenerClearTag(ll_draw, clickAgent);
            ViewUtils.setClickListenerClearTag(iv_sign_ask, clickAgent);
            ViewUtils.setClickListenerClearTag(iv_draw_ask, clickAgent);
            ViewUtils.setClickListenerClearTag(tv_task, clickAgent);
            ViewUtils.setClickListenerClearTag(tv_prize, clickAgent);
            ViewUtils.setClickListenerClearTag(tv_exchange, clickAgent);
            ViewUtils.setClickListenerClearTag(tv_auction, clickAgent);
            //sign
            ViewUtils.setClickListenerClearTag(tv_calendar, clickAgent);
            ViewUtils.setClickListenerClearTag(tv_sign_in, clickAgent);
            ViewUtils.setClickListenerClearTag(tv_get_more_ku, clickAgent);
            ViewUtils.setClickListenerClearTag(tv_more_task, clickAgent);
            ViewUtils.setClickListenerClearTag(rl_task0, clickAgent);
            ViewUtils.setClickListenerClearTag(rl_task1, clickAgent);
            ViewUtils.setClickListenerClearTag(rl_task2, clickAgent);
            ViewUtils.setClickListenerClearTag(tv_integral_count, clickAgent);
            ViewUtils.setClickListenerClearTag(iv_sign_in, clickAgent);

        }

        // Reports exposure of the daily task panel with its fixed module title.
        PageTracker.trackViewExposure(ll_task_content, createTechReportPoint(TrackEvent.Event_TaskModuleExpose), "每日任务");
    }


    /**
     * Handles every header click. The three header titles switch panels through changeTabBg.
     * Prize, auction and exchange first require checkLogin. Branches that report through their own
     * paths, or report nothing, return early. Only the branches that fall through reach the shared
     * trackButtonClick at the end, with their own record and event.
     */
    ClickForwarder.ThrottledClickForwarder clickAgent = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
        @Override
        public final void onThrottledClick(View v) {
            TrackRecord trackRecord = null;
            ClickEvent event = null;
            // Indices 0, 1 and 2 passed to changeTabBg select the sign, draw and task panels.
            if (v == ll_sign) {
                changeTabBg(0);
                trackRecord = createTechReportPoint(TrackEvent.Event_GeneralClick);
                event = ClickEvent.Click_Mail_Task_Navigation_Sign;
            } else if (v == iv_sign_in) {
                // Both sign-in entry points go through signIn, which reports the passed event only
                // after a successful sign-in.
                signIn(ClickEvent.Click_Mail_Sign_icon);
                return;
            } else if (v == ll_draw) {
                changeTabBg(1);
                trackRecord = createTechReportPoint(TrackEvent.Event_GeneralClick);
                event = ClickEvent.Click_Mail_Task_Navigation_Lucky;
            } else if (v == iv_sign_ask) {
                showRuleDlg();
                return;
            } else if (v == iv_draw_ask) {
                showDrawRuleDlg();
                return;
            } else if (v == tv_task) {
                changeTabBg(2);
                trackRecord = createTechReportPoint(TrackEvent.Event_GeneralClick);
                event = ClickEvent.Click_Mail_Task_Navigation_Daily_Task;
            } else if (v == tv_prize) {
                // Without a login, nothing is opened and nothing is reported.
                if (!checkLogin()) {
                    return;
                }
                PageNavigator.openMyPrize(getActivity());
                trackRecord = createTechReportPoint(TrackEvent.Event_GeneralClick);
                event = ClickEvent.Click_Mail_My_Prize;

            } else if (v == tv_auction) {
                if (!checkLogin()) {
                    return;
                }
                Context context = getContext();
                String curPage = getTechPageName();
                if (context != null) {
                    Intent intent = new Intent(context, AuctionTabActivity.class);
                    // The auction page opens at index 0 with this page's name as the forward page
                    // and a null forward module.
                    intent.putExtra("extra_key_index", 0);
                    intent.putExtra("extra_forward_page", curPage);
                    intent.putExtra("extra_forward_module", (String) null);
                    IntentUtils.startActivity(context, intent);
                }
                trackRecord = createTechReportPoint(TrackEvent.Event_GeneralClick);
                event = ClickEvent.Click_Mail_My_Auction_Record;
            } else if (v == tv_exchange) {
                if (!checkLogin()) {
                    return;
                }
                Context context = getContext();
                if (context != null) {
                    context.startActivity(new Intent(context, ExchangeRecordActivity.class));
                }
                trackRecord = createTechReportPoint(TrackEvent.Event_GeneralClick);
                event = ClickEvent.Click_Mail_My_Exchange_Record;
            } else if (v == tv_calendar) {
                PageNavigator.openSignCalendar(getActivity());
                return;
            } else if (v == tv_sign_in) {
                signIn(ClickEvent.Click_Mail_Sign_to_Sign);
                return;
            } else if (v == tv_get_more_ku) {
                PageNavigator.openSignDrawTask(getActivity(), 0, getTechPageName(), null);
                trackRecord = createTechReportPoint(TrackEvent.Event_GeneralClick);
                event = ClickEvent.Click_Mail_Sign_More_Cobi;
            } else if (v == tv_more_task) {
                PageNavigator.openSignDrawTask(getActivity(), 1, getTechPageName(), null);
                trackRecord = createTechReportPoint(TrackEvent.Event_GeneralClick);
                event = ClickEvent.Click_Mail_Daily_Task_All;
            } else if (v == rl_task0) {
                setOnClick(task0);
                return;
            } else if (v == rl_task1) {
                setOnClick(task1);
                return;
            } else if (v == rl_task2) {
                setOnClick(task2);
                return;
            } else if (v == tv_integral_count) {
                ScoreRecordActivity.start(getContext());
                trackRecord = createTechReportPoint(TrackEvent.Event_GeneralClick);
                event = ClickEvent.Click_Mail_My_Cobi;
            } else {
                return;
            }

            // trackRecord and event are always set when this line is reached, because every branch
            // that leaves them null returns earlier.
            PageTracker.trackButtonClick(trackRecord, null, null, event, null);
        }
    });

    /**
     * Routes a task row click by its rule. Thread tasks that are already complete return before
     * any tracking. Other known rules open their page and then report two events. An unknown rule
     * still reports the two events without opening anything. A null task or an empty rule does
     * nothing.
     */
    private void setOnClick(TaskListData task) {
        if (task == null || StringUtils.isEmptyString(task.rule)) {
            return;
        }
        String rule = task.rule;
        switch (rule) {
            case "mobile_auth":
                MobileAuthActivity.start(getContext());
                break;
            case "create_thread":
            case "official_thread_recommend":
            case "official_thread_essence":
                // For these three rules, a completed task neither opens the publish page nor
                // reports the click.
                boolean isComplete = TaskListData.isComplete(task);
                if (isComplete) {
                    return;
                }
                PageNavigator.openMiniThreadPublish(getActivity(), getTechPageName(), task.ruleAction);
                break;
            case "first_view_thread":
            case "view_thread":
            case "first_post":
            case "like":
            case "create_post":
            case "share":
                PageNavigator.openMainPage(getActivity(), 0, -1, getTechPageName(), "");
                break;
            case "sign_up_activity":
                PageNavigator.openHuoDong(getActivity(), null, getTechPageName(), "");
                break;
            case "iqoo_auth":
                PageNavigator.openUserAuth(getActivity(), getTechPageName(), "");
                break;
            case "complete_profile":
                PersonalActivity.launch(getContext(), getTechPageName(), "");
                break;
            default:
                break;
        }
        // The task's access text, which is also the row title, goes into the task-click report.
        PageTracker.trackTaskClick(createTechReportPoint(TrackEvent.Event_ViewTask), "每日任务", task.access);
        PageTracker.trackButtonClick(createTechReportPoint(TrackEvent.Event_GeneralClick), null, null, ClickEvent.Click_Mail_Daily_Task_Item, null);
    }

    /**
     * Selects a goods tab by index. A negative index, a missing pager or an index of count or more
     * is ignored; with five tabs, for example, index 5 is ignored.
     */
    public void setSelectedTab(int index) {
        if (index < 0) {
            return;
        }
        ViewPager viewPager = getTabViewPager();
        if (viewPager == null) {
            return;
        }
        if (viewPager.getAdapter().getCount() > index) {
            viewPager.setCurrentItem(index);
        }
    }

    /**
     * Writes one task into its row. A limit of 0, or one that does not parse, shows the unlimited
     * label and is never complete. Otherwise the row shows the raw isFinal and upper_limit strings
     * as progress, and a complete task gets the done label, a gray color and a dark background
     * instead of the rule action.
     */
    private void setTaskData(TaskListData task, TextView tv_task_count, TextView tv_task_title, TextView tv_task_progress, TextView tv_task_complete) {
        tv_task_count.setText("+" + task.get_score);
        tv_task_title.setText(task.access);
        boolean completed;
        int limitTimes = StringUtils.parseIntOrDefault(task.upper_limit, 0);
        if (limitTimes == 0) {
            tv_task_progress.setText("不限次数");
            completed = false;
        } else {
            tv_task_progress.setText("完成进度" + task.isFinal + "/" + task.upper_limit);
            int finishTimes = StringUtils.parseIntOrDefault(task.isFinal, 0);
            int upperLimit = StringUtils.parseIntOrDefault(task.upper_limit, 0);
            // Completed once finished reaches the limit. For example, 3/3 and 6/3 are completed and
            // 2/3 is not.
            completed = finishTimes >= upperLimit;
        }

        String str = completed ? "已完成" : task.ruleAction;
        tv_task_complete.setText(str);
        int colorRes = completed ? R.color.color_gray_a7a9ac : R.color.color_gray_26;
        ViewUtils.setTextColorRes(tv_task_complete, colorRes);
        int bgRes = completed ? R.drawable.shape_round_4dp_0d_black : R.drawable.shape_round_4dp_ffbb33;
        tv_task_complete.setBackgroundResource(bgRes);
    }

    /**
     * Creates a fresh instance with no arguments; all state is loaded later by requests.
     */
    public static IQOONewMainSubIntegralFragment createFragment() {
        return new IQOONewMainSubIntegralFragment();
    }

    /**
     * Passes force as false to SignInManager.requestSignIn. The listener stores the result and
     * redraws the sign panel, which also lets changeTab act.
     */
    private void getSign() {

        boolean force = false;
        SignInManager.SignInResultListener listener = new SignInManager.SignInResultListener() {
            @Override
            public final void onSignInResult(SignInData responseData) {
                signResponsData = responseData;
                updateSignStateUI();
            }
        };
        SignInManager.requestSignIn(force, listener);
    }

    /**
     * Does nothing before initHeadView has bound the banner pager. It sets autoScrollEnabled
     * before startAutoScroll, and stopTimer clears that flag. Both methods lock on the fragment.
     */
    private synchronized void startTimer() {
        // 还没有加载好，不启动定时器
        if (bvp_shop == null) {
            return;
        }
        bvp_shop.autoScrollEnabled = true;
        bvp_shop.startAutoScroll();
    }

    /**
     * Clears the flag and cancels the pending TimerTask. The reference is dropped because a
     * cancelled TimerTask cannot be scheduled again.
     */
    private synchronized void stopTimer() {
        if (bvp_shop == null) {
            return;
        }
        bvp_shop.autoScrollEnabled = false;
        TimerTask timerTask = bvp_shop.scrollTask;
        if (timerTask != null) {
            timerTask.cancel();
            bvp_shop.scrollTask = null;
        }
    }

    /**
     * On a repeat resume, only the goods list in the current tab is asked to update; other tabs
     * and the header are left alone.
     */
    @Override
    public void onResumeAgain() {
        super.onResumeAgain();
        ViewPager viewPager = getTabViewPager();
        if (viewPager == null) {
            return;
        }
        viewPager.getCurrentItem();
        PagerItemAdapter pagerItemAdapter = getPageAdapter();
        if (pagerItemAdapter != null) {
            PageHolder holder = pagerItemAdapter.getItem(getTabViewPager().getCurrentItem());
            Fragment fragment = holder != null ? (Fragment) holder.content : null;
            if (fragment instanceof BaseGoodsListFragment) {
                ((BaseGoodsListFragment) fragment).updateDataAfterHour();
            }
        }
    }

    /**
     * On code 0, stores the user, shows the score as plain digits and loads the avatar. Other
     * codes and failures leave the old values on screen.
     */
    private void getUserInfo() {
        ForumApi.getCurrentUser(this, new ResponseCallback<ResponsBean<UserOfMine>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<UserOfMine>> httpResult) {
                int code = ResponseUtils.getCode(httpResult.value);
                if (code == 0) {
                    UserOfMine responseData = ResponseUtils.getData(httpResult.value);
                    userOfMine = responseData;
                    score = userOfMine.getScore();
                    tv_integral_count.setText(score + "");
                    ImageLoadUtils.loadAvatar(getActivity(), userOfMine.getAvatarUrl(), iv_avatar);
                }
            }
        });
    }

    /**
     * Redraws the sign panel from signResponsData. It sets the rule text, the day icon, the full
     * count and the button state, marks days already signed in the grid, and then gives changeTab
     * a chance to switch panels.
     */
    private void updateSignStateUI() {
        if (signResponsData == null) {
            return;
        }

        rule = signResponsData.ruleDesc;
        String continueDays = signResponsData.serialDays;
        String dayNumber = signResponsData.day;

        List<SignInData.SignIn> signInList = signResponsData.list;

        StringUtils.parseIntOrDefault(continueDays, 0);
        int dayNumberValue = StringUtils.parseIntOrDefault(dayNumber, 0);
        String fullCount = signResponsData.fullCount;
        int fullCountValue = StringUtils.parseIntOrDefault(fullCount, 0);

        // Unparseable day values become 0. setImage only knows 0 to 7, so any other value keeps
        // the previous icon.
        setImage(dayNumberValue);
        tv_full_count.setText(fullCountValue + " ");
        // Not yet signed today enables the button and hides the extra-reward link. Signed today
        // disables the button and shows the link.
        if (signResponsData.todaySignInStatus == false) {
            tv_sign_in.setEnabled(true);
            tv_sign_in.setText("签到领酷币");
            tv_get_more_ku.setVisibility(View.GONE);
        } else {
            tv_sign_in.setEnabled(false);
            tv_sign_in.setText("今日已签到");
            tv_get_more_ku.setVisibility(View.VISIBLE);
        }

        // The first dayNumberValue entries get flag "1" and the rest "0". For example, day 3 with
        // seven entries gives 1,1,1,0,0,0,0. An empty or null list leaves the adapter's old data
        // in place.
        if (CollectionUtils.isEmptyCollection(signInList) == false) {
            for (int i = 0; i < CollectionUtils.sizeOf(signInList); i++) {
                signInList.get(i).flag = i < dayNumberValue ? "1" : "0" ;
            }
            adapter.setData(signInList, true, null);
        }

        // changeTab only switches panels when today is signed and the draw count is known.
        changeTab();
    }


    /**
     * Signs in after checkLogin passes. SignInManager reports the reward, which shows a custom
     * centered toast, and then the outcome. On success, the button is updated at once and user
     * info and sign state are fetched again. The clickEvent passed in is reported only on success.
     */
    private void signIn(final ClickEvent clickEvent) {
        if (!checkLogin()) {
            return;
        }
        TrackRecord trackRecord = createTechReportPoint(TrackEvent.Event_SignIn);
        SignInManager.SignInRewardListener listener = new SignInManager.SignInRewardListener() {
            @Override
            public final void onRewardReceived(JSONObject object) {
                // serialDays is read from the reward JSON; a missing or unparseable value becomes
                // 0 before it reaches the toast view.
                String successValue = object.optString("serialDays");
                int completeSignDays = BoolUtils.parseIntOrDefault(successValue, 0);

                Toast toast = new Toast(AppContext.appContext);
                View view = LayoutInflater.from(AppContext.appContext).inflate(R.layout.toast_view_sign, null, false);
                ImageOfSignView signView = (ImageOfSignView) view.findViewById(R.id.isv);

                // 设置是否要连签.
                boolean showWithSerialDays = true;
                signView.updateSignState(completeSignDays, showWithSerialDays);

                toast.setView(view);
                toast.setDuration(Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                // The toast is shown by posting a runnable to ToastUtils' handler rather than
                // calling show here.
                ToastUtils.getInstance().handler.post(new ShowToastRunnable(toast));
            }

            @Override
            public final void onSignInFinished(boolean success) {
                // The button switches to signed before the refetch answers; getSign then redraws
                // the whole panel from the server state.
                if (success) {
                    tv_sign_in.setEnabled(false);
                    tv_sign_in.setText("今日已签到");
                    tv_get_more_ku.setVisibility(View.VISIBLE);

                    getUserInfo();
                    getSign();
                    PageTracker.trackButtonClick(createTechReportPoint(TrackEvent.Event_GeneralClick), null, null, clickEvent, null);
                }
            }
        };
        SignInManager.signIn(trackRecord, this, listener);
    }


    /**
     * Needs the draw view bound and its ruleText non-empty; otherwise, tapping the draw question
     * mark does nothing.
     */
    private void showDrawRuleDlg() {
        if (view_luck_draw == null) {
            return;
        }
        if (StringUtils.isEmptyString(view_luck_draw.ruleText)) {
            return;
        }
        final RuleDialog alertDialog = RuleDialog.create(getActivity(), new DrawRuleDialogCallback());
        alertDialog.setRuleText(view_luck_draw.ruleText);
        DialogUtils.showSafely(alertDialog);

    }

    /**
     * Unlike the draw rules, this opens even when rule is still null because no sign data has
     * arrived yet.
     */
    private void showRuleDlg() {
        final RuleDialog alertDialog = RuleDialog.create(getActivity(), new SignRuleDialogCallback());
        alertDialog.setRuleText(rule);
        DialogUtils.showSafely(alertDialog);

    }

    /**
     * Builds scrollable image tabs from the current tab list; the numeric arguments and the
     * padding of 40 are passed to ImageTabProvider unchanged.
     */
    @Override
    public TabProvider<TabInfo> createImageTabProvider() {
        ImageTabProvider<TabInfo> tabProvider = new ImageTabProvider<>(getContext(), getTabInfoList(), 14, 0, 0, 12, 12, 12, 12);
        tabProvider.tabScrollable = true;
        tabProvider.tabPadding = 40;
        return tabProvider;
    }

    /**
     * A repeat tap on the main tab scrolls everything back to the top. The app bar offset returns
     * to 0, which is fully expanded, and the current goods list scrolls to its first item. Each
     * step is skipped when its view, behavior or adapter is missing.
     */
    @Override
    public void onMainTabAgain() {
        if (crdn_iqoo != null && app_bar_layout != null) {
            android.view.ViewGroup.LayoutParams lp = app_bar_layout.getLayoutParams();
            CoordinatorLayout.LayoutParams clp = (CoordinatorLayout.LayoutParams) lp;
            CoordinatorLayout.Behavior behavior = clp.getBehavior();
            boolean bhTypeMatch = behavior instanceof AppBarLayout.Behavior;
            if (bhTypeMatch) {
                AppBarLayout.Behavior appBehavior = (AppBarLayout.Behavior) behavior;
                int offset = appBehavior.getTopAndBottomOffset();
                if (offset != 0) {
                    appBehavior.setTopAndBottomOffset(0);
                }
            }
        }
        if (getTabViewPager() == null) {
            return;
        }
        int index = getTabViewPager().getCurrentItem();
        IntegralPagerAdapter pagerItemAdapter = getPageAdapter();
        if (pagerItemAdapter == null) {
            return;
        }
        // The index check keeps getItem inside the adapter's range while tabs are still being
        // loaded.
        if (index < pagerItemAdapter.getCount()) {
            PageHolder<TabInfo, Fragment> holder = pagerItemAdapter.getItem(index);
            Fragment fragment = holder == null ? null : holder.content;
            if (fragment != null) {
                if (fragment instanceof IQOOBaseFragment) {
                    IQOOBaseFragment childFmg = (IQOOBaseFragment) fragment;
                    childFmg.scrollToFirst(false);
                }
            }
        }

    }

    @Override
    public void setTabPagerAdapter() {
        super.setTabPagerAdapter();
    }


    /**
     * On selection, the four tab-child report hooks run in order: release the pending leave point,
     * then switch, then browse, then start the leave point for the current child. On deselection,
     * only the leave report runs.
     */
    public void reportSwitchTabPage_MainTab(boolean isActive) {

        if (this.mIsSelected) {
            releasePageLeave_TabChild_ReportPoint();
            reportPage_Switch_TabChild_Switch();
            reportPage_Browser_TabChild_Browser();
            reportPageLeave_TabChild_onCreate();
        } else {
            reportPageLeave_TabChild_onReport();
        }
    }

    /**
     * Returns the page route label, which is fixed by getTechReportPage, unless it equals
     * "xxxxxx". In that case it asks the current child fragment, and if that also gives "xxxxxx",
     * is unavailable or is not an IQOOBaseFragment, it falls back to the base class.
     */
    @Override
    public String getIQOOPageModule2() {
        PageRoute record = getTechReportPage();
        String module2 = record.label;
        if (StringUtils.equalsNullSafe("xxxxxx", module2) == false) {
            return module2;
        }

        ViewPager viewPager = getTabViewPager();
        if (viewPager == null) {
            return super.getIQOOPageModule2();
        }
        int index = viewPager.getCurrentItem();
        IntegralPagerAdapter adapter = getPageAdapter();
        if (adapter == null) {
            return super.getIQOOPageModule2();
        }
        if (index < adapter.getCount()) {
            PageHolder<TabInfo, Fragment> holder = adapter.getItem(index);
            Fragment fragment = holder == null ? null : holder.content;
            if (fragment != null) {
                if (fragment instanceof IQOOBaseFragment) {
                    IQOOBaseFragment childFmg = (IQOOBaseFragment) fragment;
                    module2 = childFmg.getIQOOPageModule2();
                    if (StringUtils.equalsNullSafe("xxxxxx", module2) == false) {
                        return module2;
                    }
                }
            }
        }
        return super.getIQOOPageModule2();
    }

    /**
     * Same fallback chain as getIQOOPageModule2, applied to the page name: route label, then
     * current child, then the base class.
     */
    @Override
    public String getIQOOPageName() {
        PageRoute record = getTechReportPage();
        String pageName = record.label;
        if (StringUtils.equalsNullSafe("xxxxxx", pageName) == false) {
            return pageName;
        }

        ViewPager viewPager = getTabViewPager();
        if (viewPager == null) {
            return super.getIQOOPageName();
        }
        int index = viewPager.getCurrentItem();
        IntegralPagerAdapter adapter = getPageAdapter();
        if (adapter == null) {
            return super.getIQOOPageName();
        }
        if (index < adapter.getCount()) {
            PageHolder<TabInfo, Fragment> holder = adapter.getItem(index);
            Fragment fragment = holder == null ? null : holder.content;
            if (fragment != null) {
                if (fragment instanceof IQOOBaseFragment) {
                    IQOOBaseFragment childFmg = (IQOOBaseFragment) fragment;
                    pageName = childFmg.getIQOOPageName();
                    if (StringUtils.equalsNullSafe("xxxxxx", pageName) == false) {
                        return pageName;
                    }
                }
            }
        }
        return super.getIQOOPageName();
    }

    /**
     * Each of the five report hooks below passes the adapter and pager to a single PageTracker
     * call. Their callers set the order in which they run.
     */
    @Override
    public void reportPageLeave_TabChild_onCreate() {
        PageTracker.reportCurrentPageLeave(getPageAdapter(), getTabViewPager());
    }

    @Override
    public void releasePageLeave_TabChild_ReportPoint() {
        PageTracker.stopTabPageLeave(getPageAdapter(), getTabViewPager());
    }

    @Override
    public void reportPage_Switch_TabChild_Switch() {
        PageTracker.reportCurrentPageSwitch(getPageAdapter(), getTabViewPager());
    }

    @Override
    public void reportPage_Browser_TabChild_Browser() {
        PageTracker.reportCurrentPageBrowser(getPageAdapter(), getTabViewPager());
    }

    @Override
    public void reportPageLeave_TabChild_onReport() {
        PageTracker.reportCurrentPageLeaveReport(getPageAdapter(), getTabViewPager());
    }

    /**
     * Refills the adapter with the tab list starting at index 0 and drops any pending leave point.
     * The switch, browse and leave reports run only while the main tab is selected.
     */
    @Override
    public void updatePagerDatasToUI() {
        super.updatePagerDatasToUI();
        getPageAdapter().setData(getTabViewPager(), getTabInfoList(), 0);
        releasePageLeave_TabChild_ReportPoint();
        if (mIsSelected) {
            reportPage_Switch_TabChild_Switch();
            reportPage_Browser_TabChild_Browser();
            reportPageLeave_TabChild_onCreate();
        }
    }

    /**
     * Event codes 65281 and 65284 rerun token-checked data loading, and 65282 re-arms initData.
     * Event 50000 carries fresh SignInData, which replaces the stored state and redraws the sign
     * panel; any other payload on that code is ignored.
     */
    @Override
    public IQOOEventReceiver initReceiver() {
        return new IQOOEventReceiver.IQOOEventReceiverIPM() {
            @Override
            public void onEventReceived(Event event) {
                int eventCode = event.getCode();
                switch (eventCode) {
                    case 65281:
                    case 65284:
                        initDataAfterTokenChecked();
                        break;
                    case 65282:
                        dataRequested = false;
                        firstRequested = false;
                        break;
                    case 50000: {
                        Object eventData = event.getData();
                        if (eventData != null && eventData instanceof SignInData) {
                            SignInData eventSignInData = (SignInData) eventData;
                            signResponsData = eventSignInData;
                            updateSignStateUI();
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Children query the parent through integer keys: 102 gives the current child fragment, 10 the
     * boxed mIsSelected, 6 the forward module and 5 the forward name. Other keys return null. set
     * ignores all writes.
     */
    @Override
    public IndexedStore initFragmentParentListenerForChild() {
        return new IndexedStore() {
            @Override
            public Object get(int key) {
                switch (key) {
                    case 102: {
                        IntegralPagerAdapter adapter = getPageAdapter();
                        if (adapter == null) {
                            return null;
                        }
                        PageHolder<TabInfo, Fragment> holder = adapter.getItem(getTabViewPager().getCurrentItem());
                        return holder == null ? null : holder.content;
                    }
                    case 10:
                        return mIsSelected;
                    case 6:
                        return getForwardPageModule();
                    case 5:
                        return getForwardPageName();
                    default:
                        return null;
                }
            }

            @Override
            public void set(int key, Object value) {
            }

        };
    }

    @Override
    public ViewPager.OnPageChangeListener initOnPageChangeListener() {
        // Ignored while the main tab is not selected. Otherwise every created child that is a
        // TabItem learns whether it is the newly selected page, and then the leave, switch, browse
        // and leave-start reports run in that order.
        return new PageChangeForwarder(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public final void onPageSelected(int position) {
                final boolean isMainTabActive = mIsSelected;
                if (isMainTabActive == false) {
                    return;
                }
                PagerItemAdapter pagerItemAdapter = getPageAdapter();
                if (pagerItemAdapter == null) {
                    return;
                }
                int pageCount = pagerItemAdapter.getCount();
                for (int i = 0; i < pageCount; i++) {
                    PageHolder holder = pagerItemAdapter.getItem(i);
                    Fragment fragment = holder != null ? (Fragment) holder.content : null;
                    if (fragment == null) {
                        continue;
                    }
                    if (fragment instanceof TabItem) {
                        TabItem tabItem = (TabItem) fragment;
                        // Only the page at the new position gets true; every other TabItem gets
                        // false, so exactly one child considers itself selected.
                        boolean selected = i == position;
                        boolean updateTabTitle = true;
                        tabItem.onSureSelected(selected, updateTabTitle);
                    }
                }
                PageTracker.reportTabPageLeave(getPageAdapter(), getTabViewPager());
                reportPage_Switch_TabChild_Switch();
                reportPage_Browser_TabChild_Browser();
                reportPageLeave_TabChild_onCreate();
            }
        });
    }

    /**
     * Appends the tabs in display order: All, Entity, Virtual, Auction, Exclusive. This list order
     * is the pager index used by setSelectedTab.
     */
    @Override
    public void onTabDataUpdate(List<TabInfo> tabInfoList) {
        tabInfoList.add(SimpleAll);
        tabInfoList.add(SimpleEntity);
        tabInfoList.add(SimpleVirtual);
        tabInfoList.add(SimpleAuction);
        tabInfoList.add(SimpleExclusive);
    }

    /**
     * Pager adapter that builds one goods-list fragment per tab and wires it to the parent through
     * trackingInfo.
     */
    public static final class IntegralPagerAdapter extends ForwardingFragmentAdapter {

        public IntegralPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final void addPage(ViewGroup container, int position, FragmentAdapter.FragmentHolder<TabInfo, Fragment> holder, boolean selected) {
            super.addPage(container, position, holder, selected);
        }


        /**
         * Chooses the fragment by reference identity of the tab key; a key that is none of the
         * five constants gets the All list. The cast on the key needs each TabInfo to also be a
         * TitleImage.
         */
        @Override
        public final Object createView(ViewGroup container, int position) {
            FragmentAdapter.FragmentHolder<TabInfo, Fragment> holder = getItem(position);
            TabInfo tabInfo = holder.key;
            BaseGoodsListFragment fragment = null;
            if (tabInfo == SimpleAll) {
                fragment = AllGoodsFragment.createFragment();
            } else if (tabInfo == SimpleEntity) {
                fragment = EntityGoodsFragment.createFragment();
            } else if (tabInfo == SimpleVirtual) {
                fragment = VirtualGoodsFragment.createFragment();
            } else if (tabInfo == SimpleAuction) {
                fragment = AuctionGoodsFragment.createFragment();
            } else if (tabInfo == SimpleExclusive) {
                fragment = ExclusiveGoodsFragment.createFragment();
            } else {
                fragment = AllGoodsFragment.createFragment();
            }
            if (fragment != null) {
                fragment.setParentFragmentListener(trackingInfo);
                fragment.setTabTitle((TitleImage) holder.key);
            }
            return fragment;
        }
    }

    /**
     * Switches panels only once both results are in: sign data present and mDrawCount not -1. If
     * today is not yet signed, the current panel is kept.
     */
    private void changeTab() {

        if (signResponsData == null || mDrawCount < 0) {
            return;
        }
        //签到后切换
        if (signResponsData.todaySignInStatus == true) {
            // For example, signed with mDrawCount 1 shows the draw panel (1), and signed with
            // mDrawCount 0 shows the task panel (2).
            changeTabBg(mDrawCount == 1 ? 1 : 2);
        }
    }

    /**
     * Shows exactly one of the sign, draw and task panels for index 0, 1 or 2. It also sets the
     * matching background, bolds that header and swaps the two question-mark icons. Any other
     * index changes nothing except the layout request.
     */
    private void changeTabBg(int index) {
        switch (index) {
            case 0:
                iv_bg.setBackgroundResource(R.drawable.ic_tab_bg_left);
                ll_sign_content.setVisibility(View.VISIBLE);
                l_draw_content.setVisibility(View.GONE);
                ll_task_content.setVisibility(View.GONE);
                tv_sign_title.setTypeface(null, Typeface.BOLD);
                tv_draw_title.setTypeface(null, Typeface.NORMAL);
                tv_task.setTypeface(null, Typeface.NORMAL);
                // The active panel's question mark uses ic_question_mark and the inactive one uses
                // ic_question_mark_true; on the task panel, both use _true.
                iv_sign_ask.setImageResource(R.mipmap.ic_question_mark);
                iv_draw_ask.setImageResource(R.mipmap.ic_question_mark_true);
                break;
            case 1:
                iv_bg.setBackgroundResource(R.drawable.ic_tab_bg_center);
                ll_sign_content.setVisibility(View.GONE);
                l_draw_content.setVisibility(View.VISIBLE);
                ll_task_content.setVisibility(View.GONE);
                tv_sign_title.setTypeface(null, Typeface.NORMAL);
                tv_draw_title.setTypeface(null, Typeface.BOLD);
                tv_task.setTypeface(null, Typeface.NORMAL);
                iv_sign_ask.setImageResource(R.mipmap.ic_question_mark_true);
                iv_draw_ask.setImageResource(R.mipmap.ic_question_mark);
                break;
            case 2:
                iv_sign_ask.setImageResource(R.mipmap.ic_question_mark_true);
                iv_draw_ask.setImageResource(R.mipmap.ic_question_mark_true);
                iv_bg.setBackgroundResource(R.drawable.ic_tab_bg_right);
                ll_sign_content.setVisibility(View.GONE);
                l_draw_content.setVisibility(View.GONE);
                ll_task_content.setVisibility(View.VISIBLE);
                tv_sign_title.setTypeface(null, Typeface.NORMAL);
                tv_draw_title.setTypeface(null, Typeface.NORMAL);
                tv_task.setTypeface(null, Typeface.BOLD);
                break;
            default:
                break;
        }
        // The coordinator is asked to lay out again because the header height changes when a
        // different panel becomes visible.
        crdn_iqoo.requestLayout();
    }

    /**
     * Maps day counts 0 to 7 to the matching sign-in icon; other values leave the current image
     * unchanged.
     */
    private void setImage(int i) {
        switch (i) {
            case 0:
                iv_sign_in.setImageResource(R.mipmap.ic_new_sign_in0);
                break;
            case 1:
                iv_sign_in.setImageResource(R.mipmap.ic_new_sign_in1);
                break;
            case 2:
                iv_sign_in.setImageResource(R.mipmap.ic_new_sign_in2);
                break;
            case 3:
                iv_sign_in.setImageResource(R.mipmap.ic_new_sign_in3);
                break;
            case 4:
                iv_sign_in.setImageResource(R.mipmap.ic_new_sign_in4);
                break;
            case 5:
                iv_sign_in.setImageResource(R.mipmap.ic_new_sign_in5);
                break;
            case 6:
                iv_sign_in.setImageResource(R.mipmap.ic_new_sign_in6);
                break;
            case 7:
                iv_sign_in.setImageResource(R.mipmap.ic_new_sign_in7);
                break;
        }
    }

}
