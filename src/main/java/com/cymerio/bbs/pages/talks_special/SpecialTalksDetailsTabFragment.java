/*
 * Shows a special-talk detail page: a collapsing header with title, text and cover image, a tab
 * pager with one page per category, and a bottom bar for publishing or replying. initData requests
 * the detail by id. On a code-0 response the data is stored in talksDetails, the header is filled,
 * the adapter receives the details, the pages are rebuilt, the bottom bar is set for the first
 * category, and the pager jumps to the category passed in the arguments. Page switches and child
 * calls to set(10080) rerun updateBottomUI with the current index and that page's sub-tab index.
 * Clicks pass through a throttled forwarder to ClickListener, which reads the fragment's views and
 * data.
 */
package com.cymerio.bbs.pages.talks_special;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import app.fragment.ForwardingFragmentAdapter;
import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.UserManager;
import app.api.WhiteHostManager;
import app.net.ResponseCallback;
import app.click.ClickForwarder;
import app.text.CollectionUtils;
import app.text.FragmentArgs;
import app.text.StringUtils;
import convert.BoolUtils;
import app.http.HttpResult;
import app.pager.FragmentAdapter;
import lifecycle.ActivityUtils;
import bundle.BundleUtils;
import app.thread.dialog.ThreadType;
import app.res.AppContext;
import app.store.IndexedStore;
import tabs.ImageTabProvider;
import tabs.TabInfo;
import tabs.TabProvider;
import app.tracking.PageRoute;
import app.tracking.PageTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;
import app.ui.ViewUtils;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.BaseTabs_FragmentAdapter_Fragment;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.utils.ShareNewUtils;
import com.cymerio.bbs.widgets.ImageOfAvatarView;
import com.leaf.base_app.fragment.BaseActionFragment;
import com.leaf.data_safe_save.sp.SpManager;
import com.leaf.net.response.beans.SpeicalTalksDetails;
import com.leaf.net.response.beans.UserOfMine;
import com.leaf.net.response.beans.base.ResponsBean;

import java.util.HashMap;
import java.util.List;

public class SpecialTalksDetailsTabFragment extends BaseTabs_FragmentAdapter_Fragment<String, Fragment, TabInfo, SpecialTalksDetailsTabFragment.TalksPagerAdapter> {

    /**
     * 获取标签提供者
     */
    @Override
    public TabProvider<TabInfo> createImageTabProvider() {
        ImageTabProvider<TabInfo> tabProvider = new ImageTabProvider<>(getContext(), getTabInfoList(),
                R.layout.view_tab_provider_layout,
                15,
                2,
                4, 15, 8, 10, 10);
        tabProvider.centerTabs = true;
        tabProvider.tabWidth = 40;
        return tabProvider;
    }

    @Override
    public void dealArgments(Bundle arguments) {
        super.dealArgments(arguments);
        // Both ids fall back to 0. An mCategoryId of 0 means no initial jump, because
        // requestSpecialTalks jumps only when it is above 0.
        this.mSpecialTalkId = BundleUtils.getInt(arguments, SPECIAL_TALK_ID, 0);
        this.mCategoryId = BundleUtils.getInt(arguments, CATEGORY_ID, 0);
    }

    //PUBLIC:------------------------------------------------------------------------
    public SpecialTalksDetailsTabItemFragment getCurrentFragment() {
        // The result is the content of the adapter holder at the pager's current index. It is null
        // when there is no adapter, the index lies outside the holder list, or the content is
        // another fragment type.
        TalksPagerAdapter pageAdapter = getPageAdapter();
        List fragments = pageAdapter == null ? null : pageAdapter.items;
        int currentIndex = getCurrentPageIndex();
        Fragment fragment;
        // The assignment inside the condition runs only after both range checks pass, so get() is
        // never reached with a negative or too-large index.
        if (currentIndex >= 0 && CollectionUtils.sizeOf(fragments) > currentIndex
                &&
                ((fragment = (Fragment) ((FragmentAdapter.FragmentHolder) fragments.get(currentIndex)).content) instanceof SpecialTalksDetailsTabItemFragment)) {
            return (SpecialTalksDetailsTabItemFragment) fragment;
        }
        return null;
    }

