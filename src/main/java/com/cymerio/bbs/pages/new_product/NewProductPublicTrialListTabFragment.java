/*
 * Hosts a collapsing-header screen with two tab pages of trial product lists, a rule button and a
 * share button. initView wires the toolbars, the collapse height and the click and offset
 * listeners. initData then builds the tab list, hands it to the pager adapter, and prefetches the
 * rule text. TabPagerAdapter turns each tab position into its list fragment and passes the forward
 * page and module down as fragment arguments, while the child listener store exposes the same two
 * values by index. The rule is fetched once, parsed into element groups and cached in mRule, which
 * later clicks reuse to show the dialog.
 */
package com.cymerio.bbs.pages.new_product;

import dialog.DialogLifecycleListener;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.api.ForumApi;
import app.api.ResponseUtils;
import app.api.WhiteHostManager;
import app.click.ClickForwarder;
import app.dialog5.RuleDialog;
import app.fragment.ForwardingFragmentAdapter;
import app.http.HttpResult;
import app.pager.FragmentAdapter;
import app.remind.DialogUtils;
import app.res.AppContext;
import app.store.IndexedStore;
import app.text.FragmentArgs;
import app.tracking.PageRoute;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;
import app.ui.ViewUtils;
import app.ui.WindowUtils;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.BaseCoordinatorTabsFragment;
import com.cymerio.bbs.base.fragment.EmptyFragment;
import com.cymerio.bbs.utils.ShareNewUtils;
import com.leaf.base_app.activity.manager.BaseActionActivity;
import com.leaf.html_parser.IQOOElementGroup;
import com.leaf.html_parser.IQOOHtmlParser;
import com.leaf.net.response.beans.base.ResponsBean;
import com.leaf.net.response.beans.base.SimpleResponse;

import tabs.ImageTabProvider;
import tabs.TabInfo;
import tabs.TabProvider;

import okhttp3.Response;

import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import app.net.ResponseCallback;

import density.DensityUtils;

public class NewProductPublicTrialListTabFragment extends BaseCoordinatorTabsFragment<Object, Fragment, TabInfo, NewProductPublicTrialListTabFragment.TabPagerAdapter> {

    private Toolbar toolbar_light;
    private Toolbar toolbar;
    private View toolbar_dark_mode;
    private View toolbar_light_mode;
    private View l_head_container;
    private CollapsingToolbarLayout l_collap;
    private AppBarLayout app_bar_layout;
    /**
     * Parsed rule content. It stays null until a request returns code 0, and requestPublicTestRule
     * checks it to decide whether a request is still needed.
     */
    private List<IQOOElementGroup> mRule;
    /**
     * Raw rule text as received, set at the same time as mRule.
     */
    private String mRuleStr;
    private View v_rule;
    private View v_share;

    @Override
    public TabProvider<TabInfo> createImageTabProvider() {
        ImageTabProvider<TabInfo> tabProvider = new ImageTabProvider<>(getContext(), getTabInfoList(),
                R.layout.view_tab_provider_layout_right_opts, 15, 0, 0, 0, 0, 20, 20);
        tabProvider.centerTabs = true;
        tabProvider.tabHeight = 40;
        return tabProvider;
    }

    @Override
    public TabPagerAdapter createPagerAdapter() {
        // The adapter uses the child fragment manager, not the activity's manager. Its pages are
        // therefore registered at this fragment's scope.
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        // The adapter gets the same tracking agent, UI callback tag and size callback as this
        // fragment, so the pages it creates report through the host.
        pagerAdapter.trackingInfo = getParentFragmentListenerAgent();
        pagerAdapter.tagForUICallback = getTagForUICallback();
        pagerAdapter.sizeCallback = getSizeCallback();
        return pagerAdapter;
    }

    @Override
    public void onTabDataUpdate(List<TabInfo> mTabDatasStore) {
        // Tab order is fixed: index 0 is the public test list and index 1 the user's own list,
        // matching the positions handled in TabPagerAdapter.createView. Each call appends, so
        // callers must clear the list first.
        mTabDatasStore.add(new TabInfo(AppContext.getString2(R.string.tab_title_new_product_for_public_test), R.color.tab_text_color_state_list_default_new));
        mTabDatasStore.add(new TabInfo(AppContext.getString2(R.string.tab_title_new_product_of_mine), R.color.tab_text_color_state_list_default_new));
    }

    @Override
    public void updatePagerDatasToUI() {
        List<TabInfo> dataList = getTabInfoList();
        // Clearing before refilling keeps repeated calls from doubling the two tabs.
        dataList.clear();
        onTabDataUpdate(dataList);
        getPageAdapter().setData(getTabViewPager(), dataList, 0);
    }

