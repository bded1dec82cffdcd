/*
 * Shows the public trial products as a paged list, passing 0 as the list type to
 * getTrialProductList. initData and pull-to-refresh fetch page 1 and replace the data, while
 * load-more fetches the page after the current UI data and merges it in. Each successful result is
 * stored with updateUIData and given to the ProductListAdapter, so the stored data becomes the
 * base for the next page number and merge.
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

public class NewProductPublicTrialListTabSubTestFragment extends BaseNewProductPublicTrialListFragment {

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
        return false;
    }

    @Override
    public void onSureSelected(boolean selected, boolean statusChanged) {

    }

    public static NewProductPublicTrialListTabSubTestFragment createFragment() {
        return new NewProductPublicTrialListTabSubTestFragment();
    }

    @Override
    public void initData() {
        requestListData(true);
    }

    private void requestListData(final boolean reset) {
        // This snapshot of the shown data decides the next page number for load-more and is the
        // base for the merge.
        PageListData<NewProductItemInfo> oldData = (PageListData<NewProductItemInfo>) getUIData();
        ForumApi.getTrialProductList(this, 0, reset ? 1 : PageMerger.nextPageNumber(oldData),
                new ResponseCallback<ResponsBean<PageListData<NewProductItemInfo>>>() {
                    @Override
                    public void onResponse(HttpResult<ResponsBean<PageListData<NewProductItemInfo>>> result) {
                        // The indicator stops before the code check, so it ends whatever the
                        // response code. A non-zero code leaves the list unchanged.
                        stopSmart();
                        if (ResponseUtils.getCode(result.value) == 0) {
                            PageListData<NewProductItemInfo> data = ResponseUtils.getData(result.value);
                            if (!reset) {
                                data = PageMerger.mergePageList(oldData, data, false, false);
                            }
                            // The merged or fresh page is stored so the next load-more computes
                            // its page number from it.
                            updateUIData(data);
                            ((ProductListAdapter) getAdapter()).setData(data, true, null);
                            return;
                        }
                    }

                    @Override
                    public void onFailure(HttpResult<ResponsBean<PageListData<NewProductItemInfo>>> result,
                                          boolean connectFailure, boolean userInfoFailure) {
                        stopSmart();
                        super.onFailure(result, connectFailure, userInfoFailure);
                    }
                });
    }

}
