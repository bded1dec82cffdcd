/*
 * Handles the response to an AtUserTab's followed-users request. The tab's refresh and load-more
 * spinners are stopped on both success and error. Only when the response code is 0 is the page
 * handed to the tab's followedAdapter, which is created and attached first if needed. The refresh
 * flag passed at construction decides whether the page replaces the list or is merged onto it.
 */
package app.atuser;

import app.api.ResponseUtils;
import recycler.GroupAdapter;
import app.net.ResponseCallback;
import app.http.HttpResult;

import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.UserOfAt;
import com.leaf.net.response.beans.base.ResponsBean;

public final class AtUserLoadCallback extends ResponseCallback<ResponsBean<PageListData<UserOfAt>>> {
    public final UserSelectFragment.AtUserTab tab;

    public AtUserLoadCallback(UserSelectFragment.AtUserTab atUserTab, boolean refresh) {
        super();
        this.tab = atUserTab;
        this.refresh = refresh;
    }

    public final boolean refresh;

    @Override
    public void onSuccess(HttpResult<ResponsBean<PageListData<UserOfAt>>> result) {
        PageListData<UserOfAt> pageData;
        UserSelectFragment.AtUserTab utab = this.tab;
        // Spinners stop before the code check, so they also stop when the server answers with a
        // non-zero code.
        utab.finishRefresh();
        int code = ResponseUtils.getCode(result.value);
        if (code == 0) {
            pageData = ResponseUtils.getData(result.value);
            GroupAdapter adapter = utab.followedAdapter;
            // With no adapter yet, ensureAdapter creates, wires and attaches followedAdapter, so
            // the setData call after it has a target.
            if (adapter == null) {
                utab.ensureAdapter();
                utab.followedAdapter.setData(pageData, refresh, null);
            } else {
                adapter.setData(pageData, refresh, null);
                // On refresh the followed adapter is set on the recycler again, so it replaces
                // whatever the list was showing, such as search results.
                if (refresh) {
                    utab.ensureAdapter();
                }
            }
        }
    }

    @Override
    public void onError(HttpResult<ResponsBean<PageListData<UserOfAt>>> result, boolean login, boolean network) {
        super.onError(result, login, network);
        this.tab.finishRefresh();
    }

    @Override
    public boolean showLoading() {
        return true;
    }
}
