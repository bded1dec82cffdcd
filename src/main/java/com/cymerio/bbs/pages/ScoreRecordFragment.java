/*
 * Shows the user's score total and a paged list of score records that grows by pull-to-refresh and
 * load-more. onRefresh resets page to 1, and onLoadMore raises it, before getData sends a GET for
 * that page with 20 rows per page. On success the page is merged into the fragment's held UI data
 * and handed to the adapter. The page counter is shared between the refresh listener and the
 * network callbacks, so a failed load-more puts it back. initData fetches the current user's score
 * alongside the first page.
 */
package com.cymerio.bbs.pages;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.WhiteHostManager;
import app.click.ClickForwarder;
import app.http.HttpResult;
import app.tracking.PageRoute;
import app.ui.ViewUtils;
import app.ui.WindowUtils;
import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.BaseRefreshRecyclerFragment;
import com.cymerio.bbs.utils.PageMerger;
import com.cymerio.bbs.utils.PageNavigator;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.PageListDataNew;
import com.leaf.net.response.beans.ScoreData;
import com.leaf.net.response.beans.UserOfMine;
import com.leaf.net.response.beans.base.ResponsBean;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.net.ResponseCallback;

import java.util.HashMap;
import java.util.List;

public class ScoreRecordFragment extends BaseRefreshRecyclerFragment<PageListData<ScoreData>, ScoreData, ScoreRecordAdapter> implements OnRefreshLoadMoreListener {
    /**
     * One-based number of the last page requested, moved before each request is sent.
     */
    private int page = 1;
    private TextView tv_score;
    private TextView tv_more;

    private void getData(boolean refresh) {
        // A refresh drops the held list so the merge starts empty, while a load-more keeps it as
        // the base to add the new page to.
        PageListData oldData=refresh?null:getUIData();
        // Snapshot of page at send time, which the failure callback compares against page.
        int pageNum=page;
        ResponseCallback dataListener = new ResponseCallback<ResponsBean<PageListDataNew<ScoreData>>>(){
            @Override
            public void onSuccess(HttpResult<ResponsBean<PageListDataNew<ScoreData>>> result) {
                // Runs before the null check, so the indicator stops even when the payload is
                // empty.
                stopSmart();
                PageListDataNew<ScoreData> data = ResponseUtils.getData(result.value);
                // A null payload leaves both the held UI data and the adapter unchanged.
                if (data != null) {
                    List<ScoreData> scoreDatas = data.list;
                    PageListData<ScoreData> listData = new PageListData<>();
                    listData.setPageData(scoreDatas);
                    listData.setCurrentPage(page);
                    PageListData<ScoreData> mergedData = PageMerger.mergePageList(oldData, listData, false, false);
                    updateUIData(mergedData);
                    // The adapter gets only the page just fetched, plus the refresh flag, while
                    // the merged list goes to the UI data.
                    getAdapter().setData(listData, refresh, null);
                }
            }
            @Override
            public void onFailure(HttpResult<ResponsBean<PageListDataNew<ScoreData>>> result, boolean isSkipOnFailure, boolean isUseCacheData) {
                super.onFailure(result, isSkipOnFailure, isUseCacheData);
                // The spinner also stops on failure, and a failed load-more rolls page back so
                // the next one asks for the same page again.
                stopSmart();
                // Rolls back only if page has not moved since sending. For example, if page 3
                // fails while page is still 3, page becomes 2. If a refresh reset it to 1 in
                // between, it stays 1.
                if (!refresh && page == pageNum) {
                    page = pageNum - 1;
                }
            }
        };
        String url = WhiteHostManager.privacyProtocolUrl;
        String path = "user.score.recode";
        HashMap<String, Object> param = new HashMap<>();
        param.put("page", pageNum);
        param.put("perPage", 20);
        // Replaces the URL set above with one built from the path plus the page and perPage query
        // parameters.
        url = WhiteHostManager.buildUrl(path, param);
        ForumApi.sendGetRequest(this, url, dataListener);
    }


    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // A refresh always restarts from the first page.
        page = 1;
        getData(true);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Raised before the request, so getData asks for the next page.
        page++;
        getData(false);
    }

    public static final ScoreRecordFragment createFragment() {
        return new ScoreRecordFragment();
    }

    @Override
    public PageListData<ScoreData> dealJsonData(String tmpJsonData) {
        // Returns no parsed data, because the list arrives through getData's network callback.
        return null;
    }

    @Override
    public PageRoute getTechReportPage() {
        return PageRoute.PAGE_Mail_My_Cobi;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_score_record;
    }

    @Override
    public void dealArgments(Bundle arguments) {
        super.dealArgments(arguments);
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        Toolbar toolbar = (Toolbar) $(R.id.toolbar);
        ((ViewGroup.MarginLayoutParams) toolbar.getLayoutParams()).topMargin = WindowUtils.getStatusBarHeight(getActivity());
        toolbar.setNavigationOnClickListener(getActionBarClick());
        tv_score = $(R.id.tv_score);
        tv_more = $(R.id.tv_more);
        final Typeface mWillGoneTypeFace = Typeface.createFromAsset(getActivity().getAssets() , "fonts/iQOOtype.ttf");
        tv_score.setTypeface(mWillGoneTypeFace);
        // Throttled, so repeated taps do not open the task page several times. It opens tab 0.
        ViewUtils.setClickListenerClearTag(tv_more, new ClickForwarder.ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                PageNavigator.openSignDrawTask(getActivity(), 0, getTechPageName(), null);
            }
        });
    }

    @Override
    public void initData() {
        // The two requests are independent: one fills the score label, the other fills the list.
        getUserInfo();
        getData(true);
    }

    private void getUserInfo() {
        ForumApi.getCurrentUser(this, new ResponseCallback<ResponsBean<UserOfMine>>() {
            @Override
            public void onSuccess(HttpResult<ResponsBean<UserOfMine>> result) {
                // Only a response code of 0 updates the label; otherwise the old text stays.
                if (ResponseUtils.getCode(result.value) == 0) {
                    UserOfMine mine = ResponseUtils.getData(result.value);
                    int score=mine.getScore();
                    // Appending "" passes a string, because TextView.setText(int) would treat the
                    // number as a resource id.
                    tv_score.setText(score+"");
                }
            }
        });
    }

    @Override
    public OnRefreshLoadMoreListener initRefreshAndLoadmoreListener() {
        // The fragment itself handles both refresh and load-more events.
        return this;
    }

    @Override
    public ScoreRecordAdapter initAdapter() {
        return new ScoreRecordAdapter();
    }
}
