/*
 * Shows one collection's threads as a paged, pull-to-refresh list, with a collection header above
 * it and a toolbar that fades in as the header scrolls away. The collection id arrives in the
 * fragment arguments: createFragment writes it and dealArgments reads it back. initData, onRefresh
 * and onLoadMore all go through getData, which requests 20 threads per page and merges each
 * response into the SpecialGroupData held as UI data. After each successful load, the merged list
 * feeds the header holder, the toolbar title, page-view tracking and the adapter, whose buildItems
 * turns it into typed rows. The favorite, praise and selection callbacks are empty, so those row
 * actions do nothing on this screen.
 */
package com.cymerio.bbs.pages.special;

import android.os.Bundle;
import android.text.SpannableString;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.api.ForumApi;
import app.api.WhiteHostManager;
import app.api.ResponseUtils;
import bundle.BundleUtils;
import app.net.ResponseCallback;
import com.google.android.material.appbar.AppBarLayout;
import com.cymerio.bbs.R;
import com.cymerio.bbs.live_photo.v1.StringConcat;
import com.cymerio.bbs.new_2024.main.thread.BaseThreadNewListItemsFragment;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.utils.PageMerger;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.utils.UiUtils;
import com.leaf.net.response.beans.Collection;
import com.leaf.net.response.beans.IListThreadItem;
import com.leaf.net.response.beans.MyThreadItemInfo;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.ThreadItemInfo;
import com.leaf.net.response.beans.base.ResponsBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import app.text.CollectionUtils;
import app.text.FragmentArgs;
import app.display.SwipeDismissConfig;
import app.thread.holder.EmptyItemsHolder;
import convert.BoolUtils;
import app.http.HttpResult;
import image.ImageLoader;
import target.ImageViewTarget;
import builder.ElementGroupBuilder;
import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;
import placeholder.PlaceholderHolder;
import viewholder.BaseViewHolder;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import app.res.AppContext;
import app.span.style.StyleSpan;
import statusbar.StatusBarUtils;
import thread.item.holder.ThreadNormalViewHolder;
import toast.ToastUtils;
import app.tracking.ClickEvent;
import app.tracking.PageRoute;
import app.tracking.PageTracker;
import app.tracking.TrackEvent;
import app.tracking.TrackRecord;
import app.ui.ViewUtils;
import app.ui.WindowUtils;
import data.holder.BaseDataHolder;
import data.holder.PageDataHolder;
import ui.holder.BaseFragmentHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SpecialThreadFragment extends BaseThreadNewListItemsFragment<SpecialThreadFragment.SpecialGroupData, SpecialThreadFragment.ThreadListAdapter> {

    /**
     * Collection id read from the "id" argument, or 0 when the argument is absent; every request
     * sends it as the "id" query value.
     */
    private int id;
    private CollectionHeaderHolder headerHolder;
    /**
     * Both toolbars use the same action-bar click handler for navigation; toolbar_action sits
     * inside l_actionbar, whose alpha follows the scroll offset.
     */
    private Toolbar toolbar, toolbar_action;
    private ViewGroup l_actionbar;
    private ViewGroup l_head_container;
    private AppBarLayout app_bar_layout;
    private String sort;
    private TextView action_title;

    public SpecialThreadFragment() {
        this.sort = "DESC";
    }

    @Override
    public ThreadListAdapter initAdapter() {
        final ThreadListAdapter adapter = new ThreadListAdapter();
        // Rows report their clicks and button presses through the agent from
        // getThreadItemCallbackAgent.
        adapter.cardListener = getThreadItemCallbackAgent();
        return adapter;
    }

    @Override
    public void dealArgments(Bundle args) {
        super.dealArgments(args);
        // A missing "id" yields 0, which is then sent as the collection id.
        this.id = BundleUtils.getInt(args, "id", 0);
    }

    private void getData(boolean isFirst) {
        SpecialGroupData dataO = getUIData();
        PageListData oldData = null;
        // On a refresh (isFirst true with data present) oldData stays null, so the merge starts
        // over and the next page number is derived from nothing. On load-more the current list is
        // passed as the base to append to. If dataO is null there is no base to pass.
        if (!isFirst && dataO != null) {
            oldData = dataO.dataHolder.value;
        }
        // Copied into a final local so the anonymous callback can still use the base list when the
        // response returns.
        final PageListData previousData = oldData;
        final int nextPage = PageMerger.nextPageNumber(oldData);
        HashMap<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("page", nextPage);
        map.put("perPage", 20);
        // The URL is built from the "collection.threads.list" key plus id, page and perPage; the
        // callback below handles the response.
        ForumApi.sendGetRequest(this, WhiteHostManager.buildUrl("collection.threads.list", map), new ResponseCallback<ResponsBean<PageListData<ThreadItemInfo>>>() {
                    @Override
                    public void onSuccess(HttpResult<ResponsBean<PageListData<ThreadItemInfo>>> wrapResult) {

                        // stopSmart runs first on success regardless of the response code, and
                        // again in onFailure, so the refresh or load-more state always ends.
                        stopSmart();
                        // Only code 0 counts as success; any other code shows the server message
                        // as a toast and leaves the held data untouched.
                        if (ResponseUtils.getCode(wrapResult.value) == 0) {
                            PageListData<ThreadItemInfo> listDatas = ResponseUtils.getData(wrapResult.value);
                            // isHasData is false both when the data object is missing and when its
                            // page list is empty; for example, a last page with 0 items gives
                            // false.
                            boolean isHasData = !(listDatas == null || CollectionUtils.isEmptyCollection(listDatas.getPageData()));
                            SpecialGroupData dataO = getUIData();
                            PageListData value = PageMerger.mergePageList(previousData, listDatas, false, true);
                            // The merged list is stored in the holder before updateUIData and
                            // tracking run; later getData calls page from this stored value.
                            dataO.dataHolder.value = value;
                            updateUIData(dataO);
                            // Reads the value stored just above, so it must run after the holder
                            // update.
                            reportPage_Browser();
                            if (value != null) {
                                if (headerHolder != null) {
                                    headerHolder.update(value.getCollection());
                                }
                                // Falls back to an empty title when the response carries no
                                // collection.
                                final String title = value.getCollection() == null ? "" : value.getCollection().title;
                                action_title.setText(title);
                            }
                            // On load-more an empty page does not rebuild the adapter, so rows
                            // already on screen stay. A first load or refresh always rebuilds, so
                            // an empty result shows the hint row from buildItems.
                            if (isHasData || previousData == null) {
                                getAdapter().setData(dataO, true, null);
                            }
                            // toggled by whether this page returned any items
                            SmartRefreshLayout layout = getSmartLayout();
                            if (isHasData) {
                                layout.setEnableLoadMore(true);
                            } else {
                                layout.setEnableLoadMore(false);
                            }
                        } else {
                            ToastUtils.show(ResponseUtils.getMessage(wrapResult.value));
                        }
                    }

                    @Override
                    public void onFailure(HttpResult<ResponsBean<PageListData<ThreadItemInfo>>> wrapResult, boolean islast, boolean fromCache) {
                        // Held data is not touched on failure, so rows already shown stay.
                        super.onFailure(wrapResult, islast, fromCache);
                        stopSmart();
                    }
                });
    }

    @Override
    public int specialMode() {
        return 0;
    }

    @Override
    public void initData() {
        getData(true);
    }

    /**
     * Stores id under "id", the key dealArgments reads it back from.
     */
    public final static SpecialThreadFragment createFragment(int id) {
        SpecialThreadFragment fragment = new SpecialThreadFragment();
        FragmentArgs.putInt(id, fragment, "id");
        return fragment;
    }

    @Override
    public void initView(View root) {
        super.initView(root);
        // Keeps the base no-data layout hidden; an empty result shows the type 21 row inside the
        // list instead.
        ViewUtils.setVisibilityState(getNoDataLayout(), false, false);
        toolbar = $(R.id.toolbar);
        l_actionbar = $(R.id.l_actionbar);
        toolbar_action = $(R.id.toolbar_action);
        action_title = $(R.id.action_title);
        l_head_container = $(R.id.l_head_container);
        app_bar_layout = $(R.id.app_bar_layout);
        // The header holder must exist before setTopMarginToStatusbar runs, because that method
        // pads its contentContainer.
        headerHolder = new CollectionHeaderHolder(l_head_container);
        l_head_container.addView(headerHolder.itemView);
        toolbar.setNavigationOnClickListener(getActionBarClick());
        toolbar_action.setNavigationOnClickListener(getActionBarClick());
        setTopMarginToStatusbar();
        app_bar_layout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // offsetMax is how far the header can scroll before the action bar covers it:
                // header height minus 12dp minus the action bar height.
                final int offsetMax = l_head_container.getMeasuredHeight() - SwipeDismissConfig.dpToPxForActivity(12f, getActivity()) - l_actionbar.getMeasuredHeight();
                // For example, an offset of -72 with offsetMax 144 gives alpha = 0.5. alpha is not
                // clamped, so it can go above 1 once scrolling passes offsetMax.
                float alpha = Math.abs(offset) * 1.0f / offsetMax;
                l_actionbar.setAlpha(alpha);
                // Below half opacity, the status bar gets the transparent tint over the header;
                // from 0.5 on, it switches to a solid color to match the action bar.
                if (alpha < 0.5f) {
                    StatusBarUtils.setStatusBarTint(getActivity(), R.color.color_black_traspff, R.color.color_black_traspff);
                } else {
                    StatusBarUtils.setStatusBarColor(getActivity(), R.color.color_dn_white_black, R.color.color_dn_white_black, false);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * This and the next four praise and favorite callbacks are empty, so those actions have no
     * effect from this list.
     */
    @Override
    public void onThreadItemFavorite(BaseFragmentHolder buttonHolder, MyThreadItemInfo item) {

    }

    @Override
    public void onThreadItemPraise(BaseFragmentHolder buttonHolder, ImageView praiseIcon, ImageView circleImageView, MyThreadItemInfo item) {

    }

    @Override
    public void toStartFavoriteAnimal(BaseFragmentHolder buttonHolder, ImageView favoriteIcon, ImageView circleImageView, IListThreadItem item) {

    }

    @Override
    public void toStartFavoriteAnimator(BaseFragmentHolder buttonHolder, ImageView favoriteIcon, ImageView circleImageView, MyThreadItemInfo item) {

    }

    @Override
    public void toStartPraiseAnimator(BaseFragmentHolder buttonHolder, ImageView praiseIcon, ImageView circleImageView, MyThreadItemInfo item) {

    }

    @Override
    public boolean needShowTopCheckShowIndex() {
        return false;
    }

    @Override
    public String noDataText() {
        return "暂无相关帖子";
    }

    @Override
    public String noDataTextMessage() {
        return "";
    }

    @Override
    public boolean needSpecialState() {
        return false;
    }

    /**
     * Pushes content below the status bar: the toolbar gets the inset plus a top margin equal to
     * the status bar height, and the action bar gets the same top padding. The header content gets
     * 52dp plus the status bar height on top and 16dp at the bottom; for example, at density 3
     * with a 72px status bar, the top padding is 156 + 72 = 228px.
     */
    private void setTopMarginToStatusbar() {
        WindowUtils.applyStatusBarInset(toolbar, getActivity());
        int statusBarHeight = WindowUtils.getStatusBarHeight(getActivity());
        l_actionbar.setPadding(0, statusBarHeight, 0, 0);
        ((ViewGroup.MarginLayoutParams) toolbar.getLayoutParams()).topMargin = statusBarHeight;
        headerHolder.contentContainer.setPadding(0, SwipeDismissConfig.dpToPxForActivity(52, getActivity()) + statusBarHeight, 0, SwipeDismissConfig.dpToPxForActivity(16, getActivity()));
    }

    @Override
    public void onBlogItemClick(IListThreadItem data) {
        // Null items are ignored, so no tracking or navigation happens.
        if (data == null) {
            return;
        }
        final SpecialGroupData uiData = getUIData();
        // centerName stays null until a page with a collection has loaded; it serves both as the
        // tracking label and as the tag passed to the thread details page.
        String centerName = null;
        PageListData pageData = uiData != null ? uiData.dataHolder.value : null;
        if (pageData != null && pageData.collection != null)
            centerName = pageData.collection.title;

        final TrackRecord event = createTechReportPoint(TrackEvent.Event_GeneralClick);
        PageTracker.trackButtonClick(event, null, centerName, ClickEvent.Click_List_Of_Thread_Details, null);
        PageNavigator.openThreadDetailsByTag(getActivity(), data.getThreadId(), centerName, "");
    }

    @Override
    public boolean isThreadItemSelected(IListThreadItem data) {
        return false;
    }

    @Override
    public void onThreadItemSelected(IListThreadItem data, boolean isSelected) {

    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Load-more passes false so the held list becomes the base to append to.
        getData(false);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh passes true, so merging restarts without the held list.
        getData(true);
    }

    @Override
    public PageRoute getTechReportPage() {
        return PageRoute.PAGE_Special_Selected_Detail;
    }

    @Override
    public void reportPage_Browser() {
        SpecialGroupData uiData = getUIData();
        // Reports only once a collection has loaded, using its title as the label; it is called
        // after each successful response, so each loaded page reports again.
        if (uiData != null && uiData.dataHolder.value != null && uiData.dataHolder.value.collection != null) {
            final TrackRecord event = createTechReportPoint(TrackEvent.Event_GeneralPageView);
            event.pageClass = SpecialThreadFragment.this.getClass();
            PageTracker.trackPageEvent(event, null, uiData.dataHolder.value.collection.title);
        }
    }

    @Override
    public SpecialGroupData createGroupData() {
        return new SpecialGroupData();
    }

    /**
     * Group data for this list. dataHolder is final, so only its value changes, and each
     * successful response writes the newly merged list into it.
     */
    public static final class SpecialGroupData extends PageDataHolder {

        public final BaseDataHolder.ValueHolder<PageListData<? extends IListThreadItem>> dataHolder;

        public SpecialGroupData() {
            dataHolder = new BaseDataHolder.ValueHolder<>();
        }

    }

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_special_thread;
    }

    @Override
    public String getIQOOPageName() {
        SpecialGroupData dataO = getUIData();
        // If the holder is empty this returns null. It only returns a title once a page has
        // loaded.
        Collection collection = dataO == null || dataO.dataHolder.value == null ? null : dataO.dataHolder.value.collection;
        return collection != null ? collection.title : null;
    }

    public final static class ThreadListAdapter extends app.thread.list4.ThreadListAdapter<SpecialGroupData> {

        @Override
        public final void bindHolder(androidx.recyclerview.widget.RecyclerView.ViewHolder holder0, final int position) {
            BaseViewHolder holder = (BaseViewHolder) holder0;
            final BaseItemViewTypeData data = (ItemViewTypeData) getItem(position);
            holder.sizeCallback = sizeCallback;
            holder.tagForUICallback = tagForUICallback;
            switch (data.itemType) {
                case 11:
                case 12: {
                    super.bindHolder(holder, position);
                    ThreadNormalViewHolder viewHolder = (ThreadNormalViewHolder) holder;
                    viewHolder.floatBgView.setShowOrHideBg(false);
                    break;
                }
                // spacer row above the first page
                case 10: {
                    ((PlaceholderHolder) holder).bind(SwipeDismissConfig.dpToPxForActivity(8, getActivity()), AppContext.getColor2(R.color.color_transparent));
                }
                break;
                // hint row shown when the list came back empty
                case 21:
                    final EmptyItemsHolder holder_empty = (EmptyItemsHolder) holder;
                    holder_empty.iconView.setImageResource(R.mipmap.ic_empty_default);
                    final TextView tvnoData = holder_empty.noDataView;
                    tvnoData.setText("没有更多精选帖子哦~");
                    tvnoData.setTextColor(AppContext.getColor2(R.color.color_gray_a7a9ac));
                    break;
                default:
                    super.bindHolder(holder, position);
                    break;
            }
        }

        @Override
        public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            switch (position) {
                case 10:
                    return new PlaceholderHolder(parent);
                case 21:
                    return new EmptyItemsHolder(parent);
                default:
                    return super.onCreateViewHolder(parent, position);
            }
        }

        @Override
        public final List<BaseItemViewTypeData> buildItems(final SpecialGroupData data) {

            final List<? extends IListThreadItem> pageData = data.dataHolder.value == null ? null : data.dataHolder.value.getPageData();
            final List<BaseItemViewTypeData> datas = new ArrayList<>();
            final boolean isDataNullOrEmpty = CollectionUtils.isEmptyCollection(pageData);
            // getItemCount reads the rows currently in the adapter, before the new rows replace
            // them, so the spacer is added only when nothing is showing yet.
            if (getItemCount() == 0 && !isDataNullOrEmpty) {
                ElementGroupBuilder.addTypedItem(10, datas);
            }
            final int size = CollectionUtils.sizeOf(pageData);
            for (int i = 0; i < size; i++) {
                final IListThreadItem vData = pageData.get(i);
                final int viewType = vData.getCover() != null ? 12 : 11;
                ItemViewTypeData item = new ItemViewTypeData(viewType);
                item.itemData = vData;
                datas.add(item);
            }
            if (isDataNullOrEmpty) {
                ElementGroupBuilder.addTypedItem(21, datas);
            }
            return datas;
        }
    }

    /**
     * Inflates the collection header layout and fills it from a Collection; update returns early
     * on null, so a response without a collection leaves the header as it was.
     */
    public final static class CollectionHeaderHolder extends BaseFragmentHolder {

        public final ImageView coverImage;
        public final ImageView thumbImage;
        public final TextView titleText;
        public final TextView contentText;
        public final TextView threadCountText;
        public final TextView readCountText;
        public final TextView discussCountText;
        public final ViewGroup contentContainer;

        public CollectionHeaderHolder(ViewGroup parent) {
            super(parent, R.layout.view_collection_detail_head);
            coverImage = findView(R.id.iv_cover);
            thumbImage = findView(R.id.iv_thumb);
            titleText = findView(R.id.tv_title);
            contentText = findView(R.id.tv_content);
            threadCountText = findView(R.id.tv_thead_count);
            readCountText = findView(R.id.tv_read_count);
            discussCountText = findView(R.id.tv_disccuss_count);
            contentContainer = findView(R.id.ll_content_container);
        }

        public void update(Collection collection) {
            if (collection == null) {
                return;
            }
            // coverImg is loaded twice: as-is into coverImage, and sized to a 65dp square with a
            // placeholder into thumbImage.
            ImageLoader.load(getContext(), collection.coverImg, new ImageViewTarget(coverImage));
            int size = SwipeDismissConfig.dpToPx(65f);
            ImageLoadUtils.loadWithPlaceholder(getContext(), collection.coverImg, thumbImage, size, size, 4);
            titleText.setText(collection.title);
            contentText.setText(collection.content);
            // Each count is formatted by BoolUtils.formatCount, given a trailing space and
            // inserted into its string resource. The formatted number alone is then passed as the
            // span target, so only it gets styled.
            String threadCount = BoolUtils.formatCount(collection.threadCount);
            createStyleText(threadCountText, AppContext.getFormattedString(R.string.msg_collection_thread_count, StringConcat.concat(threadCount, " ")), threadCount);
            String readCount = BoolUtils.formatCount(collection.viewCount);
            createStyleText(readCountText, AppContext.getFormattedString(R.string.msg_collection_read_count, StringConcat.concat(readCount, " ")), readCount);
            String discussCount = BoolUtils.formatCount(collection.discussionCount);
            createStyleText(discussCountText, AppContext.getFormattedString(R.string.msg_collection_discuss_count, StringConcat.concat(discussCount, " ")), discussCount);
        }

        /**
         * Wraps rawtext in a SpannableString and applies StyleSpan(0, true, false) to the target
         * substring through UiUtils.setSpanAt, searching from index 0.
         */
        private void createStyleText(TextView textView, String rawtext, String target) {
            SpannableString spannable = new SpannableString(rawtext);
            StyleSpan span = new StyleSpan(0, true, false);
            UiUtils.setSpanAt(spannable, rawtext, 0, target, span);
            textView.setText(spannable);
        }

    }

}
