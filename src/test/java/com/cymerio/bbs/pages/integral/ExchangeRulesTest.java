/*
 * Checks that an exchange of goods sent by post is refused on screen for an account without a
 * receive address. The detail page's exchange button opens an ExchangeDialog, and its confirm
 * button is pressed. The test then reads the latest toast and the server's exchange list, which
 * must not hold the goods.
 */
package com.cymerio.bbs.pages.integral;

import com.cymerio.bbs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.dialog3.ExchangeDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ExchangeRulesTest {

    /** Goods sent by post are not exchanged for a user without a receive address: she is asked for one. */
    @Test
    public void goodsToSendNeedAnAddress() throws Exception {
        String token = support.SignIn.as("13800000003");
        GoodDetailActivity activity = ScreenText.open(GoodDetailActivity.class,
                ScreenText.intent(GoodDetailActivity.class).putExtra("goods_id", 1), "Sticker pack");

        activity.findViewById(R.id.btn_exchange).performClick();
        ScreenText.await(() -> ShadowDialog.getLatestDialog() instanceof ExchangeDialog);
        ((ExchangeDialog) ShadowDialog.getLatestDialog()).exchangeButton.performClick();
        // The condition never holds, so this runs the main looper for the full five seconds,
        // giving the refused exchange time to post its toast.
        ScreenText.await(() -> false);

        assertEquals("请填写收货地址", ShadowToast.getTextOfLatestToast());
        String records = ScreenText.api(token, "GET", "/api/v3/exchange.list", null);
        assertTrue(records, !records.contains("Sticker pack"));
    }
}
