/*
 * Loads a topic list from the topics.hotlist endpoint and shows it in a full-page RecyclerView.
 * The toolbar's navigation uses the base fragment's action bar click. initData sends a single GET
 * request built from the include and limit fields. Only a successful response creates the adapter
 * and attaches it with a linear layout manager, so the list stays empty when the request fails or
 * the code is not 0.
 */
package com.cymerio.bbs.pages.topic;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.api.WhiteHostManager;
import app.api.ForumApi;
import app.api.ResponseUtils;
import app.net.ResponseCallback;
import app.http.HttpResult;
import toast.ToastUtils;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.leaf.net.response.beans.TopicListData;
import com.leaf.net.response.beans.base.ResponsBean;

import java.util.HashMap;
import java.util.List;

public class TopicListFragment extends IQOOBaseFragment<Void> {

    private List<TopicListData> topicListData;
    private RecyclerView rv_topic_list;
    private TopicListAdapter adapter;
    private int limit;
    private String include;

    public static final TopicListFragment createFragment() {
        TopicListFragment fragment = new TopicListFragment();
        return fragment;
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_topic_list;
    }

    @Override
    public void initView(View rootView) {
        rv_topic_list = (RecyclerView) $(R.id.rv_topic_list);
        Toolbar toolbar = (Toolbar) $(R.id.toolbar);
        toolbar.setNavigationOnClickListener(getActionBarClick());
    }

    @Override
    public void initData() {
        getTopicList();
    }

    @Override
    public Void dealJsonData(String jsonData) {
        return null;
    }

    private void getTopicList() {
        // The fields are copied into locals before the callback is built, so the request uses the
        // values they hold when getTopicList is called.
        String include = this.include;
        int limit = this.limit;
        ResponseCallback<ResponsBean<List<TopicListData>>> callback = new ResponseCallback<ResponsBean<List<TopicListData>>>() {
            @Override
            public void onResult(HttpResult<ResponsBean<List<TopicListData>>> result) {
                if (ResponseUtils.getCode(result.value) == 0) {
                    List<TopicListData> topicListData = ResponseUtils.getData(result.value);
                    TopicListFragment.this.topicListData = topicListData;
                    // Each successful load builds a new adapter and layout manager instead of
                    // updating an existing one; the list is shown with false as the second setData
                    // argument.
                    adapter = new TopicListAdapter();
                    rv_topic_list.setLayoutManager(new LinearLayoutManager(getContext()));
                    rv_topic_list.setAdapter(adapter);
                    adapter.setData(TopicListFragment.this.topicListData, false, null);
                } else {
                    ToastUtils.showErrorMessage(ResponseUtils.getMessage(result.value));
                }
            }

            @Override
            public void onFinish(boolean isSuccess) {
                if (!isSuccess) {
                    ToastUtils.showMessage(R.string.msg_request_failed);
                }
            }
        };
        // Both values go into the parameter map as they stand, and the map is passed with the
        // topics.hotlist name to WhiteHostManager.buildUrl.
        HashMap<String, Object> params = new HashMap<>();
        params.put("include", include);
        params.put("limit", limit);
        ForumApi.sendGetRequest(this, WhiteHostManager.buildUrl("topics.hotlist", params), callback);
    }
}
