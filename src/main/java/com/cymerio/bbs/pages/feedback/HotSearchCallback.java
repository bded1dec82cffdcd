/*
 * Handles the hot-search keyword response for FeedBackFragment. It stores the data on the
 * fragment, copies each entry's keyword into a list and, when there is at least one, posts a
 * SearchTextRotator on the fragment's handler after four seconds.
 */
package com.cymerio.bbs.pages.feedback;

import com.leaf.net.response.beans.HotSearchListData;
import com.leaf.net.response.beans.base.ResponsBean;

import java.util.ArrayList;

import app.api.ResponseUtils;
import app.net.ResponseCallback;
import app.text.CollectionUtils;
import app.http.HttpResult;

public final class HotSearchCallback extends ResponseCallback<ResponsBean<HotSearchListData>> {

    public final FeedBackFragment fragment;

    public HotSearchCallback(FeedBackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(HttpResult<ResponsBean<HotSearchListData>> response) {
        HotSearchListData result = ResponseUtils.getData(response.body);
        fragment.hotSearchListData = result;
        ArrayList keywords = new ArrayList();
        // An empty or missing list returns before any rotator is posted, so the rotator never
        // takes a modulo by zero.
        if (fragment.hotSearchListData == null || CollectionUtils.isEmptyCollection(fragment.hotSearchListData.list))
            return;
        for (int i = 0; i < fragment.hotSearchListData.list.size(); i++) {
            keywords.add(fragment.hotSearchListData.list.get(i).keyword);
        }
        fragment.handler.postDelayed(new SearchTextRotator(this, keywords), 4000L);

    }
}
