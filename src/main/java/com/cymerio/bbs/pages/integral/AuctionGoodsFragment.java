/*
 * Shows auction goods in a two-column grid. It matches the all-goods tab except for its tracking
 * page and goods type 4, which BaseGoodsListFragment sends as the goodsType filter on each list
 * request.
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

public class AuctionGoodsFragment extends BaseGoodsListFragment{
  private int goodsType = 4;

  public static AuctionGoodsFragment createFragment(){
    return new AuctionGoodsFragment();
  }

  @Override
  public void initData() {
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
    getSmartLayout().setEnableRefresh(false);
    // Adds 20 dp of bottom padding, converted to pixels for the current screen density.
    getSmartLayout().setPadding(0, 0, 0, DensityUtils.dp2px(20.0F));
  }

    @Override
  public PageRoute getTechReportPage() {
    return PageRoute.PAGE_Mail_Auction;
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
    // getData reads this on every request, so changing it changes which goods the tab lists.
    return goodsType;
  }
}
