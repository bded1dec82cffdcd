/*
 * Turns a list of TaskProgressData days into calendar cells, and binds each cell's date, thread
 * icon, progress ring and click handling. buildItems wraps each day as view type 1,
 * createViewHolder makes a CalendarViewHolder for that type, and bindHolder fills it in. Binding
 * today's cell starts a CalendarVisibilityChecker on the shared handler, and that checker may post
 * a ScorePopupRunnable once the cell is on screen. The static CalendarPopupUtils.guideDismissed
 * flag, reset in buildItems, stops further popups after one has shown. Cell clicks go to listener
 * with the bound day and position.
 */
package com.cymerio.bbs.pages.mine;

import android.graphics.Typeface;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import adapter.SimpleAdapter;
import app.click.ClickForwarder;
import app.item.model.ItemViewTypeData;
import app.text.CollectionUtils;
import app.text.StringUtils;
import app.ui.ViewUtils;
import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.CalendarPopupUtils;
import com.cymerio.bbs.widgets.CircularProgressBar;
import com.leaf.net.response.beans.TaskProgressData;
import delegate.AdapterDelegate;
import viewholder.BaseViewHolder;
import dormedor.CalendarItemCallback;
import ui.holder.BaseFragmentHolder;

import java.util.ArrayList;
import java.util.List;

public final class CalendarAdapter extends SimpleAdapter {

    /**
     * 日历条目点击回调
     */
    public CalendarItemCallback listener;
    /**
     * 统一定时消息handle
     */
    public Handler handler;
    /**
     * 统一标记是否有全局开关
     */
    public boolean popupEnabled;

    /**
     * A null or empty input gives an empty list; otherwise there is one view-type-1 entry per day,
     * in input order, so adapter positions match indexes into the data list.
     */
    @Override
    public final List buildItems(Object o) {
        List<TaskProgressData> dataList = (List<TaskProgressData>) o;
        List items = new ArrayList();
        // A newly built list resets the shared popup flag.
        CalendarPopupUtils.guideDismissed = false;
        if (dataList != null && !CollectionUtils.isEmptyCollection(dataList)) {
            for (int i = 0, len = CollectionUtils.sizeOf(dataList); i < len; i++) {
                final ItemViewTypeData<TaskProgressData> data = new ItemViewTypeData<>(1);
                data.itemData = dataList.get(i);
                items.add(data);
            }
        }
        return items;

    }

    /**
     * Only view type 1 gets a holder here; any other type yields null.
     */
    @Override
    public final RecyclerView.ViewHolder createViewHolder(RecyclerView parent, int viewType) {
        if (viewType == 1) {
            return new CalendarViewHolder(parent);
        }
        return null;
    }

