/*
 * Signs a user in, runs the start-up token check, opens the events page once a known event title
 * shows, then picks the "my events" child fragment and starts a refresh on its refresh layout. It
 * checks that the layout enters the refreshing state and later returns to none.
 */
package com.cymerio.bbs.pages.huodong;

import static org.junit.Assert.assertEquals;

import androidx.fragment.app.Fragment;

import com.cymerio.bbs.pages.integral.ScreenText;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.account.login.TokenCheckedHandler;

/** The events page: a pull on the "my events" tab stops spinning once its request is answered, whatever the answer. */
@RunWith(RobolectricTestRunner.class)
public class HuoDongActivityTest {

    @Test
    public void aPullOnMyEventsStopsWhenTheRequestEnds() throws Exception {
        support.SignIn.as("13800000002");
        new TokenCheckedHandler().onTokenChecked();
        HuoDongActivity activity = ScreenText.open(HuoDongActivity.class,
                ScreenText.intent(HuoDongActivity.class), "Summer photo walk");
        // mine stays null when no attached child fragment has that type, and the call on the next
        // line would then throw a NullPointerException and fail the test.
        MyHuoDongFragment mine = null;
        for (Fragment f : activity.fragment.getChildFragmentManager().getFragments())
            if (f instanceof MyHuoDongFragment) mine = (MyHuoDongFragment) f;
        SmartRefreshLayout refresh = mine.getSmartLayout();
        refresh.autoRefresh();
        // Waiting for Refreshing first keeps the later None check from passing on the idle state
        // from before the refresh began.
        ScreenText.await(() -> refresh.getState() == RefreshState.Refreshing);
        assertEquals(RefreshState.Refreshing, refresh.getState());
        ScreenText.await(() -> refresh.getState() == RefreshState.None);
        assertEquals(RefreshState.None, refresh.getState());
    }
}
