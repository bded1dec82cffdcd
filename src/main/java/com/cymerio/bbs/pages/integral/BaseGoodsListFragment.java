/*
 * Pages a goods list from the goods.list API into a refreshable grid, 20 items per request,
 * filtered by the subclass's goods type and by saleStatus 2. onRefresh and onLoadMore set the page
 * counter and call getData. getData's callback merges the new page into the held UI data, toggles
 * the empty view and load-more, and hands the page to GoodsListAdapter. Every request records a
 * start time, and on resume a fetch older than the hour threshold runs initData again. The tab
 * title and both selection flags arrive through the TabItem and ParentSelectionListener callbacks.
 */
package com.cymerio.bbs.pages.integral;

import android.view.View;

import com.cymerio.bbs.base.fragment.BaseRefreshRecyclerFragment;
import com.cymerio.bbs.utils.PageMerger;
import com.cymerio.bbs.widgets.IqooSmartRefreshLayout;
import com.leaf.net.response.beans.GoodsData;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.PageListDataNew;
import com.leaf.net.response.beans.base.ResponsBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import adapter.ParentSelectionListener;
import adapter.TabItem;
import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.WhiteHostManager;
import app.http.HttpResult;
import app.text.CollectionUtils;
import app.util.TimeConstants;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import title.TitleImage;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.net.ResponseCallback;

import java.util.HashMap;
import java.util.List;

