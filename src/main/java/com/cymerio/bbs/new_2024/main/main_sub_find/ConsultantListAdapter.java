/*
 * Builds the rows of a consultant list and binds them. A consultant threads block (type 21) comes
 * first when the group has preview threads. One plan row (type 22) follows for each tab, then the
 * thread rows that ThreadListAdapter.buildItems makes from the page data. onDataSet keeps the
 * latest data, which bindHolder later reads to feed the threads block along with threadsPager.
 * ConsultantThreadsHolder pages the group's threadsThree list into ConsultantTitleHolder rows,
 * each showing one thread title.
 */
package com.cymerio.bbs.new_2024.main.main_sub_find;

import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import builder.ElementGroupBuilder;
import app.item.model.ItemViewTypeData;
import app.notice.Pagination;
import data.holder.BaseDataHolder;
import data.holder.PageDataHolder;
import app.thread.list4.ThreadListAdapter;
import app.text.CollectionUtils;
import viewholder.BaseViewHolder;

import com.cymerio.bbs.R;
import com.leaf.net.response.beans.ConsultantGroup;
import com.leaf.net.response.beans.IListThreadItem;
import com.leaf.net.response.beans.PageListData;

import java.util.ArrayList;
import java.util.List;

public final class ConsultantListAdapter extends ThreadListAdapter<ConsultantListAdapter.ConsultantData> {

    /**
     * Latest data passed to onDataSet; bindHolder reads its consultantGroup when binding the type
     * 21 block, so onDataSet must run before any such bind.
     */
    public ConsultantData data;
    /**
     * Handed unchanged to ConsultantThreadsHolder.bind together with the group.
     */
    public Pagination.PagedResult<ConsultantGroup, ConsultantGroup.Threads> threadsPager;

    @Override
    public final List buildItems(ConsultantData rawData) {
        ConsultantData data = (ConsultantData) rawData;

        ArrayList items = new ArrayList<>();

        ConsultantGroup consultantGroup = data.consultantGroup.value;
        // The threads block needs both a group and a non-empty threadsThree list; this flag also
        // decides the empty-state row below.
        boolean hasData = consultantGroup != null && !CollectionUtils.isEmptyCollection(consultantGroup.threadsThree);
        // view type 21 is the consultant threads block
        if (hasData) {
            ElementGroupBuilder.addItem(21, items);
        }
        // view type 22: a row for each consultant plan, which opens the plan's discussion manager
        for (int i = 0, n = consultantGroup == null ? 0 : CollectionUtils.sizeOf(consultantGroup.tabs); i < n; i++) {
            // This body runs only when n is positive, which needs a non-null group, so reading
            // tabs here never meets a null group.
            ItemViewTypeData row = new ItemViewTypeData(22);
            row.itemData = consultantGroup.tabs.get(i);
            items.add(row);
        }

        PageListData pageListData = data.pageListData.value;
        // A missing page list gives a null list here.
        List pageData = pageListData != null ? pageListData.getPageData() : null;

        ArrayList temp = ThreadListAdapter.buildItems(pageData);

        // Page rows are appended after the block and plan rows.
        if (!CollectionUtils.isEmptyCollection(temp)) {
            items.addAll(temp);
        } else if (!hasData) {
            ElementGroupBuilder.addItem(0, items);
        }

        return items;
    }

    @Override
    public final void onDataSet(ConsultantData rawData, boolean end) {
        // Only stores the data; the rows themselves come from buildItems.
        data = (ConsultantData) rawData;
    }

    @Override
    public final BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // These view types must match the ones buildItems assigns; any other type goes to the base
        // adapter.
        if (viewType == 21) {
            // The parent is cast to RecyclerView, so this adapter must be attached to one.
            return new ConsultantThreadsHolder((RecyclerView) parent);
        } else if (viewType == 22) {
            return new NewMainFindConsulationFragment.ConsultantHolder(parent, R.layout.item_view_consultant_plan_of_find);
        } else {
            return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public final void bindHolder(RecyclerView.ViewHolder holder0, int position) {
        BaseViewHolder holder = (BaseViewHolder) holder0;
        int itemViewType = getItemViewType(position);
        // Both callbacks are copied onto every holder before dispatch, so the special rows get
        // them as well.
        holder.sizeCallback = sizeCallback;
        holder.tagForUICallback = tagForUICallback;
        if (itemViewType == 21) {
            ConsultantThreadsHolder threadsHolder = (ConsultantThreadsHolder) holder;
            threadsHolder.bind(data.consultantGroup.value, threadsPager);
        } else if (itemViewType == 22) {
            // The tab was stored as itemData by buildItems, and its id is what the holder's click
            // later sends on.
            ConsultantGroup.Tab plan = (ConsultantGroup.Tab) ((ItemViewTypeData) getItem(position)).itemData;
            ((NewMainFindConsulationFragment.ConsultantHolder) holder).consultantId = plan.id;
            ((TextView) holder.itemView).setText(plan.title);
        } else {
            super.bindHolder(holder, position);
        }
    }

    /**
     * Two separately filled slots: the paged thread list and the consultant group, either of which
     * may still be empty when rows are built.
     */
    public static final class ConsultantData extends PageDataHolder {
        public final BaseDataHolder.ValueHolder<PageListData<? extends IListThreadItem>> pageListData = new BaseDataHolder.ValueHolder<>();
        public final BaseDataHolder.ValueHolder<ConsultantGroup> consultantGroup = new BaseDataHolder.ValueHolder<>();
    }

    public static final class ConsultantThreadsHolder extends Pagination {
        public ConsultantThreadsHolder(RecyclerView adapter) {
            super(adapter);
        }

        @Override
        public final Pagination.ItemHolder createItemHolder(LinearLayout layout) {
            return new ConsultantTitleHolder(layout);
        }

        @Override
        public final List getItems(Object group) {
            // Items come from the preview list threadsThree, not from the full thread total.
            return ((ConsultantGroup) group).threadsThree;
        }

        @Override
        public final boolean hasMoreItems(Object bean) {
            // Reports more items only when the total exceeds three: a threadTotal of 5 gives true,
            // a threadTotal of 3 gives false.
            return ((ConsultantGroup) bean).threadTotal > 3;
        }

    }

    public static final class ConsultantTitleHolder extends Pagination.ItemHolder {

        public ConsultantTitleHolder(ViewGroup viewGroup) {
            super(viewGroup);
        }

        @Override
        public final void bindItem(Object rawData) {
            ConsultantGroup.Threads data = (ConsultantGroup.Threads) rawData;
            // Shows only the thread title in the holder's noticeView.
            noticeView.setText(data.title);
        }
    }

}
