/*
 * Turns a page of a user's prize records into order-style list rows with two card layouts.
 * buildItems maps prize_type "1" to view type 1 and "2" or "3" to view type 2, and it drops
 * records of any other type. createViewHolder builds the matching holder and bindHolder fills it.
 * Once a receiving address exists, an entity row for type "2" shows the record's order number in
 * the express section and, when logistics info is present, a separate logistics line. Tapping
 * either one copies the matching value. The adapter's serviceListener is copied into each entity
 * holder on every bind for the contact action.
 */
package com.cymerio.bbs.pages.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import adapter.SimpleAdapter;
import app.click.ClickForwarder.ThrottledClickForwarder;
import app.click.ClickForwarder.ThrottledClickListener;
import app.item.model.ItemViewTypeData;
import app.text.CollectionUtils;
import app.text.StringUtils;
import density.DensityUtils;
import com.cymerio.bbs.R;
import com.cymerio.bbs.utils.ImageLoadUtils;
import com.cymerio.bbs.utils.PageNavigator;
import com.cymerio.bbs.utils.UiUtils;
import com.leaf.net.response.beans.ExchangeData;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.ReceiveInfo;
import com.leaf.net.response.beans.UserPrizeData;
import delegate.AdapterDelegate;
import viewholder.BaseViewHolder;
import dormedor.CustomerServiceListener;
import ui.holder.BaseFragmentHolder;

import java.util.ArrayList;
import java.util.List;

public final class PrizeOrderAdapter extends SimpleAdapter<PageListData<UserPrizeData>, UserPrizeData> {

    /**
     * Receives contact-service clicks from entity rows. It is copied into an
     * EntityOrderPrizeHolder only when that row is bound, and while it is null the contact click
     * does nothing.
     */
    public CustomerServiceListener serviceListener;

    @Override
    public final List buildItems(PageListData<UserPrizeData> listObj) {
        PageListData<UserPrizeData> prizes = (PageListData<UserPrizeData>) listObj;
        // Each record becomes at most one row, and the rows keep the order of the page.
        List<UserPrizeData> data = prizes.getPageData();
        List<ItemViewTypeData<UserPrizeData>> items = new ArrayList<>();
        for (int i = 0; i < CollectionUtils.sizeOf(data); i++) {
            ItemViewTypeData<UserPrizeData> item = null;
            // Example: types "2", "1" and "4" yield two rows, type 2 then type 1. The "4" record
            // is skipped, so row positions can differ from the record indices in the page.
            if (data.get(i).prize_type.equals("1")) {
                item = new ItemViewTypeData<>(1);
                item.itemData = data.get(i);
                items.add(item);
            } else if (data.get(i).prize_type.equals("2") || data.get(i).prize_type.equals("3")) {
                item = new ItemViewTypeData<>(2);
                item.itemData = data.get(i);
                items.add(item);
            }
        }
        return items;
    }

    @Override
    public final void bindHolder(RecyclerView.ViewHolder holder, int position) {
        // The adapter callbacks are copied onto the holder before the type-specific binding,
        // whichever type the row has.
        BaseViewHolder fragmentNewHolder = (BaseViewHolder) holder;
        ItemViewTypeData item = getItem(position);
        fragmentNewHolder.sizeCallback = sizeCallback;
        fragmentNewHolder.tagForUICallback = tagForUICallback;
        // itemType was set by buildItems, and createViewHolder made the holder for that same
        // value, so each cast matches the created holder.
        switch (item.itemType) {
            case 1:
                bindVirtualPrizeHolder((VirtualOrderPrizeHolder) holder, (UserPrizeData) item.itemData);
                break;
            case 2:
                bindEntityPrizeHolder((EntityOrderPrizeHolder) holder, (UserPrizeData) item.itemData);
                break;
            default:
                break;
        }
    }

