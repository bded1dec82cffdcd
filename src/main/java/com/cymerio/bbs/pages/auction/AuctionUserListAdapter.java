/*
 * Builds and binds the bidder list for an auction. buildItems turns a list of AuctionPeople into
 * typed rows: 1 for a real bidder, 2 for an empty winner slot and 3 for a trailing more cell.
 * createViewHolder maps those types to holders, and bindHolder fills them and attaches click
 * handlers that report to listener. goodsAuction should be assigned before items are built, since
 * the quota, end time and count all come from it.
 */
package com.cymerio.bbs.pages.auction;

import android.content.Context;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.widgets.ImageOfAvatarView;
import com.leaf.net.response.beans.GoodsDetailData;

import java.util.ArrayList;
import java.util.List;

import adapter.SimpleAdapter;
import viewholder.BaseViewHolder;
import app.click.ClickForwarder;
import delegate.AdapterDelegate;
import app.item.model.BaseItemViewTypeData;
import app.item.model.ItemViewTypeData;
import builder.ElementGroupBuilder;
import placeholder.PlaceholderHolder;
import com.cymerio.bbs.live_photo.v1.StringConcat;
import app.text.CollectionUtils;
import app.text.DateUtils;
import app.ui.ViewUtils;
import ui.holder.BaseFragmentHolder;

public final class AuctionUserListAdapter extends SimpleAdapter {

    /**
     * Caps the bidder and slot rows; the more cell is not counted against it.
     */
    public final int maxVisibleCount = 10;

    /**
     * Read both when items are built and when the more cell's text is bound.
     */
    public GoodsDetailData.GoodsAuction goodsAuction;
    /**
     * Read by the click handlers at click time, so it can be set or replaced after binding.
     */
    public AuctionUserListener listener;

