/*
 * Shows a paged list of selected specials with pull-to-refresh and load-more. The initial load and
 * both gestures call getData, which requests one page of "collection.list" with a page number
 * derived from the page list already held. The JSON reply is parsed by hand into a ResponsBean of
 * PageListData. On a zero code, the new page is merged into the earlier page list and stored as
 * the fragment's UI data, and the adapter is handed the new page with the refresh flag.
 */
package com.cymerio.bbs.pages.special;

import app.collection.SelectedSpecialAdapter;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.BaseRefreshRecyclerFragment;
import com.cymerio.bbs.utils.PageMerger;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.SelectedSpecialData;
import com.leaf.net.response.beans.base.ResponsBean;
import com.leaf.net.response.beans.base.SimpleResponse;

import okhttp3.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.tracking.PageRoute;

import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.WhiteHostManager;

import app.http.HttpResult;

import app.text.CollectionUtils;

import app.api.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.net.ResponseCallback;

public class SelectedSpecialFragment extends BaseRefreshRecyclerFragment<PageListData<SelectedSpecialData>, SelectedSpecialData, SelectedSpecialAdapter> implements OnRefreshLoadMoreListener {
    public static final SelectedSpecialFragment createFragment() {
        return new SelectedSpecialFragment();
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_selected_special;
    }

    @Override
    public OnRefreshLoadMoreListener initRefreshAndLoadmoreListener() {
        return this;
    }

    @Override
    public SelectedSpecialAdapter initAdapter() {
        // The adapter gets the fragment's tag and size callbacks before the base class receives
        // it.
        SelectedSpecialAdapter adapter = new SelectedSpecialAdapter();
        adapter.setTagForUICallback(getTagForUICallback());
        adapter.setSizeCallback(getSizeCallback());
        return adapter;
    }

    @Override
    public PageRoute getTechReportPage() {
        return PageRoute.PAGE_Special_Selected_List;
    }

    @Override
    public void initData() {
        // The first load counts as a refresh, so no held page list is used for the page number or
        // the merge.
        getData(true);
    }


    @Override
    public void initView(View rootView) {
        // Base view setup runs first, then the toolbar navigation icon is wired to the base
        // class's action-bar click handler.
        super.initView(rootView);
        ((Toolbar) $(R.id.toolbar)).setNavigationOnClickListener(getActionBarClick());
    }

