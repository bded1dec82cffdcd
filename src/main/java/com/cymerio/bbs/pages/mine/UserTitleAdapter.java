/*
 * Read-only list of another user's titles, using the same row layout as the user's own title list.
 * Each MyTitleListData becomes an item of view type 1, and the holder shows its name and a time
 * text built from the got_at field. The state button of the shared layout is hidden on every bind
 * and no click listeners are attached. As in the user's own title list, the divider is hidden
 * under the last row.
 */
package com.cymerio.bbs.pages.mine;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.leaf.net.response.beans.UserOfMine;

import java.util.ArrayList;
import java.util.List;

import adapter.SimpleAdapter;
import delegate.AdapterDelegate;
import viewholder.BaseViewHolder;
import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;
import app.text.CollectionUtils;
import ui.holder.BaseFragmentHolder;

public final class UserTitleAdapter extends SimpleAdapter<List<UserOfMine.MyTitleListData>, UserOfMine.MyTitleListData> {
    @Nullable
    @Override
    public RecyclerView.ViewHolder createViewHolder(@NonNull RecyclerView parent, int viewType) {
        // Only view type 1 gets a holder; other values return null.
        if (viewType != 1) {
            return null;
        }
        return new UserTitleViewHolder(parent);
    }

    @Override
    public AdapterDelegate getDelegate() {
        return this;
    }

    @Override
    public void bindHolder(@NonNull RecyclerView.ViewHolder h, int position) {
        // The casts hold because createViewHolder only builds UserTitleViewHolder.
        BaseViewHolder baseHolder = (BaseViewHolder) h;
        ItemViewTypeData<UserOfMine.MyTitleListData> data = getItem(position);
        baseHolder.sizeCallback = sizeCallback;
        baseHolder.tagForUICallback = tagForUICallback;
        UserTitleViewHolder realHolder = (UserTitleViewHolder) baseHolder;
        UserOfMine.MyTitleListData myTitleListData = data.itemData;
        // The position is passed so the holder can hide the divider on the last row.
        realHolder.setDatas(myTitleListData, position);
    }

    @NonNull
    @Override
    public List<ItemViewTypeData<UserOfMine.MyTitleListData>> buildItems(List<UserOfMine.MyTitleListData> data) {
        List<ItemViewTypeData<UserOfMine.MyTitleListData>> items = new ArrayList<>();
        // One item of view type 1 per title, in list order.
        for (int i = 0; i < CollectionUtils.sizeOf(data); i++) {
            ItemViewTypeData<UserOfMine.MyTitleListData> item = new ItemViewTypeData<>(1);
            UserOfMine.MyTitleListData myTitleListData = data.get(i);
            item.itemData = myTitleListData;
            items.add(item);
        }
        return items;
    }

    public final class UserTitleViewHolder extends BaseFragmentHolder {
        public final TextView timeText;
        public final TextView titleText;
        public final TextView stateText;
        public final View divider;

        /**
         * No click listeners are set, so every row is display-only.
         */
        public UserTitleViewHolder(RecyclerView parent) {
            super(parent, R.layout.item_title);
            timeText = (TextView) findView(R.id.tv_time);
            titleText = (TextView) findView(R.id.tv_title);
            stateText = (TextView) findView(R.id.tv_state);
            divider = findView(R.id.view_divider);
        }

        void setDatas(UserOfMine.MyTitleListData myTitle, int position) {
            titleText.setText(myTitle.title_name);
            // The state view is hidden again on every bind; nothing in this adapter ever makes it
            // visible.
            stateText.setVisibility(View.GONE);
            // String concatenation turns a null got_at into the text "null" before the suffix, and
            // the value is shown with no date formatting.
            timeText.setText(myTitle.got_at + "获得");
            // getItemCount is read at bind time. With 3 items only position 2 hides the divider,
            // and a row bound before more items arrive keeps it hidden until it is bound again.
            if (position == UserTitleAdapter.this.getItemCount() - 1) {
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
        }
    }
}
