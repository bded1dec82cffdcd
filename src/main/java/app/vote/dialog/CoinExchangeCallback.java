/*
 * Handles the server reply to a coin-for-tickets exchange sent from CoinToTicketDialog. A zero
 * result code shows a success toast, notifies the dialog's exchange listener and closes the
 * dialog. Any other code shows the server's message and leaves the dialog open.
 */
package app.vote.dialog;

import com.leaf.net.response.beans.base.ResponsBean;

import app.api.ResponseUtils;
import app.http.HttpResult;
import app.net.ResponseCallback;
import toast.ToastUtils;

public final class CoinExchangeCallback extends ResponseCallback<ResponsBean<Object>> {
    public final CoinToTicketDialog dialog;

    public CoinExchangeCallback(CoinToTicketDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onResponse(HttpResult<ResponsBean<Object>> result) {
        // A null result does nothing, so no toast appears and the dialog stays open.
        if (result != null) {
            if (ResponseUtils.getCode(result.value) == 0) {
                ToastUtils.show("兑换成功");
                CoinToTicketDialog.OnExchangeSuccessListener listener = this.dialog.exchangeListener;
                if (listener != null) {
                    listener.onExchanged();
                }
                this.dialog.dismiss();
                return;
            }
            ToastUtils.show(ResponseUtils.getMessage(result.value));
        }
    }
}
