package com.cymerio.bbs.thread.thread_active;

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

import app.account.login.TokenCheckedHandler;
import app.item.model.ItemViewTypeData;

import static org.junit.Assert.assertEquals;

/**
 * The half-screen lottery page (a lottery of type 2): a signed-in reader sees its name, rule and prizes.
 */
@RunWith(RobolectricTestRunner.class)
public class LotteryAutoHalfActivityTest {

    @Test
    public void readerSeesTheLotteryAndItsPrizes() throws Exception {
        ShadowChoreographer.setPaused(true);
        support.SignIn.as("13800000002");
        new TokenCheckedHandler().onTokenChecked();
        LotteryAutoHalfActivity activity = Robolectric.buildActivity(LotteryAutoHalfActivity.class,
                LotteryAutoHalfActivity.createIntent(1, RuntimeEnvironment.getApplication(), "", "")).setup().get();
        TextView title = activity.findViewById(R.id.tv_thread_active_title);
        for (int i = 0; i < 80 && title.getText().length() == 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals("Daily lucky box", title.getText().toString());
        assertEquals("Each box costs 10 points; three boxes a day.",
                ((TextView) activity.findViewById(R.id.tv_active_rule)).getText().toString());
        StringBuilder prizes = new StringBuilder();
        for (Object prize : ((PrizeItemScrollUnitView) activity.findViewById(R.id.v_prizes)).adapter.items.items)
            prizes.append(((PrizeItemScrollUnitView.PrizeItemInfo) ((ItemViewTypeData) prize).itemData).getName()).append(';');
        assertEquals("100 points;Sticker pack;", prizes.toString());
    }
}