    /**
     * A virtual prize shows its name, the win-time label followed by created_at as received, and a
     * 40dp picture.
     */
    void bindVirtualPrizeHolder(VirtualOrderPrizeHolder holder, UserPrizeData item) {
        String prize_name = item.prize_name;
        holder.prizeNameView.setText(prize_name);
        String time = "中奖时间：" + item.created_at;
        holder.timeView.setText(time);
        ImageLoadUtils.loadWithPlaceholder(holder.getContext(), item.prize_pic, holder.prizeImage, DensityUtils.dpToPx(40.0F), DensityUtils.dpToPx(40.0F), 8);
    }

    void bindEntityPrizeHolder(EntityOrderPrizeHolder holder, UserPrizeData item) {
        // Both values are stored on every bind because the click listener reads them later, so a
        // recycled holder acts on the record it currently shows.
        holder.serviceListener = serviceListener;
        holder.prize = item;
        String prize_name = item.prize_name;
        holder.prizeNameView.setText(prize_name);
        String time = "中奖时间：" + item.created_at;
        holder.timeView.setText(time);
        ReceiveInfo receiveInfo = item.appReceivingInfo;
        ExchangeData.LogisticInfo logisticInfo = item.logisticsInfo;
        // equalsNullSafe is used here, so a null prize_type matches neither branch and only the
        // common fields and the picture are set.
        if (StringUtils.equalsNullSafe(item.prize_type, "2")) {
            holder.couponLayout.setVisibility(View.GONE);
            holder.couponSecretLayout.setVisibility(View.GONE);
            holder.couponNoteLayout.setVisibility(View.GONE);
            // With no receiving info, only the prompt that opens the address editor is visible,
            // and the logistics, express, contact and address sections are hidden.
            if (receiveInfo == null) {
                holder.toAddressView.setVisibility(View.VISIBLE);
                holder.logisticsLayout.setVisibility(View.GONE);
                holder.expressLayout.setVisibility(View.GONE);
                holder.addressPeopleLayout.setVisibility(View.GONE);
                holder.addressLayout.setVisibility(View.GONE);
            } else {
                holder.toAddressView.setVisibility(View.GONE);
                // In this adapter the express section is shown for every record that has an
                // address, because it displays the order number rather than a courier number.
                holder.expressLayout.setVisibility(View.VISIBLE);
                holder.addressLayout.setVisibility(View.VISIBLE);
                holder.addressPeopleLayout.setVisibility(View.VISIBLE);

                String name = receiveInfo.trueName;
                String mobile = receiveInfo.phone;
                String province = receiveInfo.province;
                String city = receiveInfo.city;
                String area = receiveInfo.area;
                // The order number is stored on the holder, and the express-number view shows it
                // and copies it when tapped.
                holder.orderNo = item.order_no;
                // The parts are joined without separators; by Java string concatenation, a null
                // part appears as the text "null".
                String address = province + city + area + receiveInfo.detailAddress;
                holder.expressNoView.setText(holder.orderNo);
                String nameMobile = name + " " + mobile;
                holder.namePhoneView.setText(nameMobile);
                holder.addressView.setText(address);

                // The logistics line is shown only when logistics info exists.
                if (logisticInfo == null) {
                    holder.logisticsLayout.setVisibility(View.GONE);
                } else {
                    holder.logisticsLayout.setVisibility(View.VISIBLE);
                    // The courier number is kept separately from orderNo, so tapping the logistics
                    // view copies the courier number and not the order number.
                    holder.expressNo = logisticInfo.expressNo;
                    // Company and number are joined with one space; for example, company "X" with
                    // number "123" displays as "X 123".
                    String logistics = logisticInfo.expressCompany + " " + holder.expressNo;
                    holder.logisticsView.setText(logistics);
                }

            }
        } else if (StringUtils.equalsNullSafe(item.prize_type, "3")) {
            // A coupon prize needs no delivery, so every address, express and logistics section is
            // hidden.
            holder.expressLayout.setVisibility(View.GONE);
            holder.toAddressView.setVisibility(View.GONE);
            holder.logisticsLayout.setVisibility(View.GONE);
            holder.addressPeopleLayout.setVisibility(View.GONE);
            holder.addressLayout.setVisibility(View.GONE);

            // When there is no coupon, only the coupon-number section is hidden here.
            if (item.coupon == null) {
                holder.couponLayout.setVisibility(View.GONE);
            } else {
                holder.couponLayout.setVisibility(View.VISIBLE);
                // The coupon number is kept on the holder so that tapping its view can copy it.
                holder.couponNo = item.coupon.coupon_no;
                holder.couponNoView.setText(holder.couponNo);
                // The note section appears only for a non-empty note.
                if (StringUtils.isEmptyString(item.coupon.coupon_note)) {
                    holder.couponNoteLayout.setVisibility(View.GONE);
                } else {
                    holder.couponNoteLayout.setVisibility(View.VISIBLE);
                    String couponNote = item.coupon.coupon_note;
                    holder.couponNoteView.setText(couponNote);
                }
                if (StringUtils.isEmptyString(item.coupon.coupon_secret)) {
                    holder.couponSecretLayout.setVisibility(View.GONE);
                } else {
                    // The secret is kept on the holder for copying and is shown only when it is
                    // non-empty.
                    holder.couponSecret = item.coupon.coupon_secret;
                    holder.couponSecretLayout.setVisibility(View.VISIBLE);
                    holder.couponSecretView.setText(holder.couponSecret);
                }
            }

        }
        // Each entity row loads a 50dp-square picture with a placeholder.
        ImageLoadUtils.loadWithPlaceholder(holder.getContext(), item.prize_pic, holder.prizeImage, DensityUtils.dpToPx(50.0F), DensityUtils.dpToPx(50.0F), 8);
    }

