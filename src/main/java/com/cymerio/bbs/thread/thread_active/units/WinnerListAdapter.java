/*
 * Adapter for the winner wheel. buildItems wraps each LotteryUser in an ItemViewTypeData. The base
 * WheelAdapter's endless count and modulo lookup feed those items to bindHolder, which loads the
 * avatar and writes one line of nickname, relative time and prize. Holders are created through the
 * owning VerticalScrollWheelView because WinnerViewHolder is an inner class of that view.
 */
package com.cymerio.bbs.thread.thread_active.units;

import androidx.recyclerview.widget.RecyclerView;

import app.item.model.ItemViewTypeData;
import app.text.CollectionUtils;
import app.text.DateUtils;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.leaf.net.response.beans.LotteryUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 中奖列表Adapter
 */
public final class WinnerListAdapter extends AbVerticalScrollWheelView.WheelAdapter<List<LotteryUser>, LotteryUser> {
    public final VerticalScrollWheelView owner;

    public WinnerListAdapter(VerticalScrollWheelView owner) {
        this.owner = owner;
    }

    @Override
    public final List<ItemViewTypeData<LotteryUser>> buildItems(Object data) {
        @SuppressWarnings("unchecked")
        List<LotteryUser> lottUsers = (List<LotteryUser>)data;
        List<ItemViewTypeData<LotteryUser>> finished = new ArrayList<>();
        int rawSize = CollectionUtils.sizeOf(lottUsers);
        for (int i = 0; i < rawSize; i++) {
            ItemViewTypeData<LotteryUser> parent = new ItemViewTypeData<>(0);
            parent.itemData = lottUsers.get(i);
            // itemMsg holds the item's index in the source list, while both itemData and
            // itemSourceData point at the same LotteryUser.
            parent.itemMsg = i;
            parent.itemSourceData = lottUsers.get(i);
            finished.add(parent);
        }
        return finished;
    }

    @Override
    public final void bindHolder(RecyclerView.ViewHolder holder, int position) {
        VerticalScrollWheelView.WinnerViewHolder winnerViewHolder = (VerticalScrollWheelView.WinnerViewHolder)holder;
        @SuppressWarnings("unchecked")
        ItemViewTypeData<LotteryUser> itemViewTypeData = (ItemViewTypeData<LotteryUser>)this.getItem(position);
        // Callbacks are copied onto the holder on every bind, so a recycled holder always gets the
        // adapter's current ones.
        winnerViewHolder.sizeCallback = sizeCallback;
        winnerViewHolder.tagForUICallback = tagForUICallback;
        LotteryUser item = itemViewTypeData.itemData;
        // A null user leaves the holder untouched, so a recycled row keeps showing its previous
        // avatar and text.
        if (item != null) {
            ImageLoadUtils.loadAvatar(this.owner.getContext(), item.avatar, winnerViewHolder.avatarView);
            String timeStr = DateUtils.formatRelativeTime(DateUtils.parseDateTime(item.createdAt), true);
            // The parts are joined as nickname, a space, the time text, then the prize content;
            // for example, nickname "u1", time t and content "c" give "u1 t抽到c".
            String winnerTip = item.nickname + " " + timeStr + "抽到" + item.content;
            winnerViewHolder.nicknameText.setText(winnerTip);
        }
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(RecyclerView parent, int viewType) {
        // Uses the qualified owner.new form because WinnerViewHolder is an inner class and needs
        // its enclosing view.
        return this.owner.new WinnerViewHolder(parent);
    }

}
