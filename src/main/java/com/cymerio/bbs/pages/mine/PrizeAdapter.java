/*
 * Turns a page of a user's prize records into list rows and binds each row to one of two card
 * layouts. buildItems maps prize_type "1" to view type 1 and "2" or "3" to view type 2, and it
 * drops records of any other type. createViewHolder builds the holder that matches each view type,
 * and bindHolder casts that holder and fills it from the record. The adapter's serviceListener is
 * copied into each entity holder on every bind. Each entity holder also keeps its bound record and
 * the codes it shows, so its click listener acts on the row that is currently displayed.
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

public final class PrizeAdapter extends SimpleAdapter<PageListData<UserPrizeData>, UserPrizeData> {

    /**
     * Receives contact-service clicks from entity rows. It is copied into an EntityPrizeHolder
     * only when that row is bound, so a listener set later reaches a row only after the row is
     * rebound; while it is null, the contact click does nothing.
     */
    public CustomerServiceListener serviceListener;

    @Override
    public final List buildItems(PageListData<UserPrizeData> obj) {
        PageListData<UserPrizeData> prizes = (PageListData<UserPrizeData>) obj;
        // Each record becomes at most one row, and the rows keep the order of the page.
        List<UserPrizeData> data = prizes.getPageData();
        List<ItemViewTypeData<UserPrizeData>> items = new ArrayList<>();
        for (int i = 0; i < CollectionUtils.sizeOf(data); i++) {
            ItemViewTypeData<UserPrizeData> item = null;
            // Example: a page with types "1", "3" and "5" yields two rows, type 1 then type 2. The
            // "5" record is skipped, so a row position can differ from the record's index in the
            // page.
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
        // The callbacks are copied onto the holder before the type-specific binding runs, so the
        // holder carries them whichever branch follows.
        BaseViewHolder fragmentNewHolder = (BaseViewHolder) holder;
        ItemViewTypeData item = getItem(position);
        fragmentNewHolder.sizeCallback = sizeCallback;
        fragmentNewHolder.tagForUICallback = tagForUICallback;
        // itemType comes from buildItems, and createViewHolder built the holder for the same
        // value, so each cast matches the holder that was actually created.
        switch (item.itemType) {
            case 1:
                bindVirtualPrizeHolder((VirtualPrizeHolder) holder, (UserPrizeData) item.itemData);
                break;
            case 2:
                bindEntityPrizeHolder((EntityPrizeHolder) holder, (UserPrizeData) item.itemData);
                break;
            default:
                break;
        }
    }

    /**
     * A virtual prize shows only its name, its win time and a small picture. The time text is the
     * label prefix followed by created_at exactly as received.
     */
    void bindVirtualPrizeHolder(VirtualPrizeHolder holder, UserPrizeData item) {
        String prize_name = item.prize_name;
        holder.prizeNameView.setText(prize_name);
        String time = "中奖时间：" + item.created_at;
        holder.timeView.setText(time);
        // The picture is requested at 40dp on each side with a placeholder, which is smaller than
        // the 50dp used by entity rows.
        ImageLoadUtils.loadWithPlaceholder(holder.getContext(), item.prize_pic, holder.prizeImage, DensityUtils.dpToPx(40.0F), DensityUtils.dpToPx(40.0F), 8);
    }


    /**
     * One holder shows both prize_type "2" and "3", so each branch must hide the other branch's
     * sections. Otherwise a recycled row would show leftovers. The "3" branch also resets the
     * address-prompt, contact-name and express views.
     */
    void bindEntityPrizeHolder(EntityPrizeHolder holder, UserPrizeData item) {
        // Both values are stored on every bind because the holder's click listener reads them when
        // the row is tapped; a recycled holder would otherwise act on the previous record.
        holder.serviceListener = serviceListener;
        holder.prizeData = item;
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
            holder.couponNoteLayout.setVisibility(View.GONE);
            holder.couponSecretLayout.setVisibility(View.GONE);
            // With no receiving info yet, only the prompt that opens the address editor is shown,
            // and the address, contact and express sections stay hidden.
            if (receiveInfo == null) {
                holder.expressLayout.setVisibility(View.GONE);
                holder.toAddressView.setVisibility(View.VISIBLE);
                holder.addressLayout.setVisibility(View.GONE);
                holder.addressPeopleLayout.setVisibility(View.GONE);
            } else {
                holder.toAddressView.setVisibility(View.GONE);
                holder.addressLayout.setVisibility(View.VISIBLE);
                holder.addressPeopleLayout.setVisibility(View.VISIBLE);
                String name = receiveInfo.trueName;
                String mobile = receiveInfo.phone;

                // The parts are joined without separators; by Java string concatenation, a null
                // part appears as the text "null".
                String address = receiveInfo.province + receiveInfo.city + receiveInfo.area + receiveInfo.detailAddress;
                holder.addressView.setText(address);
                String nameMobile = name + " " + mobile;
                holder.namePhoneView.setText(nameMobile);

                // The express section appears only when an address exists and logistics info is
                // present.
                if (logisticInfo == null) {
                    holder.expressLayout.setVisibility(View.GONE);
                } else {
                    // The express number is kept on the holder so that tapping its view can copy
                    // it.
                    holder.expressNo = logisticInfo.expressNo;
                    holder.expressLayout.setVisibility(View.VISIBLE);
                    String expressCompany = logisticInfo.expressCompany + "：";
                    holder.expressCompanyView.setText(expressCompany);
                    String logisticsCode = logisticInfo.expressNo;
                    holder.expressNoView.setText(logisticsCode);
                }
            }
        } else if (StringUtils.equalsNullSafe(item.prize_type, "3")) {
            holder.addressLayout.setVisibility(View.GONE);
            holder.toAddressView.setVisibility(View.GONE);
            holder.addressPeopleLayout.setVisibility(View.GONE);
            holder.expressLayout.setVisibility(View.GONE);
            // A missing coupon hides all three coupon sections.
            if (item.coupon == null) {
                holder.couponLayout.setVisibility(View.GONE);
                holder.couponNoteLayout.setVisibility(View.GONE);
                holder.couponSecretLayout.setVisibility(View.GONE);
            } else {
                // The coupon number is kept on the holder so that tapping its view can copy it.
                holder.couponNo = item.coupon.coupon_no;
                holder.couponNoView.setText(holder.couponNo);
                holder.couponLayout.setVisibility(View.VISIBLE);
                // The note section is shown only for a non-empty note.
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
        // Every entity row loads its picture at 50dp square, after the type-specific sections are
        // set.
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
                return new VirtualPrizeHolder(parent);
            case 2:
                return new EntityPrizeHolder(parent);
            default:
                break;
        }
        return null;
    }

    /**
     * Holder for view type 1. It inflates the virtual-prize layout and looks up its three views
     * once, when it is constructed.
     */
    public final class VirtualPrizeHolder extends BaseFragmentHolder {
        public final ImageView prizeImage;
        public final TextView prizeNameView;
        public final TextView timeView;

        public VirtualPrizeHolder(RecyclerView parent) {
            super(parent, R.layout.item_new_virtual_prize);
            prizeImage = (ImageView) findView(R.id.iv_prize);
            prizeNameView = (TextView) findView(R.id.tv_prize_name);
            timeView = (TextView) findView(R.id.tv_time);

        }
    }

    /**
     * Holder for view type 2, shared by prize types "2" and "3". Its views are found once in the
     * constructor, while the mutable fields below are rewritten by bindEntityPrizeHolder and read
     * by the click listener.
     */
    public final class EntityPrizeHolder extends BaseFragmentHolder {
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
        public final TextView expressCompanyView;
        public final TextView expressNoView;
        public final LinearLayout couponNoteLayout;
        public final TextView couponNoteView;
        //兑换码
        public final LinearLayout couponSecretLayout;
        public final TextView couponSecretView;

        /**
         * These fields hold the current row's state for the click handler. Each one stays from the
         * previous bind unless the current record's branch sets it again.
         */
        public CustomerServiceListener serviceListener;
        public String couponNo;
        public String expressNo;
        public String couponSecret;
        public UserPrizeData prizeData;

        public EntityPrizeHolder(RecyclerView parent) {
            super(parent, R.layout.item_new_entity_prize);
            contactView = (TextView) findView(R.id.tv_contact);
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
            expressCompanyView = (TextView) findView(R.id.tv_express_company);
            expressNoView = (TextView) findView(R.id.tv_expressNo);
            couponNoteLayout = (LinearLayout) findView(R.id.ll_coupon_note);
            couponNoteView = (TextView) findView(R.id.tv_coupon_note);
            couponSecretLayout = (LinearLayout) findView(R.id.ll_coupon_secret);
            couponSecretView = (TextView) findView(R.id.tv_coupon_secret);

            // One listener serves all five clickable views and tells them apart by comparing the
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
                        UiUtils.copyWithRemind(EntityPrizeHolder.this.itemView.getContext(), couponNo);
                    } else if (view == contactView) {
                        if (serviceListener != null) {
                            serviceListener.onItemCustomerServiceClick();
                        }
                    } else if (view == toAddressView) {
                        // Opens the address editor with the bound record's id and order_id, this
                        // holder's page name and an empty last argument. prizeData must have been
                        // set by a bind before this runs.
                        PageNavigator.openReceiveAddressEdit(EntityPrizeHolder.this.itemView.getContext(), prizeData.id, prizeData.order_id, EntityPrizeHolder.this.getPageName(), "");
                    } else if (view == expressNoView) {
                        // The express number is copied only when it is non-empty.
                        if (StringUtils.isEmptyString(expressNo)) {
                            return;
                        }
                        UiUtils.copyWithRemind(EntityPrizeHolder.this.itemView.getContext(), expressNo);
                    } else if (view == couponSecretView) {
                        // The coupon secret is copied only when it is non-empty.
                        if (StringUtils.isEmptyString(couponSecret)) {
                            return;
                        }
                        UiUtils.copyWithRemind(EntityPrizeHolder.this.itemView.getContext(), couponSecret);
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
        }
    }
}
