/*
 * Tests the points wheel screen, whose wheel is the last child of the fl frame: a LuckyDrawView
 * with nine children. The tests wait for that wheel, click its middle child and confirm, then read
 * the day's draw count from the server through drawsToday. The last test posts luck.draw through
 * the same API call the app uses and retries until a prize of a type other than "4" comes back. It
 * then checks that both prize pages list that prize.
 */
package com.cymerio.bbs.pages.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import com.cymerio.bbs.R;
import com.cymerio.bbs.pages.integral.ScreenText;
import com.leaf.net.response.beans.PrizeData;
import com.leaf.net.response.beans.base.ResponsBean;
import com.cymerio.bbs.widgets.prize.LuckyDrawView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;

import app.account.login.TokenCheckedHandler;
import app.api.ForumApi;
import app.remind.ConfirmDialog;
import app.api.WhiteHostManager;
import app.http.HttpResult;
import app.net.ResponseCallback;
import support.SignIn;

/** The points wheel shows the server's eight prizes around its draw button; what it wins lists on both prize pages. */
@RunWith(RobolectricTestRunner.class)
public class LuckyDrawActivityTest {

    @Test
    public void wheelShowsEightPrizes() throws Exception {
        SignIn.as("13800000002");
        new TokenCheckedHandler().onTokenChecked();
        Activity page = Robolectric.buildActivity(LuckyDrawActivity.class).setup().get();
        ViewGroup frame = page.findViewById(R.id.fl);
        for (int i = 0; i < 50 && frame.getChildCount() == 0; i++) HisCenterActivityTest.idle(1);
        // The wheel is taken as the frame's last child, after whatever the frame already held.
        LuckyDrawView wheel = (LuckyDrawView) frame.getChildAt(frame.getChildCount() - 1);
        // A further half second lets the wheel's adapter bind its child views before they are
        // counted.
        HisCenterActivityTest.idle(5);
        // Nine items: the eight prizes plus the draw button.
        assertEquals(9, wheel.adapter.getItemCount());
        assertEquals(9, wheel.getChildCount());
    }

    @Test
    public void aSecondDrawAsksToConfirmAndDraws() throws Exception {
        String token = SignIn.as("13800000002");
        new TokenCheckedHandler().onTokenChecked();
        // One draw is made directly first, so the click below is the day's second draw, which the
        // screen asks to confirm.
        ScreenText.api(token, "POST", "/api/v3/luck.draw", "{}");
        Activity page = Robolectric.buildActivity(LuckyDrawActivity.class).setup().get();
        ViewGroup frame = page.findViewById(R.id.fl);
        // Waits until the wheel holds all nine children, since the frame can have a child before
        // the wheel is filled.
        ScreenText.await(() -> frame.getChildCount() > 0 && ((ViewGroup) frame.getChildAt(frame.getChildCount() - 1)).getChildCount() == 9);
        LuckyDrawView wheel = (LuckyDrawView) frame.getChildAt(frame.getChildCount() - 1);
        // Index 4, the centre of nine, is clicked as the draw button; a confirm dialog must
        // follow.
        wheel.getChildAt(4).performClick();
        ScreenText.await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        ConfirmDialog confirm = (ConfirmDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        confirm.okButton.performClick();
        // After the confirmed draw, today's count must be 2: the direct draw plus this one.
        ScreenText.await(() -> drawsToday(token) == 2);
        assertEquals(2, drawsToday(token));
    }

    private static int drawsToday(String token) {
        try {
            // Reads Data.count; any failure becomes an AssertionError, so a broken reply fails the
            // test at once instead of passing as a number.
            return new org.json.JSONObject(ScreenText.api(token, "GET", "/api/v3/today.draw.count", null)).getJSONObject("Data").getInt("count");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void aWinListsOnBothPrizePages() throws Exception {
        SignIn.as("13800000002");
        new TokenCheckedHandler().onTokenChecked();
        PrizeData won = null;
        // Up to ten draws, one at a time; a result whose prizeType is "4" is passed over and
        // another draw is made.
        for (int i = 0; i < 10 && won == null; i++) {
            // as the wheel's draw button posts it
            PrizeData[] drawn = new PrizeData[1];
            // An empty parameter map posts no fields; the result arrives in the callback as
            // result.value.Data.
            ForumApi.sendPostRequest(this, WhiteHostManager.buildUrl("luck.draw", null), new HashMap<String, String>(), false,
                    new ResponseCallback<ResponsBean<PrizeData>>() {
                        @Override
                        public void onSuccess(HttpResult<ResponsBean<PrizeData>> result) {
                            drawn[0] = result.value.Data;
                        }
                    });
            // Each draw waits for its callback before the next one starts, so draws never overlap.
            ScreenText.await(() -> drawn[0] != null);
            if (!"4".equals(drawn[0].prizeType)) won = drawn[0];
        }
        String name = won.prize_name;
        // Both prize pages are opened in turn, and each must show the won prize's name.
        for (Class<? extends Activity> page : java.util.List.of(MyPrizeActivity.class, NewMyPrizeActivity.class)) {
            Activity shown = ScreenText.open(page, ScreenText.intent(page), name);
            assertTrue(page.getSimpleName(), ScreenText.of(shown).contains(name));
        }
    }
}
