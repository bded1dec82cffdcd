/*
 * Checks the half-screen lottery page end to end against the local forum server with a signed-in
 * account. The test opens the page for the seeded lottery and waits until the data fetched over
 * the network is bound. It then checks the title, the rule, the prize list and where the rule sits
 * in the layout. Next it taps the notice button and opens a fresh page to see that the subscribed
 * label is shown again. All waiting goes through await, which mixes real sleeps with advancing the
 * main looper, because answers come back on other threads.
 */
package com.cymerio.bbs.thread.thread_active;

import android.view.View;
import android.widget.TextView;

import com.cymerio.bbs.R;
import com.cymerio.bbs.thread.thread_active.units.PrizeItemScrollUnitView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.account.login.TokenCheckedHandler;
import app.item.model.ItemViewTypeData;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The half-screen lottery page (the seeded lottery of type 2): a signed-in reader sees its name, rule and
 * prizes in the page's refreshable content, and subscribes to its draw notice.
 */
@RunWith(RobolectricTestRunner.class)
public class LotteryAutoHalfActivityTest {

    @Test
    public void readerSeesTheLotteryAndSubscribes() throws Exception {
        // With the choreographer paused, frame callbacks run only as the looper clock moves, and
        // await moves it in 100 ms steps.
        ShadowChoreographer.setPaused(true);
        support.SignIn.as("13800000002");
        // This runs before open() so that the page starts with the token already handled.
        new TokenCheckedHandler().onTokenChecked();
        LotteryAutoHalfActivity activity = open();
        TextView title = activity.findViewById(R.id.tv_thread_active_title);
        TextView notify = activity.findViewById(R.id.btn_make_sure_notify);
        // The title fills in and the button shows only after the lottery data arrives. If that
        // takes longer than await's 80 rounds, the assertions below fail instead of hanging.
        await(() -> title.getText().length() > 0 && notify.isShown());
        assertEquals("Summer earbuds draw", title.getText().toString());
        TextView rule = activity.findViewById(R.id.tv_active_rule);
        assertEquals("Subscribe to the draw notice; the winners are drawn when it ends.", rule.getText().toString());
        StringBuilder prizes = new StringBuilder();
        // Each adapter entry wraps a PrizeItemInfo in itemData. Every name is followed by ';', so
        // a single prize gives exactly "Wireless earbuds;" and any extra prize breaks the
        // equality.
        for (Object prize : ((PrizeItemScrollUnitView) activity.findViewById(R.id.v_prizes)).adapter.items.items)
            prizes.append(((PrizeItemScrollUnitView.PrizeItemInfo) ((ItemViewTypeData) prize).itemData).getName()).append(';');
        assertEquals("Wireless earbuds;", prizes.toString());
        // the rule is in the refresh layout's content (without one, the layout shows a warning in its place)
        View parent = rule;
        // The walk climbs parents until it reaches the smart_refersh view. It ends at null once it
        // passes the root, which is what assertNotNull catches.
        while (parent != null && parent.getId() != R.id.smart_refersh)
            parent = parent.getParent() instanceof View ? (View) parent.getParent() : null;
        assertNotNull(parent);

        assertEquals("订阅开奖通知", notify.getText().toString());
        // The tap sends the subscription. The button turns disabled once the answer is applied,
        // which is what the next await watches for.
        notify.performClick();
        await(() -> !notify.isEnabled());
        assertEquals("已订阅开奖通知", notify.getText().toString());
        // opened again, the page knows the subscription
        TextView again = open().findViewById(R.id.btn_make_sure_notify);
        await(() -> again.isShown());
        assertEquals("已订阅开奖通知", again.getText().toString());
    }

    /**
     * setup() runs the activity through create, start and resume, so views exist and loading has
     * begun when this returns.
     */
    private static LotteryAutoHalfActivity open() {
        return Robolectric.buildActivity(LotteryAutoHalfActivity.class,
                LotteryAutoHalfActivity.createIntent(2, RuntimeEnvironment.getApplication(), "", "")).setup().get();
    }

    /**
     * The loop gives up silently after 80 rounds of about 100 ms real time each. A condition that
     * never holds leaves the decision to the caller's assertions.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 80 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }
}
