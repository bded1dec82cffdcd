/*
 * Shows a user picker with two tabs, friends and recommended users, under a search header. Typed
 * search text is pushed to every list fragment in the pager. Each child fragment reports its
 * current selection back through the IndexedStore built in initFragmentParentListenerForChild, and
 * every report refreshes the confirm button's count and enabled state. Confirming merges both
 * selections into one User list, serializes it to JSON and finishes with it as the result.
 * initView must assign btn_sure before updateBtn runs, because updateBtn writes to the button
 * directly.
 */
package com.cymerio.bbs.selectors.user;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.BaseCoordinatorTabsFragment;
import com.cymerio.bbs.widgets.SearchEditorHeadView;
import com.leaf.base_app.fragment.BaseActionFragment;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.User;
import com.leaf.net.response.beans.UserOfAt;

import app.pager.FragmentAdapter;
import app.click.ClickForwarder;
import app.click.TextWatcherForwarder;
import app.display.SwipeDismissConfig;
import ui.pager.ListFragmentPagerAdapter;
import app.res.AppContext;
import app.store.IndexedStore;
import app.text.CollectionUtils;
import app.text.StringUtils;
import app.ui.ViewUtils;

import tabs.TabInfo;

import lifecycle.ActivityUtils;

import app.api.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @ 页面
 */
public class SelectorOfUserTabFragment extends BaseCoordinatorTabsFragment<PageListData<User>, SelectorOfRecommendUserListFragment, TabInfo, ListFragmentPagerAdapter> {

    // 头部

    private SearchEditorHeadView searchHeadView;
    private TextView btn_sure;
    private List<UserOfAt> selectedUserFriends = new ArrayList<>();
    private List<User> selectedUserRecommends = new ArrayList<>();

    // 事件处理

