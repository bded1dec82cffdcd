/*
 * Robolectric tests of the lucky draw. They post luck.draw through ForumApi, read the user's
 * points through UserManager, and drive the wheel view inside LuckyDrawActivity. The draw and
 * score helpers each make one asynchronous request and wait for it with await, which drains the
 * main looper and gives up after about 8 seconds. The wheel test lays the view out by hand so that
 * a cell can be clicked, and the dialog test calls showPrizeDialog directly on a prize with only a
 * name set.
 */
package app.luckdraw;

import com.leaf.net.response.beans.PrizeData;
import com.leaf.net.response.beans.UserOfMine;
import com.leaf.net.response.beans.base.ResponsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import com.cymerio.bbs.widgets.prize.LuckyDrawAdapter;
import com.cymerio.bbs.widgets.prize.LuckyDrawView;

import app.api.ForumApi;
import app.api.UserManager;
import app.api.WhiteHostManager;
import app.http.HttpResult;
import app.net.ResponseCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The points tab's lucky draw as the app posts it: a draw after the day's free one costs 15 points, and a
 * points prize pays its points back.
 */
@RunWith(RobolectricTestRunner.class)
public class LuckDrawTest {

    @Test
    public void aPaidDrawCostsFifteenPoints() throws Exception {
        support.SignIn.as("13800000002");
        // The first draw uses up the day's free one, so the one measured next is paid.
        draw();
        int before = score();
        PrizeData prize = draw();
        // Starting from 100 points, a prize whose score is "5" must leave 100 - 15 + 5 = 90. A
        // non-numeric prize score would throw here.
        assertEquals(before - 15 + Integer.parseInt(prize.score), score());
    }

    @Test
    public void theDaysFirstTapOnTheWheelDrawsAtOnce() throws Exception {
        // no draw yet today: the wheel asks no confirmation of a cost and draws
        support.SignIn.as("13800000003");
        // Marks the start-up token check as done before the activity starts.
        new app.account.login.TokenCheckedHandler().onTokenChecked();
        android.app.Activity page = org.robolectric.Robolectric.buildActivity(com.cymerio.bbs.pages.mine.LuckyDrawActivity.class).setup().get();
        android.view.ViewGroup frame = page.findViewById(com.cymerio.bbs.R.id.fl);
        // The wheel is added to the frame asynchronously, so this waits for a child and takes the
        // last one.
        await(() -> frame.getChildCount() > 0);
        LuckyDrawView wheel = (LuckyDrawView) frame.getChildAt(frame.getChildCount() - 1);
        // Measured and laid out by hand at 1080 by 1080 so that a view holder exists for adapter
        // position 4 before it is clicked.
        wheel.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY));
        wheel.layout(0, 0, 1080, 1080);
        ((LuckyDrawAdapter.LuckyDrawViewHolder) wheel.findViewHolderForAdapterPosition(4)).rootLayout.performClick();
        // await gives up silently, so the assertion below is what fails when no record id arrives.
        await(() -> !wheel.recordId.isEmpty());
        assertNotEquals("", wheel.recordId);
    }

    @Test
    public void aPrizeWithoutATypeStillShowsItsDialog() throws Exception {
        support.SignIn.as("13800000002");
        android.app.Activity page = org.robolectric.Robolectric.buildActivity(android.app.Activity.class).setup().get();
        PrizeData prize = new PrizeData();
        prize.prize_name = "Mug";
        // Only prize_name is set, so the dialog must show with every other field left at its
        // default.
        new com.cymerio.bbs.widgets.luckdraw.IQOOLuckDrawView(page, null).showPrizeDialog(prize);
        assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    private PrizeData draw() throws InterruptedException {
        PrizeData[] out = new PrizeData[1];
        ForumApi.sendPostRequest(this, WhiteHostManager.buildUrl("luck.draw", null), new HashMap<String, String>(), false,
                new ResponseCallback<ResponsBean<PrizeData>>() {
                    @Override
                    public void onSuccess(HttpResult<ResponsBean<PrizeData>> result) {
                        // Only onSuccess is overridden, so on any failure out[0] stays null and
                        // the assertNotNull below fails after the wait.
                        out[0] = result.value.Data;
                    }
                });
        await(() -> out[0] != null);
        assertNotNull(out[0]);
        return out[0];
    }

    private int score() throws InterruptedException {
        UserOfMine[] me = new UserOfMine[1];
        UserManager.requestCurrentUser(true, (bean, mine) -> me[0] = mine);
        await(() -> me[0] != null);
        // The current user is requested again on every call, so each score reflects the draws made
        // so far.
        return me[0].getScore();
    }

    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Waits up to 80 rounds of 100 ms, idling the main looper so that queued callbacks can
        // run.
        for (int i = 0; i < 80 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }
}
