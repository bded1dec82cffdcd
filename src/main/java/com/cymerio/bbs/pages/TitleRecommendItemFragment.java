/*
 * Lists, page by page, the posts of users who hold one title, with pull-to-refresh, load-more and
 * liking a post. The title id comes from the fragment arguments, initData loads page 1, and the
 * refresh and load-more callbacks set the page counter before calling getData. getData requests
 * ten items of the current page, merges the reply into the fragment's stored page data and hands
 * only the new page to the adapter. The page field is shared between these callbacks and the
 * request's finish handler, which can move it back after a load-more.
 */
package com.cymerio.bbs.pages;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.BaseRefreshRecyclerFragment;
import com.cymerio.bbs.utils.AnimatorUtil;
import com.cymerio.bbs.utils.PageMerger;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.PostsUpdateResult;
import com.leaf.net.response.beans.RecommendData;
import com.leaf.net.response.beans.base.ResponsBean;
import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.WhiteHostManager;
import bundle.BundleUtils;
import app.net.ResponseCallback;
import ui.holder.BaseFragmentHolder;
import app.http.HttpResult;
import dormedor.ItemListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.tracking.PageTracker;
import app.tracking.TrackEvent;
import app.text.CollectionUtils;

import java.util.HashMap;
import java.util.List;

public class TitleRecommendItemFragment extends BaseRefreshRecyclerFragment<PageListData<RecommendData>, RecommendData, RecommendUserAdapter> implements OnRefreshLoadMoreListener, ItemListener {
    private final ItemListener.NoOpItemListener callBackAgent = new NoOpItemListener();
    /**
     * One-based number of the last page requested; onRefresh resets it to 1 and onLoadMore raises
     * it before the request.
     */
    private int page = 1;
    private int mTitleId;

    @Override
    public void dealArgments(Bundle arguments) {
        super.dealArgments(arguments);
        // Defaults to 0 when the argument is missing; the value is sent as the titleId query
        // parameter.
        mTitleId = BundleUtils.getInt(arguments, "extra_key_title_id", 0);
    }

    @Override
    public String noDataText() {
        return "还没有人获得该头衔哦~";
    }

    @Override
    public String noDataTextMessage() {
        return "快去做任务获得吧";
    }

    @Override
    public OnRefreshLoadMoreListener initRefreshAndLoadmoreListener() {
        return this;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
    }

    @Override
    public void initData() {
        getData(true);
    }

    @Override
    public RecommendUserAdapter initAdapter() {
        RecommendUserAdapter adapter = new RecommendUserAdapter();
        adapter.clickListener = callBackAgent;
        return adapter;
    }

    public void onBlogItemPraise(BaseFragmentHolder baseHolder, ImageView praiseImg, ImageView praiseAnimImg, RecommendData.ThreadData threadBean, int position) {
        final RecommendUserAdapter.RecommendUserViewHolder holder = (RecommendUserAdapter.RecommendUserViewHolder) baseHolder;
        if (threadBean == null)
            return;
        if (!checkLogin()) {
            return;
        }
        // The new state is the opposite of the current one; the local post state and the row
        // change only after the server replies with code 0.
        final boolean like = !threadBean.firstPost.isLiked;
        ForumApi.setPostLiked(this, threadBean.id, threadBean.firstPost.id, like, new ResponseCallback<ResponsBean<PostsUpdateResult>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<PostsUpdateResult>> response) {
                if (ResponseUtils.getCode(response.value) == 0) {
                    if (like) {
                        // Only a new like is tracked; removing a like is not.
                        PageTracker.trackRecommendClick(createTechReportPoint(TrackEvent.Event_PostLike), threadBean);
                    }
                    threadBean.firstPost.updateLikeState(like);
                    holder.updatePraise(position);
                }
            }
        });
    }

    public void toStartPraiseAnimal(BaseFragmentHolder baseHolder, ImageView praiseImg, ImageView praiseAnimImg, RecommendData.ThreadData threadBean, int position) {
        if (threadBean == null)
            return;
        if (!checkLogin()) {
            return;
        }
        // Computed the same way as in onBlogItemPraise, so the swap runs from the current icon to
        // the icon of the coming state: for an unliked post it goes from the unliked icon to the
        // liked one.
        boolean like = !threadBean.firstPost.isLiked;
        AnimatorUtil.playSwapAnimation(praiseImg, praiseAnimImg,
                like ? R.mipmap.ic_praise_small_un_dn : R.mipmap.ic_praise_small_ed,
                like ? R.mipmap.ic_praise_small_ed : R.mipmap.ic_praise_small_un_dn);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void getData(final boolean refresh) {
        final PageListData<RecommendData> previousData;
        // A refresh starts the merge from nothing so that old pages are dropped; a load-more
        // merges onto the data already shown.
        if (refresh) {
            previousData = null;
        } else {
            previousData = getUIData();
        }
        // The page is captured now so the finish handler can tell whether another refresh or
        // load-more has changed it meanwhile.
        final int currentPage = page;
        int titleId = mTitleId;
        ResponseCallback<ResponsBean<PageListData<RecommendData>>> callback = new ResponseCallback<ResponsBean<PageListData<RecommendData>>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<PageListData<RecommendData>>> response) {
                stopSmart();
                PageListData<RecommendData> resultData = ResponseUtils.getData(response.value);
                if (resultData == null)
                    return;
                List<RecommendData> list = resultData.getPageData();
                if (CollectionUtils.isEmptyCollection(list)) {
                    // An empty first page shows the no-data layout; an empty later page leaves the
                    // list as it is.
                    if (page == 1) {
                        getNoDataLayout().setVisibility(View.VISIBLE);
                    }
                    return;
                }
                getNoDataLayout().setVisibility(View.GONE);
                PageListData<RecommendData> needAddData = new PageListData<RecommendData>();
                needAddData.setPageData(list);
                needAddData.setCurrentPage(page);
                // The stored UI data gets all pages merged, while the adapter receives only the
                // new page together with the refresh flag.
                PageListData<RecommendData> newData = PageMerger.mergePageList(previousData, needAddData, false, false);
                updateUIData(newData);
                getAdapter().setData(needAddData, refresh, null);
            }

            @Override
            public void onFinish(HttpResult<ResponsBean<PageListData<RecommendData>>> response, boolean succeeded, boolean cancelled) {
                super.onFinish(response, succeeded, cancelled);
                // After a load-more, if no other call has moved page, it is set back to one less
                // than the requested page; this check reads neither succeeded nor cancelled.
                if (!refresh && page == currentPage) {
                    page = currentPage - 1;
                }
                stopSmart();
            }
        };
        String domain = WhiteHostManager.host;
        HashMap<String, Object> params = new HashMap<>();
        params.put("page", currentPage);
        // Ten items per page; page and titleId come from the values captured above.
        params.put("perPage", 10);
        params.put("titleId", titleId);
        ForumApi.get(this, WhiteHostManager.buildUrl("titles/users/threads", params), callback);
    }

    @Override
    public void onRefresh(RefreshLayout provider) {
        page = 1;
        getData(true);
    }

    @Override
    public void onLoadMore(RefreshLayout provider) {
        // The page is incremented before the request and is rolled back only when the request
        // fails, so an empty load-more leaves page one ahead.
        page++;
        getData(false);
    }
}