    /**
     * 搜索验证
     */
    private TextWatcherForwarder textWatcherAgent = new TextWatcherForwarder(new TextWatcherForwarder.NoOpTextWatcher() {
        // Runs on every edit of the search box and sends the full current text to each list
        // fragment, not only to the visible tab.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // 刷新数据
            ListFragmentPagerAdapter pageAdapter = getPageAdapter();
            // The adapter is missing until the pager is built, so edits made before that are not
            // forwarded.
            if (pageAdapter == null) {
                return;
            }

            int adapterCount = pageAdapter.getCount();
            for (int i = 0; i < adapterCount; i++) {
                // Pager items are FragmentHolder wrappers and the fragment sits in their content
                // field. Items of any other fragment type are skipped.
                Object fragment = ((FragmentAdapter.FragmentHolder) pageAdapter.getItem(i)).content;
                if (fragment instanceof SelectorOfMyFriendUserListFragment) {
                    ((SelectorOfMyFriendUserListFragment) fragment).search(StringUtils.toStringSafe(s));
                } else if (fragment instanceof SelectorOfRecommendUserListFragment) {
                    ((SelectorOfRecommendUserListFragment) fragment).search(StringUtils.toStringSafe(s));
                }
            }
        }
    });

    /**
     * 确认回调
     */
    private ClickForwarder.ThrottledClickForwarder mClickAgent = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
        // The forwarder throttles repeated taps, so a quick double tap does not build and return
        // the result twice.
        @Override
        public void onThrottledClick(View v) {
            makeSureUsers();
        }
    });

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_tab_selector_of_user;
    }

    /**
     * The page-report hooks required by the base class are left empty, so this page reports
     * nothing.
     */
    @Override
    public void releasePageLeave_TabChild_ReportPoint() {
    }

    @Override
    public void reportPageLeave_TabChild_onCreate() {
    }

    @Override
    public void reportPageLeave_TabChild_onReport() {
    }

    @Override
    public void reportPage_Browser_TabChild_Browser() {
    }

    @Override
    public void reportPage_Switch_TabChild_Switch() {
    }

    /**
     * Both selection lists start empty, so the first updateBtn call formats the label with 0 and
     * disables the button.
     */
    @Override
    public void initView(View rootView) {
        super.initView(rootView);

        initHeadView();

        // 初始化部分
        // 初始化确认按钮
        btn_sure = (TextView) $(R.id.btn_sure);
        ViewUtils.setClickListenerClearTag(btn_sure, mClickAgent);

        updateBtn();
    }

    @Override
    public void initData() {
    }

    /**
     * Children call set with their whole current selection, so each call replaces that tab's list
     * rather than appending to it. Any other key changes no list but still refreshes the button.
     * get always returns null.
     */
    @Override
    public IndexedStore initFragmentParentListenerForChild() {
        // 选择确认的返回结果获取处理
        return new IndexedStore() {
            @Override
            public void set(int key, Object value) {
                // 更新数据
                if (key == 10030) {
                    // The value must be a List of UserOfAt, because updateBtn unwraps each element
                    // with getUser.
                    selectedUserFriends = (List<UserOfAt>) value;

                } else if (key == 10031) {
                    selectedUserRecommends = (List<User>) value;
                }

                updateBtn();

            }

            @Override
            public Object get(int key) {
                return null;
            }
        };
    }

    /**
     * Clears the tab list, refills it through onTabDataUpdate and passes it to the adapter, so
     * repeated calls never duplicate tabs.
     */
    @Override
    public void updatePagerDatasToUI() {
        List<TabInfo> tabInfoList = getTabInfoList();
        tabInfoList.clear();
        onTabDataUpdate(tabInfoList);

        getPageAdapter().setData(getTabViewPager(), tabInfoList, 0);
    }

    @Override
    public void onTabDataUpdate(List<TabInfo> dst) {
        // The tab order has to match createView in UserTabPagerAdapter: position 0 is the friend
        // list and position 1 is the recommended list.
        dst.add(new TabInfo(AppContext.getString(R.string.tab_title_friend), 0));
        dst.add(new TabInfo(AppContext.getString(R.string.tab_title_recommend), 0));
    }

    /**
     * 初始化头部
     */
    private void initHeadView() {
        // The search header is built in code and placed in the head container with a 28 dp top
        // margin.
        searchHeadView = new SearchEditorHeadView(getContext(), null, 0);
        searchHeadView.searchEdit.addTextChangedListener(textWatcherAgent);
        // 返回设置出来
        searchHeadView.breakView.setOnClickListener(new ClickForwarder.ThrottledClickListener() {
            @Override
            public void onThrottledClick(View v) {
                // Back closes the host activity without setting a result, unlike the confirm path.
                ActivityUtils.finishActivity(getActivity());
            }
        });

        ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = SwipeDismissConfig.dpToPx(28.0f);
        getHeadContainer().addView(searchHeadView, layoutParams);
    }

    /**
     * Counts both selections together without removing duplicates. For example, 2 friends plus 3
     * recommended users gives 5, and the button shows 5 and is enabled. A user picked in both tabs
     * is counted twice.
     */
    private void updateBtn() {
        // 初始确定按钮状态
        List<User> selectedUsers = new ArrayList<>();
        if (!CollectionUtils.isEmptyCollection(selectedUserFriends)) {
            for (UserOfAt userOfAt : selectedUserFriends) {
                selectedUsers.add(userOfAt.getUser());
            }
        }

        if (!CollectionUtils.isEmptyCollection(selectedUserRecommends)) {
            selectedUsers.addAll(selectedUserRecommends);
        }

        int sizeOf = CollectionUtils.sizeOf(selectedUsers);

        // 初始化确认按钮状态
        btn_sure.setText(AppContext.getFormattedString(R.string.btn_at_count, sizeOf));
        btn_sure.setEnabled(sizeOf > 0);
    }

    private void makeSureUsers() {
        // Returns without a result if the fragment is no longer in a usable state when the
        // throttled click arrives.
        if (ActivityUtils.isFragmentInvalid(this)) {
            return;
        }

        // Builds the same merged list as updateBtn, with friends first and recommended users after
        // them.
        List<User> selectedUsers = new ArrayList<>();
        if (!CollectionUtils.isEmptyCollection(selectedUserFriends)) {
            for (UserOfAt userOfAt : selectedUserFriends) {
                selectedUsers.add(userOfAt.getUser());
            }
        }

        if (!CollectionUtils.isEmptyCollection(selectedUserRecommends)) {
            selectedUsers.addAll(selectedUserRecommends);
        }

        String usersJson = JsonUtils.toJson(selectedUsers, false);
        Intent data = new Intent();
        data.putExtra("extra_result_users", usersJson);

        // The caller reads the JSON string from the extra_result_users extra of the intent
        // returned with result code 11011.
        finish(11011, data);
    }

    @Override
    public ListFragmentPagerAdapter createPagerAdapter() {
        return new UserTabPagerAdapter(getChildFragmentManager(), getParentFragmentListenerAgent());
    }

    /**
     * Creates a fresh list fragment for each position and gives it the parent's IndexedStore, so
     * selections flow back to set. Position 0 gets the friend list and every other position gets
     * the recommended list.
     */
    public static final class UserTabPagerAdapter extends ListFragmentPagerAdapter {
        public final IndexedStore parentListener;

        public UserTabPagerAdapter(FragmentManager fm, IndexedStore parentListener) {
            super(fm);
            this.parentListener = parentListener;
        }

        @Override
        public Object createView(ViewGroup container, int position) {
            BaseActionFragment fragment;
            if (position == 0) {
                fragment = new SelectorOfMyFriendUserListFragment();

            } else {
                fragment = new SelectorOfRecommendUserListFragment();
            }

            fragment.setParentFragmentListener(parentListener);
            return fragment;
        }
    }
}