    /**
     * Holders are recycled, so each branch sets every view's visibility, text and typeface again
     * instead of relying on the state left by an earlier bind.
     */
    @Override
    public final void bindHolder(RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder baseViewHolder = (BaseViewHolder) holder;
        ItemViewTypeData<TaskProgressData> itemTypeData = (ItemViewTypeData<TaskProgressData>) getItem(position);
        baseViewHolder.sizeCallback = sizeCallback;
        baseViewHolder.tagForUICallback = tagForUICallback;
        TaskProgressData itemData = (TaskProgressData) itemTypeData.itemData;
        CalendarViewHolder itemHolder = (CalendarViewHolder) baseViewHolder;
        // The click handler reads item, position and listener from the holder at click time, so
        // each bind must refresh them.
        itemHolder.item = itemData;
        itemHolder.position = position;
        itemHolder.listener = listener;
        // buildItems resets the shared flag. ScorePopupRunnable sets it to true once the score
        // popup shows. The visibility checker only posts a popup while it is false.
        // Padding cell: INVISIBLE rather than GONE keeps the cell's width, so the real days stay
        // aligned in their grid columns.
        if (StringUtils.isEmptyString(itemData.day)) {
            itemHolder.threadIcon.setVisibility(View.GONE);
            itemHolder.dateText.setVisibility(View.GONE);
            itemHolder.clickedBackground.setVisibility(View.GONE);
            itemHolder.itemView.setVisibility(View.INVISIBLE);
            itemHolder.rootLayout.setBackgroundResource(R.color.iqoo_translate);
        } else {
            // Visibility is restored here because a recycled holder may last have shown a padding
            // cell.
            itemHolder.itemView.setVisibility(View.VISIBLE);
            itemHolder.dateText.setVisibility(View.VISIBLE);
            itemHolder.threadIcon.setVisibility(View.VISIBLE);
            // Only today's cell starts the checker. The checker re-posts itself every 500 ms until
            // the handler's callbacks are removed, so each bind of today's cell first removes the
            // chain of the earlier bind from the shared handler.
            if(handler!=null&&itemData.isCurrentDay){
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new CalendarVisibilityChecker(itemHolder, itemData, position, popupEnabled,handler),500);
               }
            if (itemData.isCurrentDay) {
                itemHolder.dateText.setText("今");
                itemHolder.dateText.setTypeface(null, Typeface.BOLD);
                ViewUtils.setTextColorRes(itemHolder.dateText, R.color.text_color_dn_00_ff);
            } else {
                itemHolder.dateText.setText(itemData.day);
                // The typeface is reset to NORMAL because a recycled holder may still be bold from
                // today's cell.
                itemHolder.dateText.setTypeface(null, Typeface.NORMAL);
                ViewUtils.setTextColorRes(itemHolder.dateText, R.color.text_color_dn_939598_6d6e71);
            }
            if (itemData.isVisible) {
                itemHolder.clickedBackground.setVisibility(View.VISIBLE);
            } else {
                itemHolder.clickedBackground.setVisibility(View.GONE);
            }
            itemHolder.threadIcon.setBackgroundResource(itemData.hasThreads
                    ? R.mipmap.ic_calendar_thread_light
                    : R.mipmap.ic_calendar_thread_dark);
            // Progress is scaled by 20 for the ring; for example, a progress of 3 gives 60.
            final float progress = (float) (itemData.progress) * 20;
            itemHolder.progressBar.setProgress(progress);
            // Only real days get the click handler; padding cells are INVISIBLE and so receive no
            // clicks.
            itemHolder.itemView.setOnClickListener(itemHolder.clickHandler);
        }
    }



    /**
     * The adapter returns itself as its own delegate.
     */
    @Override
    public final AdapterDelegate getDelegate() {
        return this;
    }

    /**
     * Holds a calendar cell's views, looked up once from item_mine_calendar, plus the day,
     * position and callback stored by the latest bind.
     */
    public static final class CalendarViewHolder extends BaseFragmentHolder {
        public final TextView dateText;
        public final ImageView threadIcon;
        public final ClickForwarder clickHandler;
        public TaskProgressData item;
        public int position;
        public CalendarItemCallback listener;
        public final ConstraintLayout rootLayout;
        public final ImageView clickedBackground;
        public final CircularProgressBar progressBar;
        public CalendarViewHolder(RecyclerView parent) {
            super(parent, R.layout.item_mine_calendar);
            // With no listener the click is ignored; otherwise the listener gets the day and
            // position that are current when the click happens.
            clickHandler =new ClickForwarder(new ClickForwarder.ThrottledClickListener() {
                @Override
                public void onThrottledClick(View view) {
                    if (listener == null) return;
                    listener.onCalendarItemClick(item, position);
                }
            });
            dateText = (TextView) findView(R.id.tv_date);
            threadIcon = (ImageView) findView(R.id.iv_is_thread);
            rootLayout = (ConstraintLayout) findView(R.id.cl_root);
            clickedBackground = (ImageView) findView(R.id.iv_clicked_bg);
            progressBar = (CircularProgressBar) findView(R.id.cp_progress);
        }
    }

}
