package com.cymerio.bbs.thread.thread_active;

import android.widget.TextView;

import com.cymerio.bbs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.account.login.TokenCheckedHandler;

import static org.junit.Assert.assertEquals;

/**
 * The lucky-box lottery screen shows the lottery the stand-in server holds.
 */
@RunWith(RobolectricTestRunner.class)
public class LotteryAutoActivityTest {

    @Test
    public void readerSeesTheLottery() throws Exception {
        support.ForumServer.start();
        new TokenCheckedHandler().onTokenChecked();
        LotteryAutoActivity activity = Robolectric.buildActivity(LotteryAutoActivity.class,
                LotteryAutoActivity.createIntent(1, RuntimeEnvironment.getApplication(), "", "")).setup().get();
        TextView title = activity.findViewById(R.id.tv_thread_active_title);
        for (int i = 0; i < 80 && title.getText().length() == 0; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals("Daily lucky box", title.getText().toString());
    }
}