    @Override
    public final AdapterDelegate getDelegate() {
        // The adapter serves as its own delegate.
        return this;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(RecyclerView parent, int viewType) {
        // Only the two view types that buildItems emits are handled, and any other value returns
        // null.
        switch (viewType) {
            case 1:
                return new VirtualOrderPrizeHolder(parent);
            case 2:
                return new EntityOrderPrizeHolder(parent);
            default:
                break;
        }
        return null;
    }

    /**
     * Holder for view type 1. It inflates the virtual-prize layout and looks up its three views
     * once.
     */
    public final class VirtualOrderPrizeHolder extends BaseFragmentHolder {
        public final ImageView prizeImage;
        public final TextView prizeNameView;
        public final TextView timeView;

        public VirtualOrderPrizeHolder(RecyclerView parent) {
            super(parent, R.layout.item_new_virtual_prize);

            prizeImage = (ImageView) findView(R.id.iv_prize);
            prizeNameView = (TextView) findView(R.id.tv_prize_name);
            timeView = (TextView) findView(R.id.tv_time);
        }
    }

    /**
     * Holder for view type 2, shared by prize types "2" and "3". Its views are found once, and its
     * mutable fields are rewritten by bindEntityPrizeHolder and read by the click listener.
     */
    public final class EntityOrderPrizeHolder extends BaseFragmentHolder {
        //联系客服
        public final TextView contactView;
        public final ImageView prizeImage;
        public final TextView prizeNameView;
        public final TextView timeView;
        public final TextView addressView;
        public final LinearLayout addressLayout;
        public final LinearLayout addressPeopleLayout;
        public final TextView toAddressView;
        public final TextView namePhoneView;
        public final TextView couponNoView;
        public final LinearLayout couponLayout;
        public final LinearLayout expressLayout;
        public final TextView expressNoView;
        public final LinearLayout couponNoteLayout;
        public final TextView couponNoteView;
        //兑换码
        public final LinearLayout couponSecretLayout;
        public final TextView couponSecretView;
        //查看物流
        public final LinearLayout logisticsLayout;
        public final TextView logisticsView;

        /**
         * These fields hold the current row's state for the click handler. Each one stays from the
         * previous bind unless the current record's branch sets it again.
         */
        public CustomerServiceListener serviceListener;
        public String couponNo;
        public String expressNo;
        public String couponSecret;
        //订单号
        public String orderNo;

        public UserPrizeData prize;


        public EntityOrderPrizeHolder(RecyclerView parent) {
            super(parent, R.layout.item_new_entity_prize);
            logisticsView = (TextView) findView(R.id.tv_logisticsInfo);
            couponSecretLayout = (LinearLayout) findView(R.id.ll_coupon_secret);
            couponSecretView = (TextView) findView(R.id.tv_coupon_secret);
            prizeImage = (ImageView) findView(R.id.iv_prize);
            prizeNameView = (TextView) findView(R.id.tv_prize_name);
            timeView = (TextView) findView(R.id.tv_time);
            addressView = (TextView) findView(R.id.tv_address);
            addressLayout = (LinearLayout) findView(R.id.rl_address);
            addressPeopleLayout = (LinearLayout) findView(R.id.rl_address_people);
            toAddressView = (TextView) findView(R.id.tv_to_address);
            namePhoneView = (TextView) findView(R.id.tv_name_phone);
            couponNoView = (TextView) findView(R.id.tv_coupon_no);
            couponLayout = (LinearLayout) findView(R.id.ll_coupon);
            expressLayout = (LinearLayout) findView(R.id.ll_express);
            expressNoView = (TextView) findView(R.id.tv_expressNo);
            couponNoteLayout = (LinearLayout) findView(R.id.ll_coupon_note);
            couponNoteView = (TextView) findView(R.id.tv_coupon_note);
            logisticsLayout = (LinearLayout) findView(R.id.ll_logisticsInfo);
            contactView = (TextView) findView(R.id.tv_contact);

            // One listener serves all six clickable views and tells them apart by comparing the
            // clicked view with each field.
            ThrottledClickListener l = new ThrottledClickListener() {
                @Override
                public final void onThrottledClick(View view) {
                    if (view == couponNoView) {
                        // An empty or unset coupon number makes the tap do nothing; otherwise the
                        // number is copied through UiUtils.copyWithRemind.
                        if (StringUtils.isEmptyString(couponNo)) {
                            return;
                        }
                        UiUtils.copyWithRemind(EntityOrderPrizeHolder.this.itemView.getContext(), couponNo);
                    } else if (view == contactView) {
                        if (serviceListener != null) {
                            serviceListener.onItemCustomerServiceClick();
                        }
                    } else if (view == toAddressView) {
                        // Opens the address editor with the bound record's id and order_id, this
                        // holder's page name and an empty last argument. prize must have been set
                        // by a bind before this runs.
                        PageNavigator.openReceiveAddressEdit(EntityOrderPrizeHolder.this.itemView.getContext(), prize.id, prize.order_id, EntityOrderPrizeHolder.this.getPageName(), "");
                    } else if (view == expressNoView) {
                        // The express-number view copies the order number, and only when it is
                        // non-empty.
                        if (StringUtils.isEmptyString(orderNo)) {
                            return;
                        }
                        UiUtils.copyWithRemind(EntityOrderPrizeHolder.this.itemView.getContext(), orderNo);
                    } else if (view == couponSecretView) {
                        // The coupon secret is copied only when it is non-empty.
                        if (StringUtils.isEmptyString(couponSecret)) {
                            return;
                        }
                        UiUtils.copyWithRemind(EntityOrderPrizeHolder.this.itemView.getContext(), couponSecret);
                    } else if (view == logisticsView) {
                        // The logistics view copies the courier number, and only when it is
                        // non-empty.
                        if (StringUtils.isEmptyString(expressNo)) {
                            return;
                        }
                        UiUtils.copyWithRemind(EntityOrderPrizeHolder.this.itemView.getContext(), expressNo);
                    }
                }
            };
            // Every registered view sends its clicks through the forwarder, which calls
            // onThrottledClick on the shared listener.
            ThrottledClickForwarder forwarder = new ThrottledClickForwarder(l);
            couponNoView.setOnClickListener(forwarder);
            contactView.setOnClickListener(forwarder);
            toAddressView.setOnClickListener(forwarder);
            expressNoView.setOnClickListener(forwarder);
            couponSecretView.setOnClickListener(forwarder);
            logisticsView.setOnClickListener(forwarder);
        }
    }
}
