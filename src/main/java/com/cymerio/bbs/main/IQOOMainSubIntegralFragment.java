/*
 * Builds the points-store tab of the main screen. It shows a header with the user's profile and
 * score, up to three daily tasks, quick-entry icons and a looping banner, above a tab pager of
 * four goods lists. Data loads once per login through initData, and later resumes refresh the
 * profile, tasks and banner. The login, token and logout events decide when loading may run again.
 * Every response writes straight into views found in addHeadView, so initView must have inflated
 * the header before any request returns. Each task row keeps the task it shows in task0 to task2,
 * and the click handler reads these to pick where a tap leads; banner auto-scroll follows onResume
 * and onPause.
 */
package com.cymerio.bbs.main;

import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.BaseCoordinatorTabsFragment;
import com.cymerio.bbs.pages.MobileAuthActivity;
import com.cymerio.bbs.pages.ScoreRecordActivity;
import com.cymerio.bbs.pages.integral.AllGoodsFragment;
import com.cymerio.bbs.pages.integral.EntityGoodsFragment;
import com.cymerio.bbs.pages.integral.ExchangeRecordActivity;
import com.cymerio.bbs.pages.integral.ExclusiveGoodsFragment;
import com.cymerio.bbs.pages.integral.VirtualGoodsFragment;
import com.cymerio.bbs.pages.mine.PersonalActivity;
import com.cymerio.bbs.utils.AppNavigator;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.utils.UiUtils;
import com.cymerio.bbs.widgets.banner.BannerViewPager;
import com.leaf.base.utils.eventbus.ConstantEventCode;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.base_app.activity.manager.BaseUIActivity;
import com.leaf.net.response.beans.BannerItemData;
import com.leaf.net.response.beans.BannerListData;
import com.leaf.net.response.beans.QuickNavigationData;
import com.leaf.net.response.beans.TaskData;
import com.leaf.net.response.beans.TaskListData;
import com.leaf.net.response.beans.UnReadMessageCount;
import com.leaf.net.response.beans.UserOfMine;
import com.leaf.net.response.beans.base.ResponsBean;

import tabs.TabInfo;

import java.util.ArrayList;
import java.util.List;

import app.thread.dialog.ThreadType;

import engine.ImageLoadException;
import imageoptions.ImageOptions;
import j2.ImageRequestListener;
import source.ImageDataSource;
import target.ImageTarget;

import mainpage.MainBannerAdapter;
import mainpage.MainTabCallback;
import mainpage.TextFormatUtils;

import lifecycle.ActivityUtils;
import res.ResourceUtils;
import common.CommonUtils;
import click.ClickAgentHolder;
import app.builder.DirectoryPathBuilder;
import app.text.CollectionUtils;
import image.ImageLoader;
import screen.ScreenUtils;
import app.ui.ViewUtils;
import app.ui.ViewFinder;
import app.home.QuickNavigationAdapter;
import app.api.ResponseUtils;
import api.ThreadApi;
import app.http.HttpResult;
import app.account.login.LoginTokenManager;
import app.net.ResponseCallback;

/**
 * The generic arguments fix the pager to plain fragments titled by TabInfo and paged by
 * TabPagerAdapter. The class also takes main-tab selection callbacks and the banner pager's
 * page-change callbacks.
 */
