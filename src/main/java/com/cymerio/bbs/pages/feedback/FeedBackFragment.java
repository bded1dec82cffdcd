/*
 * Shows the feedback list under a header that holds a quick-navigation row, a looping banner of
 * vote threads and a rotating hot-search hint, and lets the user filter the list. Pull-to-refresh
 * and load-more both go through getFeedbackList, which reads the filter fields category,
 * product_id, problem_id, solve_state and start_time that the dialogs write. Each dialog keeps a
 * pending position that is copied into the matching confirmed *_pos field on OK, and then
 * autoRefresh reloads from page 1. Item taps reach the fragment through a FeedbackItemCallback
 * agent, and a Handler keeps posting the hint rotation until onDestroy clears it.
 */
package com.cymerio.bbs.pages.feedback;

import dialog.DialogLifecycleListener;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.BaseRefreshRecyclerFragment;
import com.cymerio.bbs.pages.MobileAuthActivity;
import com.cymerio.bbs.utils.AnimatorUtil;
import com.cymerio.bbs.utils.PageMerger;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.utils.ShareNewUtils;
import com.cymerio.bbs.widgets.SearchHeadView;
import com.cymerio.bbs.widgets.banner.WrapContentViewPager;
import com.cymerio.bbs.widgets.flowlayout.TagAdapter;
import com.cymerio.bbs.widgets.flowlayout.TagFlowLayout;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.base_app.activity.manager.BaseActionActivity;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.net.response.beans.ContentOperat;
import com.leaf.net.response.beans.FeedbackData;
import com.leaf.net.response.beans.HotSearchListData;
import com.leaf.net.response.beans.Image;
import com.leaf.net.response.beans.ModuleData;
import com.leaf.net.response.beans.MyThreadItemInfo;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.PostsUpdateResult;
import com.leaf.net.response.beans.Product;
import com.leaf.net.response.beans.ProductList;
import com.leaf.net.response.beans.QuickNavigationData;
import com.leaf.net.response.beans.UserOfMine;
import com.leaf.net.response.beans.VoteData;
import com.leaf.net.response.beans.base.ResponsBean;

import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.WhiteHostManager;
import app.banner.BannerAdapter;
import app.net.ResponseCallback;
import app.click.ClickForwarder;
import app.text.CollectionUtils;
import app.text.DateUtils;
import app.text.StringUtils;
import convert.BoolUtils;
import density.DensityUtils;
import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;
import app.dialog3.FeedbackStateDialog;
import app.dialog3.FeedbackTypeDialog;
import app.dialog3.FilterDialog;
import app.dialog3.MobileAuthRemindDialog;
import app.dialog3.MobileTypeDialog;
import ui.holder.BaseFragmentHolder;
import app.http.HttpResult;
import itemcallback.FeedbackItemCallback;
import itemcallback.FilterItemCallbackAgent;
import app.home.QuickNavigationAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import app.res.AppContext;
import app.format.NumberFormatter;
import toast.ToastUtils;
import app.tracking.ClickEvent;
import app.tracking.PageRoute;
import app.tracking.PageTracker;
import app.tracking.TrackEvent;
import app.ui.ViewUtils;
import app.listener.ContentVoteCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Acts as its own refresh listener, banner page listener and item callback. The header views,
 * banner state and every filter field live in this one object and are shared with the helper
 * classes in the package (HotSearchCallback, ProblemsCallback, ModuleClickListener,
 * SearchTextRotator), which is why several fields are package-private.
 */
public class FeedBackFragment extends BaseRefreshRecyclerFragment<PageListData<FeedbackData>, FeedbackData, FeedbackAdapter> implements OnRefreshLoadMoreListener, ViewPager.OnPageChangeListener, FeedbackItemCallback {
    /**
     * Labels for the state tags. Their list order fixes the index that the state listeners turn
     * into solve_state, and index 0 (FEEDBACK_ALL) means no filter.
     */
    private static final String FEEDBACK_STATE_UN_SOLVE = "待处理";
    private static final String FEEDBACK_STATE_SOLVING = "解决中";
    private static final String FEEDBACK_STATE_FINISHED = "已结束";
    /**
     * Labels for the time tags at positions 1 to 4, which the filter dialog's OK handler maps to
     * dates 3, 7, 15 and 30 days back.
     */
    private static final String FEEDBACK_TIME_3_DAYS = "近3天";
    private static final String FEEDBACK_TIME_7_DAYS = "近7天";
    private static final String FEEDBACK_TIME_15_DAYS = "近15天";
    private static final String FEEDBACK_TIME_30_DAYS = "近30天";
    private static final String FEEDBACK_ALL = "全部";
    /**
     * Type tag labels at positions 1 and 2, which the type listeners map to category "0" and "1".
     */
    private static final String FEEDBACK_PROBLEM = "问题反馈";
    private static final String FEEDBACK_DEMAND_SUGGESTION = "需求建议";
    /**
     * Children of the module chosen in the filter dialog. ProblemsCallback and ModuleClickListener
     * set it and setChildAdapter binds it, so child tag positions index into this list.
     */
    List<ModuleData.Children> childrenList;
    private EditText et_search;
    private LinearLayout ll_banner;
    private WrapContentViewPager mViewPager;
    private LinearLayout ll_indicators;
    private RecyclerView recyclerView;
    private ViewGroup header_container;
    private ImageView iv_back;
    private TextView tv_question_naire_title;
    SearchHeadView search_head;
    private TextView tv_my_feedback;
    private TextView tv_goto_feedback;
    private LinearLayout ll_type;
    private LinearLayout ll_mobile_type;
    private LinearLayout ll_state;
    private LinearLayout ll_filter;
    FeedbackData mFeedbackData;
    /**
     * Vote threads shown in the banner. The list is replaced on each getVoteThread response and
     * read by initBanner, calHeight and onPageSelected to map the looping pager position to an
     * indicator dot.
     */
    private List<VoteData> voteDataList;
    /**
     * Banner vote callbacks go through this holder to the delegate installed by the instance
     * initializer below.
     */
    private ContentVoteCallback.NullSafeDelegate<VoteData> mAgent = new ContentVoteCallback.NullSafeDelegate<>();

