/*
 * Lists recommended users with pull-to-refresh and load-more, plus a one-tap follow-all button and
 * post likes. page is shared by every list request: onRefresh resets it to 1 and onLoadMore
 * advances it before getData runs. mEnter, read from the arguments, picks the data source in
 * getData and decides whether the follow-all button is shown. Each loaded page is merged into the
 * fragment's UI data and also handed to the adapter.
 */
package com.cymerio.bbs.pages;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.WhiteHostManager;
import bundle.BundleUtils;
import app.net.ResponseCallback;
import app.click.ClickForwarder;
import app.text.CollectionUtils;
import ui.holder.BaseFragmentHolder;
import app.http.HttpResult;
import dormedor.CustomerServiceListener;
import dormedor.ItemListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import toast.ToastUtils;
import app.tracking.PageTracker;
import app.tracking.TrackEvent;
import app.ui.ViewUtils;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.BaseRefreshRecyclerFragment;
import com.cymerio.bbs.utils.AnimatorUtil;
import com.cymerio.bbs.utils.PageMerger;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.PostsUpdateResult;
import com.leaf.net.response.beans.RecommendData;
import com.leaf.net.response.beans.base.ResponsBean;

import java.util.HashMap;
import java.util.List;

public class RecommendUserFragment extends BaseRefreshRecyclerFragment<PageListData<RecommendData>, RecommendData, RecommendUserAdapter> implements OnRefreshLoadMoreListener, ItemListener {
    /**
     * Page number sent with the next list request; 1 is the first page and the only page on which
     * an empty result shows the no-data layout.
     */
    private int page = 1;
    private final ItemListener.NoOpItemListener callBackAgent = new ItemListener.NoOpItemListener();
    private CustomerServiceListener.ItemCallbackAgent itemCallbackAgent = new CustomerServiceListener.ItemCallbackAgent<>();
    private TextView tv_together;
    private RelativeLayout rl_follow_btn;
    private int mEnter;


    /**
     * ENTER_DEFAULT loads through ForumApi.getRecommendedUserThreads, while any other entry sends
     * a GET to the official users' thread list with perPage 10; both callbacks do the same work.
     * lastData is taken when the request starts, not when it answers, and is null on refresh so
     * the merge starts from nothing.
     */
    private void getData(final boolean refresh) {
        final PageListData<RecommendData> lastData = refresh ? null : getUIData();
        if (mEnter == RecommendUserActivity.ENTER_DEFAULT) {//默认入口
            ForumApi.getRecommendedUserThreads(this, page, new ResponseCallback<ResponsBean<PageListData<RecommendData>>>() {
                @Override
                public void onSuccess(HttpResult<ResponsBean<PageListData<RecommendData>>> res) {
                    // stopSmart runs here and again in onFinish to end the refresh or load-more
                    // indicator.
                    stopSmart();
                    PageListData<RecommendData> currentData = ResponseUtils.getData(res.value);
                    if (currentData != null) {
                        List<RecommendData> pageData = currentData.getPageData();
                        // 列表没有数据时,仅第一页显示空页面
                        if (CollectionUtils.isEmptyCollection(pageData)) {
                            if (page == 1) {
                                getNoDataLayout().setVisibility(View.VISIBLE);
                            }
                        } else {
                            getNoDataLayout().setVisibility(View.GONE);
                            // The page is rewrapped with its own page number, e.g. a load-more of
                            // page 3 becomes nextData with currentPage 3, merged with the list as
                            // it stood when the request started.
                            PageListData<RecommendData> nextData = new PageListData<>();
                            nextData.setPageData(pageData);
                            nextData.setCurrentPage(page);
                            updateUIData(PageMerger.mergePageList(lastData, nextData, false, false));
                            // The adapter gets only the new page plus the refresh flag, while
                            // updateUIData got the merged list.
                            getAdapter().setData(nextData, refresh, null);
                        }
                    }
                }

                @Override
                public void onFinish(HttpResult<ResponsBean<PageListData<RecommendData>>> res, boolean success, boolean byCache) {
                    super.onFinish(res,success,byCache);
                    if (!refresh) {
                        page -= 1;
                    }
                    stopSmart();
                }
            });
        } else {
            ResponseCallback<ResponsBean<PageListData<RecommendData>>> callBack = new ResponseCallback<ResponsBean<PageListData<RecommendData>>>() {
                @Override
                public void onSuccess(HttpResult<ResponsBean<PageListData<RecommendData>>> res) {
                    stopSmart();
                    PageListData<RecommendData> currentData = ResponseUtils.getData(res.value);
                    if (currentData != null) {
                        List<RecommendData> pageData = currentData.getPageData();
                        // 列表没有数据时,仅第一页显示空页面
                        if (CollectionUtils.isEmptyCollection(pageData)) {
                            if (page == 1) {
                                getNoDataLayout().setVisibility(View.VISIBLE);
                            }
                        } else {
                            getNoDataLayout().setVisibility(View.GONE);
                            PageListData<RecommendData> nextData = new PageListData<>();
                            nextData.setPageData(pageData);
                            nextData.setCurrentPage(page);
                            updateUIData(PageMerger.mergePageList(lastData, nextData, false, false));
                            getAdapter().setData(nextData, refresh, null);
                        }
                    }
                }

                @Override
                public void onFinish(HttpResult<ResponsBean<PageListData<RecommendData>>> res, boolean success, boolean byCache) {
                    super.onFinish(res,success,byCache);
                    if (!refresh) {
                        page -= 1;
                    }
                    stopSmart();
                }
            };
            String URL = WhiteHostManager.baseUrl;
            HashMap<String, Object> paramList = new HashMap<>();
            paramList.put("page", page);
            paramList.put("perPage", 10);
            ForumApi.sendGetRequest(this, WhiteHostManager.buildApiUrl(4, "recommended/official/users/threads", paramList), callBack);
        }

    }


