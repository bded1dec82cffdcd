/*
 * Opens auction 3 as a signed-in user and reads the shown price. It then bids that same price
 * through the API, as another device would, so the page's price goes stale. Tapping bid and
 * confirming must then be refused with a toast, and the page must refresh to a different price.
 */
package com.cymerio.bbs.pages.auction;

import android.widget.TextView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.pages.integral.ScreenText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.remind.ConfirmDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AuctionBidRulesTest {

    /** A bid at a price outbid meanwhile (here from another device) is refused; the page shows the new price. */
    @Test
    public void outdatedBidIsRefusedAndPriceRefreshed() throws Exception {
        String token = support.SignIn.as("13800000002");
        AuctionDetailActivity activity = ScreenText.open(AuctionDetailActivity.class,
                ScreenText.intent(AuctionDetailActivity.class).putExtra("auctionId", 3), "Phone case (auction)");
        TextView price = activity.findViewById(R.id.tv_auction_cobi_count);
        String shown = price.getText().toString();
        // the rule line shows the guarantee and the step
        String rule = ((TextView) activity.findViewById(R.id.tv_auction_bit_remind)).getText().toString();
        // The line must end in a step that starts with a digit from 1 to 9, followed by a trailing
        // space, which rules out a zero step. For a step of 5 it reads "msg auction remind rule
        // info 0, 5 ".
        assertTrue(rule, rule.matches("msg auction remind rule info 0, [1-9]\\d* "));
        // The shown price is bid directly, so the price on the page is no longer the latest. Code
        // 0 confirms the bid was taken.
        String outbid = ScreenText.api(token, "POST", "/api/v3/goods.auction", "{\"goods_id\":3,\"price\":" + shown + "}");
        assertTrue(outbid, outbid.contains("\"Code\":0"));

        activity.findViewById(R.id.tv_auction_to_bit).performClick();
        ScreenText.await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).okButton.performClick();
        // Waiting for the price to change proves the refresh arrived; the toast is read only after
        // that.
        ScreenText.await(() -> !shown.equals(price.getText().toString()));

        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()), String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("bid must be at least"));
        assertNotEquals(shown, price.getText().toString());
    }
}
