/*
 * Full-screen dialog that lets the user pick one topic from a paged, searchable list and reports
 * the choice to the dialog listener. The constructor inflates the layout and wires refresh,
 * load-more, search text, clicks and row selection to the dialog's own methods. loadTopics fetches
 * a page, merges it into pageListData and pushes the merged list into TopicAdapter, which filters
 * it by searchText and builds the rows. The selection lives in TopicAdapter.selectedTopic together
 * with each topic's C_selected flag. Row clicks reach it through TopicViewHolder's callback, and
 * selectedTopicId preselects a topic both on showWithSelected and after each successful load.
 */
package app.topicselector;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.PageMerger;
import com.cymerio.bbs.widgets.IqooSmartRefreshLayout;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.SelectorTopicInfo;
import com.leaf.net.response.beans.base.ResponsBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import adapter.SimpleAdapter;
import delegate.AdapterDelegate;
import app.api.ForumApi;
import app.api.ResponseUtils;
import convert.BoolUtils;
import app.net.ResponseCallback;
import app.click.ClickForwarder;
import app.click.TextWatcherForwarder;
import compat.CutoutCompat;
import app.display.SwipeDismissConfig;
import app.thread.holder.EmptyItemsHolder;
import app.http.HttpResult;
import app.item.model.ItemViewTypeData;
import ui.holder.BaseFragmentHolder;
import builder.ElementGroupBuilder;
import placeholder.PlaceholderHolder;
import dormedor.RefreshLoadForwarder;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import app.remind.BaseDialog;
import app.remind.DialogListener;
import app.remind.DialogUtils;
import app.res.AppContext;
import ui.selector.SelectListener;
import message.ui.WindowStyleCallback;
import app.text.CollectionUtils;
import app.text.StringUtils;
import app.ui.ViewUtils;
import viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public final class TopicSelectorDialog extends BaseDialog<TopicSelectorDialog, SelectorTopicInfo> {
    public EditText edtSearch;
    public TextView tvCancel;
    public TextView tvSure;
    public RecyclerView rcyTopic;
    public TopicAdapter topicAdapter;
    public View llBottomButtons;
    public TextView tvCancelSmall;
    public TextView tvSureSmall;
    public View llBottomButtonsSmall;
    public View llBottomButtonsDefault;
    public View ivTextDel;
    /**
     * Every page loaded so far, merged into one list. It stays null until the first successful
     * response, and show() uses that null to decide whether to fetch.
     */
    public PageListData<SelectorTopicInfo> pageListData;
    public final TextWatcherForwarder textWatcher;
    public IqooSmartRefreshLayout refreshLayout;
    public final RefreshLoadForwarder refreshForwarder;
    public final SelectListener.SelectListenerHolder<SelectorTopicInfo> selectListenerHolder;
    /**
     * Topic id to preselect. Only values above zero are searched for, both here and in the load
     * callback.
     */
    public int selectedTopicId;

    public TopicSelectorDialog(FragmentActivity activity) {
        super(activity);
        RefreshLoadForwarder refreshForwarder = new RefreshLoadForwarder();
        // Pull-to-refresh passes true, so loading starts again from no previous data. Load-more
        // passes false and continues after the pages already merged.
        refreshForwarder.delegate = new OnRefreshLoadMoreListener() {
            @Override
            public final void onLoadMore(RefreshLayout refreshLayoutApi) {
                TopicSelectorDialog.this.loadTopics(false);
            }

            @Override
            public final void onRefresh(RefreshLayout refreshLayoutApi) {
                TopicSelectorDialog.this.loadTopics(true);
            }
        };
        this.refreshForwarder = refreshForwarder;
        // One listener serves both button rows and the clear icon. Confirm does not dismiss the
        // dialog: it only hands the listener the adapter's current selection, which may be null
        // when nothing is picked.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public final void onClick(View view) {
                TopicSelectorDialog topicSelectorDialog = TopicSelectorDialog.this;
                if (view == topicSelectorDialog.tvCancel || view == topicSelectorDialog.tvCancelSmall) {
                    DialogUtils.dismissSafely(topicSelectorDialog);
                } else if (view == topicSelectorDialog.tvSure || view == topicSelectorDialog.tvSureSmall) {
                    DialogListener<TopicSelectorDialog, SelectorTopicInfo> dialogListener = topicSelectorDialog.listener;
                    if (dialogListener != null) {
                        TopicAdapter topicAdapter = topicSelectorDialog.topicAdapter;
                        dialogListener.onResult(topicSelectorDialog, topicAdapter != null ? topicAdapter.selectedTopic : null, 0);
                    }
                } else if (view == topicSelectorDialog.ivTextDel) {
                    // Clearing the field fires textWatcher, which drops the filter and hides this
                    // icon.
                    topicSelectorDialog.edtSearch.setText("");
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        };
        SelectListener.SelectListenerHolder<SelectorTopicInfo> selectListenerHolder = new SelectListener.SelectListenerHolder<>();
        // Row toggles from TopicViewHolder arrive here through selectListenerHolder and are
        // applied by the adapter's single-selection logic.
        selectListenerHolder.listener = new SelectListener<SelectorTopicInfo>() {
            @Override
            public final void onSelect(SelectorTopicInfo selectorTopicInfo, boolean selected) {
                TopicAdapter topicAdapter = TopicSelectorDialog.this.topicAdapter;
                if (topicAdapter != null) {
                    topicAdapter.selectTopic(selectorTopicInfo, selected);
                }
            }
        };
        this.selectListenerHolder = selectListenerHolder;
        this.textWatcher = new TextWatcherForwarder(new TextWatcherForwarder.NoOpTextWatcher() {
            @Override
            public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                TopicSelectorDialog topicSelectorDialog = TopicSelectorDialog.this;
                TopicAdapter topicAdapter = topicSelectorDialog.topicAdapter;
                if (topicAdapter != null) {
                    topicAdapter.searchText = StringUtils.toSafeString(charSequence);
                    // Hands the adapter its own list back with replace set, so onDataSet keeps the
                    // same data and the rows are rebuilt against the new searchText without any
                    // merging.
                    topicAdapter.setData(topicAdapter.pageListData, true, null);
                }
                // The clear icon is visible only while the search field holds text.
                ViewUtils.setVisibilityState(topicSelectorDialog.ivTextDel, !StringUtils.isEmpty(charSequence), false);
            }
        });
        // Window features must be requested before setContentView adds the content.
        requestWindowFeature(1);
        setContentView(R.layout.dialog_selector_of_topic);
        Window window = getWindow();
        // MATCH_PARENT in both directions makes the dialog cover the whole screen.
        window.setLayout(-1, -1);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.y = SwipeDismissConfig.dpToPx(16.0f);
        // Display cutout attributes exist only from API 28, so older devices skip this step.
        if (Build.VERSION.SDK_INT >= 28) {
            CutoutCompat.setCutoutMode(attributes);
        }
        WindowStyleCallback.applyWindowStyle(window, attributes, 256, 0, Integer.MIN_VALUE);
        window.setStatusBarColor(0);
        window.setSoftInputMode(3);
        this.edtSearch = findViewById(R.id.edt_search);
        this.tvCancel = findViewById(R.id.tv_cancle);
        this.tvSure = findViewById(R.id.tv_sure);
        this.rcyTopic = findViewById(R.id.rcy_topic);
        this.llBottomButtons = findViewById(R.id.ll_bottom_buttons);
        this.llBottomButtonsSmall = findViewById(R.id.ll_bottom_buttons_small);
        this.tvCancelSmall = findViewById(R.id.tv_cancle_small);
        this.tvSureSmall = findViewById(R.id.tv_sure_small);
        this.llBottomButtonsDefault = findViewById(R.id.ll_bottom_buttons_default);
        this.ivTextDel = findViewById(R.id.iv_text_del);
        // Refresh and load-more both start enabled. Refresh is turned off after the first
        // successful load.
        IqooSmartRefreshLayout iqooRefreshLayout = findViewById(R.id.refresh_layout);
        this.refreshLayout = iqooRefreshLayout;
        iqooRefreshLayout.setEnableRefresh(true);
        iqooRefreshLayout.setEnableLoadMore(true);
        this.rcyTopic.setLayoutManager(new LinearLayoutManager(getContext(), 1, false));
        TopicAdapter topicAdapter = new TopicAdapter();
        this.topicAdapter = topicAdapter;
        // Binding gives this holder to every TopicViewHolder, so row clicks end in selectTopic.
        topicAdapter.selectionCallback = this.selectListenerHolder;
        this.rcyTopic.setAdapter(topicAdapter);
        this.edtSearch.addTextChangedListener(this.textWatcher);
        this.refreshLayout.setOnRefreshLoadMoreListener(this.refreshForwarder);
        ViewUtils.setClickListenerClearTag(this.tvCancel, clickListener);
        ViewUtils.setClickListenerClearTag(this.tvCancelSmall, clickListener);
        ViewUtils.setClickListenerClearTag(this.tvSure, clickListener);
        ViewUtils.setClickListenerClearTag(this.tvSureSmall, clickListener);
        ViewUtils.setClickListenerClearTag(this.ivTextDel, clickListener);
        // Re-evaluates after every layout of the button bar, for example when the keyboard opens,
        // and the call below starts with the default buttons.
        this.llBottomButtons.addOnLayoutChangeListener(new LayoutChangeListener(this, activity));
        showSmallButtons(false);
    }

    @Override
    public final void show() {
        super.show();
        // Only the first show fetches data. Later shows of the same dialog reuse the loaded pages
        // and selection.
        if (this.pageListData == null) {
            loadTopics(true);
        }
    }

    public final void loadTopics(boolean refresh) {
        PageListData<SelectorTopicInfo> pageListData;
        if (refresh) {
            pageListData = null;
        } else {
            pageListData = this.pageListData;
        }
        // The merge uses this snapshot from request time, not the field's value when the response
        // arrives. After a refresh, the snapshot is null, so earlier pages are not part of the
        // merge input.
        final PageListData<SelectorTopicInfo> previousData = pageListData;
        int nextPageNumber = PageMerger.nextPageNumber(pageListData);
        ResponseCallback<ResponsBean<PageListData<SelectorTopicInfo>>> callback = new ResponseCallback<ResponsBean<PageListData<SelectorTopicInfo>>>() {
            @Override
            public final void onFinish(HttpResult<ResponsBean<PageListData<SelectorTopicInfo>>> result, boolean timeout, boolean connectError) {
                // Runs for every outcome, including timeouts and connection errors, so neither
                // spinner is left running.
                super.onFinish(result, timeout, connectError);
                TopicSelectorDialog topicSelectorDialog = TopicSelectorDialog.this;
                SmartRefreshLayout smartRefreshLayout = topicSelectorDialog.refreshLayout;
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh();
                    topicSelectorDialog.refreshLayout.finishLoadMore();
                }
            }

            @Override
            public final void onSuccess(HttpResult<ResponsBean<PageListData<SelectorTopicInfo>>> result) {
                TopicSelectorDialog topicSelectorDialog = TopicSelectorDialog.this;
                SmartRefreshLayout smartRefreshLayout = topicSelectorDialog.refreshLayout;
                if (smartRefreshLayout != null) {
                    smartRefreshLayout.finishRefresh();
                    topicSelectorDialog.refreshLayout.finishLoadMore();
                }
                // Only responses with code 0 are applied. Any other code leaves the list and
                // selection untouched.
                if (ResponseUtils.getCode(result.value) == 0) {
                    // After the first page arrives, only load-more stays available.
                    topicSelectorDialog.refreshLayout.setEnableRefresh(false);
                    PageListData data = ResponseUtils.getData(result.value);
                    // Preselect the requested topic if nothing is selected yet
                    if (topicSelectorDialog.topicAdapter.selectedTopic == null && topicSelectorDialog.selectedTopicId > 0 && data != null && !CollectionUtils.isEmptyCollection(data.pageData)) {
                        int sizeOf = CollectionUtils.sizeOf(data.pageData);
                        for (int i = 0; i < sizeOf; i++) {
                            SelectorTopicInfo selectorTopicInfo = (SelectorTopicInfo) data.pageData.get(i);
                            if (selectorTopicInfo != null && selectorTopicInfo.topicId == topicSelectorDialog.selectedTopicId) {
                                topicSelectorDialog.topicAdapter.selectTopic(selectorTopicInfo, true);
                                break;
                            }
                        }
                    }
                    // The merged list is stored on the dialog and also given to the adapter with
                    // replace set, so both hold the same list.
                    PageListData merged = topicSelectorDialog.pageListData = PageMerger.mergePageList(previousData, data, false, false);
                    topicSelectorDialog.topicAdapter.setData(merged, true, null);
                }
            }

            @Override
            public final boolean isQuiet() {
                return true;
            }
        };
        ForumApi.getTopicList(0, nextPageNumber, 300, callback, this, null);
    }

    /**
     * Exactly one of the two button rows is visible at a time.
     */
    public final void showSmallButtons(boolean small) {
        ViewUtils.setVisibilityState(this.llBottomButtonsSmall, small, false);
        ViewUtils.setVisibilityState(this.llBottomButtonsDefault, !small, false);
    }

    /**
     * Records the id for later loads, then selects the matching topic among the pages already
     * loaded, or clears the old selection when there is no match. For example, if topic 5 was
     * chosen and this is called with 7, which is not loaded, topic 5 is deselected. Topic 7 can
     * then only be preselected when a later load brings it in, because show() skips fetching once
     * data exists.
     */
    public final void showWithSelected(int topicId) {
        this.selectedTopicId = topicId;
        SelectorTopicInfo selectorTopicInfo = this.topicAdapter.selectedTopic;
        PageListData<SelectorTopicInfo> pageListData = this.pageListData;
        SelectorTopicInfo match = null;
        // A missing list or an id of zero or less skips the search, so any old selection is
        // cleared.
        if (!(pageListData == null || topicId <= 0)) {
            List<SelectorTopicInfo> pageData = pageListData.getPageData();
            int sizeOf = CollectionUtils.sizeOf(pageData);
            for (int i = 0; i < sizeOf; i++) {
                SelectorTopicInfo candidate = pageData.get(i);
                if (candidate.topicId == topicId) {
                    match = candidate;
                    break;
                }
            }
        }
        if (match != null) {
            TopicAdapter topicAdapter = this.topicAdapter;
            if (topicAdapter != null) {
                topicAdapter.selectTopic(match, true);
            }
        } else if (selectorTopicInfo != null) {
            // Passing false clears the flag and sets selectedTopic to null.
            this.topicAdapter.selectTopic(selectorTopicInfo, false);
        }
        // This goes through the show() override, so a first display also triggers the initial
        // fetch.
        DialogUtils.showSafely(this);
    }

    /**
     * Holds the merged data, the filter text and the current selection, and builds the rows. Type
     * 0 is a topic row and type 2 is the empty-state row.
     */
    public static final class TopicAdapter extends SimpleAdapter {
        public PageListData<SelectorTopicInfo> pageListData;
        public SelectListener<SelectorTopicInfo> selectionCallback;
        public SelectorTopicInfo selectedTopic;
        public String searchText;

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            BaseViewHolder baseViewHolder = (BaseViewHolder) viewHolder;
            ItemViewTypeData itemViewTypeData = (ItemViewTypeData) getItem(position);
            int itemType = itemViewTypeData.itemType;
            // Type 2 shows the no-result variant while a search is active. Any other non-topic
            // type is left unbound.
            if (itemType != 0) {
                if (itemType == 2) {
                    EmptyItemsHolder emptyItemsHolder = (EmptyItemsHolder) baseViewHolder;
                    emptyItemsHolder.showNoResult(!StringUtils.isEmptyString(this.searchText));
                }
                return;
            }
            SelectorTopicInfo selectorTopicInfo = (SelectorTopicInfo) itemViewTypeData.itemData;
            TopicViewHolder topicViewHolder = (TopicViewHolder) baseViewHolder;
            // Holders are recycled, so the callback and bound topic are set again on every bind.
            topicViewHolder.selectionCallback = this.selectionCallback;
            if (selectorTopicInfo != null) {
                topicViewHolder.boundTopic = selectorTopicInfo;
                // The row's selected state mirrors the topic's own C_selected flag, which
                // selectTopic keeps up to date.
                topicViewHolder.clickArea.setSelected(selectorTopicInfo.isC_selected());
                String topicName = "# " + selectorTopicInfo.content;
                String formattedString = AppContext.getFormattedString(R.string.msg_topic_item_info, selectorTopicInfo.threadCount, selectorTopicInfo.viewCount);
                TextView nameText = topicViewHolder.nameText;
                nameText.setText(topicName);
                TextView infoText = topicViewHolder.infoText;
                // Clears any drawables a recycled row may still carry.
                infoText.setCompoundDrawables(null, null, null, null);
                infoText.setText(formattedString);
                boolean hasPrize = selectorTopicInfo.hasPrize;
                boolean recommended = BoolUtils.isTrue(selectorTopicInfo.recommended);
                int isHot = selectorTopicInfo.isHot;
                int isNew = selectorTopicInfo.isNew;
                int iconRes = 0;
                // Only one flag is shown, in the order prize, hot, new, recommended. A topic that
                // is both hot and new gets the hot icon.
                if (hasPrize) {
                    iconRes = R.mipmap.icon_flag_prize;
                } else if (isHot == 1) {
                    iconRes = R.mipmap.icon_flag_hot;
                } else if (isNew == 1) {
                    iconRes = R.mipmap.icon_flag_new;
                } else if (recommended) {
                    iconRes = R.mipmap.icon_flag_recommend;
                }
                Drawable flagIcon = null;
                if (iconRes != 0) {
                    flagIcon = AppContext.getDrawable2(iconRes);
                }
                if (flagIcon != null) {
                    // setCompoundDrawables draws nothing for a drawable without bounds, so the
                    // intrinsic size is applied first.
                    flagIcon.setBounds(0, 0, flagIcon.getIntrinsicWidth(), flagIcon.getIntrinsicHeight());
                }
                // A null icon removes a flag left over from a recycled row.
                nameText.setCompoundDrawables(null, null, flagIcon, null);
            }
        }

        @Override
        public final List buildItems(Object obj) {
            PageListData pageListData = (PageListData) obj;
            List pageData;
            if (pageListData != null) {
                pageData = pageListData.getPageData();
            } else {
                pageData = null;
            }
            ArrayList arrayList = new ArrayList();
            int sizeOf = CollectionUtils.sizeOf(pageData);
            for (int i = 0; i < sizeOf; i++) {
                SelectorTopicInfo selectorTopicInfo = (SelectorTopicInfo) pageData.get(i);
                boolean matches;
                if (StringUtils.isEmptyString(this.searchText)) {
                    matches = true;
                } else {
                    String content = selectorTopicInfo.content;
                    matches = !StringUtils.isEmptyString(content) && content.contains(this.searchText);
                }
                if (matches) {
                    ItemViewTypeData itemViewTypeData = new ItemViewTypeData(0);
                    itemViewTypeData.itemData = selectorTopicInfo;
                    arrayList.add(itemViewTypeData);
                }
            }
            if (CollectionUtils.isEmptyCollection(arrayList)) {
                ElementGroupBuilder.addItem(2, arrayList);
            }
            return arrayList;
        }

        @Override
        public final RecyclerView.ViewHolder createViewHolder(RecyclerView recyclerView, int viewType) {
            // Type 0 builds a topic row and type 2 an empty-state row. Any other type gets a
            // placeholder.
            if (viewType == 0) {
                return new TopicViewHolder(recyclerView);
            }
            if (viewType != 2) {
                return new PlaceholderHolder(recyclerView);
            }
            return new EmptyItemsHolder(recyclerView);
        }

        @Override
        public final void onDataSet(Object obj, boolean replace) {
            PageListData pageListData = (PageListData) obj;
            // With replace, the given data is stored as is. Without replace, it is merged after
            // the existing list.
            this.pageListData = !replace ? PageMerger.mergePageList(this.pageListData, pageListData, false, false) : pageListData;
        }

        @Override
        public final void checkEmpty() {
            // Adds the empty-state row only when the adapter has no items at all.
            if (getItemCount() > 0) {
                return;
            }
            ItemViewTypeData itemViewTypeData = new ItemViewTypeData(2);
            this.items.items.add(itemViewTypeData);
        }

        /**
         * Enforces a single selection by clearing the previous topic's flag first. For example,
         * with A selected, a tap on B clears A and selects B. Tapping B again calls this with
         * false, which clears its flag and sets selectedTopic to null. A null topic only clears
         * the old flag, and leaves selectedTopic and the rows as they were.
         */
        public final void selectTopic(SelectorTopicInfo selectorTopicInfo, boolean selected) {
            SelectorTopicInfo previous = this.selectedTopic;
            if (previous != null) {
                previous.setC_selected(false);
            }
            if (selectorTopicInfo != null) {
                selectorTopicInfo.setC_selected(selected);
                if (!selected) {
                    selectorTopicInfo = null;
                }
                this.selectedTopic = selectorTopicInfo;
                notifyDataSetChanged();
            }
        }

        @Override
        public final AdapterDelegate getDelegate() {
            return this;
        }
    }

    /**
     * Row holder whose whole item view acts as the click target and shows the selected state.
     */
    public static final class TopicViewHolder extends BaseFragmentHolder {
        public SelectListener<SelectorTopicInfo> selectionCallback;
        public final View clickArea;
        public final TextView infoText;
        public final TextView nameText;
        public SelectorTopicInfo boundTopic;

        public TopicViewHolder(RecyclerView recyclerView) {
            super(recyclerView, R.layout.item_topic_selector_with_button);
            // A throttled tap toggles the row: a selected topic asks for deselection, otherwise
            // for selection. Taps before any topic is bound are ignored.
            ClickForwarder.ThrottledClickListener clickListener = new ClickForwarder.ThrottledClickListener() {
                @Override
                public final void onThrottledClick(View view) {
                    TopicViewHolder topicViewHolder = TopicViewHolder.this;
                    SelectorTopicInfo selectorTopicInfo = topicViewHolder.boundTopic;
                    if (selectorTopicInfo == null) {
                        return;
                    }
                    if (selectorTopicInfo.isC_selected()) {
                        // selectionCallback is set in onBindViewHolder, which runs before the row
                        // can be tapped.
                        topicViewHolder.selectionCallback.onSelect(topicViewHolder.boundTopic, false);
                    } else {
                        topicViewHolder.selectionCallback.onSelect(topicViewHolder.boundTopic, true);
                    }
                }
            };
            View view = this.itemView;
            this.clickArea = view;
            this.infoText = (TextView) findView(R.id.tv_topic_info);
            this.nameText = (TextView) findView(R.id.tv_topic_name);
            ViewUtils.setClickListenerClearTag(view, clickListener);
        }
    }
}
