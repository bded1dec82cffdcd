/*
 * Shows the user's saved delivery addresses as one row each and sends taps on a row back to an
 * AddressActionListener. buildItems wraps every address from the page data in a view-type 1 item,
 * createViewHolder builds an AddressViewHolder for that type, and bindHolder fills the row.
 * bindHolder also copies the adapter's addressListener and the row's address into the holder. The
 * holder's click handler reads those two fields when the click happens, so it always reports the
 * address that is bound at that moment.
 */
package com.cymerio.bbs.pages.integral;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.click.ClickForwarder;
import app.item.model.ItemViewTypeData;
import app.text.CollectionUtils;
import adapter.SimpleAdapter;
import delegate.AdapterDelegate;
import viewholder.BaseViewHolder;
import dormedor.AddressActionListener;
import ui.holder.BaseFragmentHolder;
import com.cymerio.bbs.R;
import com.leaf.net.response.beans.PageListData;
import com.leaf.net.response.beans.ReceiveAddressData;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能 : 收货地址 适配器
 *
 */
public final class AddressAdapter extends SimpleAdapter<PageListData<ReceiveAddressData>, ReceiveAddressData> {
    /**
     * Set by the owner of the adapter and handed to each holder on every bind; while it is null,
     * row taps do nothing.
     */
    public AddressActionListener addressListener;


    @Override
    public final List buildItems(PageListData<ReceiveAddressData> ret) {
        // Casts to the raw type so the page data can be read as an untyped List; each element is
        // cast back to ReceiveAddressData below.
        PageListData result = (PageListData) ret;
        ArrayList<ItemViewTypeData<ReceiveAddressData>> items = new ArrayList<>();
        // A null result or an empty page gives an empty list rather than null, so the adapter
        // simply shows no rows.
        if (result != null) {
            List bannerItems = result.getPageData();
            if (!CollectionUtils.isEmptyCollection(bannerItems)) {
                for (int i = 0; i < CollectionUtils.sizeOf(bannerItems); i++) {
                    // View type 1 must match the only case that createViewHolder handles.
                    ItemViewTypeData<ReceiveAddressData> itemViewTypeData = new ItemViewTypeData<>(1);
                    itemViewTypeData.itemData = (ReceiveAddressData) bannerItems.get(i);
                    items.add(itemViewTypeData);
                }
            }
        }
        return items;
    }

    @Override
    public final void bindHolder(RecyclerView.ViewHolder viewHolder, int position) {
        BaseViewHolder sholder = (BaseViewHolder) viewHolder;
        ItemViewTypeData<ReceiveAddressData> itemViewTypeData = (ItemViewTypeData<ReceiveAddressData>) getItem(position);
        // These callbacks are copied onto every holder on each bind because a recycled holder may
        // keep values from an earlier row.
        sholder.sizeCallback = sizeCallback;
        sholder.tagForUICallback = tagForUICallback;
        AddressViewHolder holder = (AddressViewHolder) sholder;
        ReceiveAddressData address = (ReceiveAddressData) itemViewTypeData.itemData;
        // The listener and the address are assigned on every bind because holders are reused; the
        // click handler reads these fields when a click happens, not when the holder was created.
        holder.addressListener = addressListener;
        holder.address = address;
        // Name and phone are joined by one space; for example, name "A" and phone "123" show as "A
        // 123".
        String name = address.true_name + " " + address.phone;
        holder.nameView.setText(name);
        // The four address parts are joined with no separator, so any spacing has to come from the
        // data itself.
        String addText = address.province + address.city + address.area + address.detail_address;
        holder.addressView.setText(addText);
        // The default address is stored as the string "1". Its box is shown checked and made
        // unclickable, so it cannot be switched off from here. Any other row's box stays clickable
        // and fires onAddressDefaultClick.
        if (TextUtils.equals("1", address.is_default)) {
            holder.defaultCheckBox.setChecked(true);
            holder.defaultCheckBox.setClickable(false);
        } else {
            holder.defaultCheckBox.setChecked(false);
            holder.defaultCheckBox.setClickable(true);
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
                AddressViewHolder holder = new AddressViewHolder(parent);
                return holder;
            }
        }
        return null;
    }


    public final class AddressViewHolder extends BaseFragmentHolder {

        public final TextView nameView;
        public final TextView addressView;
        public final CheckBox defaultCheckBox;
        public final TextView editView;
        public final TextView deleteView;
        public ReceiveAddressData address;
        public AddressActionListener addressListener;

        public AddressViewHolder(RecyclerView parent) {
            super(parent, R.layout.item_address);

            // A single forwarder serves all four clickable views and tells them apart by comparing
            // the clicked view with each field. The bound address is passed to the matching
            // listener method.
            ClickForwarder.ThrottledClickForwarder decorate = new ClickForwarder.ThrottledClickForwarder(new ClickForwarder.ThrottledClickListener() {
                @Override
                public void onThrottledClick(View view) {
                    if (view == itemView) {

                        if (null != addressListener) {
                            addressListener.onAddressItemClick(address);
                        }
                    } else if (view == defaultCheckBox) {
                        if (null != addressListener) {
                            addressListener.onAddressDefaultClick(address);
                        }
                    } else if (view == editView) {
                        if (null != addressListener) {
                            addressListener.onAddressEditClick(address);
                        }
                    } else if (view == deleteView) {
                        if (null != addressListener) {
                            addressListener.onAddressDeleteClick(address);
                        }
                    }

                }
            });
            nameView = (TextView) findView(R.id.tv_name);
            addressView = (TextView) findView(R.id.tv_address);
            defaultCheckBox = (CheckBox) findView(R.id.ck_default);
            editView = (TextView) findView(R.id.tv_edit);
            deleteView = (TextView) findView(R.id.tv_delete);
            // The forwarder is attached only after the views are found, because the handler
            // compares the clicked view against these final fields.
            defaultCheckBox.setOnClickListener(decorate);
            editView.setOnClickListener(decorate);
            deleteView.setOnClickListener(decorate);
            itemView.setOnClickListener(decorate);
        }
    }
}