    @Override
    public void dealArgments(Bundle bundle) {
        super.dealArgments(bundle);
        // Reads the entry mode that RecommendUserActivity stored; a missing value falls back to
        // ENTER_DEFAULT.
        mEnter= BundleUtils.getInt(bundle,"extra_key_recommend_enter",RecommendUserActivity.ENTER_DEFAULT);
    }

    @Override
    public RecommendUserAdapter initAdapter() {
        RecommendUserAdapter adapter = new RecommendUserAdapter();
        adapter.clickListener = callBackAgent;
        return adapter;
    }

    @Override
    public void initData() {
        // The follow-all button is shown only for entries other than ENTER_DEFAULT, and the first
        // load runs as a refresh of page 1.
        ViewUtils.setVisibilityState(rl_follow_btn,mEnter!=RecommendUserActivity.ENTER_DEFAULT,false);
        getData(true);
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_recomend_user;
    }

    @Override
    public OnRefreshLoadMoreListener initRefreshAndLoadmoreListener() {
        return this;
    }

    @Override
    public void initView(View contentView) {
        super.initView(contentView);
        getNoDataTextMessage().setVisibility(View.GONE);
        Toolbar toolbar = $(R.id.toolbar);
        tv_together=$(R.id.tv_together);
        rl_follow_btn=$(R.id.rl_follow_btn);
        toolbar.setNavigationOnClickListener(getActionBarClick());
        tv_together.setOnClickListener(mClick);
    }

