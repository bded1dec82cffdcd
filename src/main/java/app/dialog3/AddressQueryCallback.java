/*
 * Handles the reply to a receive-address query for a PrizeEntityDialog by writing straight into
 * the dialog's public views and its addressId field. The dialog owns all of the state touched
 * here.
 */
package app.dialog3;

import android.view.View;

import com.leaf.net.response.beans.ReceiveAddressData;
import com.leaf.net.response.beans.base.ResponsBean;

import app.api.ResponseUtils;
import app.text.CollectionUtils;
import app.http.HttpResult;
import app.net.ResponseCallback;

import java.util.List;

public final class AddressQueryCallback extends ResponseCallback<ResponsBean<List<ReceiveAddressData>>> {

    public final PrizeEntityDialog owner;

    public AddressQueryCallback(PrizeEntityDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onResponse(HttpResult<ResponsBean<List<ReceiveAddressData>>> result) {
        List<ReceiveAddressData> address = ResponseUtils.getData(result.body);

        // With no saved address, the address block is hidden, the add-address block is shown, and
        // confirming stays disabled.
        if (CollectionUtils.isEmptyCollection(address)) {
            owner.addressLayout.setVisibility(View.GONE);
            owner.addAddressLayout.setVisibility(View.VISIBLE);
            owner.confirmButton.setText("确认领取");
            owner.confirmButton.setEnabled(false);
        } else {
            // Only the first entry is used, and its id is stored on the dialog before showAddress
            // renders it.
            ReceiveAddressData current = address.get(0);
            owner.addressId = current.id;
            owner.showAddress(current);

        }

    }
}