    @Override
    public List buildItems(Object input) {
        // The input is cast to a list of AuctionPeople without a check.
        List<GoodsDetailData.AuctionPeople> people = (List) input;

        List<BaseItemViewTypeData> items = new ArrayList<>();
        int total = CollectionUtils.sizeOf(people);
        // Without auction data one winner slot is assumed and the auction is treated as still
        // running.
        int winner = goodsAuction != null ? goodsAuction.quota : 1;

        long giftEndTime = goodsAuction != null ? DateUtils.parseDateTime(goodsAuction.end_at) : Long.MAX_VALUE;
        long now = DateUtils.currentTimeMillis();
        // Ended auctions list only real bidders, while running ones pad with empty slots up to the
        // quota. Example: quota 5 with 2 bids gives 2 bidders and 3 slots while running, and only
        // 2 bidders once ended. Quota 15 with 12 bids gives 10 rows either way.
        boolean endNow = now > giftEndTime;
        int visibleCount;
        if (endNow) {
            /**设置真实数据*/
            visibleCount = Math.min(total, maxVisibleCount);

        } else {
            /*** 如果不是真实数据则 将名额数量显示出来**/
            visibleCount = Math.min(Math.max(winner, total), maxVisibleCount);   // 最多显示maxVisibleCount个字段
        }

        for (int i = 0; i < visibleCount; i++) {
            ItemViewTypeData section;
            if (i < total) {
                section = new ItemViewTypeData(1);
                section.itemData = people.get(i);

            } else {
                // 其他成员等待出价显示的内容
                section = new ItemViewTypeData(2);
            }

            items.add(section);
        }

        // Example: a count of 30 with 10 visible rows appends a more cell, and a count equal to
        // the visible rows appends none.
        if ((goodsAuction != null ? goodsAuction.count : 0) > visibleCount) {
            ElementGroupBuilder.addItem(3, items);
        }

        return items;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(RecyclerView inflater, int viewType) {
        // Types 1 and 2 share one holder layout; any other type gets a placeholder holder.
        switch (viewType) {
            case 1:
            case 2: {
                return new UserIndexViewHolder(inflater);
            }

            case 3: {
                return new MoreUsersViewHolder(inflater);
            }
        }

        return new PlaceholderHolder(inflater);
    }

    @Override
    public void bindHolder(RecyclerView.ViewHolder holder, int position) {
        BaseViewHolder viewHolder = (BaseViewHolder) holder;
        // The adapter's size and tag callbacks are copied onto each holder before it is bound.
        viewHolder.sizeCallback = sizeCallback;
        viewHolder.tagForUICallback = tagForUICallback;

        ItemViewTypeData item = (ItemViewTypeData) getItem(position);

        ClickForwarder.ThrottledClickListener clickListener;

        switch (item.itemType) {
            case 1: {
                UserIndexViewHolder userHolder = (UserIndexViewHolder) holder;

                GoodsDetailData.AuctionPeople model = (GoodsDetailData.AuctionPeople) item.itemData;
                // The listener is created before the null check, so a null model still gets a
                // handler, and a tap then passes null.
                clickListener = new AuctionPeopleClickListener(this, model);

                if (model == null) break;

                Context context = getActivity();
                String icon = model.avatar;

                ImageOfAvatarView view = userHolder.avatarView;
                ImageLoadUtils.loadAvatar(context, icon, view);
                view.setStrokable(false);

                // Status 2 takes priority over is_out: it shows 流拍 with a normal avatar and
                // reveals the remind view. is_out shows 出局 with a grayed avatar, and any other
                // bidder shows its 1-based position, e.g. position 0 gives No.1.
                if (model.status == 2) {
                    userHolder.indexView.setText("流拍");
                    userHolder.indexView.setBackgroundResource(R.drawable.gradient_4d473d_776f5f_4d473d);
                    view.setTintGray(false);

                } else if (model.is_out) {
                    userHolder.indexView.setText("出局");
                    userHolder.indexView.setBackgroundResource(R.drawable.gradient_4d473d_776f5f_4d473d);
                    view.setTintGray(true);

                } else {
                    userHolder.indexView.setText("No." + (position + 1));
                    userHolder.indexView.setBackgroundResource(R.drawable.gradient_f28730_ffaa00_f28730);
                    view.setTintGray(false);
                }

                userHolder.cobiView.setText(model.price + "");
                ViewUtils.setVisibilityState(userHolder.cobiView, true, false);

                ViewUtils.setVisibilityState(userHolder.remindView, model.status == 2, false);
                break;
            }

            case 2: {
                UserIndexViewHolder emptySlotHolder = (UserIndexViewHolder) holder;

                emptySlotHolder.avatarView.setStrokable(false);
                // Slots continue the numbering after the bidders, e.g. with two bidders the first
                // slot reads No.3.
                emptySlotHolder.indexView.setText("No." + (position + 1));
                ViewUtils.setVisibilityState(emptySlotHolder.cobiView, false, false);
                ViewUtils.setVisibilityState(emptySlotHolder.remindView, false, false);
                // Empty slots return early and get no click listener; any listener left on a
                // reused view is removed.
                emptySlotHolder.itemView.setOnClickListener(null);
                return;
            }


            case 3: {
                MoreUsersViewHolder moreHolder = (MoreUsersViewHolder) holder;

                // Shows the total bid count, not the number of hidden bidders, and 0 when
                // goodsAuction is null.
                String moreCount = StringConcat.of(goodsAuction != null ? goodsAuction.count : 0, "人\n出价");
                moreHolder.moreView.setText(moreCount);

                clickListener = new AuctionMoreClickListener(this);
                break;
            }


            default: {
                return;
            }
        }

        // Reached only by types 1 and 3, which are the only cases that assign clickListener.
        ViewUtils.setClickListenerClearTag(viewHolder.itemView, clickListener);
    }

    @Override
    public AdapterDelegate getDelegate() {
        return this;
    }


    /**
     * Shared by bidder rows and empty slots, so bindHolder resets the stroke, index text and price
     * and remind visibility for both.
     */
    public static final class UserIndexViewHolder extends BaseFragmentHolder {
        public final ImageOfAvatarView avatarView;
        public final TextView indexView;
        public final TextView cobiView;
        public final TextView remindView;

        public UserIndexViewHolder(RecyclerView inflater) {
            super(inflater, R.layout.view_auction_user_index_item);

            avatarView = (ImageOfAvatarView) findView(R.id.iv_avatar);
            indexView = (TextView) findView(R.id.tv_index_no);
            cobiView = (TextView) findView(R.id.tv_cobi);
            remindView = (TextView) findView(R.id.tv_remind);
        }
    }

    public static final class MoreUsersViewHolder extends BaseFragmentHolder {

        public final TextView moreView;

        public MoreUsersViewHolder(RecyclerView inflater) {
            super(inflater, R.layout.view_auction_user_more);

            TextView checkView = (TextView) findView(R.id.tv_check);
            moreView = (TextView) findView(R.id.tv_all);
        }
    }
}
