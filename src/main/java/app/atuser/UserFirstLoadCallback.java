/*
 * Handles the response to a UserTab's recommended-users request. The tab's spinners are stopped
 * whatever the outcome. When the response code is 0, the first success creates recommendAdapter,
 * wires its owner and listener, and attaches it to the recycler. Later successes only pass the
 * page to the existing adapter, where the refresh flag picks between replacing and merging.
 */
package app.atuser;

import app.api.ResponseUtils;
import recycler.GroupAdapter;
import app.net.ResponseCallback;
import app.http.HttpResult;

import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.User;
import com.leaf.net.response.beans.base.ResponsBean;

public final class UserFirstLoadCallback extends ResponseCallback<ResponsBean<PageListData<User>>> {
    public final UserSelectFragment.UserTab tab;

    public UserFirstLoadCallback(UserSelectFragment.UserTab userTab, boolean refresh) {
        super();
        this.tab = userTab;
        this.refresh = refresh;
    }

    public final boolean refresh;

    @Override
    public void onSuccess(HttpResult<ResponsBean<PageListData<User>>> result) {
        PageListData<User> pageData;
        UserSelectFragment.UserTab utab = this.tab;
        // This runs before the code check, so the spinners stop even on a non-zero code.
        utab.finishRefresh();
        int code = ResponseUtils.getCode(result.value);
        if (code == 0) {
            pageData = ResponseUtils.getData(result.value);
            GroupAdapter adapter = utab.recommendAdapter;
            // On first success the adapter gets the owner, for checked-state lookup, and
            // recommendSelectionListener, for tap reports, before it is attached and filled.
            if (adapter == null) {
                if (utab.recommendAdapter == null) {
                    utab.recommendAdapter = new UserSelectFragment.UserAdapter();
                }
                utab.recommendAdapter.owner = utab.owner;
                utab.recommendAdapter.selectListener = utab.recommendSelectionListener;
                utab.recyclerView.setAdapter(utab.recommendAdapter);
                utab.recommendAdapter.setData(pageData, refresh, null);
            } else {
                // An existing adapter only receives data and is not set on the recycler again,
                // even on refresh.
                adapter.setData(pageData, refresh, null);
            }
        }
    }

    @Override
    public void onError(HttpResult<ResponsBean<PageListData<User>>> result, boolean login, boolean network) {
        super.onError(result, login, network);
        this.tab.finishRefresh();
    }

    @Override
    public boolean showLoading() {
        return true;
    }
}
