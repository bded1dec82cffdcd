/*
 * Lets the user pick discussion threads for a consultant across six list tabs and a search view,
 * then submits the thread ids to the server. The consultant id comes from the fragment arguments.
 * The picks live in an id-keyed map and an ordered list. Child list fragments read and change them
 * through the IndexedStore built in initFragmentParentListenerForChild, and each change redraws
 * every child adapter and the count button. A non-empty search keyword hides the pager and feeds a
 * lazily created search-result fragment with the current tab's filters. Tapping the search header
 * copies the selection into SelectedDiscussionHolder and opens a search activity for a result.
 */
package com.cymerio.bbs.new_2024.discuss_manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.api.ForumApi;
import app.api.ResponseUtils;
import app.net.ResponseCallback;
import app.click.ClickForwarder;
import app.click.TextWatcherForwarder;
import lifecycle.ActivityUtils;
import bundle.BundleUtils;
import app.dialog3.DiscussionManagerDialog;
import dialog.DialogLifecycleListener;
import ui.pager.ListFragmentPagerAdapter;
import activity.ActivityHelper;
import app.activity.ActivityProvider;
import app.http.HttpResult;
import app.pager.FragmentAdapter;
import app.pager.PagerItemAdapter;
import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;
import app.res.AppContext;
import app.store.IndexedStore;
import tablayout.OnTabClickListener;
import tabs.ImageTabProvider;
import tabs.TabInfo;
import tabs.TabProvider;
import app.text.CollectionUtils;
import app.text.FragmentArgs;
import app.text.StringUtils;
import toast.ToastUtils;
import app.ui.ViewUtils;
import app.ui.WindowUtils;

