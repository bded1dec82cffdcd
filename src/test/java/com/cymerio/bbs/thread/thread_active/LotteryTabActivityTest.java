/*
 * Checks that a lottery win appears on the lotteries page's notice tab. The test first signs in
 * and draws once from the seeded lucky box with a direct POST, so the account has a win. It then
 * opens LotteryTabActivity and moves its pager to the second page. It polls the laid-out text of
 * the notice fragment until the box's name appears, and checks the prize line. Finally it taps the
 * claim button and inspects the Intent that the tap records.
 */
package com.cymerio.bbs.thread.thread_active;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.account.login.TokenCheckedHandler;
import app.api.ForumApi;
import app.api.WhiteHostManager;
import app.http.HttpResult;
import app.net.ResponseCallback;

import com.leaf.net.response.beans.LotteryResult;
import com.leaf.net.response.beans.base.ResponsBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The lotteries page's win notices: a reader who won a lucky box finds the lottery and the prize named, and 领取奖品 opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class LotteryTabActivityTest {

    @Test
    public void winNoticeNamesTheLotteryAndThePrize() throws Exception {
        support.SignIn.as("13800000002");
        new TokenCheckedHandler().onTokenChecked();
        // a box of the seeded lucky box, as its screen opens one (each of its prizes is a win)
        Object[] drawn = new Object[1];
        HashMap<String, Object> box = new HashMap<>();
        box.put("id", 1);
        // The draw has to finish before the page opens, because the notice tab lists only wins
        // that already exist on the server.
        ForumApi.requestPost(this, WhiteHostManager.buildUrl(5, "lottery.activity/draw", null), box, false,
                new ResponseCallback<ResponsBean<LotteryResult>>() {
                    @Override
                    public void onSuccess(HttpResult<ResponsBean<LotteryResult>> result) {
                        drawn[0] = result.value.Data;
                    }
                });
        // If the draw fails, drawn[0] stays null and await ends after 80 rounds. The notice checks
        // below then fail for lack of a win.
        await(() -> drawn[0] != null);

        LotteryTabActivity page = Robolectric.buildActivity(LotteryTabActivity.class).setup().get();
        LotteryTabFragment tabs = (LotteryTabFragment) page.fragment;
        // Selecting page 1 makes the pager create its child fragment. The loop below finds the
        // notice fragment by type, not by pager position.
        tabs.getTabViewPager().setCurrentItem(1);
        View[] notices = new View[1];
        await(() -> {
            // The whole window is laid out first so the lists bind their rows. The returned text
            // is not used here.
            texts(page.getWindow().getDecorView());
            for (androidx.fragment.app.Fragment f : tabs.getChildFragmentManager().getFragments())
                if (f instanceof LotteryNotifyFragment) notices[0] = f.getView();
            // The fragment's view may be null until it is created, hence the null check before
            // reading its text.
            return notices[0] != null && texts(notices[0]).contains("Daily lucky box");
        });
        String shown = texts(notices[0]);
        assertTrue(shown, shown.contains("Daily lucky box"));
        // Either seeded prize can be drawn, so both win messages are accepted. The assertion's
        // message is the full text, to show what appeared instead.
        assertTrue(shown, shown.contains("恭喜你抽中100 points！") || shown.contains("恭喜你抽中Sticker pack！"));

        // 领取奖品 opens the lucky box's page (a full-page lottery)
        TextView claim = notices[0].findViewById(com.cymerio.bbs.R.id.tv_get_prize_or_check_user);
        assertEquals("领取奖品", claim.getText().toString());
        claim.performClick();
        // Robolectric records started intents rather than opening them. This reads the one the
        // claim tap produced.
        android.content.Intent next = org.robolectric.Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(LotteryAutoActivity.class.getName(), next.getComponent().getClassName());
        // The extra must carry the drawn box's id, 1; the default 0 shows that the extra is
        // missing.
        assertEquals(1, next.getIntExtra("lottery_id", 0));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 80 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
    }

    /** The texts the screen shows, after a layout at phone size so the lists bind their rows. */
    private static String texts(View root) {
        // ScreenText.laidOut receives the root and 4000 as they stand and returns the collected
        // text.
        return com.cymerio.bbs.pages.integral.ScreenText.laidOut(root, 4000);
    }
}
