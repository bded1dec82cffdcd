/*
 * Shows the current user's own trial products as a paged list inside the trial tab screen.
 * initData and pull-to-refresh load page 1 and replace the list. Load-more requests the page after
 * the data now shown and merges it into that data before handing it to the ProductListAdapter.
 * Requests pass 1 as the list type to getTrialProductList, where the public list passes 0.
 */
package com.cymerio.bbs.pages.new_product;

import com.cymerio.bbs.utils.PageMerger;
import com.leaf.net.response.beans.NewProductItemInfo;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.base.ResponsBean;

import app.api.ForumApi;
import app.api.ResponseUtils;
import app.http.HttpResult;
import app.product.ProductListAdapter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import app.net.ResponseCallback;

public class NewProductPublicTrialListTabSubOfMineFragment extends BaseNewProductPublicTrialListFragment {

    @Override
    public OnRefreshLoadMoreListener initRefreshAndLoadmoreListener() {
        return new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                requestListData(true);
            }

            @Override
            public void onLoadMore(RefreshLayout layout) {
                requestListData(false);
            }
        };
    }

    @Override
    public boolean isMineMode() {
        return true;
    }

    public static NewProductPublicTrialListTabSubOfMineFragment createFragment() {
        return new NewProductPublicTrialListTabSubOfMineFragment();
    }

    @Override
    public void initData() {
        requestListData(true);
    }

    private void requestListData(final boolean reset) {
        // The shown data is captured when the request is made, so a later merge appends to what
        // was on screen at that moment.
        PageListData<NewProductItemInfo> oldData = (PageListData<NewProductItemInfo>) getUIData();
        ForumApi.getTrialProductList(this, 1, reset ? 1 : PageMerger.nextPageNumber(oldData),
                new ResponseCallback<ResponsBean<PageListData<NewProductItemInfo>>>() {
                    @Override
                    public void onResponse(HttpResult<ResponsBean<PageListData<NewProductItemInfo>>> result) {
                        // The refresh or load-more indicator stops before the code check, so it
                        // ends on both success and error codes. A non-zero code leaves the list as
                        // it was.
                        stopSmart();
                        if (ResponseUtils.getCode(result.value) == 0) {
                            PageListData<NewProductItemInfo> data = ResponseUtils.getData(result.value);
                            if (!reset) {
                                data = PageMerger.mergePageList(oldData, data, false, false);
                            }
                            ((ProductListAdapter) getAdapter()).setData(data, true, null);
                            return;
                        }
                    }

                    @Override
                    public void onFailure(HttpResult<ResponsBean<PageListData<NewProductItemInfo>>> result,
                                          boolean connectFailure, boolean userInfoFailure) {
                        super.onFailure(result, connectFailure, userInfoFailure);
                        // On failure the base handling runs first, and then the indicator stops.
                        stopSmart();
                    }
                });
    }

    @Override
    public void onSureSelected(boolean selected, boolean statusChanged) {

    }

}
