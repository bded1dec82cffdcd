/*
 * Shows the auth task list as RecyclerView rows with title, progress, status text and an arrow.
 * buildItems wraps each AuthTaskListData in view type 1. onBindViewHolder decides from
 * currentMonthMode how completion is judged and how progress is labelled. A click passes the bound
 * task and its position to the CustomerServiceListener.
 */
package com.cymerio.bbs.pages;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.leaf.net.response.beans.AuthTaskListData;

import java.util.ArrayList;
import java.util.List;

import adapter.SimpleAdapter;
import app.click.ClickForwarder;
import app.item.model.ItemViewTypeData;
import app.text.CollectionUtils;
import app.ui.ViewUtils;
import delegate.AdapterDelegate;
import dormedor.CustomerServiceListener;
import ui.holder.BaseFragmentHolder;
import viewholder.BaseViewHolder;

public final class TaskAdapter extends SimpleAdapter {

    /**
     * False: a task is complete when schedule reaches total, labelled 下月完成进度. True: completion
     * comes from isFinal, labelled 当月完成进度.
     */
    public boolean currentMonthMode;
    /**
     * Copied into each holder on bind.
     */
    public CustomerServiceListener listener;

    @Override
    public final List buildItems(Object data) {
        List items = (List) data;
        List list = new ArrayList<>();
        // Null or empty input gives an empty list rather than failing.
        if (items == null || CollectionUtils.isEmptyCollection(items))
            return list;
        for (int i = 0; i < CollectionUtils.sizeOf(items); i++) {
            ItemViewTypeData<AuthTaskListData> itemViewTypeData = new ItemViewTypeData<>(1);
            itemViewTypeData.itemData = (AuthTaskListData) items.get(i);
            list.add(itemViewTypeData);
        }
        return list;
    }


    public final class TaskViewHolder extends BaseFragmentHolder {
        public final TextView title;
        public final TextView progress;
        public final TextView complete;
        public final ImageView arrow;
        public AuthTaskListData task;
        public CustomerServiceListener listener;
        /**
         * Set on every bind so a click reports the row's current adapter position.
         */
        public int position;

        public TaskViewHolder(RecyclerView rv) {
            super(rv, R.layout.item_auth_task);
            title = (TextView) findView(R.id.tv_task_title);
            progress = (TextView) findView(R.id.tv_task_progress);
            complete = (TextView) findView(R.id.tv_task_complete);
            arrow = (ImageView) findView(R.id.iv_task_right);
            itemView.setOnClickListener(new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
                @Override
                public final void onThrottledClick(View v) {
                    // A holder bound before a listener was set ignores clicks.
                    if (listener != null) {
                        listener.onItemClick(task, position);
                    }
                }
            }));
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemViewTypeData data = (ItemViewTypeData) getItem(position);
        ((BaseViewHolder) holder).sizeCallback = sizeCallback;
        ((BaseViewHolder) holder).tagForUICallback = tagForUICallback;
        TaskViewHolder authTaskHolder = (TaskViewHolder) holder;
        AuthTaskListData authTaskListDatas = (AuthTaskListData) data.itemData;
        // Stored on the holder so the click handler, which reads these fields at click time,
        // reports the latest bind.
        authTaskHolder.position = position;
        authTaskHolder.task = authTaskListDatas;
        authTaskHolder.listener = listener;

        //标题
        String order = authTaskListDatas.access;
        authTaskHolder.title.setText(order);

        //完成进度(条件)
        boolean currentTaskComplete = false;
        if (!currentMonthMode) {
            // Schedule above total also counts as complete, e.g. 6 of 5.
            if (authTaskListDatas.schedule >= authTaskListDatas.total)
                currentTaskComplete = true;
        } else {
            currentTaskComplete = authTaskListDatas.isFinal;
        }
        String progress;
        //签到后面需要特殊处理
        boolean once = false;
        // The login_everyday task shows only the two fixed labels and never the tips, and its
        // arrow is always hidden.
        if (authTaskListDatas.key != null && authTaskListDatas.key.equals("login_everyday")) {
            if (currentTaskComplete) {
                authTaskHolder.complete.setText("已完成");
            } else {
                authTaskHolder.complete.setText("进行中");
            }
            once = true;
        } else {
            // Other tasks show their own tips until complete; only completion hides the arrow.
            authTaskHolder.complete.setText(currentTaskComplete ? "已完成" : authTaskListDatas.tips);
            if (currentTaskComplete) {
                once = true;
            }
        }
        // INVISIBLE rather than GONE keeps the row layout the same whether or not the arrow shows.
        authTaskHolder.arrow.setVisibility(once ? View.INVISIBLE : View.VISIBLE);
        //进度
        ViewUtils.setTextColorRes(authTaskHolder.complete, currentTaskComplete ? R.color.text_color_dn_99_66 : R.color.text_color_dn_66_99);
        if (!currentMonthMode) {
            progress = "下月完成进度";
        } else {
            progress = "当月完成进度";
        }
        // Example: schedule 3, total 5, currentMonthMode false gives 下月完成进度3/5.
        progress = progress + authTaskListDatas.schedule + "/" + authTaskListDatas.total;
        authTaskHolder.progress.setText(progress);
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(RecyclerView rv, int viewType) {
        // Only type 1 yields a holder; any other type returns null.
        switch (viewType) {
            case 1:
                return new TaskViewHolder(rv);
        }
        return null;
    }

    @Override
    public final AdapterDelegate getDelegate() {
        return this;
    }
}
