/*
 * Sends and handles the exchange request that GoodDetailFragment.exchange posts. Before sending,
 * it wraps the fragment's Content-Mac value in a one-element JSON list, encrypts it with the RSA
 * public key read from assets, and adds the result as the Content-Nonce header. On reply code 0 it
 * uses up one unit of limited quota and shows a success dialog. On -14005 it shows a failure
 * dialog that leads to the sign-in task screen, and any other code shows the server message.
 * onFinish re-enables the button that exchange disabled.
 */
package com.cymerio.bbs.pages.integral;

import android.app.Application;
import android.view.View;

import com.leaf.net.response.beans.base.ResponsBean;

import java.util.ArrayList;
import java.util.List;

import crypto.PemFileUtils;
import toast.ToastUtils;
import app.api.ResponseUtils;
import app.dialog3.ExchangeResultDialog;
import app.http.HttpResult;
import app.remind.DialogUtils;
import app.http2.BaseHttpRequest;
import app.res.AppContext;
import app.ui.ViewUtils;
import app.api.JsonUtils;
import app.net.ResponseCallback;

final class ExchangeRequestCallback extends ResponseCallback<ResponsBean<String>> {

    /**
     * Passed on to the result dialog; exchange sets it to the opposite of the goods' isLottery
     * flag.
     */
    private final boolean hasGoods;
    /**
     * Package-private so that ExchangeSuccessCallback and LoginRedirectCallback can reach the
     * fragment's dialogs through this callback.
     */
    final GoodDetailFragment fragment;
    /**
     * The confirm button, which exchange disables before sending; only onFinish re-enables it.
     */
    private final View view;

    ExchangeRequestCallback(GoodDetailFragment fragment, boolean hasGoods, View view) {
        super();
        this.fragment = fragment;
        this.hasGoods = hasGoods;
        this.view = view;
    }

    @Override
    public void onPrepareRequest(BaseHttpRequest<ResponsBean<String>, ? extends BaseHttpRequest> v_RequestObj) {
        try {
            List<String> data = new ArrayList<>();
            data.add(fragment.mContent_Mac);
            String data2 = JsonUtils.toJson(data, false);
            // The key is read from the asset file on every exchange, not cached.
            String code = PemFileUtils.encrypt(data2,
                    PemFileUtils.parsePublicKey(PemFileUtils.readAsset((Application) AppContext.context, "rsa_public_key.pem")));
            // Any exception while reading the key or encrypting is swallowed before this line
            // runs, so the request then carries no Content-Nonce header.
            v_RequestObj.addHeader("Content-Nonce", code);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onSuccess(HttpResult<ResponsBean<String>> response) {
        if (ResponseUtils.getCode(response.value) == 0) {
            // Only limited items (quota above zero) count down; e.g. quota 3, remaining 1 becomes
            // 0, and the redraw then shows the exchanged label and a disabled button.
            if (fragment.responsData != null && fragment.responsData.quota > 0) {
                fragment.responsData.remaining_quota -= 1;
                fragment.updateGoodDetailUI(fragment.responsData);
            }
            // The result dialog is stored on the fragment so that both dialog listeners can
            // dismiss it later.
            fragment.resultDialog = ExchangeResultDialog.create(fragment.getActivity(), true, hasGoods, new ExchangeSuccessCallback(ExchangeRequestCallback.this));
            DialogUtils.showSafely(fragment.resultDialog);
        } else if (ResponseUtils.getCode(response.value) == -14005) { // 不是酷币用户的返回
            fragment.resultDialog = ExchangeResultDialog.create(fragment.getActivity(), false, hasGoods, new LoginRedirectCallback(ExchangeRequestCallback.this));
            DialogUtils.showSafely(fragment.resultDialog);
        } else {
            ToastUtils.show(ResponseUtils.getMessage(response.value));
        }
    }

    @Override
    public void onFinish() {
        // Runs after the request ends, giving the button back whatever the reply code was.
        ViewUtils.setViewEnabled(view, true);
    }

}
