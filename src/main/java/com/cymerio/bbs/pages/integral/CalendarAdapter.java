/*
 * Draws the daily sign-in calendar grid. Each CalendarData entry becomes one cell showing its day
 * and the points it awards, styled by whether that day has been signed. buildItems wraps every
 * entry in a view-type 1 item, createViewHolder makes a CalendarViewHolder for that type, and
 * bindHolder picks the visibility, text and colours for each cell.
 */
package com.cymerio.bbs.pages.integral;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.item.model.ItemViewTypeData;
import app.text.CollectionUtils;
import app.text.StringUtils;
import app.ui.ViewUtils;
import adapter.SimpleAdapter;
import delegate.AdapterDelegate;
import viewholder.BaseViewHolder;
import ui.holder.BaseFragmentHolder;
import com.cymerio.bbs.R;
import com.leaf.net.response.beans.CalendarData;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能 : 签到 日历 适配器
 *
 */
public final class CalendarAdapter extends SimpleAdapter {

    @Override
    public final List buildItems(Object ret) {
        // The raw input is treated as a List of CalendarData; a null or empty list gives no cells.
        List result = (List) ret;
        ArrayList<ItemViewTypeData<CalendarData>> items = new ArrayList<>();
        if (result != null && !CollectionUtils.isEmptyCollection(result)) {
            for (int i = 0; i < CollectionUtils.sizeOf(result); i++) {
                ItemViewTypeData<CalendarData> itemViewTypeData = new ItemViewTypeData<>(1);
                itemViewTypeData.itemData = (CalendarData) result.get(i);
                items.add(itemViewTypeData);
            }
        }
        return items;
    }

    @Override
    public final void bindHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BaseViewHolder sholder = (BaseViewHolder) viewHolder;
        ItemViewTypeData<CalendarData> itemViewTypeData = (ItemViewTypeData<CalendarData>) getItem(position);
        // These callbacks are copied onto every holder on each bind because a recycled holder may
        // keep values from an earlier cell.
        sholder.sizeCallback = sizeCallback;
        sholder.tagForUICallback = tagForUICallback;
        CalendarViewHolder holder = (CalendarViewHolder) sholder;
        CalendarData calendarData = (CalendarData) itemViewTypeData.itemData;
        // An entry with an empty date becomes a blank cell: the day and score are hidden and the
        // background is set to a transparent colour.
        if (StringUtils.isEmptyString(calendarData.date)) {
            holder.scoreView.setVisibility(View.GONE);
            holder.dayView.setVisibility(View.GONE);
            holder.backgroundView.setBackgroundResource(R.color.iqoo_translate);
        } else {
            // Both views are made visible again here because a recycled holder may last have shown
            // a blank cell.
            holder.scoreView.setVisibility(View.VISIBLE);
            holder.dayView.setVisibility(View.VISIBLE);
            holder.dayView.setText(calendarData.date);
            // The score is shown with a leading plus sign; for example, score 5 shows as "+5".
            holder.scoreView.setText("+" + calendarData.score);
            //如果是签到则是 true 未签到则是 false
            int textColor = R.color.color_yellow_ffbb33;
            int dayBg = R.drawable.shape_round_2dp_ffbb33;
            if (calendarData.isSign) {
                holder.backgroundView.setBackgroundResource(R.mipmap.ic_sign_bg_true);
            } else {
                holder.backgroundView.setBackgroundResource(R.mipmap.ic_sign_bg_false);
                textColor = R.color.color_dn_black_transp99_gray_a7a9ac;
                dayBg = R.drawable.shape_round_2dp_a7a9ac;
            }
            ViewUtils.setTextColorRes(holder.scoreView, textColor);
            holder.dayView.setBackgroundResource(dayBg);

        }
    }

    @Override
    public final AdapterDelegate getDelegate() {
        return this;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(RecyclerView parent, int viewType) {
        // Only view type 1 is built; any other type returns null.
        switch (viewType) {
            case 1: {
                CalendarViewHolder holder = new CalendarViewHolder(parent);
                return holder;
            }
        }
        return null;
    }

    public final class CalendarViewHolder extends BaseFragmentHolder {
        public final TextView scoreView;
        public final TextView dayView;
        public final ImageView backgroundView;

        public CalendarViewHolder(RecyclerView parent) {
            super(parent, R.layout.item_new_calendar);
            scoreView = (TextView) findView(R.id.tv_get_score);
            dayView = (TextView) findView(R.id.tv_day);
            backgroundView = (ImageView) findView(R.id.iv_bg);
        }
    }
}
