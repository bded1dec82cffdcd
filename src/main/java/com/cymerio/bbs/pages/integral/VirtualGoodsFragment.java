/*
 * Lists virtual goods in a two-column grid by filling in the settings that BaseGoodsListFragment
 * asks for. Pull-to-refresh is turned off, but the fragment still serves as its own refresh and
 * load-more listener. It reports goods type 2, and initData asks for the first page with
 * getData(true).
 */
package com.cymerio.bbs.pages.integral;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.tracking.PageRoute;
import density.DensityUtils;
import com.cymerio.bbs.R;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 功能 : 虚拟商品
 *
 */
public class VirtualGoodsFragment extends BaseGoodsListFragment {

    /**
     * The goods type code returned by getGoodType; it is fixed at 2 for this fragment.
     */
    private int goodsType = 2;

    @Override
    public void initView(View v) {
        super.initView(v);

        // Pull-to-refresh is disabled, and 20dp of bottom padding is added after the base setup
        // has run.
        getSmartLayout().setEnableRefresh(false);
        getSmartLayout().setPadding(0, 0, 0, DensityUtils.dp2px(20.0F));
    }

    public static VirtualGoodsFragment createFragment() {
        VirtualGoodsFragment fragment = new VirtualGoodsFragment();
        return fragment;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_goods_list;
    }


    @Override
    public PageRoute getTechReportPage() {
        return PageRoute.PAGE_Mail_Virtual;
    }


    @Override
    public void initData() {
        getData(true);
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
    public OnRefreshLoadMoreListener initRefreshAndLoadmoreListener() {
        // The fragment passes itself as the listener, so load-more can still reach it even though
        // refresh is turned off.
        return this;
    }

    @Override
    public void initRecycler(RecyclerView recyclerView) {
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
    }

    @Override
    public int getGoodType() {
        return goodsType;
    }
}
