/*
 * Handles keyword search results for either tab, through the tab's shared `adapter` rather than
 * its default-list adapter. The spinners always stop first. A response that arrives after the
 * keyword was emptied is ignored. On code 0 the page is given to the search adapter, which is
 * created and attached first if missing.
 */
package app.atuser;

import app.api.ResponseUtils;
import recycler.GroupAdapter;
import app.net.ResponseCallback;
import app.http.HttpResult;
import app.text.StringUtils;

import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.User;
import com.leaf.net.response.beans.base.ResponsBean;

public final class UserLoadCallback extends ResponseCallback<ResponsBean<PageListData<User>>> {
    public final UserSelectFragment.BaseUserTab tab;

    public UserLoadCallback(UserSelectFragment.BaseUserTab baseUserTab, boolean refresh) {
        super();
        this.tab = baseUserTab;
        this.refresh = refresh;
    }

    public final boolean refresh;

    @Override
    public void onSuccess(HttpResult<ResponsBean<PageListData<User>>> result) {
        PageListData<User> pageData;
        UserSelectFragment.BaseUserTab utab = this.tab;
        // Runs before the keyword check, so a dropped response still stops the spinners.
        utab.finishRefresh();
        // results of a search are dropped once the keyword has been cleared
        if (StringUtils.isEmptyString(utab.keyword)) {
            return;
        }
        int code = ResponseUtils.getCode(result.value);
        if (code == 0) {
            pageData = ResponseUtils.getData(result.value);
            GroupAdapter adapter = utab.adapter;
            // bindAdapter creates the search adapter, sets its owner and listener, and attaches
            // it, so the setData call below has a target.
            if (adapter == null) {
                utab.bindAdapter();
                utab.adapter.setData(pageData, refresh, null);
            } else {
                adapter.setData(pageData, refresh, null);
                // On refresh the search adapter is attached again, so new search results replace
                // the followed or recommended list on screen.
                if (refresh) {
                    utab.bindAdapter();
                }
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