    @Override
    public void initView(View convertView) {
        super.initView(convertView);
        // Each page change refreshes the bottom bar using the new position and the sub-tab index
        // of the newly current page. Nothing happens when that page is not an item fragment.
        getTabViewPager().addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int pos) {
                SpecialTalksDetailsTabItemFragment tabItemFragment = getCurrentFragment();
                if (tabItemFragment != null) {
                    updateBottomUI(pos, tabItemFragment.getSubTabIndex());
                }
            }
        });
        Toolbar toolbar = (Toolbar) $(R.id.toolbar);
        toolbar.setNavigationOnClickListener(getActionBarClick());
        this.iv_head_bg = (ImageView) $(R.id.iv_head_bg);
        tv_special_talk_title = (TextView) $(R.id.tv_special_talk_title);
        tv_special_talk_count = (TextView) $(R.id.tv_special_talk_count);
        tv_special_talk_info = (TextView) $(R.id.tv_special_talk_info);
        collapsToolbar = (CollapsingToolbarLayout) $(R.id.collapsToolbar);
        this.l_bottom_container = $(R.id.l_bottom_container);
        this.tv_share = (TextView) $(R.id.tv_share);
        this.tv_main = (TextView) $(R.id.tv_main);
        this.iv_avatar = (ImageOfAvatarView) $(R.id.iv_avatar);
        this.l_publish = $(R.id.l_publish);
        this.tv_publish = (TextView) $(R.id.tv_publish);
        this.l_to_send_talks = $(R.id.l_to_send_talks);
        this.iv_avatar_talk = (ImageOfAvatarView) $(R.id.iv_avatar_talk);
        this.iv_avatar.setStrokable(false);
        this.iv_avatar_talk.setStrokable(false);

        // All four views share one forwarder, so ClickListener tells them apart by comparing view
        // identity.
        ViewUtils.setClickListenerClearTag(l_to_send_talks, mClick);
        ViewUtils.setClickListenerClearTag(tv_main, mClick);
        ViewUtils.setClickListenerClearTag(tv_share, mClick);
        ViewUtils.setClickListenerClearTag(l_publish, mClick);
        // The bottom bar stays hidden until updateBottomUI decides its state from loaded category
        // data.
        ViewUtils.setVisibilityState(l_bottom_container, false, false);
        // The avatar URL stays empty when no user is returned, and both avatar views always load
        // the same URL.
        UserManager.requestCurrentUser(false, new UserManager.UserFetchCallback() {
            @Override
            public void onResult(ResponsBean<UserOfMine> or, UserOfMine userOfMine) {
                String avatarUrl = "";
                if (userOfMine != null) {
                    avatarUrl = userOfMine.getAvatarUrl();
                }
                //头像
                ImageLoadUtils.loadAvatar(getActivity(), avatarUrl, iv_avatar_talk);
                ImageLoadUtils.loadAvatar(getActivity(), avatarUrl, iv_avatar);
            }
        });
    }

    /**
     * 销毁操作
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        mClick.delegate = null;
    }

    @Override
    public void onTabDataUpdate(List<TabInfo> tabInfoList) {
        // No tabs are added before the detail response has been stored.
        if (talksDetails == null) {
            return;
        }
        boolean multi = CollectionUtils.sizeOf(talksDetails.categories) > 1;
        List<SpeicalTalksDetails.Category> categories = talksDetails.categories;
        if (!CollectionUtils.isEmptyCollection(categories)) {
            /* 是否多个版块 ?*/
            int size = CollectionUtils.sizeOf(categories);
            // With exactly one category a single tab is added. With more, every category becomes a
            // tab in list order, for example three categories give three tabs titled by their
            // names.
            if (!multi) {
                /*配置1个*/
                size = Math.min(1, size);
            }
            for (int i = 0; i < size; i++) {
                SpeicalTalksDetails.Category category = categories.get(i);
                tabInfoList.add(new TabInfo(category.name, 0));
            }
        }
    }

    private TextView tv_special_talk_count, tv_special_talk_title, tv_special_talk_info, tv_publish;//文本
    TextView tv_share, tv_main;
    private ImageView iv_head_bg;//背景
    private ImageOfAvatarView iv_avatar, iv_avatar_talk;//头像

    private CollapsingToolbarLayout collapsToolbar;

    private View l_bottom_container;//布局
    View l_publish, l_to_send_talks;
    /**
     * A single throttled forwarder wraps a ClickListener bound to this fragment, and every
     * clickable view in initView is routed through it.
     */
    final private ClickForwarder.ThrottledClickForwarder mClick = new ClickForwarder.ThrottledClickForwarder(new ClickListener(this));

    //DATA
    int mSpecialTalkId;//专题主题ID
    /**
     * The category to open first. requestSpecialTalks sets it back to 0 after jumping, so a later
     * response does not jump again.
     */
    private int mCategoryId;//跳转入口
    SpeicalTalksDetails talksDetails;
    /**
     * Reuses the adapter's key string, so createFragment and dealArgments write and read the same
     * argument.
     */
    private static final String SPECIAL_TALK_ID = TalksPagerAdapter.SPECIAL_TALK_ID;
    private static final String CATEGORY_ID = "categoryId";

    /**
     * Share-dialog callback that reports selectable and favourite as true and reportable and
     * editable as false. It builds the share info from the fragment's loaded detail data.
     */
    private static final class ShareCallback implements ShareNewUtils.ShareDialogCallback {
        private final ClickListener listener;

        public ShareCallback(ClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void prepareLinkOption() {

        }

        @Override
        public void refreshOptions() {

        }

        @Override
        public boolean isReportable() {
            return false;
        }

        @Override
        public boolean isEditable() {
            return false;
        }

        @Override
        public boolean isSelectable() {
            return true;
        }

        @Override
        public boolean isFavorite() {
            return true;
        }

        @Override
        public ShareNewUtils.ShareInfo getShareInfo() {
            //-----------------------------------------------------分享信息
            final ShareNewUtils.ShareInfo shareInfo;
            // Uses the response's share block when present, otherwise the page title and cover.
            // Both branches add the topic id and the current user id. This runs only after the
            // share click has checked that talksDetails is non-null.
            SpeicalTalksDetails.Share shareSpenc = listener.fragment.talksDetails.share;//分享信息
            if (shareSpenc == null) {
                shareInfo = ShareNewUtils.ShareInfo.createFromSpecialTalks(listener.fragment.talksDetails.title, listener.fragment.talksDetails.coverUrl, listener.fragment.mSpecialTalkId, SpManager.getUserSettings().getUserId());
            } else {
                shareInfo = ShareNewUtils.ShareInfo.createFromSpecialTalks(shareSpenc.title, shareSpenc.coverUrl, listener.fragment.mSpecialTalkId, SpManager.getUserSettings().getUserId());
            }
            return shareInfo;
        }

        @Override
        public void updateShareInfo(ShareNewUtils.ShareInfo shareInfo, boolean fromTxt) {

        }

        @Override
        public void dismiss() {
        }
    }

    /**
     * Static listener that reaches the fragment through an explicit field and dispatches clicks by
     * which view was tapped.
     */
    private static final class ClickListener extends ClickForwarder.ThrottledClickListener {
        private final SpecialTalksDetailsTabFragment fragment;

        public ClickListener(SpecialTalksDetailsTabFragment fragment) {
            super();
            this.fragment = fragment;
        }

        @Override
        public void onThrottledClick(View v) {
            // Opens a reply dialog on the current page. It uses the same bounds and type checks as
            // getCurrentFragment and does nothing when they fail.
            if (v == fragment.l_to_send_talks) {
                TalksPagerAdapter pageAdapter = fragment.getPageAdapter();
                List fragments = pageAdapter == null ? null : pageAdapter.items;
                int currentIndex = fragment.getCurrentPageIndex();
                Fragment fg;
                if (currentIndex >= 0 && CollectionUtils.sizeOf(fragments) > currentIndex
                        &&
                        ((fg = (Fragment) ((FragmentAdapter.FragmentHolder) fragments.get(currentIndex)).content) instanceof SpecialTalksDetailsTabItemFragment)) {
                    ((SpecialTalksDetailsTabItemFragment) fg).showReplyDialog(null, null, false, null);
                }
            } else if (v == fragment.tv_main) {
                //进入首页
                PageNavigator.openMainPage(fragment.getActivity(), 0, -1, fragment.getTechPageName(), fragment.getPageModule());
            } else if (v == fragment.tv_share) {
                //分享事件
                if (fragment.talksDetails == null) {
                    return;
                }
                // Guarded above, because ShareCallback.getShareInfo reads talksDetails without a
                // null check.
                ShareNewUtils.showShareDialog(fragment.getActivity(), fragment.createTechReportPoint(TrackEvent.Event_PostShare), null, new ShareCallback(this));
            } else if (v == fragment.l_publish) {
                //发布入口
                if (fragment.talksDetails == null) {
                    return;
                }
                // The pager index doubles as the category index because onTabDataUpdate adds tabs
                // in category order. An index past the list, or a null category, opens nothing.
                int currentPosition = fragment.getCurrentPageIndex();
                if (currentPosition < CollectionUtils.sizeOf(fragment.talksDetails.categories)) {
                    SpeicalTalksDetails.Category category = fragment.talksDetails.categories.get(currentPosition);
                    if (category == null) {
                        return;
                    }
                    // Topic and category ids come from the category's thread settings. Each is 0
                    // when category.thread is null, otherwise it is parsed with a default of 0.
                    PageNavigator.openThreadPublishWithDefaults(fragment.getActivity(), ThreadType.TYPE_NORMAL_SUB_MINI, category.id, category.thread != null ? BoolUtils.parseIntOrDefault(category.thread.thread_topic, 0) : 0, category.thread != null ? BoolUtils.parseIntOrDefault(category.thread.thread_category, 0) : 0, false, true, fragment.getTechPageName(), fragment.getPageModule());
                }
            }
        }
    }

    //方法-------------------------------------------------------------------------
    /**
     * 设置UI
     */
    private void updateBottomUI(int currentPosition, int type) {
        // Reads talksDetails directly, so it is meant to run after a successful response. Callers
        // pass the pager index and the current page's sub-tab index as type.
        List<SpeicalTalksDetails.Category> categories = talksDetails.categories;//分类信息
        boolean isEmpty = CollectionUtils.isEmptyCollection(categories);
        if (isEmpty) {
            ViewUtils.setVisibilityState(l_bottom_container, false, false);
            return;
        }
        if (!isEmpty) {
            SpeicalTalksDetails.Category currentCategory = categories.get(currentPosition);//显示按钮名称
            // The button label comes from the category's thread settings. It falls back to a fixed
            // prompt when thread is null or the label is empty.
            String name = currentCategory.thread != null ? currentCategory.thread.thread_botton : "";
            if (StringUtils.isEmptyString(name)) {
                name = "分享你与手机的故事";
            }
            tv_publish.setText(name);
            //-:底部
            boolean isOK = SpeicalTalksDetails.hasThreadOrReply(currentCategory);
            ViewUtils.setVisibilityState(l_bottom_container, isOK, false);
            if (isOK) {
                //:type
                boolean isType = SpeicalTalksDetails.isThreadType(currentCategory, type);
                ViewUtils.setVisibilityState(l_publish, isType, false);
                ViewUtils.setVisibilityState(l_to_send_talks, !isType, false);
            }
        }
    }

    /**
     * [请求接口]
     */
    private void requestSpecialTalks() {
        // The id is captured when the request is sent, and the response handler does not read
        // mSpecialTalkId.
        final int id = mSpecialTalkId;
        final ResponseCallback<ResponsBean<SpeicalTalksDetails>> callback = new ResponseCallback<ResponsBean<SpeicalTalksDetails>>() {
            @Override
            public void onResult(HttpResult<ResponsBean<SpeicalTalksDetails>> or) {
                ResponsBean<SpeicalTalksDetails> response = or.value;
                // Only code 0 is handled; any other code leaves the page as it was.
                if (ResponseUtils.getCode(response) == 0) {
                    final SpeicalTalksDetails data = ResponseUtils.getData(response);
                    talksDetails = data;
                    //-----------------------------------------------------------页面属性
                    if (!ActivityUtils.isActivityFinished(getActivity())) {
                        PageTracker.registerPageProperties(getTechReportPage(), null, talksDetails.title, getClass());
                    }
                    tv_special_talk_title.setText(data.title);
                    tv_special_talk_count.setText(AppContext.getFormattedString(R.string.msg_special_talk_info, "xxxxxx"));
                    tv_special_talk_info.setText(data.content);
                    // The cover is requested resized to width 1080 and then loaded into the header
                    // background.
                    String resizeUrl = WhiteHostManager.buildResizeUrl(data.coverUrl, 1080, 0, true);
                    ImageLoadUtils.loadPlain(getActivity(), resizeUrl, iv_head_bg);
                    //-----------------------------------------------------------切换数据
                    List<SpeicalTalksDetails.Category> categories = talksDetails == null ? null : talksDetails.categories;
                    // The tab strip shows only with two or more categories, the same test
                    // onTabDataUpdate uses to add all categories as tabs.
                    boolean isTabLayout = CollectionUtils.sizeOf(categories) > 1;
                    //是否有多个板块
                    ViewUtils.setVisibilityState(getmSmartTabLayout(), isTabLayout, false);
                    // The adapter needs the details before updatePagerDatasToUI, because
                    // createView looks up each page's category from them.
                    getPageAdapter().details = talksDetails;
                    updatePagerDatasToUI();
                    /* 底部UI */
                    updateBottomUI(0, 0);
                    //----------------------------------------------------------跳转板块
                    ViewPager viewPager = getTabViewPager();
                    // The jump needs tabs, a pager and a passed category id. The last matching
                    // category wins, and with no match the pager goes to 0. For example, category
                    // ids 7 and 9 with mCategoryId 9 select position 1.
                    if (isTabLayout && viewPager != null && mCategoryId > 0) {
                        int mPosition = 0;
                        int size = CollectionUtils.sizeOf(talksDetails.categories);
                        for (int i = 0; i < size; i++) {
                            SpeicalTalksDetails.Category category = categories.get(i);
                            if (category != null && category.id == mCategoryId) {
                                mPosition = i;
                            }
                        }
                        viewPager.setCurrentItem(mPosition);
                        mCategoryId = 0;//重置下
                    }
                }
            }
        };
        //查询数据
        HashMap<String, Object> params = new HashMap<>();
        params.put("id", id);
        // Sends a GET request for special/subject-detail with the topic id in the params map, and
        // the response goes to the callback above.
        ForumApi.sendGetRequest(this, WhiteHostManager.buildUrl(5, "special/subject-detail", params), callback);
    }

    /**
     * 透传工厂【Fragment的静态工厂用法】
     *
     * @param specialTalkId 专题ID
     */
    public static final SpecialTalksDetailsTabFragment createFragment(int specialTalkId, int categoryId) {
        // Both ids are stored as fragment arguments, and dealArgments reads them back under the
        // same keys.
        SpecialTalksDetailsTabFragment fragment = new SpecialTalksDetailsTabFragment();
        FragmentArgs.putInt(specialTalkId, fragment, SPECIAL_TALK_ID);
        FragmentArgs.putInt(categoryId, fragment, CATEGORY_ID);
        return fragment;
    }

    @Override
    public TalksPagerAdapter createPagerAdapter() {
        // Each page the adapter creates gets this parent listener and the topic id read in
        // dealArgments.
        return new TalksPagerAdapter(getChildFragmentManager(), getParentFragmentListenerAgent(), mSpecialTalkId);
    }


    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_coordinator_tabs_speical_talks;
    }

    @Override
    public IndexedStore initFragmentParentListenerForChild() {
        // Child pages call set with 10080 to request a bottom-bar refresh from the current index
        // and the current page's sub-tab index. get always returns null, and every other index is
        // ignored.
        final IndexedStore indexedStore = new IndexedStore() {
            @Override
            public Object get(int index) {
                return null;
            }

            @Override
            public void set(int index, Object data) {
                switch (index) {
                    case 10080:
                        int position = getCurrentPageIndex();
                        int type = getCurrentFragment().getSubTabIndex();
                        updateBottomUI(position, type);
                        break;
                    default:
                        break;
                }
            }
        };
        return indexedStore;
    }

    @Override
    public void initData() {
        requestSpecialTalks();
    }

    @Override
    public PageRoute getTechReportPage() {
        return PageRoute.PAGE_SPECIAL_TALKS;
    }

    @Override
    public void onResume() {
        // The first-resume flag is read before super.onResume runs. On later resumes with loaded
        // data, the page properties are registered again, because the first registration happens
        // in the response handler.
        boolean isFirst = isFirstOnResume();
        super.onResume();
        if (!isFirst) {
            if (talksDetails != null && !ActivityUtils.isActivityFinished(getActivity())) {
                PageTracker.registerPageProperties(getTechReportPage(), null, talksDetails.title, getClass());
            }
        }
    }


    @Override
    public void reportPageLeave_TabChild_onCreate() {
    }

    @Override
    public void reportPageLeave_TabChild_onReport() {
    }

    @Override
    public void releasePageLeave_TabChild_ReportPoint() {
    }

    @Override
    public boolean reportPageLeave_onReported(TrackRecord trackRecord) {
        return super.reportPageLeave_onReported(trackRecord);
    }

    @Override
    public void reportPage_Switch() {

    }

    @Override
    public void reportPage_Switch_TabChild_Switch() {
    }

    @Override
    public void reportPage_Browser_TabChild_Browser() {
    }

    /**
     * Creates one item fragment per index from details.categories and wires each page to the
     * shared parent listener. details is assigned when a successful response arrives.
     */
    public static final class TalksPagerAdapter extends ForwardingFragmentAdapter {
        private static final String SPECIAL_TALK_ID = "specialTalkId";
        public SpeicalTalksDetails details;//主要数据信息
        public final IndexedStore parentListener;
        public final int specialTalkId;

        /**
         * 构造函数
         */
        public TalksPagerAdapter(FragmentManager fm, IndexedStore stor, int specialTalkId) {
            super(fm);
            this.parentListener = stor;
            this.specialTalkId = specialTalkId;
        }

        @Override
        public Object createView(ViewGroup viewGroup, int index) {
            // The category is null while details is unset or when the index has no entry, and that
            // null is passed on to the page factory.
            final SpeicalTalksDetails.Category category = CollectionUtils.getItemOrNull(details == null ? null : details.categories, index);
            BaseActionFragment page = SpecialTalksDetailsTabItemFragment.createFragment(specialTalkId, category);
            page.setParentFragmentListener(parentListener);//监听
            return page;
        }

    }

}