import com.cymerio.bbs.R;
import com.cymerio.bbs.base.fragment.BaseCoordinatorTabsFragment;
import com.cymerio.bbs.selectors.user.SelectorOfRecommendUserListFragment;
import com.cymerio.bbs.widgets.NewSearchEditHeadView;
import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.base_app.activity.manager.BaseActionActivity;
import com.leaf.base_app.fragment.BaseActionFragment;
import com.leaf.net.response.beans.IListThreadItem;
import com.leaf.net.response.beans.base.SimpleResponse;
import com.leaf.widgets.pager.SafeViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectorOfDiscussionTabFragment extends BaseCoordinatorTabsFragment<Void, SelectorOfRecommendUserListFragment, TabInfo, ListFragmentPagerAdapter>
{
    /**
     * Builds one child list per page position: 1 hot, 2 recommend, 3 essence, 4 mine, 5
     * favorite-mine, and 0 or any other position the all-list. Each child receives the same parent
     * listener, which is how it reads and changes the shared selection.
     */
    public static final class DiscussionTabPagerAdapter extends ListFragmentPagerAdapter
    {
        public final IndexedStore parentListener;

        @Override
        public final Object createView(ViewGroup viewGroup, int position) {
            BaseActionFragment fragment;
            switch (position) {
                case 1:
                    fragment = SelectorOfDiscussionHotItemFragment.createFragment();
                    break;
                case 2:
                    fragment = SelectorOfDiscussionRecommendItemFragment.createFragment();
                    break;
                case 3:
                    fragment = SelectorOfDiscussionEssenceItemFragment.createFragment();
                    break;
                case 4:
                    fragment = SelectorOfDiscussionMinelItemFragment.createFragment();
                    break;
                case 5:
                    fragment = SelectorOfDiscussionFavoriteMinelItemFragment.createFragment();
                    break;
                default:
                    fragment = SelectorOfDiscussionAllItemFragment.createFragment();
                    break;
            }
            fragment.setParentFragmentListener(parentListener);
            return fragment;
        }

        public DiscussionTabPagerAdapter(FragmentManager fragmentManager, IndexedStore parentListener) {
            super(fragmentManager);
            this.parentListener = parentListener;
        }
    }


    private TextView btn_sure;
    private View sub_fragment_container;
    private TextView tv_infos;
    /**
     * Last keyword read from the search box, updated by the text watcher and by updateSearchState.
     */
    private String filter_search;
    private NewSearchEditHeadView view_search_head;
    private int mConsultantId;
    /**
     * Selection keyed by thread id. It blocks duplicates, gives the count shown on the button, and
     * is what children receive from the store's get(1).
     */
    private final Map<Integer, IListThreadItem> mSelectedResults = new HashMap<>();
    /**
     * The same items in selection order, used for the dialog, the order of submitted ids and the
     * hand-off to the search page; addItem and removeItem keep it in step with the map.
     */
    private final List<IListThreadItem> mSelectedList = new ArrayList<>();
    /**
     * Null until the first search with a non-empty keyword creates it.
     */
    private SelectorOfDiscussionItemFragment mSearchResultFragment;
    private View btn_back;
    private View iv_actionbar_bg;
    TextView.OnEditorActionListener listener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
            // Runs a search for actionId 0 (EditorInfo.IME_NULL), 3 (IME_ACTION_SEARCH) or 2
            // (IME_ACTION_GO), but only with a non-null event whose action is 0 (ACTION_DOWN); an
            // IME action sent without a key event returns false.
            if ((actionId == 0 || actionId == 3 || actionId == 2) && event != null && event.getAction() == 0) {
                int position = 0;
                if (getTabViewPager() != null) {
                    position = getTabViewPager().getCurrentItem();
                }
                return updateSearchState(position);
            }
            return false;
        }
    };
    View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View view, int keyCode, KeyEvent event) {
            // Reacts on key-up (action 1) of keycode 84 (KEYCODE_SEARCH) or 66 (KEYCODE_ENTER),
            // searching with the filters of the page currently shown.
            if (event != null && event.getAction() == 1 && (keyCode == 84 || keyCode == 66 || event.getAction() == 2)) {
                int position = 0;
                if (getTabViewPager() != null) {
                    position = getTabViewPager().getCurrentItem();
                }
                return updateSearchState(position);
            }
            return false;
        }
    };
    /**
     * Adds only a non-null item whose thread id is not yet in the map, so a repeat add is a no-op.
     * After a real add it redraws every child list so its check marks update. The count button is
     * left to the caller, set() in the child store.
     */
    private void addItem(IListThreadItem data) {
        if (data == null) {
            return;
        }
        if (!mSelectedResults.containsKey(Integer.valueOf(data.getThreadId()))) {
            mSelectedResults.put(Integer.valueOf(data.getThreadId()), data);
            mSelectedList.add(data);
            updateFragmentsUI();
        }
    }



    /**
     * Stores the consultant id under "consultant_id"; dealArgments reads it back, defaulting to 0
     * when absent.
     */
    public static SelectorOfDiscussionTabFragment createFragment(int consultantId) {
        SelectorOfDiscussionTabFragment fragment = new SelectorOfDiscussionTabFragment();
        FragmentArgs.putInt(consultantId, fragment, "consultant_id");
        return fragment;
    }

    @Override
    public ListFragmentPagerAdapter createPagerAdapter() {
        // Hands the parent listener agent to the adapter so every page fragment it builds shares
        // it.
        return new DiscussionTabPagerAdapter(getChildFragmentManager(), getParentFragmentListenerAgent());
    }
    /**
     * Only an emptied search box acts here: the pager returns, the result container hides, and the
     * result fragment, if created, gets the empty keyword with all six filters false. Non-empty
     * text waits for a search key or a refresh tab click to run updateSearchState.
     */
    private TextWatcherForwarder textWatcherAgent = new TextWatcherForwarder(new TextWatcherForwarder.NoOpTextWatcher() {
        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            filter_search = StringUtils.toStringSafe(text);
            if (StringUtils.isEmptyString(filter_search)) {
                ViewUtils.setVisibilityState(getTabViewPager(), true, false);
                ViewUtils.setVisibilityState(sub_fragment_container, false, false);
                if (mSearchResultFragment != null) {
                    mSearchResultFragment.onSearchResultChanged(filter_search, false, false, false, false, false, false);
                }
            }
        }
    });
    /**
     * One throttled handler for the confirm button, back button, selection summary and search
     * header, chosen by view identity.
     */
    private ClickForwarder.ThrottledClickForwarder mClickAgent = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
        @Override
        public void onThrottledClick(View view) {
            if (view == btn_sure) {
                makeSureDiscussions();
            } else if (view == btn_back) {
                onToolBarClick(view);
            } else if (view == tv_infos) {
                showSelectedDiscussionsDialog();
            } else if (view_search_head != null && view == view_search_head.titleContainer) {
                ArrayList<IListThreadItem> selected = new ArrayList<>();
                if (!CollectionUtils.isEmptyCollection(mSelectedList)) {
                    selected.addAll(mSelectedList);
                }
                ComponentActivity activity = getActivity();
                int consultantId = mConsultantId;
                List<IListThreadItem> selectedList = mSelectedList;
                // Skipped when the activity is gone. The holder gets new collections instead of
                // having the old ones cleared, so anything still holding the previous list or map
                // keeps its old contents.
                if (!ActivityUtils.isInvalid(activity)) {
                    // hand the current selection over to the search page
                    SelectedDiscussionHolder.selectedDiscussions = new ArrayList<>();
                    SelectedDiscussionHolder.selectedDiscussionsById = new HashMap<>();
                    if (CollectionUtils.sizeOf(selectedList) > 0) {
                        int size = CollectionUtils.sizeOf(selectedList);
                        for (int i = 0; i < size; i++) {
                            IListThreadItem item = selectedList.get(i);
                            SelectedDiscussionHolder.selectedDiscussions.add(item);
                            // The map key is the thread id, matching how mSelectedResults is
                            // keyed.
                            SelectedDiscussionHolder.selectedDiscussionsById.put(item.getThreadId(), item);
                        }
                    }
                    Intent intent = new Intent(activity, SelectorOfDiscussionSearchTabActivity.class);
                    intent.putExtra("consultant_id", consultantId);
                    // Started from the activity, so the result returns through the activity's
                    // onActivityResult with request code 11051, not through this fragment.
                    activity.startActivityForResult(intent, 11051);
                }
            }
        }
    });
    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_tab_selector_of_discussion;
    }
    @Override
    public void initView(View v) {
        super.initView(v);
        btn_back = $(R.id.btn_back);
        sub_fragment_container = $(R.id.sub_fragment_container);
        view_search_head = (NewSearchEditHeadView) $(R.id.view_search_head);
        btn_sure = (TextView) $(R.id.btn_sure);
        tv_infos = (TextView) $(R.id.tv_infos);
        iv_actionbar_bg = $(R.id.iv_actionbar_bg);
        // Stretches the action-bar background to cover the status bar too: with a 72 px status bar
        // and a 144 px action-bar dimension, the height becomes 216 px.
        ViewGroup.LayoutParams p = iv_actionbar_bg.getLayoutParams();
        int statusHeight = WindowUtils.getStatusBarHeight(getActivity());
        int actionHeight = AppContext.getResources().getDimensionPixelOffset(R.dimen.iqoo_actionbar_height);
        int totalHeight = statusHeight + actionHeight;
        p.height = totalHeight;
        view_search_head.searchEdit.addTextChangedListener(textWatcherAgent);
        // 3 is EditorInfo.IME_ACTION_SEARCH, so the keyboard shows a search key.
        view_search_head.searchEdit.setImeOptions(3);
        view_search_head.searchEdit.setOnKeyListener(keyListener);
        // The box itself is disabled; searching from this header goes through the click on its
        // title container, which opens the search activity.
        view_search_head.searchEdit.setEnabled(false);
        ViewUtils.setClickListenerClearTag(view_search_head.titleContainer, mClickAgent);
        // Confirm stays disabled until updateBtn sees at least one selected thread.
        ViewUtils.setViewEnabled(btn_sure, false);
        ViewUtils.setClickListenerClearTag(btn_sure, mClickAgent);
        ViewUtils.setClickListenerClearTag(btn_back, mClickAgent);
        ViewUtils.setClickListenerClearTag(tv_infos, mClickAgent);
        updateBtn();
        // A tab click flagged as refresh re-runs the search with that tab's filters.
        getmSmartTabLayout().setOnTabClickListener(new OnTabClickListener() {
            @Override
            public void onTabClick(int position, boolean refresh) {
                if (refresh) {
                    updateSearchState(position);
                }
            }
        });
    }

    /**
     * Shows the current selection in a dialog. Result code 1 submits it like the confirm button.
     * Result code 2 removes the returned item, then refreshes the count button and the dialog's
     * own list so the row disappears.
     */
    private void showSelectedDiscussionsDialog() {
        final FragmentActivity activity = getActivity();
        final ActivityHelper.SizeCallback sizeCallback = getSizeCallback();
        final ActivityProvider.CommentCallback commentCallback = getTagForUICallback();
        final SelectorOfDiscussionTabFragment tabFragment = this;
        DialogListener.SimpleDialogListener<DiscussionManagerDialog, Object> dialogListener = new DialogListener.SimpleDialogListener<DiscussionManagerDialog, Object>() {
            @Override
            public void onResult(BaseDialog dialog, Object object, int resultCode) {
                DiscussionManagerDialog discussionDialog = (DiscussionManagerDialog) dialog;
                switch (resultCode) {
                    case 1: {// 确定
                        tabFragment.makeSureDiscussions();
                        break;
                    }
                    case 2: {// 取消已选中的
                        IListThreadItem item = (IListThreadItem) object;
                        tabFragment.removeItem(item);
                        tabFragment.updateBtn();
                        discussionDialog.updateSelection(tabFragment.mSelectedList);
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        };

        DiscussionManagerDialog discussionDialog = new DiscussionManagerDialog(activity);
        // When the host is a BaseActionActivity, the dialog is registered with it through
        // DialogLifecycleListener so it follows the activity's lifecycle.
        if(activity instanceof  BaseActionActivity) {
            DialogLifecycleListener wrapper = new DialogLifecycleListener(discussionDialog);
            ((BaseActionActivity)activity).addLifecycleListener(wrapper);
        }
        discussionDialog.listener = dialogListener;
        discussionDialog.config = sizeCallback;
        discussionDialog.contextProvider = commentCallback;
        // Seeds the dialog with the live ordered list before showing it.
        discussionDialog.updateSelection(mSelectedList);
        DialogUtils.showSafely(discussionDialog);
    }

    /**
     * Derives the count from the map size. Three picks give the btn_selected_count text formatted
     * with 3 and enable both the summary and confirm; zero picks disable both.
     */
    private void updateBtn() {
        int count;
        if (mSelectedResults == null) {
            count = 0;
        } else {
            count = mSelectedResults.size();
        }
        String showTip = AppContext.getFormattedString(R.string.btn_selected_count, Integer.valueOf(count));
        tv_infos.setText(showTip);
        boolean enabled = count > 0;
        ViewUtils.setViewEnabled(tv_infos, enabled);
        ViewUtils.setViewEnabled(btn_sure, enabled);
    }

    /**
     * Switches between tab pages and search results based on the search box text. A non-empty
     * keyword creates the result fragment once, passes it the keyword plus the current page's six
     * filter flags, and shows its container in place of the pager. An empty keyword restores the
     * pager and clears the result fragment. Returns false only when the pager is missing,
     * otherwise true, so a key or editor event is consumed.
     */
    private boolean updateSearchState(int pagePosition) {
        SafeViewPager tabViewPager = getTabViewPager();
        if (tabViewPager == null) {
            return false;
        }
        String currentKey = StringUtils.toStringSafe(view_search_head.searchEdit.getText());
        filter_search = currentKey;
        if (!StringUtils.isEmptyString(filter_search)) {
            initSearchResultFragment();
            if (mSearchResultFragment != null) {
                FragmentAdapter pageAdapter = getPageAdapter();
                if (pagePosition >= pageAdapter.getCount()) {
                    Fragment pageFragment = (Fragment) ((PagerItemAdapter.FragmentHolder) pageAdapter.getItem(pagePosition)).content;
                    if (pageFragment instanceof BaseSelectorOfDiscussionItemFragment) {
                        SelectorOfDiscussionItemFragment itemFragment = mSearchResultFragment;
                        String keyword = filter_search;
                        boolean isFilterAll = true;
                        boolean isFilterHot = false;
                        boolean isFilteSite = false;
                        boolean isFilterEssence = false;
                        boolean isMine = false;
                        boolean isFavoriteMine = false;
                        itemFragment.onSearchResultChanged(keyword, isFilterAll, isFilterHot, isFilteSite, isFilterEssence, isMine, isFavoriteMine);
                    }
                } else {
                    // In range, the flags come from the page fragment itself, so the search keeps
                    // whatever filter the visible tab applies; a page that is not a
                    // BaseSelectorOfDiscussionItemFragment sends nothing.
                    Fragment pageFragment = (Fragment) ((PagerItemAdapter.FragmentHolder) pageAdapter.getItem(pagePosition)).content;
                    if (pageFragment instanceof BaseSelectorOfDiscussionItemFragment) {
                        BaseSelectorOfDiscussionItemFragment defaultFragment = (BaseSelectorOfDiscussionItemFragment) pageFragment;
                        SelectorOfDiscussionItemFragment itemFragment = mSearchResultFragment;
                        String keyword = filter_search;
                        boolean isFilterAll = defaultFragment.isFilterAll();
                        boolean isFilterHot = defaultFragment.isFilterHot();
                        boolean isFilterSite = defaultFragment.isFilteSite();
                        boolean isFilterEssence = defaultFragment.isFilterEssence();
                        boolean isMine = defaultFragment.isMine();
                        boolean isFavoriteMine = defaultFragment.isFavoriteMine();
                        itemFragment.onSearchResultChanged(keyword, isFilterAll, isFilterHot, isFilterSite, isFilterEssence, isMine, isFavoriteMine);
                    }
                }
            }
            ViewUtils.setVisibilityState(tabViewPager, false, false);
            ViewUtils.setVisibilityState(sub_fragment_container, true, false);
        } else {
            ViewUtils.setVisibilityState(tabViewPager, true, false);
            ViewUtils.setVisibilityState(sub_fragment_container, false, false);
            SelectorOfDiscussionItemFragment itemFragment = mSearchResultFragment;
            if(itemFragment != null)
                itemFragment.onSearchResultChanged(filter_search, false, false, false, false, false, false);
        }
        return true;
    }

    @Override
    public void initData() {
    }
    @Override
    public TabProvider<TabInfo> createImageTabProvider() {
        ImageTabProvider provider = new ImageTabProvider<TabInfo>(13, 5, 5, getContext(), getTabInfoList());
        // 80 is Gravity.BOTTOM.
        provider.layoutGravity = 80;
        return provider;
    }
    @Override
    public void onTabDataUpdate(List<TabInfo> list) {
        // This order must match the position switch in DiscussionTabPagerAdapter.createView (0
        // all, 1 hot, 2 recommend, 3 essence, 4 mine, 5 favorite-mine); changing one without the
        // other puts the wrong list under a tab title.
        list.add(new TabInfo(AppContext.getString(R.string.tab_discussion_all), 0));
        list.add(new TabInfo(AppContext.getString(R.string.tab_discussion_hot), 0));
        list.add(new TabInfo(AppContext.getString(R.string.tab_discussion_recommend), 0));
        list.add(new TabInfo(AppContext.getString(R.string.tab_discussion_essence), 0));
        list.add(new TabInfo(AppContext.getString(R.string.tab_discussion_mine), 0));
        list.add(new TabInfo(AppContext.getString(R.string.tab_discussion_favorite_mine), 0));
    }


    @Override
    public void updatePagerDatasToUI() {
        // Rebuilds the tab list in place, then rebinds the adapter with it, starting on page 0.
        List<TabInfo> tabInfos = getTabInfoList();
        tabInfos.clear();
        onTabDataUpdate(tabInfos);
        getPageAdapter().setData(getTabViewPager(), tabInfos, 0);
    }

    /**
     * Reporting hooks from the base class; they do nothing here.
     */
    @Override
    public void releasePageLeave_TabChild_ReportPoint() {

    }

    @Override
    public void reportPage_Switch_TabChild_Switch() {

    }

    @Override
    public void reportPage_Browser_TabChild_Browser() {

    }

    @Override
    public void reportPageLeave_TabChild_onCreate() {

    }

    @Override
    public void reportPageLeave_TabChild_onReport() {

    }

    @Override
    public IQOOEventReceiver initReceiver() {
        return new IQOOEventReceiver.IQOOEventReceiverIPM() {
            @Override
            public void onEventReceived(Event event) {
                // Event code 30011 finishes the host activity.
                if (event.getCode() == 30011) {
                    ActivityUtils.finishActivity(getActivity());
                }
            }
        };
    }

    @Override
    public IndexedStore initFragmentParentListenerForChild() {
        // Contract with the child lists: get(1) returns the live selection map itself, not a copy,
        // and any other key returns null.
        return new IndexedStore() {
            @Override
            public Object get(int key) {
                if (key != 1) {
                    return null;
                }
                return mSelectedResults;
            }

            @Override
            public void set(int code, Object data) {
                // 10050 adds a selected discussion, 10051 removes one
                if (code == 10050) {
                    if (data == null) {
                        return;
                    }
                    addItem((IListThreadItem) data);
                } else if (code == 10051) {
                    if (data == null) {
                        return;
                    }
                    removeItem((IListThreadItem) data);
                }
                // Runs for every code that reaches here, so even an unknown code refreshes the
                // button; null data returns earlier and skips it.
                updateBtn();
            }
        };
    }

    @Override
    public void dealArgments(Bundle argments) {
        super.dealArgments(argments);
        mConsultantId = BundleUtils.getInt(argments, "consultant_id", 0);
    }

    /**
     * Creates the result fragment once and gives it the forward page and module arguments. It also
     * gets the parent listener agent, the same one the tab pages use, so its rows read and change
     * the same selection. It goes into sub_fragment_container; commit() schedules the transaction
     * rather than running it at once.
     */
    private void initSearchResultFragment() {
        if(mSearchResultFragment == null) {
            mSearchResultFragment = new SelectorOfDiscussionItemFragment();
            FragmentArgs.putArgument(mSearchResultFragment, "extra_forward_page", getForwardPageName());
            FragmentArgs.putArgument(mSearchResultFragment, "extra_forward_module", getForwardPageModule());
            mSearchResultFragment.setParentFragmentListener(getParentFragmentListenerAgent());
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.sub_fragment_container, mSearchResultFragment);
            fragmentTransaction.commit();
        }
    }


    /**
     * Sends the selected thread ids, in selection order, for mConsultantId. Code 0 from the server
     * ends the activity with result -1 (RESULT_OK) and an empty Intent; any other code shows the
     * server's message in a toast and keeps the selection.
     */
    private void makeSureDiscussions() {
        ArrayList<Integer> thread_ids = new ArrayList<>();

        IListThreadItem item;
        for (int i = 0; i < CollectionUtils.sizeOf(mSelectedList); i++) {
            item = mSelectedList.get(i);
            thread_ids.add(Integer.valueOf(item.getThreadId()));
        }
        ForumApi.createCounsellorDiscussions(this, mConsultantId, thread_ids, new ResponseCallback<SimpleResponse>() {
            @Override
            public void onResponse(HttpResult<SimpleResponse> result) {
                if (ResponseUtils.getCode(result.value) == 0) {
                    Activity activity = getActivity();
                    Intent data = new Intent();
                    // The response arrives later, when the fragment may have no live activity; in
                    // that case no result is set.
                    if (ActivityUtils.isInvalid(activity)) {
                        return;
                    }
                    activity.setResult(-1, data);
                    activity.finish();
                } else {
                    ToastUtils.show(ResponseUtils.getMessage(result.value));
                }
            }
        });
    }




    /**
     * Removes by thread id: the instance stored in the map is what gets removed from the list, so
     * a different object with the same id still removes the right entry. Null or unselected items
     * change nothing.
     */
    private void removeItem(IListThreadItem data) {
        if (data == null) {
            return;
        }
        if (mSelectedResults.containsKey(Integer.valueOf(data.getThreadId()))) {
            IListThreadItem value = mSelectedResults.remove(Integer.valueOf(data.getThreadId()));
            mSelectedList.remove(value);
            updateFragmentsUI();
        }
    }

    /**
     * Redraws every child list currently in the child fragment manager, tab pages and the search
     * result alike, so selection marks follow the map.
     */
    private void updateFragmentsUI() {
        List<Fragment> listFragments = getChildFragmentManager().getFragments();
        if (CollectionUtils.isEmptyCollection(listFragments)) {
            return;
        }
        for (Fragment listFragment : listFragments) {
            if (listFragment instanceof BaseSelectorOfDiscussionItemFragment) {
                BaseSelectorOfDiscussionItemFragment itemFragment = (BaseSelectorOfDiscussionItemFragment) listFragment;
                BaseSelectorOfDiscussionItemFragment.ThreadItemAdapter adapter = (BaseSelectorOfDiscussionItemFragment.ThreadItemAdapter) itemFragment.getAdapter();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

}
