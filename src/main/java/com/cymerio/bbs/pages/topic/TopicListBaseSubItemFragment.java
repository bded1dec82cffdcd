/*
 * Shows one ranked topic list as a tab inside the topic ranking pager. initView builds a
 * RecyclerView backed by a TopicSearchAdapter, initData calls getTopicList, and a successful
 * response fills that adapter. Subclasses choose, through isHot, which list the request asks for
 * and, through getTechReportPage, the route that click tracking reports. The click callback is
 * built in the constructor, so it already exists when initView hands it to the adapter. The tab
 * title arrives through setTabTitle from the pager adapter and also serves as this page's name.
 */
package com.cymerio.bbs.pages.topic;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import adapter.TabItem;
import app.api.ForumApi;
import app.api.ResponseUtils;
import app.net.ResponseCallback;
import app.http.HttpResult;
import recycler.GroupAdapter;
import title.TitleImage;
import toast.ToastUtils;
import app.tracking.ClickEvent;
import app.tracking.PageRoute;
import app.tracking.PageTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.IQOOBaseFragment;
import com.cymerio.bbs.utils.PageNavigator;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.SelectorTopicInfo;
import com.leaf.net.response.beans.base.ResponsBean;

import java.util.List;

public abstract class TopicListBaseSubItemFragment extends IQOOBaseFragment<Void>
        implements TabItem {

    private RecyclerView rv_topic_list;
    private TopicSearchAdapter adapter;

    //tab title
    private TitleImage iTitleImage;

    @Override
    public void onSureSelected(boolean isSureClick, boolean resetTabs) {

    }

    @Override
    public void setTabTitle(TitleImage iTitleImage) {
        this.iTitleImage = iTitleImage;
    }

    private List<SelectorTopicInfo> topicListData;

    @Override
    public String getTabName() {
        // Falls back to an empty string when no title has been set, so getIQOOPageName and the
        // click tracking receive "" rather than a null title.
        return iTitleImage != null ? iTitleImage.getTitle() : "";
    }

    @Override
    public String getIQOOPageName() {
        return getTabName();
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_topic_list_sub_item_fragment;
    }

    @Override
    public void initView(View rootView) {
        rv_topic_list = (RecyclerView) $(R.id.rv_topic_list);
        adapter = new TopicSearchAdapter();
        // callbackAgent was assigned in the constructor, so the adapter gets a ready callback
        // here.
        adapter.listener = callbackAgent;
        adapter.setSizeCallback(getSizeCallback());
        adapter.setTagForUICallback(getTagForUICallback());
        rv_topic_list.setLayoutManager(new LinearLayoutManager(getContext()));
        rv_topic_list.setAdapter(adapter);
    }

    public TopicSearchAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void initData() {
        getTopicList();
    }

    @Override
    public Void dealJsonData(String jsonData) {
        return null;
    }

    private TopicSearchCallback.DelegatingTopicSearchCallback callbackAgent;

    /**
     * The agent is filled before any lifecycle call, so the adapter listener wired in initView
     * always points at the delegate defined below.
     */
    public TopicListBaseSubItemFragment() {
        TopicSearchCallback.DelegatingTopicSearchCallback agent =
                new TopicSearchCallback.DelegatingTopicSearchCallback();
        agent.delegate = new TopicSearchCallback() {

            @Override
            public void onTopicClicked(int position, SelectorTopicInfo topic) {
                // A topic click sends two tracking records under the subclass's report page. The
                // first is a hot topic click carrying the tab title, position and topic, the
                // second a generic item click. It then opens the thread for topic.getTopicId()
                // with this page's name.
                TopicListBaseSubItemFragment fragment = TopicListBaseSubItemFragment.this;
                String tabTitle = fragment != null ? fragment.getTabName() : null;
                //技术上报:话题排行榜-话题列表-话题点击
                PageRoute pageRoute = fragment.getTechReportPage();
                TrackRecord trackRecord = TrackRecord.create(TrackEvent.Event_HotTopicClick, pageRoute);
                PageTracker.trackSelectorTopicClick(trackRecord, tabTitle, position, topic, null);
                //技术上报:话题排行榜-话题列表-点击
                PageTracker.trackButtonClick(TrackRecord.create(TrackEvent.Event_GeneralClick, pageRoute),
                        null, null, ClickEvent.Click_Topic_Item_Topic, null);
                // 话题排行榜-话题列表-话题
                PageNavigator.openTopicThread(fragment.getActivity(), topic.getTopicId(),
                        fragment.getTechPageName(), "");
            }

            @Override
            public boolean shouldShowSearchTip() {
                // The list reuses the search adapter, so the search tip is switched off, the
                // keyword is null and ranking display is turned on.
                return false;
            }

            @Override
            public String getSearchKeyword() {
                return null;
            }

            @Override
            public boolean isRankingEnabled() {
                return true;
            }
        };
        callbackAgent = agent;
    }

    public void getTopicList() {
        boolean isHot = isHot();
        // isHot becomes the first argument: true sends 1 and false sends 0. The other two
        // arguments stay at 1 and 300, and this fragment is passed along with the callback.
        ForumApi.getTopicList(isHot ? 1 : 0, 1, 300, new ResponseCallback<ResponsBean<PageListData<SelectorTopicInfo>>>() {
            @Override
            public void onResult(HttpResult<ResponsBean<PageListData<SelectorTopicInfo>>> result) {
                // A code of 0 counts as success; any other code shows the server's message and
                // leaves the list unchanged.
                if (ResponseUtils.getCode(result.value) == 0) {
                    PageListData<SelectorTopicInfo> pageListData = ResponseUtils.getData(result.value);
                    List<SelectorTopicInfo> topicListData = pageListData.getPageData();
                    setTopicListData(topicListData);
                    // The null check skips the UI update when initView has not created the adapter
                    // yet, but the list has already been stored by setTopicListData.
                    GroupAdapter adapter = getAdapter();
                    if (adapter != null) {
                        adapter.setData(topicListData, true, null);
                    }
                } else {
                    ToastUtils.showErrorMessage(ResponseUtils.getMessage(result.value));
                }
            }

            @Override
            public void onFinish(boolean isSuccess) {
                // A failed request gets a generic toast, separate from the server error message
                // shown in onResult.
                if (!isSuccess) {
                    ToastUtils.showMessage(R.string.msg_request_failed);
                }
            }
        }, this, null);
    }

    /**
     * Chooses which list getTopicList requests; the hot subclass returns true and the new subclass
     * returns false.
     */
    public abstract boolean isHot();

    /**
     * Only stores the list; getTopicList calls this before it pushes the same list into the
     * adapter.
     */
    public void setTopicListData(List<SelectorTopicInfo> topicListData) {
        this.topicListData = topicListData;
    }
}