    {
        // Runs during construction, so the delegate exists before any banner adapter is handed
        // mAgent.
        mAgent.delegate = new ContentVoteCallback<VoteData>() {
            @Override
            public void toDetails(VoteData data) {
                // A missing or non-numeric id becomes 0 instead of throwing.
                int id = BoolUtils.parseIntOrDefault(data.id, 0);
                PageNavigator.openThreadDetailsByTag(getActivity(), id, getTechPageName(), "");
            }

            @Override
            public void onVoteSubmit(VoteData data, int position, List<ContentOperat.VoteItem> voteItemSet) {
                // Nothing is collected or sent unless the user is logged in.
                if (checkLogin()) {
                    ArrayList<Integer> selectIds = new ArrayList<>();
                    final int length = CollectionUtils.sizeOf(voteItemSet);
                    // 收集 item id
                    for (int i = 0; i < length; i++) {
                        ContentOperat.VoteItem item = voteItemSet.get(i);
                        if (item.isC_selected()) {
                            selectIds.add(item.id);
                        }
                    }
                    // 验证
                    if (CollectionUtils.isEmptyCollection(selectIds)) {
                        ToastUtils.show(R.string.msg_remind_vote_must_more_than_one_item);
                        return;
                    }
                    // Only reached with at least one selected id. The thread id, banner position
                    // and ids go to VoteThreadCallback for the result.
                    ForumApi.voteThread(getActivity(), BoolUtils.parseIntOrDefault(data.id, 0), position, selectIds, new VoteThreadCallback(FeedBackFragment.this));
                }
            }


            @Override
            public void toBet(VoteData data, ContentOperat.ContentVote vote, int state, List<ContentOperat.VoteItem> voteItemSet) {

            }

            @Override
            public boolean isInDetailsPage() {
                return false;
            }
        };
    }

    /**
     * Index of the highlighted banner dot, 0 to size-1. It is kept so the old dot can be shrunk
     * and unselected when the page changes.
     */
    private int prePosition;
    /**
     * Shared with SearchTextRotator, which takes it modulo the keyword count and increments it on
     * each run.
     */
    int idx = 0;
    /**
     * Handler that the hint rotation reposts on. onDestroy removes all of its callbacks, which
     * ends the loop.
     */
    Handler handler = new Handler();
    /**
     * Problem modules from ProblemsCallback, with an "all" entry at index 0. Tag positions in the
     * module layout index into this list.
     */
    List<ModuleData> responsData;
    HotSearchListData hotSearchListData;
    /**
     * Problem filter sent with the list request. Empty means no filter, and getProblems resets it
     * each time the filter dialog opens.
     */
    String problem_id = "";
    /**
     * Query filters. Each holds an empty string when no filter applies and is passed to
     * WhiteHostManager.putFilter as is.
     */
    private String category = "";
    private String product_id = "";

    private String solve_state = "";
    private String start_time = "";
    private String end_time = DateUtils.formatTimeWithPattern(DateUtils.currentTimeMillis(), "yyyy-MM-dd");
    /**
     * Confirmed tag position per filter, where 0 means all. The dialogs preselect these, and only
     * an OK click changes them.
     */
    private int time_pos = 0;
    private int feedback_type_pos = 0;
    private int mobile_type_pos = 0;
    private int solve_state_pos = 0;

    public static final FeedBackFragment createFragment() {
        return new FeedBackFragment();
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_feedback;
    }

    @Override
    public void initData() {
        getQuickNavigation();
        // autoRefresh triggers onRefresh, which loads page 1 of the feedback list while the header
        // requests run alongside it.
        getSmartLayout().autoRefresh();
        getVoteThread();
        initHotSearch();
    }

    @Override
    public FeedbackAdapter initAdapter() {
        FeedbackAdapter adapter = new FeedbackAdapter();
        // The adapter calls the fragment through this agent, whose callback is set in initView and
        // cleared in onDestroy, so the adapter never holds the fragment itself.
        adapter.itemCallback = getFeedbackItemCallbackAgent();
        adapter.setTagForUICallback(getTagForUICallback());
        return adapter;
    }

    private FilterItemCallbackAgent filterItemCallbackAgent = new FilterItemCallbackAgent();
    private FeedbackItemCallback.Agent feedbackItemCallbackAgent = new FeedbackItemCallback.Agent();
    public FilterItemCallbackAgent getFilterItemCallbackAgent() {
        return filterItemCallbackAgent;
    }

    public FeedbackItemCallback.Agent getFeedbackItemCallbackAgent() {
        return feedbackItemCallbackAgent;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        getFeedbackItemCallbackAgent().callback = this;
        ll_banner = $(R.id.ll_banner);
        mViewPager = $(R.id.vote_banner);
        ll_indicators = $(R.id.indicaters);
        recyclerView = $(R.id.rv_quick_navigation);
        header_container = $(R.id.header_container);
        iv_back = $(R.id.iv_back);
        tv_question_naire_title = $(R.id.tv_question_naire_title);
        search_head = (SearchHeadView) $(R.id.search_head);
        tv_my_feedback = $(R.id.tv_my_feedback);
        tv_goto_feedback = $(R.id.tv_goto_feedback);
        ll_type = $(R.id.ll_type);
        ll_mobile_type = $(R.id.ll_mobile_type);
        ll_state = $(R.id.ll_state);
        ll_filter = $(R.id.ll_filter);
        // Every clickable header and filter view shares the one clickAgent, which tells them apart
        // by identity.
        ll_type.setOnClickListener(clickAgent);
        ll_mobile_type.setOnClickListener(clickAgent);
        ll_state.setOnClickListener(clickAgent);
        ll_filter.setOnClickListener(clickAgent);
        search_head.setOnClickListener(clickAgent);
        tv_my_feedback.setOnClickListener(clickAgent);
        tv_goto_feedback.setOnClickListener(clickAgent);
        quickNavigationAdapter = new QuickNavigationAdapter();
        // The manager is created vertical and then switched, so the quick-navigation row scrolls
        // horizontally.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        quickNavigationAdapter.setTagForUICallback(getTagForUICallback());
        recyclerView.setAdapter(quickNavigationAdapter);
        // The header starts hidden, and the navigation and vote responses decide whether it shows.
        ViewUtils.setVisibilityState(header_container, false, false);
        ViewUtils.setClickListenerClearTag(iv_back, getActionBarClick());
        getRecycler().addOnScrollListener(new ScrollListener());
    }

    public boolean needSpecialState() {
        return false;
    }

