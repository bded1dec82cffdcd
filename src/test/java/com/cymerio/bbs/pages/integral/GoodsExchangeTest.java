/*
 * Drives a full exchange for an account that has a receive address. The goods detail page's
 * exchange button opens an ExchangeDialog, whose address field must be set before its confirm
 * button is pressed. The server's exchange list must then hold both the goods name and the detail
 * address.
 */
package com.cymerio.bbs.pages.integral;

import android.app.Dialog;

import com.cymerio.bbs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.dialog3.ExchangeDialog;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class GoodsExchangeTest {

    /** A signed-in user exchanges goods for points, sent to her receive address; the record holds it. */
    @Test
    public void exchangeGoodsToReceiveAddress() throws Exception {
        String token = support.SignIn.as("13800000002");
        GoodDetailActivity activity = ScreenText.open(GoodDetailActivity.class,
                ScreenText.intent(GoodDetailActivity.class).putExtra("goods_id", 1), "Sticker pack");

        activity.findViewById(R.id.btn_exchange).performClick();
        ScreenText.await(() -> ShadowDialog.getLatestDialog() instanceof ExchangeDialog);
        ExchangeDialog confirm = (ExchangeDialog) ShadowDialog.getLatestDialog();
        // The dialog's flattened text is the message, so a missing address shows what the dialog
        // displayed instead.
        assertTrue(ScreenText.of(confirm.getWindow().getDecorView()), confirm.receiveAddress != null);
        confirm.exchangeButton.performClick();
        // Stops once a later dialog is shown; otherwise the loop runs its five seconds, which
        // still leaves the request time to reach the server.
        ScreenText.await(() -> ShadowDialog.getLatestDialog() != confirm);

        String records = ScreenText.api(token, "GET", "/api/v3/exchange.list", null);
        assertTrue(records, records.contains("\"goodsName\":\"Sticker pack\""));
        assertTrue(records, records.contains("\"detailAddress\":\"1 Test Road\""));
    }
}
