/*
 * Shows a cup event page as a two-column staggered list of threads loaded from the iQOO-cup
 * endpoints, with a header card driven by cup settings. initData fires three independent requests:
 * menus, cup settings, and page 1 of threads for the current cup type. The settings reply may
 * switch the type from 0 to 1 and refetch, and every thread reply is dropped unless its type still
 * equals mIQOOCupTypeId, so replies for a tab the user has left are ignored. The adapter reaches
 * fragment state and actions only through mCallbackAgent. Scrolling fades in the compact toolbar
 * and the bottom share bar.
 */
package com.cymerio.bbs.new_2024.cup;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.BaseRefreshRecyclerFragment;
import com.cymerio.bbs.thread.ThreadAllTypeSimpleInfo;
import com.cymerio.bbs.utils.AnimatorUtil;
import com.cymerio.bbs.utils.PageMerger;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.utils.WebLinkOpener;
import com.cymerio.bbs.widgets.IqooSmartRefreshLayout;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.net.response.beans.IListThreadItem;
import com.leaf.net.response.beans.IQOOCupData;
import com.leaf.net.response.beans.PlateThreadItemInfo;
import com.leaf.net.response.beans.PostsUpdateResult;
import com.leaf.net.response.beans.PublicMenus;
import com.leaf.net.response.beans.base.PageData_New;
import com.leaf.net.response.beans.base.ResponsBean;

import bundle.BundleUtils;

import toast.ToastUtils;
import density.DensityUtils;
import app.click.ClickForwarder;
import app.text.FragmentArgs;
import app.ui.ViewUtils;
import app.ui.WindowUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import logging.AppLogger;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import app.tracking.PageTracker;
import app.tracking.TrackEvent;
import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.WhiteHostManager;
import app.http.HttpResult;
import app.net.ResponseCallback;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Type arguments are the page data kept as UI data, the list item type, and the adapter.
 */
