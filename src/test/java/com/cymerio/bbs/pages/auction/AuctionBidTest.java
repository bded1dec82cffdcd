/*
 * Runs two checks on auction 3's detail page. The first bids the shown price as a signed-in user
 * through the confirm dialog and waits for the leading marker. It then reads the rank list from
 * the API and expects that user first at that price. The second, after only a fresh process start,
 * checks the cover's layout height against the screen width.
 */
package com.cymerio.bbs.pages.auction;

import com.cymerio.bbs.R;
import com.cymerio.bbs.pages.integral.ScreenText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.remind.ConfirmDialog;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AuctionBidTest {

    /** A signed-in user bids the shown price in a running auction and leads it. */
    @Test
    public void bidLeadsAuction() throws Exception {
        String token = support.SignIn.as("13800000001");
        AuctionDetailActivity activity = ScreenText.open(AuctionDetailActivity.class,
                ScreenText.intent(AuctionDetailActivity.class).putExtra("auctionId", 3), "Phone case (auction)");
        String price = ((android.widget.TextView) activity.findViewById(R.id.tv_auction_cobi_count)).getText().toString();

        activity.findViewById(R.id.tv_auction_to_bit).performClick();
        // The bid button opens a ConfirmDialog, and its ok button sends the bid.
        ScreenText.await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).okButton.performClick();
        // The self-first marker shows once the bid answer is back, so the rank read below sees the
        // bid.
        ScreenText.await(() -> activity.findViewById(R.id.tv_auction_self_first).isShown());

        String rank = ScreenText.api(token, "GET", "/api/v3/goods.auction.rank?goods_id=3", null);
        // The trailing commas keep "rank":1 from matching 10 and keep the price from matching a
        // longer number. The nickname is that of the seed account signed in above.
        assertTrue(rank, rank.contains("\"rank\":1,") && rank.contains("\"price\":" + price + ",") && rank.contains("\"nickname\":\"Official Team\""));
        assertTrue(activity.findViewById(R.id.tv_auction_self_first).isShown());
    }

    /** The cover is about half as high as it is wide (its height/width ratio is 0.55). */
    @Test
    public void coverIsWiderThanHigh() throws Exception {
        support.SignIn.freshProcess();
        AuctionDetailActivity activity = ScreenText.open(AuctionDetailActivity.class,
                ScreenText.intent(AuctionDetailActivity.class).putExtra("auctionId", 3), "Phone case (auction)");
        int height = activity.findViewById(R.id.iv_cover_head).getLayoutParams().height;
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // A height above zero also rules out the negative MATCH_PARENT and WRAP_CONTENT values, so
        // a pixel height must be set. The 0.6 bound leaves a margin over 0.55; on a 1080-pixel
        // screen the height must be between 1 and 647.
        assertTrue(height + " of " + width, height > 0 && height < width * 0.6);
    }
}
