/*
 * Shows the list of regular point tasks and passes row clicks to an outside listener. Each row has
 * a title, a score reward, a progress line and an action button. buildItems wraps each
 * TaskListData as view type 1, createViewHolder makes a TaskListHolder, and bindHolder fills it.
 * bindHolder also stores the task, position and listener on the holder for the throttled click
 * handler to read on a tap. Whether a task is complete is worked out from its progress strings.
 */
package com.cymerio.bbs.pages;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.leaf.net.response.beans.TaskListData;
import adapter.SimpleAdapter;
import app.click.ClickForwarder;
import delegate.AdapterDelegate;
import ui.holder.BaseFragmentHolder;
import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;
import dormedor.CustomerServiceListener;
import app.ui.ViewUtils;
import app.text.CollectionUtils;
import app.text.StringUtils;
import viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public final class TaskListAdapter extends SimpleAdapter {
    /**
     * Copied into every holder on bind; rows pick up a new listener only after they are rebound.
     */
    public CustomerServiceListener listener;

    @Override
    public final List buildItems(Object data) {
        List<TaskListData> listDatas = (List<TaskListData>) data;
        ArrayList<BaseItemViewTypeData> adatas = new ArrayList<BaseItemViewTypeData>();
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
        TaskListHolder taskHolder = (TaskListHolder) holder;
        TaskListData repliesBean = (TaskListData) viewData.itemData;
        CustomerServiceListener listener = this.listener;
        taskHolder.position = position;
        taskHolder.task = repliesBean;
        taskHolder.listener = listener;

        // The reward is prefixed with a plus sign as it is, so a score of 10 reads "+10".
        final String count = "+" + repliesBean.get_score;
        taskHolder.countText.setText(count);

        final String title = repliesBean.access;
        taskHolder.titleText.setText(title);

        boolean complete = false;
        // A limit that is 0, empty or not a number parses to 0 and shows the unlimited-count text;
        // such a task is never marked complete.
        if (StringUtils.parseIntOrDefault(repliesBean.upper_limit, 0) == 0) {
            String progress = "不限次数";
            taskHolder.progressText.setText(progress);
        } else {
            // Progress shows the raw strings as done/limit, e.g. "2/3", before either of them is
            // parsed.
            String progress = "完成进度" + repliesBean.isFinal + "/" + repliesBean.upper_limit;
            taskHolder.progressText.setText(progress);
            int current_number = StringUtils.parseIntOrDefault(repliesBean.isFinal, 0);
            int upper_limit = StringUtils.parseIntOrDefault(repliesBean.upper_limit, 0);
            // Integer division: 3 done of a limit of 3 gives 1 and marks the task complete, while
            // 2 of 3 gives 0. The limit is nonzero here because a zero limit took the first
            // branch.
            if ((current_number / upper_limit) == 1) {
                complete = true;
            }
        }

        // Completed tasks show fixed text in place of ruleAction and get the first color and
        // background of each pair below; the others get the second.
        String action = complete ? "已完成" : repliesBean.ruleAction;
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
                holder = new TaskListHolder(recyclerView);
        }
        return holder;
    }


    public final class TaskListHolder extends BaseFragmentHolder {
        public TaskListData task;
        public CustomerServiceListener listener;
        public int position;
        public final TextView titleText;
        public final TextView progressText;
        public final TextView actionText;
        public final TextView countText;

        public TaskListHolder(RecyclerView parent) {
            super(parent, R.layout.item_new_my_task);
            // A tap reports the task and position last bound to this holder, and only when a
            // listener is set.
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
            countText = (TextView) findView(R.id.tv_task_count0);
            itemView.setOnClickListener(clickAgent);
        }
    }
}
