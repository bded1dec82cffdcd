/*
 * Listens on the event bus for events with code 61021, which carry a ReceiveAddressData. It sends
 * that address's product id and address id to the trial-address update API. An AddressCallback
 * reports the result back to the same fragment.
 */
package com.cymerio.bbs.pages.new_product;

import com.leaf.base.utils.eventbus.Event;
import com.leaf.base.utils.eventbus.IQOOEventReceiver;
import com.leaf.net.response.beans.ReceiveAddressData;

import app.api.ForumApi;

public final class AddressEventReceiver extends IQOOEventReceiver.IQOOEventReceiverIPM {

    public final NewProductDetailTabSubInfoOfUseListFragment fragment;

    public AddressEventReceiver(NewProductDetailTabSubInfoOfUseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onEventReceived(Event event) {
        if (event.getCode() != 61021) {
            return;
        }

        // A single event is marked as dealt before the request is sent, so it is submitted only
        // once. Events that are not single are submitted every time they arrive.
        if (event.singleEvent) {
            if (event.isDealed()) {
                return;
            }
            event.setDealed(true);
        }

        ReceiveAddressData data = (ReceiveAddressData) event.getData();
        ForumApi.updateTrialAddress(this, data.cs_productId, data.id, new AddressCallback(this));
    }
}