    private void getData(final boolean isRefresh) {
        // On load-more, the callback captures this snapshot and later uses it as the merge base,
        // so the merge starts from the list as it was when the request was sent.
        final PageListData<SelectedSpecialData> data = isRefresh ? null : getUIData();
        // The page number is derived from the snapshot, so a refresh derives it from a null base.
        int pageNumber = PageMerger.nextPageNumber(data);
        ResponseCallback callback = new ResponseCallback<ResponsBean<PageListData<SelectedSpecialData>>>() {
            @Override
            public final ResponsBean<PageListData<SelectedSpecialData>> parseResponse(Response response) throws JSONException {
                String jsonString;
                try {
                    jsonString = response.body().string();
                } catch (java.io.IOException e) {
                    throw new JSONException(e.toString());
                }
                JSONObject jsonObject = new JSONObject(jsonString);
                // A reply without a "Code" field yields -1 and takes the error branch below.
                int code = jsonObject.optInt("Code", -1);
                ResponsBean<PageListData<SelectedSpecialData>> result;
                // Only code 0 is parsed field by field here; any other code is parsed into a
                // SimpleResponse by JsonUtils and converted with toResponse.
                if(code==0)
                {
                    result = new ResponsBean<>();
                    result.Code = code;
                    result.Message = jsonObject.optString("Message");
                    result.RequestId = jsonObject.optString("RequestId");
                    result.RequestTime = jsonObject.optString("RequestTime");
                    
                    // result.Meta stays unset when the reply has no "Meta" object.
                    JSONObject metaData = jsonObject.optJSONObject("Meta");
                    if(metaData != null)
                    {
                        com.leaf.net.response.beans.base.SimpleResponse.MetaData meta = new com.leaf.net.response.beans.base.SimpleResponse.MetaData();
                        meta.titleActivityApplyFor = metaData.optBoolean("titleActivityApplyFor");
                        meta.unreadCount = metaData.optInt("unreadCount");
                        meta.userThreadCount = metaData.optInt("userThreadCount");
                        meta.follow = metaData.optBoolean("follow");
                        result.Meta = meta;
                    }
                    
                    JSONObject dataObj = jsonObject.optJSONObject("Data");
                    // Without a "Data" object, result.Data stays unset.
                    if(dataObj != null)
                    {
                        PageListData<SelectedSpecialData> pageListData = new PageListData<>();
                        // Missing numeric fields become 0 and missing strings become empty, the
                        // defaults of optInt and optString.
                        pageListData.currentPage = dataObj.optInt("currentPage");
                        pageListData.perPage = dataObj.optInt("perPage");
                        pageListData.firstPageUrl = dataObj.optString("firstPageUrl");
                        pageListData.nextPageUrl = dataObj.optString("nextPageUrl");
                        pageListData.prePageUrl = dataObj.optString("prePageUrl");
                        pageListData.pageLength = dataObj.optInt("pageLength");
                        pageListData.totalCount = dataObj.optInt("totalCount");
                        pageListData.totalPage = dataObj.optInt("totalPage");
                        result.Data = pageListData;
                        
                        JSONArray pageDataary = dataObj.optJSONArray("pageData");
                        // pageData stays unset when the array is absent or empty; "pageData": []
                        // gives a page list with paging fields but no item list.
                        if(pageDataary != null && pageDataary.length()>0)
                        {
                            ArrayList<SelectedSpecialData> specialList = new ArrayList<>();
                            int arraySize = pageDataary.length();
                            for(int i = 0 ; i < arraySize ; i++)
                            {
                                // Entries that are not JSON objects are skipped, so [object, 7,
                                // object] yields two items.
                                JSONObject itemData = pageDataary.optJSONObject(i);
                                if(itemData != null)
                                {
                                    SelectedSpecialData specialData = new SelectedSpecialData();
                                    specialData.id = itemData.optInt("id");
                                    specialData.categoryId = itemData.optInt("categoryId");
                                    specialData.title = itemData.optString("title");
                                    specialData.content = itemData.optString("content");
                                    specialData.sort = itemData.optInt("sort");
                                    specialData.coverimg = itemData.optString("coverimg");
                                    specialData.createdAt = itemData.optString("createdAt");
                                    specialData.updatedAt = itemData.optString("updatedAt");
                                    specialData.coverImg = itemData.optString("coverImg");
                                    // The view, like, post, discussion and author counts are kept
                                    // as text, since optString turns a JSON number into its string
                                    // form; threadCount and shareCount are read as ints.
                                    specialData.viewCount = itemData.optString("viewCount");
                                    specialData.likeCount = itemData.optString("likeCount");
                                    specialData.postCount = itemData.optString("postCount");
                                    specialData.threadCount = itemData.optInt("threadCount");
                                    specialData.shareCount = itemData.optInt("shareCount");
                                    specialData.discussionCount = itemData.optString("discussionCount");
                                    specialData.authorCount = itemData.optString("authorCount");
                                    
                                    JSONObject categoryObj = itemData.optJSONObject("category");
                                    // category and thread are attached only when their objects are
                                    // present, otherwise the fields stay unset.
                                    if(categoryObj != null)
                                    {
                                        SelectedSpecialData.Category category = new SelectedSpecialData.Category();
                                        category.id = categoryObj.optInt("id");
                                        category.title = categoryObj.optString("title");
                                        specialData.category = category;
                                    }
                                    
                                    JSONObject threadObj = itemData.optJSONObject("thread");
                                    if(threadObj != null)
                                    {
                                        SelectedSpecialData.Thread thread = new SelectedSpecialData.Thread();
                                        thread.id = threadObj.optInt("id");
                                        thread.title = threadObj.optString("title");
                                        thread.isEssence = threadObj.optBoolean("isEssence");
                                        specialData.thread = thread;
                                    }
                                    
                                    // entries are either author objects carrying an avatar or plain strings
                                    JSONArray authorsAry = itemData.optJSONArray("authors");
                                    if(authorsAry != null && authorsAry.length()>0)
                                    {
                                        ArrayList<String> authorsList = new ArrayList<>();
                                        int authorSize = authorsAry.length();
                                        for(int aid = 0 ; aid < authorSize ; aid++)
                                        {
                                            // optJSONObject gives null for a non-object entry,
                                            // sending it to the string branch; for example ["u1",
                                            // {"avatar": "a1"}] becomes ["u1", "a1"].
                                            JSONObject authorData = authorsAry.optJSONObject(aid);
                                            String authorStr = authorsAry.optString(aid);
                                            if(authorData != null)
                                            {
                                                String authorJs = authorData.optString("avatar");
                                                if(authorJs != null)
                                                {
                                                    authorsList.add(authorJs);
                                                }
                                            }else if(authorsAry.optString(aid)!=null)
                                            {
                                                authorsList.add(authorStr);
                                            }
                                        }
                                        // authors stays unset when the array is absent or empty.
                                        specialData.authors = authorsList;
                                    }
                                    
                                    specialList.add(specialData);
                                }
                            }
                            pageListData.pageData = specialList;
                        }
                    }
                }else{
                    // The error reply is parsed a second time, from the same string, by JsonUtils.
                    SimpleResponse simpleResponse = JsonUtils.fromJson(jsonString, SimpleResponse.class);
                    result = simpleResponse.toResponse();
                }
                return result;
            }

            @Override
            public final void onDataLoaded(HttpResult<ResponsBean<PageListData<SelectedSpecialData>>> httpResult) {
                // stopSmart runs before the code is checked, so failed replies reach it too.
                stopSmart();
                ResponsBean<PageListData<SelectedSpecialData>> responsBean = httpResult.value;
                // A non-zero code leaves both the UI data and the adapter untouched.
                int code = ResponseUtils.getCode(responsBean);
                if(code == 0)
                {
                    PageListData<SelectedSpecialData> pageListData = ResponseUtils.getData(responsBean);
                    // The merged list becomes the fragment's UI data, so the next load-more
                    // derives its page number from it.
                    PageListData<SelectedSpecialData> merged = PageMerger.mergePageList(data, pageListData, false, false);
                    SelectedSpecialFragment.this.updateUIData(merged);
                    final List<SelectedSpecialData> newList = pageListData == null ? null : pageListData.getPageData();
                    // On load-more the adapter is only handed the new page when it has items, so an
                    // empty load-more leaves the shown list as it is; a refresh always replaces it.
                    if(isRefresh || !CollectionUtils.isEmptyCollection(newList))
                    {
                        // The adapter receives only the new page, not the merged list, with
                        // isRefresh telling it which case this is.
                        SelectedSpecialFragment.this.getAdapter().setData(pageListData, isRefresh, null);
                    }
                }
            }

            @Override
            public final void onRequestFinished(HttpResult<ResponsBean<PageListData<SelectedSpecialData>>> httpResult, boolean isRunning, boolean isSuccess) {
                // The base handling runs first, and stopSmart is called here as well.
                super.onRequestFinished(httpResult, isRunning, isSuccess);
                stopSmart();
            }
        };
        HashMap map = new HashMap<>();
        map.put("page", pageNumber);
        // Every request asks for 20 items on the computed page; WhiteHostManager builds the
        // "collection.list" URL from these query values.
        map.put("perPage", 20);
        ForumApi.sendGetRequest(this,  WhiteHostManager.buildUrl("collection.list", map), callback);
    }

    @Override
    public void onLoadMore(RefreshLayout layout) {
        // Load-more continues from the page list currently held as UI data.
        getData(false);
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        // Refresh starts again from a null base.
        getData(true);
    }
}