@SuppressWarnings("unchecked")
public class CupEnterFragment extends
        BaseRefreshRecyclerFragment<
                PageData_New<IListThreadItem>, IListThreadItem, CupListAdapter> {


    /* ********************* 变量 ********************* */

    private ImageView v_page_bg;

    private View l_toolbar;
    private Toolbar toolbar;

    private View l_toolbar_scroll;
    private Toolbar toolbar_action;
    private View l_bottom_container;

    private View v_share_btn;
    private TextView tv_share;
    private TextView tv_prize_tag;
    /**
     * 排列列数
     */
    private final int columnCount = 2;
    /**
     * 间距数量
     */
    private final int spaceCount = columnCount + 1;

    /**
     * Null until the settings request succeeds; selectTab and onJoinClick return early while it is
     * null.
     */
    private IQOOCupData mIQOOCupData;
    /**
     * Cup type, 0 or 1 after dealArgments; the settings reply and selectTab change it, and thread
     * replies are compared against it to detect a stale tab.
     */
    private int mIQOOCupTypeId;
    /**
     * The hok or naraka item matching the current type; set only by the settings reply and
     * selectTab, so it is null before the first settings reply.
     */
    private IQOOCupData.Item mSelectedItem;
    /**
     * Filled by initBannerData and handed to the adapter through getMenus.
     */
    private PublicMenus mPublicMenus;


    /* *********************代码逻辑 ********************* */

    private void initBannerData() {

        // On success the menus are stored; an empty adapter is given setData(null, true, null),
        // otherwise the existing rows are redrawn, and the menus reach the list only through
        // getMenus.
        ForumApi.getMenus(getActivity(), 1, 4,
                1, 20,
                0, 1,
                0, 0,
                0, 0,
                0, 1,
                10, new ResponseCallback<ResponsBean<PublicMenus>>() {
                    @Override
                    public void onResponse(HttpResult<ResponsBean<PublicMenus>> result) {
                        if (ResponseUtils.getCode(result.value) == 0) {
                            PublicMenus data = ResponseUtils.getData(result.value);
                            mPublicMenus = data;

                            CupListAdapter adapter = getAdapter();
                            if (adapter != null) {
                                if (adapter.getItemCount() == 0) {
                                    adapter.setData(null, true, null);
                                    return;
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                });

    }

    private void updatePageBackground() {
        if (v_page_bg != null) {
            int drawableRes = 0;
            // Type 0 uses the honor artwork and type 1 the yongjie artwork; any other value leaves
            // drawableRes at 0.
            if (mIQOOCupTypeId == 0) {
                drawableRes = R.mipmap.ic_bg_iqoo_cup_page_honor;
            } else if (mIQOOCupTypeId == 1) {
                drawableRes = R.mipmap.ic_bg_iqoo_cup_page_yongjie;
            }
            v_page_bg.setImageResource(drawableRes);
        }
    }

    public static CupEnterFragment createFragment(int type) {
        CupEnterFragment instance = new CupEnterFragment();
        // Stores the type under iqoo_cup_id, the same key dealArgments reads back.
        FragmentArgs.putInt(type, instance, "iqoo_cup_id");
        return instance;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Sets the background from the argument type; the settings reply and selectTab call this
        // again whenever the type changes.
        updatePageBackground();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the agent's reference to the anonymous callback, which captures this fragment.
        mCallbackAgent.delegate = null;
    }

    @Override
    public void initView(View root) {
        super.initView(root);

        v_page_bg = (ImageView) $(R.id.v_page_bg);

        l_toolbar = $(R.id.l_toolbar);
        toolbar = (Toolbar) $(R.id.toolbar);
        l_toolbar_scroll = $(R.id.l_toolbar_scroll);
        toolbar_action = (Toolbar) $(R.id.toolbar_action);

        //--动态设置 沉侵式状态栏的高度
        int statusBarHeight = WindowUtils.getStatusBarHeight(getActivity());
        // Both toolbar containers are padded by the status bar height so their content sits below
        // it in the immersive layout.
        l_toolbar.setPadding(0, statusBarHeight, 0, 0);
        l_toolbar_scroll.setPadding(0, statusBarHeight, 0, 0);
        //--设置 Toolbar
        toolbar.setNavigationOnClickListener(getActionBarClick());
        toolbar_action.setNavigationOnClickListener(getActionBarClick());

        l_bottom_container = $(R.id.l_bottom_container);
        v_share_btn = $(R.id.v_share_btn);
        tv_share = (TextView) $(R.id.tv_share);

        tv_prize_tag = (TextView) $(R.id.tv_prize_tag);
        //--初始化状态值
        l_toolbar_scroll.setAlpha(0);
        l_bottom_container.setAlpha(0);
        ViewUtils.setVisibilityState(l_bottom_container, false, true);
        //--设置按钮响应
        ViewUtils.setClickListenerClearTag(v_share_btn, mClick);
        //--默认显示奖杯
        ViewUtils.setVisibilityState(tv_prize_tag, true, false);
    }

    private final ClickForwarder.ThrottledClickForwarder mClick = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
        @Override
        public void onThrottledClick(View view) {
            if (view == v_share_btn) {
                // The share button opens one fixed thread id whatever the cup type.
                int threadid = 1700098;
                PageNavigator.openThreadDetailsByIdAlt(getActivity(), threadid, getTechPageName(), "");
            }
        }
    });

    @Override
    public CupListAdapter initAdapter() {
        CupListAdapter adapter = new CupListAdapter();
        return adapter;
    }

    @Override
    public void initAdapter(CupListAdapter adapter) {
        super.initAdapter(adapter);
        if (adapter != null) {
            // The adapter gets the agent rather than the callback itself, so onDestroy can cut the
            // link by clearing the delegate.
            adapter.callback = mCallbackAgent;
        }
    }

    @Override
    public IQOOEventReceiver initReceiver() {
        return new IQOOEventReceiver.IQOOEventReceiverIPM() {
            @Override
            public void onEventReceived(Event event) {
                int eventCode = event.getCode();
                // Reacts to this one event code only; for a logged-in user it reloads the settings
                // and page 1 of the current tab.
                if (eventCode == 65281) {

                    if (!checkLogin(false)) {
                        return;
                    }

                    //--数值同步
                    requestIqooCupSettings();
                    requestData(mIQOOCupTypeId, true);
                }
            }
        };
    }

    @Override
    public void initRecycler(RecyclerView recycler) {
        super.initRecycler(recycler);

        // --更新布局的样式为 StaggeredGridLayoutManager
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(columnCount, StaggeredGridLayoutManager.VERTICAL);
        recycler.setLayoutManager(layoutManager);

        recycler.addItemDecoration(new RecyclerView.ItemDecoration() {

            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int windowWidth = getWindowWidth();
                // With no window width yet, outRect is left untouched.
                if (windowWidth <= 0) {
                    return;
                }

                //--拿到item --------------------------------
                View itemView = parent.findContainingItemView(view);
                RecyclerView.ViewHolder holder;
                if (itemView == null) {
                    holder = null;
                } else {
                    holder = parent.getChildViewHolder(itemView);
                }
                // Only rows of view type 32 get column insets; every other row keeps zero offsets.
                if (holder.getItemViewType() != 32) {
                    return;
                }
                //--grid排列开始    --------------------------------
                int space = DensityUtils.dp2px(12.0F, getActivity());

                int cellSpace = space * spaceCount;//所有间距之和
                int cellWidth = (windowWidth - cellSpace) / columnCount;

                StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
                int position = layoutParams.getSpanIndex();


                // Each inset is where the cell sits in an evenly gapped row minus where its equal
                // share of the window starts, so edge gaps and the middle gap come out the same.
                float left = cellWidth * position + space * (position + 1);
                float leftTotal = windowWidth / columnCount * position;

                float right = cellWidth * (position + 1) + space * (position + 1);
                float rightTotal = windowWidth / columnCount * (position + 1);


                // Example at 1080 px wide with space 36: cellWidth = (1080 - 108) / 2 = 486; span
                // 0 gets left 36 - 0 = 36 and right 540 - 522 = 18, span 1 gets left 558 - 540 =
                // 18 and right 1080 - 1044 = 36, giving 36 px at both edges and 18 + 18 in the
                // middle.
                left -= leftTotal;
                right = rightTotal - right;


                outRect.left = Math.round(left);
                outRect.right = Math.round(right);
            }
        });
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                AppLogger.log("dy = " + dy);

                //--处理头部的弹出值
                int titleHeight = DensityUtils.dp2px(74.0F, getActivity());

                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();

                // Sized for the two spans; only span 0's first completely visible position is
                // checked.
                int[] mFirstVisiblePositions = new int[2];
                layoutManager.findFirstCompletelyVisibleItemPositions(mFirstVisiblePositions);

                // While item 0 is the first completely visible item in span 0, the toolbar alpha
                // follows the first child's top; otherwise it is fully opaque.
                if (mFirstVisiblePositions[0] == 0) {
                    View child = recyclerView.getChildAt(0);
                    // With no attached child the handler returns here, so the bottom-bar update
                    // below is skipped as well.
                    if (child == null) {
                        return;
                    }

                    int y = Math.round(child.getY());
                    if (y == 0) {
                        l_toolbar_scroll.setAlpha(0);
                    } else {
                        //当子 View 向上移动时
                        y = y + titleHeight;
                        if (y >= 0) {
                            l_toolbar_scroll.setAlpha(1 - y * 1f / titleHeight);
                        } else {
                            l_toolbar_scroll.setAlpha(1);
                        }
                    }

                } else {
                    l_toolbar_scroll.setAlpha(1);
                }

                if (mFirstVisiblePositions[0] == 0) {
                    View child = recyclerView.getChildAt(0);
                    if (child == null) {
                        return;
                    }

                    int measuredHeight = child.getMeasuredHeight();
                    // The bottom bar fades in while the first child scrolls from 30% to 70% of its
                    // height: at height 1000 the band is 300 to 700, so 500 px scrolled gives
                    // alpha (500 - 300) / 400 = 0.5.
                    int fadeStartY = (int) (measuredHeight * 0.3f);
                    int fadeEndY = (int) (measuredHeight * 0.7f);
                    int y = -Math.round(child.getY());
                    float alpha = 0;
                    // Below the band the bar is transparent and hidden; inside or past it, it is
                    // shown.
                    if (y < fadeStartY) {
                        alpha = 0f;
                        l_bottom_container.setAlpha(alpha);
                        ViewUtils.setVisibilityState(l_bottom_container, false, true);
                    } else {
                        if (y - fadeEndY <= 0) {
                            // The denominator reduces to fadeEndY - fadeStartY, the width of the
                            // fade band.
                            alpha = (y - fadeStartY) * 1f / (measuredHeight - fadeStartY - (measuredHeight - fadeEndY));
                        } else {
                            alpha = 1f;
                        }
                        l_bottom_container.setAlpha(alpha);
                        ViewUtils.setVisibilityState(l_bottom_container, true, false);
                    }

                } else {
                    // Once item 0 is not the first completely visible item in span 0, the bar is
                    // fully shown.
                    l_bottom_container.setAlpha(1);
                    ViewUtils.setVisibilityState(l_bottom_container, true, false);
                }
            }
        });
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_refresh_recycler_iqoo_cup;
    }

    @Override
    public OnRefreshLoadMoreListener initRefreshAndLoadmoreListener() {
        return new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout l) {
                // Refresh reloads page 1 and load-more asks for the next page, both for the type
                // selected at that moment.
                requestData(mIQOOCupTypeId, true);
            }

            @Override
            public void onLoadMore(RefreshLayout l) {
                requestData(mIQOOCupTypeId, false);
            }
        };
    }


    @Override
    public void initRefresher(IqooSmartRefreshLayout refreshLayout) {
        super.initRefresher(refreshLayout);
        // With pull-down refresh disabled, page 1 is reloaded only by initData, the event
        // receiver, the settings fallback and selectTab.
        refreshLayout.setEnableRefresh(false);
    }

    @Override
    public void initData() {
        //--banner
        initBannerData();
        // The three requests are not ordered; if the settings reply switches to type 1 it issues
        // its own refresh, and the type-0 reply from here is then discarded by the type check.
        requestIqooCupSettings();

        requestData(mIQOOCupTypeId, true);
    }

    @Override
    public void dealArgments(Bundle args) {
        super.dealArgments(args);

        int cupTypeId = BundleUtils.getInt(args, "iqoo_cup_id", 0);
        // Any stored type other than 0 or 1 falls back to 0, so 5 becomes 0.
        mIQOOCupTypeId = cupTypeId == 0 || cupTypeId == 1
                ? cupTypeId : 0;
    }


    private void requestIqooCupSettings() {

        ResponseCallback<ResponsBean<IQOOCupData>> callback = new ResponseCallback<ResponsBean<IQOOCupData>>() {
            @Override
            public void onResponse(HttpResult<ResponsBean<IQOOCupData>> result) {
                if (ResponseUtils.getCode(result.value) == 0) {
                    IQOOCupData responseData = ResponseUtils.getData(result.value);
                    mIQOOCupData = responseData;

                    IQOOCupData.Item hok = mIQOOCupData.hok;
                    IQOOCupData.Item naraka = mIQOOCupData.naraka;

                    //如果初始化页面上:
                    //1. 荣耀战区不可用时，默认勇杰战区。
                    if (mIQOOCupTypeId == 0) {
                        mIQOOCupTypeId = 0;
                        mSelectedItem = hok;

                        if (hok != null && hok.isClosed) {

                            if (naraka != null
                                    && naraka.isStarted
                                    && !naraka.isClosed
                                    && !naraka.isEnded) {
                                mIQOOCupTypeId = 1;
                                mSelectedItem = naraka;

                                //主动切换页面需要全部刷新。
                                requestData(mIQOOCupTypeId, true);
                            }
                        }

                    } else {
                        // Type 1 always selects naraka, with no availability check.
                        mIQOOCupTypeId = 1;
                        mSelectedItem = naraka;
                    }

                    CupListAdapter adapter = getAdapter();
                    // Same pattern as the menus reply: an empty adapter gets a null refresh,
                    // otherwise rows are redrawn so the card shows the new settings.
                    if (adapter.getItemCount() == 0) {
                        adapter.setData(null, true, null);
                    } else {
                        adapter.notifyDataSetChanged();
                    }

                    updatePageBackground();
                }
            }
        };
        //--request
        String path = WhiteHostManager.buildUrl(5, "iQOO-cup/settings", new HashMap<>());
        ForumApi.sendGetRequest(
                getActivity(), path,
                callback);

    }

    @SuppressWarnings("unchecked")
    private void requestData(final int type, final boolean isRefresh) {
        // The page data held at request time is captured here and merged with the reply when it
        // arrives.
        final PageData_New<IListThreadItem> pageData = (PageData_New<IListThreadItem>) getUIData();

        // Load-more stops the loader and sends nothing when no data is held yet or the last page
        // reported no more.
        if (!isRefresh) {
            boolean noMore = pageData == null
                    || !pageData.page.hasMore;
            if (noMore) {
                stopSmart();
                return;
            }
        }

        // Refresh always asks for page 1; otherwise PageMerger picks the page after the one held.
        int pageNumber = isRefresh ? 1 : PageMerger.nextPageNumberNew(pageData);
        ResponseCallback<ResponsBean<PageData_New<PlateThreadItemInfo>>> callback =
                new ResponseCallback<ResponsBean<PageData_New<PlateThreadItemInfo>>>() {
                    @Override
                    public void onResponse(HttpResult<ResponsBean<PageData_New<PlateThreadItemInfo>>> result) {

                        // The loader is stopped before any check, so a failed or discarded reply
                        // still ends it.
                        stopSmart();

                        if (ResponseUtils.getCode(result.value) == 0) {
                            // A reply for a type that is no longer selected is dropped, so
                            // switching tabs mid-request cannot mix two cups' threads.
                            if (type == mIQOOCupTypeId) {
                                PageData_New<PlateThreadItemInfo> responseData = ResponseUtils.getData(result.value);

                                PageData_New<IListThreadItem> mergedPageData =
                                        PageMerger.mergePageData(pageData, responseData, true);
                                // The merged page becomes the UI data that the next load-more
                                // reads, then goes to the adapter with the refresh flag.
                                updateUIData(mergedPageData);

                                CupListAdapter adapter = getAdapter();
                                adapter.setData(mergedPageData, isRefresh, null);

                            }

                        }
                    }

                    @Override
                    public void onError(HttpResult<ResponsBean<PageData_New<PlateThreadItemInfo>>> value, boolean isHandle, boolean isRefund) {
                        super.onError(value, isHandle, isRefund);

                        stopSmart();
                    }
                };
        //--request
        HashMap<String, Object> params = new HashMap<>();
        // Query: cup type, page number and a fixed page size of 20.
        WhiteHostManager.putParam(params, "type", type);
        WhiteHostManager.putPageParam(params, "number", pageNumber);
        WhiteHostManager.putPageParam(params, "size", 20);
        String path = WhiteHostManager.buildUrl(5, "iQOO-cup/threads", params);
        ForumApi.sendGetRequest(
                this, path,
                callback
        );
    }


    /**
     * The adapter holds only this agent; the instance initializer below installs the real
     * callback, which reads and changes this fragment's state.
     */
    private final CupCallback.CupCallbackDelegate mCallbackAgent = new CupCallback.CupCallbackDelegate();
    {
        // Field initializers and instance blocks run in textual order, so the agent above already
        // exists here; moving this block above the field would leave mCallbackAgent null.
        mCallbackAgent.delegate = new CupCallback() {
            @Override
            public int getTabIndex() {
                return mIQOOCupTypeId;
            }

            @Override
            public void selectTab(final int type) {
                // Ignored when the tab is already selected or settings are not loaded; type 1 is
                // refused with a toast until naraka has started.
                if (mIQOOCupTypeId == type) {
                    return;
                }

                if (mIQOOCupData == null) {
                    return;
                }

                if (type == 1
                        && !mIQOOCupData.naraka.isStarted) {

                    ToastUtils.show("活动尚未开始，敬请期待！");
                    return;
                }

                // Order: state, background, card redraw, then a page 1 request; the type check in
                // requestData discards any reply still in flight for the old tab.
                mIQOOCupTypeId = type;
                mSelectedItem = type == 0 ? mIQOOCupData.hok : mIQOOCupData.naraka;
                updatePageBackground();

                CupListAdapter adapter = getAdapter();
                adapter.refreshCard();

                requestData(mIQOOCupTypeId, true);
            }

            @Override
            public void onThreadClick(IListThreadItem item) {

                if (item == null) {
                    return;
                }
                PageNavigator.openThreadDetailsByTag(
                        getActivity(),
                        item.getThreadId(),
                        getTechPageName(), "");
            }

            @Override
            public void onUserClick(IListThreadItem item) {

                if (item == null || item.getUser() == null) {
                    return;
                }

                PageNavigator.openUserCenter(getActivity(),
                        item.getUser().getAccessUserId(),
                        getTechPageName(), "");
            }

            @Override
            public void onCommentClick(final CupListAdapter.ThreadItemViewHolder holder, final IListThreadItem threadItem) {
                if (!checkLogin()) {
                    return;
                }

                // Toggles the like state: the icon swap plays at once, but the item's state and
                // its praise view change only after the server reports success, so a failed
                // request leaves the item as it was.
                final boolean toLiked = !threadItem.isLike();
                int resId_start = toLiked ? R.mipmap.icon_new_praise_wall_uns :
                        R.mipmap.icon_new_praise_wall_s;
                int resId_end = !toLiked ? R.mipmap.icon_new_praise_wall_uns :
                        R.mipmap.icon_new_praise_wall_s;
                AnimatorUtil.playSwapAnimation(holder.praiseAnimIcon, holder.praiseIcon, resId_start, resId_end);

                ForumApi.setPostLiked(getActivity(),
                        threadItem.getThreadId(), threadItem.getPostId(), toLiked,
                        new ResponseCallback<ResponsBean<PostsUpdateResult>>() {
                            @Override
                            public void onResponse(HttpResult<ResponsBean<PostsUpdateResult>> result) {

                                if (ResponseUtils.getCode(result.value) == 0) {
                                    // Only a new like is tracked, not an unlike.
                                    if (toLiked) {
                                        PageTracker.trackThreadAuthorClick(
                                                createTechReportPoint(TrackEvent.Event_PostLike),
                                                ThreadAllTypeSimpleInfo.create(threadItem));
                                    }

                                    threadItem.updateLikeState(toLiked);
                                    holder.refreshPraise(false);
                                }
                            }
                        });

            }

            @Override
            public void onLotteryClick(CupListAdapter.CardViews views) {


                //--2. 打开抽奖
                if (mSelectedItem.isDrawn) {
                    //--如果已经抽奖。
                    if (mIQOOCupTypeId == 1) {
                        SpManager.getInstance()
                                .putBoolean("iqoo_cup_lotteried_tip_yongjie", true);
                    } else {
                        SpManager.getInstance()
                                .putBoolean("iqoo_cup_lotteried_tip_honor", true);
                    }
                }

                PageNavigator.openThreadDetailsByIdAlt(getActivity(),
                        mSelectedItem.lotteryThreadId,
                        getTechPageName(),
                        "");
                //--1.为了更新抽奖状态，暂时先刷新整个列表
                CupListAdapter adapter = getAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public IQOOCupData.Item getCupItem() {
                // These accessors return the current selection, settings and menus, each null
                // until its request succeeds.
                return mSelectedItem;
            }


            @Override
            public IQOOCupData getCupData() {
                return mIQOOCupData;
            }

            @Override
            public PublicMenus getMenus() {
                return mPublicMenus;
            }

            @Override
            public void onAddressClick() {

                WebLinkOpener.openUrl(getActivity(), mSelectedItem.storeListUrl);
            }

            @Override
            public void onDetailsClick() {

                PageNavigator.openThreadDetailsByTag(getActivity(),
                        mSelectedItem.scheduleThreadId,
                        getTechPageName(), "");
            }

            @Override
            public void onJoinClick() {


                if (mIQOOCupData == null) {
                    return;
                }

                if (mSelectedItem == null) {
                    return;
                }

                //--报名前后，状态稍有差别。
                boolean scActivityOver = mSelectedItem.isClosed
                        && !mSelectedItem.isSignedUp;

                if (scActivityOver) {
                    return;
                }

                if (!checkLogin()) {
                    return;
                }

                FragmentActivity activity = getActivity();
                // Passes the current type, not the type the page was opened with.
                PageNavigator.openCupJoinCreate(mIQOOCupTypeId, activity, getTechPageName(), "");
            }
        };
    }


}
