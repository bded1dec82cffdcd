/*
 * Shows the full goods catalogue as a two-column grid. Paging, requests and merging come from
 * BaseGoodsListFragment; this class supplies only the layout, the empty-list text, the tracking
 * page and goods type 0, which the base class sends as the goodsType filter.
 */
package com.cymerio.bbs.pages.integral;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.tracking.PageRoute;
import density.DensityUtils;
import com.cymerio.bbs.R;
import decoration.GridSpacingDecoration;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

public class AllGoodsFragment extends BaseGoodsListFragment{
  private int goodsType = 0;

  public static AllGoodsFragment createFragment(){
    return new AllGoodsFragment();
  }

  @Override
  public void initData() {
    // Fetches with isRefresh true, so the response is not merged with any earlier pages.
    getData(true);
  }

  @Override
  public int getFragmentLayoutId() {
    return R.layout.fragment_goods_list;
  }

  @Override
  public void initView(View view) {
    super.initView(view);
    getRecycler().addItemDecoration(new GridSpacingDecoration(2, 0));
    // Pull-to-refresh starts off. The base class turns it on only inside autoRefresh and turns it
    // off again whenever a list response arrives.
    getSmartLayout().setEnableRefresh(false);
    getSmartLayout().setPadding(0, 0, 0, DensityUtils.dp2px(20.0F));
  }

  @Override
  public PageRoute getTechReportPage() {
    return PageRoute.PAGE_Mail_All;
  }

  @Override
  public String noDataText() {
    return "暂无商品";
  }

  @Override
  public String noDataTextMessage() {
    return "";
  }

  @Override
  public void initRecycler(RecyclerView recyclerView) {
    recyclerView.setLayoutManager(new GridLayoutManager(getContext(),2));
  }

  @Override
  public OnRefreshLoadMoreListener initRefreshAndLoadmoreListener() {
    return this;
  }

  @Override
  public int getGoodType() {
    return goodsType;
  }

  @Override
  public String getIQOOPageName() {
    return getTabName();
  }
}
