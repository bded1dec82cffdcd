package com.cymerio.bbs.pages.feedback;

import android.view.View;

import com.cymerio.bbs.base.fragment.BaseRefreshRecyclerFragment;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.utils.PageMerger;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.net.response.beans.FeedbackData;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.base.ResponsBean;

import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.WhiteHostManager;
import app.http.HttpResult;
import app.net.ResponseCallback;
import app.text.CollectionUtils;
import app.tracking.PageRoute;
import itemcallback.FeedbackItemCallback;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import java.util.HashMap;

/**
 * 反馈记录: the signed-in user's own feedback, newest first, twenty to a page, in the same list
 * as the feedback page.
 */
public class MyFeedbackFragment extends BaseRefreshRecyclerFragment<PageListData<FeedbackData>, FeedbackData, FeedbackAdapter> implements OnRefreshLoadMoreListener {

    public static MyFeedbackFragment createFragment() {
        return new MyFeedbackFragment();
    }

    @Override
    public FeedbackAdapter initAdapter() {
        FeedbackAdapter adapter = new FeedbackAdapter();
        // A row's tap opens that feedback, as on the feedback page.
        adapter.itemCallback = new FeedbackItemCallback.Agent() {
            @Override
            public void onFeedbackItemClick(FeedbackData data) {
                if (data != null) {
                    PageNavigator.openThreadDetailsFromReference(getActivity(), data.id, getTechPageName(), "");
                }
            }
        };
        return adapter;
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
    public void initData() {
        getFeedbackList(true);
    }

    @Override
    public void onRefresh(RefreshLayout layoutProvider) {
        getFeedbackList(true);
    }

    @Override
    public void onLoadMore(RefreshLayout layoutProvider) {
        getFeedbackList(false);
    }

    @Override
    public PageListData<FeedbackData> dealJsonData(String jsonData) {
        // The list is parsed in getFeedbackList's callback.
        return null;
    }

    @Override
    public PageRoute getTechReportPage() {
        return PageRoute.PAGE_Feedback_Record;
    }

    @Override
    public String noDataText() {
        return "暂无内容";
    }

    @Override
    public String noDataTextMessage() {
        return "";
    }

    /**
     * A refresh starts from page 1; load-more continues from the pages already shown.
     */
    private void getFeedbackList(final boolean refresh) {
        final PageListData<FeedbackData> pageData = refresh ? null : getUIData();
        final int page = PageMerger.nextPageNumber(pageData);
        ResponseCallback<ResponsBean<PageListData<FeedbackData>>> responseCallback = new ResponseCallback<ResponsBean<PageListData<FeedbackData>>>() {
            @Override
            public void onResponse(HttpResult<ResponsBean<PageListData<FeedbackData>>> response) {
                if (ResponseUtils.getCode(response.value) != 0) {
                    return;
                }
                PageListData<FeedbackData> result = ResponseUtils.getData(response.value);
                // An empty first page shows the empty state; an empty later page keeps the rows.
                boolean empty = result == null || CollectionUtils.isEmptyCollection(result.getPageData());
                if (page == 1) {
                    getNoDataLayout().setVisibility(empty ? View.VISIBLE : View.GONE);
                }
                updateUIData(PageMerger.mergePageList(pageData, result, false, false));
                getAdapter().setData(result, refresh, null);
            }

            @Override
            public void onFinish() {
                stopSmart();
            }
        };
        HashMap<String, Object> map = new HashMap<>();
        map.put("page", page);
        map.put("perPage", 20);
        WhiteHostManager.putFilter(map, "userId", SpManager.getUserSettings().getUserId());
        ForumApi.sendGetRequest(this, WhiteHostManager.buildUrl("feedback.list", map), responseCallback);
    }
}