    /**
     * The progress dialog is shown before the request so that togetherFollow's callback can
     * dismiss it.
     */
    private  ClickForwarder mClick=new ClickForwarder(new ClickForwarder.ThrottledClickListener() {
        @Override
        public void onThrottledClick(View v) {
            if(v==tv_together){
                //一键关注
                showProgressDialog(R.mipmap.ic_default_loading, "关注中...");
                togetherFollow();
            }
        }
    });
    /**
     * Posts an empty parameter map to the official users' follow endpoint, and the progress dialog
     * is dismissed in both onSuccess and onFinish. On code 0 the button reads as all followed and
     * is disabled, a follow toast is shown, and the list reloads from page 1 through onRefresh.
     */
    private void togetherFollow(){
        FragmentActivity activity = getActivity();
        ResponseCallback<ResponsBean<Object>> callBack = new ResponseCallback<ResponsBean<Object>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<Object>> res) {
                dismissProgressDialog();
                int code = ResponseUtils.getCode(res.value);
                if (code == 0) {
                    tv_together.setText("已全部关注");
                    tv_together.setEnabled(false);
                    ToastUtils.ToastBuilder toastBuilder = new ToastUtils.ToastBuilder();

                    toastBuilder.setLayoutRes(R.layout.toast_view_follow);
                    ToastUtils.show(toastBuilder);
                    //刷新页面
                    onRefresh(getSmartLayout());
                }
            }
            @Override
            public void onFinish(HttpResult<ResponsBean<Object>> res, boolean success, boolean byCache) {
                super.onFinish(res, success, byCache);
                dismissProgressDialog();
            }
        };
        String URL = WhiteHostManager.baseUrl;
        HashMap<String, Object> paramList = new HashMap<>();
        ForumApi.sendPostRequest(activity, WhiteHostManager.buildApiUrl(4, "recommended/official/users/follow", null),paramList, false, callBack);

    }

    @Override
    public String noDataText() {
        return "暂无数据~";
    }

    @Override
    public String noDataTextMessage() {
        return "暂无推荐用户";
    }

    /**
     * Toggles the like on a thread's first post; null data or a failed login check stops it before
     * any request. newLiked is fixed before the request, and the model and view holder are updated
     * to it only when the server answers with code 0; the tracking event fires only for a new
     * like, not for an unlike.
     */
    public void onBlogItemPraise(BaseFragmentHolder holder, ImageView nor, ImageView sec, final RecommendData.ThreadData data, final int position) {
        final RecommendUserAdapter.RecommendUserViewHolder viewHolder = (RecommendUserAdapter.RecommendUserViewHolder) holder;
        if (null==data) {
            return;
        }
        if (!checkLogin()) {
            return;
        }
        final RecommendData.FirstPost praiseFloor = data.firstPost;
        final boolean newLiked = !praiseFloor.isLiked;
        ForumApi.setPostLiked(this, data.id, praiseFloor.id, newLiked, new ResponseCallback<ResponsBean<PostsUpdateResult>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<PostsUpdateResult>> res) {
                if (ResponseUtils.getCode(res.value) == 0) {
                    if (newLiked) {
                        PageTracker.trackRecommendClick(createTechReportPoint(TrackEvent.Event_PostLike), data);
                    }
                    data.firstPost.updateLikeState(newLiked);
                    viewHolder.updatePraise(position);
                }
            }
        });
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // If this load fails, getData steps page back, so the next load-more asks for that page again.
        page += 1;
        getData(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Resetting page before getData makes a refresh always ask for the first page, and with
        // refresh true the merge starts without the old list.
        page = 1;
        getData(true);
    }

    /**
     * Plays the like icon swap for the state a tap switches to, before any request is made; for
     * example an unliked post animates from the unliked icon to the liked one. It uses the same
     * null and login guards as onBlogItemPraise.
     */
    public void toStartPraiseAnimal(BaseFragmentHolder holder, ImageView nor, ImageView sec, RecommendData.ThreadData data, int position) {
        if (null == data) {
            return;
        }
        if (!checkLogin()) {
            return;
        }
        boolean newLiked = !data.firstPost.isLiked;
        AnimatorUtil.playSwapAnimation(nor, sec, newLiked ? R.mipmap.ic_praise_small_un_dn : R.mipmap.ic_praise_small_ed,
                newLiked ? R.mipmap.ic_praise_small_ed : R.mipmap.ic_praise_small_un_dn);
    }
}
