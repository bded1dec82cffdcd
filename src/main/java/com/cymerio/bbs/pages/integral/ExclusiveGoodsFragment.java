/*
 * Shows goods of type 3 in a two-column grid, using the list loading inherited from
 * BaseGoodsListFragment. initView disables pull-to-refresh and adds 20dp of bottom padding to the
 * refresh layout. initData starts the first load, and the fragment returns itself as the refresh
 * and load-more listener.
 */
package com.cymerio.bbs.pages.integral;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import density.DensityUtils;
import app.tracking.PageRoute;
import com.cymerio.bbs.R;

public class ExclusiveGoodsFragment extends BaseGoodsListFragment{

    /**
     * Reported through getGoodType. The entity goods list uses 1 for the same purpose.
     */
    private int goodsType = 3;

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        // Without refresh, more items arrive only through load-more after the first load.
        getSmartLayout().setEnableRefresh(false);
        getSmartLayout().setPadding(0, 0,0,DensityUtils.dp2px(20));
    }

    public static ExclusiveGoodsFragment createFragment(){
        ExclusiveGoodsFragment fragment = new ExclusiveGoodsFragment();
        return fragment;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_goods_list;
    }

    @Override
    public int getGoodType() {
        return goodsType;
    }

    @Override
    public PageRoute getTechReportPage() {
        return PageRoute.PAGE_Mail_Exclusive;
    }

    @Override
    public void initData() {
        getData(true);
    }

    @Override
    public void initRecycler(RecyclerView rv) {
        rv.setLayoutManager(new GridLayoutManager(getContext(), 2));
    }

    @Override
    public OnRefreshLoadMoreListener initRefreshAndLoadmoreListener()
    {
        return this;
    }

    @Override
    public String noDataText() {
        return "暂无商品";
    }

    @Override
    public String noDataTextMessage() {
        return "";
    }
}