public class IQOOMainSubIntegralFragment extends BaseCoordinatorTabsFragment<Object,
        Fragment, TabInfo, TabPagerAdapter> implements MainTabCallback, ViewPager.OnPageChangeListener {
    /**
     * Latest point balance from the profile response, passed to the task list page when the more
     * link is tapped. It stays 0 until the first profile arrives.
     */
    private int score;
    private CardView cv_banner;
    private TextView tv_task_complete0;
    private TextView tv_task_complete1;
    private TextView tv_task_complete2;
    private TextView tv_user_group;
    private TextView tv_task_count0;
    private TextView tv_task_count1;
    private TextView tv_task_count2;
    private AppBarLayout app_bar_layout;
    private ImageView iv_anchor;
    private ImageView iv_level;
    private ImageView iv_user_head;
    private ImageView iv_task1;
    private ImageView iv_task2;
    private ImageView iv_official;
    private ImageView iv_task_right0,iv_task_right1,iv_task_right2;
    private TextView tv_integral_details;
    private TextView tv_exchange_record;
    private TextView tv_prize_record;
    private TextView tv_task_more;
    private RecyclerView rv_quick_entrance;
    private TextView tv_task_title0;
    private TextView tv_task_progress0;
    private RelativeLayout rl_task0,rl_task1,rl_task2;

    private TextView tv_task_title1;
    private TextView tv_task_progress1;
    private TextView tv_task_title2;
    private TextView tv_task_progress2;
    private TextView tv_integral_count;
    private TextView tv_user_name;

    private UserOfMine userOfMine;
    /**
     * Banner item last selected, kept within the range of imageList. Each banner load resets it to
     * 0.
     */
    private int prePosition;
    /**
     * Inflated header. It is non-null once addHeadView has run, and that stops a second copy from
     * being inflated.
     */
    private View headView;
    /**
     * Banner pager. It is null until the header is inflated, which is why the timer helpers check
     * it first.
     */
    private BannerViewPager bvp_shop;


    private BannerListData mBannerListData;
    /**
     * Items shown by the banner adapter. Each banner request replaces it with a new empty list,
     * and the response fills it.
     */
    private ArrayList<BannerItemData> imageList;

    /**
     * Set when initData fires its requests, so repeated initData calls during one login do
     * nothing. A logout event clears it so the next login loads again.
     */
    private boolean dataRequested = false;
    /**
     * Lets onResume skip its refresh on the first resume with a valid token and refresh on every
     * later one. By then initData has already loaded the data once.
     */
    private boolean firstRequested = false;
    private UnReadMessageCount mUnReadMessageCount;

    @Override
    public Object dealJsonData(String data) {
        return null;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_iqoo_main_sub_integral;
    }

    /**
     * Reacts to account events. Login and the startup token check both hand off to
     * initDataAfterTokenChecked. Logout clears dataRequested so initData will run its requests
     * again after the next login, and every other code is ignored.
     */
    @Override
    public IQOOEventReceiver initReceiver() {
        return new IQOOEventReceiver.IQOOEventReceiverIPM() {
            @Override
            public void onEventReceived(Event event) {
                switch (event.getCode()) {
                    case ConstantEventCode.EVENT_LOGIN:
                    case ConstantEventCode.EVENT_START_APP_TOKEN_CHECKED: {
                        initDataAfterTokenChecked();
                        break;
                    }
                    case ConstantEventCode.EVENT_LOGOUT: {
                        dataRequested = false;
                        break;
                    }
                    default:
                        break;
                }
            }
        };
    }

    @Override
    public boolean needRequestDataAfterTokenChecked() {
        return true;
    }



    @Override
    public void onResume() {
        super.onResume();

        // Only with a valid token: the first such resume just sets firstRequested. Each later
        // resume reloads the profile, tasks and banner, so points and progress changed on other
        // pages show up. Quick navigation is not reloaded here.
        if (LoginTokenManager.hasValidToken()) {
            if (firstRequested) {
                getUserInfo();
                getTask();
                getBanner();

            }
            firstRequested = true;
        }
        // Auto-scroll restarts on every resume, token or not, to pair with stopTimer in onPause.
        startTimer();
    }

    /**
     * Routes a tap on a task row by the task's rule string. Posting, liking, viewing and sharing
     * rules open the thread list. Thread-creation rules open the editor only while the task is
     * incomplete, so tapping a finished one does nothing. A null task, an empty rule or an unknown
     * rule also does nothing.
     */
    private void setOnClick(TaskListData taskListData){
        if(taskListData==null||CommonUtils.isEmpty(taskListData.rule)){
            return;
        }
        switch (taskListData.rule){
            case "create_post":
            case "like":
            case "view_thread":
            case "share":
            case "first_post":
            case "first_view_thread":
                AppNavigator.openThreadList(getActivity(), 0, 0);
                break;
            case "iqoo_auth":
                AppNavigator.openIqooAuth(getActivity());
                break;
            case "create_thread":
            case "official_thread_recommend":
            case "official_thread_essence":
                if(!TaskListData.isComplete(taskListData)) {
                    AppNavigator.openPublish(getActivity(), ThreadType.TYPE_NORMAL_SUB_MINI, false, false);
                }
                break;
            case "sign_up_activity":
                AppNavigator.openSignUpActivity(getActivity(),null);
                break;
            case "complete_profile":
                PersonalActivity.launch(getContext(), getTechPageName(), "");
                break;
            case "mobile_auth":
                MobileAuthActivity.start(getContext());
                break;
            default:
                break;
        }
    }


    /**
     * Appends the four goods tabs in a fixed order that must match the fragments built in
     * createPagerAdapter. TabPagerAdapter reads both lists by the same position. Each tab gets 0
     * as its second argument.
     */
    @Override
    public void onTabDataUpdate(List<TabInfo> tabInfos) {
        tabInfos.add(new TabInfo(ResourceUtils.getString(R.string.tab_title_all),0));
        tabInfos.add(new TabInfo(ResourceUtils.getString(R.string.tab_title_entity),0));
        tabInfos.add(new TabInfo(ResourceUtils.getString(R.string.tab_title_virtual),0));
        tabInfos.add(new TabInfo(ResourceUtils.getString(R.string.tab_title_exclusive),0));
    }

    /**
     * One listener serves the header links and the three task rows, matched by view identity. A
     * task row passes the task it last showed; before any task has loaded that is null, and
     * setOnClick ignores it. Only the prize record link checks login first.
     */
    public ClickAgentHolder.ClickAgent clickAgent = new ClickAgentHolder.ClickAgent(new ClickAgentHolder.ClickListener() {
        @Override
        public void onClick(View view) {
            if (view == tv_integral_details) {
                ScoreRecordActivity.start(getContext());
            } else if (view == tv_prize_record) {
                if( checkLogin()){
                    AppNavigator.openPrizeRecord(getActivity());
                }
            } else if (view == tv_exchange_record) {
                PageNavigator.openExchangeRecord(getActivity());
            } else if (view == tv_task_more) {
                AppNavigator.openTaskMore(getActivity(),score);
            }else if(view==rl_task0){
                setOnClick(task0);
            }else if(view==rl_task1){
                setOnClick(task1);
            }else if(view==rl_task2){
                setOnClick(task2);
            }
        }
    });

    /**
     * Tasks shown in rows 0 to 2, set by setTaskData or getTask and read on row taps. When a
     * shorter list hides a row, that row's field keeps its earlier task, but the row cannot be
     * tapped while GONE.
     */
    private TaskListData task0,task1,task2;
    /**
     * Fills all three rows from the first three entries. It needs at least three, which getTask
     * ensures, and ignores any beyond that. Each row takes its title from access and its reward
     * from get_score. An upper_limit that converts to 0 shows a fixed no-limit label and never
     * counts as complete; otherwise the row shows isFinal out of upper_limit.
     */
    private void setTaskData(List<TaskListData> taskListData){
        rl_task0.setVisibility(View.VISIBLE);
        rl_task1.setVisibility(View.VISIBLE);
        rl_task2.setVisibility(View.VISIBLE);
        boolean isCompleteTask=false;
        task0 = taskListData.get(0);
        task1 = taskListData.get(1);
        task2 = taskListData.get(2);
        tv_task_title0.setText(task0.access);
        // The reward text is a plus sign followed by get_score.
        TextFormatUtils.setFormattedText(DirectoryPathBuilder.create("+"),task0.get_score,tv_task_count0);
        if(CommonUtils.toInt(task0.upper_limit,0)==0){
            tv_task_progress0.setText("不限次数");
        }else{
            // The progress label is a fixed prefix, then isFinal, a slash and upper_limit, for
            // example 2/3.
            TextFormatUtils.setFormattedText(DirectoryPathBuilder.create("完成进度").append(task0.isFinal).append("/"),task0.upper_limit,tv_task_progress0);
            // Complete once isFinal reaches upper_limit. For example 3/3 and 6/3 are complete, but
            // 2/3 is not.
            if(CommonUtils.toInt(task0.isFinal,0)>=CommonUtils.toInt(task0.upper_limit,0)){
                isCompleteTask=true;
            }
        }
        setTastAction(tv_task_complete0,iv_task_right0,task0.ruleAction,isCompleteTask);
        tv_task_title1.setText(task1.access);
        TextFormatUtils.setFormattedText(DirectoryPathBuilder.create("+"),task1.get_score,tv_task_count1);
        // Reset before row 1 so row 0's result does not carry over. A row with no limit relies on
        // this to show as not complete.
        isCompleteTask=false;
        if(CommonUtils.toInt(task1.upper_limit,0)==0){
            tv_task_progress1.setText("不限次数");
        }else{
            TextFormatUtils.setFormattedText(DirectoryPathBuilder.create("完成进度").append(task1.isFinal).append("/"),task1.upper_limit,tv_task_progress1);
            if(CommonUtils.toInt(task1.isFinal,0)>=CommonUtils.toInt(task1.upper_limit,0)){
                isCompleteTask=true;
            }
        }
        setTastAction(tv_task_complete1,iv_task_right1,task1.ruleAction,isCompleteTask);
        tv_task_title2.setText(task2.access);
        TextFormatUtils.setFormattedText(DirectoryPathBuilder.create("+"),task2.get_score,tv_task_count2);
        isCompleteTask=false;
        if(CommonUtils.toInt(task2.upper_limit,0)==0){
            tv_task_progress2.setText("不限次数");
        }else{
            TextFormatUtils.setFormattedText(DirectoryPathBuilder.create("完成进度").append(task2.isFinal).append("/"),task2.upper_limit,tv_task_progress2);
            if(CommonUtils.toInt(task2.isFinal,0)>=CommonUtils.toInt(task2.upper_limit,0)){
                isCompleteTask=true;
            }
        }
        setTastAction(tv_task_complete2,iv_task_right2,task2.ruleAction,isCompleteTask);
    }
    /**
     * Inflates the header into the base class's head container only once. It is skipped when the
     * header already exists or the container is missing, and in that case every header field stays
     * null. The view is inflated with attachToRoot false and then added by hand. The custom asset
     * font goes on the score and the three reward counts. Only the three links and the task rows
     * get the click agent.
     */
    private void addHeadView(){
        ViewGroup headContainer=getHeadContainer();
        if (headView == null && headContainer != null) {
            headView = LayoutInflater.from(getContext()).inflate(R.layout.view_head_iqoo_main_sub_integral_head, headContainer,false);
            headContainer.addView(headView);
            Typeface typeface=Typeface.createFromAsset(getActivity().getAssets(), "fonts/iQOOtype.ttf");
            tv_user_group=(TextView) ViewFinder.find(headView,R.id.tv_user_group);
            iv_user_head=(ImageView)ViewFinder.find(headView,R.id.iv_user_head);
            iv_official=(ImageView)ViewFinder.find(headView,R.id.iv_official);
            iv_level=(ImageView)ViewFinder.find(headView,R.id.iv_level);
            tv_user_name=(TextView)ViewFinder.find(headView,R.id.tv_user_name);
            tv_integral_count=(TextView)ViewFinder.find(headView,R.id.tv_integral_count);
            tv_integral_count.setTypeface(typeface);
            tv_integral_details=(TextView) ViewFinder.find(headView,R.id.tv_integral_details);
            tv_exchange_record=(TextView) ViewFinder.find(headView,R.id.tv_exchange_record);
            tv_prize_record=(TextView) ViewFinder.find(headView,R.id.tv_prize_record);
            rv_quick_entrance=(RecyclerView) ViewFinder.find(headView,R.id.rv_quick_entrance);
            tv_task_more=(TextView) ViewFinder.find(headView,R.id.tv_task_more);
            rl_task0=(RelativeLayout)ViewFinder.find(headView,R.id.rl_task0);
            tv_task_title0=(TextView)ViewFinder.find(headView,R.id.tv_task_title0);
            tv_task_progress0=(TextView)ViewFinder.find(headView,R.id.tv_task_progress0);
            tv_task_complete0=(TextView)ViewFinder.find(headView,R.id.tv_task_complete0);
            tv_task_count0=(TextView)ViewFinder.find(headView,R.id.tv_task_count0);
            tv_task_count0.setTypeface(typeface);
            iv_task_right0=(ImageView)ViewFinder.find(headView,R.id.iv_task_right0);
            rl_task1=(RelativeLayout)ViewFinder.find(headView,R.id.rl_task1);
            tv_task_title1=(TextView)ViewFinder.find(headView,R.id.tv_task_title1);
            tv_task_progress1=(TextView)ViewFinder.find(headView,R.id.tv_task_progress1);
            tv_task_complete1=(TextView)ViewFinder.find(headView,R.id.tv_task_complete1);
            tv_task_count1=(TextView)ViewFinder.find(headView,R.id.tv_task_count1);
            tv_task_count1.setTypeface(typeface);
            iv_task_right1=(ImageView)ViewFinder.find(headView,R.id.iv_task_right1);
            rl_task2=(RelativeLayout)ViewFinder.find(headView,R.id.rl_task2);
            tv_task_title2=(TextView)ViewFinder.find(headView,R.id.tv_task_title2);
            tv_task_progress2=(TextView)ViewFinder.find(headView,R.id.tv_task_progress2);
            tv_task_complete2=(TextView)ViewFinder.find(headView,R.id.tv_task_complete2);
            tv_task_count2=(TextView)ViewFinder.find(headView,R.id.tv_task_count2);
            tv_task_count2.setTypeface(typeface);
            iv_task_right2=(ImageView)ViewFinder.find(headView,R.id.iv_task_right2);
            bvp_shop=(BannerViewPager)ViewFinder.find(headView,R.id.bvp_shop);
            cv_banner=(CardView)ViewFinder.find(headView,R.id.cv_banner);
            tv_integral_details.setOnClickListener(clickAgent);
            tv_exchange_record.setOnClickListener(clickAgent);
            tv_prize_record.setOnClickListener(clickAgent);
            tv_task_more.setOnClickListener(clickAgent);
            rl_task0.setOnClickListener(clickAgent);
            rl_task1.setOnClickListener(clickAgent);
            rl_task2.setOnClickListener(clickAgent);
        }
    }

    public static IQOOMainSubIntegralFragment createFragment() {
        return new IQOOMainSubIntegralFragment();
    }

    /**
     * Sets up the pager, header and tab strip after the base layout exists. An offscreen limit of
     * 3 keeps all four goods pages alive while swiping. Tab clicks go to TabClickListener, which
     * posts one bus event per tab.
     */
    @Override
    public void initView(View contentView) {
        super.initView(contentView);
        getTabViewPager().setOffscreenPageLimit(3);
        addHeadView();
        getmSmartTabLayout().setBackgroundColor(ResourceUtils.getColor(R.color.color_dn_white_gray_20));
        getmSmartTabLayout().setOnTabClickListener(new TabClickListener());
        app_bar_layout = $(R.id.app_bar_layout);
        iv_anchor = $(R.id.iv_anchor);
        // The anchor covers the full screen height and fades in as the app bar collapses.
        iv_anchor.getLayoutParams().height = ScreenUtils.getScreenHeight(getContext());
        app_bar_layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                final int fadeDistance = CommonUtils.dpToPx(20);
                final int startOffset = CommonUtils.dpToPx(0);
                float smoothedProgress = 0;
                // With startOffset at 0 this matches only an offset of exactly 0, that is a fully
                // expanded bar, and then the anchor is hidden.
                if (Math.abs(verticalOffset) <= startOffset) {
                    ViewUtils.setVisibilityState(iv_anchor,false,false);
                    return;
                }
                // Alpha grows with the scroll. For example, an offset of -10dp over the 20dp fade
                // distance gives 0.5.
                smoothedProgress = (Math.abs(verticalOffset) - startOffset) * 1.0f / fadeDistance;
                ViewUtils.setVisibilityState(iv_anchor,true,false);
                if (iv_anchor != null) {
                    iv_anchor.setAlpha(smoothedProgress);
                }
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Stops if the fragment is no longer usable, before anything touches the activity.
        if (ActivityUtils.isFragmentInvalid(this)) {
            return;
        }
        if (!hidden) {
            Window window = getActivity().getWindow();
        }
    }



    /**
     * Acts only on the first selection of this main tab, and only while the activity is valid. It
     * paints the window background theme gray and loads the banner. The host must be a
     * BaseUIActivity for the cast to work. Later selections return at once.
     */
    @Override
    public void onMainTabSelected(boolean firstEntrance) {
        if (!firstEntrance) {
            return;
        }
        if (ActivityUtils.isActivityInvalid(getActivity())) {
            return;
        }
        ((BaseUIActivity) getActivity()).getWindow().setBackgroundDrawable(new ColorDrawable(ResourceUtils.getColor(R.color.color_iqoo_theme_bg_gray)));
        getBanner();
    }

    @Override
    public void onMainTabAgain() {

    }

    /**
     * Reporting hooks from MainTabCallback; this tab reports nothing through them.
     */
    @Override
    public void releasePageLeave_TabChild_ReportPoint() {
    }

    @Override
    public void reportPage_Switch_TabChild_Switch() {
    }

    @Override
    public void reportPage_Browser_TabChild_Browser() {
    }

    @Override
    public void reportPageLeave_TabChild_onCreate() {
    }

    @Override
    public void reportPageLeave_TabChild_onReport() {
    }

    /**
     * Builds the four goods pages in the same order as the tabs from onTabDataUpdate: all, entity,
     * virtual, exclusive. The adapter takes its page count from tabInfos, so the two lists must
     * stay the same length.
     */
    @Override
    public TabPagerAdapter createPagerAdapter() {
        List<TabInfo> tabInfos = getTabInfoList();

        updatePagerDatasToUI();
        ArrayList<Fragment> fragments = new ArrayList<>();

        if (fragments.size() == 0) {
            Fragment allGoodsFragment = new AllGoodsFragment();

            Fragment entityGoodsFragment = new EntityGoodsFragment();

            Fragment virtualGoodsFragment = new VirtualGoodsFragment();

            Fragment exclusiveGoodsFragment = new ExclusiveGoodsFragment();

            fragments.add(allGoodsFragment);
            fragments.add(entityGoodsFragment);
            fragments.add(virtualGoodsFragment);
            fragments.add(exclusiveGoodsFragment);
        }

        return new TabPagerAdapter(getChildFragmentManager(), fragments, tabInfos);
    }

    /**
     * Requests the banner list. On code 0 it shows the items in a looping pager. A null or empty
     * list hides the banner card, and any other code leaves the card as it was. Each success
     * builds a new adapter and restarts auto-scroll.
     */
    private void getBanner() {
        // Each request gets a new list, so a reload never appends to old items. The adapter built
        // in the callback holds this list.
        imageList = new ArrayList<>();
        ThreadApi.requestBanners(2, new ResponseCallback<ResponsBean<BannerListData>>() {
            @Override
            public void onResponse(HttpResult<ResponsBean<BannerListData>> response) {
                if (0 == ResponseUtils.getCode(response.value)) {
                    mBannerListData = ResponseUtils.getData(response.value);
                    if (mBannerListData == null || CollectionUtils.isEmpty(mBannerListData.getList())) {
                        ViewUtils.setVisibilityState(cv_banner,false,false);
                        return;
                    }
                    ViewUtils.setVisibilityState(cv_banner,true,false);
                    imageList.addAll(mBannerListData.getList());
                    if (bvp_shop != null) {
                        MainBannerAdapter bannerViewPagerAdapater = new MainBannerAdapter(getActivity(),imageList);
                        bannerViewPagerAdapater.setSizeCallback(getSizeCallback());
                        bannerViewPagerAdapater.setUiCallback(getTagForUICallback());
                        // The fragment itself takes page changes so onPageSelected can track
                        // prePosition.
                        bvp_shop.setOnPageChangeListener(IQOOMainSubIntegralFragment.this);
                        // The old position is read before setAdapter, so it decides whether to
                        // jump.
                        int index = bvp_shop.getCurrentItem();
                        bvp_shop.setAdapter(bannerViewPagerAdapater);
                        // With 5 items, an index from 0 to 5 jumps to 5000, which maps to item 0
                        // because 5000 % 5 is 0. A larger index such as 5003 is kept, and it maps
                        // to item 3.
                        if (index <=  imageList.size()){
                            // start far from the first page so the banner can be swiped both ways
                            index = imageList.size() * 1000;
                            bvp_shop.setCurrentItem(index);
                        }else{
                            bvp_shop.setCurrentItem(index);
                        }
                        // Starts tracking from the first item; onPageSelected updates it as the
                        // pager moves.
                        prePosition = 0;
                        startTimer();

                    }
                }
            }
        }, this);
    }

    /**
     * Requests the quick-entry icons and shows them in a four-column grid. Only the data is
     * checked, not the response code. A null or empty result leaves the list without an adapter.
     */
    private void getQuickNavigation(){
        ThreadApi.requestQuickNavigation(this, 11, -1, new ResponseCallback<ResponsBean<List<QuickNavigationData>>>() {
            @Override
            public void onResponse(HttpResult<ResponsBean<List<QuickNavigationData>>> response) {
                List<QuickNavigationData> iqooAuthList = ResponseUtils.getData(response.value);
                if (iqooAuthList != null && !CollectionUtils.isEmpty(iqooAuthList)) {
                   QuickNavigationAdapter adapter = new QuickNavigationAdapter();
                    adapter.setTagForUICallback(getTagForUICallback());
                    GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
                    rv_quick_entrance.setLayoutManager(gridLayoutManager);
                    rv_quick_entrance.setAdapter(adapter);
                    adapter.setData(iqooAuthList, true, null);
                }
            }
        });
    }

    /**
     * Requests the daily tasks and fills the task rows. Three or more go through setTaskData. One
     * or two are drawn here by the same rules, and the unused rows are set GONE. A null body or an
     * empty list returns early and leaves the rows as they were.
     */
    private void getTask() {
        ThreadApi.requestTask(this, new ResponseCallback<ResponsBean<TaskData>>(){
            @Override
            public void onResponse(HttpResult<ResponsBean<TaskData>> response) {
                TaskData data=ResponseUtils.getData(response.value);
                if(data!=null){
                    List<TaskListData> perDayData=data.perDayData;
                    if(CollectionUtils.isEmpty(perDayData)){
                        return;
                    }
                    boolean isCompleteTask=false;
                    if(CollectionUtils.size(perDayData)>=3){
                        setTaskData(perDayData);
                    }else if(CollectionUtils.size(perDayData)==1){
                        rl_task0.setVisibility(View.VISIBLE);
                        rl_task1.setVisibility(View.GONE);
                        rl_task2.setVisibility(View.GONE);
                        task0 = perDayData.get(0);
                        tv_task_title0.setText(task0.access);
                        TextFormatUtils.setFormattedText(DirectoryPathBuilder.create("+"),task0.get_score,tv_task_count0);
                        if(CommonUtils.toInt(task0.upper_limit,0)==0){
                            tv_task_progress0.setText("不限次数");
                        }else{
                            TextFormatUtils.setFormattedText(DirectoryPathBuilder.create("完成进度").append(task0.isFinal).append("/"),task0.upper_limit,tv_task_progress0);
                            if(CommonUtils.toInt(task0.isFinal,0)>=CommonUtils.toInt(task0.upper_limit,0)){
                                isCompleteTask=true;
                            }
                        }
                        setTastAction(tv_task_complete0,iv_task_right0,task0.ruleAction,isCompleteTask);
                    }else if(CollectionUtils.size(perDayData)==2){
                        rl_task0.setVisibility(View.VISIBLE);
                        rl_task1.setVisibility(View.VISIBLE);
                        rl_task2.setVisibility(View.GONE);
                        task0 = perDayData.get(0);
                        task1 = perDayData.get(1);
                        tv_task_title0.setText(task0.access);
                        TextFormatUtils.setFormattedText(DirectoryPathBuilder.create("+"),task0.get_score,tv_task_count0);
                        if(CommonUtils.toInt(task0.upper_limit,0)==0){
                            tv_task_progress0.setText("不限次数");
                        }else{
                            TextFormatUtils.setFormattedText(DirectoryPathBuilder.create("完成进度").append(task0.isFinal).append("/"),task0.upper_limit,tv_task_progress0);
                            if(CommonUtils.toInt(task0.isFinal,0)>=CommonUtils.toInt(task0.upper_limit,0)){
                                isCompleteTask=true;
                            }
                        }
                        setTastAction(tv_task_complete0,iv_task_right0,task0.ruleAction,isCompleteTask);
                        tv_task_title1.setText(task1.access);
                        TextFormatUtils.setFormattedText(DirectoryPathBuilder.create("+"),task1.get_score,tv_task_count1);
                        // Cleared before row 1 so row 0's completion does not leak into it.
                        isCompleteTask=false;
                        if(CommonUtils.toInt(task1.upper_limit,0)==0){
                            tv_task_progress1.setText("不限次数");
                        }else{
                            TextFormatUtils.setFormattedText(DirectoryPathBuilder.create("完成进度").append(task1.isFinal).append("/"),task1.upper_limit,tv_task_progress1);
                            if(CommonUtils.toInt(task1.isFinal,0)>=CommonUtils.toInt(task1.upper_limit,0)){
                                isCompleteTask=true;
                            }
                        }
                        setTastAction(tv_task_complete1,iv_task_right1,task1.ruleAction,isCompleteTask);
                    }
                }
            }
        });
    }


    /**
     * Requests the profile and, on code 0, fills the header: score, name, official badge, and then
     * either the title text or the level icon, never both. The score is kept in score for the task
     * list page.
     */
    private void getUserInfo() {
        ThreadApi.requestUserInfo(this, new ResponseCallback<ResponsBean<UserOfMine>>() {
            @Override
            public void onResponse(HttpResult<ResponsBean<UserOfMine>> response) {
                if (ResponseUtils.getCode(response.value) == 0) {
                    userOfMine = ResponseUtils.getData(response.value);
                    String name = userOfMine.getNickname();
                    String headUrl = userOfMine.getAvatarUrl();
                    String title = userOfMine.getTitle();
                    String levelUrl = userOfMine.getLevel();
                    score = userOfMine.getScore();

                    tv_integral_count.setText(score + "");
                    tv_user_name.setText(name);
                    // The badge shows only when a group exists and its isDisplayOfficial is set; a
                    // null group hides it.
                    if (userOfMine.getGroup() != null ? userOfMine.getGroup().isDisplayOfficial : false) {
                        iv_official.setVisibility(View.VISIBLE);
                    } else {
                        iv_official.setVisibility(View.GONE);
                    }
                    // An empty title falls back to the level icon from levelUrl. A title that is
                    // set replaces the icon.
                    if (CommonUtils.isEmpty(title)) {
                        tv_user_group.setVisibility(View.GONE);
                        UiUtils.setLevelIcon(iv_level, levelUrl);
                        iv_level.setVisibility(View.VISIBLE);
                    } else {
                        tv_user_group.setText(title);
                        tv_user_group.setVisibility(View.VISIBLE);
                        iv_level.setVisibility(View.GONE);
                    }
                    // The loaded resource is cast to Bitmap, so the loader must deliver one. A
                    // failed load shows the default avatar.
                    ImageLoader.load(getContext(), headUrl, new ImageRequestListener() {
                        @Override
                        public boolean onResourceReady(Object resource, Object model, ImageTarget target, ImageDataSource dataSource, boolean isFirstResource) {
                            Bitmap bitmap = (Bitmap) resource;
                            iv_user_head.setImageBitmap(bitmap);
                            return true;
                        }

                        @Override
                        public boolean onLoadError(ImageLoadException e) {
                            iv_user_head.setImageResource(R.mipmap.ic_avatar_default);
                            return true;
                        }
                    }, null, new ImageOptions());
                }
            }
        });
    }

    /**
     * Styles a row's action text. A complete task shows a fixed done label in gray, and its arrow
     * is made INVISIBLE, which keeps its space so the row does not shift. Otherwise the row shows
     * the server's ruleAction text in theme yellow with the arrow visible.
     */
    private void setTastAction(TextView tv_task_complete,ImageView iv_right,String text,boolean isCompleteTask){
        tv_task_complete.setText(isCompleteTask?"已完成":text);
        ViewUtils.setTextColorRes(tv_task_complete,isCompleteTask?R.color.c_999999:R.color.color_theme_yellow);
        iv_right.setVisibility(isCompleteTask?View.INVISIBLE:View.VISIBLE);
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Folds the endless pager position back into the item range. For example, position 5003 with 5
     * items gives 3. With one item or none, prePosition is left unchanged.
     */
    @Override
    public void onPageSelected(int position) {
        if (imageList.size() > 1) {
            int currentPosition = position % imageList.size();
            prePosition = currentPosition;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void updateUnReadState(UnReadMessageCount unReadMessageCount) {
        mUnReadMessageCount = unReadMessageCount;
    }


    /**
     * Stops banner auto-scroll while the fragment is not in front; onResume starts it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        stopTimer();
    }

    /**
     * Starts banner auto-scroll if the banner exists. It is called on resume and after each banner
     * load, and bvp_shop is null until the header is inflated.
     */
    private synchronized void startTimer() {
        if (bvp_shop != null) {
            bvp_shop.startAutoScroll();
        }

    }

    /**
     * The stop counterpart of startTimer, with the same null check.
     */
    private synchronized void stopTimer() {
        if (bvp_shop != null) {
            bvp_shop.stopAutoScroll();
        }

    }

    /**
     * Loads everything once per login. It needs a valid token with dataRequested still false, and
     * it sets the flag before firing the four requests, so repeated calls do nothing until logout
     * clears it. Quick navigation is loaded only here.
     */
    @Override
    public void initData() {
        if (LoginTokenManager.hasValidToken() && !dataRequested) {
            dataRequested = true;
            getQuickNavigation();
            getUserInfo();
            getTask();
            getBanner();

        }
    }
}