public abstract class BaseGoodsListFragment extends BaseRefreshRecyclerFragment<PageListData<GoodsData>, GoodsData, GoodsListAdapter>
        implements OnRefreshLoadMoreListener,TabItem, ParentSelectionListener {
  /**
   * Start time of the last request. It is set at construction, so the first resume measures from
   * when the fragment was created.
   */
  private long refreshDataRecordTime = System.currentTimeMillis();
  private int page = 1;
  private TitleImage iTitleImage;

  @Override
  public int getFragmentLayoutId() {
    return super.getFragmentLayoutId();
  }

  @Override
  public GoodsListAdapter initAdapter() {
    return new GoodsListAdapter();
  }

  @Override
  public void onRefresh(RefreshLayout refreshLayout) {
    page = 1;
    getData(true);
  }

  @Override
  public void onLoadMore(RefreshLayout refreshLayout) {
    // Incremented before the request, so the request fetches the next page. A failed load is
    // rolled back in onFinish, so the next load-more asks for the same page again.
    page++;
    getData(false);
  }

  @Override
  public void onResumeAgain() {
    super.onResumeAgain();
    updateDataAfterHour();
  }

  /**
   * 每次自动更新 超过一小时更新数据
   */
  public void updateDataAfterHour() {
    long updateTime = System.currentTimeMillis();
    // Math.abs also treats a clock moved backwards as elapsed time, so drift in either direction
    // beyond ONE_HOUR_MILLIS triggers a reload.
    long diff = Math.abs(refreshDataRecordTime - updateTime);
    if (diff > TimeConstants.ONE_HOUR_MILLIS) {
      initData();
    }
  }

  /**
   * 记录最后一次刷新时间
   */
  public final void updateRefreshRecordTime() {
    refreshDataRecordTime = System.currentTimeMillis();
  }

  private boolean isParentSelected;
  private boolean isSelfSelected;

  @Override
  public String getIQOOPageName() {
    return getTabName();
  }

  @Override
  public void setTabTitle(TitleImage iTitleImage) {
    this.iTitleImage = iTitleImage;
  }

  @Override
  public String getTabName() {
    if (iTitleImage != null){
      return iTitleImage.getTitle();
    }
    return "";
  }

  /**
   * 刷新当前页面
   */
  public void autoRefresh() {
    GoodsListAdapter mAdapter = getAdapter();
    if(mAdapter != null){
      // Clears the list first so stale items are gone while the refresh runs.
      mAdapter.clearData();
    }
    IqooSmartRefreshLayout smartRefreshLayout = getSmartLayout();
    if (smartRefreshLayout != null) {
      // Refresh is enabled only for this programmatic refresh. The response handler in getData
      // disables it again.
      smartRefreshLayout.setEnableRefresh(true);
      smartRefreshLayout.autoRefresh();
    }
  }
  /**
   * 双选是否都选择 true 双选都被选中
   */
  public boolean isParentAndSelfAllSelected(){
    return isParentSelected && isSelfSelected;
  }

  public abstract int getGoodType();

  public void getData(boolean isRefresh) {
    // Every request records its start time, load-more included, so updateDataAfterHour measures
    // from the latest fetch rather than from the latest refresh.
    updateRefreshRecordTime();

    PageListData<GoodsData> nowData = null;
    // On refresh, lastData stays null, so the merge gets no earlier pages. On load-more, the
    // current UI data is captured now, before the response arrives.
    if(!isRefresh){
      nowData = getUIData();
    }
    PageListData<GoodsData> lastData = nowData;
    // Captured so that the request parameter and the onFinish check both use this request's page
    // number, even if page changes while the request is in flight.
    int oldPage = page;// 当前页码
    int goodsType = getGoodType();
    ResponseCallback<ResponsBean<PageListDataNew<GoodsData>>> callback = new ResponseCallback<ResponsBean<PageListDataNew<GoodsData>>>() {
      @Override
      public void onResponse(HttpResult<ResponsBean<PageListDataNew<GoodsData>>> response) {
        stopSmart();
        SmartRefreshLayout mSmartRefreshLayout = getSmartLayout();
        // Without the refresh layout, the response is dropped unprocessed.
        if(mSmartRefreshLayout == null){
          return;
        }

        mSmartRefreshLayout.setEnableRefresh(false);

        PageListDataNew<GoodsData> result = ResponseUtils.getData(response.value);

        if(result != null){
          List<GoodsData> mDatas = result.list;
          // The empty view appears only when the first page is empty. An empty later page keeps
          // load-more on and leaves the current items visible.
          if (CollectionUtils.isEmptyCollection(mDatas) && page == 1) {
            // 处理数据是否是空的
            getNoDataLayout().setVisibility(View.VISIBLE);
            mSmartRefreshLayout.setEnableLoadMore(false);
          } else {
            getNoDataLayout().setVisibility(View.GONE);
            mSmartRefreshLayout.setEnableLoadMore(true);
          }
          PageListData<GoodsData> data = new PageListData<>();
          data.setPageData(mDatas);
          //页数操作  新数据数据与原始数据进行合并
          data.setCurrentPage(page);
          // The merged list becomes the held UI data, which the next load-more reads as lastData.
          updateUIData(PageMerger.mergePageList(lastData,data,false,false));// 数据变化

          GoodsListAdapter mAdapter = getAdapter();
          if(mAdapter != null){
            // The adapter receives only this page and the isRefresh flag, not the merged list.
            mAdapter.setData(data, isRefresh, null);
          }
        }
      }

      @Override
      public void onFinish(HttpResult<ResponsBean<PageListDataNew<GoodsData>>> response, boolean isError, boolean isSaveData) {
        super.onFinish(response, isError, isSaveData);
        if (!isRefresh && page == oldPage) {
          page = oldPage - 1;
        }
        stopSmart();
      }
    };
    String host = WhiteHostManager.privacyProtocolUrl;
    HashMap<String, Object> params = new HashMap<>();
    params.put("page", oldPage);
    params.put("perPage", 20);
    WhiteHostManager.putFilter(params, "goodsType", goodsType);
    WhiteHostManager.putFilter(params, "saleStatus", 2);
    ForumApi.requestGet(this, WhiteHostManager.buildApi("goods.list", params), callback);
  }

  @Override
  public void onSureSelected(boolean isSelfSelected, boolean allHasSelfSelected) {
    this.isSelfSelected = isSelfSelected;
  }

  @Override
  public void onParentSelectedStateChange(boolean showSelected) {
    this.isParentSelected = showSelected;
  }
}
