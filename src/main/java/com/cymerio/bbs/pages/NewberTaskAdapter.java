/*
 * Shows a list of beginner tasks and reports row clicks to an outside listener. Each row has a
 * title, a numbered icon background, a progress line and an action button. buildItems wraps each
 * TaskListDataOfNewber in an item of view type 1, createViewHolder builds a NewberTaskHolder, and
 * bindHolder fills it. On every bind the task, its position and the adapter's listener are stored
 * on the holder, and the holder's throttled click handler reads those fields when the row is
 * tapped, so a click reports whatever was bound last.
 */
package com.cymerio.bbs.pages;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.leaf.net.response.beans.TaskListDataOfNewber;
import adapter.SimpleAdapter;
import app.click.ClickForwarder;
import delegate.AdapterDelegate;
import ui.holder.BaseFragmentHolder;
import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;
import dormedor.CustomerServiceListener;
import app.ui.ViewUtils;
import app.text.CollectionUtils;
import viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public final class NewberTaskAdapter extends SimpleAdapter {
    /**
     * Set from outside and copied into each holder at bind time, so a change reaches existing rows
     * only when they are bound again.
     */
    public CustomerServiceListener listener;

    @Override
    public final List buildItems(Object data) {
        List<TaskListDataOfNewber> listDatas = (List<TaskListDataOfNewber>) data;
        ArrayList<BaseItemViewTypeData> adatas = new ArrayList<BaseItemViewTypeData>();
        // A null or empty list gives an empty item list rather than null.
        if (listDatas == null || CollectionUtils.isEmptyCollection(listDatas)) {
            return adatas;
        }
        for (int i = 0; i < CollectionUtils.sizeOf(listDatas); i++) {
            BaseItemViewTypeData item = new ItemViewTypeData<>(1);
            item.itemData = listDatas.get(i);
            adatas.add(item);
        }
        return adatas;
    }

    @Override
    public final void bindHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BaseViewHolder holder = (BaseViewHolder) viewHolder;
        BaseItemViewTypeData viewData = (ItemViewTypeData) getItem(position);
        holder.sizeCallback = sizeCallback;
        holder.tagForUICallback = tagForUICallback;
        NewberTaskHolder taskHolder = (NewberTaskHolder) holder;
        TaskListDataOfNewber repliesBean = (TaskListDataOfNewber) viewData.itemData;
        CustomerServiceListener listener = this.listener;
        // The click handler reads these three fields later; without them a reused holder would
        // report the task and position it held before.
        taskHolder.position = position;
        taskHolder.task = repliesBean;
        taskHolder.listener = listener;

        final String title = repliesBean.name;
        taskHolder.titleText.setText(title);
        int[] iconIds = taskHolder.iconIds;
        // Icons repeat every five rows: position 7 gives 7 % 5 = 2, which is the third icon.
        int resId = iconIds[position % iconIds.length];
        taskHolder.kubiLayout.setBackgroundResource(resId);

        String progress = "完成进度" + repliesBean.progress;
        taskHolder.progressText.setText(progress);

        final boolean complete = repliesBean.isComplete();
        // A completed task shows fixed text instead of its own action label, and the text color
        // and button background below switch on the same flag.
        String action = complete ? "已完成" : repliesBean.action;
        TextView actionText = taskHolder.actionText;
        actionText.setText(action);

        ViewUtils.setTextColorRes(actionText, complete ? R.color.color_dn_black_transp99_gray_a7a9ac : R.color.color_gray_26);
        actionText.setBackgroundResource(complete ? R.drawable.shape_round_4dp_0d_black : R.drawable.shape_round_4dp_ffbb33);
    }

    @Override
    public final AdapterDelegate getDelegate() {
        return this;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(RecyclerView recyclerView, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 1:
                holder = new NewberTaskHolder(recyclerView);
        }
        return holder;
    }


    public final class NewberTaskHolder extends BaseFragmentHolder {
        public TaskListDataOfNewber task;
        public CustomerServiceListener listener;
        public int position;
        public final int[] iconIds = {R.mipmap.ic_newber_task_index_1, R.mipmap.ic_newber_task_index_2,
                R.mipmap.ic_newber_task_index_3, R.mipmap.ic_newber_task_index_4, R.mipmap.ic_newber_task_index_5};
        public final TextView titleText;
        public final TextView progressText;
        public final TextView actionText;
        public final View kubiLayout;

        public NewberTaskHolder(RecyclerView parent) {
            super(parent, R.layout.item_new_my_newber_task);
            // Clicks on the item view go through the throttled forwarder; when no listener is set,
            // a click does nothing.
            ClickForwarder.ThrottledClickForwarder clickAgent = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
                @Override
                public void onThrottledClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(task, position);
                    }
                }
            });
            titleText = (TextView) findView(R.id.tv_task_title0);
            progressText = (TextView) findView(R.id.tv_task_progress0);
            actionText = (TextView) findView(R.id.tv_task_complete0);
            final ImageView rightImg = (ImageView) findView(R.id.iv_task_right0);
            kubiLayout = findView(R.id.rl_kubi0);
            itemView.setOnClickListener(clickAgent);
        }
    }
}