    public static NewProductPublicTrialListTabFragment createFragment() {
        return new NewProductPublicTrialListTabFragment();
    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_coordinator_tabs_new_product_public_test_list;
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        final int statusBarHeight = WindowUtils.getStatusBarHeight(getActivity());

        toolbar_dark_mode = $(R.id.toolbar_dark_mode);
        toolbar = (Toolbar) $(R.id.toolbar);
        toolbar_light_mode = $(R.id.toolbar_light_mode);
        toolbar_light = (Toolbar) $(R.id.toolbar_light);

        ((ViewGroup.MarginLayoutParams) toolbar.getLayoutParams()).topMargin = statusBarHeight;
        ((ViewGroup.MarginLayoutParams) toolbar_light.getLayoutParams()).topMargin = statusBarHeight;
        toolbar.setNavigationOnClickListener(getActionBarClick());
        toolbar_light.setNavigationOnClickListener(getActionBarClick());
        v_rule = $(R.id.v_rule);
        v_share = $(R.id.v_share);

        // The collapse limit is the toolbar strip (42dp plus the status bar) plus 43dp more. At 3x
        // density with a 72px status bar this gives 126 + 72 = 198, then 198 + 129 = 327 px, and
        // the collapsing layout never shrinks below that.
        final int toolbarHeight = DensityUtils.dpToPx(42) + statusBarHeight;
        final int collapseHeight = toolbarHeight + DensityUtils.dpToPx(43);
        app_bar_layout = (AppBarLayout) $(R.id.app_bar_layout);
        l_head_container = $(R.id.l_head_container);
        l_collap = (CollapsingToolbarLayout) $(R.id.l_collap);
        l_collap.setMinimumHeight(collapseHeight);

        // Both buttons share one throttled forwarder, and its listener tells them apart by view
        // identity.
        ViewUtils.setClickListenerClearTag(v_rule, mClick);
        ViewUtils.setClickListenerClearTag(v_share, mClick);
        // The registered page listener has empty callbacks, so tab switches trigger nothing here.
        getTabViewPager().addOnPageChangeListener(new PageChangeListener());
        app_bar_layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            // Cross-fades the dark and light toolbars while the header collapses
            @Override
            public void onOffsetChanged(AppBarLayout layout, int i) {
                float percent = 0.0F;
                int headHeight = l_head_container.getMeasuredHeight();
                // i is the app bar offset: 0 when fully expanded and negative while collapsing.
                // The expanded state is set directly, so it never depends on the ratio below,
                // which has a zero divisor when the header height equals the collapse limit.
                if (i == 0) {
                    toolbar_dark_mode.setAlpha(1.0F);
                    toolbar_light_mode.setAlpha(percent);
                } else {
                    // With a 400px header and a 327px limit, i = -36 gives (400 - 36 - 327) / 73 ≈
                    // 0.51, so both toolbars sit near half opacity. At i = -73 the dark one
                    // reaches 0 and the light one 1. Math.min keeps the ratio at most 1.
                    percent =  Math.min(1, (headHeight + i - collapseHeight) * 1.0F / (headHeight - collapseHeight));
                    toolbar_dark_mode.setAlpha(percent);
                    toolbar_light_mode.setAlpha(1 - percent);
                }
            }
        });
    }

    /**
     * The forwarder is created at construction, but it compares against v_rule and v_share only at
     * click time, after initView has set them.
     */
    private ClickForwarder mClick = new ClickForwarder.ThrottledClickForwarder(
            new ClickForwarder.ThrottledClickListener() {
                @Override
                public void onThrottledClick(View v) {
                    if (v == v_rule) {
                        requestPublicTestRule(true);
                    } else if (v == v_share) {
                        toSharePageOfNewProductPublicTest();
                    }
                }
            }
    );

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the forwarder's delegate so mClick no longer reaches a listener that refers to
        // this fragment's views.
        mClick.delegate = null;
    }

    /**
     * With showAfterResponse false this only fills the cache, and once mRule is set no request is
     * sent again. A call made while a request is still pending sends a second one, because mRule
     * stays null until a code-0 response is parsed.
     */
    private void requestPublicTestRule(final boolean showAfterResponse) {
        if (mRule != null) {
            if (showAfterResponse) {
                showRuleDialog();
            }
            return;
        }
        ResponseCallback handler = new ResponseCallback<ResponsBean<JSONObject>>() {
            @Override
            public Object parseResponse(Response input) throws JSONException {
                ResponsBean<JSONObject> responsBean = (ResponsBean<JSONObject>) super.parseResponse(input);
                int code = ResponseUtils.getCode(responsBean);
                // Only a zero code stores the rule. Any other code leaves mRule null, so the next
                // tap requests it again.
                if (code == 0) {
                    JSONObject jsonObject = ResponseUtils.getData(responsBean);
                    // The "value" field holds the rule text for the settings entry selected by the
                    // key and tag put into the query below.
                    String ruleStr = jsonObject.optString("value");
                    mRuleStr = ruleStr;
                    mRule = IQOOHtmlParser.parseTextGroups(new RuleElementFilter(), ruleStr);
                }
                return responsBean;
            }

            @Override
            public void onResponse(HttpResult result) {
                SimpleResponse response = (SimpleResponse) result.value;
                int code = ResponseUtils.getCode(response);
                switch (code) {
                    // The dialog opens only for code 0, and only when the caller asked for it.
                    case 0:
                        if (showAfterResponse) {
                            showRuleDialog();
                        }
                        break;
                }
            }
        };
        String host = WhiteHostManager.HOST;
        HashMap map = new HashMap<>();
        map.put("key", "trial_product_rule");
        map.put("tag", "rule_desc");
        ForumApi.sendGetRequest(this, WhiteHostManager.buildRequestUrl(3, "settings", map), handler);
    }

    private void showRuleDialog() {
        FragmentActivity host = getActivity();
        RuleDialog dialog = new RuleDialog(host);
        // When the host is a BaseActionActivity, the dialog is wrapped in a lifecycle listener
        // registered with that activity. Other hosts show it without one.
        if (host instanceof BaseActionActivity) {
            BaseActionActivity actionActivity = ((BaseActionActivity) host);
            actionActivity.addLifecycleListener(new DialogLifecycleListener(dialog));
        }
        // The dialog shows the cached groups, so callers reach here only after mRule has been
        // filled.
        dialog.elementGroups = mRule;
        dialog.listener = new RuleDialogCallback();
        DialogUtils.showSafely(dialog);
    }

    @Override
    public void initData() {
        updatePagerDatasToUI();
        // Prefetches the rule without showing it, so a later tap on the rule button can open the
        // dialog straight from mRule.
        requestPublicTestRule(false);
    }

    @Override
    public IndexedStore initFragmentParentListenerForChild() {
        // Children can read but not write through this store: set discards its arguments, and any
        // index other than 5 or 6 reads null.
        return new IndexedStore() {
            @Override
            public void set(int i, Object object) {

            }

            // 5: forward page name, 6: forward page module
            @Override
            public Object get(int i) {
                switch (i) {
                    case 5:
                        return getForwardPageName();
                    case 6:
                        return getForwardPageModule();
                    default:
                        return null;
                }
            }
        };
    }

    @Override
    public PageRoute getTechReportPage() {
        return PageRoute.PAGE_Crowdsourcing_List;
    }

    /**
     * The page-level reporting hooks defer to the base class, while the tab-child hooks below do
     * nothing in this fragment.
     */
    @Override
    public void reportPageLeave_onCreate() {
        super.reportPageLeave_onCreate();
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
    public void reportPage_Browser() {
        super.reportPage_Browser();
    }

    @Override
    public void reportPage_Browser_TabChild_Browser() {

    }

    @Override
    public void reportPage_Switch_TabChild_Switch() {
    }

    private void toSharePageOfNewProductPublicTest() {
        // A tracking record for the share event is created first and handed to the share dialog.
        // ShareCallback supplies the content and option flags.
        TrackRecord reportId = createTechReportPoint(TrackEvent.Event_PostShare);
        ShareNewUtils.showShareDialog(getActivity(), reportId, null, new ShareCallback());
    }

    public static final class TabPagerAdapter extends ForwardingFragmentAdapter {

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Object createView(ViewGroup container, int position) {
            BaseNewProductPublicTrialListFragment fragment;
            // The tab's TabInfo is read from the holder at the same position, so items must
            // already hold the tabs given to setData.
            TabInfo info = (TabInfo) ((FragmentAdapter.FragmentHolder) items.get(position)).key;
            switch (position) {
                case 0:
                    fragment = NewProductPublicTrialListTabSubTestFragment.createFragment();
                    break;
                case 1:
                    fragment = NewProductPublicTrialListTabSubOfMineFragment.createFragment();
                    break;
                // Positions other than 0 and 1 get an EmptyFragment, returned before any title or
                // forward arguments are set.
                default:
                    fragment = null;
                    break;
            }
            if (fragment == null) {
                return EmptyFragment.createFragment();
            } else {
                fragment.setTabTitle(info);
            }
            // Each list page receives the adapter's forward page and module as fragment arguments.
            FragmentArgs.put(fragment, "extra_forward_page", getForwardPage());
            FragmentArgs.put(fragment, "extra_forward_module", getForwardModule());
            return fragment;
        }
    }

}