    @Override
    public IQOOEventReceiver initReceiver() {
        // Code 65284 reloads the page data through initDataAfterTokenChecked, code 10006 reloads
        // only the vote banner, and other codes are ignored.
        return new IQOOEventReceiver.IQOOEventReceiverIPM() {
            @Override
            public void onEventReceived(Event event) {
                switch (event.getCode()) {
                    case 65284:
                        initDataAfterTokenChecked();
                        break;
                    case 10006:
                        getVoteThread();
                        break;
                    default:
                        break;
                }

            }
        };
    }

    @Override
    public OnRefreshLoadMoreListener initRefreshAndLoadmoreListener() {
        return this;
    }

    @Override
    public boolean needRequestDataAfterTokenChecked() {
        return true;
    }

    @Override
    public void onDestroy() {
        // Detaches the fragment from the adapter's agent and drops every pending post on the
        // handler, including the hint rotator, before the base class tears down.
        getFeedbackItemCallbackAgent().callback = null;
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onFeedbackAvatarClick(FeedbackData feedbackData) {
        // Needs both the item and its user; otherwise the tap does nothing.
        if (null != feedbackData && null != feedbackData.user) {
            FeedbackData.User item = feedbackData.user;
            PageNavigator.openUserCenter(getActivity(), item.id, getTechPageName(), "");
            PageTracker.trackButtonClick(createTechReportPoint(TrackEvent.Event_GeneralClick), null, null, ClickEvent.Click_List_Of_Thread_User, null);
        }
    }

    @Override
    public void onFeedbackItemClick(FeedbackData feedbackData) {
        if (null == feedbackData) {
            return;
        }
        // A tap on the body opens the general thread page, while the reply button below uses the
        // feedback-specific detail page.
        PageNavigator.openThreadDetailsFromReference(getActivity(), feedbackData.id, getTechPageName(), "");
        PageTracker.trackButtonClick(createTechReportPoint(TrackEvent.Event_GeneralClick), null, null, ClickEvent.Click_List_Of_Thread_Details, null);
    }

    @Override
    public void onFeedbackItemReplyClick(FeedbackData feedbackData) {
        if (null == feedbackData) {
            return;
        }
        PageNavigator.openFeedbackThreadDetails(getActivity(), feedbackData.id, getTechPageName());
        PageTracker.trackButtonClick(createTechReportPoint(TrackEvent.Event_GeneralClick), null, null, ClickEvent.Click_List_Of_Thread_Reply, null);
    }

    public void onFeedbackItemImageClick(List<Image> images, Image image) {
        onImageClick(images, image);
    }

    @Override
    public void onFeedbackItemPraise(BaseFragmentHolder holder, ImageView praiseIcon, ImageView praiseIconSecond, FeedbackData feedbackData) {
        if (checkLogin()) {
            // The target state is read once here, so the request, the success handler and the
            // click tracking all use the same value.
            boolean toBePraise = !feedbackData.isLiked;
            ForumApi.likeFeedback(feedbackData.id, new ResponseCallback<ResponsBean<PostsUpdateResult>>() {

                @Override
                public void onSuccess(HttpResult<ResponsBean<PostsUpdateResult>> response) {
                    // Only code 0 changes the local like state, and holder.onPageShow then redraws
                    // the item from feedbackData.
                    if (ResponseUtils.getCode(response.body) == 0) {
                        if (toBePraise) {
                            PageTracker.trackFeedbackPost(FeedBackFragment.this.createTechReportPoint(TrackEvent.Event_PostLike), feedbackData);
                        }
                        feedbackData.updateLikeState(toBePraise);
                        holder.onPageShow();

                    }
                }
            }, this, toBePraise);
            // The click is tracked as soon as the request is sent, whether or not it later
            // succeeds.
            PageTracker.trackButtonClick(createTechReportPoint(TrackEvent.Event_GeneralClick), null, null, toBePraise ? ClickEvent.Click_List_Of_Thread_Praise : ClickEvent.Click_List_Of_Thread_Praise_Cancle, null);
        }
    }

    /**
     * The MyThreadItemInfo overloads and the favourite hooks belong to the callback interface and
     * have empty bodies on this page.
     */
    @Override
    public void onFeedbackItemPraise(BaseFragmentHolder holder, ImageView praiseIcon, ImageView praiseIconSecond, MyThreadItemInfo itemInfo) {

    }

    @Override
    public void onFeedbackItemFavorite(BaseFragmentHolder holder, MyThreadItemInfo itemInfo) {

    }

    @Override
    public void toStartPraiseAnimator(BaseFragmentHolder holder, ImageView praiseIcon, ImageView praiseIconSecond, MyThreadItemInfo itemInfo) {

    }

    @Override
    public void onFeedbackFavor(BaseFragmentHolder holder, ImageView favoriteIcon, ImageView favoriteIconSecond, FeedbackData feedbackData) {

    }

    @Override
    public void toStartFavoriteAnimal(View view, ImageView cog, ImageView cogSecond, FeedbackData feedbackData) {

    }

    @Override
    public void toStartPraiseAnimal(View view, ImageView cog, ImageView cogSecond, FeedbackData feedbackData) {
        if (!checkLogin()) {
            return;
        }

        // Only plays the icon swap and sends no request. For an unliked post it goes from the
        // unselected icon to the selected one, and the reverse for a liked post.
        boolean toBePraise = !feedbackData.isLiked;
        AnimatorUtil.playSwapAnimation(cog, cogSecond,
                toBePraise ? R.mipmap.icon_new_praise_uns : R.mipmap.icon_new_praise_s,
                toBePraise ? R.mipmap.icon_new_praise_s : R.mipmap.icon_new_praise_uns);
    }

    @Override
    public void onFeedbackShare(BaseFragmentHolder holder, FeedbackData feedbackData) {
        if (null == feedbackData) {
            return;
        }
        // ShareCallback supplies the share content and records the share, and it is given the
        // holder of the tapped item.
        ShareNewUtils.showShareDialog(getActivity(), createTechReportPoint(TrackEvent.Event_PostShare), null, new ShareCallback(feedbackData, holder));
        PageTracker.trackButtonClick(createTechReportPoint(TrackEvent.Event_GeneralClick), null, null, ClickEvent.Click_List_Of_Thread_Share, null);
    }

    @Override
    public PageRoute getTechReportPage() {
        return PageRoute.PAGE_Feedback_List;
    }

    @Override
    public PageListData<FeedbackData> dealJsonData(String jsonData) {
        return null;
    }

    private QuickNavigationAdapter quickNavigationAdapter;

    /**
     * 头部 栏目导航数据
     */
    private void getQuickNavigation() {
        ResponseCallback<ResponsBean<List<QuickNavigationData>>> responseCallback = new ResponseCallback<ResponsBean<List<QuickNavigationData>>>() {

            @Override
            public void onSuccess(HttpResult<ResponsBean<List<QuickNavigationData>>> response) {
                List<QuickNavigationData> result = ResponseUtils.getData(response.body);
                // A non-empty list shows the row and the header. An empty list hides the row and
                // keeps the header only while the vote banner is visible, because the two header
                // responses can arrive in either order.
                if (!CollectionUtils.isEmptyCollection(result)) {
                    ViewUtils.setVisibilityState(recyclerView, true, false);
                    ViewUtils.setVisibilityState(header_container, true, false);

                } else {
                    ViewUtils.setVisibilityState(recyclerView, false, false);
                    boolean headTitleShow = ViewUtils.isViewVisible(ll_banner);
                    ViewUtils.setVisibilityState(header_container, headTitleShow, false);
                }
                quickNavigationAdapter.setData(result, true, null);
            }
        };
        HashMap<String, Object> map = new HashMap<>();

        //设置字段
        //导航栏类型
        WhiteHostManager.putFilter(map, "type", 4);
        //导航栏分类id
        WhiteHostManager.putFilter(map, "category", 6);
        String url = WhiteHostManager.buildUrl("navigation.typelist", map);
        //接口返回格式为 QuickNavigationData
        ForumApi.sendGetRequest(this, url, responseCallback);
    }

    /**
     * 版块问卷
     */
    final void getVoteThread() {
        ResponseCallback<ResponsBean<List<VoteData>>> responseCallback = new ResponseCallback<ResponsBean<List<VoteData>>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<List<VoteData>>> response) {
                if (!CollectionUtils.isEmptyCollection(voteDataList)) {
                    voteDataList.clear();
                }
                voteDataList = ResponseUtils.getData(response.body);
                // An empty result hides the banner and its title and keeps the header only while
                // the quick-navigation row is visible. Otherwise the banner is rebuilt and the
                // banner, title and header are all shown.
                if (CollectionUtils.isEmptyCollection(voteDataList)) {
                    boolean recyclerViewVisible = ViewUtils.isViewVisible(recyclerView);
                    ViewUtils.setVisibilityState(header_container, recyclerViewVisible, false);
                    ViewUtils.setVisibilityState(tv_question_naire_title, false, false);
                    ViewUtils.setVisibilityState(ll_banner, false, false);
                } else {
                    initBanner();
                    ViewUtils.setVisibilityState(ll_banner, true, false);
                    ViewUtils.setVisibilityState(tv_question_naire_title, true, false);
                    ViewUtils.setVisibilityState(header_container, true, false);

                }
            }


        };
        HashMap<String, Object> map = new HashMap<>();
        //设置字段
        map.put("page", 1);
        map.put("perPage", 10);
        map.put("isCollection", 1);
        map.put("threadType", 10);
        String url = WhiteHostManager.buildUrl("vote.thread.list", map);
        //接口返回值为 VoteData
        ForumApi.sendGetRequest(this, url, responseCallback);
    }

    private void initBanner() {
        // Old dots are removed so that the dot count matches the new list.
        ll_indicators.removeAllViews();
        for (int i = 0; i < voteDataList.size(); i++) {
            //初始化指示器
            ImageView imageView = new ImageView(getContext());
            //设置为点的图片
            imageView.setImageResource(R.drawable.state_selector_banner_index_position);
            //初始化布局参数
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtils.dp2px(12),
                    DensityUtils.dp2px(2));
            // The 12x2 dp size above is overridden: each dot is 4x4 dp with a 4 dp left gap, and
            // the selected dot is later widened to 16 dp.
            params.leftMargin = DensityUtils.dp2px(4);
            params.width = DensityUtils.dp2px(4);
            params.height = DensityUtils.dp2px(4);
            //设置布局
            ll_indicators.addView(imageView, params);
        }
        if (voteDataList != null && voteDataList.size() > 0) {
            // Page heights are computed before the adapter is set, so the pager has them when it
            // sizes the first page.
            calHeight();
            List<VoteData> list = voteDataList;
            bannerAdapter = new BannerAdapter(getActivity(), list);
            bannerAdapter.adapterListener = mAgent;
            getSizeCallback();
            bannerAdapter.activityProvider = getTagForUICallback();
            bannerAdapter.pageInfo = getTechReportPage();
            mViewPager.setOnPageChangeListener(this);
            //防止刷新时Position重置
            int currentPosition = mViewPager.getCurrentItem();
            mViewPager.setAdapter(bannerAdapter);
            // 初始值设置item0的高
            mViewPager.updateItemHeight(0, 0);
            // A position no larger than the list length, including 0 on first load, jumps to
            // size*1000, which is far from the pager's start and still a multiple of size. With 3
            // votes it goes to 3000, and 3000 % 3 = 0, so the first item shows. A larger position,
            // such as 3002 after earlier swipes, is kept.
            if (currentPosition <= voteDataList.size()) {
                mViewPager.setCurrentItem(voteDataList.size() * 1000);
            } else {
                mViewPager.setCurrentItem(currentPosition);
            }
            // A single vote hides the dots. Otherwise the first dot is selected and widened to 16
            // dp.
            if (voteDataList.size() == 1) {
                ll_indicators.setVisibility(View.GONE);
            } else {
                View view = ll_indicators.getChildAt(0);
                view.setSelected(true);
                view.getLayoutParams().width = DensityUtils.dp2px(16);
            }
            // Matches the selected first dot, so onPageSelected shrinks the right one.
            prePosition = 0;
        }
    }

    private BannerAdapter bannerAdapter;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Maps each banner index to the pixel height of that vote's options, and the pager reads it
     * through extraHeights.
     */
    public HashMap<Integer, Integer> mChildrenViews = new LinkedHashMap<>();

    private void calHeight() {
        if (voteDataList != null && voteDataList.size() > 0) {
            for (int i = 0; i < voteDataList.size(); i++) {
                // Each option counts 66 dp and the base is 0, so a vote with 3 options maps to
                // dp2px(198).
                int subItemSize = voteDataList.get(i).subitems.size();
                int itemHeight = 0;
                int subItemHeightDp = 66;
                itemHeight = DensityUtils.dp2px(itemHeight + (subItemSize * subItemHeightDp));
                mChildrenViews.put(i, itemHeight);
            }
            mViewPager.extraHeights = mChildrenViews;
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (voteDataList.size() == 1) {
            ll_indicators.setVisibility(View.GONE);
        } else if (voteDataList.size() > 1) {
            // The pager position grows without bound, so it is taken modulo the list size to find
            // the dot. With 3 votes, position 3004 selects dot 1.
            int currentPosition = position % voteDataList.size();
            final View next = ll_indicators.getChildAt(currentPosition);
            final View disappear = ll_indicators.getChildAt(prePosition);
            next.getLayoutParams().width = DensityUtils.dp2px(16);
            next.setSelected(true);
            disappear.getLayoutParams().width = DensityUtils.dp2px(4);
            disappear.setSelected(false);
            prePosition = currentPosition;
            ll_indicators.requestLayout(); // 在selector获取到正确位置前重新布局
        }
        // With more than one vote, prePosition already holds the new index here, so the pager
        // receives the raw position together with its list index.
        mViewPager.updateItemHeight(position, prePosition);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            // Dragging the banner clears focus from whichever view in the activity holds it, such
            // as the search field.
            case ViewPager.SCROLL_STATE_DRAGGING:
                //用户正在滑动
                View focusedView = getActivity().getCurrentFocus();
                if (focusedView != null) {
                    focusedView.clearFocus();
                }
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                break;
            default:
                break;
        }
    }

    @Override
    public String noDataText() {
        return "暂无内容";
    }

    @Override
    public String noDataTextMessage() {
        return "";
    }

    @Override
    public int specialMode() {
        return 0;
    }

    /**
     * All header and filter taps arrive here, and each is matched by comparing the view with the
     * fields in turn.
     */
    ClickForwarder.ThrottledClickForwarder clickAgent = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
        @Override
        public void onThrottledClick(View view) {
            if (view == search_head) {
                //跳转到搜索页面
                PageNavigator.openSearch(getActivity(), search_head.searchText.getText().toString(), getTechPageName());
                PageTracker.trackSimpleClick(createTechReportPoint(TrackEvent.Event_SearchBarClick));
                PageTracker.trackButtonClick(createTechReportPoint(TrackEvent.Event_GeneralClick), null, null, ClickEvent.Click_Toolbar_Search, null);
            } else if(view == tv_my_feedback){
                // Login must pass before the feedback history page opens. The Intent extras name
                // this page as the source and leave the module empty.
                if (!checkLogin(true)) {
                    return;
                }
                Context context = view.getContext();
                String techPageName = getTechPageName();
                if (context != null) {
                    Intent intent = new Intent(context, MyFeedbackActivity.class);
                    intent.putExtra("extra_forward_page", techPageName);
                    intent.putExtra("extra_forward_module", "");
                    context.startActivity(intent);
                }
                PageTracker.trackButtonClick(createTechReportPoint(TrackEvent.Event_GeneralClick), null, null, ClickEvent.Click_Bottom_Navigation, "反馈记录");
            }else if(view == tv_goto_feedback){
                // The publish page opens only after the current user is fetched and passes the
                // phone check in requestPublishInfo.
                requestPublishInfo(tv_goto_feedback);
                PageTracker.trackButtonClick(createTechReportPoint(TrackEvent.Event_GeneralClick), null, null, ClickEvent.Click_Bottom_Navigation, "我要反馈");
            } else if (view == ll_type) {
                showTypeDlg();
                PageTracker.trackButtonClick(createTechReportPoint(TrackEvent.Event_GeneralClick), null, null, ClickEvent.Click_Feedbacks_Selector_Type, null);
            } else if (view == ll_mobile_type) {
                getMobileType();
                PageTracker.trackButtonClick(createTechReportPoint(TrackEvent.Event_GeneralClick), null, null, ClickEvent.Click_Feedbacks_Selector_Mobile, null);
            } else if (view == ll_state) {
                showFeedbackStateDlg();
                PageTracker.trackButtonClick(createTechReportPoint(TrackEvent.Event_GeneralClick), null, null, ClickEvent.Click_Feedbacks_Selector_State, null);
            } else if (view == ll_filter) {
                showFilterDlg();
                PageTracker.trackButtonClick(createTechReportPoint(TrackEvent.Event_GeneralClick), null, null, ClickEvent.Click_Feedbacks_Selector, null);
            }
        }
    });

    //获取热门信息
    private void initHotSearch() {
        // Requests the hot keywords. HotSearchCallback stores them on this fragment and starts the
        // hint rotation.
        ForumApi.getSearchKeywords(1, 3, new HotSearchCallback(this), this, "", "", "");
    }

    //打开图片浏览
    private void onImageClick(List<Image> images, Image image) {

        // 如果传递的参数不存在，则向集合中添加该图
        if (images == null) {
            images = new ArrayList<Image>();
        }

        // The tapped image is appended when absent, so it always has an index. For images [a, b]
        // and tapped c, the list becomes [a, b, c] and the browser opens at 2. A non-null list
        // passed in is changed in place.
        if (!images.contains(image)) {
            images.add(image);
        }


        int currentFocusedPosition = images.indexOf(image);

        List<String> imageUrls = new ArrayList<>();
        final int length = CollectionUtils.sizeOf(images);

        for (int i = 0; i < length; i++) {
            Image item = images.get(i);
            imageUrls.add(item.url);
        }

        PageNavigator.openPicBrowseFromUrls(getActivity(), imageUrls, currentFocusedPosition);
    }

    private void requestPublishInfo(final TextView textView) {
        // The button label is captured before the request and forwarded to the publish page as its
        // source text.
        final String buttonText;
        if (null != textView) {
            buttonText = StringUtils.toStringSafe(textView.getText());
        } else {
            buttonText = "";
        }
        if (checkLogin(true)) {
            ForumApi.getCurrentUser(this, new ResponseCallback<ResponsBean<UserOfMine>>() {
                @Override
                public void onFinish(boolean success) {
                    // A request that finishes without success shows a generic failure toast.
                    if (!success) {
                        ToastUtils.show(R.string.msg_request_failed);
                    }
                }

                @Override
                public void onSuccess(HttpResult<ResponsBean<UserOfMine>> response) {
                    if (ResponseUtils.getCode(response.body) == 0) {
                        UserOfMine result = ResponseUtils.getData(response.body);
                        int mobileType = result.getMobileType();
                        // Only mobile type 2 opens the publish page; every other value shows the
                        // phone verification prompt.
                        if (mobileType != 2) {
                            showMobileAuthRemind();
                        } else {
                            PageNavigator.openFeedbackPublish(getActivity(), true, getTechPageName(), buttonText);
                        }
                    } else {
                        ToastUtils.showText(ResponseUtils.getMessage(response.body));
                    }
                }


            });
        }
    }

    /**
     * The open combined filter dialog. ProblemsCallback reads its module layouts, so it must be
     * set before getProblems runs.
     */
    FilterDialog dialog;

    /**
     * Pending selections inside an open dialog. They move into the confirmed *_pos fields only on
     * OK, so closing without OK keeps the confirmed positions.
     */
    private int time_select_position;
    private int feedback_type_select_position;
    private int mobile_select_position;
    private int module_select_position;
    private int state_select_position;

    private void showFilterDlg() {
        FragmentActivity activity = getActivity();
        DialogListener.SimpleDialogListener<FilterDialog, Object> listener = new DialogListener.SimpleDialogListener<FilterDialog, Object>() {
            @Override
            public void onOkClick(BaseDialog dialog) {
                // OK commits all four pending positions and turns the time position into
                // start_time: 0 clears it, and 1 to 4 use the date 3, 7, 15 or 30 days ago. The
                // string filters were already written by the tag clicks.
                DialogUtils.dismissSafely(dialog);
                feedback_type_pos = feedback_type_select_position;
                solve_state_pos = state_select_position;
                time_pos = time_select_position;
                mobile_type_pos = mobile_select_position;

                if (time_pos == 0) {
                    start_time = "";
                } else if (time_pos == 1) {
                    start_time = DateUtils.getDateDaysAgo(3);
                } else if (time_pos == 2) {
                    start_time = DateUtils.getDateDaysAgo(7);
                } else if (time_pos == 3) {
                    start_time = DateUtils.getDateDaysAgo(15);
                } else if (time_pos == 4) {
                    start_time = DateUtils.getDateDaysAgo(30);
                }
                getSmartLayout().autoRefresh();
            }
        };
        // The pending positions start from the confirmed ones, so the dialog opens with the
        // current filter selected.
        feedback_type_select_position = feedback_type_pos;
        state_select_position = solve_state_pos;
        time_select_position = time_pos;
        mobile_select_position = mobile_type_pos;
        FilterDialog filterDialog = new FilterDialog(activity);
        filterDialog.listener = listener;
        if (activity instanceof BaseActionActivity) {
            ((BaseActionActivity) activity).addLifecycleListener(new DialogLifecycleListener(filterDialog));
        }
        // Stored before getProblems runs, so its async callback finds this dialog's module
        // layouts.
        dialog = filterDialog;
        final LayoutInflater typeInflater = LayoutInflater.from(getActivity());
        TagFlowLayout typeFlowLayout = dialog.typeFlowLayout;
        ArrayList<String> typeList = new ArrayList<>();
        typeList.add(FEEDBACK_ALL);
        typeList.add(FEEDBACK_PROBLEM);
        typeList.add(FEEDBACK_DEMAND_SUGGESTION);
        TagAdapter adapter = new FilterTypeTagAdapter(typeList, typeInflater, typeFlowLayout);
        if (feedback_type_pos >= 0) {
            adapter.setSelectedPosition(feedback_type_pos);
        }
        typeFlowLayout.setAdapter(adapter);
        typeFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(int position) {
                // Tag clicks write category at once, while the type position waits for OK.
                // Position 0 clears the filter, 1 sends "0" and 2 sends "1".
                if (position == 0) {
                    category = "";
                } else if (position == 1) {
                    category = "0";
                } else if (position == 2) {
                    category = "1";
                }
                feedback_type_select_position = position;
                return true;
            }
        });
        DialogUtils.showSafely(dialog);

        // Resets problem_id and fetches the modules. ProblemsCallback fills the module and child
        // layouts when the response arrives, after the dialog is already showing.
        getProblems();
        ArrayList<String> dateList = new ArrayList<>();
        dateList.add(FEEDBACK_ALL);
        dateList.add(FEEDBACK_TIME_3_DAYS);
        dateList.add(FEEDBACK_TIME_7_DAYS);
        dateList.add(FEEDBACK_TIME_15_DAYS);
        dateList.add(FEEDBACK_TIME_30_DAYS);
        TagFlowLayout timeFlowLayout = dialog.timeFlowLayout;
        TagAdapter tagAdapter = new TimeTagAdapter(dateList, typeInflater, timeFlowLayout);
        timeFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(int position) {
                // Only the position is stored here; start_time is computed from it on OK.
                time_select_position = position;
                return false;
            }
        });
        if (time_pos >= 0) {
            tagAdapter.setSelectedPosition(time_pos);
        }
        timeFlowLayout.setAdapter(tagAdapter);

        TagFlowLayout stateFlowLayout = dialog.statusFlowLayout;
        ArrayList<String> stateList = new ArrayList<>();
        stateList.add(FEEDBACK_ALL);
        stateList.add(FEEDBACK_STATE_UN_SOLVE);
        stateList.add(FEEDBACK_STATE_SOLVING);
        stateList.add(FEEDBACK_STATE_FINISHED);
        TagAdapter stateTagAdapter = new SolveStateTagAdapter(stateList, typeInflater, stateFlowLayout);
        if (solve_state_pos >= 0) {
            stateTagAdapter.setSelectedPosition(solve_state_pos);
        }
        stateFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(int position) {
                String state;
                // Index 0 is "all"; other indices are converted by NumberFormatter.format.
                if (position != 0) {
                    state = NumberFormatter.format(position, "");
                } else {
                    state = "";
                }
                solve_state = state;
                state_select_position = position;
                return true;
            }
        });

        stateFlowLayout.setAdapter(stateTagAdapter);

        // The model tags arrive asynchronously and reuse setMobileFlowLayout, so they preselect
        // mobile_type_pos and write product_id on click.
        getFilterMobileType(dialog.mobileFlowLayout);
    }

    private void getFilterMobileType(final TagFlowLayout mobileFlowLayout) {
        ResponseCallback<ResponsBean<ProductList>> responseCallback = new ResponseCallback<ResponsBean<ProductList>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<ProductList>> response) {
                ProductList responsData = ResponseUtils.getData(response.body);
                // A null payload or empty list leaves the model section unfilled. Otherwise an
                // "all models" entry with an empty id is put at index 0, so position 0 clears
                // product_id and the server's models start at 1.
                List<Product> mobileType = responsData == null ? null : responsData.list;
                if (!CollectionUtils.isEmptyCollection(mobileType)) {
                    Product type = new Product();
                    type.id = "";
                    type.name = "全部机型";
                    mobileType.add(0, type);
                    setMobileFlowLayout(mobileFlowLayout, mobileType);
                }

            }
        };
        String url = WhiteHostManager.buildUrl("products.list", null);
        ForumApi.sendGetRequest(this, url, responseCallback);
    }

    /**
     * 问题反馈列表接口
     */
    private void getFeedbackList(final boolean refresh) {
        // On refresh the current data is ignored, so the next page number is computed from null
        // and the response replaces the list.
        PageListData<FeedbackData> result = null;
        if (!refresh) {
            result = getUIData();
        }
        final int page = PageMerger.nextPageNumber(result);
        // The filters are copied at call time, so dialog changes made while the request runs
        // cannot mix into it.
        final String infoCategory = category;
        final String info_product_id = product_id;
        final String info_problem_id = problem_id;

        final String info_solve_state = solve_state;
        final String info_start_time = start_time;
        final PageListData<FeedbackData> pageData = result;
        ResponseCallback<ResponsBean<PageListData<FeedbackData>>> responseCallback = new ResponseCallback<ResponsBean<PageListData<FeedbackData>>>() {
            @Override
            public void onFailure(HttpResult<ResponsBean<PageListData<FeedbackData>>> response, boolean refresh, boolean isLoadMore) {
                // Both outcomes stop the refresh or load-more animation.
                super.onFailure(response, refresh, isLoadMore);
                stopSmart();
            }

            @Override
            public void onSuccess(HttpResult<ResponsBean<PageListData<FeedbackData>>> response) {
                stopSmart();
                PageListData<FeedbackData> result = ResponseUtils.getData(response.body);
                // Only an empty first page shows the no-data view and turns off load-more. An
                // empty later page keeps load-more on.
                if ((result == null || CollectionUtils.isEmptyCollection(result.getPageData()))
                        && page == 1){
                    getNoDataLayout().setVisibility(View.VISIBLE);
                    getSmartLayout().setEnableLoadMore(false);
                } else {
                    getNoDataLayout().setVisibility(View.GONE);
                    getSmartLayout().setEnableLoadMore(true);
                }
                // The UI data keeps the merged pages for computing the next page number, while the
                // adapter gets only the new page plus the refresh flag.
                updateUIData(PageMerger.mergePageList(pageData, result, false, false));
                getAdapter().setData(result, refresh, null);
            }


        };
        HashMap<String, Object> map = new HashMap<>();
        //设置字段
        map.put("page", page);
        // Pages hold 20 items, and type is always sent as "1". Empty filters are still handed to
        // putFilter.
        map.put("perPage", 20);
        //设置Filter参数
        WhiteHostManager.putFilter(map, "category", infoCategory);
        WhiteHostManager.putFilter(map, "product_id", info_product_id);
        WhiteHostManager.putFilter(map, "problem_id", info_problem_id);
        WhiteHostManager.putFilter(map, "solve_state", info_solve_state);
        WhiteHostManager.putFilter(map, "start_time", info_start_time);
        WhiteHostManager.putFilter(map, "type", "1");
        String url = WhiteHostManager.buildUrl("feedback.list", map);
        ForumApi.sendGetRequest(this, url, responseCallback);
    }

    private void showMobileAuthRemind() {
        final MobileAuthRemindDialog mobileAuthRemindDialog = MobileAuthRemindDialog.show(getActivity(), new DialogListener.SimpleDialogListener<MobileAuthRemindDialog, Object>() {
            @Override
            public void onOkClick(BaseDialog dialog) {
                DialogUtils.dismissSafely(dialog);
                MobileAuthActivity.start(getContext());
            }
        });
        mobileAuthRemindDialog.showRemind(AppContext.getString2(R.string.msg_dialog_to_check_mobile), "去认证");
        DialogUtils.showSafely(mobileAuthRemindDialog);
        // Stores a flag under machine_type_remind_show_feedback recording that the prompt was
        // shown.
        SpManager.getIqooAgents().putBoolean("machine_type_remind_show_feedback", true);
    }

    //获取机型信息接口
    private void getMobileType() {
        ResponseCallback<ResponsBean<ProductList>> responseCallback = new ResponseCallback<ResponsBean<ProductList>>() {

            @Override
            public void onSuccess(HttpResult<ResponsBean<ProductList>> response) {
                ProductList responsData = ResponseUtils.getData(response.body);
                List<Product> productList = responsData == null ? null : responsData.list;
                // With no models the dialog never opens. Otherwise an "all models" entry with an
                // empty id goes first, so index 0 means no model filter.
                if (!CollectionUtils.isEmptyCollection(productList)) {
                    Product type = new Product();
                    type.id = "";
                    type.name = "全部机型";
                    productList.add(0, type);
                    showMobileTypeDlg(productList);
                }

            }
        };
        String url = WhiteHostManager.buildUrl("products.list", null);
        ForumApi.sendGetRequest(this, url, responseCallback);
    }

    /**
     * 问题模块接口
     */
    private void getProblems() {
        // Cleared before the request so a newly opened filter dialog starts with all modules, and
        // ProblemsCallback then selects index 0.
        problem_id = "";
        ResponseCallback<ResponsBean<List<ModuleData>>> responseCallback = new ProblemsCallback(this);
        String url = WhiteHostManager.buildUrl("feedbacks/problems", null);
        ForumApi.sendGetRequest(this, url, responseCallback);
    }

    final void setChildAdapter(TagFlowLayout layout, LayoutInflater inflater) {
        layout.setAdapter(new ChildrenTagAdapter(childrenList, inflater, layout));
        layout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(int position) {
                // Choosing a child replaces the module id with the child's id, so the more
                // specific choice is the one sent.
                problem_id = childrenList.get(position).id;
                return true;
            }
        });
    }

    private void showMobileTypeDlg(final List<Product> list) {
        FragmentActivity activity = getActivity();
        // The confirmed model id is captured so that Cancel can undo the product_id the tag clicks
        // changed.
        final String confirmedProductId = product_id;
        DialogListener.SimpleDialogListener<MobileTypeDialog, Object> listener = new DialogListener.SimpleDialogListener<MobileTypeDialog, Object>() {

            @Override
            public void onOkClick(BaseDialog dialog) {
                DialogUtils.dismissSafely(dialog);
                // OK keeps the chosen model and resets every other filter and its position to all
                // before reloading.
                mobile_type_pos = mobile_select_position;
                category = "";
                solve_state = "";
                start_time = "";
                problem_id = "";
                time_pos = 0;
                solve_state_pos = 0;
                feedback_type_pos = 0;
                getSmartLayout().autoRefresh();

            }

            @Override
            public void onCancelClick(BaseDialog dialog) {
                DialogUtils.dismissSafely(dialog);
                // Cancel puts back the model id from when the dialog opened and drops the pending
                // position.
                product_id = confirmedProductId;
                mobile_select_position = mobile_type_pos;
            }
        };
        final MobileTypeDialog dialog = new MobileTypeDialog(activity);
        dialog.listener = listener;
        if (activity instanceof BaseActionActivity) {
            ((BaseActionActivity) activity).addLifecycleListener(new DialogLifecycleListener(dialog));
        }
        TagFlowLayout tagFlowLayout = dialog.tagLayout;
        setMobileFlowLayout(tagFlowLayout, list);
        DialogUtils.showSafely(dialog);
    }

    private void setMobileFlowLayout(TagFlowLayout tagFlowLayout, final List<Product> products) {
        final LayoutInflater inflater = LayoutInflater.from(getActivity());
        //设置TagAdapter
        TagAdapter tagAdapter = new ProductTagAdapter(products, inflater, tagFlowLayout);
        tagFlowLayout.setAdapter(tagAdapter);
        // Preselects the confirmed model, where index 0 is the prepended all-models entry.
        if (mobile_type_pos >= 0) {
            tagAdapter.setSelectedPosition(mobile_type_pos);
        }
        //Flowlayout点击事件
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(int position) {
                // product_id changes at once, while mobile_select_position waits for the owning
                // dialog's OK.
                product_id = products.get(position).id;
                mobile_select_position = position;
                return true;
            }
        });
    }

    private void showTypeDlg() {
        FragmentActivity activity = getActivity();
        DialogListener.SimpleDialogListener<FeedbackTypeDialog, Object> listener = new DialogListener.SimpleDialogListener<FeedbackTypeDialog, Object>() {
            @Override
            public void onOkClick(BaseDialog dialog) {
                // OK keeps the type chosen by the tag clicks and resets the model, state, time and
                // problem filters and their positions.
                DialogUtils.dismissSafely(dialog);
                product_id = "";
                solve_state = "";
                start_time = "";
                problem_id = "";
                mobile_type_pos = 0;
                solve_state_pos = 0;
                time_pos = 0;
                feedback_type_pos = feedback_type_select_position;
                getSmartLayout().autoRefresh();
            }

        };
        FeedbackTypeDialog tDialog = new FeedbackTypeDialog(activity);
        tDialog.listener = listener;
        if (activity instanceof BaseActionActivity) {
            ((BaseActionActivity) activity).addLifecycleListener(new DialogLifecycleListener(tDialog));
        }
        // The dialog is shown before its tags are bound. TypeTagAdapter reads tDialog.tagLayout
        // when it creates each view.
        DialogUtils.showSafely(tDialog);
        final LayoutInflater inflater = LayoutInflater.from(getActivity());
        TagFlowLayout tagFlowLayout = tDialog.tagLayout;
        ArrayList<String> mVal = new ArrayList<>();
        mVal.add(FEEDBACK_ALL);
        mVal.add(FEEDBACK_PROBLEM);
        mVal.add(FEEDBACK_DEMAND_SUGGESTION);
        //设置TagAdapter
        TagAdapter adapter = new TypeTagAdapter(mVal, inflater, tDialog);
        tagFlowLayout.setAdapter(adapter);
        if (feedback_type_pos >= 0) {
            adapter.setSelectedPosition(feedback_type_pos);
        }
        //Flowlayout点击事件
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(int position) {
                if (position == 0) {
                    category = "";
                } else if (position == 1) {
                    category = "0";
                } else if (position == 2) {
                    category = "1";
                }
                feedback_type_select_position = position;
                return true;
            }
        });

    }

    private void showFeedbackStateDlg() {
        FragmentActivity activity = getActivity();
        DialogListener.SimpleDialogListener<FeedbackStateDialog, Object> listener = new DialogListener.SimpleDialogListener<FeedbackStateDialog, Object>() {
            @Override
            public void onOkClick(BaseDialog dialog) {
                // OK keeps the chosen state and resets the type, model, time and problem filters
                // and their positions.
                DialogUtils.dismissSafely(dialog);
                category = "";
                product_id = "";
                start_time = "";
                problem_id = "";
                time_pos = 0;
                mobile_type_pos = 0;
                feedback_type_pos = 0;
                solve_state_pos = state_select_position;
                getSmartLayout().autoRefresh();
            }
        };
        final FeedbackStateDialog sdialog = new FeedbackStateDialog(activity);
        sdialog.listener = listener;
        if (activity instanceof BaseActionActivity) {
            ((BaseActionActivity) activity).addLifecycleListener(new DialogLifecycleListener(sdialog));
        }
        final LayoutInflater inflater = LayoutInflater.from(getActivity());
        TagFlowLayout tagFlowLayout = sdialog.tagLayout;
        ArrayList<String> mVal = new ArrayList<>();
        mVal.add("全部");
        mVal.add(FEEDBACK_STATE_UN_SOLVE);
        mVal.add(FEEDBACK_STATE_SOLVING);
        mVal.add(FEEDBACK_STATE_FINISHED);
        //设置TagAdapter
        TagAdapter adapter = new StateTagAdapter(mVal, inflater, sdialog);
        tagFlowLayout.setAdapter(adapter);
        if (solve_state_pos >= 0) {
            adapter.setSelectedPosition(solve_state_pos);
        }
        //Flowlayout点击事件
        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(int position) {
                String state;
                // Position 0 clears the state filter, and any other position goes through
                // NumberFormatter.format. state_select_position waits for OK.
                if (position != 0) {
                    state = NumberFormatter.format(position, "");
                } else {
                    state = "";
                }
                solve_state = state;
                state_select_position = position;
                return true;

            }
        });
        DialogUtils.showSafely(sdialog);
    }

    @Override
    public void onRefresh(RefreshLayout layoutProvider) {
        // Refresh reloads page 1 with the current filters, and load-more passes the loaded pages
        // on to get the next page number.
        getFeedbackList(true);
    }

    @Override
    public void onLoadMore(RefreshLayout layoutProvider) {
        getFeedbackList(false);
    }
}
